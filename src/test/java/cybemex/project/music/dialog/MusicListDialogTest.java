package cybemex.project.music.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.R;
import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.common.TestApiServer;
import cybemex.project.music.activity.MusicListAddActivity;

@RunWith(RobolectricTestRunner.class)
public class MusicListDialogTest {

    @Test
    public void aNewPlaylistIsCreatedUnderAFreeNameAndATakenNameIsRefused() throws Exception {
        GlobalUserState.getGlobalState().setUserId("u1");
        TestApiServer server = TestApiServer.forRetrofit(call -> call.uri.startsWith("/song/opt/create_play_list")
                ? TestApiServer.ok("{\"plist_id\":43,\"name\":\"Gym\",\"count\":0}")
                : TestApiServer.ok("{\"play_lists\":[{\"plist_id\":41,\"name\":\"Road trip\",\"count\":3}]}"));
        try {
            MusicListAddActivity activity = Robolectric.buildActivity(MusicListAddActivity.class).setup().get();
            assertTrue(TestApiServer.until(() -> activity.getViewModel().musicOptions.getValue() != null));

            activity.findViewById(R.id.create_song_list_iv).performClick();
            MusicListDialog dialog = (MusicListDialog) ShadowDialog.getLatestDialog();
            EditText name = dialog.findViewById(R.id.music_list_name);
            name.setText("Road trip");
            dialog.findViewById(R.id.btn_sure).performClick();
            assertTrue(dialog.isShowing());

            name.setText("Gym");
            dialog.findViewById(R.id.btn_sure).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(TestApiServer.until(() -> activity.getViewModel().musicOptions.getValue().getPlay_lists().stream()
                    .anyMatch(list -> "Gym".equals(list.getName()))));
            assertTrue(server.calls.stream().anyMatch(call -> call.method.equals("POST") && call.uri.equals("/song/opt/create_play_list?list_name=Gym")));
        } finally {
            server.close();
        }
    }
}
