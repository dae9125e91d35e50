/*
 * Gives Application-aware ViewModels a loadingStatus LiveData that screens pass to handleStatus.
 * The addLoadingStatusHandling extensions wrap a Single, Observable or Flowable. They set LOADING
 * on subscribe, FAILURE and a log entry on error, and SUCCESS after each delivered value.
 * Subclasses store their subscription in remoteDisposable so that onCleared can dispose it.
 */
package com.galvimex.andmaraphon.abstracts.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

open class BaseAndroidViewModel(app: Application): AndroidViewModel(app) {

    /**
     * Written with setValue, which LiveData permits only on the main thread, so the wrapped stream
     * must subscribe and emit there.
     */
    var loadingStatus: MutableLiveData<LoadingStatus> = MutableLiveData()
        private set

    /**
     * onCleared disposes only the disposable stored here when the ViewModel is cleared.
     */
    var remoteDisposable: Disposable? = null

    override fun onCleared() {
        remoteDisposable?.dispose()
    }

    fun <T> Single<T>.addLoadingStatusHandling(): Single<T> {
        return this.doOnSubscribe { loadingStatus.value = LoadingStatus.LOADING }
            .doOnError {
                loadingStatus.value = LoadingStatus.FAILURE
                Log.e("ViewModel", "error receiving response", it)
            }
            .doAfterSuccess { loadingStatus.value = LoadingStatus.SUCCESS }
    }

    fun <T> Observable<T>.addLoadingStatusHandling(): Observable<T> {
        return this.doOnSubscribe { loadingStatus.value = LoadingStatus.LOADING }
            .doOnError {
                loadingStatus.value = LoadingStatus.FAILURE
                Log.e("ViewModel", "error receiving response", it)
            }
            .doAfterNext { loadingStatus.value = LoadingStatus.SUCCESS }
    }

    fun <T> Flowable<T>.addLoadingStatusHandling(): Flowable<T> {
        return this.doOnSubscribe { loadingStatus.value = LoadingStatus.LOADING }
            .doOnError {
                loadingStatus.value = LoadingStatus.FAILURE
                Log.e("ViewModel", "error receiving response", it)
            }
            .doAfterNext { loadingStatus.value = LoadingStatus.SUCCESS }
    }

}
