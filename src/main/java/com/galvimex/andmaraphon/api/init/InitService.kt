/*
 * Fetches the init config as raw text from the address the caller gives.
 */
package com.galvimex.andmaraphon.api.init

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Url

interface InitService {
    @GET
    fun getInitConfig(@Url url: String): Single<String>
}
