/*
 * Exposes friend lists to the friends screen. The confirmed list is the repository's own LiveData.
 * The pending and unconfirmed lists are fetched with RxJava on the IO scheduler and published into
 * MutableLiveData on the main thread. Each of the three load methods stores its subscription in
 * the inherited remoteDisposable, so starting one load replaces the reference to the one before.
 * Adding or rejecting a pending user calls loadPendingFriends on success to refresh that list.
 */
package com.galvimex.andmaraphon.ui.friends

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.bo.user.PendingUser
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.UsersRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FriendsViewModel : BaseDataViewModel() {

    private val usersRepository = UsersRepository(AppDatabase.instance.userDao())
    val friendsLiveData: LiveData<List<User>> = usersRepository.friendsLiveData
    var pendingFriendsLiveData: MutableLiveData<List<PendingUser>> = MutableLiveData()
    var unconfirmedFriendsLiveData: MutableLiveData<List<PendingUser>> = MutableLiveData()

    /**
     * Results are observed on the main thread because LiveData.value may only be set there; errors
     * are only logged, so the previously published list stays in place.
     */
    fun loadPendingFriends() {
        usersRepository.getPendingFriends()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .addLoadingStatusHandling()
            .subscribe(
                { pendingFriendsLiveData.value = it },
                { Log.e("FriendsViewModel", "error loading pending friends", it) }
            ).let {
                // Overwrites whatever subscription an earlier load left here; only the most
                // recently started loader is referenced.
                remoteDisposable = it
            }
    }

    /**
     * The success handler ignores the emitted result, so observers receive confirmed friends only
     * through friendsLiveData, never from this call.
     */
    fun loadFriends() {
        usersRepository.getRemoteFriends()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .addLoadingStatusHandling()
            .subscribe(
                { },
                { Log.e("FriendsViewModel", "error loading friends", it) }
            ).let {
                remoteDisposable = it
            }
    }

    fun loadUnconfirmedFriends() {
        usersRepository.getUnconfirmedFriends()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .addLoadingStatusHandling()
            .subscribe(
                { unconfirmedFriendsLiveData.value = it },
                { Log.e("FriendsViewModel", "error loading unconfirmed friends", it) }
            ).let {
                remoteDisposable = it
            }
    }

    /**
     * Delegates straight to the repository, with no scheduler or subscription set up here.
     */
    fun removeFriend(friendId: String) {
        usersRepository.removeFriend(friendId)
    }

    /**
     * On success, pending requests are fetched again so pendingFriendsLiveData reflects the
     * change.
     */
    fun addFriend(pendingUser: PendingUser) {
        usersRepository.addFriend(pendingUser)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadPendingFriends() },
                { Log.e("FriendsViewModel", "error adding friend", it) }
            )
    }

    fun rejectFriend(pendingUser: PendingUser) {
        usersRepository.rejectFriend(pendingUser)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadPendingFriends() },
                { Log.e("FriendsViewModel", "error rejecting friend", it) }
            )
    }
}
