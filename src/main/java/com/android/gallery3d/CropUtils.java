/*
 * Builds intents to pick or capture a photo and to crop it, and keeps the image files in an
 * app-private crop_images folder exposed as content URIs through CropFileProvider. pickPhoto
 * starts a chooser under SELECT_PICTURE. onPhotoPicked takes that result and starts CropActivity
 * under CROP_FROM_CAMERA with a new timestamped output file. onPhotoCropped then decodes the
 * cropped image on a background thread and hands it to a callback. copyPicture copies an image
 * into a new timestamped file in the same folder, and clearAllFiles empties that folder.
 */
package com.android.gallery3d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.gallery3d.filtershow.crop.CropActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *  Picks an image from the 'photos' application.
 */
public class CropUtils {
    private static final String TAG = "CropUtils";
    public static final int CROP_FROM_CAMERA = 1;
    public static final int SELECT_PICTURE = 2;
    public static final String TEMP_PHOTO_FILE = "tempPhotoFile.jpg";
    public static final String TEMP_PHOTO_CROPPED_FILE = "tempPhotoFileCropped.jpg";
    private static final String CROP_IMAGES_FOLDER_NAME = "crop_images";
    /**
     * Quoting makes img a literal prefix. Names have one-second resolution, so two files made
     * within the same second map to the same file.
     */
    public static final DateFormat TIMESTAMP_DATE_FORMAT = new SimpleDateFormat("'img'_yyyyMMdd_HHmmss");

    public static void pickPhoto(Activity background) {
        background.startActivityForResult(internalPickPhoto(background), SELECT_PICTURE);
    }

    public static void pickPhoto(Fragment fragment) {
        fragment.startActivityForResult(internalPickPhoto(fragment.getContext()), SELECT_PICTURE);
    }

