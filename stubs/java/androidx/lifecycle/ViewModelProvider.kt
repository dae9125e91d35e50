// Stand-in for the ViewModelProvider.get() extension of androidx.lifecycle:lifecycle-viewmodel-ktx
// (no version of it is served on Maven Central here).
package androidx.lifecycle

import androidx.annotation.MainThread

/** The ViewModel of type VM from this provider, created on first request. */
@MainThread
inline fun <reified VM : ViewModel> ViewModelProvider.get() = get(VM::class.java)
