/*
 * Three phases of a challenge, exposed as ChallengeInfo.status.
 */
package com.galvimex.andmaraphon.bo.challenges

enum class ChallengeStatus {
  UPCOMING, ONGOING, FINISHED
}
