package cybemex.project.online.rankseat.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.online.rankseat.RankSeatContextImpl;
import cybemex.project.online.rankseat.RecordingRankSeatService;

@RunWith(RobolectricTestRunner.class)
public class ApplySeatFragmentTest {

    private final RecordingRankSeatService service = new RecordingRankSeatService();
    private RankSeatContextImpl context;

    @Before
    public void setUp() {
        GlobalUserState.getGlobalState().setUserId("me");
        context = new RankSeatContextImpl(service);
    }

    private View show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApplySeatFragment fragment = new ApplySeatFragment();
        fragment.rankSeatContext = context;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void memberAppliesThenSeesOwnPlaceAndCancels() throws Exception {
        View root = show();
        assertEquals("Online apply n: 0", text(root, R.id.tv_title));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_sub_title).getVisibility());
        assertEquals("Online apply", text(root, R.id.btn_action));
        root.findViewById(R.id.btn_action).performClick();
        assertEquals("[apply_wait_seat]", service.socket.sent.toString());

        service.socket.receive("apply_wait_seat", RecordingRankSeatService.user("a", "Ann"));
        service.socket.receive("apply_wait_seat", RecordingRankSeatService.user("me", "Me"));
        ShadowLooper.idleMainLooper();
        assertEquals("Online apply n: 2", text(root, R.id.tv_title));
        assertEquals("Online apply n me: 2", text(root, R.id.tv_sub_title));
        assertEquals("Online apply cancel", text(root, R.id.btn_action));
        root.findViewById(R.id.btn_action).performClick();
        assertEquals("cancel_wait_seat", service.socket.sent.get(1));
    }

    @Test
    public void seatedMemberGetsNoButtonAndManagerClearsOnlyAFilledQueue() throws Exception {
        service.upSeat = true;
        assertEquals(View.GONE, show().findViewById(R.id.btn_action).getVisibility());

        service.permission = true;
        View root = show();
        assertEquals(View.GONE, root.findViewById(R.id.btn_action).getVisibility());
        service.socket.receive("apply_wait_seat", RecordingRankSeatService.user("a", "Ann"));
        ShadowLooper.idleMainLooper();
        assertEquals("Online clear applies", text(root, R.id.btn_action));
        root.findViewById(R.id.btn_action).performClick();
        assertEquals("[clear_wait_seat]", service.socket.sent.toString());
    }
}
