package com.quavonor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cybemex.project.common.share.ShareBridgeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WereWolfShareProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WereWolfShareProvider provider = new WereWolfShareProvider();

    private Intent shareFromApp(String origin) {
        ShareBridgeData data = new ShareBridgeData(origin);
        provider.shareToWeChat(app, data);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertSame(data, intent.getSerializableExtra(ShareBridgeData.SHARE_COMMON_SINGLE));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Test
    public void eachShareOriginOpensItsShareScreen() {
        assertEquals(VoiceShareActivity.class.getName(), shareFromApp(ShareBridgeData.SHARE_FROM_VOICE).getComponent().getClassName());
        assertEquals(FMRoomShareActivity.class.getName(), shareFromApp(ShareBridgeData.SHARE_FROM_FM).getComponent().getClassName());
        assertEquals(WereWolfShareActivity.class.getName(), shareFromApp(ShareBridgeData.SHARE_FROM_SETTING).getComponent().getClassName());
        assertEquals(ShareUtilsActivity.class.getName(), shareFromApp("share_from_elsewhere").getComponent().getClassName());
    }

    @Test
    public void shareFromAnActivityStaysInItsTask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        provider.shareFromActivity(activity, new ShareBridgeData(ShareBridgeData.SHARE_FROM_VOICE));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
