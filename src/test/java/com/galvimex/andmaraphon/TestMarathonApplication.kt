/*
 * Writes a fixed Android id into secure settings before the real onCreate runs, so startup code
 * that reads it finds a value.
 */
package com.galvimex.andmaraphon

import android.provider.Settings

/** The app as a real device runs it: every device has an Android id, Robolectric's has none. */
class TestMarathonApplication : MarathonApplication() {
    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5f0c2a9e41d7b3c8")
        super.onCreate()
    }
}
