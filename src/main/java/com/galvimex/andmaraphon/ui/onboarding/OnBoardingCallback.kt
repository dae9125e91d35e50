/*
 * Callbacks that onboarding screens use to ask for a button refresh and to report a language
 * change.
 */
package com.galvimex.andmaraphon.ui.onboarding

interface OnBoardingCallback {
    fun updateButtonsState()
    fun onLangUpdated()
}
