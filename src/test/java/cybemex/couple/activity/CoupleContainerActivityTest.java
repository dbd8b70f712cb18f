package cybemex.couple.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cybemex.couple.R;
import cybemex.couple.fragment.CoupleEditMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoupleContainerActivityTest {

    @Test
    public void theNamedFragmentOpensWithTheExtrasAsItsArgumentsAndAnUnknownOneCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoupleContainerActivity.class)
                .putExtra("FRAGMENT", CoupleEditMessageFragment.class)
                .putExtra("edit_type", "type_leave_message");
        CoupleContainerActivity activity = Robolectric.buildActivity(CoupleContainerActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        CoupleEditMessageFragment fragment = (CoupleEditMessageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("type_leave_message", fragment.getArguments().getString("edit_type"));
        assertEquals(activity.getString(R.string.couple_string_leave_a_message),
                ((TextView) fragment.getView().findViewById(R.id.title_content)).getText().toString());

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), CoupleContainerActivity.class)
                .putExtra("FRAGMENT_CLASS", "cybemex.couple.fragment.NoSuchFragment");
        assertTrue(Robolectric.buildActivity(CoupleContainerActivity.class, unknown).setup().get().isFinishing());
    }
}
