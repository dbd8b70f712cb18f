package cybemex.project.chat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybemex.lib_tools.network.SP;
import com.nornedex.GlobalUserState;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.bridge.channel.NativeJSModuleTest;

@RunWith(RobolectricTestRunner.class)
public class ConversationGroupChatsListManagerTest {

    private final ConversationGroupChatsListManager manager = ConversationGroupChatsListManager.INSTANCE;
    private TestApiServer api;

    @Before
    public void setUp() throws Exception {
        api = new TestApiServer(call -> TestApiServer.ok("{\"total\":3,\"datas\":" + (call.uri.endsWith("page=1")
                ? "[{\"crowd_id\":\"c1\",\"name\":\"One\",\"is_top\":true},{\"crowd_id\":\"c2\",\"name\":\"Two\",\"disable\":true}]"
                : "[{\"crowd_id\":\"c3\",\"name\":\"Three\"}]") + "}"));
    }

    @After
    public void tearDown() {
        manager.getChatList().clear();
        GlobalUserState.getGlobalState().setToken("");
        api.close();
    }

    @Test
    public void loadsEveryPageOfGroupChatsAndKeepsTheirFlags() throws InterruptedException {
        GlobalUserState.getGlobalState().setToken("tok");
        manager.init();
        TestApiServer.until(() -> manager.getChatList().size() >= 3);

        assertEquals(List.of("/crowd_chat/list?page=1", "/crowd_chat/list?page=2"),
                api.calls.stream().map(call -> call.uri).collect(Collectors.toList()));
        assertEquals(3, manager.getTotal());
        assertEquals("Three", manager.getChatListContainsItem("c3").name);
        assertTrue(SP.getInstance().getBoolean("GROUP_CHATSc1is_top"));
        assertTrue(SP.getInstance().getBoolean("GROUP_CHATSc2"));

        manager.setChatListContainsItem("c1", "", "img1");
        assertEquals("One", manager.getChatListContainsItem("c1").name);
        assertEquals("img1", manager.getChatListContainsItem("c1").image);
        manager.setRemoveChatList("c1");
        assertNull(manager.getChatListContainsItem("c1"));
        assertFalse(SP.getInstance().getBoolean("GROUP_CHATSc1is_top"));
    }

    /** A screen reloads the list while the start's load still runs (ConversationGroupChatListActivity on a changed total). */
    @Test
    public void aReloadWhileTheListLoadsListsEachChatOnce() throws InterruptedException {
        GlobalUserState.getGlobalState().setToken("tok");
        manager.init();
        manager.init();
        assertTrue(TestApiServer.until(() -> manager.getChatList().size() >= 3 && NativeJSModuleTest.requestsDone()));

        assertEquals(List.of("c1", "c2", "c3"), manager.getChatList().stream().map(item -> item.crowd_id).collect(Collectors.toList()));
    }

    @Test
    public void withoutASessionNothingIsRequested() throws InterruptedException {
        GlobalUserState.getGlobalState().setToken("");
        manager.init();
        Thread.sleep(100);
        assertTrue(api.calls.isEmpty());
        assertTrue(manager.getChatList().isEmpty());
    }
}
