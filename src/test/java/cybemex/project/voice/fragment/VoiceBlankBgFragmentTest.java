package cybemex.project.voice.fragment;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.R;
import com.garteria.view.ScreenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceBlankBgFragmentTest {

    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{}"));
    }

    @After
    public void tearDown() {
        api.close();
    }

    /**
     * The blank page that the voice room slide shows beside the room (VoiceSlideActivity hands it
     * the neighbour room's background and kind): a full-screen background and, once the page has
     * stood for a moment, the neighbour room's empty seats, numbered, in rows of four.
     */
    @Test
    public void neighbourRoomPageShowsItsEmptySeatsInRowsOfFour() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceBlankBgFragment page = new VoiceBlankBgFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.updateRoomInfo(null, "");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(ScreenUtils.getFullScreenWidth(), page.getBgImageView().getLayoutParams().width);
        LinearLayout seats = page.getSeatLayout();
        assertEquals(2, seats.getChildCount());
        ViewGroup secondRow = (ViewGroup) seats.getChildAt(1);
        LinearLayout row = secondRow.findViewById(R.id.ll_first_row);
        assertEquals(4, row.getChildCount());
        assertEquals("5", ((TextView) secondRow.findViewById(R.id.voice_member1).findViewById(R.id.voice_chair_tag)).getText().toString());
        assertEquals(row.getChildAt(0).getLayoutParams().width, row.getChildAt(3).getLayoutParams().width);
    }
}
