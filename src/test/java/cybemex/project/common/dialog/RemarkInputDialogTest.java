package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.nornedex.GlobalUserState;

import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.utils.MessageUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RemarkInputDialogTest {

    /** The remark editor as a friend's profile opens it from its more-actions sheet (its last item). */
    private static RemarkInputDialog openEditor(PersonalInfoActivity activity) {
        activity.findViewById(R.id.report).performClick();
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup items = (ViewGroup) sheet.getChildAt(1);
        TextView note = (TextView) items.getChildAt(items.getChildCount() - 1);
        assertEquals(MessageUtils.getString(R.string.str_note), note.getText().toString());
        note.performClick();
        return (RemarkInputDialog) ShadowDialog.getLatestDialog();
    }

    private static JSONObject sent(TestApiServer api, String path) throws Exception {
        assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals(path))));
        return new JSONObject(api.calls.stream().filter(call -> call.uri.equals(path)).findFirst().get().body);
    }

    @Test
    public void aFriendsRemarkIsSetFromTheProfileAndShownAndThenCleared() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.equals("/user/info")
                ? "{\"id\":\"u7\",\"name\":\"Mia\",\"sex\":2,\"is_friend\":true,\"feed_datas\":{\"follower_count\":4},"
                        + "\"game\":{},\"active\":{},\"role\":{},\"gift_cat_meta\":[]}" : "{}"))) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            PersonalInfoActivity.Launch(caller, "u7");
            PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            TextView name = activity.findViewById(R.id.user_remark_name);
            assertTrue(TestApiServer.until(() -> "Mia".contentEquals(name.getText())));
            // the page's buttons are bound once the gift tabs are built, a second after the answer
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            RemarkInputDialog editor = openEditor(activity);
            EditText text = editor.findViewById(R.id.remark_edit_text);
            text.setText("   ");
            editor.findViewById(R.id.btn_confirm).performClick();
            assertTrue(editor.isShowing());

            text.setText(" Best mate ");
            editor.findViewById(R.id.btn_confirm).performClick();
            assertFalse(editor.isShowing());
            JSONObject set = sent(api, "/friend/remark/set");
            assertEquals("u7", set.getString("friend_id"));
            assertEquals("Best mate", set.getString("remark"));
            assertTrue(TestApiServer.until(() -> "Best mate".contentEquals(name.getText())));

            RemarkInputDialog again = openEditor(activity);
            assertEquals("Best mate", ((EditText) again.findViewById(R.id.remark_edit_text)).getText().toString());
            again.findViewById(R.id.btn_no_remark).performClick();
            assertEquals("u7", sent(api, "/friend/remark/unset").getString("friend_id"));
            assertTrue(TestApiServer.until(() -> "Mia".contentEquals(name.getText())));
        }
    }
}
