package cybemex.project.common.exhibition.gift.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftWallItemDialogTest {

    private static TextView openCard(Activity activity, String wallOwner) {
        UserInfoResult.GiftItem rose = GsonParser.getGson().fromJson(
                "{\"type\":\"rose\",\"name\":\"Rose\",\"bgLevel\":2,\"score\":40,\"popular\":3,\"configs\":["
                        + "{\"c\":1,\"s\":10},{\"c\":5,\"s\":20},{\"c\":10,\"s\":40},{\"c\":20,\"s\":80},{\"c\":50,\"s\":160},{\"c\":99,\"s\":320}]}", UserInfoResult.GiftItem.class);
        // As a tapped slot of the gift wall opens it: the wall owner's id comes with the item.
        GiftWallItemDialog dialog = new GiftWallItemDialog(activity, rose, wallOwner);
        dialog.show();
        return dialog.findViewById(R.id.rank);
    }

    @Test
    public void theCardShowsTheOwnersPlaceForTheGiftAndOpensTheGiftsRankPage() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.contains("user_id=u5")
                ? "{\"my_index\":7}" : "{\"my_index\":-1,\"is_show_rank\":false}"))) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            TextView rank = openCard(activity, "u5");
            assertEquals("/gift_map/rank/a/gift?user_id=u5&gift_type=rose", api.next().uri);
            assertTrue(TestApiServer.until(() -> MessageUtils.getString(R.string.str_gift_wall_gift_rank, 8).contentEquals(rank.getText())));
            assertEquals(View.VISIBLE, rank.getVisibility());

            rank.performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getExtras().toString(), page.getExtras().toString().contains(api.url() + "/hl/gift/rank?gift_type=rose&hideBack=true"));

            // someone without a place in the gift's ranking gets no badge
            TextView none = openCard(activity, "u6");
            api.next();
            assertTrue(TestApiServer.until(() -> api.calls.isEmpty() && none.getVisibility() == View.GONE));
        }
    }
}
