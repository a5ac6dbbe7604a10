/*
 * Checks PermissionManager.checkAndRequestPermissions on a bare Robolectric activity: with CAMERA
 * missing it returns false and requests CAMERA alone under REQUEST_ID_MULTIPLE_PERMISSIONS; once
 * CAMERA is granted it returns true.
 */
package com.velberel.baseandroid.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void asksOnlyForWhatIsMissingAndPassesOnceGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        assertFalse(PermissionManager.checkAndRequestPermissions(activity));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(PermissionManager.REQUEST_ID_MULTIPLE_PERMISSIONS, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        shadow.grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionManager.checkAndRequestPermissions(activity));
        // The same request object is still the last one, so the second check asked for nothing.
        assertSame(request, shadow.getLastRequestedPermission());
    }
}
