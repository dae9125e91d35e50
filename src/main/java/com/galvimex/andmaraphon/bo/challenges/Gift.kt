/*
 * Reward used for ChallengeInfo finisherGift and winnerGift. Every field is nullable.
 */
package com.galvimex.andmaraphon.bo.challenges

import java.io.Serializable

interface Gift : Serializable {
  val imageUrl: String?
  val name: String?
  val url: String?
  val winners: String?
}
