package com.quavonor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.channel.NativeJSModuleTest;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfGameActivityTest;
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialogTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class WereWolfShareActivityTest {

    /** The share settings' game-room case, which shares a picture of the screen to WeChat. */
    private static final String SCREEN_SHARE = TestApiServer.ok("{\"version\":\"4\",\"data\":{\"game_room\":[{\"title\":\"Wolves tonight\","
            + "\"title_zh_TW\":\"Wolves tonight\",\"content\":\"Join my room $roomid\",\"content_zh_TW\":\"Join my room $roomid\","
            + "\"link\":\"https://s.example/invite?\",\"share_case_id\":\"c1\",\"jump_type\":\"screen\",\"jump_config\":{\"weixin\":\"screen\"},"
            + "\"jump_screen\":{\"title\":\"Scan to play\",\"title_zh_TW\":\"Scan to play\",\"content\":\"Night room\",\"content_zh_TW\":\"Night room\","
            + "\"color\":\"#333333\",\"link\":\"https://s.example/w2\"}}]}}");

    @After
    public void tearDown() throws ReflectiveOperationException {
        WereWolfRoomPasswordDialogTest.leave();
        NativeJSModuleTest.forgetShareSettings();
    }

    /**
     * The master's Invite, then WeChat: the room's picture, framed over the share's strip, goes to
     * WeChat as an image; twice, and the room stands as it stood.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScreenShareSendsThePictureOfTheRoomToThePickedApp() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/config/share_case") ? SCREEN_SHARE
                     : call.uri.startsWith("/share/code") ? TestApiServer.ok("{\"code\":\"c42\"}") : room.api(call))) {
            WereWolfGameActivity game = WereWolfGameActivityTest.signedInMastersRoom(room);
            View content = game.findViewById(android.R.id.content);
            View background = game.findViewById(com.calmelix.R.id.iv_bg);
            int shown = background.getVisibility();
            long[] tapped = {0};
            for (int i = 0; i < 2; i++) {
                WereWolfShareActivity[] sheet = new WereWolfShareActivity[1];
                Intent sent = WereWolfGameActivityTest.inviteToWeChat(game, tapped, opened -> sheet[0] = opened);
                assertEquals("image/png", sent.getType());
                // the room's picture, as high as the room, over the strip (220 of 1334) of the share's texts and QR code
                Bitmap image;
                try (java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()))) {
                    image = BitmapFactory.decodeStream(in);
                }
                assertNotNull(image);
                assertEquals(content.getWidth(), image.getWidth());
                assertEquals(content.getHeight() + 220 * content.getHeight() / 1334, image.getHeight());
                assertTrue(sheet[0].isFinishing());
                assertFalse(game.isFinishing());
                assertEquals(shown, background.getVisibility());
            }
        }
    }
}
