/*
 * Loads a user's trophies and turns them into a flat list of section headers and items for a
 * badges screen. `init` stores whose page it is and triggers `loadBadges`, which writes the
 * response into `challenges`. `adapterData` recomputes its list on every change to `challenges`.
 * The `isMyPage` flag is shared state: it picks the request endpoint and decides which automatic
 * badges appear. Seen badges are recorded through `PreferenceUtils`.
 */
package com.galvimex.andmaraphon.ui.profile.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.badges.Trophy
import com.galvimex.andmaraphon.bo.challenges.ChallengeType
import com.galvimex.andmaraphon.ui.profile.fragment.BadgesFragment
import com.galvimex.andmaraphon.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class BadgesListViewModel : BaseDataViewModel() {

    private var userId: String? = null
    var isMyPage = true

    val challenges = MutableLiveData<List<Trophy>>()

    /**
     * Exposes the string set stored under the "obtained_badges_seen" preference key, starting from
     * an empty set when nothing is stored.
     */
    val badgesObtainedSeen = PreferenceUtils.stringSetLiveData("obtained_badges_seen", emptySet())

    /**
     * Each non-empty section adds two entries: a `ChallengeType` header, then one item wrapping
     * that section's trophies. For example, three AUTO trophies with one finished, on a friend's
     * page, give [AUTO, BadgesAdapterItem(1 trophy)].
     */
    val adapterData = Transformations.map(challenges) { challenges ->
        val adapterData: ArrayList<Any> = ArrayList()

        // Trophies whose type is neither AUTO nor CHALLENGE are grouped but never read, so they
        // are dropped.
        val groups = challenges?.groupBy { it.challengeType }
        groups?.let {
            it[ChallengeType.AUTO]?.let { auto ->
                // on another user's page only the badges already earned are shown
                val visible = if (isMyPage) auto else auto.filter { it.isFinishedByUser }
                if (visible.isNotEmpty()) {
                    adapterData.add(ChallengeType.AUTO)
                    adapterData.add(BadgesFragment.BadgesAdapterItem(visible))
                }
            }
            // Unlike AUTO, challenges are limited to finished ones even on the user's own page.
            it[ChallengeType.CHALLENGE]?.apply {
                val challenges = this.filter { it.isFinishedByUser }
                if (challenges.isNotEmpty()) {
                    adapterData.add(ChallengeType.CHALLENGE)
                    adapterData.add(BadgesFragment.ChallengesAdapterItem(challenges))
                }
            }
        }
        adapterData
    }

    companion object {
    }

    /**
     * Both fields must be set before `loadBadges`, because it reads them to choose the endpoint.
     */
    fun init(isMyPage: Boolean, userId: String?) {
        this.userId = userId
        this.isMyPage = isMyPage
        loadBadges()
    }

    fun loadBadges() {
        val request = (if (isMyPage) ProjectApi.asoApiManager.getTrophies(userId)
        else ProjectApi.asoApiManager.getFriendBadges(userId))
                .observeOn(AndroidSchedulers.mainThread())

        // On error, `challenges` keeps its previous value and the failure is only logged.
        remoteDisposable = request.addLoadingStatusHandling().subscribe({ response ->
            challenges.value = response
        }, { error -> Log.e("ViewModel", "error receiving response", error) })
    }

    fun setObtainedBadgeSeen(id: String) {
        PreferenceUtils.addSeenBadge(id)
    }
}
