/*
 * Outcomes that a user operation can report, from SUCCESS through errors for authentication,
 * payment, company code and password.
 */
package com.galvimex.andmaraphon.bo.user

enum class UserResult {
    SUCCESS,
    ERROR_AUTHENTICATION_PROBLEM,
    ERROR_NOT_PAID,
    ERROR_NOT_APP_USER,
    ERROR_DEFAULT,
    ERROR_TERM_CHANGED,
    ERROR_SITE_MAINTENANCE,
    ERROR_INVALID_COMPANY_CODE,
    ERROR_WEAK_PASSWORD,
    INVALID_DATA,
    EMAIL_IN_USE
}
