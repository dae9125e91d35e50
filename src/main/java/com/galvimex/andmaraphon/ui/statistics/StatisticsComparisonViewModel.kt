/*
 * Builds the list of recycler cells that compares the current user's statistics with another side:
 * a user, a group or a named filter. init stores the request parameters, seeds the time and sport
 * filter LiveData and starts loadStatistic, which writes a StatsComparison into statsLiveData.
 * adapterLiveData passes statsLiveData and the two filter LiveData through combineLatest3 into
 * createCells, which orders the cells and formats every value in the stored metric and speed
 * measurement. The sport and time filter cells call back into this ViewModel; the callback updates
 * its LiveData and then repeats the request through reloadData using the fields saved by init.
 */
package com.galvimex.andmaraphon.ui.statistics

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseAndroidViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.challenges.ChallengeCategory
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.bo.statistic.Statistic
import com.galvimex.andmaraphon.bo.statistic.StatsComparison
import com.galvimex.andmaraphon.bo.statistic.StatsHolder
import com.galvimex.andmaraphon.ui.mappers.SportMapper
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.FilterDividerCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.SportFilterCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.TimeFilterCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter
import com.galvimex.andmaraphon.ui.profile.view.SportFilter
import com.galvimex.andmaraphon.utils.MeasurementInfo
import com.galvimex.andmaraphon.utils.MeasurementUtils
import com.galvimex.andmaraphon.utils.Metric
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.andmaraphon.utils.SpeedMeasurement
import com.galvimex.andmaraphon.utils.combineLatest3
import com.galvimex.andmaraphon.utils.getCompatColor
import com.galvimex.andmaraphon.utils.getStringHourAndMinute
import com.galvimex.andmaraphon.utils.toAppFormat
import com.galvimex.components.adapter.recycler.data.Cell

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.math.min
import kotlin.math.roundToInt

class StatisticsComparisonViewModel(app: Application) : BaseAndroidViewModel(app) {

    /**
     * Turns each available sport into a SportFilter entry when init builds the sport filter list.
     */
    private val sportMapper = SportMapper()

    /**
     * Kept from init so that reloadData can repeat the same kind of request after a filter
     * changes.
     */
    private var userId: String? = null
    private var filter: String? = null
    private var statsComparison: StatsComparison? = null
    private var groupId: String? = null
    private var challengeDetails: ChallengeDetails? = null

    /**
     * Read once when the ViewModel is created and never reassigned in this class, so every cell
     * rebuild uses the preferences as they were at creation.
     */
    private var metric = PreferenceUtils.getCurrentMetric()
    private var measurement = PreferenceUtils.getCurrentMeasurement()

    private val statsLiveData = MutableLiveData<StatsComparison>()
    /**
     * The nullable TimeFilter is wrapped so that "no time filter" can still be posted as a
     * non-null object; createCells gets the unwrapped value, and a null one leaves out the time
     * filter cell.
     */
    private val timeFilterLiveData = MutableLiveData<Optional<TimeFilter?>>()
    /**
     * Holds an empty list when init received no sport, and getCurrentSport then yields null.
     */
    private val sportFilterLiveData = MutableLiveData<List<SportFilter>>()

    /**
     * Each cell list is built from the latest stats, time filter and sport filter list, using the
     * metric and measurement fields rather than fresh preferences.
     */
    val adapterLiveData: LiveData<List<Cell<*>>> =
        combineLatest3(statsLiveData, timeFilterLiveData, sportFilterLiveData) { stats, optFilter, sportFilters ->
            createCells(metric, measurement, stats, optFilter.value, sportFilters) }

    /**
     * Must run before any results appear: it fills the fields and filter LiveData and then starts
     * the first load with the same time and sport values.
     */
    fun init(
        userId: String?,
        filter: String?,
        statsComparison: StatsComparison?,
        groupId: String?,
        challenge: ChallengeDetails?,
        timeFilter: TimeFilter?,
        sportFilter: SportType?
    ) {
        this.userId = userId
        this.filter = filter
        this.statsComparison = statsComparison
        this.groupId = groupId
        this.challengeDetails = challenge

        timeFilterLiveData.value = Optional(timeFilter)
        // A list is built only when a sport was given; every available sport is mapped, and only
        // the entry whose sportType equals the given sport is marked selected.
        sportFilterLiveData.value = sportFilter?.let { selectedSport ->
            ProjectApi.sportRepository.getAvailableSports()
                .map { sportMapper.mapFrom(it) }
                .map { it.copy(isSelected = it.sportType == selectedSport) }
        } ?: emptyList()

        loadStatistic(userId, filter, statsComparison, groupId, timeFilter, sportFilter)
    }

