/*
 * Pairs optional registration data with the HTTP status code it came with.
 */
package com.galvimex.andmaraphon.api.timeto.response

import com.galvimex.andmaraphon.bo.user.TimeToPersonRegistrations

class TimeToUserRegistrationsResponse(val data: TimeToPersonRegistrations?, val statusCode: Int)
