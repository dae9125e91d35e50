/*
 * Base for the parameter builders. Subclasses implement build(), and these getters read the client
 * id, secret, redirect URL and locale from ActivePassport's current environment on every call. A
 * build therefore reflects whichever environment is active at that moment.
 */
package com.pelvivio.passport.network.parameters;

import com.pelvivio.passport.ActivePassport;

public abstract class ParametersFactory {
    private String appId;
    private String appSecret;
    private String redirectUri;

    public abstract PassportParameters build();

    public String getAppId() {
        return ActivePassport.getEnvironment().getAppId();
    }

    public String getAppSecret() {
        return ActivePassport.getEnvironment().getAppSecret();
    }

    public String getRedirectUri() {
        return ActivePassport.getEnvironment().getRedirectUrl();
    }

    public String getLocale() {
        return ActivePassport.getEnvironment().getLocale();
    }
}
