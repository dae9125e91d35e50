/*
 * Lets each onboarding page choose which navigation buttons appear and optionally consume next or
 * back clicks; by default nothing is intercepted.
 */
package com.galvimex.andmaraphon.ui.onboarding

interface OnBoardingFragment {
    fun shouldShowNextButton() : Boolean
    fun shouldShowBackButton() : Boolean
    fun shouldShowExitButton() : Boolean
    fun shouldShowLiveButton() : Boolean
    fun onInterceptPrevClick() : Boolean = false
    fun onInterceptNextClick() : Boolean = false
    fun onNextClick() {}
    fun onPrevClick() {}
}
