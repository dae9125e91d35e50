/*
 * Stores notification on/off choices in preferences and mirrors them as OneSignal tags on the
 * device. setEnabled writes the preference and, for keys found in tagsMap, sends the matching tag.
 * initTags observes the signed-in user. When there is a user, it pushes a user-id tag plus every
 * mapped preference. When the user is null, it deletes all tags stored for the device. Every
 * preference defaults to enabled.
 */
package com.galvimex.andmaraphon.utils

import android.util.Log
import com.galvimex.andmaraphon.api.ProjectApi
import com.onesignal.OneSignal
import org.json.JSONObject

object NotificationUtils {

    const val TAG_USERID = "tag_"
    const val TAG_SPORT_APP_FORMAT = "tag_%s"

    const val KEY_FRIENDS = "notification_key_friends"
    const val TAG_FRIENDS = "tag_friends"
    const val KEY_CHALLENGES = "notification_key_challenges"
    const val TAG_CHALLENGES = "tag_challenges"

    /**
     * Links each preference key to the OneSignal tag it drives. setEnabled stores keys that are
     * missing here but sends no tag for them.
     */
    val tagsMap = mapOf(
        KEY_FRIENDS to TAG_FRIENDS,
        KEY_CHALLENGES to TAG_CHALLENGES
    )

    fun isEnabled(key: String) = PreferenceUtils.isNotificationEnabled(key, getDefaultValue(key))

    fun setEnabled(key: String, value: Boolean) {
        PreferenceUtils.setNotificationEnabled(key, value)
        tagsMap[key]?.let { OneSignal.sendTag(it, value.toString()) }
        Log.d("OneSignal", "${ if (value) "Enabled" else "Disabled" } tag \"$key\"}")
    }

    /**
     * The formatted tag_<id> string becomes the preference key. It is not in tagsMap, so
     * setEnabled only stores it and sends no OneSignal tag.
     */
    fun setEnabledSportAppTag(sportAppId: String, value: Boolean) {
        setEnabled(String.format(TAG_SPORT_APP_FORMAT, sportAppId), value)
    }

    /**
     * The observer runs for each user value that userLiveData emits, including null. Any exception
     * thrown while building or sending tags is caught and ignored inside the observer.
     */
    fun initTags() {
        ProjectApi.accountRepository.userLiveData.observeForever { userBO ->
            try {
                val tags = JSONObject()

                if (userBO != null) {
                    // A tag named tag_ followed by the user id, set to true, ties this device to
                    // that user.
                    tags.put(TAG_USERID + userBO.userId, true)

                    for ((key, tag) in tagsMap) {
                        tags.put(tag, isEnabled(key))
                    }

                    OneSignal.sendTags(tags)
                } else {
                    // No user: remove every tag currently stored for this device
                    OneSignal.getTags(object : OneSignal.GetTagsHandler {
                        override fun tagsAvailable(tags: JSONObject?) {
                            // Collects every key that OneSignal returns. If tags is null, the list
                            // stays empty and deleteTags receives an empty list.
                            val keysToRemove: MutableList<String> = ArrayList()
                            val keys: Iterator<String>? = tags?.keys()
                            while (keys?.hasNext() == true) {
                                val key = keys.next()
                                keysToRemove.add(key)
                            }
                            OneSignal.deleteTags(keysToRemove)
                        }
                    })
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Every key is treated as enabled until the user turns it off.
     */
    private fun getDefaultValue(key: String): Boolean {
        return true
    }

}
