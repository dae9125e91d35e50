/*
 * Wraps an ordered list of name/value pairs, turning them into a URL-encoded string or looking up
 * single values by name.
 */
package com.pelvivio.passport.network.parameters;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class PassportParameters {
    protected ArrayList<NameValuePair> list;

    public PassportParameters(ArrayList<NameValuePair> list) {
        this.list = list;
    }

    /**
     * Encodes the pairs in list order as name=value joined by &, with UTF-8 percent-encoding. For
     * example, callback and handleCallback become callback=handleCallback.
     */
    public String getUrl() {
        return URLEncodedUtils.format(list, "utf-8");
    }

    /**
     * Returns the value of the first pair whose name matches exactly, or null when no pair does.
     */
    protected String getValue(String key) {
        for (NameValuePair pair : list) {
            if(pair.getName().equals(key)) {
                return pair.getValue();
            }
        }
        return null;
    }
}
