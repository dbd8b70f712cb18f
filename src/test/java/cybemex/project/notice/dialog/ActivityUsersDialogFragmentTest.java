package cybemex.project.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.notice.ActivityNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityUsersDialogFragmentTest {

    static boolean laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildCount() > 0;
    }

    /**
     * The room's activities screen as the room opens it, its first notice's view tapped (again
     * only while nothing opened) until the dialog it opens under the tag is there.
     */
    static <T extends Fragment> T tapFirstNotice(int viewId, String tag) throws InterruptedException {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNoticeActivity.Companion.start(room, "r9", true, false);
        ActivityNoticeActivity activity = Robolectric.buildActivity(ActivityNoticeActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        RecyclerView notices = activity.findViewById(R.id.activity_notice_rv);
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(TestApiServer.until(() -> laidOut(notices) && notices.getChildAt(0).findViewById(viewId) != null));
        assertTrue(TestApiServer.until(() -> {
            fragments.executePendingTransactions();
            if (fragments.findFragmentByTag(tag) != null) {
                return true;
            }
            laidOut(notices);
            notices.getChildAt(0).findViewById(viewId).performClick();
            return false;
        }));
        @SuppressWarnings("unchecked")
        T shown = (T) fragments.findFragmentByTag(tag);
        return shown;
    }

    @Test
    public void theAuthorSeesWhoJoinedCanNarrowThemByNameAndOpensAProfile() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok");
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = TestApiServer.forRetrofit(call -> call.uri.startsWith("/notify/get_activity_list_v1?page=1&")
                ? TestApiServer.ok("{\"docs\":[{\"_id\":\"a1\",\"id\":\"a1\",\"theme\":\"Karaoke night\",\"join_total\":2,\"is_join\":false,"
                        + "\"from_user_info\":{\"user_id\":\"me\",\"name\":\"Me\"},\"join_list\":[{\"user_id\":\"u5\",\"name\":\"Ann\"}],"
                        + "\"recruit_info\":{\"status\":0},\"user_recruit\":{\"status\":0}}],\"page\":1,\"limit\":10,\"total\":1}")
                : call.uri.startsWith("/notify/from_user/get_join_by_activity?page=1&")
                ? TestApiServer.ok("{\"docs\":[{\"user_id\":\"u5\",\"name\":\"Ann\"},{\"user_id\":\"u6\",\"name\":\"Bob\"}]}")
                : TestApiServer.ok("{\"docs\":[]}"))) {
            ActivityUsersDialogFragment users = tapFirstNotice(R.id.join_list_v, "ActivityUsersDialogFragment");
            ActivityNoticeActivity activity = (ActivityNoticeActivity) users.requireActivity();
            assertTrue(TestApiServer.until(() -> users.getUserAdapter().getItems().size() == 2));
            assertTrue(api.calls.stream().anyMatch(c -> c.uri.startsWith("/notify/from_user/get_join_by_activity?")
                    && c.uri.contains("activity_id=a1")));

            View content = users.getDialog().getWindow().getDecorView();
            ((EditText) content.findViewById(R.id.search_content_et)).setText("Bo");
            assertEquals(1, users.getUserAdapter().getItems().size());
            RecyclerView list = content.findViewById(R.id.users_rv);
            assertTrue(TestApiServer.until(() -> laidOut(list)));
            list.getChildAt(0).performClick();
            Intent profile = shadowOf(activity).getNextStartedActivity();
            assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals("u6", IntentDataHelper.getUserID(profile));
        }
    }
}
