package com.lanredor.academy.fork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanredor.academy.fork.support.helper.PathHelper;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensPreferencesMakesFoldersAndRegistersPush() {
        // Robolectric has created and started App before the test body runs. The checks below see
        // the state after start.
        App app = (App) RuntimeEnvironment.getApplication();

        assertNotNull(App.mSaveLoginInfoSharePref);
        assertNotNull(App.mSavePushInfoSharePref);
        assertFalse(App.isLogin());
        // Each folder must exist as a directory after start, not merely as a path.
        for (String path : new String[]{PathHelper.AddonsPath, PathHelper.StickersPath, PathHelper.EditCachePath, PathHelper.StoryDraftPath}) {
            assertTrue(path, new File(path).isDirectory());
        }
        // Not a MIUI device: the registration goes to XG push, not MiPush.
        assertFalse(App.isMIUI());
        // Only XG gets a registration, for this package. MiPush never receives an app id.
        assertEquals(app.getPackageName(), XGPushManager.registeredPackage);
        assertEquals(null, MiPushClient.registeredAppId);
        assertTrue(App.getRegularTypeface() != null && App.getMediumTypeface() != null);
    }
}
