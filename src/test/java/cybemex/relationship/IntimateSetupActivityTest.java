package cybemex.relationship;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garteria.transport.TransportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.relationship.bean.RelationshipDetailsBean;

@RunWith(RobolectricTestRunner.class)
public class IntimateSetupActivityTest {

    @Test
    public void changingTheBackgroundOpensTheBackgroundListForThisRelationship() {
        TransportHelper.putTransportable("IntimateSetupActivity", new RelationshipDetailsBean());
        TransportHelper.putTransportable("IntimateSetupActivity_id", "n5");
        IntimateSetupActivity activity = Robolectric.buildActivity(IntimateSetupActivity.class).setup().get();
        TextView modify = activity.findViewById(R.id.ltv_modify_bg);
        assertEquals(activity.getString(R.string.str_dissolution_modify_space_background), modify.getText().toString());
        modify.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntimateBgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("n5", TransportHelper.getTransport("IntimateBgActivity"));
    }
}
