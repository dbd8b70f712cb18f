package cybemex.liteVideo.diaog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.garteria.view.SwitchButton;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.liteVideo.R;
import cybemex.liteVideo.model.VideoInfo;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class AdministratorTopDialogTest {

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setAdministrator(false);
    }

    @Test
    public void anAdministratorPinsAVideoForTheMinutesEnteredAndOnTheRecommendationPage() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        GlobalUserState.getGlobalState().setAdministrator(true);
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        VideoInfo video = new VideoInfo();
        video._id = "v5";
        video.poster = new VideoInfo.Poster();
        video.poster.user_id = "u2";
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            VideoActionDialog actions = new VideoActionDialog(player, video);
            actions.show();
            actions.getUpButton().performClick();
            AdministratorTopDialog top = (AdministratorTopDialog) ShadowDialog.getLatestDialog();

            ((EditText) top.findViewById(R.id.let_day)).setText("1");
            ((EditText) top.findViewById(R.id.let_time)).setText("2");
            ((EditText) top.findViewById(R.id.let_min)).setText("30");
            assertTrue(((TextView) top.findViewById(R.id.ltv_all_time)).getText().toString().contains("1590"));
            ((SwitchButton) top.findViewById(R.id.sw_show_pinned)).setChecked(true);
            ((SwitchButton) top.findViewById(R.id.sw_recommendation_page)).setChecked(true);
            top.findViewById(R.id.sure).performClick();

            List<String> sent = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                TestApiServer.Call call = api.next();
                sent.add(call.uri + " " + call.body);
            }
            sent.sort(null);
            assertEquals(List.of("/feed/post/admin_recommend_set_top {\"post_id\":\"v5\",\"minutes\":1590}",
                    "/feed/post/admin_set_top {\"post_id\":\"v5\",\"minutes\":1590,\"intop\":1}"), sent);
            assertTrue(TestApiServer.until(() -> video.set_top == 1 && !top.isShowing()));
        }
    }
}
