package cybemex.project.common.bridge.giftview;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cybemex.project.common.bridge.ScriptSide;
import cybemex.project.view.GiftAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftViewManagerTest {

    @Test
    public void aGiftTypeFromThePageShowsTheGiftStageAndABrokenOneLeavesItHidden() {
        ScriptSide script = new ScriptSide();
        GiftViewManager manager = script.manager(GiftViewPackage.class, "GiftAnimateView");
        GiftAnimationView view = script.shown(manager.createViewInstance(script.themed), 180, 180);
        view.addView(new View(script.activity));
        view.setVisibility(View.GONE);

        manager.addGiftType(view, "not json");
        assertEquals(View.GONE, view.getVisibility());

        manager.addGiftType(view, "{\"type\":\"rose\"}");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0, view.getChildCount());
    }
}
