/*
 * Bridges friend data between the remote API and the local user table. Remote friend lists become
 * DBUser rows written through the DAO, and friendsLiveData gives observers the stored friends, so
 * the UI follows the database rather than the network calls. Pending and unconfirmed invitations
 * are filtered into PendingUser objects and are not stored, apart from the pending count kept in
 * preferences. Accepting an invite inserts the friend only after the server succeeds, while
 * removal deletes locally and remotely independently.
 */
package com.galvimex.andmaraphon.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.user.PendingUser
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.db.dao.UserDao
import com.galvimex.andmaraphon.db.model.DBUser
import com.galvimex.andmaraphon.utils.PreferenceUtils

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import android.util.Log

class UsersRepository(val usersDao: UserDao) {

  /**
   * Re-emits whenever the DAO's friend rows change, casting each row to User.
   */
  val friendsLiveData: LiveData<List<User>> = Transformations.map(usersDao.getUserFriends()) { list ->
    list.map { it as User }
  }

  fun getRemoteFriends() =
    ProjectApi.asoApiManager
      .getMyFriends()
      .flatMap {
        friends -> Single.just(friends.map { DBUser(it.userId, it.firstName, it.lastName, it.imageUrl, it.badgesCount, it.isProfilePublic, it.bib, it.sas, it.isCaptain, it.email) })
      }
      .doOnSuccess { models ->
        usersDao.run {
          // Clearing before inserting replaces the whole cached list, so friends dropped on the
          // server vanish locally too.
          removeUserFriends()
          addUserFriends(models)
        }
      }


  fun getPendingFriends(): Single<List<PendingUser>> =
    ProjectApi.asoApiManager.getPendingFriends()
      .map { responses -> responses.mapNotNull { friend -> if (friend.sender == null || friend.id == null || !friend.isPending) null else PendingUser(friend.sender, friend.id) } }
      .doOnSuccess { response -> PreferenceUtils.setPendingInvitesNumber(response.size) }

  /**
   * Same filtering over the replayed stream, so every emission refreshes the stored count.
   */
  fun loadPendingFriendsWithCache() =
    ProjectApi.asoApiManager.pendingInvitesReplay
      .map { responses -> responses.mapNotNull { friend -> if (friend.sender == null || friend.id == null || !friend.isPending) null else PendingUser(friend.sender, friend.id) } }
      .doOnNext { response -> PreferenceUtils.setPendingInvitesNumber(response.size) }

  fun getUnconfirmedFriends() : Single<List<PendingUser>> =
    ProjectApi.asoApiManager.getUnconfirmedFriends()
      .map { responses -> responses.mapNotNull { friend -> if (friend.target == null || friend.id == null || !friend.isPending) null else PendingUser(friend.target, friend.id) } }

  fun searchContactsList(text: String, page: Int, limit: Int) =
    ProjectApi.asoApiManager.searchContactsList(text, page, limit)
      .map { searchContactsResponse -> searchContactsResponse.runners.map { DBUser(it.userId, it.firstName, it.lastName, it.imageUrl, it.badgesCount, it.isProfilePublic, it.bib, it.sas, it.isCaptain, it.email) } }

  fun sendInvite(user: User) = ProjectApi.asoApiManager.sendInvite(user.userId)

  fun addFriend(pendingUser: PendingUser) = ProjectApi.asoApiManager.sendAccept(pendingUser.pendingId.toString()).doOnSuccess {
    usersDao.insertFriend(
      DBUser(
        userId =  pendingUser.userId,
        firstName = pendingUser.firstName,
        lastName = pendingUser.lastName,
        imageUrl = pendingUser.imageUrl,
        badgesCount = pendingUser.badgesCount,
        isProfilePublic = pendingUser.isProfilePublic,
        bib = pendingUser.bib,
        sas = pendingUser.sas,
        isCaptain = pendingUser.isCaptain,
        email = pendingUser.email
      )
    )
  }

    fun rejectFriend(pendingUser: PendingUser) = ProjectApi.asoApiManager.sendRefuse(pendingUser.pendingId.toString())

  fun removeFriend(friendId: String) {
    // The local delete does not wait for the server; if the remote call fails, the error is only
    // logged.
    Schedulers.io().scheduleDirect {
      usersDao.deleteFriend(friendId)
    }
    ProjectApi.asoApiManager.deleteFriend(friendId).subscribe({}, { Log.d("UserRepository", "Error removing friend", it) })
  }

}
