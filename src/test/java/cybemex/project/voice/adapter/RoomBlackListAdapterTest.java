package cybemex.project.voice.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMBlackActivity;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.fmroom.dialog.FMSettingDialogTest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RoomBlackListAdapterTest {

    @Test
    public void blackListScreenShowsTheRoomsBlockedUsers() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = TestApiServer.forRetrofit(call -> call.uri.startsWith("/room/block/")
                     ? TestApiServer.ok("{\"blockUserLength\":2,\"blockUserList\":[{\"id\":\"u1\",\"name\":\"Ann\"},{\"id\":\"u2\",\"name\":\"Bo\"}]}")
                     : room.api(call))) {
            // The entered FM room's manage menu opens the black list.
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterAsMaster(room, 1);
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(FMSettingDialogTest.openManage(screen.get()).findViewById(R.id.ll_voice_black_list));
            ActivityController<FMBlackActivity> black = TestRooms.open(shadowOf(screen.get()).getNextStartedActivity());
            FMBlackActivity activity = black.get();
            assertTrue(TestApiServer.until(() -> !activity.isInitialLoad()));

            assertTrue(api.calls.stream().anyMatch(call -> ("GET /room/block/getblockinfo?room_id=fm1&page=1&page_size=20 tok")
                    .equals(call.method + " " + call.uri + " " + call.token)));
            assertEquals(2, activity.mAdapter.getItems().size());
            RecyclerView list = activity.findViewById(R.id.list_black_list);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            TextView name = list.getChildAt(0).findViewById(R.id.tv_black_list_name);
            assertEquals("Ann", name.getText().toString());
            assertEquals(Color.BLACK, name.getCurrentTextColor());
            black.pause().stop().destroy();
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aMemberUnblockedWhileTheSearchHidesHimStaysOffTheListWhenTheSearchIsCleared() throws Exception {
        // The room server answers the first unblock only once the host has typed the search.
        CountDownLatch typed = new CountDownLatch(1);
        try (TestRoomSocketServer room = new TestRoomSocketServer("") {
                 @Override
                 protected void onFrame(String frame) throws Exception {
                     super.onFrame(frame);
                     if (frame.contains("unblock_user")) {
                         typed.await(10, TimeUnit.SECONDS);
                         write("4" + new JSONArray().put("response").put(new JSONObject().put("type", "unblock_user").put("code", 1000).put("payload", new JSONObject()).toString()));
                     }
                 }
             };
             TestApiServer api = TestApiServer.forRetrofit(call -> call.uri.startsWith("/room/block/")
                     ? TestApiServer.ok("{\"blockUserLength\":2,\"blockUserList\":[{\"id\":\"u1\",\"name\":\"Ann\"},{\"id\":\"u2\",\"name\":\"Bo\"}]}")
                     : room.api(call))) {
            ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enterAsMaster(room, 1);
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(FMSettingDialogTest.openManage(screen.get()).findViewById(R.id.ll_voice_black_list));
            ActivityController<FMBlackActivity> black = TestRooms.open(shadowOf(screen.get()).getNextStartedActivity());
            FMBlackActivity activity = black.get();
            assertTrue(TestApiServer.until(() -> !activity.isInitialLoad()));
            RecyclerView list = activity.findViewById(R.id.list_black_list);

            // The host unblocks Ann, then searches for Bo before the server answers; then unblocks Bo too.
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(list.getChildAt(0).findViewById(R.id.btn_black_list_remove));
            room.sent("unblock_user");
            ((EditText) activity.findViewById(R.id.et_search)).setText("Bo");
            typed.countDown();
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(list.getChildAt(0).findViewById(R.id.btn_black_list_remove));
            assertTrue(TestApiServer.until(() -> {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
                return activity.mAdapter.getItems().isEmpty();
            }));

            ((EditText) activity.findViewById(R.id.et_search)).setText("");
            assertEquals(0, activity.mAdapter.getItems().size());
            black.pause().stop().destroy();
            screen.pause().stop().destroy();
        }
    }
}
