/*
 * Loads the user's runs from the remote API one page at a time, filtered by a time filter and a
 * selected sport, and publishes them as list cells. init must be called first: it sets the default
 * filters and loads page 1. Changing a filter or calling refresh reloads from page 1, while
 * loadNextPage appends the next page. The page counter, the more-data and loading flags, and the
 * accumulated cells are shared across these calls. A loader cell is added at the end while more
 * pages may exist.
 */
package com.galvimex.andmaraphon.ui.profile

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseAndroidViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.ui.mappers.SportMapper
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.ActivityCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells.LoaderCell
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.mapper.ActivityViewStateMapper
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.mapper.TrackerIdToImageMapper
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter
import com.galvimex.andmaraphon.ui.profile.view.SportFilter
import com.galvimex.components.adapter.recycler.data.Cell
import io.reactivex.android.schedulers.AndroidSchedulers

class ActivityListViewModel(application: Application) : BaseAndroidViewModel(application) {
    /**
     * Holds the last page that loaded successfully. Only the success handler updates it.
     */
    private var currentPage: Int = 1
    /**
     * Set from the size of each response. A page of exactly pageLimit (20) items keeps paging on,
     * while 7 items turns it off.
     */
    private var hasMoreData: Boolean = true
    /**
     * Cleared on both success and error, so a failed request does not block later loadNextPage
     * calls.
     */
    private var isLoading: Boolean = false
    private val pageLimit = 20
    private val sportMapper = SportMapper()
    fun init() {
        timeFilterLiveData.value = TimeFilter.ALL
        sportFilterLiveData.value = ProjectApi.sportRepository.getAvailableSports()
            .map { sportMapper.mapFrom(it) }
        loadData()
    }
    private val activityViewStateMapper: ActivityViewStateMapper =
        ActivityViewStateMapper(TrackerIdToImageMapper())
    private var activityCells: MutableList<ActivityCell> = mutableListOf()
    val timeFilterLiveData = MutableLiveData<TimeFilter>()
    val sportFilterLiveData = MutableLiveData<List<SportFilter>>()
    val adapterCellLiveData = MutableLiveData<List<Cell<*>>>()
    private fun loadData() {
        currentPage = 1
        loadData(currentPage, timeFilterLiveData.value ?: TimeFilter.ALL, getCurrentSport())
    }
    fun loadNextPage() {
        // The page number goes up only when a page has loaded, and no second page is requested
        // while one is loading.
        if (hasMoreData && !isLoading) {
            loadData(
                currentPage + 1,
                timeFilterLiveData.value ?: TimeFilter.ALL,
                getCurrentSport()
            )
        }
    }
    /**
     * Returns the first selected sport. It falls back to the repository default when the filter
     * list is null or nothing is selected.
     */
    private fun getCurrentSport(): SportType {
        return sportFilterLiveData.value?.firstOrNull { it.isSelected }?.sportType
            ?: ProjectApi.sportRepository.getDefaultSportType()
    }
    private fun loadData(page: Int, timeFilter: TimeFilter, sportFilter: SportType) {
        // Cancels any request still in flight, so a filter change during a next-page load stops
        // the old, differently filtered page from being appended.
        remoteDisposable?.dispose()
        isLoading = true
        remoteDisposable =
            ProjectApi.asoApiManager
                .getRuns(page, timeFilter, sportFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .addLoadingStatusHandling()
                .map { response ->
                    hasMoreData = response.size == pageLimit
                    // Because of the earlier observeOn, this mapping and the hasMoreData write run
                    // on the main thread.
                    response
                        .map { activityViewStateMapper.map(it) }
                        .map { ActivityCell(it) }
                }
                .subscribe({ data ->
                    if (page == 1) {
                        // Page 1 replaces the accumulated cells, and later pages append to them.
                        activityCells.clear()
                    }
                    activityCells.addAll(data)
                    currentPage = page
                    // Builds a copy so that the loader cell is shown but never stored in
                    // activityCells.
                    val list = ArrayList<Cell<*>>(activityCells)
                    if (hasMoreData) {
                        list.add(LoaderCell())
                    }
                    adapterCellLiveData.value = list
                    isLoading = false
                }, {
                    // On error, currentPage and the published list stay unchanged, so the next
                    // loadNextPage asks for the same page again.
                    isLoading = false
                })
    }
    fun refresh() {
        loadData()
    }
    fun onFilterSelected(filter: TimeFilter) {
        timeFilterLiveData.value = filter
        loadData()
    }
    fun onSportSelected(sportFilter: SportType) {
        // The selection is rewritten only when the sport changes, but page 1 is reloaded either
        // way.
        if (getCurrentSport() != sportFilter) {
            sportFilterLiveData.value = sportFilterLiveData.value?.map {
                it.copy(isSelected = it.sportType == sportFilter)
            }
        }
        loadData()
    }
}
