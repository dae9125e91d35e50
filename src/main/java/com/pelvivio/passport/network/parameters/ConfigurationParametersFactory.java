/*
 * Builds parameters for a client-configuration request: the client id when present, a locale, and
 * fixed fields naming the getClientConfig feature with a JSONP reply via handleCallback. It holds
 * no state of its own, so repeated builds give the same list for an unchanged environment.
 */
package com.pelvivio.passport.network.parameters;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfigurationParametersFactory extends ParametersFactory {


    public static ConfigurationParametersFactory createConfigFactory() {
        return new ConfigurationParametersFactory();
    }


    @Override
    public PassportParameters build() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        if(getAppId() != null)
            params.add(new BasicNameValuePair("client_id", getAppId()));

        // locale is always sent: the environment's value when set, otherwise the JVM default
        // locale's toString form, such as en_US.
        if(getLocale() != null)
            params.add(new BasicNameValuePair("locale", getLocale()));
        else
            params.add(new BasicNameValuePair("locale", Locale.getDefault().toString()));

        //Static
        params.add(new BasicNameValuePair("feature", "getClientConfig"));
        params.add(new BasicNameValuePair("request_type", "JSONP"));
        params.add(new BasicNameValuePair("featureResponseType", "JSONP"));
        params.add(new BasicNameValuePair("callback", "handleCallback"));

        return new PassportParameters(params);
    }
}
