/*
 * Robolectric test that starts the crop screen on a picture file that does not exist and checks
 * that it gives up: it finishes at once, reports RESULT_CANCELED and writes no output file.
 * ProfileScreens.forgetFileProviderRoots runs first.
 */
package com.android.gallery3d

import android.app.Activity
import android.net.Uri
import com.android.gallery3d.filtershow.crop.CropActivity
import com.galvimex.andmaraphon.ui.profile.ProfileScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CropActivityTest {

    @Test
    fun aPictureThatCannotBeReadCancelsTheCrop() {
        ProfileScreens.forgetFileProviderRoots()
        val app = RuntimeEnvironment.getApplication()
        // Only a URI is built and the file is never created, so reading it must fail.
        val gone = Uri.fromFile(File(app.cacheDir, "deleted.jpg"))
        val intent = CropActivity.getCropIntent(app, gone, 1, 1, 400, 400)
            .putExtra(android.provider.MediaStore.EXTRA_OUTPUT, CropUtils.getFileProviderUri(app, "out.jpg"))
        val crop = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        assertTrue(crop.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).resultCode)
        // This is the file that the EXTRA_OUTPUT name would point to.
        assertTrue(!File(app.filesDir, "crop_images/out.jpg").exists())
    }
}
