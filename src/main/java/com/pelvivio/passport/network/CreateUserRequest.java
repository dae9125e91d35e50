/*
 * Sends the account-creation parameters and reports either a plain success or an error to a
 * CreateUserListener. parseNetworkResponse only parses the body as JSON; deliverResponse then
 * reads it with ServerResponseParser to decide the outcome.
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

public class CreateUserRequest extends PassportRequest<JSONObject> {

    public interface CreateUserListener extends PassportRequest.RequestListener {
        void onSuccessResponse();
    }

    private static final String TAG = "CreateUserRequest";

    public CreateUserRequest(PassportParameters parameters, CreateUserListener listener) {
        super(parameters, listener, "/api/createAccount");
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            return Response.success(
                    new JSONObject(json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        Log.d(TAG, "Create User response = " + response);

        ServerResponseParser parser;

        try {
            parser = new ServerResponseParser(response);
        } catch (JSONException je) {
            listener.onErrorResponse(new ParseError(je));
            return;
        }

        // Order matters: a failed response is reported first, and only a successful one is checked
        // for a pending account. A pending account is reported as a too-young date-of-birth error
        // rather than as success. The success callback carries no data, so callers sign in
        // separately.
        if (!parser.isSuccess()) {
            listener.onErrorResponse(new PassportError(parser));
        } else if (parser.isAccontPending()) {
            listener.onErrorResponse(new PassportError("DATE_IS_INVALID", R.string.passport_error_too_young));
        } else {
            ((CreateUserListener)listener).onSuccessResponse();
        }
    }
}
