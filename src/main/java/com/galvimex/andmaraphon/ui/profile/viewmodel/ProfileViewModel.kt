/*
 * Holds profile-screen state for the current account or another user. `initialize` builds the list
 * of tabs for a given account relation. `disconnectUser` tears down the account and local data,
 * then signals the UI once. `updateMyProfile` refreshes the user through the login repository.
 * `userLiveData` mirrors the account repository's user.
 */
package com.galvimex.andmaraphon.ui.profile.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.BuildConfig
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.viewmodel.SingleLiveEvent
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.LoginRepository
import com.galvimex.andmaraphon.repository.SportsAppAddedRepository
import com.galvimex.andmaraphon.ui.login.LoginViewModel
import com.galvimex.andmaraphon.ui.profile.PageType
import com.galvimex.andmaraphon.ui.profile.ProfilePage
import io.reactivex.schedulers.Schedulers

class ProfileViewModel(application: Application)
    : AndroidViewModel(application) {

    val userLiveData: LiveData<User> = ProjectApi.accountRepository.userLiveData
    private val userDao = AppDatabase.instance.userDao()
    private val loginRepository = LoginRepository()
    private val sportsAppAddedRepository = SportsAppAddedRepository(application, userDao)

    val profilePagesLiveData = MutableLiveData<Pair<List<ProfilePage>, Boolean>>()
    val onUserDisconnectedLiveData = SingleLiveEvent<Unit>()

    /**
     * The account removal, the friend cleanup and the sports-app cleanup are started
     * independently, with none waiting for another. The disconnect event fires only when
     * `removeAccount` succeeds. The local cleanups run either way.
     */
    fun disconnectUser() {
        ProjectApi.accountRepository.removeAccount()
                .subscribeOn(Schedulers.computation())
                .subscribe({
                    // Uses `postValue` because this callback runs on a computation thread.
                    onUserDisconnectedLiveData.postValue(Unit)
                }, {
                    // errors are ignored
                })

        // Friends are removed on an io thread, and nothing waits for the result.
        Schedulers.io().scheduleDirect { userDao.removeUserFriends() }
        sportsAppAddedRepository.removeLocalSportApps()
    }

    /**
     * The fetched user is discarded here; only errors are logged.
     */
    fun updateMyProfile() {
        loginRepository.getUser()
                .subscribe({
                    // No Actions Required
                }, {
                    Log.e(LoginViewModel.TAG, "error while getting user", it)
                })
    }

    /**
     * Example: the user's own profile (MY), without the enterprise flag and with `showPreferences`
     * true, yields [BADGES, STATS, PREFERENCES] paired with true.
     */
    fun initialize(user: User?, accountRelation: AccountRelation, showPreferences: Boolean) {
        val profilePages = ArrayList<ProfilePage>()
        when (accountRelation) {
            // A stranger with a null user or a private profile gets a single PRIVATE tab, whose
            // user id may be null.
            AccountRelation.STRANGER -> if (user != null && user.isProfilePublic) {
                profilePages.add(ProfilePage(PageType.STATS, R.string.profile_tabs_statistic, user.userId))
            } else {
                profilePages.add(ProfilePage(PageType.PRIVATE, R.string.profile_tabs_statistic, user?.userId))
            }
            AccountRelation.FRIEND -> {
                // A friend's badges tab uses a different title string from the user's own.
                profilePages.add(ProfilePage(PageType.BADGES, R.string.profile_tabs_not_my_badges, user?.userId))
                profilePages.add(ProfilePage(PageType.STATS, R.string.profile_tabs_statistic, user?.userId))
            }
            AccountRelation.MY -> {
                profilePages.add(ProfilePage(PageType.BADGES, R.string.profile_tabs_badges, user?.userId))
                profilePages.add(ProfilePage(PageType.STATS, R.string.profile_tabs_statistic, user?.userId))
                if (BuildConfig.IS_ENTERPRISE) {
                    profilePages.add(ProfilePage(PageType.RANKINGS, R.string.profile_tabs_rankings, user?.userId))
                }
                profilePages.add(ProfilePage(PageType.PREFERENCES, R.string.profile_tabs_prefs, user?.userId))
            }
        }
        // The Boolean is true only for the user's own profile with `showPreferences` set.
        profilePagesLiveData.value = profilePages to (accountRelation == AccountRelation.MY && showPreferences)
    }
}
