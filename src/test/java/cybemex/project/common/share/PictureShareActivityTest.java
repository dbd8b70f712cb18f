package cybemex.project.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureShareActivityTest {

    public static class Chosen {
        final List<String> urls = new ArrayList<>();

        @Subscribe
        public void onChoose(ShareEvent.NotifyChoosePicEvent event) {
            urls.add(event.url);
        }
    }

    private static PictureShareActivity open(String... urls) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PictureShareActivity.start(caller, new ArrayList<>(List.of(urls)));
        return Robolectric.buildActivity(PictureShareActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theShownPictureIsTheOneShared() {
        PictureShareActivity activity = open("https://img.example/1.png", "https://img.example/2.png", "https://img.example/3.png");
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals(3, activity.indexLayout.getChildCount());
        activity.viewPager.setCurrentItem(2);
        assertEquals(2, activity.currentIndex);

        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        try {
            activity.findViewById(R.id.share).performClick();
        } finally {
            EventBus.getDefault().unregister(chosen);
        }
        assertEquals(List.of("https://img.example/3.png"), chosen.urls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoPicturesShowNoDots() {
        assertEquals(0, open("https://img.example/1.png", "https://img.example/2.png").indexLayout.getChildCount());
    }
}
