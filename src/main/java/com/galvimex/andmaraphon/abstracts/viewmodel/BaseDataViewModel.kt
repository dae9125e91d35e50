/*
 * Provides loading-state tracking like the Application-based variant, but for a plain ViewModel
 * that needs no Application. Subscribing to a stream wrapped by addLoadingStatusHandling publishes
 * LOADING, and the stream's outcome then sets FAILURE or SUCCESS on loadingStatus. Subclasses keep
 * their subscription in remoteDisposable so that onCleared can dispose it.
 */
package com.galvimex.andmaraphon.abstracts.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

abstract class BaseDataViewModel : ViewModel() {

    /**
     * Updated through setValue, which only works on the main thread.
     */
    var loadingStatus: MutableLiveData<LoadingStatus> = MutableLiveData()
        private set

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
                // The error is still passed downstream after the status is set, so subscribers
                // must handle it themselves.
                loadingStatus.value = LoadingStatus.FAILURE
                Log.e("ViewModel", "error receiving response", it)
            }
            .doAfterNext { loadingStatus.value = LoadingStatus.SUCCESS }
    }

}
