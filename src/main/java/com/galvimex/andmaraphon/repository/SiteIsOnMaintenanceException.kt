/*
 * Login failure used when the site is under maintenance.
 */
package com.galvimex.andmaraphon.repository

class SiteIsOnMaintenanceException(cause: Throwable) : LoginException(cause)
