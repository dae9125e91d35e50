/*
 * Kind of media at ChallengeDetails.mediaUrl, with NONE as a fourth value.
 */
package com.galvimex.andmaraphon.bo.challenges

enum class MediaType {
  IMAGE, YOUTUBE, DAILYMOTION, NONE
}
