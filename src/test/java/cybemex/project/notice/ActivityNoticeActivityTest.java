package cybemex.project.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.event.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityNoticeActivityTest {

    @Test
    public void theRoomsActivitiesListAndOneIsJoinedAndTheScreenClosesWhenTheSquareOpens() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok");
        try (TestApiServer api = TestApiServer.forRetrofit(call -> call.uri.startsWith("/notify/get_activity_list_v1")
                ? TestApiServer.ok("{\"docs\":[{\"_id\":\"a1\",\"id\":\"a1\",\"theme\":\"Karaoke night\",\"join_total\":2,\"is_join\":false,"
                        + "\"recruit_info\":{\"status\":0},\"user_recruit\":{\"status\":0}},"
                        + "{\"_id\":\"a2\",\"id\":\"a2\",\"theme\":\"Quiz\",\"join_total\":1,\"is_join\":false,\"recruit_info\":{\"status\":0},\"user_recruit\":{\"status\":0}}],\"page\":1,\"limit\":10,\"total\":2}")
                : "{\"code\":1000,\"message\":\"applied\"}")) {
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityNoticeActivity.Companion.start(room, "r9", true, false);
            ActivityNoticeActivity activity = Robolectric.buildActivity(ActivityNoticeActivity.class,
                    shadowOf(room).getNextStartedActivity()).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.create_btn).getVisibility());
            RecyclerView list = activity.findViewById(R.id.activity_notice_rv);
            assertTrue(TestApiServer.until(() -> {
                ShadowLooper.idleMainLooper();
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.activity_theme_tv) != null;
            }));
            // The list's next page may be asked for, and answered, before its first.
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/notify/get_activity_list_v1?page=1&limit=10&room_id=r9&in_room=1"))));
            View row = list.getChildAt(0);
            assertEquals("Karaoke night", ((TextView) row.findViewById(R.id.activity_theme_tv)).getText().toString());

            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(row.findViewById(R.id.add_activity_btn));
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.startsWith("/notify/from_user/"))));
            TestApiServer.Call join = api.calls.stream().filter(call -> call.uri.startsWith("/notify/from_user/")).findFirst().get();
            assertEquals("POST /notify/from_user/apply_or_cancel {\"activity_id\":\"a1\",\"type\":\"apply\"}",
                    join.method + " " + join.uri + " " + join.body);
            String joined = activity.getString(R.string.add_activity_person_num, 3);
            assertTrue(TestApiServer.until(() -> joined.contentEquals(((TextView) row.findViewById(R.id.people_number_tv)).getText())));

            EventBus.getDefault().post(new ActivityEvent.GotoSquareEvent());
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        }
    }
}
