/*
 * Builds an OkHttp multipart part from an image Uri. writeFileToDir decodes the image and
 * re-encodes it as JPEG into one fixed file in the app's private files directory.
 * createImageMultipartBody then wraps that file as a form-data part named "upload".
 */
package com.galvimex.andmaraphon.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

object FileUploadUtils {

    private const val FILENAME = "userphoto.jpeg"

    /**
     * Returns null when the image cannot be read or written, so callers must handle a missing
     * part.
     */
    fun createImageMultipartBody(context: Context, uri: Uri): MultipartBody.Part? {
        val file = writeFileToDir(context, uri)
        var part: MultipartBody.Part? = null
        if (file != null) {
            // create RequestBody instance from file
            val requestFile: RequestBody =
                file.asRequestBody("image/jpeg".toMediaTypeOrNull())
            // MultipartBody.Part is used to send also the actual file name
            part = MultipartBody.Part.createFormData("upload", FILENAME, requestFile)
        }
        return part
    }

    /**
     * Every call writes to the same path, replacing the previous image.
     */
    private fun writeFileToDir(context: Context, uri: Uri): File? {
        try {
            val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
            val file = File(context.filesDir, FILENAME)
            val out = FileOutputStream(file)
            // Quality 90 on JPEG's 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.close()
            return file
        } catch (e: Exception) {
            Log.e("FileUploadUtils", "error saving image", e)
            return null
        }
    }
}
