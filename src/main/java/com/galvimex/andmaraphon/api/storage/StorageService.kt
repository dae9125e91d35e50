/*
 * Declares two GET calls whose full address is passed per call through @Url, each parsing the body
 * into a list emitted once as a Single.
 */
package com.galvimex.andmaraphon.api.storage

import com.galvimex.andmaraphon.bo.trainings.ASOGuide
import com.galvimex.andmaraphon.bo.trainings.ASOTraining
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface StorageService {

    @GET
    fun getGuides(@Url url: String): Single<ArrayList<ASOGuide>>

    @GET
    fun getTrainings(@Url url: String): Single<ArrayList<ASOTraining>>
}
