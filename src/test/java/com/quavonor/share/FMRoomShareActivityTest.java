package com.quavonor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.norvenex.transport.Constant;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.hig.battle.dialog.BattleLobbyInviteFriendDialogTest;
import cybemex.project.voice.activity.VoiceRoomViewsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FMRoomShareActivityTest {

    @After
    public void tearDown() {
        Constant.cachedRequestUrl = "";
    }

    private static FMRoomShareActivity open(ShareBridgeData data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMRoomShareActivity.class)
                .putExtra(ShareBridgeData.SHARE_COMMON_SINGLE, data);
        return Robolectric.buildActivity(FMRoomShareActivity.class, intent).setup().get();
    }

    @Test
    public void fmRoomShareLinksTheRoomWithItsPassword() {
        Constant.cachedRequestUrl = "http://127.0.0.1:9";
        ShareBridgeData data = new ShareBridgeData(ShareBridgeData.SHARE_FROM_FM);
        data.roomId = "77";
        data.password = "1234";
        FMRoomShareActivity activity = open(data);
        assertEquals("from_room_fm", activity.shareSource);
        assertEquals("http://127.0.0.1:9/share_fm?roomid=77&password=1234", activity.shareUrl);
        assertEquals(MessageUtils.getString(com.R.string.share_message_from_fm, "77",
                MessageUtils.getString(com.R.string.str_psw, "1234")), activity.shareMessage);
    }

    @Test
    public void redPacketShareKeepsTheCallersTextAndLink() {
        ShareBridgeData data = new ShareBridgeData(ShareBridgeData.SHARE_RED_PACKET);
        data.roomId = "77";
        data.title = "Lucky bag";
        data.message = "Grab it";
        data.url = "https://example.invalid/packet";
        FMRoomShareActivity activity = open(data);
        assertEquals("from_red_packet", activity.shareSource);
        assertEquals("Lucky bag", activity.shareTitle);
        assertEquals("Grab it", activity.shareMessage);
        assertEquals("https://example.invalid/packet", activity.shareUrl);
    }

    /**
     * u1, seated in fm1 but not its owner, touches the room's share, then WeChat on the sheet: the
     * room's share code is asked for, and WeChat gets the room's link.
     */
    @Test
    public void weChatOnTheRoomsShareSheetSharesTheRoomsLink() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/share/code") ? TestApiServer.ok("{\"code\":\"c42\"}") : room.api(call))) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterFmRoom(room);
            FMRoomActivity fm = screen.get();
            VoiceRoomViewsTest.tap(fm.findViewById(com.R.id.iv_share));
            FMRoomShareActivity sheet = TestRooms.<FMRoomShareActivity>open(shadowOf(fm).getNextStartedActivity()).get();
            VoiceRoomViewsTest.tap(BattleLobbyInviteFriendDialogTest.shareIcon(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    sheet.getString(com.R.string.share_we_chat)));
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.startsWith("/share/code?")
                    && call.uri.contains("share_type=from_room_fm&room_id=fm1"))));
            Intent[] sent = new Intent[1];
            assertTrue(TestApiServer.until(() -> {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                sent[0] = next != null && Intent.ACTION_SEND.equals(next.getAction()) ? next : sent[0];
                return sent[0] != null;
            }));
            assertEquals("com.tencent.mm", sent[0].getPackage());
            assertTrue(sent[0].getStringExtra(Intent.EXTRA_TEXT).contains("/share_fm?roomid=fm1"));
            screen.pause().stop().destroy();
        }
    }
}
