package cybemex.couple.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.couple.R;
import cybemex.couple.activity.CoupleAllTaskActivity;
import cybemex.couple.dialog.CoupleChallengeResultDialog;
import cybemex.couple.service.CoupleServiceImpl;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class CoupleChallengerFragmentTest {

    @Test
    public void aFinishedChallengesAwardIsClaimedFromItsRow() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/couple/challenge/get_list")
                ? "{\"challengeDetails\":[{\"title\":\"Weekly\",\"name\":\"Duet\",\"status\":2,\"type\":\"duet\","
                        + "\"award\":[{\"awardName\":\"Ring\",\"sub_type\":\"1\",\"main_type\":\"ring\"}]}]}"
                : "{\"list\":[]}"))) {
            CoupleChallengerFragment page = openChallenges();
            page.getRecyclerView().findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.status).performClick();
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof CoupleChallengeResultDialog));
            assertTrue(api.calls.stream().anyMatch(call -> call.uri.equals("/couple/challenge/receive_award")
                    && call.body.equals("{\"type\":\"duet\"}")));
            // The claimed challenge's list is loaded again, answered on the request's thread.
            assertTrue(TestApiServer.until(() -> page.getAdapter().getItemCount() == 5));
        }
    }

    @Test
    public void theSecondOfTwoAwardsIsClaimedWithItsOwnTypes() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/couple/challenge/get_list")
                ? "{\"challengeDetails\":[{\"title\":\"Weekly\",\"name\":\"Duet\",\"status\":0,\"type\":\"duet\",\"award\":["
                        + "{\"awardName\":\"Ring\",\"sub_type\":\"1\",\"main_type\":\"ring\"},"
                        + "{\"awardName\":\"Frame\",\"sub_type\":\"2\",\"main_type\":\"frame\"}]}]}"
                : "{\"list\":[]}"))) {
            CoupleChallengerFragment page = openChallenges();
            page.getRecyclerView().findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.status).performClick();
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof CoupleChallengeResultDialog));
            Dialog choice = ShadowDialog.getLatestDialog();
            choice.findViewById(R.id.award2).performClick();
            choice.findViewById(R.id.sure).performClick();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/couple/challenge/receive_task")
                    && call.body.equals("{\"type\":\"duet\",\"sub_type\":\"2\",\"main_type\":\"frame\"}"))));
        }
    }

    /** Opens the challenge page from the couple chat, as the program does, and lays out its list. */
    private static CoupleChallengerFragment openChallenges() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new CoupleServiceImpl().openCoupleChat(home, "c1");
        Intent intent = shadowOf(home).getNextStartedActivity();
        CoupleAllTaskActivity activity = Robolectric.buildActivity(CoupleAllTaskActivity.class, intent).setup().get();
        activity.findViewById(R.id.ltv_challenge).performClick();
        ShadowLooper.idleMainLooper();
        CoupleChallengerFragment challenges = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CoupleChallengerFragment) {
                challenges = (CoupleChallengerFragment) fragment;
            }
        }
        assertNotNull(challenges);
        CoupleChallengerFragment page = challenges;
        assertTrue(TestApiServer.until(() -> page.getAdapter().getItemCount() == 5));

        RecyclerView list = page.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return page;
    }
}
