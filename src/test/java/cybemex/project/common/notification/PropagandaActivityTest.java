package cybemex.project.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.R;

import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropagandaActivityTest {

    @Test
    public void showsTheBroadcastsLeftAndClosesWithTheDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropagandaActivity.class);
        IntentDataHelper.setCallLastTime(intent, 3);
        PropagandaActivity activity = Robolectric.buildActivity(PropagandaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PropagandaFragment fragment = (PropagandaFragment) activity.getSupportFragmentManager().findFragmentByTag("PropagandaActivity");
        TextView rest = fragment.requireView().findViewById(R.id.textView4);
        assertEquals(MessageUtils.getString(R.string.str_propaganda_hint_rest_time, "3", ""), rest.getText().toString());

        fragment.requireView().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
