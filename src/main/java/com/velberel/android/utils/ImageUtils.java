/*
 * Mostly static helpers that move photos between bitmaps, file-path Uris and files on disk. They
 * save bitmaps as JPEG or PNG, copy files, and decode with subsampling and EXIF rotation, and one
 * instance method recompresses a file in place on a background thread. Decoding uses
 * calculateInSampleSize so that a large photo is decoded at reduced size. exifToDegrees turns the
 * stored orientation into a rotation applied with a Matrix. For avatars, a camera result is copied
 * into the personal-image cache and uploaded through the ConnectionManager, and then the
 * RemoteImageView loads the profile URL. A last-fetch timestamp in SharedPreferences decides when
 * a cached avatar is downloaded again.
 */
package com.velberel.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velberel.android.R;
import com.velberel.android.connection.ConnectionManager;
import com.velberel.android.connection.HttpListener;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.User;
import com.velberel.baseandroid.utils.CaptureImageUtils;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.FileManager;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.RemoteImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import org.json.JSONException;

public class ImageUtils {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, which avatarImageCacheExpired
     * compares against elapsed time.
     */
    private static final long AVATAR_IMAGE_CACHE_EXPIRY = 24 * 60 * 60 * 1000;
    /**
     * SharedPreferences key holding the wall-clock time, in milliseconds, of the last successful
     * avatar download.
     */
    private static final String AVATAR_IMAGE_LAST_FETCH = "AVATAR_IMAGE_LAST_FETCH";
    private long MAX_IMAGE_SIZE = 1000 * 1000;

    /**
     * Writes the image as JPEG at quality 80 to storageDir/imagePath. The stream opens before the
     * null check, so a null image still creates or truncates the file and returns null. Write
     * errors also return null.
     */
    public static Uri storeImageTo(Bitmap image, File storageDir, String imagePath) {
        File imageFile = new File(storageDir, imagePath);

        try {
            FileOutputStream fos = new FileOutputStream(imageFile);

            if (image == null) {
                fos.close();
                return null;
            }

            image.compress(Bitmap.CompressFormat.JPEG, 80, fos);

            fos.close();
        } catch (IOException e) {
            return null;
        }

        // The Uri is parsed from the bare file path with no scheme, the form the other methods
        // read back through getPath().
        return Uri.parse(imageFile.getPath());
    }

