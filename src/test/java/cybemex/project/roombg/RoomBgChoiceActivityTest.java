package cybemex.project.roombg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import cybemex.project.roombg.bean.RoomBgBean;

@RunWith(RobolectricTestRunner.class)
public class RoomBgChoiceActivityTest {

    private static RoomBgBean bg(String id, String url) {
        return new RoomBgBean(id, url, "custom", 0, false, 0);
    }

    private static RoomBgChoiceActivity open(int screenType, ArrayList<RoomBgBean> uploads, String checkedUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomBgChoiceActivity.class);
        intent.putExtra("screen_type", screenType);
        intent.putParcelableArrayListExtra("up_load_list", uploads);
        intent.putExtra("system_bg", new RoomBgBean("s", "http://bg/system.png", "default", 0, false, 0));
        intent.putExtra("checked_url", checkedUrl);
        return Robolectric.buildActivity(RoomBgChoiceActivity.class, intent).setup().get();
    }

    private static RoomBgBean result(RoomBgChoiceActivity activity) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        return shadow.getResultIntent().getParcelableExtra("checked_bg");
    }

    @Test
    public void screenMarksTheCurrentUploadAndReturnsTheOnePickedForItsScreen() {
        RoomBgChoiceActivity activity = open(2, new ArrayList<>(Arrays.asList(
                bg("a", "http://bg/a.png?v=1"), bg("b", "http://bg/b.png"))), "http://bg/a.png?v=2");
        assertEquals("Choice mid screen bg", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(activity.getUploadList().get(0).getChecked());
        assertFalse(activity.getSystemBg().getChecked());

        RecyclerView list = activity.findViewById(R.id.up_load_bg_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.right_tv).performClick();

        assertEquals(2, Shadows.shadowOf(activity).getResultCode());
        assertEquals("b", result(activity).getId());
    }

    @Test
    public void systemBackgroundUnchecksUploadsAndNothingCheckedKeepsTheScreenOpen() {
        RoomBgChoiceActivity activity = open(0, new ArrayList<>(Arrays.asList(bg("a", "http://bg/a.png"))), "http://bg/a.png");
        activity.findViewById(R.id.system_bg_iv).performClick();
        assertFalse(activity.getUploadList().get(0).getChecked());
        activity.findViewById(R.id.right_tv).performClick();
        assertEquals("s", result(activity).getId());

        RoomBgChoiceActivity empty = open(3, new ArrayList<>(), "http://bg/none.png");
        assertEquals(View.GONE, empty.findViewById(R.id.choice_bg_group).getVisibility());
        assertEquals("Choice right screen bg", ((TextView) empty.findViewById(R.id.title_tv)).getText().toString());
        empty.findViewById(R.id.right_tv).performClick();
        assertFalse(empty.isFinishing());
    }
}
