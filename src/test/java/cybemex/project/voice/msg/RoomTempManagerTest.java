package cybemex.project.voice.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.TestApiServer;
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

    @Test
    public void leavingKeepsTheRoomsPrivateMessagesUntilTheClearDelayHasPassed() throws Exception {
        RoomTempTestDb.rebind();
        GlobalUserState.getGlobalState().setUserId("me");
        ServerActionChat gift = GsonParser.getGson().fromJson("{\"message\":\"a rose\",\"gift\":{\"gift_name\":\"Rose\",\"type\":\"rose\"}}", ServerActionChat.class);
        RoomTempManager.handleGiftMessage("r1", user("u5", "Bob"), user("me", "Me"), gift);
        drainExecutor();
        RoomTempManager.exitRoom("r1", "me");
        drainExecutor();
        // a user back soon after leaving still finds the unread message
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, RoomTempManager.getDaoHelper().getUnReadTotalCount("r1", "me"));
        // the delay (5 minutes unless the server names another) passes while the executor is busy, so
        // the clear counts the unread message before its rows go, and the main thread hears of it
        CountDownLatch busy = new CountDownLatch(1);
        RoomTempManager.executor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
            assertTrue(TestApiServer.until(() -> RoomTempManager.getDaoHelper().getRoomTempMsgListRecords("r1", "me").isEmpty()));
        } finally {
            busy.countDown();
        }
        drainExecutor();
    }
}
