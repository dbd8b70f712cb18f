package cybemex.project.common.functionbox;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.view.OvalNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionBoxManagerTest {

    @After
    public void tearDown() {
        FunctionBoxManager.INSTANCE.destroy();
    }

    private static List<Integer> firstPageIcons() {
        List<Integer> icons = new ArrayList<>();
        for (BoxAction action : FunctionBoxManager.INSTANCE.getDatas().get(0)) {
            icons.add(action.getIcon());
        }
        return icons;
    }

    @Test
    public void shownEntriesStandInFunctionIdOrderAndHiddenOnesLeave() {
        FunctionBoxManager box = FunctionBoxManager.INSTANCE;
        box.bindContext(Robolectric.buildActivity(Activity.class).setup().get());
        box.setBroadcastStatus(true);
        box.setSendPhotoStatus(true);
        box.updateRankStatus(1);
        box.setThemeStatus(1);
        box.updateBirthdayStatus(0);

        assertEquals(List.of(R.drawable.ic_function_no_theme, R.drawable.ic_birthday, R.mipmap.fm_function_picture,
                R.drawable.ic_function_rank_close, R.drawable.ic_function_broadcast), firstPageIcons());

        box.setThemeStatus(2);
        box.setBroadcastStatus(false);
        assertEquals(List.of(R.drawable.ic_birthday, R.mipmap.fm_function_picture, R.drawable.ic_function_rank_close),
                firstPageIcons());
    }

    @Test
    public void theVoiceRoomBoxShowsOnePagePerEightEntriesWithADotThatFollowsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int id = 1; id <= 10; id++) {
            FunctionBoxManager.INSTANCE.getFunctionBoxMap().put(id, new BoxAction(R.drawable.ic_birthday, R.string.str_battle_picture));
        }
        ViewPager2 pager = new ViewPager2(activity);
        OvalNavigationView dots = new OvalNavigationView(activity);
        activity.setContentView(pager);
        FunctionBoxManager.INSTANCE.bindVoiceVpUI(pager, dots);

        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.drawable_voice_room_pager_not_selected, dotImage(dots, 0));
        assertEquals(R.drawable.drawable_voice_room_pager_selected, dotImage(dots, 1));
    }

    private static int dotImage(OvalNavigationView dots, int index) {
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void entriesArePagedEightAPage() {
        ArrayList<BoxAction> actions = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            actions.add(new BoxAction(i, i));
        }
        List<List<BoxAction>> pages = FunctionBoxManager.INSTANCE.initVpData(actions, 8);
        assertEquals(3, pages.size());
        assertEquals(8, pages.get(1).size());
        assertEquals(16, pages.get(2).get(0).getIcon());
        assertEquals(2, FunctionBoxManager.INSTANCE.initVpData(new ArrayList<>(actions.subList(0, 16)), 8).size());
        assertEquals(1, FunctionBoxManager.INSTANCE.getNavigationCount(8, 8));
        assertEquals(0, FunctionBoxManager.INSTANCE.getNavigationCount(0, 8));
    }
}
