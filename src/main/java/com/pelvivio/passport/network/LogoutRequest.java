package com.pelvivio.passport.network;

import com.pelvivio.passport.network.parameters.PassportParameters;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Logout request.
 */
public class LogoutRequest extends PassportRequest<String> {

    /**
     * A listener interface for logout request.
     */
    public interface LogoutListener extends RequestListener {
        public void onSuccessResponse(String response);
    }

    /**
     * Constructor.
     *
     * @param params parameters for the request
     * @param listener listener to notify results of request
     */
    public LogoutRequest(PassportParameters params, LogoutListener listener) {
        super(params, listener, "/logout");
    }

    /**
     * Parse the response headers to get the location.
     *
     * @param response network response
     * @return location header value
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String locationId;
        try {
            // The Location header is returned as is and may be null when the server omits it; a
            // null is still delivered as a success.
            locationId = response.headers.get("Location");
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
        return Response.success(locationId,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Delivers response to listener.
     *
     * @param response response
     */
    @Override
    protected void deliverResponse(String response) {
        ((LogoutListener) listener).onSuccessResponse(response);
    }
}
