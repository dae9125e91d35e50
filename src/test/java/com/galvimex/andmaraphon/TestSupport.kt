package com.galvimex.andmaraphon

import android.os.Looper
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.repository.LoginRepository
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** Shared by the tests: the stand-in servers, a signed-in runner, waiting for async work. */
object TestSupport {
    const val PORT = 8765
    const val EMAIL = "runner@example.com"
    const val PASSWORD = "secret123"

    /**
     * Starts the stand-in servers with fresh state from their seed, as a fresh app process meets
     * them: Android creates the manifest's providers at process start, Robolectric on first use
     * (Chuck's interceptor needs its own), and the app's singletons outlive a Robolectric test,
     * so the runner an earlier test signed in is signed out.
     */
    fun startServers() {
        StandInServer.stop()
        StandInServer.start(PORT)
        RuntimeEnvironment.getApplication().contentResolver
            .acquireContentProviderClient("com.aso.marathonRiyad.chuck.provider")?.close()
        ProjectApi.accountRepository.removeAccount().subscribeOn(Schedulers.io()).blockingAwait()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs the seeded runner in through the app's own login, which stores the account. */
    fun signIn(email: String = EMAIL, password: String = PASSWORD) {
        LoginRepository().loginAsoUser(email, password, true, null).blockingGet()
        check(ProjectApi.accountRepository.isLoggedId())
    }

    /** Runs the main looper, with real time passing for network threads, until [done] holds. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
