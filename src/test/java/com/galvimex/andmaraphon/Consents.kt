/*
 * Test helper for the consent SDK. start initialises it as the app does and polls until it reports
 * purposes. held asks the consent server over HTTP what it stores for this device's subject id:
 * first a token request signed with an HS256 JWT, then the subject lookup with that token as a
 * bearer.
 */
package com.galvimex.andmaraphon

import com.galvimex.andmaraphon.utils.OneTrustUtils
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.security.Keys
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/** The device's consents: the consent SDK as the app starts it, and what the consent stand-in holds. */
object Consents {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Starts the consent SDK as the app's start does, now that the stand-ins are up (Robolectric
     * creates the app before a test starts them), and waits until it has loaded the purposes.
     */
    fun start() {
        OneTrustUtils.initOneTrust(app)
        TestSupport.waitUntil {
            var loaded = false
            // The callback sets loaded, and waitUntil repeats the request until a reply holds a
            // Purposes key.
            OneTrust.getInstance().getPurposesForDataSubjectID(null) { result, _ -> loaded = result.has("Purposes") }
            loaded
        }
    }

    /** Purpose label -> status, as the consent stand-in holds them for this device's data subject. */
    fun held(): Map<String, String> {
        val id = OneTrustUtils.getSubjectId()
        val center = app.getString(R.string.one_trust_preference_center_id)
        // The HMAC key is the UTF-8 bytes of the organization id string. hmacShaKeyFor rejects
        // keys shorter than 256 bits.
        val key = Keys.hmacShaKeyFor(app.getString(R.string.one_trust_organization_id).toByteArray())
        val jwt = Jwts.builder().claim("identifier", id).signWith(key, SignatureAlgorithm.HS256).compact()
        // A GET with the given headers. A 4xx or 5xx status makes inputStream throw, which fails
        // the test.
        fun get(url: String, vararg headers: Pair<String, String>) = (URL(url).openConnection() as HttpURLConnection).run {
            headers.forEach { setRequestProperty(it.first, it.second) }
            inputStream.use { JSONObject(it.reader().readText()) }
        }
        val token = get(app.getString(R.string.one_trust_authorization_url), "Signature" to jwt, "PreferenceCenterId" to center)
        val purposes = get(app.getString(R.string.one_trust_data_subject_url, center),
            "Authorization" to "Bearer " + token.getString("access_token"), "identifier" to id).getJSONArray("Purposes")
        // One entry per purpose, e.g. {"Label":"Marketing","TransactionStatus":"CONFIRMED"} gives
        // Marketing -> CONFIRMED. A repeated label keeps its last status.
        return (0 until purposes.length()).map { purposes.getJSONObject(it) }.associate { it.getString("Label") to it.getString("TransactionStatus") }
    }
}
