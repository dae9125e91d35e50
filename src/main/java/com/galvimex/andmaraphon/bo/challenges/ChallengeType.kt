/*
 * ASOTrophy maps the JSON type "challenge" to CHALLENGE and any other value to AUTO.
 */
package com.galvimex.andmaraphon.bo.challenges

enum class ChallengeType {
  CHALLENGE, AUTO
}
