/*
 * Builds parameters for a forgotten-password request: a fixed action, the client id when
 * configured, and an optional email. The email is cleared after build, so each request needs a
 * fresh setEmail call.
 */
package com.pelvivio.passport.network.parameters;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgotPasswordParametersFactory extends ParametersFactory{

    /**
     * Always sent as the first pair, ahead of client_id and email.
     */
    private static final String ACTION = "getpwd";
    private String email;


    public static ForgotPasswordParametersFactory createForgotPasswordFactory() {
        return new ForgotPasswordParametersFactory();
    }

    public ForgotPasswordParametersFactory setEmail(String email) {
        this.email = email;
        return this;
    }


    @Override
    public PassportParameters build() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();


        //Static
        params.add(new BasicNameValuePair("action", ACTION));

        if(getAppId() != null)
            params.add(new BasicNameValuePair("client_id", getAppId()));

        if(email != null) {
            params.add(new BasicNameValuePair("email", email));
            email = null;
        }

        return new PassportParameters(params);
    }
}
