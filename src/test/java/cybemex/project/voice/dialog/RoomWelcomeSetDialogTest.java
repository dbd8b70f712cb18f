package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.RoomWelcomeDecorActivity;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.data.RoomWelcomeBean;

/** The master picks the welcome effect of the room, or takes the one in use off. */
@RunWith(RobolectricTestRunner.class)
public class RoomWelcomeSetDialogTest {

    private final String roomId = VoiceRoomConfig.getRoomId();
    private TestApiServer api;
    private RoomWelcomeDecorActivity activity;

    @Before
    public void setUp() throws Exception {
        GlobalUserState.getGlobalState().setCurRoomId(null);
        VoiceRoomConfig.setRoomId("r7");
        api = new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/room/effect/list")
                ? "{\"effect_txt\":\"Hi\",\"list\":[{\"effect_type\":\"a\",\"name\":\"Stars\",\"using\":true,\"is_forever\":true},{\"effect_type\":\"b\",\"name\":\"Rain\",\"is_forever\":true}]}"
                : "\"ok\""));
    }

    @After
    public void tearDown() {
        api.close();
        VoiceRoomConfig.setRoomWelcome("");
        VoiceRoomConfig.setRoomId(roomId);
    }

    /** Opens the welcome screen, waits for its list and taps the card at the position. */
    private Dialog tap(int position) throws Exception {
        activity = Robolectric.buildActivity(RoomWelcomeDecorActivity.class).setup().get();
        assertTrue(TestApiServer.until(() -> activity.cardList.getAdapter().getItemCount() == 2));
        api.next();
        RecyclerView cards = activity.cardList;
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_card_bg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RoomWelcomeSetDialog);
        return dialog;
    }

    @Test
    public void anUnusedEffectIsPutOnTheRoom() throws Exception {
        Dialog dialog = tap(1);
        dialog.findViewById(R.id.lb_confirm).performClick();
        TestApiServer.Call change = api.next();
        assertEquals("/room/effect/change", change.uri);
        assertTrue(change.body, change.body.contains("\"effect_type\":\"b\"") && change.body.contains("\"room_id\":\"r7\""));
        assertTrue(TestApiServer.until(() -> "Rain".equals(VoiceRoomConfig.getRoomWelcome())));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theEffectInUseIsTakenOff() throws Exception {
        Dialog dialog = tap(0);
        dialog.findViewById(R.id.lb_confirm).performClick();
        TestApiServer.Call change = api.next();
        assertTrue(change.body, change.body.contains("\"effect_type\":\"unload\""));
        assertTrue(TestApiServer.until(() -> !dialog.isShowing()));
        assertFalse(((RoomWelcomeBean.WelcomeType) activity.welcomeList.get(0)).using);
        assertEquals("", VoiceRoomConfig.getRoomWelcome());
    }
}
