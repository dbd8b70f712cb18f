/*
 * Wraps a greenDAO MusicDataEntityDao for one SQLite database, with insert, update, delete and
 * lookups of music rows keyed by Id, ExtraData, OnlyId or _mid. Rows flagged isRecord are kept
 * apart: queryForAllRecord returns only them, while queryForAllTemp and queryForAll skip them, and
 * delete(String) leaves them in place. The list queries also clean up, deleting rows whose file
 * can no longer be found before returning the rest. queryForAll also merges in background-type
 * entries from the application's MusicInfo helper and hands the list to a callback. After
 * destroy() clears the DAO, methods that guard on it skip the database work and return -1, null,
 * false or an empty list.
 */
package cybemex.project.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garteria.FileToolKit;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.mirezo.action.Destroyable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.db.gen.DaoMaster;
import cybemex.project.common.db.gen.DaoSession;
import cybemex.project.common.db.gen.MusicDataEntityDao;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.voice.utils.TransferClassHelper;

import org.greenrobot.greendao.query.QueryBuilder;

import unnamed.DebugLog;

public class MusicDataEntityDaoHelper implements Destroyable {

    private static final String TAG = "MusicDaoHelper";
    /**
     * Null after destroy() or when null is passed to the second constructor, so most methods test
     * it before use.
     */
    private MusicDataEntityDao musicDataEntityDao;

    /**
     * Opens the "werewolf_db" database through GreenDaoDevOpenHelper, the same file
     * UserPayOrderDaoHelper opens. getWritableDatabase runs on the caller's thread, so creating or
     * upgrading the schema happens during construction.
     */
    public MusicDataEntityDaoHelper(Context context) {
        DaoMaster.DevOpenHelper mHelper = new GreenDaoDevOpenHelper(context, "werewolf_db", null);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        DaoSession mDaoSession = mDaoMaster.newSession();
        musicDataEntityDao = mDaoSession.getMusicDataEntityDao();
    }

    /**
     * Takes an existing DAO and opens no database; a null DAO makes the guarded methods do
     * nothing.
     */
    public MusicDataEntityDaoHelper(MusicDataEntityDao musicDataEntityDao) {
        this.musicDataEntityDao = musicDataEntityDao;
    }

