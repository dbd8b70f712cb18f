package cybemex.project.voice.wedding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.wedding.ReweddingConfig;
import cybemex.project.voice.wedding.ReweddingConfigManager;
import cybemex.project.voice.wedding.dialog.GoldenWeddingDateSelectionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReweddingBookActivityTest {

    private static final String COMBO = "{\"cost_dim\":520,\"resource\":{\"name\":\"Gold\",\"name_tw\":\"Gold\",\"text_color\":\"#FFD700\",\"bg_color\":\"#AA8800\"},"
            + "\"packet_list\":[],\"reward_list\":[],\"task_list\":[]}";

    private static ReweddingBookActivity open() throws Exception {
        ReweddingConfigManager.INSTANCE.refreshReweddingConfig();
        assertTrue(TestApiServer.until(() -> {
            ReweddingConfig config = ReweddingConfigManager.Companion.getReweddingConfig();
            return config != null && config.config != null && config.config.combo != null;
        }));
        return Robolectric.buildActivity(ReweddingBookActivity.class).setup().get();
    }

    private static TestApiServer server(String revisits) throws Exception {
        return new TestApiServer(call -> TestApiServer.ok(call.uri.startsWith("/revisit_wedding/couple_revisit_info")
                ? "{\"config\":{\"time_len\":30,\"client_resource\":{\"time_list\":[\"20:00\"]},\"combo\":{\"gold\":" + COMBO + "}}}"
                : "{\"list\":{\"combo\":{\"gold\":{\"r1\":{\"20:00\":0}}}},\"all_revisit_info\":{\"list\":[" + revisits + "]}}"));
    }

    @Test
    public void aComboAlreadyHeldShowsItsStateAndNoBooking() throws Exception {
        try (TestApiServer api = server("{\"combo_id\":\"gold\",\"status\":2}")) {
            ReweddingBookActivity activity = open();
            assertEquals("gold", activity.combos.get(0).type);
            String finished = MessageUtils.getString(R.string.str_voice_room_gold_wedding_finish);
            assertTrue(TestApiServer.until(() -> finished.contentEquals(activity.getBookButton().getText())));
            assertEquals(View.GONE, activity.getBookView().getVisibility());
        }
    }

    @Test
    public void aComboNotYetBookedOffersBookingAtItsPriceAndOpensTheDatePicker() throws Exception {
        try (TestApiServer api = server("")) {
            ReweddingBookActivity activity = open();
            String bookNow = MessageUtils.getString(R.string.string_rewedding_book_now, 520);
            assertTrue(TestApiServer.until(() -> activity.getBookButton().getText().toString().startsWith(bookNow)));
            assertEquals(View.VISIBLE, activity.getBookView().getVisibility());
            activity.getBookButton().performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof GoldenWeddingDateSelectionDialog);
        }
    }
}
