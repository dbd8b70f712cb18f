package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.R;

import cybemex.project.common.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HintActivityTest {

    private static Dialog open(String title, String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HintActivity.class)
                .putExtra("TITLE", title).putExtra("MESSAGE", message);
        Robolectric.buildActivity(HintActivity.class, intent).setup();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theNoticeShowsTheGivenTextOrTheDefaultsWhereNoneIsGiven() {
        Dialog given = open("Signed out", "Another device signed in");
        assertTrue(given.isShowing());
        assertEquals("Signed out", text(given, R.id.dialog_title));
        assertEquals("Another device signed in", text(given, R.id.dialog_content));

        Dialog defaults = open("", null);
        assertEquals(MessageUtils.getString(R.string.dialog_hint), text(defaults, R.id.dialog_title));
        assertEquals(MessageUtils.getString(R.string.exit_app_by_leancloud_change), text(defaults, R.id.dialog_content));
    }
}
