/*
 * Declares the ASO REST endpoints for Retrofit: each method maps to one HTTP call whose path,
 * query and form values come from its parameters. Most calls return an RxJava Single or
 * Completable, which sends the request only when subscribed; updateUserAvatar and postImage return
 * a Retrofit Call that the caller must execute or enqueue. The companion constants supply fixed
 * path values, notably the filter segment for compareForFilter. Three login methods share one
 * endpoint and differ only in the form fields they send.
 */
package com.galvimex.andmaraphon.api.aso

import com.galvimex.andmaraphon.api.aso.response.ASOFriendBadgesResponse
import com.galvimex.andmaraphon.api.aso.response.ASOHomeChallengesResponce
import com.galvimex.andmaraphon.api.aso.response.ASORunsResponse
import com.galvimex.andmaraphon.api.aso.response.ASOTrophiesResponse
import com.galvimex.andmaraphon.api.aso.response.ASOUploadFileResponse
import com.galvimex.andmaraphon.api.aso.response.ASOUserStatsResponse
import com.galvimex.andmaraphon.bo.challenges.ASOChallengeInfo
import com.galvimex.andmaraphon.bo.rankings.ASOIndividualSubgroupsRankingsResponse
import com.galvimex.andmaraphon.bo.rankings.ASOSubgroupsRankingsResponse
import com.galvimex.andmaraphon.bo.rankings.AsoGroupRankingsResponse
import com.galvimex.andmaraphon.bo.sportapps.ASOConnectedSportApp
import com.galvimex.andmaraphon.bo.statistic.ASOStatsResponse
import com.galvimex.andmaraphon.bo.statistic.AsoCompareResponse
import com.galvimex.andmaraphon.bo.trainings.ASOTraining
import com.galvimex.andmaraphon.bo.user.ASOFindContactsList
import com.galvimex.andmaraphon.bo.user.ASOPendingFriend
import com.galvimex.andmaraphon.bo.user.ASOUser
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface AsoService {

    companion object {

        /**
         * Path value meaning the signed-in runner, the same segment written literally in paths
         * such as api/runners/me.
         */
        const val PROFILE_ID_ME = "me"

        const val SAS_OTHER = "other"

        /*
         * allowed filter values to retrieve and compare stats of user with filter
         */
        const val FILTER_ENTERPRISE_GROUP = "EnterpriseGroup"

        const val FILTER_GROUP = "group"

        const val FILTER_AGE = "age"

        const val FILTER_GENDER = "gender"

        /**
         * Each FILTER_ value fills the {filter} segment of compareForFilter, giving a path such as
         * api/runners/me/compare/sas.
         */
        const val FILTER_SAS = "sas"
        const val FILTER_SUBGROUP = "subgroup"
    }

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path part
     * of the base URL, whereas paths without it are appended to that base.
     */
    @GET("/api/runners/me/")
    fun getMyProfile(): Single<ASOUser>

    @POST("api/runners/me/force_refresh_devices")
    fun forceRefreshDevices(): Completable

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for date or sport
     * sends no such filter.
     */
    @GET("api/runners/me/stats")
    fun getMyStats(@Query("date") timeFilter: String?, @Query("sport") sportFilter: String?): Single<ASOUserStatsResponse>

    @GET("/api/runners/me/friends")
    fun getFriendsList(): Single<List<ASOUser>>

    @GET("/api/runners/me/friend_requests")
    fun getPendingFriendsList(): Single<List<ASOPendingFriend>>

    @GET("/api/runners/me/invitations")
    fun getUnconfirmedFriendsList(): Single<List<ASOPendingFriend>>

    /**
     * Retrofit URL-encodes path values, so an fk containing a slash stays one segment instead of
     * adding new ones.
     */
    @DELETE("/api/runners/me/friends/rel/{fk}")
    fun deleteFriend(@Path("fk") fk: String): Single<String>

    @POST("/api/runners/me/friend_requests/{target_id}/invite")
    fun sendInvite(@Path("target_id") targetId: String): Single<String>

    @POST("/api/invitations/{id}/accept")
    fun sendAccept(@Path("id") id: String): Single<String>

    @POST("/api/invitations/{id}/refuse")
    fun sendRefuse(@Path("id") id: String): Single<String>

    /**
     * id fills the year segment, while text, page and limit become query parameters, for example
     * text=ann&page=2&limit=20.
     */
    @GET("/api/years/{id}/runners/search")
    fun searchContactsList(@Path("id") id: String,
                           @Query("text") text: String,
                           @Query("page") page: Int,
                           @Query("limit") limit: Int): Single<ASOFindContactsList>

    @GET("api/subgroupcompanies/generalranks")
    fun getIndividualRankings(): Single<ASOSubgroupsRankingsResponse>

    @GET("api/subgroupcompanies/rankings")
    fun getGroupRankings(): Single<AsoGroupRankingsResponse>

    @GET("api/subgroupcompanies/{groupId}/rankings")
    fun getIndividualRankingsInGroup(@Path("groupId") groupId: String): Single<ASOIndividualSubgroupsRankingsResponse>

    @GET("api/years/{yearId}/home")
    fun getHomeChallenges(@Path("yearId") yearId: String): Single<ASOHomeChallengesResponce>

    /**
     * Takes the same nullable date and sport filters as getMyStats; page selects which page of
     * runs comes back.
     */
    @GET("api/runners/me/runs/page")
    fun getRuns(@Query("page") page: Int, @Query("date") timeFilter: String?, @Query("sport") sportFilter: String?): Single<ASORunsResponse>

    @GET("api/runners/stats/{uId}")
    fun getUserStats(@Path("uId") userId: String, @Query("date") timeFilter: String?, @Query("sport") sportFilter: String?): Single<ASOUserStatsResponse>

    @GET("api/runners/{uId}/trophies")
    fun getTrophies(@Path("uId") userId: String): Single<ASOTrophiesResponse>

    /**
     * Both the user and the profile type go into the path, and this POST sends an empty body.
     */
    @POST("api/runners/{uId}/profile/{profileType}")
    fun setUserProfileType(@Path("uId") userId: String, @Path("profileType") profileType: String): Single<String>

    @GET("api/runners/me/friends/{friendId}/badges")
    fun getFriendBadges(@Path("friendId") friendId: String): Single<ASOFriendBadgesResponse>

    @GET("api/years/{year}/trainings/{lang}")
    fun getTrainings(@Path("year") year: String, @Path("lang") lang: String): Single<List<ASOTraining>>

    /**
     * Returns a bare list of holders rather than a whole ASOStatsResponse.
     */
    @GET("api/challenges/{challengeId}/compare/friends")
    fun getFriendsComparisonByChallenge(@Path("challengeId") challengeId: String): Single<List<ASOStatsResponse.ASOStatsHolder>>

    /**
     * Parsed straight into ASOStatsResponse, unlike the two group comparisons below, whose
     * AsoCompareResponse wrapper has its own deserializer registered in ProjectApi.GSON.
     */
    @GET("api/runners/me/compare/runner/{runnerId}")
    fun compareWithUser(@Path("runnerId") runnerId: String, @Query("date") timeFilter: String?, @Query("sport") sportFilter: String?): Single<ASOStatsResponse>

    @GET("api/runners/me/compare/GroupAndEnterpriseGroup/{groupId}")
    fun compareUserGroupWithGroup(@Path("groupId") groupId: String, @Query("date") timeFilter: String?, @Query("sport") sportFilter: String?): Single<AsoCompareResponse>

    /**
     * filter is expected to be one of the FILTER_ constants; the deserializer then takes the stats
     * from the top level when "me" is present, otherwise from compare_group, compare_subgroup or
     * comparison.
     */
    @GET("api/runners/me/compare/{filter}")
    fun compareForFilter(@Path("filter") filter: String, @Query("date") timeFilter: String?, @Query("sport") sportFilter: String?): Single<AsoCompareResponse>

    @GET("api/challenges/{challengeId}")
    fun getChallengeById(@Path("challengeId") challengeId: String): Single<ASOChallengeInfo>

    /**
     * challengeId is a Long here and is written into the path as decimal text; the PUT adds the
     * relation with an empty body.
     */
    @PUT("api/runners/{uId}/challenges/rel/{challengeId}")
    fun sendParticipateInChallenge(@Path("uId") userId: String, @Path("challengeId") challengeId: Long): Single<String>

    @DELETE("api/runners/{uId}/devices/{appId}")
    fun disconnectSportApp(@Path("uId") userId: String, @Path("appId") appId: Long): Single<String>

    @GET("api/runners/{uId}/devices")
    fun getSportApps(@Path("uId") userId: String): Single<List<ASOConnectedSportApp>>

    /**
     * loginAsoUser, registerAsoUser and getLoginInfo all post to this endpoint and differ only in
     * the form fields they send.
     */
    @FormUrlEncoded
    @POST("api/runners/login")
    fun loginAsoUser(@Field("sku_trial") skuTrial: String,
                     @Field("email") email: String,
                     @Field("password") password: String,
                     @Field("profile_type") profileType: String,
                     @Field("company_code") companyCode: String?): Single<ASOUser>

    /**
     * Retrofit omits a form field whose value is null, so a null companyCode sends no company_code
     * field.
     */
    @FormUrlEncoded
    @POST("api/runners/login")
    fun registerAsoUser(@Field("sku_trial") skuTrial: String, @Field("email") email: String,
                        @Field("firstname") firstName: String,
                        @Field("lastname") lastName: String,
                        @Field("password") password: String,
                        @Field("password_confirmation") passwordConfirmation: String,
                        @Field("profile_type") profileType: String,
                        @Field("company_code") companyCode: String?): Single<ASOUser>

    /**
     * isTrialRegistered is sent as the text true or false; the nullable fields are left out when
     * null, while sku_trial, sas and profile_type are always sent.
     */
    @FormUrlEncoded
    @POST("api/runners/login")
    fun getLoginInfo(@Field("email") email: String?,
                     @Field("sku_trial") skuTrial: String,
                     @Field("firstname") firstname: String?,
                     @Field("lastname") lastname: String?,
                     @Field("gender") gender: String?,
                     @Field("birthdate") birthdate: String?,
                     @Field("sas") sas: String,
                     @Field("bib") bib: String?,
                     @Field("profile_type") profileType: String,
                     @Field("company_code") companyCode: String?,
                     @Field("is_trial_registered") isTrialRegistered: Boolean,
                     @Field("timeto_id") timetoId: String?): Single<ASOUser>

    /**
     * Returns a Call, so nothing is sent until the caller runs execute or enqueue; the PATCH
     * carries only avatar_url.
     */
    @FormUrlEncoded
    @PATCH("api/runners/me")
    fun updateUserAvatar(@Field("avatar_url") avatarUrl: String): Call<String>

    @Multipart
    @POST("api/runners/upload")
    fun postImage(@Part image: MultipartBody.Part): Call<ASOUploadFileResponse>
}
