/*
 * Fetches one page of social posts per call and keeps a separate LiveData list for each network
 * filter. loadSocial requests the page through ProjectApi, moves the result to the main thread,
 * adds the base class's loading-status handling and stores the subscription in remoteDisposable.
 * Page 0 replaces the list for the matching filter, and later pages are appended to it. An empty
 * page or an error leaves every list unchanged.
 */
package com.galvimex.andmaraphon.ui.social

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.galvimex.andmaraphon.abstracts.viewmodel.BaseDataViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.social.SocialFeed

import io.reactivex.android.schedulers.AndroidSchedulers

class SocialListViewModel : BaseDataViewModel() {

    /**
     * The setters are private, so only loadSocial posts new lists.
     */
    var twitterSocialList = MutableLiveData<List<SocialFeed>>()
        private set
    var fbSocialList = MutableLiveData<List<SocialFeed>>()
        private set
    var instaSocialList = MutableLiveData<List<SocialFeed>>()
        private set

    fun init(type: String?, page: Int) {
        loadSocial(type, page)
    }

    fun loadSocial(type: String?, page: Int) {
        // A null type is sent as an empty string, which no when branch matches, so the page is
        // fetched and then discarded.
        val recieved = ProjectApi.pipelineApiManager
                .getSocial(type ?: "", page)
                .observeOn(AndroidSchedulers.mainThread())
        // The assignment replaces the reference held in remoteDisposable with this request's
        // subscription.
        remoteDisposable = (recieved
                .addLoadingStatusHandling()
                .subscribe({ data ->
                    if (data.isNotEmpty()) { //when empty page received, do not move next page
                        when (type) {
                            "facebook" -> {
                                if (page == 0) { //refresh, when start page
                                    fbSocialList.value = data
                                } else {
                                    // plus builds a new list, and assigning it notifies observers;
                                    // for example, 20 stored posts plus 20 new ones gives 40. If
                                    // the stored value is null, the result stays null.
                                    fbSocialList.value = fbSocialList.value?.plus(data)
                                }
                            }
                            "twitter" -> {
                                if (page == 0) { //refresh, when start page
                                    twitterSocialList.value = data
                                } else {
                                    twitterSocialList.value = twitterSocialList.value?.plus(data)
                                }
                            }
                            "instagram" -> {
                                if (page == 0) { //refresh, when start page
                                    instaSocialList.value = data
                                } else {
                                    instaSocialList.value = instaSocialList.value?.plus(data)
                                }
                            }
                        }
                    }
                },
                        { error -> Log.e("ViewModel", "error receiving response", error) }
                ))
    }
}
