/*
 * Keeps a paged contact search whose results feed contactsLiveData, driven either by a stream of
 * text changes or by explicit page loads. Assigning textChangesObservable starts a live search
 * that always restarts at page 0, while loadContacts and loadContactsNextPage reuse the stored
 * currentText and currentPage to fetch or append further pages. Both paths report progress through
 * the inherited loadingStatus handling, and each cancels the other's pending request through the
 * shared disposables before starting its own.
 */
package com.galvimex.andmaraphon.ui.friends

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.UsersRepository
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FindContactsViewModel : BaseDataViewModel() {

    val usersRepository = UsersRepository(AppDatabase.instance.userDao())
    var contactsLiveData = MutableLiveData<List<User>>()

    /**
     * Page index of the most recent request; loadContactsNextPage adds one to it.
     */
    private var currentPage: Int = 0
    /**
     * Query of the most recent request, which loadContacts falls back to when no text is passed.
     */
    private var currentText: String? = null

    var textChangesObservable: Observable<CharSequence>? = null
        set(value) {
            field = value
            field?.let {
                // Cancels any page load and any earlier text subscription so that stale results
                // cannot overwrite the new search.
                remoteDisposable?.dispose()
                textRemoteDisposable?.dispose()
                // switchMap drops the in-flight search whenever a new text arrives, so only the
                // latest query reaches the list.
                val observable = it.switchMap {
                    currentText = it.toString()

                    // A new query resets paging, so a following loadContactsNextPage asks for page
                    // 1.
                    currentPage = 0

                    usersRepository.searchContactsList(
                        currentText?.trim()?.toString() ?: "",
                        currentPage,
                        PAGE_LIMIT
                    )
                        .toObservable()
                        .doOnError { e ->
                            Log.e("ContactsViewModel", "error receiving response", e)
                            // The error is reported and then replaced by an empty stream, so one
                            // failed search does not end the text subscription.
                            loadingStatus.postValue(LoadingStatus.FAILURE)
                        }
                        .onErrorResumeNext(Observable.empty())
                }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())

                textRemoteDisposable = observable.addLoadingStatusHandling()
                    .subscribe({
                        // Text searches always replace the whole list, because they only ever
                        // fetch page 0.
                        contactsLiveData.value = it
                    }, {
                        Log.e("ContactsViewModel", "error receiving response", it)
                    })
            }
        }

    var textRemoteDisposable: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        textRemoteDisposable?.dispose()
    }

    fun loadContactsNextPage() {
        loadContacts(currentPage + 1)
    }

    /**
     * Defaults repeat the last page and query; for example, after a search for "an", a call with
     * no arguments fetches page 0 for "an" again.
     */
    fun loadContacts(page: Int = currentPage, text: String = currentText ?: "") {
        currentText = text.trim()
        currentPage = page
        remoteDisposable?.dispose()

        val loadObservable = usersRepository
            .searchContactsList(
                text,
                page,
                PAGE_LIMIT
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        remoteDisposable = loadObservable.addLoadingStatusHandling()
            .subscribe({
                // Page 0 replaces the list, and later pages are appended. An empty later page
                // leaves the list unchanged, but currentPage has already advanced.
                if (page == 0) {
                    contactsLiveData.value = it
                } else {
                    if (it.isNotEmpty()) {
                        // If no list has been posted yet, the value is null and stays null.
                        contactsLiveData.value = contactsLiveData.value?.plus(it)
                    }
                }
            }, {
                Log.e("ContactsViewModel", "error loading contacts", it)
            })
    }

    fun sendInvite(user: User) {
        usersRepository.sendInvite(user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({},
                {
                    Log.e("FriendsViewModel", "error sending invite", it)
                })
    }

    companion object {
        const val PAGE_LIMIT = 20
    }


}
