/*
 * With no SerializedName, Gson matches the runners list by its property name.
 */
package com.galvimex.andmaraphon.bo.rankings

class ASOSubgroupsRankingsResponse(
    val runners: List<AsoIndividualRankings>?,
)
