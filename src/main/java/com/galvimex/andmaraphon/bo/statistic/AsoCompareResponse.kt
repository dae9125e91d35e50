/*
 * Holds exactly one ASOStatsResponse and adds no fields or behaviour of its own.
 */
package com.galvimex.andmaraphon.bo.statistic

class AsoCompareResponse(val asoStatsResponse: ASOStatsResponse)
