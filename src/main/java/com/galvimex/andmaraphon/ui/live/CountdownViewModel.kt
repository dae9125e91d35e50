/*
 * Drives the countdown. startTimer posts the time left once right away, then every second on the
 * main thread, until the target passes; it then posts expiry and stops the ticker.
 */
package com.galvimex.andmaraphon.ui.live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class CountdownViewModel : ViewModel() {

    private var disposable: Disposable? = null
    val timeLeftLiveData: MutableLiveData<Long> = MutableLiveData()
    val timeExpiredLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun startTimer(timeToGoTo: Long) {
        // Fills the view without waiting a second. If the time has already passed, disposable is
        // not yet assigned, so the interval stops on its first tick.
        handleTime(timeToGoTo)
        disposable = Observable
            .interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleTime(timeToGoTo)
            }, {
                // errors are ignored
            })
    }

    private fun handleTime(timeToGoTo: Long) {
        val timeLeft = timeToGoTo - System.currentTimeMillis()
        if (timeLeft > 0) {
            timeLeftLiveData.value = timeLeft
        } else {
            timeExpiredLiveData.value = true
            disposable?.dispose()
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }
}