    /**
     * Copies src to dst with FileChannel.transferTo and deletes src only after both streams are
     * closed. It returns true once that finishes, whatever delete returns; an IOException returns
     * false before the delete, leaving src in place.
     */
    private static boolean move(File src, File dst) {
        try {
            FileInputStream fis = new FileInputStream(src);
            FileOutputStream fos = new FileOutputStream(dst);

            FileChannel sourceChannel = fis.getChannel();
            FileChannel destinationChannel = fos.getChannel();
            sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);

            fis.close();
            fos.close();
            src.delete();

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies a file-path Uri into storageDir/imagePath in 1 KB chunks. A failure to open, read or
     * write returns null.
     */
    public static Uri storeImageTo(Uri image, File storageDir, String imagePath) {
        try {
            // The Uri's path is opened directly as a local file, so image must be a file-path Uri.
            File source = new File(image.getPath());
            File imageFile = new File(storageDir, imagePath);
            InputStream fis = new FileInputStream(source);
            OutputStream fos = new FileOutputStream(imageFile);

            try {
                int length;
                byte[] buffer = new byte[1024];

                while ((length = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
            } finally {
                fis.close();
                fos.close();
            }

            return Uri.parse(imageFile.getPath());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns a path Uri only when both arguments are non-null and the file already exists;
     * otherwise null, which callers can treat as no stored image.
     */
    public static Uri loadUriFrom(File storageDir, String imagePath) {
        Uri result = null;

        if (storageDir != null && imagePath != null) {
            File imageFile = new File(storageDir, imagePath);

            if (imageFile.exists() == true) {
                result = Uri.parse(imageFile.getPath());
            }
        }
        return result;
    }

    /**
     * Creates the file if absent, then writes the bitmap as PNG, which is lossless, so quality 85
     * has no effect. image must be non-null; a failed create or write returns false.
     */
    public static boolean storeImageTo(File imageFile, Bitmap image) {
        if (imageFile.exists() == false) {
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }

        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            image.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.close();
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Decodes with inSampleSize 3, rotates by the EXIF orientation, and stores the result as JPEG
     * through storeImageTo, passing the source path as storageDir with an empty name. Returns null
     * if the first decode fails; if EXIF cannot be read, the unrotated bitmap is stored instead.
     */
    public static Uri rescaleBitmapToSize(Uri image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;
        Bitmap bm = BitmapFactory.decodeFile(image.getPath(), options);

        if (bm == null) {
            return null;
        }

        try {
            ExifInterface exif = new ExifInterface(image.getPath());

            // A file without the tag reads as ORIENTATION_NORMAL, which exifToDegrees maps to 0,
            // leaving the matrix as identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            float rotation = ImageUtils.exifToDegrees(orientation);

            Matrix matrix = new Matrix();

            if (orientation != 0f) {
                matrix.preRotate(rotation);
            }

            // With filter true the rotated copy is smoothed; a 90 or 270 degree rotation swaps
            // width and height, e.g. 1200×900 becomes 900×1200.
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            return storeImageTo(bm, new File(image.getPath()), "");
        } catch (IOException e) {
            return storeImageTo(bm, new File(image.getPath()), "");
        }
    }

    /**
     * Clearing to null first makes the view forget its current Uri, so passing the same Uri again
     * reloads the file rather than being skipped as unchanged.
     */
    public static void setImageUri(ImageView view, Uri image) {
        view.setImageURI(null);
        view.setImageURI(image);
    }

    /**
     * Same decode-and-rotate steps as rescaleBitmapToSize, but returns the bitmap instead of
     * writing it. The file name comes from image.toString(), so the Uri must hold a bare path with
     * no scheme. Decoder exceptions are printed and give null.
     */
    public static Bitmap getRescaledBitmapFromUri(Uri image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;

        Bitmap bm = null;

        try {
            bm = BitmapFactory.decodeFile(image.toString(), options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bm == null) {
            return null;
        }

        try {
            ExifInterface exif = new ExifInterface(image.toString());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            float rotation = ImageUtils.exifToDegrees(orientation);
            Matrix matrix = new Matrix();

            if (orientation != 0f) {
                matrix.preRotate(rotation);
            }

            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (IOException e) {
            // We'll attempt the operation without rotation.
            return bm;
        }
    }

    /**
     * On a background thread, decodes imageUri sampled to stay under 1024 per side and overwrites
     * the same file as JPEG quality 70. The consumer receives true only when the decode and
     * compress both succeed. Calling it needs an ImageUtils instance.
     */
    public void tryCompressingImage(final Uri imageUri, final Consumer<Boolean> success) {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Bitmap unscaledBitmap = ImageUtils.getBitmap(imageUri, 1024);

                if (unscaledBitmap == null) {
                    return false;
                }

                try {
                    // The file is opened for writing only after decoding finishes, because opening
                    // it truncates the very file the decode reads.
                    FileOutputStream fos = new FileOutputStream(imageUri.getPath());

                    try {
                        boolean result = unscaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);

                        fos.flush();

                        return result;
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean o) {
                // Do this on UI thread.
                success.consume(o);
            }
        };

        asyncTask.execute();
    }

    /**
     * Runs two passes. The first uses inJustDecodeBounds to fill outWidth and outHeight without
     * allocating pixels. The second decodes with the sample size those bounds give. Returns null
     * when the file cannot be decoded.
     */
    public static Bitmap getBitmap(Uri imageUri, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUri.getPath(), options);

        options.inSampleSize = calculateInSampleSize(options, maxSize);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imageUri.getPath(), options);
    }

    /**
     * Worked example with reqSize 1024: 8000×6000 halves to 4000, 2000 then 1000 (sample 8) and
     * steps back to 4, so it decodes at 2000×1500. 4000×3000 halves to 2000 then 1000 (sample 4)
     * and steps back to 2, also 2000×1500. Unknown bounds (-1) give 1. reqSize must be positive,
     * or the loop never ends.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqSize) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        int newHeight = height;
        int newWidth = width;

        // The test is >=, so a side exactly equal to reqSize still halves: 1024×768 with reqSize
        // 1024 reaches sample 2 and steps back to 1.
        while (newWidth >= reqSize || newHeight >= reqSize) {
            newWidth /= 2;
            newHeight /= 2;
            inSampleSize *= 2;
        }

        // Step back one halving.
        if (inSampleSize >= 2) {
            return inSampleSize / 2;
        }

        return inSampleSize;
    }

    /**
     * Downloads the avatar into cacheFilePath when no cached file exists or the last fetch is over
     * a day old; otherwise it reports true at once. On success the timestamp is saved before the
     * file is written, and the callback gets true if the write worked or an older file already
     * existed. A failed download reports only whether an older file exists.
     */
    private static void ensureImageInCache(final Context context, final ConnectionManager cm, String url,
                                           final Uri cacheFilePath, final Consumer<Boolean> callback) {
        final SharedPreferences prefs = context.getSharedPreferences("com.velberel.android", Context.MODE_PRIVATE);
        long imageLastFetch = prefs.getLong(AVATAR_IMAGE_LAST_FETCH, 0);
        final boolean hasImageToShow = FileManager.exists(cacheFilePath);

        if (hasImageToShow == false || avatarImageCacheExpired(imageLastFetch)) {
            cm.downloadImage(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong(AVATAR_IMAGE_LAST_FETCH, System.currentTimeMillis());
                    editor.apply();

                    boolean success = storeImageTo(response, cacheFilePath);

                    // hasImageToShow is captured before the download, so it reflects the file as
                    // it was when the request started.
                    callback.consume(success || hasImageToShow);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("download error","Failed downloading user's picture " + error.getMessage());
                    callback.consume(hasImageToShow);
                }
            });
        }
        else {
            callback.consume(true);
        }
    }

    /**
     * A missing timestamp reads as 0, so the elapsed time is the whole epoch and the cache counts
     * as expired.
     */
    private static boolean avatarImageCacheExpired(long imageLastFetch) {
        return (System.currentTimeMillis() - imageLastFetch) > AVATAR_IMAGE_CACHE_EXPIRY;
    }

    /**
     * The user id keeps the name distinct per user; for example, id 42 gives
     * MyPersonalPhoto.42.jpg.
     */
    public static String getAvatarImageName(User user) {
        return "MyPersonalPhoto." + user.getId() + ".jpg";
    }

    /**
     * Writes the bitmap as PNG to the Uri's path, replacing any earlier content; quality 0 has no
     * effect on lossless PNG. An IOException returns false.
     */
    private static boolean storeImageTo(Bitmap image, Uri imageFile) {
        File file = new File(imageFile.getPath());

        try {
            FileOutputStream fos = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 0, fos);

            fos.flush();
            fos.close();

        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Only the user's id is read here: it builds the profile image URL, which the view loads with
     * auth, given malePlaceholder. A null user leaves the view untouched.
     */
    public static void setAvatarImage(final ConnectionManager cm, User user, LoginResponseModel.UserInfoModel userData,
                                      final Context context, final RemoteImageView imageView,
                                      final int femalePlaceholder, final int malePlaceholder) {
        if (user != null) {
            final String url = cm.getProfileImgUrl(user.getId());

            imageView.setImageFromUrlWithAuth(url, malePlaceholder);
        }
    }

    /**
     * Resolves the camera result to a file path, copies it into the personal-image cache under the
     * per-user name, and starts an upload of that copy to the active base URL plus upload, passing
     * the key id with the user's id. Returns false only when no captured path is found. The upload
     * outcome only logs an error and never changes the return value.
     */
    private static boolean cacheAvatarImage(Activity activity, ConnectionManager cm, User user,
                                            Context context, Intent cameraIntentData) {
        String capturedFileUri = CaptureImageUtils.getCapturedFilePath(activity, getAvatarImageName(user),
                                                                       cameraIntentData);

        if (capturedFileUri == null) {
            return false;
        }

        Uri capturedFile = Uri.fromFile(new File(capturedFileUri));

        File cachedImageUri = getAvatarCachedImageName(user, context);

        FileManager.copy(new File(capturedFile.getPath()), cachedImageUri);

        String url = cm.getActiveBaseUrl() + "upload";

        cm.uploadImage(url, Uri.fromFile(cachedImageUri), "id", user.getId(), new HttpListener<String>() {
            @Override
            public void onResponse(String result, ErrorModel error) throws JSONException, PackageManager.NameNotFoundException {
                if (error != null) {
                    Log.w("error", error.getLocalizedDescription(context));
                }
            }
        });

        return true;
    }

    /**
     * Per-user file inside the cached personal-image directory; the copy and the upload both use
     * this path.
     */
    private static File getAvatarCachedImageName(User user, Context context) {
        return new File(FileManager.getCachedPersonalImageFile(context), getAvatarImageName(user));
    }

    /**
     * Builds the activity-result handler for the avatar camera intent. Any result code other than
     * RESULT_OK, such as a cancelled capture, invokes no callback at all. On success the cached
     * copy is made and the upload started before the view is refreshed and the callback gets true.
     */
    public static IntentCallbackRouter.Callback avatarImageTakenHandler(final Activity activity, final ConnectionManager cm,
                                                                        final User user, final LoginResponseModel.UserInfoModel userData,
                                                                        final Context context, final RemoteImageView imageView,
                                                                        final Consumer<Boolean> callback) {
        return new IntentCallbackRouter.Callback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) { // Image has been taken
                    if (cacheAvatarImage(activity, cm, user, context, data) == false) {
                        callback.consume(false);
                    }
                    else {
                        ImageUtils.setAvatarImage(cm, user, userData, context, imageView,
                                R.drawable.profile_photo_woman, R.drawable.profile_photo_man);
                        callback.consume(true);
                    }
                }
            }
        };
    }

    /**
     * Maps the three rotated EXIF orientations to 90, 180 and 270 degrees; every other value,
     * including the flipped and transposed ones, gives 0.
     */
    private static int exifToDegrees(int exifOrientation)
    {
        int rotate = 0;

        switch (exifOrientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
        }

        return rotate;
    }
}
