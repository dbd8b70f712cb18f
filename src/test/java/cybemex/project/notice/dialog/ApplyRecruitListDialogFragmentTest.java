package cybemex.project.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.chat.ConversationActivity;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.notice.ActivityNoticeActivity;

import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyRecruitListDialogFragmentTest {

    @Test
    public void theAuthorOpensTheApplicantsAndReachesOnesProfileAndChat() throws Exception {
        try (TestApiServer api = applicantsServer()) {
            ApplyRecruitListDialogFragment applicants =
                    ActivityUsersDialogFragmentTest.tapFirstNotice(R.id.view_recruit_btn, "ApplyListDialogFragment");
            Activity activity = applicants.requireActivity();
            assertTrue(TestApiServer.until(() -> applicants.getRecruitAdapter().getItems().size() == 1));
            assertTrue(api.calls.stream().anyMatch(c -> c.uri.startsWith("/notify/from_user/recruit?")
                    && c.uri.contains("activity_id=a1")));

            RecyclerView list = applicants.getRecruitListRv();
            assertTrue(TestApiServer.until(() -> ActivityUsersDialogFragmentTest.laidOut(list)));
            list.getChildAt(0).findViewById(R.id.image_iv).performClick();
            Intent profile = shadowOf(activity).getNextStartedActivity();
            assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals("u5", IntentDataHelper.getUserID(profile));

            list.getChildAt(0).findViewById(R.id.private_chat_iv).performClick();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(c -> c.uri.equals("/block/is_block?target_user_id=u5"))));
            assertTrue(TestApiServer.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
            assertEquals(ConversationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The author turns the phone while the applicants show: the list comes again from page 1 and goes on with page 2. */
    @Test
    public void afterTheAuthorTurnsThePhoneTheApplicantsGoOnFromTheSecondPage() throws Exception {
        try (TestApiServer api = applicantsServer()) {
            ApplyRecruitListDialogFragment applicants =
                    ActivityUsersDialogFragmentTest.tapFirstNotice(R.id.view_recruit_btn, "ApplyListDialogFragment");
            assertTrue(TestApiServer.until(() -> ActivityUsersDialogFragmentTest.laidOut(applicants.getRecruitListRv())
                    && recruitPages(api).equals(List.of("1", "2"))));
            applicants.requireActivity().recreate();
            FragmentActivity turned = (FragmentActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                    .stream().filter(a -> a instanceof ActivityNoticeActivity).findFirst().get();
            ApplyRecruitListDialogFragment again = (ApplyRecruitListDialogFragment) turned.getSupportFragmentManager().findFragmentByTag("ApplyListDialogFragment");
            assertTrue(TestApiServer.until(() -> ActivityUsersDialogFragmentTest.laidOut(again.getRecruitListRv()) && recruitPages(api).size() == 4));
            assertEquals(List.of("1", "2", "1", "2"), recruitPages(api));
        }
    }

    /** The author's one notice, a1, with one applicant, Ann; the author signed in. */
    private static TestApiServer applicantsServer() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok");
        GlobalUserState.getGlobalState().setUserId("me");
        return TestApiServer.forRetrofit(call -> call.uri.startsWith("/notify/get_activity_list_v1?page=1&")
                ? TestApiServer.ok("{\"docs\":[{\"_id\":\"a1\",\"id\":\"a1\",\"theme\":\"Karaoke night\",\"join_total\":0,\"is_join\":false,"
                        + "\"from_user_info\":{\"user_id\":\"me\",\"name\":\"Me\"},\"join_list\":[],"
                        + "\"recruit_info\":{\"status\":1},\"user_recruit\":{\"status\":0}}],\"page\":1,\"limit\":10,\"total\":1}")
                : call.uri.startsWith("/notify/from_user/recruit?page=1&")
                ? TestApiServer.ok("{\"docs\":[{\"user_id\":\"u5\",\"name\":\"Ann\",\"sex\":\"2\",\"comment\":\"I sing\",\"privacy\":{\"state\":0}}]}")
                : call.uri.startsWith("/block/is_block") ? TestApiServer.ok("{\"block_status\":0}")
                : TestApiServer.ok("{\"docs\":[]}"));
    }

    private static List<String> recruitPages(TestApiServer api) {
        return api.calls.stream().filter(c -> c.uri.startsWith("/notify/from_user/recruit?") && c.uri.contains("activity_id=a1"))
                .map(c -> c.uri.replaceAll(".*[?&]page=(\\d+).*", "$1")).collect(Collectors.toList());
    }
}
