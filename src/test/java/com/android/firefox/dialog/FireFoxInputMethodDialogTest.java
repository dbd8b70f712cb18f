package com.android.firefox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxGameActivity;
import com.android.firefox.activity.FireFoxGameActivityTest;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FireFoxInputMethodDialogTest {

    @Test
    public void aMessageTypedInTheRocketRoomGoesToTheRoomOnce() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            FireFoxGameActivity game = FireFoxGameActivityTest.enter(room, TestRooms.USER_ON_SEAT_1, "{\"player_count\":6}");
            game.findViewById(R.id.chat).performClick();
            FireFoxInputMethodDialog input = (FireFoxInputMethodDialog) ShadowDialog.getLatestDialog();
            View page = input.getWindow().getDecorView();
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);
            ShadowLooper.idleMainLooper();
            ViewPager2 pages = input.findViewById(R.id.vp_message);
            RecyclerView.ViewHolder roomPage = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(0);
            ((EditText) roomPage.itemView.findViewById(R.id.et_message)).setText("fly high");
            roomPage.itemView.findViewById(R.id.btn_send).performClick();

            assertTrue(room.sent("chat").toString().contains("fly high"));
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertEquals(room.frames.toString(), 1, room.frames.stream().filter(frame -> frame.contains("fly high")).count());
            game.finish();
        }
    }
}
