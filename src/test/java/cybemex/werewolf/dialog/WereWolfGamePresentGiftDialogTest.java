package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelix.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.werewolf.WereWolfGameActivity;
import org.junit.After;
import cybemex.project.common.exhibition.ExhibitionsActivity;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

@RunWith(RobolectricTestRunner.class)
public class WereWolfGamePresentGiftDialogTest {

    @After
    public void tearDown() {
        WereWolfRoomPasswordDialogTest.leave();
    }

    /** A touch on this view; the list hands on its click once the row's pressed state has shown. */
    private static void touch(View view) {
        tap(view);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** The send-gift control's list of members, with the name in the row of this member. */
    private static View row(WereWolfGameActivity game, String name) {
        tap(game.findViewById(R.id.id_werewolf_game_sendgift));
        ListView members = ShadowDialog.getLatestDialog().findViewById(R.id.sytarex_friend);
        while (shadowOf(game).getNextStartedActivity() != null) {
            // the system's permission prompts that the room's entry asked for
        }
        for (int i = 0; i < members.getChildCount(); i++) {
            TextView shown = members.getChildAt(i).findViewById(R.id.intviufriend_name);
            if (name.equals(shown.getText().toString())) {
                return shown;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aTouchOnAMembersRowOpensTheGiftScreenForThatMemberAndATouristsIsRefused() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            WereWolfGameActivity game = WereWolfRoomPasswordDialogTest.open(room, 1, "{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1,\"is_master\":true},"
                    + "\"2\":{\"id\":\"u2\",\"name\":\"Al\",\"position\":2},\"3\":{\"id\":\"u3\",\"name\":\"Cy\",\"position\":3},"
                    + "\"4\":{\"id\":\"12345\",\"name\":\"Guest\",\"position\":4}}", "{}",
                    "{\"type\":\"simple\",\"room_info\":{\"player_count\":6,\"owner_id\":\"u0\",\"right\":{\"detail\":{}}}}");

            touch(row(game, "Guest"));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(game).getNextStartedActivity());
            ShadowDialog.getLatestDialog().dismiss();
            // Al on the room's seat 3 (the server's 2), then Cy on seat 4, each touched on the name of the row
            for (int seat = 3; seat <= 4; seat++) {
                touch(row(game, seat == 3 ? "Al" : "Cy"));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                Intent gifts = shadowOf(game).getNextStartedActivity();
                assertEquals(ExhibitionsActivity.class.getName(), gifts.getComponent().getClassName());
                assertEquals(seat, gifts.getIntExtra("USER_POSITION", -1));
                assertEquals("werewolf", gifts.getStringExtra("ROOM_TYPE"));
            }
        }
    }
}
