/*
 * Merges two, three or four LiveData sources into one MediatorLiveData. It reruns the combiner
 * with the latest value of every source whenever any of them changes. Nothing is emitted until all
 * sources hold non-null values. A later null in any source stops output, and the previous result
 * stays. Sources are only observed while the returned LiveData has an active observer.
 */
package com.galvimex.andmaraphon.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T1, T2, R> combineLatest2(lv1: LiveData<T1>,
                               lv2: LiveData<T2>,
                               combiner: (t1: T1, t2: T2) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()

    // Reads the current value of every source, not just the one that changed. So with lv1 at 3 and
    // lv2 unset nothing happens, and setting lv2 to 4 then emits combiner(3, 4).
    fun updateInNeeded() {
        val t1 = lv1.value
        val t2 = lv2.value

        if (t1 != null && t2 != null) {
            // Uses setValue, so it must run on the main thread. Equal results are still emitted
            // again.
            result.value = combiner(t1, t2)
        }
    }

    // Each source change, including its first value once observed, triggers a recompute.
    result.addSource(lv1) { updateInNeeded() }
    result.addSource(lv2) { updateInNeeded() }

    return result
}

fun <T1, T2, T3, R> combineLatest3(lv1: LiveData<T1>,
                                   lv2: LiveData<T2>,
                                   lv3: LiveData<T3>,
                                   combiner: (t1: T1, t2: T2, t3: T3) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()

    fun updateInNeeded() {
        val t1 = lv1.value
        val t2 = lv2.value
        val t3 = lv3.value

        // All three must be non-null, or result keeps its last value.
        if (t1 != null && t2 != null && t3 != null) {
            result.value = combiner(t1, t2, t3)
        }
    }
    result.addSource(lv1) { updateInNeeded() }
    result.addSource(lv2) { updateInNeeded() }
    result.addSource(lv3) { updateInNeeded() }

    return result
}

/**
 * Receiver form of combineLatest3: this is the first source.
 */
@JvmName("combineLatest3With")
fun <T1, T2, T3, R> LiveData<T1>.combineLatest3(lv2: LiveData<T2>,
                                                lv3: LiveData<T3>,
                                                combiner: (t1: T1, t2: T2, t3: T3) -> R): LiveData<R> =
    combineLatest3(this, lv2, lv3, combiner)

fun <T1, T2, T3, T4, R> combineLatest4(lv1: LiveData<T1>,
                                       lv2: LiveData<T2>,
                                       lv3: LiveData<T3>,
                                       lv4: LiveData<T4>,
                                       combiner: (t1: T1, t2: T2, t3: T3, t4: T4) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()

    fun updateInNeeded() {
        val t1 = lv1.value
        val t2 = lv2.value
        val t3 = lv3.value
        val t4 = lv4.value

        // A null in any of the four sources blocks emission.
        if (t1 != null && t2 != null && t3 != null && t4 != null) {
            result.value = combiner(t1, t2, t3, t4)
        }
    }

    result.addSource(lv1) { updateInNeeded() }
    result.addSource(lv2) { updateInNeeded() }
    result.addSource(lv3) { updateInNeeded() }
    result.addSource(lv4) { updateInNeeded() }

    return result
}
