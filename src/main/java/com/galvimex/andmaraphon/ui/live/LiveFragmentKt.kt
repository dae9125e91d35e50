/*
 * Constants for the live fragment's app checks, permission request, and log tag.
 */
package com.galvimex.andmaraphon.ui.live

const val MARATHON_APP = "marathon"

const val SEMI_MARATHON_APP = "semimarathon"

const val LOCATION_PERMISSION_RC = 33

const val TAG = "LiveFragment"
