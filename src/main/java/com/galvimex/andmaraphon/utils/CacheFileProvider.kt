/*
 * Serves JPEG files from the "sharing" folder of the app cache as read-only content URIs.
 * createImageUri builds a URI whose single path segment names the file, and openFile turns that
 * segment back into a path. Query, insert, update and delete do nothing.
 */
package com.galvimex.andmaraphon.utils

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException

class CacheFileProvider : ContentProvider() {

    companion object {
        const val AUTHORITY = "com.aso.marathonRiyad.util.share.provider"

        const val FILE_DIRECTORY = "sharing"

        fun createImageUri(path: String): Uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(AUTHORITY)
            .appendPath(path)
            .build()
    }

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ) = 0

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ) = null

    override fun insert(uri: Uri, contentValues: ContentValues?) = null

    override fun onCreate() = true

    /**
     * Every URI reports image/jpeg, matching the extension openFile adds.
     */
    override fun getType(uri: Uri): String? = "image/jpeg"

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ) = 0

    /**
     * Segment "photo" opens cacheDir/sharing/photo.jpeg. A name resolving outside the folder, e.g.
     * one with "..", throws FileNotFoundException. The file always opens read-only, whatever mode
     * is requested.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val directory = File(context!!.cacheDir, FILE_DIRECTORY)
        val path = "${uri.lastPathSegment}.jpeg"
        val file = File(directory, path)
        val directoryPath = directory.canonicalPath + File.separator
        if (!file.canonicalPath.startsWith(directoryPath)) {
            throw FileNotFoundException(uri.toString())
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

}
