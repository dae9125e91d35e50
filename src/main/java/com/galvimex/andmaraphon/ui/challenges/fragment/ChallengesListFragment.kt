package com.galvimex.andmaraphon.ui.challenges.fragment

/**
 * Request code shared across the challenges screens for challenge details results.
 */
const val CHALLENGE_DETAILS_REQUEST_CODE = 111
