package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.calmelix.R;
import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sytarex.support.JsonParser;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.store.StoreUtils;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.view.WereWolfGameTitleView;

@RunWith(RobolectricTestRunner.class)
public class WereWolfChangeMediaDialogTest {

    private static final String ROOM = "{\"position\":1,\"media_server\":{\"type\":1,\"server_type\":\"gme\",\"room_id\":\"t9\"},"
            + "\"room\":{\"room_id\":\"r9\",\"locked_positions\":[],\"config\":{\"type\":\"werewolf\",\"room_info\":{\"owner_id\":\"u0\"}},"
            + "\"users\":{\"1\":{\"id\":\"me\",\"name\":\"Me\",\"position\":1}},\"observers\":{}}}";

    @Test
    public void switchingToMediaSoundStoresItAndSwitchesTheRoomsAudio() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            GlobalUserState.getGlobalState().setUserId("me");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            WereWolfRoomContext context = new WereWolfRoomContext(activity, new FrameLayout(activity),
                    JsonParser.getGson().fromJson(ROOM, EnterRoomResult.class));
            View title = LayoutInflater.from(activity).inflate(R.layout.layout_werewolf_activity_game, null);
            new WereWolfGameTitleView(context, title);

            title.findViewById(R.id.iv_media).performClick();
            WereWolfChangeMediaDialog dialog = (WereWolfChangeMediaDialog) ShadowDialog.getLatestDialog();
            assertTrue(((RadioButton) dialog.findViewById(com.R.id.rb_call)).isChecked());
            ((RadioButton) dialog.findViewById(com.R.id.rb_media)).setChecked(true);
            dialog.getTwoButtonRight().performClick();
            assertFalse(dialog.isShowing());
            assertEquals(2, StoreUtils.getAudioType());
            assertEquals(1, context.getAudioConfig().sound_type);
            context.destroy();
        }
    }
}
