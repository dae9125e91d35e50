/*
 * Common view of a trophy, implemented by ASOTrophy and extended by ChallengeInfo. ASOTrophy gives
 * obtentionDate in epoch milliseconds.
 */
package com.galvimex.andmaraphon.bo.badges

import com.galvimex.andmaraphon.bo.challenges.ChallengeType
import java.io.Serializable

interface Trophy : Serializable {
  val id: Long
  val iconUrl: String?
  val title: String
  val description: String
  val obtentionDate: Long
  val isFinishedByUser: Boolean
  val challengeType: ChallengeType
  val hashTag: String?
}
