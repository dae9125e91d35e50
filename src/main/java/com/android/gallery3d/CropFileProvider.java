package com.android.gallery3d;

import androidx.core.content.FileProvider;

/**
 * Provides "content://" URIs for the crop files instead of "file://" URIs.
 */
public class CropFileProvider extends FileProvider {
    /**
     * Provider authority is the package name of the current app + AUTHORITY_POSTFIX.
     */
    public static final String AUTHORITY_POSTFIX = ".crop_files";
}
