/*
 * Helpers for OkHttp's disk cache: one attaches a cache inside the app cache directory, the other
 * deletes a file or directory tree recursively.
 */
package com.galvimex.signretrofit.cache.interceptor

import android.content.Context

import java.io.File

import okhttp3.Cache
import okhttp3.OkHttpClient

fun deleteDirectory(fileOrDirectory: File) {
    if (fileOrDirectory.isDirectory) {
        for (child in fileOrDirectory.listFiles()) {
            deleteDirectory(child)
        }
    }
    // Children go first because File.delete fails on a non-empty directory.
    fileOrDirectory.delete()
}

fun OkHttpClient.Builder.createCache(
    context: Context,
    folder: String = "HttpCache",
    sizeMb: Int = 12
): OkHttpClient.Builder {
    val directory = File(context.cacheDir.absoluteFile, folder)
    // Megabytes become bytes, for example the default 12 gives 12582912, and the Long literals
    // keep the product in Long.
    return cache(Cache(directory, sizeMb * 1024L * 1024L))
}
