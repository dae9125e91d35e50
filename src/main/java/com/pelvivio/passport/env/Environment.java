/*
 * Value holder for one environment. The two base URLs are fixed at construction, while the app id,
 * secret, redirect URL and locale are set later and stay null until then.
 */
package com.pelvivio.passport.env;

/**
 * One passport environment: the login/page base URL, the mobile API base URL and the client
 * settings the requests send.
 */
public class Environment {
    private final String url;
    private final String mobileUrl;
    private String appId;
    private String appSecret;
    private String redirectUrl;
    private String locale;

    /**
     * Order matters here: the first argument is the login/page URL and the second the mobile API
     * URL.
     */
    public Environment(String envUrl, String apiUrl) {
        this.url = envUrl;
        this.mobileUrl = apiUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * There are no checks, so any string, null included, is kept as given.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Null unless set; the configuration request then sends the device locale.
     */
    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
