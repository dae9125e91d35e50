/*
 * Base for requests sent to the mobile endpoint. The path given by a subclass is appended to the
 * environment's mobile URL, a default retry policy is set, and every request sends a JSON
 * content-type header.
 */
package com.pelvivio.passport.network;

import android.util.Log;

import com.pelvivio.passport.ActivePassport;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsMobleRequest<T> extends Request<T> {
    private final static String LOGTAG = AbsMobleRequest.class.getSimpleName();

    protected static final String HEADER_CONTENT_TYPE = "Content-Type";
    protected static final String HEADER_CONTENT_TYPE_VALUE = "application/json; charset=UTF-8";
    protected static final String HEADER_COOKIE = "Cookie";

    public AbsMobleRequest(int method, String url, Response.ErrorListener errorListener) {
        // The environment is read at construction, so a later environment change affects only
        // requests created after it.
        super(method, ActivePassport.getEnvironment().getMobileUrl() + url, errorListener);

        Log.d(LOGTAG, LOGTAG + " " + ActivePassport.getEnvironment().getMobileUrl() + url);

        setRetryPolicy(new DefaultRetryPolicy());
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("Content-Type", HEADER_CONTENT_TYPE_VALUE);

        return headers;
    }


}
