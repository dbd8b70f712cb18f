package cybemex.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cybemex.project.chat.ConversationActivity;
import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalConversationHelperTest {

    private ConversationActivity open(Intent intent) {
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void aChatWithAUserOpensTheChatScreenUnderTheirName() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalConversationHelper.openConversation(home, "profile", "b7", "Bea", 2, "", "A3", "Al", 1, "", "hi");
        Intent intent = shadowOf(home).getNextStartedActivity();
        ConversationActivity chat = open(intent);

        assertEquals(1, chat.conversationLaunch.conversationType);
        assertEquals("A3b7", chat.conversationLaunch.subTid);
        assertEquals("Bea", chat.titleView.getText().toString());
        assertEquals(View.GONE, chat.familyButton.getVisibility());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void aFamilyChatShowsTheFamilyButtonAndAnEmptyLaunchClosesTheScreen() throws Exception {
        // The family chat loads its members through RetrofitService.
        try (TestApiServer api = TestApiServer.forRetrofit(call -> TestApiServer.ok("{\"datas\":[],\"total\":0}"))) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            GlobalConversationHelper.openFamilyChat(home, "team5");
            ConversationActivity chat = open(shadowOf(home).getNextStartedActivity());
            assertEquals(home.getString(R.string.string_family_conversation_title), chat.titleView.getText().toString());
            assertEquals(View.VISIBLE, chat.familyButton.getVisibility());
            assertEquals("team5", chat.conversationInfo.familyId);

            assertTrue(open(new Intent(home, ConversationActivity.class)).isFinishing());
        }
    }
}
