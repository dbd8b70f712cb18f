package com.android.firefox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxGameActivity;
import com.android.firefox.activity.FireFoxGameActivityTest;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FireFoxPasswordDialogTest {

    @Test
    public void theRoomMasterLocksTheRocketRoomWithAFourDigitPassword() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            FireFoxGameActivity game = FireFoxGameActivityTest.enter(room,
                    "{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1,\"is_master\":true}}", "{\"player_count\":6}");
            game.findViewById(R.id.game_view).findViewById(R.id.password).performClick();
            FireFoxPasswordDialog lock = (FireFoxPasswordDialog) ShadowDialog.getLatestDialog();
            ((EditText) lock.findViewById(R.id.editText)).setText("123");
            lock.findViewById(R.id.btn_sure).performClick();
            // Three digits are refused: the first password sent is the four digits.

            ((EditText) lock.findViewById(R.id.editText)).setText("1234");
            lock.findViewById(R.id.btn_sure).performClick();
            assertEquals("1234", room.sent("change_password").getString("password"));
            assertFalse(lock.isShowing());
            game.finish();
        }
    }
}
