package com.android.firefox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxGameActivity;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.engine.RoomSocketContextImpl;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.service.FireFoxServiceHelper;
import cybemex.project.online.RecordingSocketContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FireFoxInputMethodDialogTest {

    private final RecordingSocketContext socket = new RecordingSocketContext();
    private final RoomSocketEngine engine = MainApplication.instance.getRoomSocketEngine();
    private FireFoxGameActivity game;

    @After
    public void tearDown() {
        if (game != null) {
            game.finish();
        }
        engine.contexts.clear();
        engine.currentToken = null;
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void aMessageTypedInTheRocketRoomGoesToTheRoomOnce() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            // The rocket room as the room entry launches it; its socket is the room engine's current one.
            RoomSocketContextImpl room = new RoomSocketContextImpl("t", socket.newRoomEngine("hig_rocket"));
            engine.currentToken = "t";
            engine.contexts.put("t", socket);
            RoomLaunchActivity launch = Robolectric.buildActivity(RoomLaunchActivity.class).get();
            FireFoxServiceHelper.getFireFoxService().launchFireFoxGame(room, launch,
                    TestRooms.entered("hig_rocket", "r5", "{\"player_count\":6}"), false);
            Intent started = shadowOf(launch).getNextStartedActivity();
            game = Robolectric.buildActivity(FireFoxGameActivity.class, started).setup().get();
            ShadowLooper.idleMainLooper();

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

            assertTrue(TestApiServer.until(() -> chats(socket).size() > 0));
            ShadowLooper.idleMainLooper();
            List<String> chats = chats(socket);
            assertEquals(chats.toString(), 1, chats.size());
            assertTrue(chats.get(0), chats.get(0).contains("fly high"));
        }
    }

    /** The chat messages sent to the room, on either of its sockets. */
    private static List<String> chats(RecordingSocketContext socket) {
        List<String> chats = new ArrayList<>();
        for (String sent : new ArrayList<>(socket.sent)) {
            if (sent.startsWith("chat ")) {
                chats.add(sent);
            }
        }
        for (String frame : socket.frames) {
            if (frame.contains("\"chat\"") || frame.contains("\\\"chat\\\"")) {
                chats.add(frame);
            }
        }
        return chats;
    }
}
