package com.quavonor.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void aShareAppsResultIsHandedToTheShareSdk() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertNotNull(activity.provider.shareApi);
        Intent shareApp = new Intent(Intent.ACTION_SEND);
        activity.startActivityForResult(shareApp, 10103);
        shadowOf(activity).receiveResult(shareApp, Activity.RESULT_OK, new Intent());
        assertFalse(activity.isFinishing());
    }
}
