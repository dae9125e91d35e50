/*
 * Builds parameters for a login with a Facebook access token. fbat is sent once and then cleared,
 * while remember is always sent. The client id and redirect URI from the environment are not
 * added.
 */
package com.pelvivio.passport.network.parameters;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FacebookLoginParametersFactory extends ParametersFactory {

    private String fbat;
    private String remember;

    public static FacebookLoginParametersFactory createTokenFactory() {
        return new FacebookLoginParametersFactory();
    }

    public FacebookLoginParametersFactory setFbat(String fbat) {
        this.fbat = fbat;
        return this;
    }


    public FacebookLoginParametersFactory setRemember(String remember) {
        this.remember = remember;
        return this;
    }

    @Override
    public PassportParameters build() {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        if(fbat != null) {
            params.add(new BasicNameValuePair("fbat", fbat));
            fbat = null;
        }

        // A missing remember becomes "true". Since this field is never cleared after build, that
        // default, or any set value, stays for later builds.
        if(remember == null)
            remember = "true";

        params.add(new BasicNameValuePair("remember", remember));


        return new PassportParameters(params);
    }
}
