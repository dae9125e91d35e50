/*
 * Keeps one process-wide consent state for a data subject: a JSON object holding preference-center
 * settings, purposes, a vendor list, a show-consent-screen flag and encoded consent strings,
 * cached in SharedPreferences under the data subject ID. initWithKeys must run first. Its
 * constructor restores the cache, asks a geolocation endpoint whether a consent popup applies,
 * then chains the preference-center download, the vendor-list download and, for returning
 * subjects, the restore of saved purpose statuses, and reports through the caller's
 * DownloadCallback. Readers such as getVendors and getDefaultPurposes serve from that object
 * without network access. savePurposesForDataSubjectID and saveVendorSelectionsForDataSubjectID
 * update it, rebuild the consent-string keys in default SharedPreferences and write the cache
 * back; saved purposes are also uploaded with a bearer token obtained by sending an HMAC-signed
 * JWT, and a pending upload is resubmitted on the next init.
 */
package com.galvimex.andmaraphon;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public methods change m_serverData without any locking, and so do the Volley callbacks. Volley
 * delivers those callbacks on the main thread, so calls made from the main thread never interleave
 * with them.
 */
public class OneTrust {

    /**
     * Set only by initWithKeys, and each call there replaces it with a new instance; getInstance
     * refuses to hand out anything before the first one exists.
     */
    private static OneTrust m_Instance;

    /**
     * m_isSubjectToGDPR holds "1" or "0" as text because it is written verbatim into the
     * IABConsent_SubjectToGDPR preference and the IAB_Strings object. The rest are endpoints and
     * identifiers fixed at construction, except the data subject ID, which setDatasubjectID can
     * change and which forms part of every cache key.
     */
    private String m_isSubjectToGDPR, m_OT_PREFERENCE_CENTER_ID, m_OT_ORG_ID, m_OT_PREFERENCE_CENTER_URL, m_OT_PREFERENCE_CENTER_DATASUBJECT_URL, m_OT_AUTH_URL, m_IAB_VENDOR_LIST_URL, m_DATA_SUBJECT_ID;

    /**
     * m_isOnline stays null until the geolocation request answers. It is set before that request's
     * callback runs, and that callback is the only place it is read.
     */
    private Boolean m_CONSENT_SCREEN_SHOW_ONLY_IN_EU, m_isDebug, m_isOnline;

    private RequestQueue m_RequestQueue;

    private Context m_context;

    /**
     * Working state shared by every method. Keys: VendorList, PreferenceCenterSettings, Purposes
     * (an object whose own Purposes key holds the array), showConsentScreen and IAB_Strings, plus
     * the bookkeeping keys lastPreferenceCenterDownloadDate, lastVendorListDownloadDate and
     * lastSaveToServerDate (all epoch milliseconds) and lastSaveToServerIsQueued. Its whole text
     * is cached under otData_ followed by the data subject ID.
     */
    private JSONObject m_serverData;

    private Date m_LastInit;
    /**
     * Written by the PUT request's parseNetworkResponse and read in that request's success
     * listener; it is how the listener learns the HTTP status, and any later request of that kind
     * overwrites it.
     */
    private int m_lastWebRequestStatusCode;


    /**
     * Throws instead of creating an instance, because an instance needs the keys and the context
     * that only initWithKeys receives.
     */
    public static synchronized OneTrust getInstance()  throws ExceptionInInitializerError {

        if (m_Instance == null) {
            throw new ExceptionInInitializerError("Must call intSDK first.");
        }

        return m_Instance;
    }

    /**
     * Replaces any existing instance. Completions driven by network responses are delivered later,
     * after m_Instance is assigned. The early exits inside the constructor call listener before
     * that assignment, so getInstance inside that callback sees the previous instance, or throws
     * on the first init.
     */
    public static synchronized void initWithKeys(String OT_PREFERENCE_CENTER_ID,
                                                 String OT_ORG_ID,
                                                 String OT_PREFERENCE_CENTER_URL,
                                                 String OT_PREFERENCE_CENTER_DATASUBJECT_URL,
                                                 String OT_AUTH_URL,
                                                 String IAB_VENDOR_LIST_URL,
                                                 String DATASUBJECT_ID,
                                                 Boolean isDebug,
                                                 Boolean CONSENT_SCREEN_SHOW_ONLY_IN_EU,
                                                 Context context,
                                                 DownloadCallback listener) throws sdkException {

            m_Instance = new OneTrust(OT_PREFERENCE_CENTER_ID,
                    OT_ORG_ID,
                    OT_PREFERENCE_CENTER_URL,
                    OT_PREFERENCE_CENTER_DATASUBJECT_URL,
                    OT_AUTH_URL,
                    IAB_VENDOR_LIST_URL,
                    DATASUBJECT_ID,
                    isDebug,
                    CONSENT_SCREEN_SHOW_ONLY_IN_EU,
                    context,
                    listener);

    }

