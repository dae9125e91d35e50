package com.galvimex.andmaraphon.ui.live

private const val MARATHON_APP = "marathon"

private const val SEMI_MARATHON_APP = "semimarathon"

/**
 * onRequestPermissionsResult uses this code to pick out the location permission result.
 */
private const val LOCATION_PERMISSION_RC = 33

private const val TAG = "LiveFragment"
