/*
 * Gson model of a badge or challenge trophy that maps nullable JSON fields onto the Trophy
 * contract with fixed defaults. A null id becomes 0 and a missing obtained flag counts as not
 * finished. The date string is parsed into epoch milliseconds through a UTC formatter shared by
 * all instances.
 */
package com.galvimex.andmaraphon.bo.badges

import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.bo.challenges.ChallengeType
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ASOTrophy(
  @SerializedName("badge_url") private val badgeUrl: String? = null,
  @SerializedName("challenge_id") private val chalId: Long? = null,
  @SerializedName("obtained") private val obtained: Boolean? = null,
  @SerializedName("obtention_date") private val obtentionDateStr: String? = null,
  @SerializedName("name") override val title: String = "",
  @SerializedName("description") override val description: String = "",
  @SerializedName("type") private val typeStr: String? = null
) : Trophy {

  /**
   * Parsed once, on first access. A null string or one that does not match the pattern throws, and
   * the result is then 0L.
   */
  override val obtentionDate by lazy {
    try {
      dateFormat.parse(obtentionDateStr).time
    } catch (e: Exception) {
      0L
    }
  }
  override val id get() = chalId ?: 0L
  override val iconUrl get() = badgeUrl

  override val isFinishedByUser get() = obtained == true
  /**
   * Only the exact string "challenge" gives CHALLENGE, so "badge", null or any other value gives
   * AUTO.
   */
  override val challengeType
    get() = if (typeStr == TYPE_CHALLENGE) ChallengeType.CHALLENGE else ChallengeType.AUTO
  override val hashTag: String? get() = null

  companion object {
    val TYPE_BADGE = "badge"
    val TYPE_CHALLENGE = "challenge"
    /**
     * The trailing Z is a literal and the milliseconds are required, so a timestamp written
     * without ".SSS" fails to parse and gives 0L.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
      .apply { timeZone = TimeZone.getTimeZone("UTC") }
  }
}
