/*
 * Posts the parameters to "/api/forgotPassword" and reports the outcome to a
 * ForgotPasswordListener. parseNetworkResponse only decodes the body into a JSONObject.
 * deliverResponse wraps that object in a ServerResponseParser and decides the result. An unknown
 * email address gets its own PassportError, backed by a string resource. Any other failure gets a
 * PassportError built from the parser.
 */
package com.pelvivio.passport.network;

import android.util.Log;

import com.pelvivio.passport.R;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.pelvivio.passport.server.PassportError;
import com.pelvivio.passport.server.ServerResponseParser;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgot password request.
 */
public class ForgotPasswordRequest extends PassportRequest<JSONObject> {

    /**
     * Tag for the debug log of the full server response in deliverResponse.
     */
    private static final String TAG = "ForgotPasswordRequest";

    /**
     * A listener interface for forgot password request.
     */
    public interface ForgotPasswordListener extends RequestListener  {
        public void onSuccessResponse();
    }

    /**
     * Constructor.
     *
     * @param params parameters for the request
     * @param listener listener to notify results of request
     */
    public ForgotPasswordRequest(PassportParameters params,
                                 ForgotPasswordListener listener) {
        super(params, listener, "/api/forgotPassword");
    }

    /**
     * Parse the response string into json.
     *
     * @param response network response
     * @return json object parsed
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // At this stage any well-formed JSON object counts as success, even a server error
            // reply; the real verdict is made in deliverResponse. A body that is not a JSON object
            // throws JSONException and becomes a ParseError.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    /**
     * Delivers response to listener.
     *
     * @param response response
     */
    @Override
    protected void deliverResponse(JSONObject response) {
        Log.d(TAG, "forget password request response = " + response);
        ServerResponseParser parser = null;
        try {
            // If the parser cannot read the object, the method reports a ParseError and returns,
            // because the parser would still be null below.
            parser = new ServerResponseParser(response);
        } catch (JSONException e) {
            listener.onErrorResponse(new ParseError(e));
            return;
        }
        if (parser.isSuccess()) {
            ((ForgotPasswordListener) listener).onSuccessResponse();
        } else if ("EMAIL_ADDRESS_NOT_FOUND".equals(parser.getError())) {
            PassportError error = new PassportError("EMAIL_ADDRESS_NOT_FOUND",
                    R.string.passport_error_email_address_not_found);
            listener.onErrorResponse(error);
        } else {
            // Every other error code is reported through a PassportError built from the parser.
            listener.onErrorResponse(new PassportError(parser));
        }
    }
}
