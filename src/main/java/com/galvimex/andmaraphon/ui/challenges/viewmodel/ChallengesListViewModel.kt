/*
 * Holds the home list state as LiveData: challenges and trophies fetched from the API, confirmed
 * badge card ids read from preferences, and connected sport apps from the repository. loadData
 * runs both fetches on each call and cancels the previous pair first. sendParticipateInChallenge
 * stores a cached completion that the next challenges fetch waits on. init only triggers a remote
 * sport app sync, and the repository LiveData carries its result to appsConnected.
 */
package com.galvimex.andmaraphon.ui.challenges.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galvimex.andmaraphon.abstracts.viewmodel.BaseAndroidViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.badges.Trophy
import com.galvimex.andmaraphon.bo.challenges.ChallengeInfo
import com.galvimex.andmaraphon.bo.sportapps.ConnectedSportApp
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.SportsAppAddedRepository
import com.galvimex.andmaraphon.utils.PreferenceUtils

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Home list: the challenges (ongoing, upcoming, finished), the user's trophies for the "badge
 * obtained" cards and the ids of the cards already confirmed.
 */
class ChallengesListViewModel(application: Application) : BaseAndroidViewModel(application) {

    val challenges = MutableLiveData<List<ChallengeInfo>>()
    val badges = MutableLiveData<List<Trophy>>()
    val badgesObtainedSeen: LiveData<Set<String>> =
        PreferenceUtils.stringSetLiveData(PreferenceUtils.OBTAINED_BADGES_SEEN, emptySet())

    private val sportAppsRepository = SportsAppAddedRepository(application, AppDatabase.instance.userDao())
    val appsConnected: LiveData<List<ConnectedSportApp>> = sportAppsRepository.sportAppsAddedLiveData
    /**
     * Read once, on first use; an account without an id yields the empty string, which makes init
     * skip the remote sync.
     */
    val userId by lazy {
        with(ProjectApi.accountRepository) {
            userId ?: ""
        }
    }

    /**
     * Starts as an already completed Completable, so the first loadData fetches challenges at
     * once; each sendParticipateInChallenge replaces it.
     */
    private var participation = Completable.complete()

    companion object {
        const val TAG = "ChallengesList"
    }

    /**
     * Syncs the connected sport apps with the server once, so hasAppsConnected() also knows the
     * apps connected on another device or before this login.
     */
    fun init() {
        if (userId.isNotEmpty()) {
            sportAppsRepository.getRemoteSportApps(userId)
                .subscribe({ }, { Log.e(TAG, "error loading sport apps", it) })
        }
    }

    /**
     * Only the challenges drive the loading status; a trophies error only drops the cards.
     */
    fun loadData() {
        // Cancels the fetches of an earlier call so a late answer can't overwrite newer values.
        remoteDisposable?.dispose()

        // After the last participation sent has been answered, so the list shows it.
        val challengesDisposable = participation.andThen(ProjectApi.asoApiManager.getHomeChallenges())
            .observeOn(AndroidSchedulers.mainThread())
            .addLoadingStatusHandling()
            .subscribe({
                challenges.value = it
            }, {
                Log.e(TAG, "error loading challenges", it)
            })

        // Runs alongside the challenges fetch and doesn't wait for participation.
        val badgesDisposable = ProjectApi.asoApiManager.getTrophies(null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                badges.value = it
            }, {
                Log.e(TAG, "error loading trophies", it)
            })

        // Kept together so the next loadData can cancel both at once.
        remoteDisposable = CompositeDisposable(challengesDisposable, badgesDisposable)
    }

    fun sendParticipateInChallenge(userId: String, challengeId: Long) {
        // Errors are logged and turned into completion, so a failed send never blocks the
        // challenges fetch chained after it; cache() shares the single request between this
        // subscribe and any later andThen.
        participation = ProjectApi.asoApiManager.sendParticipateInChallenge(userId, challengeId)
            .ignoreElement()
            .doOnError { Log.e(TAG, "error sending participate", it) }
            .onErrorComplete()
            .cache()
        // Subscribes at once so the request is sent even if loadData is never called; a later
        // andThen reuses the cached result instead of sending again.
        participation.subscribe()
    }

    /**
     * Reports false until the repository LiveData has emitted a list.
     */
    fun hasAppsConnected() = appsConnected.value?.isNotEmpty() ?: false

    fun setObtainedBadgeSeen(id: String) {
        PreferenceUtils.addSeenBadge(id)
    }
}
