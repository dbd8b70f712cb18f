package cybemex.project.common.exhibition.gift.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.GiftEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionCollectItemFragmentTest {

    private static ExhibitionCollectItemFragment page(ExhibitionsActivity activity) {
        for (Fragment f : activity.exhibitionsFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ExhibitionCollectItemFragment && f.getView() != null) {
                return (ExhibitionCollectItemFragment) f;
            }
        }
        return null;
    }

    @Test
    public void anUnlockedStyleOfACollectedGiftIsPutInUseFromTheGiftPanel() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.equals("/gift/upgrade/list")
                ? "{\"arr\":[{\"name\":\"Rose\",\"level\":2,\"level_count\":10,\"left_count\":4,\"current\":\"rose\",\"data\":["
                        + "{\"type\":\"rose\",\"name\":\"Rose\",\"level\":1},{\"type\":\"rose_gold\",\"name\":\"Gold rose\",\"level\":2},"
                        + "{\"type\":\"rose_star\",\"name\":\"Star rose\",\"level\":3}]}]}" : "{}"))) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            ExhibitionsActivity.startFromOutsider(caller, "u5", "Ann", 2, "http://img/u5", null);
            ActivityController<ExhibitionsActivity> controller = Robolectric.buildActivity(ExhibitionsActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup();
            ExhibitionsActivity activity = controller.get();
            try {
                // the panel fetches the collections as it opens (an earlier test may have left an empty answer)
                assertTrue(TestApiServer.until(() -> GiftConfigManager.INSTANCE.getExhibitionCollectInfo() != null
                        && GiftConfigManager.INSTANCE.getExhibitionCollectInfo().arr != null
                        && "rose".equals(GiftConfigManager.INSTANCE.getExhibitionCollectInfo().arr.get(0).current)));

                // a long press on the rose in the panel, then its level's "change" link
                EventBus.getDefault().post(new GiftEvent.GiftLevelUpClickEvent("rose"));
                View panel = activity.exhibitionsFragment.getView();
                panel.findViewById(R.id.gift_level_change).performClick();
                View pager = panel.findViewById(R.id.gift_collect_viewpager);
                assertTrue(TestApiServer.until(() -> {
                    pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
                    pager.layout(0, 0, 1080, 1200);
                    return page(activity) != null;
                }));
                ExhibitionCollectItemFragment rose = page(activity);
                View confirm = rose.getView().findViewById(R.id.tv_confirm);

                // swiping the banner, which loops: its page n + 1 shows style n; the star rose needs
                // level 3, so it gets no button but the progress
                rose.getBanner().setCurrentItem(3, true);
                assertEquals(View.INVISIBLE, confirm.getVisibility());
                assertEquals(View.VISIBLE, rose.getView().findViewById(R.id.gift_level_container).getVisibility());

                rose.getBanner().setCurrentItem(2, true);
                assertEquals(View.VISIBLE, confirm.getVisibility());
                confirm.performClick();
                assertTrue(TestApiServer.until(() -> rose.getCurrentItem() != null && "rose_gold".equals(rose.getCurrentItem().type)));
                TestApiServer.Call set = api.calls.stream().filter(call -> call.uri.equals("/gift/upgrade/set")).findFirst().get();
                assertEquals("rose_gold", new JSONObject(set.body).getString("gift_type"));
                assertEquals("rose_gold", GiftConfigManager.INSTANCE.getExhibitionCollectInfo().arr.get(0).current);
            } finally {
                // the panel listens on the event bus until its screen is gone
                controller.destroy();
            }
        }
    }
}
