package com.quavonor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cybemex.project.ProjectConfig;
import cybemex.project.common.share.ShareBridgeData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsActivityTest {

    @After
    public void tearDown() {
        ProjectConfig.logEnabled = false;
    }

    @Test
    public void webPageShareOffersThePlatformsForThePagesLink() {
        ShareBridgeData data = new ShareBridgeData("share_from_js");
        data.title = "Event";
        data.message = "Join the party";
        data.url = "https://event.invalid/p";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareUtilsActivity.class)
                .putExtra(ShareBridgeData.SHARE_COMMON_SINGLE, data);
        ShareUtilsActivity activity = Robolectric.buildActivity(ShareUtilsActivity.class, intent).setup().get();
        assertEquals("from_js", activity.shareFrom);
        assertEquals("Event", activity.shareTitle);
        assertEquals("Join the party", activity.shareContent);
        assertEquals("https://event.invalid/p", activity.shareUrl);
        assertTrue(activity.shareDialog.isShowing());
    }
}
