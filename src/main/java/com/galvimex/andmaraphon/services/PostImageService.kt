/*
 * Sets the user's avatar in the background by uploading the image at the Uri passed in the intent,
 * saving the returned file path as the avatar, and then fetching the user again. IntentService
 * runs this work on a worker thread one intent at a time, so the blocking execute and blockingGet
 * calls stay off the main thread. A failure at any step is logged, and the remaining steps are
 * skipped.
 */
package com.galvimex.andmaraphon.services

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.repository.LoginRepository

class PostImageService : IntentService("post_image") {

    override fun onHandleIntent(intent: Intent?) {
        val fileUri = intent?.getParcelableExtra<Uri>(URI_EXTRA)
        if (fileUri != null) {
            val filePath = try {
                val uploadCall = ProjectApi.asoApiManager.getPostedImageUrl(fileUri)
                // A failed upload, an empty body or a missing path all give null, and a null path
                // skips the avatar update.
                uploadCall?.execute()?.body()?.upload?.filePath
            } catch (e: Exception) {
                Log.e("PostImage", "error uploading image $fileUri", e)
                null
            }
            if (filePath != null) {
                try {
                    ProjectApi.asoApiManager.updateUserAvatar(filePath).execute().body()
                    // The user is fetched again after the avatar changes, and the result is not
                    // used here.
                    LoginRepository().getUser().blockingGet()
                } catch (e: Exception) {
                    Log.e("PostImage", "error saving url $filePath to user", e)
                }
            }
        }
    }

    companion object {
        const val URI_EXTRA = "uri_extra"
        fun getCallingIntent(context: Context, uri: Uri) = Intent(context, PostImageService::class.java)
                .apply {
                    putExtra(URI_EXTRA, uri)
                }
    }
}
