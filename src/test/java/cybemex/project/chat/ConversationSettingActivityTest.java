package cybemex.project.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cybemex.project.chat.fragment.SettingGroupChatMembersFragment;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.MessageUtils;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationSettingActivityTest {

    private static ConversationSettingActivity openToCreateAGroup() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationSettingActivity.Companion.start(home, "", "", true);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ConversationSettingActivity.class, intent).setup().get();
    }

    @Test
    public void creatingAGroupChatOffersAsManyMembersAsTheServersConfigAllows() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(call.uri.equals("/crowd_chat/config")
                ? "{\"create_member_max\":8}" : "{}"))) {
            ConversationSettingActivity activity = openToCreateAGroup();
            String label = MessageUtils.getString(R.string.conversation_chat_select_member);
            assertTrue(TestApiServer.until(() -> (label + "(0/8)").equals(activity.getSubjectTextView().getText().toString())));
            SettingGroupChatMembersFragment picker = (SettingGroupChatMembersFragment)
                    activity.getSupportFragmentManager().findFragmentByTag(ConversationSettingActivity.SUBJECT_GROUP_CHAT);
            assertEquals(8, picker.getSelectedIndex());
        }
    }

    @Test
    public void aMemberWhoWasRemovedFromTheGroupIsSentOut() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/crowd_chat/config")
                ? "{\"code\":5421,\"message\":\"removed\",\"data\":null}" : TestApiServer.ok("{}"))) {
            ConversationSettingActivity activity = openToCreateAGroup();
            assertTrue(TestApiServer.until(activity::isFinishing));
        }
    }
}
