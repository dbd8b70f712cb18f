package com.quavonor.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.norvenex.transport.Constant;

import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.utils.MessageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
