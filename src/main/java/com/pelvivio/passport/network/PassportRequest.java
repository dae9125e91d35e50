package com.pelvivio.passport.network;

import android.util.Log;

import com.pelvivio.passport.ActivePassport;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

/**
 * Web services request.
 *
 * T is the Parameterized type for the response.
 */
public abstract class PassportRequest<T> extends Request<T> {

    /**
     * A listener interface for web services request.
     */
    public interface RequestListener extends Response.ErrorListener {
    }

    private static final String TAG = "PassportRequest";

    private PassportParameters paramaters;
    protected RequestListener listener;
    private String path;
    private int requestId;
    private static int count = 0;

    /**
     * Constructor.
     *
     * @param params parameters for the request
     * @param listener listener to notify results of request
     * @param path URL path
     */
    public PassportRequest(PassportParameters params, RequestListener listener,
                           String path) {
        // Every request is a POST to base URL + path, e.g. "/logout", with the parameters as its
        // form body (getBody), so that credentials and tokens stay out of the URL.
        super(Request.Method.POST, ActivePassport.getEnvironment().getUrl()
                + path, listener);
        Log.d("PassportRequest", "URL = " + ActivePassport.getEnvironment().getUrl()
                + path);
        // The id comes from a shared static counter, so each request gets a distinct tag that can
        // be used to cancel it. The increment is not synchronized, so requests built on different
        // threads could get the same id.
        requestId = count++;
        setTag(requestId);
        this.listener = listener;
        this.paramaters = params;
        this.path = path;
        // Default Volley timeout and retry settings are applied to every passport request.
        setRetryPolicy(new DefaultRetryPolicy());
    }

    @Override
    public byte[] getBody() {
        return paramaters.getUrl().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Get request id.
     *
     * @return request id
     */
    public int getRequestId() {
        return requestId;
    }

    /**
     * Get the path.
     *
     * @return path
     */
    public String getAction() {
        return path;
    }

    /**
     * Get listener.
     *
     * @return listener
     */
    public RequestListener getListener() {
        return listener;
    }

    /**
     * Get parameters of the request.
     *
     * @return parameters
     */
    public PassportParameters getParamaters() {
        return paramaters;
    }
}
