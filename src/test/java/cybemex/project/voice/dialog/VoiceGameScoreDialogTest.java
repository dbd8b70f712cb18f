package cybemex.project.voice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "points" small game: the player picks a score, which the emoji panel then sends. */
@RunWith(RobolectricTestRunner.class)
public class VoiceGameScoreDialogTest {

    @Test
    public void thePickedScoreIsHandedOnAndFiveIfNonePicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> sent = new ArrayList<>();

        VoiceGameScoreDialog dialog = new VoiceGameScoreDialog(activity);
        dialog.setOnOkClickedListener(sent::add);
        dialog.show();
        dialog.findViewById(R.id.tv_num_8).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());

        VoiceGameScoreDialog untouched = new VoiceGameScoreDialog(activity);
        untouched.setOnOkClickedListener(sent::add);
        untouched.show();
        untouched.findViewById(R.id.btn_sure).performClick();
        assertEquals("[8, 5]", sent.toString());
    }
}
