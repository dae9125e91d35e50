package com.pelvivio.passport.network;

import android.util.Log;

import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.pelvivio.passport.server.PassportError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Access token request.
 */
public class TokenRequest extends PassportRequest<JSONObject> {

    /**
     * A listener interface for token request.
     */
    public interface TokenListener extends RequestListener {
        public void onSuccessResponse(PassportSession session);
    }

    private static final String TAG = "TokenRequest";

    private PassportSession session;

    /**
     * Constructor.
     *
     * @param session session associated with the request. The token data fetched
     *         from server data will be saved in the session.
     * @param params parameters for the request
     * @param listener listener to notify results of request
     */
    public TokenRequest(PassportSession session, PassportParameters params,
                        TokenListener listener) {
        super(params, listener, "/oauth2/token");
        this.session = session;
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
            // Only the length is logged, never the body, since it holds token data.
            Log.d(TAG, "jsonString length = " + jsonString.length());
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
        Log.d(TAG, "token response received, has error = " + response.has("error"));
        try {
            // An error field always means failure, and in that case the session is left unchanged.
            if (response.has("error")) {
                listener.onErrorResponse(new PassportError(response));
            } else {
                // The token data is stored in the session before the listener sees it, so the
                // callback gets an updated session.
                session.setJsonData(response);
                ((TokenListener) listener).onSuccessResponse(session);
            }
        } catch (JSONException e) {
            listener.onErrorResponse(new ParseError(e));
        }
    }
}
