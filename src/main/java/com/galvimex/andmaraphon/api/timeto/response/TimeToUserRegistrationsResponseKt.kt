/*
 * Turns a registration response into a UserResult, checking the data before the status code. A
 * non-empty registrations list gives SUCCESS and an empty one gives ERROR_NOT_APP_USER.
 */
@file:JvmName("TimeToUserRegistrationsResponseKt")

package com.galvimex.andmaraphon.api.timeto.response

import com.galvimex.andmaraphon.bo.user.UserResult

val TimeToUserRegistrationsResponse.userResult: UserResult
  get() {

    if (this.data != null && data.registrations?.isNotEmpty() == true) {
      return UserResult.SUCCESS
    }

    // A null registrations list passes both checks and falls through to the status code, so with
    // status 200 the result is ERROR_DEFAULT.
    if (this.data != null && data.registrations?.isEmpty() == true) {
      return UserResult.ERROR_NOT_APP_USER
    }

    // 204 No Content and 404 Not Found mean the user is not registered
    when (this.statusCode) {
      204, 404 -> return UserResult.ERROR_NOT_APP_USER
    }

    return UserResult.ERROR_DEFAULT
  }
