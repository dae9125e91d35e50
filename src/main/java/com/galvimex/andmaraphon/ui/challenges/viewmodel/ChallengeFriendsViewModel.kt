/*
 * Fetches how the user's friends compare on one challenge and publishes the list through LiveData
 * on the main thread. init starts the request. A new call cancels the previous one through the
 * shared remoteDisposable. Errors are only logged, and loading status follows the request through
 * addLoadingStatusHandling.
 */
package com.galvimex.andmaraphon.ui.challenges.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.statistic.StatsHolder

import io.reactivex.android.schedulers.AndroidSchedulers

class ChallengeFriendsViewModel : BaseDataViewModel() {

    val friendsComparisonsLiveData = MutableLiveData<List<StatsHolder>>()

    fun init(challengeId: String) {
        loadFriendsComparisons(challengeId)
    }

    private fun loadFriendsComparisons(challengeId: String) {
        // Disposing first means only the latest challenge's comparisons can reach the LiveData.
        remoteDisposable?.dispose()

        val source = ProjectApi.asoApiManager
            .getFriendsComparisonsByChallenge(challengeId)
            .observeOn(AndroidSchedulers.mainThread())

        val flowable = source.addLoadingStatusHandling()
        val disposable = flowable.subscribe({comparisons ->
            friendsComparisonsLiveData.value = comparisons
        }, {
            Log.e("ChallengeComparison", "error getting friends comparisons", it)
        })

        remoteDisposable = disposable
    }
}
