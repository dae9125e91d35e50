/*
 * Loads and exposes the data a challenge details screen observes: the user's statistics, the
 * challenge itself, and the connected sport apps read from the local database through a
 * repository. Calling init with a challenge id starts both network requests. Results are delivered
 * on the main thread into LiveData, and failures are only logged.
 */
package com.galvimex.andmaraphon.ui.challenges.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galvimex.andmaraphon.abstracts.viewmodel.BaseAndroidViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails
import com.galvimex.andmaraphon.bo.sportapps.ConnectedSportApp
import com.galvimex.andmaraphon.bo.statistic.Statistic
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.SportsAppAddedRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ChallengeDetailsViewModel(application: Application) : BaseAndroidViewModel(application) {

    val statistic = MutableLiveData<Statistic>()
    val challenge = MutableLiveData<ChallengeDetails>()
    private var statisticDisposable: Disposable? = null
    private val sportAppsRepository = SportsAppAddedRepository(application, AppDatabase.instance.userDao())
    val appsConnected: LiveData<List<ConnectedSportApp>> = sportAppsRepository.sportAppsAddedLiveData
    /**
     * Computed once, on first access. A missing account id becomes an empty string and is not read
     * again later.
     */
    val userId by lazy {
        with(ProjectApi.accountRepository){
            userId ?: ""
        }
    }


    companion object {
        val TAG = "ChallengesDetails"
    }

    fun init(challengeId: String) {
        // The stats request keeps its own disposable, so loading the challenge does not cancel it.
        loadStatistic()
        loadChallenges(challengeId)
    }

    fun loadStatistic() {
        // Disposing the previous subscription first means repeated calls keep only the latest
        // request alive, so an older response cannot overwrite a newer one.
        statisticDisposable?.dispose()
        val disposable = ProjectApi.asoApiManager.getUserStats()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                statistic.value = it
            }, {
                Log.e("StatisticViewModel", "error loading stats", it)
            })

        statisticDisposable = disposable
    }

    fun loadChallenges(challengeId: String) {
        // Uses the base class's remoteDisposable, so a second call drops the earlier challenge
        // request.
        remoteDisposable?.dispose()

        val source = ProjectApi
            .asoApiManager
            .getChallengeDetails(challengeId)
            .observeOn(AndroidSchedulers.mainThread())

        // Loading-status handling is applied only here and not to the statistics request.
        val disposable = source.addLoadingStatusHandling()
            .subscribe({
                challenge.value = it
            }, {
                Log.e(TAG, "error receiving response", it)
            })
        remoteDisposable = disposable
    }

    fun sendParticipateInChallenge(userId: String, challengeId: Long) {
        ProjectApi.asoApiManager.sendParticipateInChallenge(userId, challengeId)
                .subscribe({
                }, {
                    Log.e(TAG, "error sending participate", it)
                })
    }

    /**
     * Returns false both while the repository LiveData has no value yet and when the list is
     * empty. For example, null gives false, an empty list gives false, and one app gives true.
     */
    fun hasAppsConnected() = appsConnected.value?.isNotEmpty() ?: false

    override fun onCleared() {
        // statisticDisposable is disposed here because it is kept in this class rather than in
        // remoteDisposable.
        statisticDisposable?.dispose()
        super.onCleared()
    }
}
