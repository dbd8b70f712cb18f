package cybemex.project.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BloodGamePasswordSettingDialogTest {

    private static String boxes(BloodGamePasswordSettingDialog dialog) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.text1, R.id.text2, R.id.text3, R.id.text4}) {
            shown.append('[').append(((TextView) dialog.findViewById(id)).getText()).append(']');
        }
        return shown.toString();
    }

    @Test
    public void aRoomPasswordIsFourCharactersShownInFourBoxes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BloodGamePasswordSettingDialog dialog = new BloodGamePasswordSettingDialog(activity);
        List<String> confirmed = new ArrayList<>();
        dialog.setOnRoomPasswordClickedListener((enabled, password) -> {
            confirmed.add(enabled + ":" + password);
            return Unit.INSTANCE;
        });
        dialog.show();
        dialog.setLetEdit("");
        EditText edit = dialog.findViewById(R.id.let_edit);
        View confirm = dialog.findViewById(R.id.lb_confirm);

        assertEquals(View.GONE, edit.getVisibility());
        confirm.performClick();
        dialog.findViewById(R.id.ltv_passwore_judge_change).performClick();
        assertEquals(View.VISIBLE, edit.getVisibility());

        edit.setText("12");
        assertEquals("[1][2][][]", boxes(dialog));
        confirm.performClick();
        edit.setText("123456");
        assertEquals("1234", edit.getText().toString());
        assertEquals("[1][2][3][4]", boxes(dialog));
        confirm.performClick();

        assertEquals(List.of("false:", "true:1234"), confirmed);
        assertTrue(dialog.isShowing());
    }
}
