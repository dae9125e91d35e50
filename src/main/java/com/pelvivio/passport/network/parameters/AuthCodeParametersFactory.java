/*
 * Builds the query parameters for an authorization-code login request. Chained setters store
 * optional values, and build() merges them with the client id and redirect URI read from the
 * active passport environment. It then fills in defaults, appends fixed JSONP fields and wraps the
 * ordered list in PassportParameters. Most setter values are cleared once they are emitted, so
 * each build consumes what was set before it.
 */
package com.pelvivio.passport.network.parameters;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AuthCodeParametersFactory extends ParametersFactory {

    private String force_redirect;
    private String remember;
    private String response_type;
    private String type;
    private String username;
    private String password;
    /**
     * Defaults to false. build unboxes it, so it must not be set to null. Unlike the other fields,
     * build never resets it, so a true value carries into later builds of the same factory.
     */
    private Boolean reAgree = false;


    public static AuthCodeParametersFactory createACFactory() {
        return new AuthCodeParametersFactory();
    }

    public AuthCodeParametersFactory setForce_redirect(String force_redirect) {
        this.force_redirect = force_redirect;
        return this;
    }

    public AuthCodeParametersFactory setRemember(String remember) {
        this.remember = remember;
        return this;
    }

    public AuthCodeParametersFactory setResponse_type(String response_type) {
        this.response_type = response_type;
        return this;
    }

    public AuthCodeParametersFactory setType(String type) {
        this.type = type;
        return this;
    }

    public AuthCodeParametersFactory setUsername(String username) {
        this.username = username;
        return this;
    }

    public AuthCodeParametersFactory setPassword(String password) {
        this.password = password;
        return this;
    }

    public AuthCodeParametersFactory setReAgree(Boolean reAgree) {
        this.reAgree = reAgree;
        return this;
    }

    @Override
    public PassportParameters build() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        if(getAppId() != null)
            params.add(new BasicNameValuePair("client_id", getAppId()));

        // A missing force_redirect is sent as "true". The field is then reset to null, so the next
        // build falls back to the default again.
        if(force_redirect == null)
            force_redirect = "true";

        params.add(new BasicNameValuePair("force_redirect", force_redirect));
        force_redirect = null;

        if(getRedirectUri() != null)
            params.add(new BasicNameValuePair("redirect_uri", getRedirectUri()));

        // remember is sent only when a setter supplied it, and is cleared afterwards.
        if(remember != null) {
            params.add(new BasicNameValuePair("remember", remember));
            remember = null;
        }

        // response_type is always emitted, defaulting to "code", and is reset after use like
        // force_redirect.
        if(response_type == null)
            response_type = "code";

        params.add(new BasicNameValuePair("response_type", response_type));
        response_type = null;

        if(type != null) {
            params.add(new BasicNameValuePair("type", type));
            type = null;
        }

        if(username != null) {
            params.add(new BasicNameValuePair("username", username));
            username = null;
        }

        if(password != null) {
            params.add(new BasicNameValuePair("password", password));
            password = null;
        }

        // Only a true value adds the reagree pair; false adds nothing rather than "false".
        if (reAgree)
            params.add(new BasicNameValuePair("reagree", "true"));

        //Static
        params.add(new BasicNameValuePair("request_type", "JSONP"));
        // These fixed fields ask for a JSONP reply wrapped in handleCallback. Because they are
        // appended after every variable field, they always end the encoded string.
        params.add(new BasicNameValuePair("featureResponseType", "JSONP"));
        params.add(new BasicNameValuePair("callback", "handleCallback"));

        return new PassportParameters(params);
    }
}
