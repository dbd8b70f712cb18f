package cybemex.project.voice.msg;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cybemex.project.MainApplication;
import cybemex.project.common.db.DaoHelper;
import cybemex.project.common.db.RoomTempMsgDaoHelper;

/**
 * RoomTempManager keeps its DAO helper for the whole process, bound to the database of the first
 * test's application, which Robolectric closes when that test ends. A test that lets RoomTempManager
 * touch the database rebinds the helper to the current application first and drains the
 * executor before it ends, so no task meets a closed database and ends the JVM through the app's
 * crash handler.
 */
public final class RoomTempTestDb {

    private RoomTempTestDb() {
    }

    public static void rebind() throws Exception {
        RoomTempMsgDaoHelper helper = RoomTempManager.getDaoHelper();
        DaoHelper daos = MainApplication.instance.getDaoHelper();
        set(helper, "mMsgDao", daos.getRoomTempMsgDao());
        set(helper, "mListDao", daos.getRoomTempMsgListDao());
        set(helper, "mBlackListDao", daos.getRoomTempMsgBlackListDao());
        set(helper, "mRecordDao", daos.getRoomTempRecordDao());
    }

    public static void drain() throws InterruptedException {
        CountDownLatch drained = new CountDownLatch(1);
        RoomTempManager.executor.execute(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
    }

    /**
     * Drains the executor, then leaves the helper as the application's end leaves its own: with no
     * DAOs, so that a later test's task reads nothing instead of this test's closed database.
     */
    public static void unbind() throws InterruptedException {
        drain();
        RoomTempManager.getDaoHelper().destroy();
    }

    private static void set(RoomTempMsgDaoHelper helper, String name, Object dao) throws Exception {
        Field field = RoomTempMsgDaoHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(helper, dao);
    }
}