    private fun loadStatistic(
                              userId: String?,
                              filter: String?,
                              statsComparison: StatsComparison?,
                              groupId: String?,
                              timeFilter: TimeFilter?,
                              sportType: SportType?){
        // The first matching source wins: a preloaded comparison, then a user, then a group, and
        // otherwise the filter string, with a fixed literal used when it is null. Because
        // statsComparison stays in its field, a reload caused by a filter change re-emits that
        // same object instead of querying again.
        val loadStatsRequest = when {
            statsComparison != null -> Single.just(statsComparison)
            userId != null -> ProjectApi.asoApiManager.getStatisticComparisonWithUser(userId, timeFilter, sportType)
            groupId != null -> ProjectApi.asoApiManager.getStatisticComparisonUserGroupWithGroup(groupId, timeFilter, sportType)
            else -> ProjectApi.asoApiManager.getStatisticComparisonWithFilter(filter?:"sas", timeFilter, sportType)
        }
        // Results are observed on the main thread because setting MutableLiveData.value must
        // happen there; an error is only logged, so statsLiveData keeps its previous value and the
        // cells do not change.
        remoteDisposable = loadStatsRequest
            .observeOn(AndroidSchedulers.mainThread())
            .addLoadingStatusHandling()
            .subscribe(
                { statsLiveData.value = it },
                { error -> Log.e("StatisticViewModel", "error loading stats", error) }
            )
    }

    /**
     * Cell order here is the order shown on screen: challenge info, profile, challenge progress,
     * sport filter and divider, time filter, hexagon chart, photos, then the five value rows for
     * distance, duration, speed, elevation gain and activity count.
     */
    private fun createCells(
        metric: Metric,
        measurement: SpeedMeasurement,
        statsResponse: StatsComparison,
        timeFilter: TimeFilter?,
        filters: List<SportFilter>
    ): MutableList<Cell<*>> {
        val cells = mutableListOf<Cell<*>>()

        val myStatsHolder = statsResponse.myStatsHolder
        val otherStatsHolder = statsResponse.otherStatsHolder
        // If either side has no stats, an empty list is returned and nothing is shown, not even
        // the profile cell.
        val myStats = myStatsHolder?.stats ?: return cells
        val otherStats = otherStatsHolder?.stats ?: return cells

        // Both challenge cells are added only when init received challenge details.
        challengeDetails?.let {
            cells.add(ChallengeInfoCell(it))
        }

        cells.add(ProfileCell(createProfileItem(myStatsHolder, otherStatsHolder)))

        challengeDetails?.let {
            cells.add(ChallengeProgressCell(createProgressItem(myStats, otherStats, it, metric)))
        }

        // A boolean resource decides whether the sport filter cell and its divider are shown at
        // all.
        if (context.resources.getBoolean(R.bool.sport_config_show_sport_controls)) {
            cells.add(SportFilterCell(filters, this::onSportFilterSelected))
            cells.add(FilterDividerCell())
        }

        timeFilter?.let {
            cells.add(TimeFilterCell(it, this::onTimeFilterSelected))
        }

        cells.add(HexagonCell(createHexagonItem(myStats, otherStats)))

        cells.add(PhotosCell(
            PhotosItem(
                myStatsHolder.userImage,
                myStatsHolder.isCaptain,
                otherStatsHolder.userImage,
                otherStatsHolder.isCaptain
            )
        ))

        cells.add(ValuesCell(createDistanceItem(metric, myStats.distanceTravelledKm, otherStats.distanceTravelledKm)))
        // Running time is given in milliseconds and turned into hour and minute text before it
        // reaches the row.
        cells.add(
            ValuesCell(
                createDurationItem(
                    context.getStringHourAndMinute(myStats.runningTimeMs),
                    context.getStringHourAndMinute(otherStats.runningTimeMs)
                )
            )
        )
        cells.add(ValuesCell(createSpeedItem(metric, measurement, myStats.averageSpeed, otherStats.averageSpeed)))
        cells.add(ValuesCell(createDPlusItem(metric, myStats.dPlusM, otherStats.dPlusM)))
        cells.add(ValuesCell(createNumberOfActivitiesItem(myStats.numberOfActivities, otherStats.numberOfActivities)))

        return cells
    }

