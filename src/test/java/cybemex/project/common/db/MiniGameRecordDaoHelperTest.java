package cybemex.project.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.List;

import cybemex.project.common.db.entity.MiniGameRecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniGameRecordDaoHelperTest {

    @Test
    public void recordsAreStoredPerUserAndGameAndRemovedByTheirId() {
        MiniGameRecordDaoHelper helper = new MiniGameRecordDaoHelper(new DaoHelper(RuntimeEnvironment.getApplication()).getMiniGameEntityDao());
        String first = helper.addMiniGameRecord("tok", "u1", "snake", 120, 30);
        helper.addMiniGameRecord("tok", "u1", "tetris", 80, 20);
        helper.addMiniGameRecord("tok", "u2", "snake", 10, 5);

        List<MiniGameRecordEntity> snake = helper.getMiniGameRecord("u1", "snake");
        assertEquals(1, snake.size());
        assertEquals(first, snake.get(0).getGameRecordId());
        assertEquals(120, snake.get(0).getGameScoreRecordValue());
        assertEquals(2, helper.getMiniGameReocrd("u1").size());

        helper.removeMiniGameRecord("u1", "tetris", first);
        assertEquals(2, helper.getMiniGameReocrd("u1").size());
        helper.removeMiniGameRecord("u1", "snake", first);
        assertEquals(1, helper.getMiniGameReocrd("u1").size());

        assertEquals("", helper.addMiniGameRecord("", "u1", "snake", 1, 1));
        assertEquals("", helper.addMiniGameRecord("tok", "", "snake", 1, 1));
        assertNull(helper.getMiniGameReocrd(""));
    }
}
