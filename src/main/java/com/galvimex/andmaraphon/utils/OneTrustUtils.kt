/*
 * Connects the app to the OneTrust consent SDK, using the device's ANDROID_ID as the data subject
 * id. initOneTrust must run first, because it stores the application context that every later call
 * reads through appContext. updatePurposes turns named flags into ACTIVE or WITHDRAWN statuses. It
 * then fetches the subject's current purposes, overrides those whose label matches, and saves the
 * whole list back. Both the fetch and the save run through SDK callbacks. A fetch error ends the
 * chain without saving anything.
 */
package com.galvimex.andmaraphon.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.gson.Gson
import com.galvimex.andmaraphon.OneTrust
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.onetrust.Purpose
import com.galvimex.andmaraphon.bo.onetrust.PurposesResponse
import org.json.JSONArray

object OneTrustUtils {
    const val PURPOSE_CHALLENGE_NOTIFICATION = "Challenge_notification"
    const val PURPOSE_FRIENDS_NOTIFICATION = "Friends_notification"
    const val PURPOSE_PROFILE_PRIVACY = "Profile_privacy"
    const val PURPOSE_CGU = "CGU"

    const val STATUS_WITHDRAWN = "WITHDRAWN"
    const val STATUS_ACTIVE = "ACTIVE"

    /**
     * Set in initOneTrust. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    private val GSON = Gson()

    fun initOneTrust(context: Context) {
        appContext = context.applicationContext
        val preferenceCenterId = appContext.getString(R.string.one_trust_preference_center_id)

        // An empty id from resources stops start-up with IllegalArgumentException before any SDK
        // call is made.
        require(preferenceCenterId.isNotEmpty()) { "OneTrust preference center id isn't set." }

        try {
            val schemaUrl = appContext.getString(R.string.one_trust_preference_center_schema_url, preferenceCenterId)
            val dataSubjectUrl = appContext.getString(R.string.one_trust_data_subject_url, preferenceCenterId)
            val organizationId = appContext.getString(R.string.one_trust_organization_id)
            val authorizationUrl = appContext.getString(R.string.one_trust_authorization_url)
            val vendorListId = appContext.getString(R.string.one_trust_vendor_list_id)
            val uuid = getUuid(context)
            // The result callback ignores both of its arguments. Only a thrown sdkException is
            // caught, and its stack trace is printed.
            OneTrust.initWithKeys(preferenceCenterId, organizationId, schemaUrl, dataSubjectUrl, authorizationUrl, vendorListId, uuid, false, false, appContext) { _, _ -> }
        } catch (e: OneTrust.sdkException) {
            e.printStackTrace()
        }
    }

    /**
     * Each pair holds a base purpose name and whether it is on. The name gets the resource suffix
     * appended, so ("CGU", true) becomes CGU_<suffix> mapped to ACTIVE.
     */
    fun updatePurposes(vararg pairs: Pair<String, Boolean>) {
        val mappedPurposeNames: MutableMap<String, String> = mutableMapOf()

        pairs.forEach {
            // If the same name appears more than once, the last status given wins.
            mappedPurposeNames[buildName(it.first)] = if (it.second) STATUS_ACTIVE else STATUS_WITHDRAWN
        }

        loadPurposes {
            // Purposes not named in pairs are passed through unchanged, so the save carries the
            // subject's full purpose list.
            val list = it.map { purpose ->
                val purposeStatus = mappedPurposeNames[purpose.label]
                if (purposeStatus != null) {
                    purpose.copy(transactionStatus = purposeStatus)
                } else {
                    purpose
                }
            }

            // Resolves to the private list overload, not this vararg one. Its save callback
            // ignores both of its arguments.
            updatePurposes(list) { _, _ ->  }
        }
    }

    private fun buildName(name: String) = name + "_${appContext.getString(R.string.one_trust_purpose_name_suffix)}"

    private fun loadPurposes(completion: ((List<Purpose>) -> Unit)? = null) {
        val uuid = getUuid(appContext)

        OneTrust.getInstance().getPurposesForDataSubjectID(uuid) { result, error ->
            if (error != null) return@getPurposesForDataSubjectID
            // The SDK result is parsed again from its string form into PurposesResponse. A null
            // purposes list becomes an empty list, so the completion still runs.
            val response = GSON.fromJson(result.toString(), PurposesResponse::class.java)
            completion?.invoke(response.purposes ?: listOf())
        }
    }

    private fun updatePurposes(purposes: List<Purpose>, listener: OneTrust.SaveCallback) {
        val uuid = getUuid(appContext)

        // Gson serializes the purposes, and the resulting text is wrapped in the JSONArray that
        // the SDK save call takes.
        OneTrust.getInstance().savePurposesForDataSubjectID(JSONArray(GSON.toJson(purposes)), uuid, listener)
    }

    fun getSubjectId(): String {
        return getUuid(appContext)
    }

    @SuppressLint("HardwareIds")
    private fun getUuid(context: Context): String {
        // ANDROID_ID serves as the subject id, so it stays the same across sign-ins on the same
        // device.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
