package cybemex.project.chat.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgReceive;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.bean.ConversationUpdatesMsg;
import cybemex.project.common.db.DaoHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationMsgDBHelperTest {

    private DaoHelper daoHelper;
    private ConversationMsgDBHelper db;

    @Before
    public void setUp() {
        daoHelper = new DaoHelper(RuntimeEnvironment.getApplication());
        db = new ConversationMsgDBHelper(daoHelper.getDaoSession().getConversationMsgDBEntityDao());
    }

    @After
    public void tearDown() {
        db.destroy();
        daoHelper.destroy();
    }

    private static ConversationMsgReceive received(String id, String from, String to, String time) {
        ConversationMsgReceive msg = new ConversationMsgReceive();
        msg._id = id;
        msg.cType = 1;
        msg.from_id = from;
        msg.to_id = to;
        msg.created_at = time;
        msg.cov_data = new ConversationMsg.ConversationMsgData();
        msg.cov_data.data = new ConversationMsg.Data();
        msg.cov_data.data.text = "text " + id;
        return msg;
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }

    private List<String> page(String fid, String tid, int limit, ConversationMsgWrapper anchor) throws InterruptedException {
        AtomicReference<List<ConversationMsgWrapper>> result = new AtomicReference<>();
        db.queryList(fid, tid, 1, limit, anchor, result::set);
        List<String> texts = new ArrayList<>();
        for (ConversationMsgWrapper wrapper : await(result)) {
            texts.add(wrapper.msg.cov_data.data.text);
        }
        return texts;
    }

    @Test
    public void receivedMessagesAreStoredAndPagedNewestFirstOnEitherSide() throws InterruptedException {
        db.insert(received("m1", "u1", "u2", "2026-01-01T10:00:00.000Z"));
        db.insert(received("m2", "u2", "u1", "2026-01-01T10:01:00.000Z"));
        db.insert(received("m3", "u1", "u2", "2026-01-01T10:02:00.000Z"));

        assertEquals(List.of("text m3", "text m2"), page("u2", "u1", 2, null));
        ConversationMsgWrapper anchor = new ConversationMsgWrapper(received("m2", "u2", "u1", "2026-01-01T10:01:00.000Z"));
        assertEquals(List.of("text m1"), page("u1", "u2", 10, anchor));
    }

    @Test
    public void storingAMessageAgainUpdatesItsRowAndEmptyKeysAreDropped() throws InterruptedException {
        db.insert(received("m1", "u1", "u2", "2026-01-01T10:00:00.000Z"));
        ConversationMsgReceive edited = received("m1", "u1", "u2", "2026-01-01T10:05:00.000Z");
        edited.cov_data.data.text = "edited";
        db.insert(edited);
        db.insert(received("", "u1", "u2", "2026-01-01T10:06:00.000Z"));
        db.insert(received("m4", "", "u2", "2026-01-01T10:07:00.000Z"));

        assertEquals(List.of("edited"), page("u1", "u2", 10, null));
        AtomicReference<Boolean> stored = new AtomicReference<>();
        db.queryList("u1", "u2", 1, List.of(edited, received("m9", "u1", "u2", "2026-01-01T10:00:00.000Z")), stored::set);
        assertEquals(false, await(stored));
        AtomicReference<Boolean> all = new AtomicReference<>();
        db.queryList("u1", "u2", 1, List.of(edited), all::set);
        assertTrue(await(all));
    }

    @Test
    public void recalledMessagesAreFlaggedAndUnsentOnesWaitOutsideTheConversation() throws InterruptedException {
        db.insert(received("m1", "u1", "u2", "2026-01-01T10:00:00.000Z"));
        ConversationUpdatesMsg recall = new ConversationUpdatesMsg();
        recall.msg_server_id = "m1";
        db.recallFlagMsg(recall);
        AtomicReference<List<ConversationMsgWrapper>> stored = new AtomicReference<>();
        db.queryList("u1", "u2", 1, 10, null, stored::set);
        assertEquals(1, await(stored).get(0).msg.cov_data.data.recallFlag);

        ConversationMsg later = received(null, "u1", "u2", "2026-01-01T10:09:00.000Z");
        ConversationMsg earlier = received(null, "u1", "u2", "2026-01-01T10:08:00.000Z");
        db.insertNotSynchronized(later);
        db.insertNotSynchronized(earlier);
        AtomicReference<ConversationMsgDBEntity> unsent = new AtomicReference<>();
        db.getqueryListConversationId("u2", "u1", 1, unsent::set);
        assertEquals(earlier.client_msg_id, await(unsent).msgId);
        assertEquals(List.of("text m1"), page("u1", "u2", 10, null));

        db.delete("u1", "u2", 1, received("m1", "u1", "u2", "2026-01-01T10:00:00.000Z"), "");
        assertEquals(List.of(), page("u1", "u2", 10, null));
    }
}
