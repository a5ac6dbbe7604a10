package com.velberel.baseandroid.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The results come back to the activity's onRequestPermissionsResult
 * under the request codes below.
 */
public class PermissionManager {

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    public static final int REQUEST_LOCATION_PERMISSION = 2;
    public static final int REQUEST_WRITE_EXTERNAL_AND_CAMERA_PERMISSION = 3;
    public static final int REQUEST_READ_CONTACTS_PERMISSION = 4;

    /**
     * Camera plus the storage permissions the running Android version still grants at runtime:
     * WRITE_EXTERNAL_STORAGE is gone from Q on and READ_EXTERNAL_STORAGE from Tiramisu on, so
     * asking for them there would never be granted.
     */
    private static List<String> cameraAndStoragePermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions;
    }

    /**
     * Returns true when camera and storage are already granted. Otherwise asks only for the
     * missing ones and returns false; the caller tries again after the user answers.
     */
    public static boolean checkAndRequestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : cameraAndStoragePermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        return false;
    }

    public static void requestWriteExternaAndCameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, cameraAndStoragePermissions().toArray(new String[0]),
                REQUEST_WRITE_EXTERNAL_AND_CAMERA_PERMISSION);
    }

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
    }

    public static void requestReadContactsPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS},
                REQUEST_READ_CONTACTS_PERMISSION);
    }
}