    /**
     * Ignores a tap on the sport that is already selected; otherwise it moves the selected flag to
     * the tapped sport and reloads.
     */
    private fun onSportFilterSelected(sportType: SportType) {
        if (getCurrentSport() != sportType) {
            sportFilterLiveData.value = sportFilterLiveData.value
                ?.map { it.copy(isSelected = it.sportType == sportType) }
            reloadData()
        }
    }

    private fun onTimeFilterSelected(timeFilter: TimeFilter) {
        // Compares against the unwrapped current filter, so choosing the active period again
        // causes no reload.
        if (timeFilterLiveData.value?.value == timeFilter) return
        timeFilterLiveData.value = Optional(timeFilter)
        reloadData()
    }

    private fun reloadData() {
        // Uses the current time filter and the selected sport from the LiveData rather than the
        // values first passed to init.
        loadStatistic(userId, filter, statsComparison, groupId, timeFilterLiveData.value?.value, getCurrentSport())
    }

    /**
     * Returns the first entry marked selected, or null when none is marked or the list is empty.
     */
    private fun getCurrentSport(): SportType? =
        sportFilterLiveData.value?.find { it.isSelected }?.sportType

    private fun createProfileItem(myStatsHolder: StatsHolder, otherStatsHolder: StatsHolder): ProfileItem {
        // A count of 1 gives "1 " followed by the singular noun, a count of 3 gives "3 " followed
        // by the plural, and a null count leaves the badge text null.
        val myBadges = myStatsHolder.badgesCount?.let { "$it ${getBadgesNoun(it)}" }
        val otherBadges = otherStatsHolder.badgesCount?.let { "$it ${getBadgesNoun(it)}" }
        return ProfileItem(
            userPhotoUrl = myStatsHolder.userImage,
            userName = myStatsHolder.name,
            userBadgesCount = myBadges,
            isUserCaptain = myStatsHolder.isCaptain,
            enemyPhotoUrl = otherStatsHolder.userImage,
            enemyName = otherStatsHolder.name,
            enemyBadgesCount = otherBadges,
            isEnemyCaptain = otherStatsHolder.isCaptain
        )
    }

    private fun createProgressItem(
        myStats: Statistic,
        otherStats: Statistic,
        challenge: ChallengeDetails,
        metric: Metric
    ): ProgressItem {
        // Completion is a percentage scaled to 0..1 and capped at 1: 40 becomes 0.4 and 150
        // becomes 1.0. Values below zero are not raised.
        val myProgress = min(myStats.completion / 100f, 1f).toDouble()
        val otherProgress = min(otherStats.completion / 100f, 1f).toDouble()
        val isCumulated = challenge.cumulated

        // Each category shows "current / goal" for both sides with the same goal, while the bar
        // fill always comes from completion; showAbs follows whether the challenge is cumulated.
        return when (challenge.challengeCategory) {
            ChallengeCategory.DISTANCE -> {
                // The returned function takes kilometres, so the goal, stored in metres, goes
                // through kmFromM first and both values are then converted to the user's distance
                // unit.
                val (valueFromMFunction, units) = MeasurementInfo.getDistanceInfoFromKm(context, metric)
                ProgressItem(
                    userProgressText = "${valueFromMFunction(myStats.distanceTravelledKm.toDouble()).toAppFormat()} / ${valueFromMFunction(MeasurementUtils.kmFromM(challenge.distanceToGoM.toDouble())).toAppFormat()} $units",
                    userProgressRel = myProgress,
                    enemyProgressText = "${valueFromMFunction(otherStats.distanceTravelledKm.toDouble()).toAppFormat()} / ${valueFromMFunction(MeasurementUtils.kmFromM(challenge.distanceToGoM.toDouble())).toAppFormat()} $units",
                    enemyProgressRel = otherProgress,
                    showAbs = isCumulated
                )
            }
            ChallengeCategory.TIME -> {
                ProgressItem(
                    userProgressText = "${context.getStringHourAndMinute(myStats.runningTimeMs)} / ${context.getStringHourAndMinute(challenge.timeToGoMs)}",
                    userProgressRel = myProgress,
                    enemyProgressText = "${context.getStringHourAndMinute(otherStats.runningTimeMs)} / ${context.getStringHourAndMinute(challenge.timeToGoMs)}",
                    enemyProgressRel = otherProgress,
                    showAbs = isCumulated
                )
            }
            ChallengeCategory.ELEVATION -> {
                // Elevation values stay in metres before conversion and are rounded to whole
                // units, so 1234.6 m in metric shows as 1235.
                val (valueFromMFunction, units) = MeasurementInfo.getDPlusInfoFromM(context, metric)
                ProgressItem(
                    userProgressText = "${valueFromMFunction(myStats.dPlusM.toDouble()).roundToInt()} / ${valueFromMFunction(challenge.elevationToGoM.toDouble()).roundToInt()} $units",
                    userProgressRel = myProgress,
                    enemyProgressText = "${valueFromMFunction(otherStats.dPlusM.toDouble()).roundToInt()} / ${valueFromMFunction(challenge.elevationToGoM.toDouble()).roundToInt()} $units",
                    enemyProgressRel = otherProgress,
                    showAbs = isCumulated
                )
            }
            // This category has no goal text, so both labels are empty and the absolute display is
            // turned off.
            ChallengeCategory.DEFAULT -> {
                ProgressItem(
                    userProgressText = "",
                    userProgressRel = myProgress,
                    enemyProgressText = "",
                    enemyProgressRel = otherProgress,
                    showAbs = false
                )
            }
        }
    }