    /**
     * Returns the new row ID from greenDAO, or -1 when the DAO is null or the insert throws, so
     * callers must treat -1 as failure rather than as an ID.
     */
    public long insert(@NonNull MusicDataEntity musicData) {
        try {
            if (null != musicDataEntityDao) {
                return musicDataEntityDao.insert(musicData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns only rows whose isRecord is true; a null isRecord counts as false. Cloud rows are
     * kept as they are, and local rows are kept only if the file at getLocalPath exists. Rows with
     * a missing file go to induct and are deleted only after the scan, so a failure during the
     * scan deletes nothing. For example, three record rows, one cloud, one with its file present
     * and one with its file missing, give two returned rows and one deletion. A null getLocalPath
     * makes new File throw, and the rows gathered so far are returned.
     */
    public List<MusicDataEntity> queryForAllRecord() {
        List<MusicDataEntity> result = new ArrayList<>();
        List<MusicDataEntity> induct = new ArrayList<>();
        try {
            if (null != musicDataEntityDao) {
                QueryBuilder<MusicDataEntity> queryBuilder = musicDataEntityDao.queryBuilder();
                List<MusicDataEntity> list = queryBuilder.build().list();
                for (MusicDataEntity data : list) {
                    if (data != null && data.isRecord != null && data.isRecord) {
                        if (data.getCloudRecord()) {
                            result.add(data);
                        } else {
                            File file = new File(data.getLocalPath());
                            if (file.exists()) {
                                result.add(data);
                            } else {
                                induct.add(data);
                            }
                        }
                    }
                }
            }
            for (MusicDataEntity entity : induct) {
                delete(entity);
            }
        } catch (Exception e) {
            PLog.logException("queryForAllRecord", DebugLog.buildMessage(e, "e"), e);
        }
        return result;
    }

    /**
     * Hands loadQueryForAll to ThreadToolKit.runOnWorker; the result arrives only through the
     * callback, never as a return value.
     */
    public void queryForAll(QueryForAllCallback callback) {
        ThreadToolKit.runOnWorker(() -> loadQueryForAll(callback));
    }

    /**
     * Runs the same scan as queryForAllTemp, then merges MusicInfo entries from the application's
     * helper. The two try blocks are separate, so a database failure still lets the merge run, and
     * the callback is still reached with whatever was collected.
     */
    private void loadQueryForAll(QueryForAllCallback callback) {
        ArrayList<MusicDataEntity> result = new ArrayList<>();
        ArrayList<MusicDataEntity> deleter = new ArrayList<>();
        try {
            if (null != musicDataEntityDao) {
                QueryBuilder<MusicDataEntity> queryBuilder = musicDataEntityDao.queryBuilder();
                List<MusicDataEntity> list = queryBuilder.build().list();
                for (MusicDataEntity data : list) {
                    if (data != null) {
                        if (data.isRecord != null && data.isRecord) {
                            continue;
                        }
                        // keep entries whose local file is still there, drop the rest
                        if (FileToolKit.loadMusicFile(data.getPlay_url()) != null) {
                            result.add(data);
                        } else {
                            deleter.add(data);
                        }
                    }
                }
            }
            for (MusicDataEntity entity : deleter) {
                delete(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This queryForAllTemp belongs to the MusicInfo helper and returns MusicInfo, not this
            // class's method.
            List<MusicInfo> daoMusicInfo = MainApplication.instance.getMusicInfoHelper().queryForAllTemp();
            // With no stored rows, every background-type MusicInfo that converts is added. With
            // stored rows, a MusicInfo is added only if no kept entity has the same id. For
            // example, stored ids {a,b} and background MusicInfo ids {b,c} give a, b, c. Converted
            // entries collect in a separate list and are appended after the loop, so contains()
            // compares only against the stored rows.
            if (result.isEmpty()) {
                for (MusicInfo musicInfo : daoMusicInfo) {
                    if (TextUtils.equals(MusicState.Companion.getTypeBackground(), musicInfo.getMusic_type())) {
                        MusicDataEntity musicDataEntity = TransferClassHelper.MusicInfoToMusicData(musicInfo);
                        if (musicDataEntity != null) {
                            result.add(musicDataEntity);
                        }
                    }
                }
            } else {
                List<MusicDataEntity> list = new ArrayList<>();
                for (MusicInfo musicInfo : daoMusicInfo) {
                    if (TextUtils.equals(MusicState.Companion.getTypeBackground(), musicInfo.getMusic_type())) {
                        if (!contains(result, musicInfo)) {
                            MusicDataEntity musicDataEntity = TransferClassHelper.MusicInfoToMusicData(musicInfo);
                            if (musicDataEntity != null) {
                                list.add(musicDataEntity);
                            }
                        }
                    } else {
                        // Only this non-empty branch logs non-background entries; the empty branch
                        // skips them without a log line.
                        PLog.warn(TAG, "has only id, only id is:" + musicInfo.obtainOnlyId() + "--" + musicInfo.getAuthor_name());
                    }
                }
                result.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Delivered even when either try block failed, possibly as an empty list.
        ThreadToolKit.runOnUi(() -> callback.onQueryForAllCallback(result));
    }

    /**
     * Synchronous counterpart of loadQueryForAll's first half, without the MusicInfo merge. It
     * returns non-record rows whose play URL FileToolKit.loadMusicFile resolves and deletes the
     * rest, so calling it can shrink the table.
     */
    public List<MusicDataEntity> queryForAllTemp() {
        List<MusicDataEntity> result = new ArrayList<>();
        List<MusicDataEntity> deleter = new ArrayList<>();
        try {
            if (null != musicDataEntityDao) {
                QueryBuilder<MusicDataEntity> queryBuilder = musicDataEntityDao.queryBuilder();
                List<MusicDataEntity> list = queryBuilder.build().list();
                for (MusicDataEntity data : list) {
                    if (data != null) {
                        if (data.isRecord != null && data.isRecord) {
                            continue;
                        }
                        // The loaded value is used only as a found or not-found test.
                        if (FileToolKit.loadMusicFile(data.getPlay_url()) != null) {
                            result.add(data);
                        } else {
                            deleter.add(data);
                        }
                    }
                }
            }
            for (MusicDataEntity entity : deleter) {
                delete(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches on id only, through TextUtils.equals, which treats two nulls as equal, so a
     * MusicInfo with a null id matches an entity whose id is also null. It stops at the first hit;
     * an empty list gives false.
     */
    public boolean contains(List<MusicDataEntity> list, MusicInfo info) {
        for (MusicDataEntity entity : list) {
            if (TextUtils.equals(info.getId(), entity.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets only the non-record rows that survive queryForAllTemp's file check, writing each one
     * back with its own update call. Rows with missing files are deleted by that call rather than
     * reset.
     */
    public void initAllMusicAndReturn() {
        List<MusicDataEntity> list = queryForAllTemp();
        if (list != null) {
            for (MusicDataEntity data : list) {
                // put every stored song back into the initial state
                data.setState(MusicState.initialState());
                musicDataEntityDao.update(data);
            }
        }
    }

    /**
     * Deletes by the entity's key; exceptions are swallowed, so callers get no failure signal.
     */
    public void delete(MusicDataEntity data) {
        try {
            if (null != musicDataEntityDao) {
                musicDataEntityDao.delete(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row with this Id except rows flagged isRecord, which are logged and kept.
     * Within this class, record rows are removed only through delete(MusicDataEntity),
     * deleteByLocalID or delete(Long).
     */
    public void delete(String id) {
        try {
            if (null != musicDataEntityDao) {
                QueryBuilder<MusicDataEntity> queryBuilder = musicDataEntityDao.queryBuilder();
                queryBuilder.where(MusicDataEntityDao.Properties.Id.eq(id));
                List<MusicDataEntity> list = queryBuilder.list();
                if (list != null && !list.isEmpty()) {
                    for (MusicDataEntity data : list) {
                        if (data != null && (data.isRecord == null || !data.isRecord)) {
                            delete(data);
                            PLog.debug(TAG, "delete by id success");
                        } else {
                            PLog.debug(TAG, "delete by id has no entity");
                        }
                    }
                }
            }
        } catch (Exception e) {
            PLog.debug(TAG, "delete by id error, error info = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the DAO is present and no exception occurs, even if no row had that
     * ExtraData. False means the DAO is null or an error occurred. No isRecord filter applies.
     */
    public boolean deleteByLocalID(String localID) {
        try {
            if (null != musicDataEntityDao) {
                QueryBuilder<MusicDataEntity> queryBuilder = musicDataEntityDao.queryBuilder();
                queryBuilder.where(MusicDataEntityDao.Properties.ExtraData.eq(localID));
                List<MusicDataEntity> musicDataEntities = queryBuilder.list();
                if (musicDataEntities != null) {
                    // Deletes in one SQL statement without evicting the entities from the
                    // session's identity scope, so entity objects already loaded for these rows
                    // may still be returned by later lookups.
                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                    PLog.debug(TAG, "delete by id success");
                }
                return true;
            }
        } catch (Exception e) {
            PLog.debug(TAG, "delete by id error, error info = " + e);
            e.printStackTrace();
            return false;
        }
        return false;

    }

    /**
     * Bulk delete by _mid with no isRecord filter; success is logged even when nothing matched.
     */
    public void delete(Long mid) {
        try {
            if (null != musicDataEntityDao) {
                QueryBuilder<MusicDataEntity> queryBuilder = musicDataEntityDao.queryBuilder();
                queryBuilder.where(MusicDataEntityDao.Properties._mid.eq(mid));
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                PLog.debug(TAG, "delete by id success");
            }
        } catch (Exception e) {
            PLog.debug(TAG, "delete by id error, error info = " + e);
            e.printStackTrace();
        }
    }

    /**
     * unique() expects at most one row with this Id. If several match, greenDAO throws, the catch
     * swallows it and nothing is updated. No match is also a silent no-op.
     */
    public void update(String id, int state) {
        try {
            if (null != musicDataEntityDao) {
                QueryBuilder<MusicDataEntity> queryBuilder = musicDataEntityDao.queryBuilder();
                queryBuilder.where(MusicDataEntityDao.Properties.Id.eq(id));
                MusicDataEntity musicDataEntity = queryBuilder.unique();
                if (musicDataEntity != null) {
                    musicDataEntity.setState(state);
                    musicDataEntityDao.update(musicDataEntity);
                    PLog.debug(TAG, "update by id success");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up by ExtraData, the same column getEntityByLocalID and deleteByLocalID query.
     */
    public void updateState(String local_id, int state) {
        try {
            if (null != musicDataEntityDao) {
                QueryBuilder<MusicDataEntity> queryBuilder = musicDataEntityDao.queryBuilder();
                queryBuilder.where(MusicDataEntityDao.Properties.ExtraData.eq(local_id));
                MusicDataEntity musicDataEntity = queryBuilder.unique();
                if (musicDataEntity != null) {
                    musicDataEntity.setState(state);
                    // Progress is zeroed only for the not-downloaded state. Other states keep the stored
                    // progress.
                    if (state == MusicState.Companion.getStateDownNon()) {
                        musicDataEntity.setProgress(0);
                    }
                    musicDataEntityDao.update(musicDataEntity);
                    PLog.debug(TAG, "update by local_id success");
                }
            }
        } catch (Exception e) {
            PLog.debug(TAG, "update by id error, error info = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Copies only is_storage and state from musicInfo onto the row matched by OnlyId. A null
     * musicInfo throws inside the try and is swallowed.
     */
    public void update(String onlyId, MusicInfo musicInfo) {
        try {
            if (null != musicDataEntityDao) {
                QueryBuilder<MusicDataEntity> queryBuilder = musicDataEntityDao.queryBuilder();
                queryBuilder.where(MusicDataEntityDao.Properties.OnlyId.eq(onlyId));
                MusicDataEntity musicDataEntity = queryBuilder.unique();
                if (musicDataEntity != null) {
                    musicDataEntity.setIs_storage(musicInfo.is_storage);
                    musicDataEntity.setState(musicInfo.state);
                    musicDataEntityDao.update(musicDataEntity);
                    PLog.debug(TAG, "update by id success");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes back all columns of the entity by its key; failures are swallowed and not reported.
     */
    public void update(MusicDataEntity musicDataEntity) {
        try {
            if (null != musicDataEntityDao) {
                musicDataEntityDao.update(musicDataEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for no match, for a null DAO and for any error, including several rows with
     * this Id, so callers can't tell these cases apart.
     */
    public MusicDataEntity queryById(String id) {
        try {
            if (null != musicDataEntityDao) {
                QueryBuilder<MusicDataEntity> queryBuilder = musicDataEntityDao.queryBuilder();
                queryBuilder.where(MusicDataEntityDao.Properties.Id.eq(id));
                MusicDataEntity data = queryBuilder.unique();
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same contract as queryById, keyed on ExtraData instead of Id.
     */
    public MusicDataEntity getEntityByLocalID(String localID) {
        try {
            if (null != musicDataEntityDao) {
                QueryBuilder<MusicDataEntity> queryBuilder = musicDataEntityDao.queryBuilder();
                queryBuilder.where(MusicDataEntityDao.Properties.ExtraData.eq(localID));
                MusicDataEntity data = queryBuilder.unique();
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only drops the DAO reference; later calls fall back to their empty results, and nothing can
     * attach a DAO again.
     */
    @Override
    public void destroy() {
        musicDataEntityDao = null;
    }

    /**
     * Hands the query's rows to the callback: the step loadQueryForAll posts to the UI thread.
     */
    public static void deliverQueryResult(QueryForAllCallback callback, List result) {
        if (callback != null) {
            callback.onQueryForAllCallback(result);
        }
    }

    /**
     * When called from queryForAll, the list it receives is never null.
     */
    public interface QueryForAllCallback {
        void onQueryForAllCallback(List<MusicDataEntity> allEntity);
    }

}
