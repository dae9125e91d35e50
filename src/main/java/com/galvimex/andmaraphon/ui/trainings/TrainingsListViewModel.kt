/*
 * Loads trainings from a repository built on the local database DAO and the API manager, and
 * publishes them through trainings with favorites placed first. It also forwards favorite toggles
 * to the same repository. Callers start loading with init or loadTrainings. Toggle subscriptions
 * are collected in disposables, which is disposed when the view model is cleared.
 */
package com.galvimex.andmaraphon.ui.trainings

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.db.AppDatabase
import com.galvimex.andmaraphon.repository.TrainingsRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class TrainingsListViewModel : BaseDataViewModel() {

    private val trainingsRepository =
        TrainingsRepository(AppDatabase.instance.trainingDao(), ProjectApi.asoApiManager)

    val trainings = MutableLiveData<List<UserTraining>>()

    private val disposables = CompositeDisposable()

    fun init() {
        loadTrainings()
    }

    fun loadTrainings() {
        // The subscription is held in remoteDisposable rather than the local disposables, so
        // its lifetime follows that field and not the dispose call in onCleared.
        remoteDisposable =
            trainingsRepository.getTrainings()
                .observeOn(AndroidSchedulers.mainThread())
                .addLoadingStatusHandling()
                .subscribe({
                    this.trainings.value = moveFavoriteItemsToTop(it)
                }, {
                    Log.e(LOG_TAG, "error receiving response", it)
                })
    }

    fun onFavoriteClicked(training: UserTraining) {
        // Disposing the composite in onCleared cancels any toggle still in flight.
        disposables += trainingsRepository.toggleFavorite(training)
            .subscribe({
                Log.i(LOG_TAG, "favorite successful")
            }, {
                Log.e(LOG_TAG, "favorite error", it)
            })
    }

    override fun onCleared() {
        super.onCleared()
        disposables.apply {
            dispose()
            clear()
        }
    }

    /**
     * This is a stable partition that keeps the order within each group, e.g. [A, B*, C, D*] with
     * * marking favorites becomes [B*, D*, A, C]; an empty list yields an empty list.
     */
    private fun moveFavoriteItemsToTop(trainings: List<UserTraining>): List<UserTraining> {
        val result = arrayListOf<UserTraining>()
        result.addAll(trainings.filter { it.isFavorite })
        result.addAll(trainings.filterNot { it.isFavorite })
        return result
    }

    companion object {
        const val LOG_TAG = "TrainingsListVM"
    }

}