    /**
     * Each of the five axes (distance, speed, elevation gain, activity count, running hours) is
     * passed to normalizeValue with the user's value first; the second data set swaps the
     * arguments, so the two shapes mirror each other.
     */
    private fun createHexagonItem(myStats: Statistic, otherStats: Statistic): HexagonView.HexagonData {
        val myEnemyStats = HexagonView.DataSet(
            listOf(
                HexagonView.DataSet.normalizeValue(myStats.distanceTravelledKm, otherStats.distanceTravelledKm),
                HexagonView.DataSet.normalizeValue(myStats.averageSpeed, otherStats.averageSpeed),
                HexagonView.DataSet.normalizeValue(myStats.dPlusM, otherStats.dPlusM),
                HexagonView.DataSet.normalizeValue(myStats.numberOfActivities.toFloat(), otherStats.numberOfActivities.toFloat()),
                HexagonView.DataSet.normalizeValue(myStats.runningTimeH, otherStats.runningTimeH)
            ),
            context.getCompatColor(R.color.colorStatsHexagonTransparentUser),
            context.getCompatColor(R.color.colorStatsHexagonLineUser),
            context.getCompatColor(R.color.colorStatsHexagonDotUser)
        )

        val enemyMyStats = HexagonView.DataSet(
            listOf(
                HexagonView.DataSet.normalizeValue(otherStats.distanceTravelledKm, myStats.distanceTravelledKm),
                HexagonView.DataSet.normalizeValue(otherStats.averageSpeed, myStats.averageSpeed),
                HexagonView.DataSet.normalizeValue(otherStats.dPlusM, myStats.dPlusM),
                HexagonView.DataSet.normalizeValue(otherStats.numberOfActivities.toFloat(), myStats.numberOfActivities.toFloat()),
                HexagonView.DataSet.normalizeValue(otherStats.runningTimeH, myStats.runningTimeH)
            ),
            context.getCompatColor(R.color.colorStatsHexagonTransparentEnemy),
            context.getCompatColor(R.color.colorStatsHexagonLineEnemy),
            context.getCompatColor(R.color.colorStatsHexagonDotEnemy)
        )

        return HexagonView.HexagonData(listOf(myEnemyStats, enemyMyStats))
    }

    /**
     * Metric units pass kilometres through unchanged; miles convert them with milesFromKm. The
     * label is the distance format string filled with the short unit name.
     */
    private fun createDistanceItem(metric: Metric, userKm: Float, enemyKm: Float): ValuesItem {
        val (distanceLabel, distanceFunction) = when (metric) {
            Metric.METERS -> getString(R.string.profile_statistic_distance_format, getString(R.string.kilometre_short)) to { it: Double -> it }
            Metric.MILES -> getString(R.string.profile_statistic_distance_format, getString(R.string.miles_short)) to MeasurementUtils::milesFromKm
        }

        return ValuesItem(
            name = distanceLabel,
            userValue = distanceFunction(userKm.toDouble()).toAppFormat(),
            enemyValue = distanceFunction(enemyKm.toDouble()).toAppFormat()
        )
    }

