/*
 * Fetches group rankings as soon as the view model is created. It keeps only the groups the user
 * is not a member of, sorted by name, and publishes them for a picker. Failures are logged, and
 * `groupsLiveData` is left unset.
 */
package com.galvimex.andmaraphon.ui.profile.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.rankings.EnterpriseGroup
import io.reactivex.android.schedulers.AndroidSchedulers

class ChooseEnterpriseGroupViewModel : BaseDataViewModel() {

    private companion object {
        const val LOG_TAG = "EntGroupsVM"
    }

    val groupsLiveData = MutableLiveData<List<EnterpriseGroup>>()

    init {
        remoteDisposable?.dispose()
        val request = ProjectApi.asoApiManager.getGroupRankings()
                .observeOn(AndroidSchedulers.mainThread())
                .map { list -> list.filter { !it.isMember }.sortedBy { it.name } }
        remoteDisposable = request.addLoadingStatusHandling().subscribe({ list ->
            groupsLiveData.value = list
        }, { Log.e(LOG_TAG, "Error loading enterprise groups", it) })
    }
}
