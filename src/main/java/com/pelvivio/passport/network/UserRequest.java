/*
 * Loads the logged-in user with a POST to "/fitness/getLoggedInUser". The body is JSON serialized
 * from Params, and the session's cookies go in the headers. The response is mapped with Jackson
 * onto MobileUserResults. deliverResponse sends either the user and session to onLoadUser, or a
 * PassportError with code "-1" to onLoadUserFailed. Volley network errors reach onLoadUserFailed
 * through the anonymous ErrorListener built in the constructor. The nested UserListener is also
 * the callback type for UserPrimitiveRequest.
 */
package com.pelvivio.passport.network;

import android.util.Log;

import com.pelvivio.passport.data.MobileUser;
import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.network.results.MobileUserResults;
import com.pelvivio.passport.server.PassportError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

public class UserRequest extends AbsMobleRequest<MobileUserResults> {

    private static final String LOGTAG = UserRequest.class.getSimpleName();
    /**
     * Serialized again on each getBody call, so changes made to it before sending are included.
     */
    private Params params;
    private String cookie;
    private PassportSession session;
    private UserListener userListener;

    private static final String API_PATH = "/fitness/getLoggedInUser";

    public UserRequest(Params params, PassportSession session, final UserListener listener) {
        // Forwards Volley errors to the same listener that later receives parse results, so there
        // is a single failure callback.
        super(Method.POST, API_PATH, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onLoadUserFailed(error);
            }
        });
        this.params = params;
        // Captured once at construction, so cookies set on the session later are not sent with
        // this request.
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
            // Maps the body onto MobileUserResults with a new ObjectMapper for each response.
            results = mapper.readValue(jsonString, MobileUserResults.class);

            return Response.success(results, HttpHeaderParser.parseCacheHeaders(response));

        } catch (JsonParseException e) {
            Log.e(LOGTAG, "JsonParseException", e);
        } catch (JsonMappingException e) {
            Log.e(LOGTAG, "JsonMappingException", e);
        } catch (IOException e) {
            Log.e(LOGTAG, "IOException", e);
        }

        // Reached only after one of the logged exceptions above; nothing else reports the parse
        // failure.
        return null;
    }

    @Override
    protected void deliverResponse(MobileUserResults results) {
        // All three conditions must hold: non-null results, isSuccess true, and a non-null mobile
        // user.
        if(results != null && results.isSuccess() && results.getResults().getMobileUser() != null) {
            userListener.onLoadUser(results.getResults().getMobileUser(), session);
        } else {
            // Uses code "-1". The message is the results' error string, or null when parsing
            // produced no results.
            userListener.onLoadUserFailed(new PassportError("-1", results != null ? results.getErrorString() : null));
        }
    }

    @Override
    public byte[] getBody() {
        // Jackson serializes Params through its getters, so appName "demo" and apiVersion 2
        // produce {"appName":"demo","apiVersion":2}. Unset fields are written as null by Jackson's
        // default settings.
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The string form is built only for the debug log; the bytes actually sent are
            // serialized separately on the next line.
            String jsonString = mapper.writeValueAsString(params);
            Log.d(LOGTAG, LOGTAG + " body: " + jsonString);
            return mapper.writeValueAsBytes(params);
        } catch (JsonProcessingException e) {
            Log.e(LOGTAG, "JsonProcessingException", e);
        }
        // Returned only when serialization fails.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Adds the captured cookie to the base class's header map; only the header names are
        // logged, not the value.
        headers.put("Cookie", cookie);
        Log.d(LOGTAG, LOGTAG + " getHeaders " + headers.keySet());
        return headers;
    }

    /**
     * JSON body bean for UserRequest; the boxed Integer lets apiVersion stay null when never set.
     */
    public static class Params implements Serializable {

        private String appName;
        private Integer apiVersion;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public Integer getApiVersion() {
            return apiVersion;
        }

        public void setApiVersion(Integer apiVersion) {
            this.apiVersion = apiVersion;
        }

    }

    /**
     * Shared callback for both user requests. onLoadUserFailed receives Volley network errors as
     * well as PassportError for results that lack a user or report failure.
     */
    public interface UserListener {
        void onLoadUser(MobileUser user, PassportSession session);
        void onLoadUserFailed(VolleyError error);
    }

}
