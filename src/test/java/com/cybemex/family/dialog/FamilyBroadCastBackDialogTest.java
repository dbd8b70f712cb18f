package com.cybemex.family.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cybemex.family.FamilyBroadCastEditActivity;
import com.cybemex.family.R;

import cybemex.project.common.TestApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FamilyBroadCastBackDialogTest {

    /** The editor with its text changed and back pressed: the dialog that asks whether to save. */
    private static Dialog askOnBack(FamilyBroadCastEditActivity editor, String edited) {
        ((EditText) editor.findViewById(R.id.family_topic_content)).setText(edited);
        editor.findViewById(R.id.iv_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FamilyBroadCastBackDialog);
        return dialog;
    }

    private static FamilyBroadCastEditActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(caller, FamilyBroadCastEditActivity.class).putExtra("FAMILY_EDIT_BROADCAST", "Meet at 8");
        return Robolectric.buildActivity(FamilyBroadCastEditActivity.class, intent).setup().get();
    }

    @Test
    public void saveSendsTheEditedBroadcastAndCancelLeavesWithoutSending() throws Exception {
        try (TestApiServer server = new TestApiServer(c -> TestApiServer.ok("{}"))) {
            FamilyBroadCastEditActivity editor = open();
            Dialog dialog = askOnBack(editor, "Meet at 10");
            dialog.findViewById(R.id.btn_save).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(TestApiServer.until(() -> server.calls.stream().anyMatch(c -> c.body.contains("Meet at 10"))));
            assertTrue(TestApiServer.until(editor::isFinishing));

            FamilyBroadCastEditActivity other = open();
            Dialog leave = askOnBack(other, "Meet at 11");
            leave.findViewById(R.id.btn_cancel).performClick();
            assertFalse(leave.isShowing());
            assertTrue(other.isFinishing());
            Thread.sleep(300);
            assertFalse(server.calls.stream().anyMatch(c -> c.body.contains("Meet at 11")));
        }
    }
}
