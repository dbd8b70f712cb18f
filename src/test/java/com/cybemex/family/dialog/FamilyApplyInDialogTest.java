package com.cybemex.family.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.cybemex.family.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyApplyInDialogTest {

    @Test
    public void applicationReasonMustBeTenToAHundredCharactersAfterTrimming() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyApplyInDialog dialog = new FamilyApplyInDialog(activity, null, "Lv.3");
        List<String> sent = new ArrayList<>();
        dialog.setOnSureListener(sent::add);
        dialog.show();
        EditText input = dialog.findViewById(R.id.et_input);

        input.setText("   too short   ");
        dialog.findViewById(R.id.tv_sure).performClick();
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 101; i++) {
            tooLong.append('x');
        }
        input.setText(tooLong);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(sent.isEmpty());
        assertTrue(dialog.isShowing());

        input.setText("  I sing every night  ");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("[I sing every night]", sent.toString());
        assertFalse(dialog.isShowing());
    }
}
