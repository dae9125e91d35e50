/*
 * Builds parameters for exchanging a refresh token for new tokens. The client id and secret come
 * from the environment, and the token is taken from the setter. The grant type is always sent and
 * defaults to refresh_token, and the redirect URI is appended last when configured. Both setter
 * fields are cleared after build, so each request starts from the defaults.
 */
package com.pelvivio.passport.network.parameters;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RefreshTokenParametersFactory extends ParametersFactory {

    private String refreshToken;
    private String grantType;

    public static RefreshTokenParametersFactory createTokenFactory() {
        return new RefreshTokenParametersFactory();
    }

    public RefreshTokenParametersFactory setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }

    public RefreshTokenParametersFactory setGrantType(String grantType) {
        this.grantType = grantType;
        return this;
    }

    @Override
    public PassportParameters build() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        if(getAppId() != null)
            params.add(new BasicNameValuePair("client_id", getAppId()));

        if(getAppSecret() != null)
            params.add(new BasicNameValuePair("client_secret", getAppSecret()));

        // The token is optional here; if unset, no refresh_token pair is sent at all.
        if(refreshToken != null) {
            params.add(new BasicNameValuePair("refresh_token", refreshToken));
            refreshToken = null;
        }


        // grant_type is always present: the value from setGrantType, or "refresh_token" if none
        // was given. It is reset to null after use.
        if(grantType == null) {
            grantType = "refresh_token";
        }

        params.add(new BasicNameValuePair("grant_type", grantType));
        grantType = null;

        if(getRedirectUri() != null)
            params.add(new BasicNameValuePair("redirect_uri", getRedirectUri()));

        return new PassportParameters(params);
    }
}
