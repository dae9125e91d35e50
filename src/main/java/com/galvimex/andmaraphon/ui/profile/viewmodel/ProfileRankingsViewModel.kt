/*
 * Drives the profile rankings screen. It keeps one selected ranking type (individual in group,
 * group or individual) and one metric filter, loads the matching ranking list and turns it into
 * sorted, numbered adapter cells. Both selectType and the filter setter go through loadData.
 * loadData cancels the previous request, shows the cached list for that type if it is non-empty,
 * then fetches from ProjectApi, stores the result and redraws. updateGroupRanks and
 * updateIndividualRanks pick a sort key and a display value for the filter, and the map helpers
 * number the sorted rows. Calling init or refresh publishes the filter list and triggers the first
 * load.
 */
package com.galvimex.andmaraphon.ui.profile.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.abstracts.viewmodel.SingleLiveEvent
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.rankings.GroupRankings
import com.galvimex.andmaraphon.bo.rankings.IndividualRankings
import com.galvimex.andmaraphon.bo.rankings.Rankable
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileFilterViewState
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingType
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingTypeViewState
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsFilter
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsFilter.*
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsGroupRankingsViewState
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsIndividualRankingsViewState
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.cells.CurrentUserIndividualRankingCell
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.cells.GroupRankingCell
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.cells.IndividualRankingCell
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.cells.UserGroupRankingCell
import com.galvimex.components.adapter.recycler.data.Cell
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class ProfileRankingsViewModel : BaseDataViewModel() {

    companion object {
        private const val LOG_TAG = "ProfileRankings"
    }

    /**
     * Per-type caches of the last server response, one per ProfileRankingType. loadData emits the
     * matching one before fetching, so switching back to a type shows its previous rows at once.
     */
    private var groupRankings: List<GroupRankings> = emptyList()
    private var individualRankings: List<IndividualRankings> = emptyList()
    private var individualRankingsInGroup: List<IndividualRankings> = emptyList()

    /**
     * Setting the filter reloads the current type: the cached list is re-sorted immediately and
     * then refetched. The property is read when each emission arrives, so both emissions use the
     * new value.
     */
    var filter: ProfileRankingsFilter = ProfileRankingsFilter.TOTAL_CHALLENGES
        set(value) {
            field = value
            // Does nothing while no type is selected; the init block normally guarantees one.
            currentRankingTypeLiveData.value?.also { loadData(it.type) }
        }

    /**
     * Order matters: the first entry is the default type set in the init block, and selectType
     * looks types up here, so a type missing from this list leaves currentRankingTypeLiveData
     * null.
     */
    val profileRankingTypes: List<ProfileRankingTypeViewState> = listOf(
            ProfileRankingTypeViewState(ProfileRankingType.INDIVIDUAL_IN_GROUP, R.string.profile_rankings_type_individual_in_group),
            ProfileRankingTypeViewState(ProfileRankingType.GROUP, R.string.profile_rankings_type_group),
            ProfileRankingTypeViewState(ProfileRankingType.INDIVIDUAL, R.string.profile_rankings_type_individual)
    )
    val currentRankingTypeLiveData = MutableLiveData<ProfileRankingTypeViewState>()
    val profileFiltersLiveData = MutableLiveData<List<ProfileFilterViewState>>()

    /**
     * Holds the cells the list shows; every update replaces the whole list rather than patching
     * it.
     */
    val adapterData = MutableLiveData<List<Cell<*>>>()

    /**
     * These receive the string an individual or group cell passes back through its callback; the
     * current user's cell and the user's own group cells are built without one.
     */
    val compareToUserLiveData = SingleLiveEvent<String>()
    val compareToGroupLiveData = SingleLiveEvent<String>()

    init {
        currentRankingTypeLiveData.value = profileRankingTypes.first()
    }

    /**
     * Requires currentRankingTypeLiveData to hold a value, which the init block sets; otherwise
     * the non-null assertion throws.
     */
    fun init() {
        profileFiltersLiveData.value = buildFilters()
        loadData(currentRankingTypeLiveData.value!!.type)
    }

    fun refresh() {
        init()
    }

    fun selectType(type: ProfileRankingType) {
        currentRankingTypeLiveData.value = profileRankingTypes.firstOrNull { it.type == type }
        // Cleared first so rows of the previous type are not shown. If the new type's cache is
        // still empty, the empty-list filter keeps the screen blank until the server answers.
        adapterData.value = emptyList()
        loadData(type)
    }

    // Emits the cached list first, then the freshly loaded one (which also replaces the cache).
    private fun loadData(type: ProfileRankingType) {
        // Disposing the earlier subscription stops an older request, possibly for another type,
        // from overwriting the rows of the newly chosen one.
        remoteDisposable?.dispose()
        remoteDisposable = when (type) {
            ProfileRankingType.GROUP -> {
                // doOnSuccess stores the reply in the cache before it reaches subscribe. Empty
                // lists, from a cold cache or from the server, are dropped by the filter, so they
                // never clear rows already shown. On error only a log line is written, and any
                // cached rows stay visible.
                Observable.just(groupRankings)
                        .concatWith(ProjectApi.asoApiManager.getGroupRankings().doOnSuccess { groupRankings = it })
                        .observeOn(AndroidSchedulers.mainThread())
                        .addLoadingStatusHandling()
                        .filter { it.isNotEmpty() }
                        .subscribe(
                                { updateGroupRanks(it, filter) },
                                { Log.e(LOG_TAG, "can't load profile rankings", it) }
                        )
            }
            // Same pipeline as GROUP, with its own cache, feeding updateIndividualRanks.
            ProfileRankingType.INDIVIDUAL_IN_GROUP -> {
                Observable.just(individualRankingsInGroup)
                        .concatWith(ProjectApi.asoApiManager.getIndividualRankingsInGroup().doOnSuccess { individualRankingsInGroup = it })
                        .observeOn(AndroidSchedulers.mainThread())
                        .addLoadingStatusHandling()
                        .filter { it.isNotEmpty() }
                        .subscribe(
                                { updateIndividualRanks(it, filter) },
                                { Log.e(LOG_TAG, "can't load profile rankings", it) }
                        )
            }
            ProfileRankingType.INDIVIDUAL -> {
                Observable.just(individualRankings)
                        .concatWith(ProjectApi.asoApiManager.getIndividualRankings().doOnSuccess { individualRankings = it })
                        .observeOn(AndroidSchedulers.mainThread())
                        .addLoadingStatusHandling()
                        .filter { it.isNotEmpty() }
                        .subscribe(
                                { updateIndividualRanks(it, filter) },
                                { Log.e(LOG_TAG, "can't load profile rankings", it) }
                        )
            }
        }
    }

    // Sort keys are negated so that the highest value ranks first.
    private fun updateGroupRanks(rankings: List<GroupRankings>, filter: ProfileRankingsFilter) {
        // The when is an expression that must cover every filter, so a new ProfileRankingsFilter
        // value needs a branch here and in updateIndividualRanks. Example: totalChallenges 5, 12,
        // 8 become keys -5, -12, -8 and sort to 12, 8, 5, labelled "1.", "2.", "3.".
        val list = when (filter) {
            TOTAL_CHALLENGES -> mapGroupRanks(rankings, { -it.totalChallenges }, { it.totalChallenges.toString() })
            TOTAL_BADGES -> mapGroupRanks(rankings, { -it.totalBadges }, { it.totalBadges.toString() })
            TOTAL_ACTIVITIES -> mapGroupRanks(rankings, { -it.totalActivities }, { it.totalActivities.toString() })
            TOTAL_ELEVATION -> mapGroupRanks(rankings, { -it.totalElevation }, { it.totalElevation.toString() })
            TOTAL_DISTANCE -> mapGroupRanks(rankings, { -it.totalDistance }, { it.totalDistance.toString() })
            AVERAGE_SPEED -> mapGroupRanks(rankings, { -it.averageSpeed }, { it.averageSpeed.toString() })
        }
        // Groups with isMember set become UserGroupRankingCell, which gets no compare action;
        // every other group gets a callback into compareToGroupLiveData.
        adapterData.value = list.map { state ->
            if (state.isUserGroup) {
                UserGroupRankingCell(state)
            } else {
                GroupRankingCell(state) { compareToGroupLiveData.value = it }
            }
        }
    }

    private fun updateIndividualRanks(rankings: List<IndividualRankings>, filter: ProfileRankingsFilter) {
        val list = when (filter) {
            TOTAL_CHALLENGES -> mapIndividualRanks(rankings, { -it.totalChallenges }, { it.totalChallenges.toString() })
            TOTAL_BADGES -> mapIndividualRanks(rankings, { -it.totalBadges }, { it.totalBadges.toString() })
            TOTAL_ACTIVITIES -> mapIndividualRanks(rankings, { -it.totalActivities }, { it.totalActivities.toString() })
            TOTAL_ELEVATION -> mapIndividualRanks(rankings, { -it.totalElevation }, { it.totalElevation.toString() })
            TOTAL_DISTANCE -> mapIndividualRanks(rankings, { -it.totalDistance }, { it.totalDistance.toString() })
            AVERAGE_SPEED -> mapIndividualRanks(rankings, { -it.averageSpeed }, { it.averageSpeed.toString() })
        }
        adapterData.value = list.map { state ->
            if (state.id == ProjectApi.accountRepository.userId) {
                CurrentUserIndividualRankingCell(state)
            } else {
                IndividualRankingCell(state) { compareToUserLiveData.value = it }
            }
        }
    }

    /**
     * Rank labels come from the position after sorting, not from any rank field in the data.
     */
    private fun <R : Comparable<R>> mapGroupRanks(
            rankings: List<GroupRankings>,
            sortFunc: (GroupRankings) -> R,
            valueSelector: (GroupRankings) -> String
    ) = sortRankable(rankings, sortFunc).mapIndexed { i, rankings ->
        ProfileRankingsGroupRankingsViewState(
                rankings.groupId,
                rankings.name,
                rankings.isMember,
                "${i + 1}.",
                valueSelector(rankings)
        )
    }

    /**
     * A null id or firstname becomes an empty string; avatarUrl is passed through unchanged.
     */
    private fun <R : Comparable<R>> mapIndividualRanks(
            rankings: List<IndividualRankings>,
            sortFunc: (IndividualRankings) -> R,
            valueSelector: (IndividualRankings) -> String
    ) = sortRankable(rankings, sortFunc).mapIndexed { i, rankings ->
        ProfileRankingsIndividualRankingsViewState(
                rankings.id ?: "",
                rankings.firstname ?: "",
                rankings.isCaptain,
                rankings.avatarUrl,
                "${i + 1}.",
                valueSelector(rankings)
        )
    }

    private fun <R : Comparable<R>, RANK : Rankable> sortRankable(
            rankings: List<RANK>,
            sortFunc: (RANK) -> R
    ): List<RANK> {
        // sortedBy is stable and returns a new list. Ties keep their server order yet still
        // receive distinct consecutive rank labels, and the cached list itself is never reordered.
        return rankings.sortedBy(sortFunc)
    }

    /**
     * The order of this list is the order in which the filters are published through
     * profileFiltersLiveData.
     */
    private fun buildFilters(): List<ProfileFilterViewState> = listOf(
            ProfileFilterViewState(TOTAL_CHALLENGES, R.string.profile_rankings_filter_total_challenges),
            ProfileFilterViewState(TOTAL_BADGES, R.string.profile_rankings_filter_total_badges),
            ProfileFilterViewState(TOTAL_ACTIVITIES, R.string.profile_rankings_filter_total_activities),
            ProfileFilterViewState(TOTAL_DISTANCE, R.string.profile_rankings_filter_total_distance),
            ProfileFilterViewState(TOTAL_ELEVATION, R.string.profile_rankings_filter_total_elevation),
            ProfileFilterViewState(AVERAGE_SPEED, R.string.profile_rankings_filter_avg_speed)
    )
}
