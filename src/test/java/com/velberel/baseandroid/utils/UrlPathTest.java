/*
 * Loads the application's config through AppConfig and UrlPath.init, then compares two resolved
 * paths with fixed strings.
 */
package com.velberel.baseandroid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest, resources.ap_ and the assets reach the app: UrlPath reads config.properties through AppConfig. */
@RunWith(RobolectricTestRunner.class)
public class UrlPathTest {

    @Test
    public void initReadsTheNonProductionPathsFromTheAssets() {
        Application app = RuntimeEnvironment.getApplication();
        // The expected paths below are the non-production ones, so this must hold first.
        assertFalse(new AppConfig(app).isProduction());

        UrlPath path = new UrlPath();
        path.init(app);
        // LOGIN is read on the instance after init, while the upload path is a static field.
        assertEquals("mobile/login", path.LOGIN);
        assertEquals("mobile/transactions/card/deposit/service/signUp", UrlPath.UPLOAD_SIGNATURE_CARD_DEPOSIT);
    }
}
