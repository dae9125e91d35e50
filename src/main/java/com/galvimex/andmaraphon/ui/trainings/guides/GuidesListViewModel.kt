/*
 * Loads the training guides from the storage API and publishes them through the guides LiveData on
 * the main thread, for the fragment to observe. Loading status is wired in through the base class
 * helper.
 */
package com.galvimex.andmaraphon.ui.trainings.guides

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.trainings.TrainingGuide
import io.reactivex.android.schedulers.AndroidSchedulers

class GuidesListViewModel : BaseDataViewModel() {
    var guides = MutableLiveData<List<TrainingGuide>>()
        private set

    fun init() {
        loadGuides()
    }

    /**
     * Each call overwrites remoteDisposable. On failure the error is only logged, and guides keeps
     * its previous value.
     */
    fun loadGuides() {
        remoteDisposable = ProjectApi.storageApiManager
            .getGuides()
            .observeOn(AndroidSchedulers.mainThread())
            .addLoadingStatusHandling()
            .subscribe({
                guides.value = it
            }, {
                Log.e(TAG, "error receiving response", it)
            })
    }

    companion object {
        private const val TAG = "GuidesListViewModel"
    }
}
