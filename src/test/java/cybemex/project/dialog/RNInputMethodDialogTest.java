package cybemex.project.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.common.bridge.channel.NativeJSModule;

/** The text input that the home screens' script opens for a post or a comment. */
@RunWith(RobolectricTestRunner.class)
public class RNInputMethodDialogTest {

    @Test
    public void theTypedTextGoesBackToTheScriptWhenSent() throws Exception {
        ScriptSide script = new ScriptSide();
        NativeJSModule module = new NativeJSModule(script);
        try {
            List<Object> replies = new ArrayList<>();
            module.openMentionsTextInput("{\"placeholder_text\":\"Say something\"}", args -> replies.add(args[1]));
            ShadowLooper.idleMainLooper();
            RNInputMethodDialog dialog = (RNInputMethodDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            EditText input = dialog.findViewById(R.id.et_input);
            assertEquals("Say something", input.getHint().toString());

            input.setText("  hello all ");
            dialog.findViewById(R.id.iv_send).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(1, replies.size());
            JSONObject sent = new JSONObject((String) replies.get(0));
            assertEquals("hello all", sent.getString("text"));
            assertEquals(0, sent.getJSONArray("mentions").length());
        } finally {
            module.unRegisterBridgeFilter();
        }
    }
}
