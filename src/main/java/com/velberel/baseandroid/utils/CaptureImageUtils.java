/*
 * Lets the user either take a photo with the camera or pick one from the gallery, with both
 * options writing to one file in the public Pictures directory, and then turns the result into a
 * file path. captureToExternalFile wraps takeImage in a click listener that first deletes the
 * target file. After the activity result, getCapturedFilePath treats the file's existence as proof
 * that the camera wrote it; otherwise it copies the picked image into that same file.
 * cleanCacheDir empties a separate Images folder in the app cache.
 */
package com.velberel.baseandroid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;

import com.velberel.baseandroid.R;

import java.io.File;
import java.io.IOException;

public class CaptureImageUtils {

    public enum CameraMode {
        Selfie,
        Front
    }

    // value for the camera-facing extra; the mapping differs between API levels
    private static int checkIfSelfie(CameraMode cameraMode) {
        int isSelfie = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isSelfie = cameraMode == CameraMode.Selfie
                    ? 0
                    : 1;
        } else {
            isSelfie = cameraMode == CameraMode.Selfie
                    ? 1
                    : 0;
        }
        return isSelfie;
    }

    public static void takeImage(Activity activity, CameraMode cameraMode, int requestCode, Uri cameraPlaceHolderUri) throws IOException {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPlaceHolderUri);
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent cameraIntent;
        cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPlaceHolderUri);

        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", checkIfSelfie(cameraMode));

        // The camera intent is the chooser's main target, and the gallery intent is added below as
        // an extra initial choice, so both appear in one list.
        Intent chooserIntent = Intent.createChooser(cameraIntent, activity.getResources().getString(R.string.choose_text));

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { galleryIntent });
        // The result comes back through the activity's onActivityResult with this requestCode,
        // where getCapturedFilePath resolves it.
        activity.startActivityForResult(chooserIntent, requestCode);
    }

    public static View.OnClickListener captureToExternalFile(final Activity activity, final String fileName,
                                                             final int activityResultCode, final CameraMode cameraMode) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Always clear the image file before capturing into it
                    FileManager.deleteFile(FileManager.getExternalFile(fileName));

                    // Deleting the file first is what lets getCapturedFilePath use its existence
                    // to tell a camera capture from a gallery pick.
                    takeImage(activity, cameraMode, activityResultCode, Uri.fromFile(FileManager.getExternalFile(fileName)));
                } catch (IOException e) {
                    new AlertDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.problem_preparing_camera))
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }
        };
    }

    public static String getCapturedFilePath(Activity activity, String fileName, Intent data) {
        String fileToUpload = null;
        if(FileManager.getExternalFile(fileName).exists()) { // check if file was taken
            fileToUpload = FileManager.getExternalFile(fileName).getAbsolutePath();
        } else { // otherwise copy the picked image into the external file
            // data must be non-null on this path, because its Uri is resolved to a real path here.
            String path = RealPathUtil.getRealPathFromURI_API19(activity, data.getData());
            if (path != null) {
                Uri selectedimage = Uri.fromFile(new File(path));
                // If the copy fails, fileToUpload stays null.
                if(FileManager.copy(new File(selectedimage.getPath()), FileManager.getExternalFile(fileName))) {
                    fileToUpload = FileManager.getExternalFile(fileName).getAbsolutePath();
                }
            }
        }

        // A path is returned only if the file exists at return time; otherwise the method returns
        // null.
        if(fileToUpload != null && !(new File(fileToUpload)).exists())
            fileToUpload = null;

        return fileToUpload;
    }

    public static void cleanCacheDir(Activity activity) {
        File cacheDir = new File(activity.getCacheDir().getPath());

        File imagesDir = new File(cacheDir, "Images");

        if (imagesDir.isDirectory()) {
            // Deletes only the direct entries of Images; deleting a non-empty subdirectory fails,
            // so such a subdirectory stays.
            for (String file : imagesDir.list()) {
                new File(imagesDir, file).delete();
            }
        }
    }
}
