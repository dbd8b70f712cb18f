package cybemex.couple.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.couple.R;
import cybemex.couple.activity.CoupleBlessListActivity;
import cybemex.couple.service.CoupleServiceImpl;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.tool.GsonParser;

@RunWith(RobolectricTestRunner.class)
public class CoupleSetGiftDialogTest {

    @Test
    public void theOwnerPicksTheRingGiftThatTheirProposalShows() throws Exception {
        String couple = "{\"_id\":\"c1\",\"oath\":\"Forever\"}";
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                call.uri.startsWith("/couple/info/get_send_couple_gift") || call.uri.startsWith("/couple/ring_lvl/get_gift_list") ? "{\"list\":[\"rose\",\"moon\"]}"
                        : call.uri.equals("/couple/info/self") ? couple : "{}"))) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            new CoupleServiceImpl().openCoupleInfoWithTag(home, GsonParser.getGson().fromJson(couple, CoupleInfoResult.class), "c1", true);
            CoupleBlessListActivity page = Robolectric.buildActivity(CoupleBlessListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            assertTrue(TestApiServer.until(() -> page.recordFragment != null && page.recordFragment.giftAdapter != null && page.recordFragment.giftAdapter.data != null));

            page.setGiftButton.performClick();
            CoupleSetGiftDialog dialog = (CoupleSetGiftDialog) ShadowDialog.getLatestDialog();
            RecyclerView gifts = dialog.findViewById(com.R.id.lrv_container);
            assertTrue(TestApiServer.until(() -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() == 2));
            gifts.scrollToPosition(1);
            gifts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            gifts.layout(0, 0, 1000, 1000);
            gifts.findViewHolderForAdapterPosition(1).itemView.findViewById(com.R.id.view1).performClick();
            dialog.findViewById(com.R.id.btn_confirm).performClick();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/couple/info/set_propose_gift_type"))));
            TestApiServer.Call set = api.calls.stream().filter(call -> call.uri.equals("/couple/info/set_propose_gift_type")).findFirst().get();
            assertEquals("{\"couple_info_id\":\"c1\",\"type\":\"moon\"}", set.body);
            assertTrue(TestApiServer.until(() -> !dialog.isShowing()));
        }
    }
}