    private static Intent internalPickPhoto(Context context) {
        // The camera writes into this fixed file. buildIntentForPicked falls back to the same file
        // when the result carries no URI.
        Uri uri = getFileProviderUri(context, TEMP_PHOTO_FILE);

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //take a picture and pass results along to this activity
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        final Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        // The gallery pick intent is the chooser's main target, and the camera intent is added as
        // an extra initial intent, so both appear in one chooser.
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.select_or_take_image));
        Intent[] extraIntents = {intentCamera};
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        // The file lives in private storage, so every app that can handle the capture intent is
        // granted read and write access to its content URI.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intentCamera, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        return chooser;
    }

    public static void onPhotoPicked(final Fragment fragment, final Intent data,
                                     final int aspectX, final int aspectY, final int outputX, final int outputY) {
        final Intent intent = buildIntentForPicked(fragment.getContext(), data, aspectX, aspectY, outputX, outputY);
        fragment.startActivityForResult(intent, CROP_FROM_CAMERA);
    }

    public static void onPhotoPicked(final Activity activity, final Intent data,
                                     final int aspectX, final int aspectY, final int outputX, final int outputY) {
        final Intent intent = buildIntentForPicked(activity, data, aspectX, aspectY, outputX, outputY);
        activity.startActivityForResult(intent, CROP_FROM_CAMERA);
    }

    private static Intent buildIntentForPicked(final Context context, final Intent data,
                                               final int aspectX, final int aspectY, final int outputX, final int outputY) {
        Uri uri = null;
        // The source is chosen in this order: the URI returned as data, then an EXTRA_OUTPUT URI
        // in the result, then the temp camera file for results that carry neither.
        if (data != null && data.getData() != null) {
            uri = data.getData();
        } else if (data != null && data.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        } else {
            uri = CropUtils.getFileProviderUri(context, TEMP_PHOTO_FILE);
        }

        Intent intent = CropActivity.getCropIntent(context, uri, aspectX, aspectY, outputX, outputY);
        // The crop output goes to a new timestamped file rather than overwriting the source.
        Uri pictureUri = getFileProviderUri(context, TIMESTAMP_DATE_FORMAT.format(new Date()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        return intent;
    }

    public static Uri getFileProviderUri(Context context, String fileName) {
        // The folder is created on demand beneath getFilesDir, and the result of mkdir is not
        // checked.
        File photosDir = new File(context.getFilesDir(), CROP_IMAGES_FOLDER_NAME);
        if (!photosDir.exists()) {
            photosDir.mkdir();
        }
        File tempPhotoFile = new File(photosDir, fileName);
        // The authority is the package name plus AUTHORITY_POSTFIX, the rule CropFileProvider
        // documents.
        return FileProvider.getUriForFile(context, context.getPackageName() + CropFileProvider.AUTHORITY_POSTFIX, tempPhotoFile);
    }

    public static void clearAllFiles(Context context) {
        File photosDir = new File(context.getFilesDir(), CROP_IMAGES_FOLDER_NAME);
        if (photosDir.exists()) {
            File[] files = photosDir.listFiles();
            for (File child : files) {
                // Only plain files are deleted; subdirectories and the folder itself stay.
                if (child.isFile()) {
                    child.delete();
                }
            }
        }
    }

    public static Uri onPhotoCropped(final Context context, final Intent intent,
                                     final OnPhotoCroppedInterface onPhotoCroppedInterface) {
        // The cropped image's URI is returned at once, or null if the intent has none. The bitmap
        // arrives later through the callback.
        final Uri imageUri = intent.getData();

        if (onPhotoCroppedInterface != null && imageUri != null) {
            // Decoding runs in doInBackground off the main thread, and onPostExecute delivers the
            // result back on the main thread.
            new AsyncTask<Uri, Boolean, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Uri... params) {
                    Uri imageUri = params[0];
                    InputStream stream = null;
                    try {
                        stream = context.getContentResolver().openInputStream(imageUri);
                        Bitmap bmp = BitmapFactory.decodeStream(stream);
                        return bmp;
                    } catch (Exception e) {
                        // you should add some error code into bitmap manager
                        Log.e(TAG, e.getMessage(), e);
                    } finally {
                        Utils.closeSilently(stream);
                    }
                    // Any exception is logged and leads here, so the callback receives a null
                    // bitmap along with the URI.
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    if (onPhotoCroppedInterface != null) {
                        onPhotoCroppedInterface.onPhotoCropped(bitmap, imageUri);
                    }
                }
            }.execute(imageUri);

            return imageUri;
        }
        return imageUri;
    }

    /**
     * Opens the source URI, delegates the copy to the stream overload, and closes the input. It
     * returns null if opening or copying fails.
     */
    public static Uri copyPicture(Context context, Uri source) {
        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(source);
            return copyPicture(context, stream);
        } catch (Exception e) {
            // you should add some error code into bitmap manager
            Log.e(TAG, e.getMessage(), e);
        } finally {
            Utils.closeSilently(stream);
        }
        return null;
    }

    public static Uri copyPicture(Context context, InputStream source) {
        // Each call writes to a fresh timestamped file in crop_images.
        Uri pictureUri = getFileProviderUri(context, TIMESTAMP_DATE_FORMAT.format(new Date()));
        OutputStream output = null;
        try {
            output = context.getContentResolver().openOutputStream(pictureUri);
            int read = 0;
            byte[] bytes = new byte[8096];
            // The loop copies chunks of up to 8096 bytes until read returns -1. It writes only the
            // read count each time, so a short final chunk isn't padded.
            while ((read = source.read(bytes)) != -1) {
                output.write(bytes, 0, read);
            }
            output.flush();
        } catch (Exception e) {
            // you should add some error code into bitmap manager
            Log.e(TAG, e.getMessage(), e);
            // On a failure the method returns null instead of the URI, though a partly written
            // file may remain.
            return null;
        } finally {
            Utils.closeSilently(output);
        }
        return pictureUri;
    }
}
