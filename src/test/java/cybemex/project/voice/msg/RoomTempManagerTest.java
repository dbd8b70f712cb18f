package cybemex.project.voice.msg;

import static org.junit.Assert.assertEquals;

import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.db.entity.RoomTempMsgListRecordEntity;
import cybemex.project.common.db.entity.RoomTempMsgRecordEntity;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.tool.GsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoomTempManagerTest {

    private static EnterRoomResult.EnterRoomUserItem user(String id, String name) {
        EnterRoomResult.EnterRoomUserItem user = new EnterRoomResult.EnterRoomUserItem();
        user.id = id;
        user.name = name;
        return user;
    }

    private static void drainExecutor() throws InterruptedException {
        RoomTempTestDb.drain();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws InterruptedException {
        RoomTempTestDb.unbind();
    }

    @Test
    public void privateChatsAndGiftsInTheRoomAreStoredPerPeer() throws Exception {
        RoomTempTestDb.rebind();
        GlobalUserState.getGlobalState().setUserId("me");
        EnterRoomResult.EnterRoomUserItem bob = user("u5", "Bob");
        EnterRoomResult.EnterRoomUserItem me = user("me", "Me");

        ServerActionChat chat = GsonParser.getGson().fromJson("{\"type\":\"temporary_msg\",\"message\":\"psst\"}", ServerActionChat.class);
        RoomTempManager.handleChatMessage("r1", bob, me, chat);
        ServerActionChat gift = GsonParser.getGson().fromJson("{\"message\":\"a rose\",\"gift\":{\"gift_name\":\"Rose\",\"type\":\"rose\"}}", ServerActionChat.class);
        RoomTempManager.handleGiftMessage("r1", bob, me, gift);
        drainExecutor();

        List<RoomTempMsgRecordEntity> chats = RoomTempManager.getDaoHelper().getRoomTempMsgRecords("r1", "me", "u5");
        assertEquals(1, chats.size());
        assertEquals("psst", chats.get(0).content);

        List<TempGitMsg> gifts = new ArrayList<>();
        RoomTempManager.queryTempMsgListByRoomIdAndUserId("r1", "me", "r1", list -> {
            gifts.addAll(list);
            return kotlin.Unit.INSTANCE;
        });
        drainExecutor();
        assertEquals(1, gifts.size());
        assertEquals("Rose", gifts.get(0).gift.gift_name);
        assertEquals("u5", gifts.get(0).gift.uinfo.state);

        List<RoomTempMsgListRecordEntity> conversations = RoomTempManager.getDaoHelper().getRoomTempMsgListRecords("r1", "me");
        assertEquals(2, conversations.size());
    }
}
