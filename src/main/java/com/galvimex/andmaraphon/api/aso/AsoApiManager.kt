/*
 * Wraps the ASO REST service in methods that return RxJava Singles and Completables, plus raw
 * Retrofit Calls for the image upload and avatar update. The service is built lazily on first use,
 * with an OkHttp client that adds the current bearer token and language header to every request.
 * Public methods forward to the service and fill in the trial SKU and year id from the global
 * config. They also turn visibility booleans and filter enums into the strings the API expects.
 * Responses are mapped into app models: null fields get defaults, challenges are tagged with a
 * status, and timestamps are parsed with a per-thread formatter, so entries that fail to parse are
 * dropped.
 */
package com.galvimex.andmaraphon.api.aso

import android.content.Context
import android.net.Uri
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.api.aso.response.ASOHomeChallengesResponce
import com.galvimex.andmaraphon.api.aso.response.ASORunsResponse
import com.galvimex.andmaraphon.api.aso.response.ASOUploadFileResponse
import com.galvimex.andmaraphon.api.aso.response.ASOUserStatsResponse
import com.galvimex.andmaraphon.bo.challenges.ASOChallengeInfo
import com.galvimex.andmaraphon.bo.challenges.ChallengeStatus
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.bo.rankings.AsoIndividualRankings
import com.galvimex.andmaraphon.bo.rankings.GroupRankings
import com.galvimex.andmaraphon.bo.rankings.IndividualRankings
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.bo.sportapps.SportApp
import com.galvimex.andmaraphon.bo.statistic.ASOActivityDetail
import com.galvimex.andmaraphon.bo.statistic.ASOStatistic
import com.galvimex.andmaraphon.bo.statistic.ASOStatsResponse
import com.galvimex.andmaraphon.bo.statistic.ActivityInfo
import com.galvimex.andmaraphon.bo.statistic.AsoTrackerLastSyncedDate
import com.galvimex.andmaraphon.bo.statistic.Statistic
import com.galvimex.andmaraphon.bo.statistic.StatisticImpl
import com.galvimex.andmaraphon.bo.statistic.StatsComparison
import com.galvimex.andmaraphon.bo.statistic.StatsHolder
import com.galvimex.andmaraphon.bo.statistic.TrackerLastSyncedDate
import com.galvimex.andmaraphon.bo.trainings.TrainingDetails
import com.galvimex.andmaraphon.bo.user.ASOFindContactsList
import com.galvimex.andmaraphon.bo.user.ASOUser
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.FileUploadUtils
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.signretrofit.NetcoCurlInterceptor
import com.readystatesoftware.chuck.ChuckInterceptor
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class AsoApiManager(val context: Context, private val asoApi: InitConfig.AsoApi?) {

    private companion object {
        /**
         * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance. Rx
         * responses are mapped on io threads, and a single shared formatter could corrupt
         * concurrent parses. The pattern treats the trailing Z as a literal character, so the zone
         * is fixed by the GMT setting below rather than read from the string.
         */
        val DATE_FORMAT: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("GMT")
                return sdf
            }
        }
    }

    /**
     * Built on first access, so the Retrofit setup and the base URL lookup happen only when the
     * first API method runs.
     */
    private val asoService: AsoService by lazy { createService() }

    // Polls pending friend invites every two minutes, shared between all subscribers; a failed
    // poll (signed out) is skipped
    val pendingInvitesReplay = Observable.interval(0, 2, TimeUnit.MINUTES)
            .flatMap { getPendingFriends().toObservable().onErrorResumeNext(Observable.empty()) }
            .publish()
            .autoConnect()

    /**
     * Read from the global config on every access, not cached, and it becomes an empty string when
     * no ASO config is present.
     */
    val yearId: String get() = ProjectApi.config.asoApi?.yearId ?: ""

    /**
     * Sent as the SKU on both login paths and on registration, re-read from the global config each
     * time.
     */
    private val sku: String get() = ProjectApi.config.asoApi?.skuTrial ?: ""

    /**
     * Profile-based login that sends the user's details to the login-info endpoint. The timeto
     * value sent as the guest field is derived from the suffix of sas.
     */
    fun loginAsoUser(email: String?, firstName: String?, lastName: String?, gender: String?, birthDate: String?,
                     sas: String?, bib: String?, isPublic: Boolean, companyCode: String?, isRegisteredOnEvent: Boolean,
                     timetoId: String?): Single<out ASOUser> {
        // substringAfterLast returns the whole string when there is no dash. So sas "a-3h" yields
        // "3h", while "abc" yields "abc", which has no "h" and becomes "other"; a null sas also
        // becomes "other".
        var addedGuestTimetoId = sas?.substringAfterLast("-") ?: "other"
        if (!addedGuestTimetoId.contains("h")) {
            addedGuestTimetoId = "other"
        }
        return asoService.getLoginInfo(
                email,
                sku,
                firstName,
                lastName,
                gender,
                birthDate,
                addedGuestTimetoId,
                bib,
                if (isPublic) "public" else "private",
                companyCode,
                isRegisteredOnEvent,
                timetoId)
    }

    /**
     * Email and password login; visibility is sent as the string "public" or "private".
     */
    fun loginAsoUser(email: String, password: String, isPublic: Boolean, companyCode: String?): Single<out ASOUser> {
        return asoService.loginAsoUser(sku, email, password, if (isPublic) "public" else "private", companyCode)
    }

    /**
     * Both passwords are forwarded as given, with no local comparison before the request.
     */
    fun registerAsoUser(email: String,
                        firstName: String,
                        lastName: String,
                        password: String,
                        passwordConfirmation: String,
                        isPublic: Boolean,
                        companyCode: String?): Single<out ASOUser> {
        return asoService.registerAsoUser(
                sku,
                email,
                firstName,
                lastName,
                password,
                passwordConfirmation,
                if (isPublic) "public" else "private",
                companyCode)
    }

    fun getMyProfile() = asoService.getMyProfile()

    fun getMyFriends() = asoService.getFriendsList()

    fun getPendingFriends() = asoService.getPendingFriendsList()

    fun getUnconfirmedFriends() = asoService.getUnconfirmedFriendsList()

    fun deleteFriend(friendId: String) = asoService.deleteFriend(friendId)

    fun sendInvite(idUser: String): Single<String> = asoService.sendInvite(idUser)

    fun sendAccept(pendingId: String): Single<String> = asoService.sendAccept(pendingId)

    fun sendRefuse(pendingId: String): Single<String> = asoService.sendRefuse(pendingId)

    /**
     * Contact search is scoped to the current year id; page and limit pass through unchanged.
     */
    fun searchContactsList(text: String, page: Int, limit: Int): Single<ASOFindContactsList> {
        return asoService.searchContactsList(yearId, text, page, limit)
    }

    fun setProfileType(userId: String, isPublic: Boolean): Single<String> {
        return asoService.setUserProfileType(userId, if (isPublic) "public" else "private")
    }

    fun getConnectedSportApps(userId: String) = asoService.getSportApps(userId)

    fun disconnectSportApp(userId: String, appId: Long) = asoService.disconnectSportApp(userId, appId)

    /**
     * Loads the home challenge groups and flattens them into one list ordered ongoing, then
     * upcoming, then finished. Each challenge object is mutated in place to carry the status of
     * the group it came from.
     */
    fun getHomeChallenges(): Single<out List<ASOChallengeInfo>> {

        // Local extension that sets the same status on every challenge in a list.
        fun List<ASOChallengeInfo>.addChallengeStatus(status: ChallengeStatus) = forEach { it.status = status }

        return asoService.getHomeChallenges(yearId)
                .map { response: ASOHomeChallengesResponce ->
                    response.apply {
                        futureChallenges.addChallengeStatus(ChallengeStatus.UPCOMING)
                        lastChallenges.addChallengeStatus(ChallengeStatus.FINISHED)
                        ongoingChallenges.addChallengeStatus(ChallengeStatus.ONGOING)
                    }
                    response.ongoingChallenges + response.futureChallenges + response.lastChallenges
                }
    }

    /**
     * Looks the id up in the home challenge list first, comparing the numeric id as a string. Only
     * on a miss does it make a second request by id; that result is always marked FINISHED,
     * because the home list already covers the ongoing and upcoming challenges.
     */
    fun getChallengeDetails(id: String): Single<ASOChallengeInfo> =
            getHomeChallenges()
                    .flatMap { data ->
                        val challenge = data.firstOrNull { it.id.toString() == id }
                        if (challenge != null) {
                            Single.just(challenge)
                        } else {
                            asoService.getChallengeById(id)
                                    .map { challengeInfo ->
                                        challengeInfo.apply {
                                            status = ChallengeStatus.FINISHED
                                        }
                                    }
                        }

                    }

    /**
     * A null userId requests the "me" path, and a missing trophies list becomes an empty list.
     */
    fun getTrophies(userId: String?) =
            asoService.getTrophies(userId ?: "me")
                    .map { it.trophies ?: emptyList() }

    /**
     * Uses the same "me" fallback and empty-list default as getTrophies, but against the friend
     * badges endpoint.
     */
    fun getFriendBadges(userId: String?) =
            asoService.getFriendBadges(userId ?: "me")
                    .map { it.trophies ?: emptyList() }

    fun sendParticipateInChallenge(userId: String, challengeId: Long) =
            asoService.sendParticipateInChallenge(userId, challengeId)

    /**
     * Returns null when no multipart body can be built from the uri. Otherwise it returns a Call
     * that has not been sent; the caller must execute or enqueue it.
     */
    fun getPostedImageUrl(uri: Uri): Call<ASOUploadFileResponse>? {
        return FileUploadUtils.createImageMultipartBody(context, uri)
                ?.let { asoService.postImage(it) }
    }

    fun updateUserAvatar(url: String): Call<String> = asoService.updateUserAvatar(url)

    /**
     * Uses the "my stats" endpoint when no userId is given or it matches the signed-in account,
     * and the per-user endpoint otherwise. Both responses go through mapStatistics.
     */
    fun getUserStats(userId: String? = null, timeFilter: TimeFilter? = null, sportFilter: SportType? = null): Single<Statistic> {

        val filterTimeParam = mapTimeFilter(timeFilter)
        val filterSportParam = mapSportFilter(sportFilter)

        return (if (userId == null || userId == ProjectApi.accountRepository.userId)
            asoService.getMyStats(filterTimeParam, filterSportParam)
        else
            asoService.getUserStats(userId, filterTimeParam, filterSportParam))
                .map { response: ASOUserStatsResponse ->
                    mapStatistics(response.stats)
                }
    }

    /**
     * Compares the user's stats against the group named by filter. When the server sends my stats
     * without an image, the signed-in user's image url is filled in.
     */
    fun getStatisticComparisonWithFilter(filter: String, timeFilter: TimeFilter?, sportFilter: SportType?) =
            asoService
                    .compareForFilter(filter, mapTimeFilter(timeFilter), mapSportFilter(sportFilter))
                    .map { it.asoStatsResponse }
                    .map {
                        val myStats = it.myStats
                        if (myStats != null && myStats.imageUrl == null) {
                            val imageUrl = ProjectApi.accountRepository.user?.imageUrl
                            // copy builds a new stats object and a new response is assembled
                            // around it, so the parsed response is not mutated. If the account has
                            // no user, imageUrl stays null.
                            val myStatsWithImage = myStats.copy(imageUrl = imageUrl)
                            ASOStatsResponse(myStatsWithImage, it.otherStats)
                        } else {
                            it
                        }

                    }
                    .map { StatsComparison(it.myStats, it.otherStats) }

    /**
     * Unlike the filter comparison, no image fallback is applied here.
     */
    fun getStatisticComparisonWithUser(userId: String, timeFilter: TimeFilter?, sportFilter: SportType?) =
            asoService
                    .compareWithUser(userId, mapTimeFilter(timeFilter), mapSportFilter(sportFilter))
                    .map { StatsComparison(it.myStats, it.otherStats) }


    /**
     * The group comparison nests its stats inside asoStatsResponse, unlike the user comparison.
     */
    fun getStatisticComparisonUserGroupWithGroup(groupId: String, timeFilter: TimeFilter?, sportFilter: SportType?) =
            asoService
                    .compareUserGroupWithGroup(groupId, mapTimeFilter(timeFilter), mapSportFilter(sportFilter))
                    .map { StatsComparison(it.asoStatsResponse.myStats, it.asoStatsResponse.otherStats) }


    fun getFriendsComparisonsByChallenge(challengeId: String): Single<out List<StatsHolder>> =
            asoService.getFriendsComparisonByChallenge(challengeId)

    fun forceRefreshDevices(): Completable =
            asoService.forceRefreshDevices()

    /**
     * Maps each group ranking to the app model; a null group id or company name becomes an empty
     * string, and a null rankings list becomes an empty list.
     */
    fun getGroupRankings() = asoService.getGroupRankings().map { response ->
        val rankingResponse = response.rankings?.map {
            GroupRankings(
                    groupId = it.groupId ?: "",
                    name = it.companyName ?: "",
                    averageSpeed = it.avgSpeed,
                    totalBadges = it.totalBadges,
                    totalChallenges = it.totalChallenges,
                    totalDistance = it.totalDistance,
                    totalElevation = it.totalElevation,
                    totalActivities = it.totalActivities,
                    isMember = it.isMember
            )
        }
        rankingResponse ?: emptyList()
    }

    /**
     * Makes two sequential requests. The group rankings are fetched to find the first group the
     * user is a member of, and then the individual rankings of that group. When the user belongs
     * to no group, the second request is still made, with an empty id.
     */
    fun getIndividualRankingsInGroup() = asoService.getGroupRankings().flatMap { response ->
        val myGroupId = response.rankings?.firstOrNull { it.isMember }?.groupId ?: ""
        asoService.getIndividualRankingsInGroup(myGroupId)

    }.map { response ->
        val teamResponse = response.group?.rankings?.map {
            mapIndividualRanking(it)
        }
        teamResponse ?: emptyList()
    }

    /**
     * Global individual rankings; the runners list comes from a different response field than the
     * group variant.
     */
    fun getIndividualRankings() = asoService.getIndividualRankings().map { groupResponse ->
        val rankingsResponse = groupResponse.runners?.map {
            mapIndividualRanking(it)
        }
        rankingsResponse ?: emptyList()
    }

    /**
     * Shared by both individual ranking paths. Missing strings become empty, and missing stats
     * fields become 0, so a runner without stats shows all zeros.
     */
    private fun mapIndividualRanking(rank: AsoIndividualRankings) = IndividualRankings(
            id = rank.id ?: "",
            email = rank.email ?: "",
            avatarUrl = rank.avatarUrl,
            isCaptain = rank.isCaptain,
            firstname = rank.firstname ?: "",
            groupId = rank.groupId ?: "",
            averageSpeed = rank.stats?.avgSpeed ?: 0F,
            totalActivities = rank.stats?.totalActivities ?: 0,
            totalBadges = rank.stats?.totalBadges ?: 0,
            totalChallenges = rank.stats?.totalChallenges ?: 0,
            totalDistance = rank.stats?.totalDistance ?: 0F,
            totalElevation = rank.stats?.totalElevation ?: 0F
    )

    /**
     * Trainings are requested for the current year and the current app language code.
     */
    fun getTrainings(): Single<List<TrainingDetails>> {
        return asoService
                .getTrainings(yearId, PreferenceUtils.getCurrentLang())
                .map { it }
    }

    /**
     * Runs whose start or end date cannot be parsed are dropped by mapNotNull rather than failing
     * the whole page.
     */
    fun getRuns(page: Int, timeFilter: TimeFilter = TimeFilter.ALL, sportFilter: SportType): Single<List<ActivityInfo>> {
        return asoService
                .getRuns(page, mapTimeFilter(timeFilter), mapSportFilter(sportFilter))
                .map { response: ASORunsResponse ->
                    response.runs
                            ?.mapNotNull { mapActivityInfo(it) }
                            ?: emptyList()
                }
    }

    /**
     * ALL and a null filter both map to null, so the time filter parameter carries no value in
     * those cases.
     */
    private fun mapTimeFilter(filter: TimeFilter?) = when (filter) {
        TimeFilter.MONTH -> "month"
        TimeFilter.WEEK -> "week"
        else -> null
    }

    /**
     * Only the three listed sport types get a value; any other type, or null, maps to null.
     */
    private fun mapSportFilter(filter: SportType?): String? = when (filter) {
        SportType.RUNNING -> "running"
        SportType.CYCLING -> "cycling"
        SportType.SWIMMING -> "swimming"
        else -> null
    }

    /**
     * Converts the raw stats into the app model. Missing numbers default to 0, and missing
     * activity or device lists default to empty.
     */
    private fun mapStatistics(stats: ASOStatistic): Statistic {

        // Activities with unparseable dates are silently dropped from the list.
        val trainings = stats.runDetail?.mapNotNull { activity -> mapActivityInfo(activity) } ?: emptyList()

        val lastSyncedDates = stats.addedDevices
                ?.mapNotNull { date -> mapTrackerLastSyncDate(date) }
                ?: emptyList()

        // Duration arrives in hours and is kept both ways. For example, 1.5 gives runningTimeH 1.5
        // and runningTimeMs 1.5 × 3600000 = 5400000.
        return StatisticImpl(
                completion = stats.completionNullable ?: 0F,
                distanceTravelledKm = stats.distance ?: 0F,
                // duration comes in hours, converted to milliseconds
                runningTimeMs = ((stats.duration ?: 0F) * 3600000.0F).toLong(),
                averageSpeed = stats.speed ?: 0F,
                dPlusM = stats.climb ?: 0F,
                runningTimeH = stats.duration ?: 0F,
                numberOfActivities = stats.totalRun ?: 0,
                activities = trainings,
                trackerLastSyncData = lastSyncedDates)
    }

    /**
     * Returns null when either timestamp is missing or does not match DATE_FORMAT. Both the
     * exception path and the null parse result return early, so a half-built activity is never
     * produced.
     */
    private fun mapActivityInfo(asoActivity: ASOActivityDetail): ActivityInfo? {
        val simpleDateFormat = DATE_FORMAT.get()
        val startDate = try {
            simpleDateFormat?.parse(asoActivity.startDate)
        } catch (e: Exception) {
            return null
        } ?: return null

        val endDate = try {
            simpleDateFormat?.parse(asoActivity.endDate)
        } catch (e: Exception) {
            return null
        } ?: return null

        // The tracker id is taken from the device type; it is empty when the device or its type is
        // absent.
        val trainingType = asoActivity.device?.type ?: ""

        // The parsed end Date is passed to endDateInMillis; the duration and distance default to
        // 0.0, and the elevation is passed through as is.
        return ActivityInfo(
                id = asoActivity.id ?: "",
                startDate = startDate,
                endDateInMillis = endDate,
                durationHours = asoActivity.duration ?: 0.0,
                distanceKm = asoActivity.distance ?: 0.0,
                elevationMeters = asoActivity.elevation,
                trackerId = trainingType)
    }

    /**
     * Keeps a device's last sync date only when both fields are present, the tracker id is in
     * SportApp.KNOWN_IDS, and the date parses. Otherwise it returns null, and mapNotNull drops the
     * entry.
     */
    private fun mapTrackerLastSyncDate(trackerLastSyncedDate: AsoTrackerLastSyncedDate): TrackerLastSyncedDate? {
        return if (trackerLastSyncedDate.date == null || trackerLastSyncedDate.trackerId == null) {
            null
        } else {
            if (!SportApp.KNOWN_IDS.contains(trackerLastSyncedDate.trackerId)) {
                null
            } else try {
                val simpleDateFormat = DATE_FORMAT.get()!!
                val date = simpleDateFormat.parse(trackerLastSyncedDate.date)
                TrackerLastSyncedDate(trackerLastSyncedDate.trackerId!!, date)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Maps the stored app language to an Accept-Language value; any language other than the three
     * listed falls back to "en-en".
     */
    private fun getCurrentLanguageHeader(): String {
        val currentLang = PreferenceUtils.getCurrentLang()
        return when (currentLang) {
            AppUtils.AppLang.ARABIC.code -> "ar-sa"
            AppUtils.AppLang.FRENCH.code -> "fr-fr"
            AppUtils.AppLang.ENGLISH.code -> "en-en"
            else -> "en-en"
        }
    }

    /**
     * Builds the Retrofit client used by every method above. It is called once, through the lazy
     * asoService property.
     */
    private fun createService(): AsoService {
        val httpClientBuilder = OkHttpClient.Builder()
        // Runs for every request, so a token or language change takes effect without rebuilding
        // the client.
        httpClientBuilder.addInterceptor { chain ->
            val originalRequest = chain.request()
            var requestBuilder: Request.Builder = originalRequest.newBuilder()

            // The token is read per request; when it is empty, no Authorization header is sent,
            // which covers the login and registration calls made before a token exists.
            val authToken = ProjectApi.accountRepository.getUserToken()
            if (authToken.isNotEmpty()) {
                requestBuilder = requestBuilder.header("Authorization", "Bearer $authToken")
            }
            requestBuilder.addHeader("Accept-Language", getCurrentLanguageHeader())

            // Rebuilds the request with the original method and body, so only the headers differ
            // from the request that came in.
            val request = requestBuilder
                    .method(originalRequest.method, originalRequest.body)
                    .build()

            chain.proceed(request)
        }

        val interceptor = NetcoCurlInterceptor.Builder().enableBaseLogging(false).build()
        // Application interceptors run in the order they are added. The two logging interceptors
        // therefore see the auth and language headers added above, and both timeouts are 60
        // seconds.
        httpClientBuilder
                .addInterceptor(interceptor)
                .addInterceptor(ChuckInterceptor(context))
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)

        // The scalars converter is registered before Gson, and Retrofit uses the first converter
        // that accepts a type. String responses such as sendInvite are therefore read as plain
        // text rather than parsed as JSON.
        val retrofit = Retrofit.Builder()
                .baseUrl(context.getString(R.string.aso_api_base_url))
                .client(httpClientBuilder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(ProjectApi.GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()

        return retrofit.create(AsoService::class.java)
    }

}
