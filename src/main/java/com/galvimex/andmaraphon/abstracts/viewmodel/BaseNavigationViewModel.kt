/*
 * Loads pending friends in the background and reports whether an account is signed in. A single
 * Disposable holds the running load. Each new load, pause or clearing of the view model disposes
 * it first, so this class keeps at most one subscription alive.
 */
package com.galvimex.andmaraphon.abstracts.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.UsersRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BaseNavigationViewModel : ViewModel() {

    private val usersRepository = UsersRepository(AppDatabase.instance.userDao())
    private var disposable: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    fun onViewPaused() {
        disposable?.dispose()
    }

    fun loadPendingFriends() {
        disposable?.dispose()

        // The loaded data is discarded here and only failures are logged.
        disposable = usersRepository.loadPendingFriendsWithCache()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {},
                { Log.e("BaseNavigation", "error loading pending friends", it) }
            )
    }

    fun isLoggedIn(): Boolean {
        return ProjectApi.accountRepository.isLoggedId()
    }
}
