package com.galvimex.andmaraphon.utils

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

/**
 * Robolectric records the activities an app starts, but not those a TaskStackBuilder starts (they
 * go through execStartActivitiesAsUser): this records them too, in order, as started activities.
 */
@Implements(Instrumentation::class)
class RecordedTaskStacks : ShadowInstrumentation() {
    @Implementation
    protected fun execStartActivitiesAsUser(who: Context, contextThread: IBinder?, token: IBinder?, target: Activity?,
                                            intents: Array<Intent>, options: Bundle?, userId: Int): Int {
        execStartActivities(who, contextThread, token, target, intents, options)
        return 0
    }
}
