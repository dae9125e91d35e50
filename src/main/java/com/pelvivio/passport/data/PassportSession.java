/*
 * Keeps every sign-in value as keys of one JSONObject. The constructor copies the given JSON and
 * lifts a nested mobileUser into a MobileUser. setJsonData merges later token replies and derives
 * an absolute expiry, and the getters return null for missing keys. storeSession writes the data
 * with the user put back under mobileUser, and getSessionFromCache rebuilds the session through
 * the same constructor, so both must agree on that layout. The facebookUser field is held in
 * memory only and is never stored.
 */
package com.pelvivio.passport.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

/**
 * The signed-in passport session: the values of the sign-in replies (auth code, session cookies,
 * cookie expiry, token reply fields) kept in one JSON object, plus the user fetched afterwards.
 * It is cached as that JSON in the "passport_session" shared preferences.
 */
public class PassportSession {

    /**
     * Format of the session expiry (AUTH_EXPIRE), e.g. "2021-06-09 10:18:14 +0000".
     */
    public static final SimpleDateFormat ACTIVE_EXPIRES_SDF =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);

    /**
     * One stored string under one key; clearSessionFromCache removes only that key.
     */
    private static final String PREFS_NAME = "passport_session";
    private static final String PREFS_KEY = "session";

    private static final String AUTH_CODE = "authCode";
    private static final String PASSPORT_ID = "ACTIVEPASSPORTID";
    private static final String WORKS_COOKIE = "ACTIVEWORKSCOOKIE";
    private static final String AUTH_EXPIRE = "AUTH_EXPIRE";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String EXPIRES_IN = "expires_in";
    private static final String ACTIVE_EID = "active_eid";
    /** Absolute access-token expiry in ms, computed from expires_in when the token arrives. */
    private static final String TOKEN_EXPIRES_AT = "token_expires_at";
    private static final String MOBILE_USER = "mobileUser";

    private final JSONObject data;
    private MobileUser mobileUser;
    private FacebookUser facebookUser;

    public PassportSession(JSONObject json) throws JSONException {
        // A copy, so removing mobileUser below and later puts leave the caller's object unchanged.
        data = new JSONObject(json.toString());
        // Taken out so that data holds only the flat values; storeSession puts it back from the
        // MobileUser.
        JSONObject user = (JSONObject) data.remove(MOBILE_USER);
        if (user != null) {
            mobileUser = new MobileUser();
            // An absent name gives null rather than an empty string.
            mobileUser.setFirstName(user.optString("firstName", null));
            mobileUser.setLastName(user.optString("lastName", null));
            mobileUser.setEmail(user.optString("email", null));
        }
    }

    /**
     * Adds the token reply (access_token, refresh_token, expires_in, token_type, active_eid...).
     */
    public void setJsonData(JSONObject json) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A later key overwrites one of the same name, so a new refresh_token replaces the
            // stored one.
            data.put(key, json.get(key));
        }
        if (json.has(EXPIRES_IN)) {
            // Seconds become an absolute time in ms: expires_in 3600 received at 1,000,000 ms
            // gives 4,600,000. getLong throws JSONException if expires_in is not a number.
            data.put(TOKEN_EXPIRES_AT, System.currentTimeMillis() + json.getLong(EXPIRES_IN) * 1000L);
        }
    }

    public String getAuthCode() {
        return data.optString(AUTH_CODE, null);
    }

    public String getRefreshToken() {
        return data.optString(REFRESH_TOKEN, null);
    }

    public String getActiveEid() {
        return data.optString(ACTIVE_EID, null);
    }

    /**
     * Value of the Cookie header for the mobile API: the two passport session cookies.
     */
    public String getCookies() {
        // Only the cookies present are joined, e.g. ACTIVEPASSPORTID=a; ACTIVEWORKSCOOKIE=b, or
        // just one of them. With neither, the result is an empty string.
        StringBuilder sb = new StringBuilder();
        for (String name : new String[]{PASSPORT_ID, WORKS_COOKIE}) {
            String value = data.optString(name, null);
            if (value != null) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(name).append('=').append(value);
            }
        }
        return sb.toString();
    }

    /**
     * True once the access token's lifetime has run out; without a token lifetime the session
     * cookie expiry (AUTH_EXPIRE) is used. With neither, the session does not expire.
     */
    public boolean isTokenExpired() {
        // A value of 0 means there is no token lifetime, which is why the cookie expiry is tried
        // next.
        long expiresAt = data.optLong(TOKEN_EXPIRES_AT, 0);
        String authExpire = data.optString(AUTH_EXPIRE, null);
        if (expiresAt == 0 && !TextUtils.isEmpty(authExpire)) {
            try {
                expiresAt = ACTIVE_EXPIRES_SDF.parse(authExpire).getTime();
            } catch (ParseException e) {
                // An unreadable expiry falls back to 0, so the session counts as not expired
                // instead of the call failing.
                expiresAt = 0;
            }
        }
        // The session is expired from the expiry millisecond on; an expiry of 0 never expires.
        return expiresAt > 0 && System.currentTimeMillis() >= expiresAt;
    }

    public MobileUser getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(MobileUser mobileUser) {
        this.mobileUser = mobileUser;
    }

    public void setFacebookUser(FacebookUser facebookUser) {
        this.facebookUser = facebookUser;
    }

    public void storeSession(Context context) {
        try {
            // Another copy, so putting mobileUser here never leaves it inside data.
            JSONObject json = new JSONObject(data.toString());
            if (mobileUser != null) {
                JSONObject user = new JSONObject();
                user.put("firstName", mobileUser.getFirstName());
                user.put("lastName", mobileUser.getLastName());
                user.put("email", mobileUser.getEmail());
                json.put(MOBILE_USER, user);
            }
            // apply writes to disk asynchronously, but a getSessionFromCache right afterwards
            // already sees the new value through the same in-memory preferences.
            prefs(context).edit().putString(PREFS_KEY, json.toString()).apply();
        } catch (JSONException e) {
            // The JSONException is wrapped in an unchecked exception, so callers need not declare
            // it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stored session, or null if none is stored or it cannot be read.
     */
    public static PassportSession getSessionFromCache(Context context) {
        String json = prefs(context).getString(PREFS_KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return new PassportSession(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void clearSessionFromCache(Context context) {
        prefs(context).edit().remove(PREFS_KEY).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
