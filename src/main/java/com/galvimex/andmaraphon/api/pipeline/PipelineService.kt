/*
 * Requests one social feed page as raw text; the trial sku, page number and page size fill path
 * segments, and filter becomes a query parameter.
 */
package com.galvimex.andmaraphon.api.pipeline

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PipelineService {

    @GET("aso_challenge/1/social/{sku_trial}/_/pages/p{page}/l{limit}")
    fun getSocialItems(@Path("sku_trial") skuTrial: String,
                @Path("page") page: Int,
                @Path("limit") limit: Int,
                @Query("filter") filter: String): Single<String>

}
