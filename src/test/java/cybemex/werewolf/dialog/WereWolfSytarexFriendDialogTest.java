package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nornedex.GlobalUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cybemex.project.chat.ConversationActivity;
import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;

@RunWith(RobolectricTestRunner.class)
public class WereWolfSytarexFriendDialogTest {

    private Activity home;
    private UnifiedBridgeFilterImpl filter;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(Activity.class).setup().get();
        filter = new UnifiedBridgeFilterImpl(home);
        UnifiedBridge.RegisterFilter(filter);
    }

    @After
    public void tearDown() {
        UnifiedBridge.UnRegisterFilter(filter);
    }

    @Test
    public void aFriendPickedForAMiniGameInviteOpensTheChatWithThem() throws Exception {
        GlobalUserState.getGlobalState().setUserId("me");
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_INVITE_FRIENDS_MINI_GAME\",\"params\":{}}");
        WereWolfSytarexFriendDialog dialog = (WereWolfSytarexFriendDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The home script answers with the friends.
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_REQUEST_FRIENDS_LIST_MINI_GAME\",\"params\":{\"list\":["
                + "{\"id\":\"u1\",\"uid\":\"11\",\"name\":\"Ann\",\"game\":{\"level\":3}},{\"id\":\"me\",\"uid\":\"10\",\"name\":\"Me\",\"game\":{\"level\":5}}]}}");
        ListView friends = dialog.findViewById(com.calmelix.R.id.sytarex_friend);
        assertTrue(TestApiServer.until(() -> friends.getAdapter().getCount() == 1));
        friends.measure(0, 0);
        friends.layout(0, 0, 1080, 1920);
        friends.performItemClick(friends.getChildAt(0), 0, 0);

        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1", ((ConversationLaunch) chat.getParcelableExtra("conversation_launch")).tid);
    }
}
