/*
 * Builds logout parameters from environment values only: the client id and the redirect URI, each
 * omitted when null. With neither configured, build returns an empty list.
 */
package com.pelvivio.passport.network.parameters;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogoutParametersFactory extends ParametersFactory {


    public static LogoutParametersFactory createACFactory() {
        return new LogoutParametersFactory();
    }


    @Override
    public PassportParameters build() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        if(getAppId() != null)
            params.add(new BasicNameValuePair("client_id", getAppId()));

        if(getRedirectUri() != null)
            params.add(new BasicNameValuePair("redirect_uri", getRedirectUri()));


        return new PassportParameters(params);
    }
}
