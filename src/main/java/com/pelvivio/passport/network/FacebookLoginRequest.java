/*
 * Logs in with a Facebook token and turns the result into a PassportSession for a TokenListener.
 * On success the body is a fixed message and the session data comes from the Set-Cookie header,
 * which parseNetworkResponse splits into a name-to-value map; any other body is read as a JSON
 * error. deliverResponse adds the expiry, the login type and the Facebook token to that map,
 * builds the session and attaches the FacebookUser to it.
 */
package com.pelvivio.passport.network;

import android.text.TextUtils;
import android.util.Log;

import com.pelvivio.passport.R;
import com.pelvivio.passport.data.FacebookUser;
import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.pelvivio.passport.server.PassportError;
import com.pelvivio.passport.server.ServerResponseParser;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginRequest extends PassportRequest<JSONObject> {
    private static final String TAG = "FacebookLoginRequest";
    private static final String SUC_MESSAGE = "login successfully!";
    /**
     * Stored into the session as EXTERNAL_TOKEN.
     */
    private String mFacebookToken = "";
    private FacebookUser mFbUser;

    public FacebookLoginRequest(PassportParameters parameters, String fbToken, TokenRequest.TokenListener listener, FacebookUser fbUser) {
        super(parameters, listener, "/api/fblogin");
        mFacebookToken = fbToken;
        mFbUser = fbUser;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Log.d(TAG, "facebook login response.headers = " + response.headers.keySet());
        try {
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            Map<String, String> finalMap = new HashMap<>();
            // Success is detected only by the exact body text; a JSON body always leads to an
            // error below.
            if (SUC_MESSAGE.equals(json)) {
                // Reads the Set-Cookie entry of the headers map, which is a single string; cookie
                // names and attributes are then all split on semicolons.
                String cookies = response.headers.get("Set-Cookie");
                String[] KeyValues = cookies.split(";");
                for (String keyValue : KeyValues) {
                    String[] sPairs = keyValue.split("=");
                    String key = "";
                    String value = "";
                    if (sPairs.length >= 1) {
                        // Strips cookie-attribute prefixes, in several capitalisations, that would
                        // otherwise stick to the next name; for example, Secure,, ACTIVEPASSPORTID
                        // gives ACTIVEPASSPORTID. Attributes such as Path also land in the map,
                        // and a later duplicate name overwrites an earlier one.
                        key = sPairs[0].replace("Secure,, ", "").replace("HttpOnly,, ", "").replace("HTTPOnly,, ", "").replace("HTTPonly,, ", "").replace("Httponly,, ", "").trim();
                        // A piece without = maps to an empty value, and only the text between the
                        // first and second = is kept as the value.
                        value = (sPairs.length >= 2) ? sPairs[1] : "";
                        finalMap.put(key, value);
                    }
                }
                return Response.success(
                        new JSONObject(finalMap),
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                JSONObject obj = new JSONObject(json);
                ServerResponseParser parser = new ServerResponseParser(obj);
                // The EMAIL_CANNOT_BE_EMPTY code gets its own message; every other error code is
                // reported as service unavailable.
                if ("EMAIL_CANNOT_BE_EMPTY".equalsIgnoreCase(parser.getError())) {
                    return Response.error(new PassportError("EMAIL_CANNOT_BE_EMPTY", R.string.passport_error_fb_email_cannot_empty));
                } else {
                    return Response.error(new PassportError(parser.getError(), R.string.passport_service_unavailable));
                }
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }

    }

    @Override
    protected void deliverResponse(JSONObject response) {
        Log.d(TAG, "token response = " + response.names());
        PassportSession session = null;
        try {
            ServerResponseParser parser = new ServerResponseParser(response);
            // An error read from the map is thrown and handled by the PassportError catch below,
            // so no session is built.
            if (null != parser.getError()) {
                throw new PassportError(parser.getError(), R.string.passport_error_request_reject_by_service);
            }
            // Without an Expires entry, neither expiry key is set. An Expires value that does not
            // match the pattern falls back to one month from now, and the same value fills both
            // expiry keys.
            if (response.has("Expires")) {
                String expiresDate = response.getString("Expires");
                String expiresDateActive = convertExpiresToActive(expiresDate);
                if (TextUtils.isEmpty(expiresDateActive)) {
                    expiresDateActive = defaultExpires();
                }
                response.put("active_expired_datetime", expiresDateActive);
                response.put("AUTH_EXPIRE", expiresDateActive);
            }
            // LOGIN_BY is set to 1 for every session built here.
            response.put("LOGIN_BY", 1);
            response.put("EXTERNAL_TOKEN", mFacebookToken);
            session = new PassportSession(response);
            session.setFacebookUser(mFbUser);
        } catch (JSONException e) {
            listener.onErrorResponse(new ParseError(e));
            return;
        } catch (PassportError e) {
            listener.onErrorResponse(e);
            return;
        }


        ((TokenRequest.TokenListener) listener).onSuccessResponse(session);
    }

    private static String convertExpiresToActive(String expiresDateTimeString) {
        final SimpleDateFormat expiresSdf = new SimpleDateFormat("EEE, dd-MMM-yyyy hh:mm:ss Z", Locale.US);
        if (TextUtils.isEmpty(expiresDateTimeString)) {
            return null;
        }
        try {
            Date date = expiresSdf.parse(expiresDateTimeString);
            return PassportSession.ACTIVE_EXPIRES_SDF.format(date);
        } catch (ParseException e) {
            Log.w(TAG, "Expires format error", e);
        }
        return null;
    }

    private static String defaultExpires() {
        // default expires is one month later.
        Calendar timeInstance = Calendar.getInstance();
        // Calendar clamps the day when adding a month; for example, adding a month from the 31st
        // into a 30-day month lands on the 30th.
        timeInstance.add(Calendar.MONTH, 1);
        return PassportSession.ACTIVE_EXPIRES_SDF.format(timeInstance.getTime());
    }
}
