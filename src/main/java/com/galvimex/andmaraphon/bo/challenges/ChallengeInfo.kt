/*
 * Describes a challenge as a Trophy that also carries schedule, goal, progress, reward and
 * participation data. The overrides only restate Trophy members with the same types. Unit suffixes
 * in the names show their scale: meters for M and milliseconds for Ms.
 */
package com.galvimex.andmaraphon.bo.challenges

import com.galvimex.andmaraphon.bo.badges.Trophy
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.bo.statistic.Statistic
import java.io.Serializable

interface ChallengeInfo : Serializable, Trophy {
  val partnerUrl: String?
  override val iconUrl: String?
  override val id: Long
  override val title: String
  val subtitle: String?
  val status: ChallengeStatus
  val dateStart: Long
  val dateFinish: Long
  val challengeCategory: ChallengeCategory
  val metersRunByUser: Long
  val msRunByUser: Long
  /**
   * Each goal uses its own type: distance is an Int in meters, time is a Long in milliseconds and
   * elevation is a Float in meters.
   */
  val distanceToGoM: Int
  val timeToGoMs: Long
  val elevationToGoM: Float
  override val challengeType: ChallengeType
  val participants: Int?
  val finishers: Int?
  val sport: SportType?
  val finisherGift: Gift?
  val winnerGift: Gift?
  val statistic: Statistic?
  val cumulated: Boolean
  /**
   * Non-null list, so several reasons can be reported together.
   */
  val challengeUnavailabilityReasons: List<ChallengeUnavailabilityReasonsType>
  override val isFinishedByUser: Boolean
  override val hashTag: String?
  val isUserParticipating: Boolean
}
