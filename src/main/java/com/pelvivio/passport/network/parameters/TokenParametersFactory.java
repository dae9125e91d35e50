/*
 * Builds parameters for trading an authorization code for tokens. The client id, secret and
 * redirect URI come from the environment, and the code and grant type come from setters. The grant
 * type defaults to authorization_code, and both setter fields are cleared after each build.
 */
package com.pelvivio.passport.network.parameters;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TokenParametersFactory extends ParametersFactory {

    private String authCode;
    private String grant_type;


    public static TokenParametersFactory createTokenFactory() {
        return new TokenParametersFactory();
    }

    public TokenParametersFactory setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    public TokenParametersFactory setGrant_type(String grant_type) {
        this.grant_type = grant_type;
        return this;
    }


    @Override
    public PassportParameters build() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        if(getAppId() != null)
            params.add(new BasicNameValuePair("client_id", getAppId()));

        if(getAppSecret() != null)
            params.add(new BasicNameValuePair("client_secret", getAppSecret()));

        // The code travels under the wire name code and is dropped after one build, so reusing the
        // factory needs a fresh setAuthCode call.
        if(authCode != null) {
            params.add(new BasicNameValuePair("code", authCode));
            authCode = null;
        }


        // grant_type is always sent: the set value or "authorization_code", then reset to null for
        // the next build.
        if(grant_type == null) {
            grant_type = "authorization_code";
        }

        params.add(new BasicNameValuePair("grant_type", grant_type));
        grant_type = null;

        if(getRedirectUri() != null)
            params.add(new BasicNameValuePair("redirect_uri", getRedirectUri()));

        return new PassportParameters(params);
    }
}
