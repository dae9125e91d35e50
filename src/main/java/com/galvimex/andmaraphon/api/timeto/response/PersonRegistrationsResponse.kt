/*
 * Gson model for the registrations endpoint, whose items list is nullable and may be absent.
 */
package com.galvimex.andmaraphon.api.timeto.response

import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.bo.user.TimeToPersonRegistrations

class PersonRegistrationsResponse(
  @SerializedName("items")
  val items: List<TimeToPersonRegistrations>?
)
