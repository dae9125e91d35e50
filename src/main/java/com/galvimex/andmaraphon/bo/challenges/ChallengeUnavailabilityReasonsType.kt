/*
 * Values collected in ChallengeInfo.challengeUnavailabilityReasons, so several can apply together.
 */
package com.galvimex.andmaraphon.bo.challenges

enum class ChallengeUnavailabilityReasonsType {
  SEX, AGE, SAS, TRIAL_REGISTERED
}
