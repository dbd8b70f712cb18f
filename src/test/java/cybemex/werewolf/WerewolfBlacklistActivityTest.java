package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.voice.model.VoiceBlackListMode;

@RunWith(RobolectricTestRunner.class)
public class WerewolfBlacklistActivityTest {

    @Test
    public void blockedUsersArePagedInAndSearchedByNameOrId() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                "{\"blockUserLength\":3,\"blockUserList\":[{\"id\":\"a\",\"uid\":51234,\"name\":\"Wolfie\"},{\"id\":\"b\",\"uid\":777,\"name\":\"Moon\"}]}"))) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WerewolfBlacklistActivity.class)
                    .putExtra("ROOM_ID", "r4").putExtra("ROOM_MASTER", true);
            WerewolfBlacklistActivity activity = Robolectric.buildActivity(WerewolfBlacklistActivity.class, intent).setup().get();

            assertTrue(TestApiServer.until(() -> activity.allItems.size() == 4));
            assertEquals("/room/block/getblockinfo?room_id=r4&page=1&page_size=50", api.next().uri);
            assertEquals("/room/block/getblockinfo?room_id=r4&page=2&page_size=50", api.next().uri);
            assertEquals(4, activity.adapter.blacklist.size());
            shadowOf(Looper.getMainLooper()).idle();

            activity.searchEdit.setText("12");
            assertEquals(2, activity.adapter.blacklist.size());
            assertEquals(View.VISIBLE, activity.clearView.getVisibility());
            activity.searchEdit.setText("Moon");
            assertEquals("b", ((cybemex.project.voice.model.VoiceBlackListMode) activity.adapter.blacklist.get(0)).id);
            activity.searchEdit.setText("nobody");
            assertEquals(0, activity.adapter.blacklist.size());
            assertEquals(View.VISIBLE, activity.noResultTip.getVisibility());
            activity.searchEdit.setText("");
            assertEquals(4, activity.adapter.blacklist.size());
            assertEquals(View.GONE, activity.noResultTip.getVisibility());
        }
    }

    @Test
    public void unblockingAUserTakesItsRowOffOnceTheRoomAnswers() throws Exception {
        List<String> sent = new ArrayList<>();
        IRoomSocketContext room = (IRoomSocketContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IRoomSocketContext.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("send") && args != null && args.length == 4) {
                        sent.add(args[0] + " " + args[1]);
                        ((SocketCallBack) args[2]).onCallBack(1000, "");
                    }
                    return null;
                });
        RoomSocketEngine engine = MainApplication.instance.getRoomSocketEngine();
        engine.currentToken = "room-token";
        engine.contexts.put("room-token", room);
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok(
                "{\"blockUserLength\":2,\"blockUserList\":[{\"id\":\"a\",\"uid\":1,\"name\":\"Wolfie\"},{\"id\":\"b\",\"uid\":2,\"name\":\"Moon\"}]}"))) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WerewolfBlacklistActivity.class)
                    .putExtra("ROOM_ID", "r4").putExtra("ROOM_MASTER", true);
            WerewolfBlacklistActivity activity = Robolectric.buildActivity(WerewolfBlacklistActivity.class, intent).setup().get();
            assertTrue(TestApiServer.until(() -> activity.allItems.size() == 2));
            shadowOf(Looper.getMainLooper()).idle();
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(com.calmelix.R.id.btn_black_list_remove));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("unblock_user {\"userId\":\"a\"}", sent.get(0));
            assertEquals(1, activity.adapter.blacklist.size());
            assertEquals("b", ((VoiceBlackListMode) activity.adapter.blacklist.get(0)).id);
            assertEquals(1, activity.allItems.size());
        } finally {
            engine.contexts.clear();
        }
    }
}
