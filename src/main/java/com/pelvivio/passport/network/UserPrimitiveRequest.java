/*
 * Loads the logged-in user with a GET to "/api?action=getLoggedInUser", sending the session's
 * cookies. The body is mapped with Jackson onto MobileUserResults. Volley's network errors and
 * unusable results both reach the same UserRequest.UserListener through onLoadUserFailed. A usable
 * result goes to onLoadUser together with the session the request was built with.
 */
package com.pelvivio.passport.network;

import android.util.Log;

import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.network.results.MobileUserResults;
import com.pelvivio.passport.server.PassportError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

public class UserPrimitiveRequest extends AbsMobleRequest<MobileUserResults> {

    private static final String LOGTAG = UserPrimitiveRequest.class.getSimpleName();
    private String cookie;
    private PassportSession session;
    private static final String API_PATH = "/api?action=getLoggedInUser";
    private UserRequest.UserListener userListener;

    public UserPrimitiveRequest(PassportSession session, final UserRequest.UserListener listener) {
        // Adapts Volley's ErrorListener to UserListener, so callers handle network failures and
        // bad results in one callback.
        super(Method.GET, API_PATH, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onLoadUserFailed(error);
            }
        });
        // The cookie string is read once here, so cookies the session gains after construction are
        // not sent.
        this.cookie = session.getCookies();
        this.session = session;
        this.userListener = listener;
    }

    @Override
    protected Response<MobileUserResults> parseNetworkResponse(NetworkResponse response) {

        MobileUserResults results = null;

        try {

            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.d(LOGTAG, LOGTAG + " " + jsonString);

            ObjectMapper mapper = new ObjectMapper();
            // Maps the whole body onto MobileUserResults using a new ObjectMapper for each
            // response.
            results = mapper.readValue(jsonString, MobileUserResults.class);

            return Response.success(results, HttpHeaderParser.parseCacheHeaders(response));

        } catch (JsonParseException e) {
            // Parse and mapping failures are only logged, and control falls through to the final
            // return.
            Log.e(LOGTAG, "JsonParseException", e);
        } catch (JsonMappingException e) {
            Log.e(LOGTAG, "JsonMappingException", e);
        } catch (IOException e) {
            Log.e(LOGTAG, "IOException", e);
        }

        // Reached only after one of the exceptions above was caught.
        return null;
    }

    @Override
    protected void deliverResponse(MobileUserResults results) {
        // Success needs all three: a non-null results object, isSuccess true, and a non-null
        // mobile user inside the results.
        if(results != null && results.isSuccess() && results.getResults().getMobileUser() != null) {
            userListener.onLoadUser(results.getResults().getMobileUser(), session);
        } else {
            // Failures use code "-1". The message is the results' error string, or null when
            // results itself is null.
            userListener.onLoadUserFailed(new PassportError("-1", results != null ? results.getErrorString() : null));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Adds the captured cookie to the map from the base class; only the header names are
        // logged, not the cookie value.
        headers.put("Cookie", cookie);
        Log.d(LOGTAG, LOGTAG + " getHeaders " + headers.keySet());
        return headers;
    }

}
