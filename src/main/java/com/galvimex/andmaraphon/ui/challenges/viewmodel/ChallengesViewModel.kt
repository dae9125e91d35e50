/*
 * Asks the login repository to refresh the user's trial status, except in the flavor for which
 * AppUtils.isRiyadFlavor returns true. The resulting value is only logged.
 */
package com.galvimex.andmaraphon.ui.challenges.viewmodel

import android.util.Log

import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.repository.LoginRepository
import com.galvimex.andmaraphon.utils.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers

class ChallengesViewModel : BaseDataViewModel() {

    private val loginRepository = LoginRepository()

    fun checkUserTrialStatus() {
        if(!AppUtils.isRiyadFlavor()) {
            // Reusing remoteDisposable cancels any earlier check still running, so repeated calls
            // keep a single subscription.
            remoteDisposable?.dispose()
            remoteDisposable = (loginRepository.checkTrialStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { booleanValue, throwable ->
                    Log.i("ChallengesViewModel", "trial status updated value: $booleanValue")
                })
        }
    }
}
