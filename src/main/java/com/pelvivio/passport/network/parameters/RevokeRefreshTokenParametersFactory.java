/*
 * Builds refresh-token revocation parameters with only the token and a fixed grant type. It does
 * not extend ParametersFactory, so no client id, secret or redirect URI from the environment is
 * added.
 */
package com.pelvivio.passport.network.parameters;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RevokeRefreshTokenParametersFactory {

    private String refreshToken;
    private String grantType;

    public static RevokeRefreshTokenParametersFactory createTokenFactory() {
        return new RevokeRefreshTokenParametersFactory();
    }

    public RevokeRefreshTokenParametersFactory setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }


    public PassportParameters build() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();


        if(refreshToken != null) {
            params.add(new BasicNameValuePair("refresh_token", refreshToken));
            refreshToken = null;
        }


        // grant_type is always "refresh_token"; the field holds it only for the length of this
        // call.
        grantType = "refresh_token";
        params.add(new BasicNameValuePair("grant_type", grantType));
        grantType = null;

        return new PassportParameters(params);
    }
}
