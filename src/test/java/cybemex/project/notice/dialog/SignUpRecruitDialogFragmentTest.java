package cybemex.project.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.notice.ActivityNoticeActivity;
import cybemex.project.notice.entity.ActivityNoticeBean;
import cybemex.project.notice.fragment.ActivityNoticeFragment;

/** A room activity that recruits helpers, signed up for from the room's activity list. */
@RunWith(RobolectricTestRunner.class)
public class SignUpRecruitDialogFragmentTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
    }

    @Test
    public void aGuestSignsUpAsTheCheckedHelperWithAMessage() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok");
        GlobalUserState.getGlobalState().setUserId("u1");
        try (TestApiServer api = TestApiServer.forRetrofit(call -> call.uri.startsWith("/notify/get_activity_list_v1")
                ? TestApiServer.ok("{\"docs\":[{\"_id\":\"a1\",\"id\":\"a1\",\"theme\":\"Karaoke night\",\"join_total\":2,\"is_join\":false,"
                        + "\"from_user_info\":{\"user_id\":\"u5\",\"name\":\"Eve\"},"
                        + "\"recruit_info\":{\"status\":1,\"type\":[\"host\",\"partner\"]},\"user_recruit\":{\"status\":0}}],\"page\":1,\"limit\":10,\"total\":1}")
                : "{\"code\":1000,\"message\":\"ok\",\"data\":{\"jump_chat\":0}}")) {
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityNoticeActivity.Companion.start(room, "r9", true, false);
            ActivityNoticeActivity activity = Robolectric.buildActivity(ActivityNoticeActivity.class,
                    shadowOf(room).getNextStartedActivity()).setup().get();
            RecyclerView list = activity.findViewById(R.id.activity_notice_rv);
            assertTrue(TestApiServer.until(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.view_recruit_btn) != null;
            }));
            list.getChildAt(0).findViewById(R.id.view_recruit_btn).performClick();
            ShadowLooper.idleMainLooper();
            SignUpRecruitDialogFragment dialog = (SignUpRecruitDialogFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("SignUpRecruitDialogFragment");
            assertNotNull(dialog);
            assertEquals(activity.getString(R.string.partner), dialog.rightCb.getText().toString());
            assertEquals(View.GONE, dialog.rightCb2.getVisibility());

            // without a message nothing is sent
            dialog.rightCb.setChecked(true);
            dialog.confirmBtn.performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(api.calls.stream().anyMatch(c -> c.uri.equals("/notify/from_user/sign_up_recruit")));

            dialog.commentEt.setText("I can sing");
            dialog.confirmBtn.performClick();
            assertTrue(TestApiServer.until(() -> !dialog.isAdded()));
            JSONObject sent = new JSONObject(api.calls.stream().filter(c -> c.uri.equals("/notify/from_user/sign_up_recruit")).findFirst().get().body);
            assertEquals("a1", sent.getString("activity_id"));
            assertEquals("partner", sent.getString("type"));
            assertEquals("I can sing", sent.getString("comment"));
            ActivityNoticeFragment notices = (ActivityNoticeFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ActivityNoticeFragment).findFirst().get();
            assertEquals(Integer.valueOf(1), ((ActivityNoticeBean.DataBean.DocsBean) notices.adapter.getItems().get(0)).getUser_recruit().getStatus());
        }
    }
}
