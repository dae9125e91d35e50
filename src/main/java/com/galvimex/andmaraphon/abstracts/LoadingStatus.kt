/*
 * Three states of a load: still running, finished, or failed.
 */
package com.galvimex.andmaraphon.abstracts

enum class LoadingStatus {
    LOADING,
    SUCCESS,
    FAILURE
}
