package cybemex.project.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.fragment.TemporaryConversationFragment;
import cybemex.project.common.fragment.TemporaryConversationListFragment;
import cybemex.project.common.model.TCCloseEvent;
import cybemex.project.voice.msg.TempUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TemporaryConversationActivityTest {

    // A room's temporary messages are kept per room and signed-in user.
    @Before
    public void setUp() {
        GlobalUserState.getGlobalState().setUserId("u1");
        GlobalUserState.getGlobalState().setCurRoomId("r1");
    }

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setUserId(null);
        GlobalUserState.getGlobalState().setCurRoomId(null);
    }

    private static TemporaryConversationActivity open(TempUserInfo user) {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        TemporaryConversationActivity.Companion.start(user, room);
        Intent intent = shadowOf(room).getNextStartedActivity();
        TemporaryConversationActivity activity = Robolectric.buildActivity(TemporaryConversationActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment shown(TemporaryConversationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void aUserOpensTheirChatWithoutOneTheListAndOnlyTheRoomClosesIt() {
        TempUserInfo user = new TempUserInfo();
        user.setUserId("u2");
        user.setName("Ann");
        TemporaryConversationActivity chat = open(user);
        assertTrue(shown(chat) instanceof TemporaryConversationFragment);
        assertEquals("Ann", ((TextView) shown(chat).getView().findViewById(R.id.name)).getText().toString());
        chat.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(chat.isFinishing());
        EventBus.getDefault().post(new TCCloseEvent());
        assertTrue(chat.isFinishing());

        TemporaryConversationActivity list = open(null);
        assertTrue(list.getShowingList());
        assertTrue(shown(list) instanceof TemporaryConversationListFragment);
    }
}
