/*
 * Builds the cell list for a profile statistics screen from loaded statistics, unit preferences,
 * friends and two filters, and turns taps into reloads or one-shot navigation events. Call init
 * first: it stores the page owner, selects the ALL time filter, fills the sport filter from the
 * sport repository, starts the statistics request and, on the viewer's own page, the friends
 * request. Changing either filter calls loadStatistic again with the other filter's current value,
 * and the result lands in statistic, which feeds adapterData through combineLatest3 and
 * combineLatest4. Comparison and navigation requests leave through SingleLiveEvent fields that the
 * view observes.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseAndroidViewModel
import com.galvimex.andmaraphon.abstracts.viewmodel.SingleLiveEvent
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.rankings.EnterpriseGroup
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.bo.statistic.Statistic
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.UsersRepository
import com.galvimex.andmaraphon.ui.mappers.SportMapper
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.ActivityCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.ActivityLegendCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.CompareCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.FilterDividerCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.FriendCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.MoreSell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.SportFilterCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.StatisticsCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.TimeFilterCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.mapper.ActivityViewStateMapper
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.mapper.TrackerIdToImageMapper
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.mapper.TrackerLastSyncDateUiMapper
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.StatisticsViewState
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter
import com.galvimex.andmaraphon.ui.profile.view.SportFilter
import com.galvimex.andmaraphon.utils.Metric
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.andmaraphon.utils.SpeedMeasurement
import com.galvimex.andmaraphon.utils.combineLatest3
import com.galvimex.andmaraphon.utils.combineLatest4
import com.galvimex.components.adapter.recycler.data.Cell
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StatisticViewModel(app: Application) : BaseAndroidViewModel(app) {

    /**
     * This is held apart from remoteDisposable, which loadStatistic assigns, so that onCleared can
     * dispose the friends request.
     */
    private var friendsDisposable: Disposable? = null

    /**
     * Null means the viewer's own page, as isMyPage treats it. adapterData reads this field each
     * time it rebuilds.
     */
    private var userId: String? = null

    private val trackerImageMapper = TrackerIdToImageMapper()

    private val tackerLastSyncDateUIMapper = TrackerLastSyncDateUiMapper(app, trackerImageMapper)

    private val activityViewStateMapper = ActivityViewStateMapper(trackerImageMapper)

    private val sportMapper = SportMapper()

    private val usersRepository = UsersRepository(AppDatabase.instance.userDao())

    private val statistic = MutableLiveData<Statistic>()

    private var timeFilterLiveData = MutableLiveData<TimeFilter>()

    private var sportFilterLiveData = MutableLiveData<List<SportFilter>>()

    /**
     * The stored preference string is parsed again on every change, so a unit switch rebuilds the
     * cells without reloading statistics.
     */
    private val metric: LiveData<Metric> = Transformations.map(PreferenceUtils.stringLiveData("currentMetric", "")) {
        Metric.fromString(it)
    }

    private val measurement: LiveData<SpeedMeasurement> =
        Transformations.map(PreferenceUtils.stringLiveData("currentMeasurement", "")) {
            SpeedMeasurement.fromString(it)
        }

    /**
     * Each loaded Statistic is paired with the current metric and speed measurement, so one view
     * state carries everything StatisticsCell needs.
     */
    private val statisticsData = statistic
        .combineLatest3(metric, measurement) { first, second, third ->
            StatisticsViewState(first, second, third)
        }

    /**
     * Starts as an empty list so a friends value exists even on other users' pages, where
     * loadFriends is never called and no friend cells are built.
     */
    private val friendsLiveData: MutableLiveData<List<User>> = MutableLiveData<List<User>>().apply {
        value = emptyList()
    }

    val adapterData: LiveData<List<Cell<*>>> = combineLatest4(
        statisticsData,
        friendsLiveData,
        timeFilterLiveData,
        sportFilterLiveData
    ) { data, friends, timeFilter, sportFilter ->
        ArrayList<Cell<*>>().apply {
            // A boolean resource decides whether the sport filter row and its divider appear at
            // all.
            if (app.resources.getBoolean(R.bool.sport_config_show_sport_controls)) {
                add(SportFilterCell(sportFilter) { onSportFilterSelected(it) })
                add(FilterDividerCell())
            }
            add(TimeFilterCell(timeFilter) { onTimeFilterSelected(it) })
            add(StatisticsCell(data) { onInfoSelected() })

            // Each activity becomes a view state through the tracker-image-aware mapper, then a
            // cell.
            val activityCells =
                data.statistics.activities.map { activityViewStateMapper.map(it) }.map { ActivityCell(it) }

            // The legend and the More cell are added only when at least one activity exists, so an
            // empty period shows neither.
            if (activityCells.isNotEmpty()) {
                add(ActivityLegendCell())
                addAll(activityCells)
                add(MoreSell { onMoreActivitiesClick() })
            }

            // Comparison cells and friends appear only on the viewer's own page.
            if (isMyPage(userId)) {
                add(CompareCell())
                addAll(friends.map { FriendCell(it) { item -> compareToFriend(item) } })
            }
        }
    }

    val showCompareOptionDialog = SingleLiveEvent<List<StatisticsCompareOptions>>()

    val showChooseGroupsDialog = SingleLiveEvent<Unit>()

    val compareToGroupLiveData = SingleLiveEvent<CompareWithFiltersData<String>>()

    val compareToEnterpriseGroupLiveData = SingleLiveEvent<CompareWithFiltersData<EnterpriseGroup>>()

    val compareToFriend = SingleLiveEvent<CompareWithFiltersData<User>>()

    val viewUserProfile = SingleLiveEvent<User>()

    val openActivitiesListLiveData = SingleLiveEvent<Unit>()

    val openActivityInfoStatistic = SingleLiveEvent<Unit>()

    /**
     * The order matters: userId must be set before isMyPage runs, and the time filter must be set
     * before loadStatistic reads it with !!. The first load always uses the default sport type,
     * whatever the mapped filter list marks as selected.
     */
    fun init(userId: String? = null) {
        this.userId = userId
        timeFilterLiveData.value = TimeFilter.ALL
        sportFilterLiveData.value = ProjectApi.sportRepository.getAvailableSports().map { sportMapper.mapFrom(it) }
        loadStatistic(userId, timeFilterLiveData.value!!, ProjectApi.sportRepository.getDefaultSportType())
        if (isMyPage(userId)) loadFriends()
    }

    private fun loadStatistic(
        userId: String? = null,
        filter: TimeFilter,
        sportType: SportType
    ) {
        // Each call replaces remoteDisposable. Results are observed on the main thread so
        // statistic.value can be set directly. On error the failure is only logged, and statistic
        // keeps its previous value.
        remoteDisposable = ProjectApi.asoApiManager.getUserStats(userId, filter, sportType).observeOn(AndroidSchedulers.mainThread())
            .addLoadingStatusHandling()
            .subscribe({
                statistic.value = it
            }, {
                Log.e("StatisticViewModel", "error loading stats", it)
            })
    }

    /**
     * Example: a null userId or one equal to the logged-in account's id gives true; any other id
     * gives false.
     */
    private fun isMyPage(userId: String?) = userId == null || userId == ProjectApi.accountRepository.userId

    /**
     * Fetched on the io scheduler and delivered on the main thread. On error friendsLiveData stays
     * as it was, initially an empty list.
     */
    private fun loadFriends() {
        friendsDisposable = usersRepository.getRemoteFriends()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                friendsLiveData.value = it
            }, {
                Log.e("StatisticViewModel", "error receiving response", it)
            })
    }

    /**
     * All three options use CompareType.USER_TO_GROUP. They differ in label resource, filter key
     * ("sas", "gender", "age") and a further string, and the view receives them through
     * showCompareOptionDialog.
     */
    fun onCompareToFriendsClick() {
        val statisticsCompareOptions = arrayListOf(
            StatisticsCompareOptions(
                CompareType.USER_TO_GROUP,
                R.string.profile_statistic_compare_sas,
                "sas",
                "2020::profil::mes_statistiques::comparaison::sas"
            ),
            StatisticsCompareOptions(
                CompareType.USER_TO_GROUP,
                R.string.profile_statistic_compare_gender,
                "gender",
                "2020::profil::mes_statistiques::comparaison::sexe"
            ),
            StatisticsCompareOptions(
                CompareType.USER_TO_GROUP,
                R.string.profile_statistic_compare_age,
                "age",
                "2020::profil::mes_statistiques::comparaison::age"
            )
        )
        showCompareOptionDialog.value = statisticsCompareOptions
    }

    fun onCompareToEnterpriseGroupClick() {
        showChooseGroupsDialog.call()
    }

    /**
     * The filter key is bundled with the current time filter and the selected sport. The time
     * filter is null if init has not run.
     */
    fun compareToGroup(filter: String) {
        compareToGroupLiveData.value = CompareWithFiltersData(
            filter,
            timeFilterLiveData.value,
            currentSelectedSport()
        )
    }

    fun compareToEnterpriseGroup(group: EnterpriseGroup) {
        compareToEnterpriseGroupLiveData.value = CompareWithFiltersData(
            group,
            timeFilterLiveData.value,
            currentSelectedSport()
        )
    }

    fun compareToFriend(friend: User) {
        compareToFriend.value = CompareWithFiltersData(
            friend,
            timeFilterLiveData.value,
            currentSelectedSport()
        )
    }

    /**
     * Selecting the filter that is already active does nothing, which avoids a duplicate network
     * request.
     */
    fun onTimeFilterSelected(timeFilter: TimeFilter) {
        if (timeFilterLiveData.value != timeFilter) {
            timeFilterLiveData.value = timeFilter
            loadStatistic(userId, timeFilter, currentSelectedSport())
        }
    }

    /**
     * Falls back to the repository's default sport when the list is null or no entry is selected.
     */
    private fun currentSelectedSport() =
        sportFilterLiveData.value?.find { it.isSelected }?.sportType ?: ProjectApi.sportRepository.getDefaultSportType()

    private fun onInfoSelected() {
        openActivityInfoStatistic.call()
    }

    fun onSportFilterSelected(type: SportType) {
        // Example: with RUN selected, tapping BIKE copies every entry so that only BIKE has
        // isSelected true. It then reloads with BIKE and the current time filter, or ALL if none
        // is set. Tapping RUN again does nothing.
        if (sportFilterLiveData.value?.find { it.isSelected }?.sportType != type) {
            sportFilterLiveData.value = sportFilterLiveData.value?.map { it.copy(isSelected = it.sportType == type) }
            loadStatistic(userId, timeFilterLiveData.value ?: TimeFilter.ALL, sportType = type)
        }
    }

    /**
     * Other cell types are ignored here. The filter, statistics, activity and More cells carry
     * their own callbacks.
     */
    fun onCellClick(cell: Cell<*>) {
        if (cell is FriendCell) {
            viewUserProfile.value = cell.data
        } else if (cell is CompareCell) {
            onCompareToFriendsClick()
        }
    }

    private fun onMoreActivitiesClick() {
        openActivitiesListLiveData.call()
    }

    /**
     * super.onCleared runs first. The friends request is then disposed so its callback cannot set
     * friendsLiveData after the model is cleared.
     */
    override fun onCleared() {
        super.onCleared()

        friendsDisposable?.dispose()
    }
}