    /**
     * Only the fields are set synchronously; all remaining work happens in nested callbacks. Each
     * branch ends by calling listener with m_serverData, even when an error is attached, so
     * callers can fall back to the cached state.
     */
    private OneTrust(String OT_PREFERENCE_CENTER_ID,
                     String OT_ORG_ID,
                     String OT_PREFERENCE_CENTER_URL,
                     String OT_PREFERENCE_CENTER_DATASUBJECT_URL,
                     String OT_AUTH_URL,
                     String IAB_VENDOR_LIST_URL,
                     String DATASUBJECT_ID,
                     Boolean isDebug,
                     Boolean CONSENT_SCREEN_SHOW_ONLY_IN_EU,
                     Context context,
                     final DownloadCallback listener) throws sdkException {

        m_OT_PREFERENCE_CENTER_ID = OT_PREFERENCE_CENTER_ID;
        m_OT_ORG_ID = OT_ORG_ID;
        m_OT_PREFERENCE_CENTER_URL = OT_PREFERENCE_CENTER_URL;
        m_OT_PREFERENCE_CENTER_DATASUBJECT_URL = OT_PREFERENCE_CENTER_DATASUBJECT_URL;
        m_OT_AUTH_URL = OT_AUTH_URL;
        m_IAB_VENDOR_LIST_URL = IAB_VENDOR_LIST_URL;
        m_DATA_SUBJECT_ID = DATASUBJECT_ID;
        m_isDebug = isDebug;
        m_context = context;
        // The queue is built on the application context, which lives as long as the process,
        // rather than on the context passed in.
        m_RequestQueue = Volley.newRequestQueue(m_context.getApplicationContext());
        // Starts as "1", so the defaults assume the subject applies until the geolocation answer
        // arrives; the callback below overwrites it.
        m_isSubjectToGDPR = "1";
        m_CONSENT_SCREEN_SHOW_ONLY_IN_EU = CONSENT_SCREEN_SHOW_ONLY_IN_EU;

        try {
            // Default keys give every reader the shape it expects (empty objects, screen hidden)
            // even when no cache exists and the network fails.
            m_serverData = new JSONObject();
            m_serverData.put("VendorList", new JSONObject());
            m_serverData.put("PreferenceCenterSettings", new JSONObject());
            m_serverData.put("Purposes", new JSONObject());
            m_serverData.put("showConsentScreen", false);
            m_serverData.put("IAB_Strings", new JSONObject());

            // With the flag "0", this branch writes placeholder consent keys into default
            // SharedPreferences (present, not subject, empty strings) and completes without any
            // network call.
            if (m_isSubjectToGDPR.contentEquals("0")) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("IABConsent_CMPPresent", true);
                editor.putString("IABConsent_SubjectToGDPR", m_isSubjectToGDPR);
                editor.putString("IABConsent_ConsentString", "");
                editor.putString("IABConsent_ParsedPurposeConsents", "");
                editor.putString("IABConsent_ParsedVendorConsents", "");
                editor.commit();
                listener.onDownloadComplete(m_serverData, null);
                return;
            }

            Context mContext = m_context;
            SharedPreferences settings = mContext.getSharedPreferences("com.onetrust.consent.sdk", 0);
            String temp = settings.getString("otData_" + m_DATA_SUBJECT_ID, "");
            // The cache is restored only when the stored text is longer than 10 characters.
            // Invalid cached text throws JSONException, which keeps the defaults and jumps to the
            // outer catch, so no network check runs.
            if (temp.length() > 10)
                m_serverData = new JSONObject(temp);

            isSubjectToGDPR(new isSubjectCallback() {
                @Override
                public void onCheckComplete(Boolean isSubject, Exception exception) {

                    // A failed check reports isSubject as false, so an offline start is treated as
                    // "0" here unless debug forces "1".
                    m_isSubjectToGDPR = isSubject ? "1" : "0";

                    if (m_isDebug)
                        m_isSubjectToGDPR = "1";

                    // Offline: report whatever was restored from the cache, with an error, and
                    // stop without attempting any download.
                    if (!m_isOnline) {
                        listener.onDownloadComplete(m_serverData, new sdkException("Unable to communicate with server.  Are you online?"));
                        return;
                    }

                    // lastSaveToServerDate is written by savePurposesForDataSubjectID, so this
                    // branch handles a subject with saved statuses that must be restored; the else
                    // branch handles one without.
                    if (m_serverData.has("lastSaveToServerDate")) {
                        // Order matters here. downloadPreferenceCenter resets every purpose and
                        // topic status to empty, so downloadPurposesForDataSubjectID has to run
                        // after it to put the saved statuses back.
                        downloadPreferenceCenter(new DownloadCallback() {
                            @Override
                            public void onDownloadComplete(JSONObject result, Exception exception) {
                                if (exception != null) {
                                    // Pass back existing server data
                                    listener.onDownloadComplete(m_serverData, exception);
                                    return;
                                }

                                downloadLatestVendorList(new DownloadCallback() {
                                    @Override
                                    public void onDownloadComplete(JSONObject result, Exception exception) {

                                        if (exception != null) {
                                            // Pass back existing server data
                                            listener.onDownloadComplete(m_serverData, exception);
                                            return;
                                        }

                                        try {

                                            // Cleared before the saved statuses are restored,
                                            // because downloadPurposesForDataSubjectID sets it
                                            // back to true when any saved purpose has expired;
                                            // debug forces it on.
                                            m_serverData.put("showConsentScreen", false);
                                            if (m_isDebug)
                                                m_serverData.put("showConsentScreen", true);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        downloadPurposesForDataSubjectID(new DownloadCallback() {
                                            @Override
                                            public void onDownloadComplete(JSONObject result, Exception exception) {

                                                if (exception != null) {
                                                    // Pass back existing server data
                                                    listener.onDownloadComplete(m_serverData, exception);
                                                    return;
                                                }

                                                // The consent-string keys are rebuilt only after the
                                                // vendor list and the restored statuses are both in
                                                // place, since the string encodes both.
                                                if (m_isSubjectToGDPR.contentEquals("1"))
                                                    IAB_BuildStrings();

                                                // Save server data to cache
                                                SharedPreferences settings = m_context.getSharedPreferences("com.onetrust.consent.sdk", 0);
                                                SharedPreferences.Editor editor = settings.edit();
                                                editor.putString("otData_" + m_DATA_SUBJECT_ID, m_serverData.toString());
                                                editor.commit();

                                                // The last upload never got a 202 response, so the
                                                // current purpose list is resubmitted. The empty
                                                // callback ignores the outcome, and listener is
                                                // called below without waiting for it. Resubmitting
                                                // stamps a fresh consentDate on every ACTIVE
                                                // purpose, recomputes showConsentScreen from EXPIRED
                                                // statuses, and keeps the queued flag set unless the
                                                // new upload gets a 202.
                                                if (m_serverData.has("lastSaveToServerIsQueued")) {
                                                    JSONObject purposeData = null;
                                                    JSONArray purposes = null;
                                                    try {
                                                        purposeData = m_serverData.getJSONObject("Purposes");
                                                        purposes = purposeData.getJSONArray("Purposes");
                                                        savePurposesForDataSubjectID(purposes, m_DATA_SUBJECT_ID, new SaveCallback() {
                                                            @Override
                                                            public void onSaveComplete(JSONObject result, Exception exception) {
                                                            }
                                                        });
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                listener.onDownloadComplete(m_serverData, null);
                                            }
                                        });

                                    }
                                });

                            }
                        });

                    } else {

                        downloadPreferenceCenter(new DownloadCallback() {
                            @Override
                            public void onDownloadComplete(JSONObject result, Exception exception) {

                                if (exception != null) {
                                    // Pass back existing server data
                                    listener.onDownloadComplete(m_serverData, exception);
                                    return;
                                }

                                // This branch does not restore saved statuses; purposes keep the
                                // empty statuses set by downloadPreferenceCenter.
                                downloadLatestVendorList(new DownloadCallback() {
                                    @Override
                                    public void onDownloadComplete(JSONObject result, Exception exception) {

                                        if (exception != null) {
                                            // Pass back existing server data
                                            listener.onDownloadComplete(m_serverData, exception);
                                            return;
                                        }

                                        try {
                                            // The screen is shown by default. It is hidden only
                                            // when the caller restricted it to subjects and this
                                            // one is "0", and debug forces it back on. Example:
                                            // restriction on, check returned false and no debug
                                            // gives false; with the restriction off the result is
                                            // true.
                                            m_serverData.put("showConsentScreen", true);

                                            // Consent-string keys are rebuilt on this path only
                                            // for subjects; for "0" the values already in default
                                            // SharedPreferences stay as they were.
                                            if (m_isSubjectToGDPR.contentEquals("1")) {
                                                m_serverData.put("showConsentScreen", true);
                                                IAB_BuildStrings();
                                            }

                                            if (m_CONSENT_SCREEN_SHOW_ONLY_IN_EU && m_isSubjectToGDPR.contentEquals("0"))
                                                m_serverData.put("showConsentScreen", false);

                                            if (m_isDebug)
                                                m_serverData.put("showConsentScreen", true);

                                            // Save server data to cache
                                            SharedPreferences settings = m_context.getSharedPreferences("com.onetrust.consent.sdk", 0);
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("otData_" + m_DATA_SUBJECT_ID, m_serverData.toString());
                                            editor.commit();

                                            listener.onDownloadComplete(m_serverData, null);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            listener.onDownloadComplete(m_serverData, e);
                                        }

                                    }
                                });
                            }
                        });
                    }

                }

            });

        } catch (JSONException e) {
            // Reached when building the defaults or parsing the cached text fails; listener gets
            // the defaults together with the error.
            e.printStackTrace();
            listener.onDownloadComplete(m_serverData, e);
            return;
        }

    }

    /**
     * Asks the geolocation endpoint, whose URL comes from the app's string resources, and uses the
     * queue's default retry policy. A request error marks the instance offline and reports false
     * with the error.
     */
    private void isSubjectToGDPR(final isSubjectCallback listener) {

        String url = m_context.getString(R.string.one_trust_geolocation_url);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                m_isOnline = true;
                // Any successful body counts as requiring the popup unless it contains the exact
                // text {"displayPopup":false}. That body gives false, while {"displayPopup":
                // false}, with a space, gives true.
                Boolean hasDialog = !response.contains("{\"displayPopup\":false}");
                listener.onCheckComplete(hasDialog, null);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                m_isOnline = false;
                listener.onCheckComplete(false, error);
            }
        });

