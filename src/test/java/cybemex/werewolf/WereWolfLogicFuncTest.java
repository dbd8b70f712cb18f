package cybemex.werewolf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.nornedex.GlobalUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cybemex.project.common.TestApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WereWolfLogicFuncTest {

    @Test
    public void whoMayKickFollowsSeatOwnerAdminAndRoomMasterRanksAndNeverDuringAGame() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{}"))) {
            GlobalUserState.getGlobalState().setUserId("me");
            WereWolfRoomContext context = WereWolfRoomContextTest.enter(Robolectric.buildActivity(Activity.class).setup().get());
            WereWolfRoomContextTest.send(context, "join", "{\"user\":{\"id\":\"u2\",\"position\":2}}");
            WereWolfRoomContextTest.send(context, "join", "{\"user\":{\"id\":\"u3\",\"position\":3,\"audio_role\":2}}");

            assertTrue(WereWolfLogicFunc.canKickMember(context, "me", "u2"));
            assertFalse(WereWolfLogicFunc.canKickMember(context, "me", "u3"));
            assertFalse(WereWolfLogicFunc.canKickMember(context, "me", "u0"));
            assertFalse(WereWolfLogicFunc.canKickMember(context, "me", "me"));
            assertFalse(WereWolfLogicFunc.canKickMember(context, "me", "nobody"));

            WereWolfRoomContextTest.send(context, "update_master", "{\"position\":1}");
            assertTrue(WereWolfLogicFunc.canKickMember(context, "me", "u2"));
            assertFalse(WereWolfLogicFunc.canKickMember(context, "me", "u3"));
            assertFalse(WereWolfLogicFunc.canKickMember(context, "me", "u0"));
            assertTrue(WereWolfLogicFunc.canKickMember(context, "u0", "u3"));

            WereWolfRoomContextTest.send(context, "start", "{}");
            assertFalse(WereWolfLogicFunc.canKickMember(context, "me", "u2"));

            GlobalUserState.getGlobalState().setUserId("guest");
            WereWolfRoomContext guestView = WereWolfRoomContextTest.enter(Robolectric.buildActivity(Activity.class).setup().get());
            assertFalse(WereWolfLogicFunc.canKickMember(guestView, "guest", "u0"));
            context.destroy();
            guestView.destroy();
        }
    }
}
