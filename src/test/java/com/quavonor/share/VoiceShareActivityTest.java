package com.quavonor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvenex.transport.Constant;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.channel.NativeJSModuleTest;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceShareActivityTest {

    @After
    public void tearDown() {
        Constant.cachedRequestUrl = "";
    }

    @Test
    public void voiceRoomShareOffersThePlatformsWithTheRoomLink() {
        Constant.cachedRequestUrl = "http://127.0.0.1:9";
        ShareBridgeData data = new ShareBridgeData(ShareBridgeData.SHARE_FROM_VOICE, "Ann");
        data.roomId = "r42";
        data.password = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceShareActivity.class)
                .putExtra(ShareBridgeData.SHARE_COMMON_SINGLE, data);
        VoiceShareActivity activity = Robolectric.buildActivity(VoiceShareActivity.class, intent).setup().get();
        assertEquals("from_room_voice", activity.shareSource);
        assertEquals("r42", activity.roomId);
        assertEquals("http://127.0.0.1:9/share_audio/?roomid=r42&type=audio&password=", activity.roomJumpUrl);
        assertTrue(activity.shareDialog.isShowing());
    }

    @Test
    public void spyRoomShareKeepsTheLinkTheCallerGave() {
        Constant.cachedRequestUrl = "http://127.0.0.1:9";
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBridgeData data = new ShareBridgeData(ShareBridgeData.SHARE_FROM_SPY_ROOM, "Ann");
        data.roomId = "r42";
        data.password = "";
        data.avatar = "a.png";
        data.url = "http://127.0.0.1:9/share/spy?room=r42";
        new WereWolfShareProvider().shareToSystem(room, data);

        Intent intent = shadowOf(room).getNextStartedActivity();
        VoiceShareActivity activity = Robolectric.buildActivity(VoiceShareActivity.class, intent).setup().get();
        assertEquals("from_room_spy", activity.shareSource);
        assertEquals("http://127.0.0.1:9/share/spy?room=r42", activity.roomJumpUrl);
        assertTrue(activity.shareDialog.isShowing());
    }

    /** With the server's spy share link, the user's name and avatar go into the link encoded. */
    @Test
    public void spyRoomShareWithTheServersLinkEncodesTheNameAndAvatar() throws Exception {
        try {
            try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/config/share_case")
                    ? TestApiServer.ok("{\"version\":\"8\",\"data\":{\"undercover_room_new\":[{\"title\":\"Spy\",\"content\":\"Join $roomid\","
                            + "\"link\":\"https://s.example/spy?\",\"share_case_id\":\"c2\"}]}}")
                    : TestApiServer.ok("{}"))) {
                NativeJSModuleTest.signIn();
                assertTrue(TestApiServer.until(() -> PublicShareManager.INSTANCE.getSpyRoomShareContent() != null));
            }
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            ShareBridgeData data = new ShareBridgeData(ShareBridgeData.SHARE_FROM_SPY_ROOM, "Ann & Bo");
            data.roomId = "r42";
            data.password = "";
            data.avatar = "a b.png";
            new WereWolfShareProvider().shareToSystem(room, data);

            Intent intent = shadowOf(room).getNextStartedActivity();
            VoiceShareActivity activity = Robolectric.buildActivity(VoiceShareActivity.class, intent).setup().get();
            assertTrue(activity.roomJumpUrl, activity.roomJumpUrl.startsWith(
                    "https://s.example/spy?room_id=r42&pass=&name=Ann%20%26%20Bo&avatar=a%20b.png&caseid=c2&uid="));
        } finally {
            NativeJSModuleTest.forgetShareSettings();
        }
    }
}
