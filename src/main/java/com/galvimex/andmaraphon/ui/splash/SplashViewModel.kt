/*
 * Runs the splash screen's startup work and reports its outcome to SplashActivity. init starts two
 * independent requests. The first loads the init configuration, held back until the splash
 * interval has passed. The second refreshes devices, at most once every 15 minutes. finishLiveData
 * tells the activity when the configuration step ends, and the activity reads userLiveData and
 * mustShowTutorial to choose the next screen.
 */
package com.galvimex.andmaraphon.ui.splash

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.PreferenceUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

class SplashViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * 15 × 60 × 1000 = 900000 ms.
         */
        private const val FORCE_REFRESH_PERIOD = 15 * 60 * 1000L
    }

    val finishLiveData = MutableLiveData<Boolean>()
    val userLiveData: LiveData<User> = ProjectApi.accountRepository.userLiveData
    /**
     * This value is read once, when the view model is created.
     */
    val mustShowTutorial: Boolean = PreferenceUtils.mustShowTutorial()

    fun init() {
        loadInit()
        forceRefreshDevices()
    }

    private fun loadInit() {
        // zip waits for both sources. A config reply after 1 s still completes at 4 s, and a reply
        // after 5 s completes at about 5 s. Before the config is emitted, its yearId goes to
        // clearUserAfterUpdateIfNeeded, and that completion is awaited.
        Single.zip(
                Single.timer(SplashActivity.SPLASH_INTERVAL_IN_MILLIS, TimeUnit.MILLISECONDS),
                ProjectApi.initApiManager.getInitConfig(SplashActivity.SPLASH_INTERVAL_IN_MILLIS)
                        .flatMap { AppUtils.clearUserAfterUpdateIfNeeded(it.asoApi?.yearId).andThen(Single.just(it)) },
                BiFunction { _: Long, initConfig: InitConfig -> initConfig }
        ).observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { finishLiveData.value = true }
                .subscribe({ }
                        , { Log.e("SplashViewModel", "error getting init", it) }
                )
    }

    private fun forceRefreshDevices() {
        // The timestamp is saved before the request is made, so a failed refresh is not retried
        // for another 15 minutes.
        if (System.currentTimeMillis() - PreferenceUtils.getForceRefreshSportDataTime() > FORCE_REFRESH_PERIOD) {
            PreferenceUtils.setForceRefreshSportDataTime(System.currentTimeMillis())
            ProjectApi.asoApiManager.forceRefreshDevices().subscribe({ }
                    , { Log.e("SplashViewModel", "error getting init", it) }
            )
        }
    }

}
