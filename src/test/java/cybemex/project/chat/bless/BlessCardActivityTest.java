package cybemex.project.chat.bless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.MessageUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlessCardActivityTest {

    private static BlessCardActivity open(ConversationMsg.Data data) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BlessCardActivity.Companion.start(chat, data);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(BlessCardActivity.class, intent).setup().get();
    }

    @Test
    public void aReceivedCardShowsItsWishAndTimeReadOnlyWithReceiveAndShare() {
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.MARCH, 5, 21, 7);
        ConversationMsg.Data data = new ConversationMsg.Data();
        data.attrs = new HashMap<>();
        data.attrs.put("USER_ID", "u2");
        data.attrs.put("USER_NAME", "Ann");
        data.action_type = "recv";
        data.words = "Happy birthday";
        data.params = new ConversationMsg.Data.Params();
        data.params.birthday_time = time.getTimeInMillis();
        BlessCardActivity activity = open(data);

        assertEquals("Happy birthday", activity.sendTextView.getText().toString());
        assertFalse(activity.sendTextView.isEnabled());
        assertEquals(MessageUtils.getString(R.string.str_birthday_receive), ((TextView) activity.findViewById(R.id.send)).getText().toString());
        assertEquals(View.VISIBLE, activity.getShareView().getVisibility());
        assertEquals(MessageUtils.getString(R.string.str_birthday_send_time, 3, 5, "09", "07"),
                ((TextView) activity.findViewById(R.id.send_time)).getText().toString());
    }

    @Test
    public void aCardWithoutItsSenderIsFetchedByItsEvent() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            ConversationMsg.Data data = new ConversationMsg.Data();
            data.params = new ConversationMsg.Data.Params();
            data.params.event_id = "e9";
            open(data);
            TestApiServer.Call call = api.next();
            assertEquals("/activity/operator?type=birthday&action=bless_open&event_id=e9", call.uri);
        }
    }
}