        m_RequestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the preference-center JSON and merges its PreferenceCenterSettings and Purposes into
     * m_serverData; keys missing from the response leave the current values alone. listener gets
     * the raw response on success, or null with the error.
     */
    private void downloadPreferenceCenter(final DownloadCallback listener) {

        try {
            String url = m_OT_PREFERENCE_CENTER_URL;

            StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject responseObject = new JSONObject(response.toString());
                        JSONObject preferenceCenterSettings;
                        JSONArray purposes;

                        if (responseObject.has("PreferenceCenterSettings")) {
                            preferenceCenterSettings = responseObject.getJSONObject("PreferenceCenterSettings");
                            m_serverData.put("PreferenceCenterSettings", preferenceCenterSettings);
                        }

                        if (responseObject.has("Purposes")) {
                            purposes = responseObject.getJSONArray("Purposes");
                            for (int i = 0; i < purposes.length(); i++) {
                                JSONObject purpose = purposes.getJSONObject(i);
                                // Statuses arriving from the server are cleared on every purpose
                                // and topic. Saved choices are reapplied later by
                                // downloadPurposesForDataSubjectID or
                                // savePurposesForDataSubjectID.
                                purpose.put("TransactionStatus", "");
                                // A null LifeSpan becomes -1. The expiry check in
                                // downloadPurposesForDataSubjectID only considers values above 0,
                                // so such a purpose never expires.
                                if (purpose.has("LifeSpan") && purpose.isNull("LifeSpan")) {
                                    purpose.put("LifeSpan", -1);
                                }
                                // getJSONArray throws when a purpose has no Topics, which aborts
                                // the parse and reports an error. By then PreferenceCenterSettings
                                // in m_serverData may already be replaced, but Purposes keeps its
                                // previous value because it is stored only after the loop.
                                JSONArray topics = purpose.getJSONArray("Topics");
                                for (int b = 0; b < topics.length(); b++) {
                                    JSONObject topic = topics.getJSONObject(b);
                                    topic.put("TransactionStatus", "");
                                }
                            }

                            // Wrapped as {"Purposes": [...]} because every reader goes through
                            // getJSONObject("Purposes").getJSONArray("Purposes").
                            JSONObject tmp; tmp = new JSONObject(); tmp.put("Purposes", purposes);
                            m_serverData.put("Purposes", tmp);
                            m_serverData.put("lastPreferenceCenterDownloadDate", new Date().getTime());
                        }

                        listener.onDownloadComplete(responseObject, null);
                    } catch (JSONException exception) {
                        listener.onDownloadComplete(null, exception);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onDownloadComplete(null, error);
                }
            });

            // 120000 ms timeout, one retry, multiplier 1.0. Volley grows the timeout by timeout ×
            // multiplier on each retry, so the retry may wait up to 240000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));

            m_RequestQueue.add(jsonObjectRequest);

        } catch (Exception e) {

            e.printStackTrace();
            listener.onDownloadComplete(null, e);
        }

    }

    /**
     * Returns the cached vendor list when it was fetched less than a full day ago. Otherwise it
     * downloads the list and marks each vendor with userDisabled from the saved selections.
     */
    private void downloadLatestVendorList(final DownloadCallback listener) {
        try {

            if (m_serverData.has("lastVendorListDownloadDate")) {
                Date lastDownloadDate = new Date(m_serverData.getLong("lastVendorListDownloadDate"));
                Date today = new Date();

                long diff = today.getTime() - lastDownloadDate.getTime();
                // TimeUnit.DAYS.convert truncates, so any age under 86,400,000 ms counts as 0
                // days: 23 hours reuses the cache and 24 hours refetches. A clock set backwards
                // gives a negative age, which also reuses the cache.
                if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < 1) {
                    if (m_serverData.has("VendorList")) {
                        listener.onDownloadComplete(m_serverData.getJSONObject("VendorList"), null);
                        return;
                    }
                }
            }

            final List<String> excludeThese = new ArrayList<String>();
            // Selections saved by saveVendorSelectionsForDataSubjectID live in a separate
            // preferences file. When nothing is stored, parsing the default fails, the outer catch
            // swallows the error and no vendor is excluded.
            SharedPreferences settings = m_context.getSharedPreferences("userVendorPref", 0);
            String temp = settings.getString("userVendorPref", "");
            try {
                JSONObject rawData = new JSONObject(temp);
                String dataSubjectID = "";
                try {
                    dataSubjectID = rawData.getString("dataSubjectID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Saved selections apply only when they were saved for the current data subject
                // ID; a missing dataSubjectID field leaves the empty string to compare.
                if (dataSubjectID.contentEquals(m_DATA_SUBJECT_ID)) {
                    String userDisabledTheseVendorIDs = null;
                    try {
                        userDisabledTheseVendorIDs = rawData.getString("userDisabledTheseVendorIDs");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (userDisabledTheseVendorIDs != null) {
                        try {
                            // The stored array is read as text and parsed back. A malformed array
                            // ends the whole call with an error, and no request is sent.
                            JSONArray vendors = new JSONArray(userDisabledTheseVendorIDs);
                            for (int i = 0; i < vendors.length(); i++) {
                                excludeThese.add(vendors.getString(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onDownloadComplete(null, e);
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = m_IAB_VENDOR_LIST_URL;

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONArray vendors;
                    try {
                        JSONObject responseObject = new JSONObject(response.toString());
                        if (responseObject.has("vendors")) {

                            vendors = responseObject.getJSONArray("vendors");

                            // Vendors are edited in place, so the array under "vendors" carries
                            // the userDisabled flags that getParsedVendors later reads; the same
                            // array is also stored under "vendor". IDs are compared as text:
                            // getString turns a numeric id 7 into "7", which is how
                            // saveVendorSelectionsForDataSubjectID stored it.
                            for (int i = 0; i < vendors.length(); i++) {
                                JSONObject vendor = vendors.getJSONObject(i);
                                String vendorID = vendor.getString("id");
                                if (excludeThese.contains(vendorID)) {
                                    vendor.put("userDisabled", true);
                                } else {
                                    vendor.put("userDisabled", false);
                                }
                            }
                            responseObject.put("vendor", vendors);
                            m_serverData.put("VendorList", responseObject);
                            // Only a response with a vendors key updates the cached list and its
                            // timestamp. A response without one is still reported as success and
                            // leaves the old list in place.
                            m_serverData.put("lastVendorListDownloadDate", new Date().getTime());
                        }

                        listener.onDownloadComplete(responseObject, null);
                    } catch (JSONException exception) {
                        listener.onDownloadComplete(null, exception);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onDownloadComplete(null, error);
                }
            });

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));

            m_RequestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
            listener.onDownloadComplete(null, e);
        }

    }

    /**
     * Makes no network call. It reads the ActivePurposes cache written by
     * savePurposesForDataSubjectID and copies each saved purpose's status, by Id, onto the
     * matching purpose in m_serverData, which restores the subject's choices. It reports an error
     * when nothing usable is cached.
     */
    private void downloadPurposesForDataSubjectID(final DownloadCallback listener) {

        try {

            JSONObject Purposes = new JSONObject();
            Context mContext = m_context;
            SharedPreferences settings = mContext.getSharedPreferences("com.onetrust.consent.sdk", 0);
            String temp = settings.getString("otData_ActivePurposes_" + m_DATA_SUBJECT_ID, "");
            // Text of 5 characters or fewer is treated as absent, which leaves an empty object
            // that fails the Purposes check below.
            if (temp.length() > 5) {
                Purposes = new JSONObject(temp);
            }

            if (Purposes.has("Purposes")) {

                JSONArray sPurposeArray = m_serverData.getJSONObject("Purposes").getJSONArray("Purposes");
                JSONArray cPurposeArray = Purposes.getJSONArray("Purposes");

                for (int i = 0; i < cPurposeArray.length(); i++) {
                    JSONObject cPurpose = cPurposeArray.getJSONObject(i);

                    if (cPurpose.has("LifeSpan")) {
                        long LifeSpan = cPurpose.getLong("LifeSpan");
                        // LifeSpan is taken as seconds and added to consentDate in milliseconds.
                        // For example, consentDate 1,000,000 ms with LifeSpan 60 expires at
                        // 1,060,000 ms, and from that instant on the purpose is marked EXPIRED; a
                        // LifeSpan of 0 or -1 never expires.
                        if ((LifeSpan > 0)) {
                            if (cPurpose.has("consentDate")) {
                                Date consentDate = new Date(cPurpose.getLong("consentDate"));
                                Date consentExpiryDate = new Date(consentDate.getTime() + LifeSpan * 1000);
                                Date New_Date = new Date();

                                if (New_Date.getTime() >= consentExpiryDate.getTime()) {
                                    cPurpose.put("TransactionStatus", "EXPIRED");
                                }
                            }
                        }
                    }

                    // A saved purpose without a counterpart in m_serverData is ignored. Purposes
                    // there that have no saved entry keep the empty status set by
                    // downloadPreferenceCenter.
                    for (int b = 0; b < sPurposeArray.length(); b++) {
                        JSONObject sPurpose = sPurposeArray.getJSONObject(b);
                        if (sPurpose.getString("Id").contentEquals(cPurpose.getString("Id"))) {
                            sPurpose.put("TransactionStatus", cPurpose.getString("TransactionStatus"));

                            JSONArray sPurposeTopicArray = sPurpose.getJSONArray("Topics");

                            for (int c = 0; c < sPurposeTopicArray.length(); c++) {
                                JSONObject sPurposeTopic = sPurposeTopicArray.getJSONObject(c);

                                JSONArray cPurposeTopicArray = cPurpose.getJSONArray("Topics");
                                String topicStatus = "";

                                for (int d = 0; d < cPurposeTopicArray.length(); d++) {
                                    JSONObject cPurposeTopic = cPurposeTopicArray.getJSONObject(d);
                                    // A topic in m_serverData is marked ACTIVE when the saved
                                    // purpose lists a topic with the same Id, whatever that saved
                                    // topic's own status is; otherwise its status is emptied.
                                    if (sPurposeTopic.getString("Id").contentEquals(cPurposeTopic.getString("Id")))
                                        topicStatus = "ACTIVE";
                                }
                                sPurposeTopic.put("TransactionStatus", topicStatus);
                            }

                            // An expired purpose re-opens the consent screen, overriding the false
                            // that the constructor set just before this call.
                            if (cPurpose.getString("TransactionStatus").toUpperCase().contentEquals("EXPIRED"))
                                m_serverData.put("showConsentScreen", true);
                        }
                    }
                }

                listener.onDownloadComplete(Purposes, null);
                return;

            } else {
                listener.onDownloadComplete(Purposes, new sdkException("Datasubject Purposes not returned from server."));
                return;
            }

        } catch (JSONException e) {
            listener.onDownloadComplete(null, e);
            return;
        }
    }

    /**
     * Exchanges the signed JWT for an access token with a GET that sends the JWT in a Signature
     * header along with the preference-center ID. A response without access_token is passed back
     * together with an error, so callers must check exception before reading the token.
     */
    private void downloadAuthTokenForDatasubject(final String jwtSignature, final DownloadCallback listener) {

        try {
            String url = m_OT_AUTH_URL;

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject responseObject = new JSONObject(response.toString());
                        if (responseObject.has("access_token")) {
                            listener.onDownloadComplete(responseObject, null);
                        } else {
                            listener.onDownloadComplete(responseObject, new sdkException("access_token not returned from server."));
                        }

                    } catch (JSONException e) {
                        listener.onDownloadComplete(null, e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onDownloadComplete(null, error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Signature", jwtSignature);
                    headers.put("PreferenceCenterId", m_OT_PREFERENCE_CENTER_ID);
                    headers.put("cache-control", "no-cache");
                    return headers;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, 1.0f));

            m_RequestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
            listener.onDownloadComplete(null, e);
        }

    }

    public String getDatasubjectID() {
        return m_DATA_SUBJECT_ID;
    }

    /**
     * Changes only the ID used for later cache keys, the JWT claim and the upload header.
     * m_serverData is not reloaded, so the next write stores the current state under the new ID.
     */
    public void setDatasubjectID(String DATASUBJECT_ID) {
        m_DATA_SUBJECT_ID = DATASUBJECT_ID;
    }

    /**
     * Serves from memory: a new wrapper object whose PreferenceCenterSettings entry is the live
     * object, not a copy.
     */
    public void getPreferenceCenterSettings(DownloadCallback listener) {

        if (m_serverData != null) {

            try {

                JSONObject rData = new JSONObject();
                rData.put("PreferenceCenterSettings", m_serverData.getJSONObject("PreferenceCenterSettings"));
                listener.onDownloadComplete(rData, null);
                return;

            } catch (JSONException e) {
                e.printStackTrace();
                listener.onDownloadComplete(new JSONObject(), e);
                return;
            }

        } else {
            listener.onDownloadComplete(null, new sdkException("SDK NOT YET LOADED.  Tap Refresh."));
            return;
        }
    }

    public void getDefaultPurposes(DownloadCallback listener) {

        if (m_serverData != null) {

            try {
                // Cycle thru and empty TransactionStatus
                JSONObject rData = new JSONObject();
                JSONObject Purposes = m_serverData.getJSONObject("Purposes");
                // The purpose array is deep-copied through its JSON text, so clearing
                // TransactionStatus on the copy leaves the statuses in m_serverData intact; topic
                // statuses are copied unchanged.
                JSONArray PurposesList = new JSONArray(Purposes.getJSONArray("Purposes").toString());

                for (int i = 0; i < PurposesList.length(); i++) {
                    JSONObject record = PurposesList.getJSONObject(i);
                    record.put("TransactionStatus", "");
                }

                rData.put("Purposes", PurposesList);
                listener.onDownloadComplete(rData, null);
                return;

            } catch (JSONException e) {
                e.printStackTrace();
                listener.onDownloadComplete(new JSONObject(), e);
                return;
            }
        } else {
            listener.onDownloadComplete(null, new sdkException("SDK NOT YET LOADED.  Tap Refresh."));
            return;
        }
    }

    /**
     * Returns the live Purposes container itself, so changes the caller makes to it alter the
     * state that later saves cache and encode.
     */
    public void getPurposesForDataSubjectID(String DataSubjectID, DownloadCallback listener) {

        if (m_serverData != null) {

            try {

                JSONObject Purposes = m_serverData.getJSONObject("Purposes");
                listener.onDownloadComplete(Purposes, null);
                return;

            } catch (JSONException e) {
                e.printStackTrace();
                listener.onDownloadComplete(new JSONObject(), e);
                return;
            }

        } else {
            listener.onDownloadComplete(null, new sdkException("SDK NOT YET LOADED.  Tap Refresh."));
            return;
        }
    }

    /**
     * Applies the caller's purpose statuses to the in-memory purposes, recomputes the screen flag
     * and the consent-string keys, caches everything, then uploads the ACTIVE purposes. The cache
     * is written with lastSaveToServerIsQueued set before the upload starts. If the app stops or
     * the upload fails, the next init finds the flag and resubmits.
     */
    public void savePurposesForDataSubjectID(final JSONArray purposes, String DataSubjectID, final SaveCallback listener) {

        try {

            JSONArray sPurposeArray = m_serverData.getJSONObject("Purposes").getJSONArray("Purposes");
            JSONArray activePurposes = new JSONArray();
            Boolean expired = false;

            for (int i = 0; i < purposes.length(); i++) {
                JSONObject record = purposes.getJSONObject(i);
                // Statuses are upper-cased before comparing, so "active" also counts. Each active
                // record gets consentDate set to now in milliseconds, the value
                // downloadPurposesForDataSubjectID later adds LifeSpan to. The record object
                // itself is modified, so the caller's array gains consentDate too.
                if (record.getString("TransactionStatus").toUpperCase().contentEquals("ACTIVE")) {
                    // consent date will be inserted here as a number and set to the current date.
                    record.put("consentDate", (new Date()).getTime());
                    activePurposes.put(record);
                }

                if (record.getString("TransactionStatus").toUpperCase().contentEquals("EXPIRED")) expired = true;

                // Statuses are copied onto the purpose in m_serverData with the same Id. Topics
                // there that are absent from the record keep their status, and a record with no
                // matching purpose only affects the upload.
                for (int b = 0; b < sPurposeArray.length(); b++) {
                    JSONObject sPurpose = sPurposeArray.getJSONObject(b);
                    if (sPurpose.getString("Id").contentEquals(record.getString("Id"))) {
                        sPurpose.put("TransactionStatus", record.getString("TransactionStatus"));

                        JSONArray sPurposeTopicArray = sPurpose.getJSONArray("Topics");

                        for (int c = 0; c < sPurposeTopicArray.length(); c++) {
                            JSONObject sPurposeTopic = sPurposeTopicArray.getJSONObject(c);

                            JSONArray cPurposeTopicArray = record.getJSONArray("Topics");
                            for (int d = 0; d < cPurposeTopicArray.length(); d++) {
                                JSONObject cPurposeTopic = cPurposeTopicArray.getJSONObject(d);
                                if (sPurposeTopic.getString("Id").contentEquals(cPurposeTopic.getString("Id"))) {
                                    sPurposeTopic.put("TransactionStatus", cPurposeTopic.getString("TransactionStatus"));
                                }
                            }
                        }
                    }
                }
            }

            // Without debug, the screen is shown again only when some record came in as EXPIRED.
            if (m_isDebug) {
                m_serverData.put("showConsentScreen", true);
            } else {
                m_serverData.put("showConsentScreen", expired);
            }

            if (m_isSubjectToGDPR.contentEquals("1"))
                IAB_BuildStrings();

            // lastSaveToServerDate moves the next init onto the constructor's branch that restores
            // saved statuses.
            m_serverData.put("lastSaveToServerDate", new Date().getTime());
            m_serverData.put("lastSaveToServerIsQueued", true);

            JSONObject activePurposesContainer = new JSONObject();
            activePurposesContainer.put("Purposes",activePurposes);

            // Save server data to cache
            SharedPreferences settings = m_context.getSharedPreferences("com.onetrust.consent.sdk", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("otData_" + m_DATA_SUBJECT_ID, m_serverData.toString());
            // Only the records that were active are cached under ActivePurposes, and that entry is
            // all downloadPurposesForDataSubjectID reads on the next start.
            editor.putString("otData_ActivePurposes_" + m_DATA_SUBJECT_ID, activePurposesContainer.toString());
            editor.commit();

            // Upload to One Trust
            try {
                final JSONObject data2Send = new JSONObject();
                // prepareForOneTrust reduces the body to the Ids of ACTIVE purposes and their
                // ACTIVE topics.
                data2Send.put("Purposes", prepareForOneTrust(purposes));
                final String requestBody = data2Send.toString();

                // Build the JWT
                final JwtBuilder jwtBuilder = Jwts.builder();
                // The JWT carries the data subject ID as its identifier claim and is signed with
                // HMAC-SHA256, using the UTF-8 bytes of the org ID as the key. jjwt's
                // Keys.hmacShaKeyFor requires at least 32 key bytes and throws on shorter input.
                jwtBuilder.setHeaderParam("alg", "HS256")
                        .setHeaderParam("typ", "JWT")
                        .claim("identifier", m_DATA_SUBJECT_ID);

                String unSignedJwt = jwtBuilder.signWith(Keys.hmacShaKeyFor(m_OT_ORG_ID.getBytes("UTF-8")), SignatureAlgorithm.HS256).compact();

                // Download OneTrust Auth Token
                downloadAuthTokenForDatasubject(unSignedJwt, new DownloadCallback() {
                    @Override
                    public void onDownloadComplete(JSONObject result, Exception exception) {

                        if (exception != null) {
                            // access token get failed
                            listener.onSaveComplete(null, exception);
                            return;
                        }

                        try {
                            final String token = result.getString("access_token");
                            String url = m_OT_PREFERENCE_CENTER_DATASUBJECT_URL;

                            StringRequest stringRequest = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    // Only a 202 status counts as saved: it clears the queued flag
                                    // and re-caches. A 200 also reaches this listener, but it is
                                    // reported with an error and the flag stays set, so the next
                                    // init resubmits.
                                    if (m_lastWebRequestStatusCode == 202) {

                                        m_serverData.remove("lastSaveToServerIsQueued");
                                        Context mContext = m_context;
                                        SharedPreferences settings = mContext.getSharedPreferences("com.onetrust.consent.sdk", 0);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("otData_" + m_DATA_SUBJECT_ID, m_serverData.toString());
                                        editor.commit();

                                        listener.onSaveComplete(data2Send, null);

                                    } else {
                                        listener.onSaveComplete(data2Send, new sdkException("Datasubject Purposes not saved to server. Will try again on next sdk init"));
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    listener.onSaveComplete(null, error);
                                }
                            }) {

                                @Override
                                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                                    // Volley calls this on a worker thread before it delivers
                                    // onResponse, so the status is already in the field when
                                    // onResponse reads it.
                                    m_lastWebRequestStatusCode = response.statusCode;
                                    return super.parseNetworkResponse(response);
                                }

                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<String, String>();
                                    headers.put("Authorization", "Bearer " + token);
                                    headers.put("identifier", m_DATA_SUBJECT_ID);
                                    headers.put("Content-Type", "application/json");
                                    headers.put("cache-control", "no-cache");
                                    return headers;
                                }

                                @Override
                                public byte[] getBody() {
                                    try {
                                        // The body is the JSON text built before the token
                                        // request, sent as UTF-8.
                                        return requestBody.getBytes("utf-8");
                                    } catch (UnsupportedEncodingException uee) {
                                        uee.printStackTrace();
                                        return null;
                                    }
                                }
                            };

                            // 20000 ms timeout, three retries, multiplier 1.0. Volley adds timeout
                            // × multiplier on each retry, so attempts wait up to 20, 40, 80 and
                            // 160 seconds.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 3, 1.0f));

                            m_RequestQueue.add(stringRequest);

                        } catch (JSONException e) {

                            e.printStackTrace();
                            // A token response that cannot be read is reported with both result
                            // and exception null.
                            listener.onSaveComplete(null, null);

                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onSaveComplete(null, e);
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                listener.onSaveComplete(null, e);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.i("OTSDK", e.toString());
                listener.onSaveComplete(null, e);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            listener.onSaveComplete(null, e);
        }

    }

    /**
     * Returns a deep copy of the vendors with userDisabled removed, i.e. the list as downloaded.
     * getVendorsForDataSubjectID returns the flagged live array instead.
     */
    public void getVendors(DownloadCallback listener) {

        if (m_serverData != null) {
            try {

                JSONObject rData = new JSONObject();
                JSONObject vendorList = m_serverData.getJSONObject("VendorList");
                JSONArray vendors = new JSONArray(vendorList.getJSONArray("vendors").toString());

                for (int i = 0; i < vendors.length(); i++) {
                    JSONObject v = vendors.getJSONObject(i);
                    v.remove("userDisabled");
                }

                rData.put("vendors", vendors);
                listener.onDownloadComplete(rData, null);
                return;

            } catch (JSONException e) {
                e.printStackTrace();
                listener.onDownloadComplete(new JSONObject(), e);
                return;
            }
        } else {
            listener.onDownloadComplete(null, new sdkException("SDK NOT YET LOADED.  Tap Refresh."));
            return;
        }

    }

    /**
     * The wrapper is new, but the vendors array with its userDisabled flags is the one held in
     * m_serverData.
     */
    public void getVendorsForDataSubjectID(String DataSubjectID, DownloadCallback listener) {
        
        if (m_serverData != null) {
            try {

                JSONObject rData = new JSONObject();
                JSONObject vendorList = m_serverData.getJSONObject("VendorList");
                JSONArray vendors = vendorList.getJSONArray("vendors");
                rData.put("vendors", vendors);
                listener.onDownloadComplete(rData, null);
                return;

            } catch (JSONException e) {
                e.printStackTrace();
                listener.onDownloadComplete(new JSONObject(), e);
                return;
            }
        } else {
            listener.onDownloadComplete(null, new sdkException("SDK NOT YET LOADED.  Tap Refresh."));
            return;
        }
    }

    /**
     * Turns per-vendor selections into a list of disabled IDs, saves it with the given data
     * subject ID, stamps the flags onto the in-memory vendor list, rebuilds the consent-string
     * keys and caches. Each selection needs a boolean userDisabled and an id; otherwise the
     * exception ends the call and is reported.
     */
    public void saveVendorSelectionsForDataSubjectID(JSONArray selections, final String DataSubjectID, final SaveCallback listener) {
        
        JSONObject rData = new JSONObject();
        JSONArray userDisabledTheseVendorIDs = new JSONArray();
        List<String> userDisabledVendorList = new ArrayList<String>();

        try {
            int selectionCount = selections.length();
            for (int i = 0; i < selectionCount; i++) {
                JSONObject s = (JSONObject) selections.get(i);
                if (s.getBoolean("userDisabled")) {
                    userDisabledTheseVendorIDs.put(s.getString("id"));
                    userDisabledVendorList.add(s.getString("id"));
                }
            }

            rData.put("dataSubjectID", DataSubjectID);
            rData.put("userDisabledTheseVendorIDs", userDisabledTheseVendorIDs);

            // Save vendor selections
            SharedPreferences settings = m_context.getSharedPreferences("userVendorPref", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("userVendorPref", rData.toString());
            editor.commit();

            // Stamp the selections on to master vendor list
            JSONObject vendorList = m_serverData.getJSONObject("VendorList");
            JSONArray vendors = vendorList.getJSONArray("vendors");

            // Every vendor is reset to true or false, so a vendor missing from the disabled list
            // counts as consented in getParsedVendors.
            for (int i = 0; i < vendors.length(); i++) {
                JSONObject vendor = vendors.getJSONObject(i);
                if (userDisabledVendorList.contains(vendor.getString("id"))) {
                    vendor.put("userDisabled", true);
                } else {
                    vendor.put("userDisabled", false);
                }
            }

            if (m_isSubjectToGDPR.contentEquals("1"))
                IAB_BuildStrings();

            // Save server data to cache
            SharedPreferences mSettings = m_context.getSharedPreferences("com.onetrust.consent.sdk", 0);
            SharedPreferences.Editor mEditor = mSettings.edit();
            mEditor.putString("otData_" + m_DATA_SUBJECT_ID, m_serverData.toString());
            mEditor.commit();

            listener.onSaveComplete(rData, null);
            return;

        } catch (Exception e) {
            e.printStackTrace();
            listener.onSaveComplete(null, e);
        }
    }

    /**
     * Reads the consent keys back from default SharedPreferences rather than from m_serverData, so
     * it also returns values written by the constructor's "0" path. Missing keys come back as
     * false or empty text, and a missing subject flag leaves its key out, since JSONObject.put
     * with null removes the key.
     */
    public JSONObject IABStrings() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);

        Boolean CMP = prefs.getBoolean("IABConsent_CMPPresent", false);
        String subjectToGDPR = prefs.getString("IABConsent_SubjectToGDPR", null);
        String consentString = prefs.getString("IABConsent_ConsentString", "");
        String purposeConsent = prefs.getString("IABConsent_ParsedPurposeConsents", "");
        String vendorConsent = prefs.getString("IABConsent_ParsedVendorConsents", "");

        JSONObject IAB_Strings = new JSONObject();
        try {

            IAB_Strings.put("IABConsent_CMPPresent", CMP);
            IAB_Strings.put("IABConsent_SubjectToGDPR", subjectToGDPR);
            IAB_Strings.put("IABConsent_ConsentString", consentString);
            IAB_Strings.put("IABConsent_ParsedPurposeConsents", purposeConsent);
            IAB_Strings.put("IABConsent_ParsedVendorConsents", vendorConsent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return IAB_Strings;
    }

    /**
     * Builds the binary consent string from fixed-width fields appended in this order: 6, 36, 36,
     * 12, 12 and 6 bits, a 12-bit language, a 12-bit vendor list version, 24 purpose bits, a
     * 16-bit highest vendor ID, one 0 bit, then one bit per vendor ID up to that maximum. The
     * fixed part is 173 bits, so a highest vendor ID of 10 gives 183 bits.
     */
    private void IAB_BuildStrings() {

        try {

            Date created = new Date();
            Date updated = new Date();

            JSONArray consentString = new JSONArray();
            consentString.put(encode_integer(1, 6));
            // Created and updated are both the current time, in units of 100 ms.
            consentString.put(encode_date(created, 36));
            consentString.put(encode_date(updated, 36));
            consentString.put(encode_integer(28, 12));
            consentString.put(encode_integer(1, 12));
            consentString.put(encode_integer(1, 6));
            consentString.put(encode_consentLanguage("EN"));
            consentString.put(encode_integer(getVendorListVersion(), 12));
            String parsedPurposeConsents = getParsedPurposes();
            consentString.put(parsedPurposeConsents);
            int maxVendorID = getMaxVendorID();
            consentString.put(encode_integer(maxVendorID, 16));
            consentString.put(encode_integer(0, 1));
            String parsedVendorConsents = getParsedVendors(maxVendorID);
            consentString.put(parsedVendorConsents);

            // Each element is a string of 0s and 1s, so stripping commas, quotes and brackets from
            // the array's JSON text concatenates them in order.
            String dataString = consentString.toString().replace(",", "");
            dataString = dataString.replace("\"", "");
            dataString = dataString.replace("[", "");
            dataString = dataString.replace("]", "");

            Integer modulus = dataString.length();
            // Pads with 0s to a multiple of 8. For 183 bits, 183 % 8 = 7, so 1 zero is added,
            // giving 184 bits, or 23 bytes.
            if ((modulus % 8)>0) {
                modulus = 8 - (modulus%8);
                StringBuilder stringBuilder = new StringBuilder(dataString);
                while(modulus>0) {
                    stringBuilder.append('0');
                    modulus--;
                }
                dataString = stringBuilder.toString();
            }

            Integer binaryEncodeCount = dataString.length();
            binaryEncodeCount = binaryEncodeCount/8;
            byte[] bytes = new byte[binaryEncodeCount];
            int y = 0;
            while(y < binaryEncodeCount){
                int startData = (y*8);
                int endData = startData + 8;
                String currentData = dataString.substring(startData, endData);
                y++;
                // Each 8-character group is parsed in base 2 and narrowed to a byte: "11111111" is
                // 255 and is stored as -1, which keeps the same bits.
                bytes[y-1] = (byte)Integer.parseInt(currentData, 2);
            }

            // Standard Base64 without line breaks, turned into the URL-safe alphabet by swapping +
            // and / for - and _ and dropping the = padding.
            byte[] encoded = Base64.encode(bytes, Base64.NO_WRAP);

            String returnString = new String(encoded);
            returnString = returnString.replace("+", "-");
            returnString = returnString.replace("/", "_");
            returnString = returnString.replace("=", "");

            JSONObject IAB_Strings = new JSONObject();
            IAB_Strings.put("IABConsent_CMPPresent", true);
            IAB_Strings.put("IABConsent_SubjectToGDPR", m_isSubjectToGDPR );
            IAB_Strings.put("IABConsent_ConsentString", returnString);
            IAB_Strings.put("IABConsent_ParsedPurposeConsents", parsedPurposeConsents);
            IAB_Strings.put("IABConsent_ParsedVendorConsents", parsedVendorConsents);

            // Stored in m_serverData, which gets cached, and in default SharedPreferences under
            // the IABConsent_* keys that IABStrings reads back.
            m_serverData.put("IAB_Strings", IAB_Strings);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("IABConsent_CMPPresent", true);
            editor.putString("IABConsent_SubjectToGDPR", m_isSubjectToGDPR);
            editor.putString("IABConsent_ConsentString", returnString);
            editor.putString("IABConsent_ParsedPurposeConsents", parsedPurposeConsents);
            editor.putString("IABConsent_ParsedVendorConsents", parsedVendorConsents);
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Milliseconds divided by 100, so the field counts tenths of a second; 36 bits hold values
     * below 2^36.
     */
    private String encode_date(Date d, Integer bitCount){
        Long msec = d.getTime();
        msec = msec/100;
        return encode_long(msec, bitCount);
    }

    /**
     * Left-pads the binary form with 0s to bitCount. A value needing more bits than bitCount is
     * returned whole, so the field grows instead of being cut.
     */
    private String encode_long(Long d, Integer bitCount){
        String bin = Long.toBinaryString(d);
        StringBuilder stringBuilder = new StringBuilder();
        int b = bitCount - bin.length();
        while(b > 0){stringBuilder.append('0'); b--;}
        stringBuilder.append(bin);
        return stringBuilder.toString();
    }

    /**
     * Same padding for Integer: (1, 6) gives "000001" and (28, 12) gives "000000011100". A
     * negative value yields its 32-bit two's complement form.
     */
    private String encode_integer(Integer d, Integer bitCount){
        String bin = Integer.toBinaryString(d);
        StringBuilder stringBuilder = new StringBuilder();
        int b = bitCount - bin.length();
        while(b > 0){stringBuilder.append('0'); b--;}
        stringBuilder.append(bin);
        return stringBuilder.toString();
    }

    /**
     * Each letter becomes its 0-based alphabet index in 6 bits: "EN" gives E=4 → "000100" and N=13
     * → "001101", 12 bits in all. A character outside A–Z has index -1, which encode_integer turns
     * into 32 ones.
     */
    private String encode_consentLanguage(String d){
        d = d.toUpperCase();
        final List<String> LanguageChars = new ArrayList<String>(Arrays.asList("A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"));
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0;i<d.length();i++){
            String c = String.valueOf(d.charAt(i));
            stringBuilder.append(encode_integer(LanguageChars.indexOf(c), 6));
        }
        return stringBuilder.toString();
    }

    /**
     * Returns 0 when the vendor list has no vendorListVersion, as with the empty default before
     * any download.
     */
    private int getVendorListVersion(){
        if (m_serverData.has("VendorList")) {
            try {
                JSONObject vendorList = m_serverData.getJSONObject("VendorList");
                return vendorList.getInt("vendorListVersion");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * One bit per purpose number 1–24. A bit is 1 when an ACTIVE purpose of PurposeType IAB has
     * that number as its ExternalReference text; active references "1" and "3" give 101 followed
     * by 21 zeros. Without a VendorList key, or on a JSON error during the scan, the result is the
     * 24-zero default.
     */
    private String getParsedPurposes(){

        List<String> parsedPurposes = new ArrayList<String>();
        String tempPurposes = "000000000000000000000000";
        if (m_serverData.has("VendorList")) {

            try {
                JSONArray vendorListPurposes = m_serverData.getJSONObject("Purposes").getJSONArray("Purposes");
                for(int c=0;c<vendorListPurposes.length();c++){
                    JSONObject p = vendorListPurposes.getJSONObject(c);
                    if (p.getString("TransactionStatus").equalsIgnoreCase("ACTIVE")
                            && p.has("PurposeType") && p.getString("PurposeType").equalsIgnoreCase("IAB")
                            && p.has("ExternalReference")){
                        parsedPurposes.add(p.getString("ExternalReference"));
                    }
                }

                tempPurposes = "";
                for(int i=0;i<24;i++){
                    String id = Integer.toString(i+1);
                    if(parsedPurposes.contains(id))
                        tempPurposes = tempPurposes+"1";
                    else
                        tempPurposes = tempPurposes+"0";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return tempPurposes;
    }

    /**
     * Highest numeric vendor id, or 0 when there are no vendors. A JSON error stops the scan and
     * returns the highest id seen so far.
     */
    private int getMaxVendorID(){

        int vendorID = 0;
        if (m_serverData.has("VendorList")) {
            try {
                JSONObject vendorData = m_serverData.getJSONObject("VendorList");
                JSONArray vendors = new JSONArray(vendorData.getJSONArray("vendors").toString());
                for (int i = 0; i < vendors.length(); i++) {
                    JSONObject v = vendors.getJSONObject(i);
                    int id = v.getInt("id");
                    if (id > vendorID) {
                        vendorID = id;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return vendorID;
    }

    /**
     * Bits for vendor IDs 1 to lastID, with 1 only where the vendor has userDisabled false.
     * Vendors without the flag, disabled ones and gaps in the ID range give 0: lastID 5 with
     * vendors 1 (false), 2 (true) and 5 (false) gives "10001". A JSON error in the scan returns
     * empty text.
     */
    private String getParsedVendors(int lastID){

        List<String> notFilterList = new ArrayList<String>();
        String tempVendors = "";
        if (m_serverData.has("VendorList")) {
            try {

                JSONObject vendorData = m_serverData.getJSONObject("VendorList");
                JSONArray vendors = new JSONArray(vendorData.getJSONArray("vendors").toString());

                for (int i = 0; i < vendors.length(); i++) {

                    JSONObject v = vendors.getJSONObject(i);
                    int id = v.getInt("id");

                    if (v.has("userDisabled")) {
                        if (!Boolean.valueOf(v.getBoolean("userDisabled")))
                            notFilterList.add(Integer.toString(id));
                    }
                }

                for (int i = 0; i < lastID; i++) {
                    String id = Integer.toString(i + 1);
                    if (notFilterList.contains(id))
                        tempVendors = tempVendors + "1";
                    else
                        tempVendors = tempVendors + "0";
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tempVendors;
    }

    /**
     * Builds the upload body from purposes whose status is exactly "ACTIVE" (case-sensitive), each
     * reduced to its Id and the Ids of its exactly-ACTIVE topics. Example: purpose a ACTIVE with
     * topics t1 ACTIVE and t2 empty, plus purpose b empty, gives [{Id:a, Topics:[{Id:t1}]}]. A
     * purpose without Topics is sent without that key, and one raising a JSON error, even inside
     * its topics, is skipped entirely.
     */
    private JSONArray prepareForOneTrust(JSONArray jArray){

        JSONArray returnArray = new JSONArray();

        int jArrayCount = jArray.length();
        for (int i=0; i<jArrayCount; i++) {

            try {

                JSONObject purpose = (JSONObject) jArray.get(i);

                if (purpose.getString("TransactionStatus").contentEquals("ACTIVE")) {

                    JSONObject purpose2Store = new JSONObject();
                    purpose2Store.put("Id", purpose.getString("Id"));
                    JSONArray topicArray = new JSONArray();
                    JSONArray topics = purpose.optJSONArray("Topics");

                    if (topics != null) {

                        int topicCount = topics.length();

                        for (int b = 0; b < topicCount; b++) {
                            JSONObject topic = (JSONObject) topics.get(b);

                            if (topic.getString("TransactionStatus").contentEquals("ACTIVE")) {

                                JSONObject topic2Store = new JSONObject();
                                topic2Store.put("Id", topic.getString("Id"));
                                topicArray.put(topic2Store);
                            }
                        }

                        purpose2Store.put("Topics", topicArray);

                    }

                    returnArray.put(purpose2Store);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return returnArray;
    }


    /**
     * Carries only a message. It is used for failures such as a missing token or missing saved
     * purposes, alongside Volley and JSON exceptions on the same callbacks.
     */
    public class sdkException extends Exception {
        public sdkException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * isSubject is false on request failure, with the Volley error in exception.
     */
    public interface isSubjectCallback {
        void onCheckComplete(Boolean isSubject, Exception exception);
    }

    /**
     * On error, result may be null, an empty object or the current state depending on the caller,
     * so exception has to be checked first.
     */
    public interface DownloadCallback {
        void onDownloadComplete(JSONObject result, Exception exception);
    }

    /**
     * result holds the saved payload on success, or null when the save failed before sending.
     */
    public interface SaveCallback {
        void onSaveComplete(JSONObject result, Exception exception);
    }

}
