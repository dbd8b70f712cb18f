package cybemex.project.common.engine.context.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.model.action.ServerActionRoomChat;

import org.junit.Test;

public class RoomMessageListTest {

    @Test
    public void aFullChatDropsItsOldestHalfBeforeTheNextMessage() {
        RoomMessageList list = new RoomMessageList();
        List<ServerActionRoomChat> removed = new ArrayList<>();
        List<Integer> addedAt = new ArrayList<>();
        list.addObserver(new MsgObserver() {
            public void onAdd(int index, ServerActionRoomChat msg) { addedAt.add(index); }
            public void onRemove(ServerActionRoomChat msg) { removed.add(msg); }
            public void onClear() { }
            public void onRefresh() { }
        });
        List<ServerActionRoomChat> sent = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            ServerActionRoomChat chat = new ServerActionRoomChat();
            sent.add(chat);
            list.addMsg(chat, i % 2 == 0);
        }
        assertEquals(300, list.getSize());
        assertEquals(150, addedAt.size());

        ServerActionRoomChat last = new ServerActionRoomChat();
        list.addMsg(last, true);
        assertEquals(151, list.getSize());
        assertEquals(150, removed.size());
        assertSame(sent.get(0), removed.get(0));
        assertSame(sent.get(150), list.getIndex(0));
        assertSame(last, list.getIndex(150));
        assertEquals(Integer.valueOf(150), addedAt.get(addedAt.size() - 1));
    }
}
