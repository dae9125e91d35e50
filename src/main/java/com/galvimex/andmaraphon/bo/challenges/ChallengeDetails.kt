/*
 * A ChallengeInfo that also has a non-null description and one media item.
 */
package com.galvimex.andmaraphon.bo.challenges

import java.io.Serializable

interface ChallengeDetails : ChallengeInfo, Serializable {
  override val description: String
  val mediaType: MediaType
  val mediaUrl: String?
}
