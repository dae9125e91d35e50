/*
 * Goal kinds of a challenge, exposed through ChallengeInfo.challengeCategory.
 */
package com.galvimex.andmaraphon.bo.challenges

enum class ChallengeCategory {
  DISTANCE, TIME, ELEVATION, DEFAULT
}
