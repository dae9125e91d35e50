/*
 * Parses the authorize response into a session. The body must be a callback-wrapped JSON object
 * with an accepted status and a loginURL that carries a code query parameter, and the Set-Cookie
 * headers must hold the passport id, the works cookie and an Expires value. parseNetworkResponse
 * turns each missing piece into an error and packs the values it finds into a flat JSONObject;
 * deliverResponse then builds a PassportSession from that object for the AuthCodeListener. The
 * auth code read here is what the groups' TokenRequest exchanges next.
 */
package com.pelvivio.passport.network;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelvivio.passport.R;
import com.pelvivio.passport.data.PassportSession;
import com.pelvivio.passport.network.parameters.PassportParameters;
import com.pelvivio.passport.server.PassportError;
import com.pelvivio.passport.utils.ActivePassportUtils;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeRequest extends PassportRequest<JSONObject> {
    private static final String TAG = "AuthCodeRequest";

    public interface AuthCodeListener extends PassportRequest.RequestListener {
        void onSuccessResponse(PassportSession session);
    }

    public AuthCodeRequest(PassportParameters parameters, AuthCodeListener listener) {
        super(parameters, listener, "/oauth2/authorize");
    }

    public final static String ACTIVE_PASSPORT_ID_NAME = "ACTIVEPASSPORTID";
    public final static String ACTIVE_WORKS_COOKIE_NAME = "ACTIVEWORKSCOOKIE";
    public final static String ACTIVE_COOKIE_EXPIRES = "Expires";
    public final static String HEADER_SET_COOKIE = "set-cookie";

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Map<String, String> responseHeaders = new HashMap<>();

        try {
            String auth = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            // An empty body, or one without handleCallback, is rejected as unparseable before any
            // JSON work.
            if(auth.isEmpty() || !auth.contains("handleCallback")) {
                return Response.error(new ParseError());
            }else{
                String authJson = ActivePassportUtils.trimCallbackString(auth);

                JSONObject obj = new JSONObject(authJson);
                if(!obj.has("status")){
                    return Response.error(new ParseError());
                }else {
                    // Statuses are compared case-insensitively. FAILURE carries the server's
                    // message, while the other two known statuses carry an empty one; any other
                    // status falls through to the success path.
                    if(obj.getString("status").equalsIgnoreCase("FAILURE")){
                        return Response.error(new PassportError("FAILURE", obj.getString("message")));
                    }else if(obj.getString("status").equalsIgnoreCase("PSW_NOT_QUALFIED")){
                        return Response.error(new PassportError("PSW_NOT_QUALFIED", ""));
                    }
                    else if(obj.getString("status").equalsIgnoreCase("WAIVER_EXPIRED")){
                        return Response.error(new PassportError("WAIVER_EXPIRED", ""));
                    }

                    Uri  loginUrl = Uri.parse(obj.getString("loginURL"));
                    // For example, a loginURL ending in ?code=abc gives authCode abc; without that
                    // parameter the request fails.
                    String authCode=loginUrl.getQueryParameter("code");
                    if(TextUtils.isEmpty(authCode)){
                        return Response.error(new PassportError("ERROR_AUTHCODE_NOT_FOUND", R.string.passport_error_missing_auth_code));
                    }

                    responseHeaders.put("authCode", authCode);

                    // get cookie values
                    final String cookieDelimiter = ";";
                    HashMap<String, String> activeWorksCookies = getActiveWorksCookies(response.allHeaders, cookieDelimiter, ACTIVE_PASSPORT_ID_NAME, ACTIVE_WORKS_COOKIE_NAME, ACTIVE_COOKIE_EXPIRES);

                    String activeId = activeWorksCookies.get(ACTIVE_PASSPORT_ID_NAME);
                    String activeCookie = activeWorksCookies.get(ACTIVE_WORKS_COOKIE_NAME);

                    String activeCookieExpires = activeWorksCookies.get(ACTIVE_COOKIE_EXPIRES);

                    if (TextUtils.isEmpty(activeId)) {
                        return Response.error(new PassportError("ERROR_AUTH_CODE_ERROR", R.string.passport_error_auth_code_cookie_id));
                    }
                    if (TextUtils.isEmpty(activeCookie)) {
                        return Response.error(new PassportError("ERROR_AUTH_CODE_ERROR", R.string.passport_error_auth_code_cookie_worked));
                    }
                    if (TextUtils.isEmpty(activeCookieExpires)) {
                        return Response.error(new PassportError("ERROR_AUTH_CODE_ERROR", R.string.passport_error_auth_code_cookie_expires));
                    }

                    responseHeaders.put(ACTIVE_PASSPORT_ID_NAME, activeId);
                    responseHeaders.put(ACTIVE_WORKS_COOKIE_NAME, activeCookie);
                    // The Expires value was checked as non-empty above, but convertExpiresToActive
                    // still returns null when the value does not match its pattern.
                    responseHeaders.put("AUTH_EXPIRE", convertExpiresToActive(activeCookieExpires));
                }
            }

        }
        catch (Exception e){
            // Any exception in the steps above, including JSON errors and a missing loginURL,
            // becomes a ParseError.
            return Response.error(new ParseError(e));
        }

        // Reached only on success. The result holds authCode, the two cookie values keyed by their
        // names, and AUTH_EXPIRE for the expiry.
        JSONObject finalObj = new JSONObject(responseHeaders);

        return Response.success(
                finalObj,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Joins the values of all set-cookie headers (the name is matched case-insensitively) with a
     * semicolon after each, so every cookie and its attributes split apart like one cookie string.
     * Returns null when headers is null.
     */
    private HashMap<String, String> getActiveWorksCookies(List<Header> headers, String cookieDelimiter, String... keys){
        if(headers==null)
            return null;

        StringBuilder cookies=new StringBuilder();
        for(Header header: headers){
            if(HEADER_SET_COOKIE.equalsIgnoreCase(header.getName())){
                cookies.append(header.getValue());
                cookies.append(";");
            }
        }

        return getKeyValueMapOfText(cookieDelimiter, cookies.toString(), keys);
    }

    /**
     * Returns null for empty text or when no keys are given. Otherwise it splits on the delimiter,
     * trims each piece and splits it on =; only pieces with exactly one = are used, so a value
     * that contains = is dropped. Keys match case-insensitively but are stored under the caller's
     * spelling, and a later match overwrites an earlier one. For example, ACTIVEPASSPORTID=x;
     * Path=/; activeworkscookie=y maps ACTIVEPASSPORTID to x and ACTIVEWORKSCOOKIE to y, and Path
     * is ignored.
     */
    private HashMap<String, String> getKeyValueMapOfText(String delimiter, String keyValues, String... keys){
        if(TextUtils.isEmpty(keyValues) || keys==null || keys.length==0)
            return null;
        HashMap<String, String> result=new HashMap<>();

        String[] keyValueArray = keyValues.split(delimiter);
        for(String keyValueStr: keyValueArray){
            String[] pair=keyValueStr.trim().split("=");
            if(2==pair.length){
                for(String key: keys){
                    if(pair[0].equalsIgnoreCase(key)){
                        result.put(key, pair[1]);
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        try{
            // An error key in the packed object is turned into a PassportError; otherwise the
            // whole object becomes the session.
            if(response.has("error")) {
                listener.onErrorResponse(new PassportError(response));
            }else {
                ((AuthCodeListener) listener).onSuccessResponse(new PassportSession(response));
            }
        }catch (JSONException e){
            listener.onErrorResponse(new ParseError(e));
        }
    }

    private static String convertExpiresToActive(String expiresDateTimeString) {
        // The pattern expects a day name, day-month-year, time and zone, and it parses in the US
        // locale so English day and month names match.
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
}
