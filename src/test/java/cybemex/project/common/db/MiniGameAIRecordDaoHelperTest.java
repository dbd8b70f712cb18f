package cybemex.project.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cybemex.project.common.db.model.MiniGameAiRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniGameAIRecordDaoHelperTest {

    @Test
    public void theAiLevelAndStreakAreKeptAndUpdatedButNeverInsertedByAnUpdate() {
        MiniGameAIRecordDaoHelper helper = new MiniGameAIRecordDaoHelper(new DaoHelper(RuntimeEnvironment.getApplication()).getMiniGameAIEntityDao());
        helper.updateAiRecord("u1", "chess", 5, 5);
        assertNull(helper.getAIRecord("u1", "chess"));

        helper.insertNewRecord("u1", "", "chess", 1, 0);
        assertNull(helper.getAIRecord("u1", "chess"));
        helper.insertNewRecord("u1", "tok", "chess", 1, 0);
        helper.updateAiRecord("u1", "chess", 3, 2);
        MiniGameAiRecord record = helper.getAIRecord("u1", "chess");
        assertEquals(3, record.ai_level);
        assertEquals(2, record.winning_streak);
    }
}
