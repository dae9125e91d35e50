/*
 * Posts to "/oauth2/revoke" and reports the outcome to a RevokeTokenListener. parseNetworkResponse
 * decodes the body into a JSONObject. deliverResponse then picks the callback by which key is
 * present. An "info" key means success and passes its text on. An "error" key becomes a
 * VolleyError, and a reply with neither key becomes an "Unexpected error" VolleyError.
 */
package com.pelvivio.passport.network;

import android.util.Log;

import com.pelvivio.passport.network.parameters.PassportParameters;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Revoking refresh token request.
 */
public class RevokeRefreshTokenRequest extends PassportRequest<JSONObject> {

    /**
     * Tag for the debug log of the full revoke response.
     */
    private static final String TAG = "RevokeRefreshTokenRequest";

    /**
     * A listener interface for revoking token request.
     */
    public interface RevokeTokenListener extends RequestListener {
        public void onSuccessResponse(String info);
    }

    /**
     * Constructor.
     *
     * @param params parameters for the request
     * @param listener listener to notify results of request
     */
    public RevokeRefreshTokenRequest(PassportParameters params, RevokeTokenListener listener) {
        super(params, listener, "/oauth2/revoke");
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
            // Any JSON object passes here, including OAuth error replies; a body that is not an
            // object becomes a ParseError.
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
        Log.d(TAG, "revoke token response = " + response);
        try {
            // "info" is checked first, so a reply carrying both "info" and "error" is treated as
            // success.
            if (response.has("info")) {
                String info = response.getString("info");
                ((RevokeTokenListener) listener).onSuccessResponse(info);
            } else if (response.has("error")) {
                String error = response.getString("error");
                // "error_description" is required. If it is absent, getString throws and the
                // listener gets a ParseError instead. For example,
                // {"error":"invalid_token","error_description":"expired"} yields the message
                // "invalid_token: expired".
                String description = response.getString("error_description");
                listener.onErrorResponse(new VolleyError(error + ": " + description));
            } else {
                // Neither key present, such as an empty object {}, ends up here.
                listener.onErrorResponse(new VolleyError("Unexpected error"));
            }
        } catch (JSONException e) {
            // Covers a non-string or missing value read by getString in either branch.
            listener.onErrorResponse(new ParseError(e));
        }
    }
}