    private fun createDurationItem(userValue: String, enemyValue: String): ValuesItem {
        return ValuesItem(
            name = getString(R.string.profile_statistic_duration),
            userValue = userValue,
            enemyValue = enemyValue
        )
    }

    /**
     * Picks one of four label and conversion pairs. Miles per hour reuses milesFromKm because the
     * same factor that converts kilometres to miles also converts km/h to mph.
     */
    private fun createSpeedItem(metric: Metric, measurement: SpeedMeasurement, userKmPH: Float, enemyKmPH: Float): ValuesItem {
        val (speedLabel, speedFunction) = when (metric) {
            Metric.METERS -> when (measurement) {
                SpeedMeasurement.SPEED -> getString(R.string.profile_statistic_speed_format, getString(R.string.kilometre_per_h_short)) to { it: Double -> it }
                SpeedMeasurement.PACE -> getString(R.string.profile_statistic_pace_format, getString(R.string.min_per_km_short)) to MeasurementUtils::minPerKmFromKmPerH
            }
            Metric.MILES -> when (measurement) {
                SpeedMeasurement.SPEED -> getString(R.string.profile_statistic_speed_format, getString(R.string.miles_per_h_short)) to MeasurementUtils::milesFromKm
                SpeedMeasurement.PACE -> getString(R.string.profile_statistic_pace_format, getString(R.string.min_per_mile_short)) to MeasurementUtils::minPerMilesFromKmPerH
            }
        }

        // Pace values are minutes per distance unit and are written as minutes and seconds, while
        // speed values use the app's number format.
        return if (measurement == SpeedMeasurement.PACE) {
            ValuesItem(
                name = speedLabel,
                userValue = MeasurementUtils.formatMinutesWithSeconds(speedFunction(userKmPH.toDouble())),
                enemyValue = MeasurementUtils.formatMinutesWithSeconds(speedFunction(enemyKmPH.toDouble()))
            )
        } else {
            ValuesItem(
                name = speedLabel,
                userValue = speedFunction(userKmPH.toDouble()).toAppFormat(),
                enemyValue = speedFunction(enemyKmPH.toDouble()).toAppFormat()
            )
        }
    }

    /**
     * Imperial units convert metres to feet; both sides are rounded to whole numbers without
     * decimals.
     */
    private fun createDPlusItem(metric: Metric, userM: Float, enemyM: Float): ValuesItem {
        val (dplusLabel, dplusFunction) = when (metric) {
            Metric.METERS -> getString(R.string.profile_statistic_dplus_format, getString(R.string.metre_short)) to { it: Double -> it }
            Metric.MILES -> getString(R.string.profile_statistic_dplus_format, getString(R.string.foot_short)) to MeasurementUtils::footsFromM
        }

        return ValuesItem(
            name = dplusLabel,
            userValue = dplusFunction(userM.toDouble()).roundToInt().toString(),
            enemyValue = dplusFunction(enemyM.toDouble()).roundToInt().toString()
        )
    }

    private fun createNumberOfActivitiesItem(userActivities: Int, enemyActivities: Int): ValuesItem {
        return ValuesItem(
            name = getString(R.string.profile_statistic_number_of_activities),
            userValue = userActivities.toString(),
            enemyValue = enemyActivities.toString()
        )
    }

    /**
     * Only exactly 1 takes the singular noun; 0 and every other count use the plural.
     */
    private fun getBadgesNoun(count: Int): String =
        getString(if (count == 1) R.string.badge_single else R.string.badge_plural)

    /**
     * The Application is used as the Context for resources, colours and time formatting.
     */
    private val context: Context
        get() = getApplication<Application>()

    private fun getString(resId: Int): String = getApplication<Application>().getString(resId)

    private fun getString(resId: Int, vararg formatArgs: Any): String =
        getApplication<Application>().getString(resId, *formatArgs)

    /**
     * Lets a nullable value travel through LiveData inside a non-null wrapper.
     */
    private class Optional<out T>(val value: T)

}
