package com.galvimex.andmaraphon.api.timeto

import com.galvimex.andmaraphon.api.timeto.response.PersonRegistrationsResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call is a Single that emits once, so callers map the Response status themselves instead of
 * relying on an error for non-2xx codes.
 */
interface TimeToService {

  // Returning Response here because server responds 204 when users are not registered to the app
  @GET("/rest/endurance-external-rest-api/person/{personId}/registrations")
  fun getPersonRegistrations(@Path("personId") personId: String,
                             @Query("agencyId") agencyId: String,
                             @Query("eventId") eventId: String?): Single<Response<PersonRegistrationsResponse>>
}
