package cybemex.project.common.db;

import android.text.TextUtils;

import com.mirezo.action.Destroyable;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cybemex.project.common.db.entity.RoomTempMsgBlackListEntity;
import cybemex.project.common.db.entity.RoomTempMsgListRecordEntity;
import cybemex.project.common.db.entity.RoomTempMsgRecordEntity;
import cybemex.project.common.db.entity.RoomTempRecordEntity;
import cybemex.project.common.db.gen.RoomTempMsgBlackListEntityDao;
import cybemex.project.common.db.gen.RoomTempMsgListRecordEntityDao;
import cybemex.project.common.db.gen.RoomTempMsgRecordEntityDao;
import cybemex.project.common.db.gen.RoomTempRecordEntityDao;
import cybemex.project.common.model.EnterRoomResult;

/**
 * Stores the temporary room chats. A room's box for the local user is "roomId_selfId"; each
 * conversation in it is a RoomTempMsgListRecordEntity whose uniqueId is "box_otherId", and its
 * messages carry that uniqueId as ownerId. Blocked users and room enter/leave times are kept per
 * room and user. After destroy() every call does nothing and the queries return empty results.
 */
public class RoomTempMsgDaoHelper implements Destroyable {

    private RoomTempMsgRecordEntityDao mMsgDao;
    private RoomTempMsgListRecordEntityDao mListDao;
    private RoomTempMsgBlackListEntityDao mBlackListDao;
    private RoomTempRecordEntityDao mRecordDao;

    public RoomTempMsgDaoHelper(RoomTempMsgRecordEntityDao msgDao, RoomTempMsgListRecordEntityDao listDao,
                                RoomTempMsgBlackListEntityDao blackListDao, RoomTempRecordEntityDao recordDao) {
        this.mMsgDao = msgDao;
        this.mListDao = listDao;
        this.mBlackListDao = blackListDao;
        this.mRecordDao = recordDao;
    }

    public String getBoxId(String roomId, String selfId) {
        return roomId + "_" + selfId;
    }

    private String getUniqueId(String roomId, String selfId, String otherId) {
        return getBoxId(roomId, selfId) + "_" + otherId;
    }

    /**
     * Stores one message between from and to. The conversation is kept under the local user's
     * box, with the other user as its peer; a message from the peer counts as unread unless read
     * is true.
     */
    public synchronized void insertRoomTempMsg(String roomId, EnterRoomResult.EnterRoomUserItem from, EnterRoomResult.EnterRoomUserItem to,
                                               boolean read, String content, String image, Date date, boolean lobby) {
        if (mMsgDao == null || mListDao == null || TextUtils.isEmpty(roomId) || from == null || to == null) return;
        String selfId = GlobalUserState.getGlobalState().getUserId();
        EnterRoomResult.EnterRoomUserItem other = TextUtils.equals(from.id, selfId) ? to : from;
        if (!TextUtils.equals(from.id, selfId) && !TextUtils.equals(to.id, selfId)) {
            selfId = to.id;
        }
        String uniqueId = getUniqueId(roomId, selfId, other.id);
        boolean unread = !read && !TextUtils.equals(from.id, selfId);
        RoomTempMsgListRecordEntity record = mListDao.queryBuilder()
                .where(RoomTempMsgListRecordEntityDao.Properties.UniqueId.eq(uniqueId)).limit(1).unique();
        if (record == null) {
            record = new RoomTempMsgListRecordEntity(null, uniqueId, roomId, selfId, other.id, other.avatar, other.name, other.sex, 0);
        } else {
            record.otherIcon = other.avatar;
            record.otherName = other.name;
            record.sex = other.sex;
        }
        if (unread) record.unread++;
        mListDao.insertOrReplace(record);
        mMsgDao.insert(new RoomTempMsgRecordEntity(null, uniqueId, from.id, to.id, content, image, lobby, unread, date));
    }

    /**
     * The messages between the local user and otherId in the room, oldest first.
     */
    public List<RoomTempMsgRecordEntity> getRoomTempMsgRecords(String roomId, String selfId, String otherId) {
        if (mMsgDao == null) return new ArrayList<>();
        return mMsgDao.queryBuilder()
                .where(RoomTempMsgRecordEntityDao.Properties.OwnerId.eq(getUniqueId(roomId, selfId, otherId)))
                .orderAsc(RoomTempMsgRecordEntityDao.Properties.Date).list();
    }

    /**
     * The conversations of the local user in the room, with their messages attached.
     */
    public List<RoomTempMsgListRecordEntity> getRoomTempMsgListRecords(String roomId, String selfId) {
        if (mListDao == null) return new ArrayList<>();
        List<RoomTempMsgListRecordEntity> list = queryList(roomId, selfId);
        for (RoomTempMsgListRecordEntity entity : list) {
            entity.resetMsgs();
            entity.getMsgs();
        }
        return list;
    }

    private List<RoomTempMsgListRecordEntity> queryList(String roomId, String selfId) {
        return mListDao.queryBuilder().where(RoomTempMsgListRecordEntityDao.Properties.RoomId.eq(roomId),
                RoomTempMsgListRecordEntityDao.Properties.Self.eq(selfId)).list();
    }

    public int getUnReadTotalCount(String roomId, String selfId) {
        if (mListDao == null) return 0;
        int count = 0;
        for (RoomTempMsgListRecordEntity entity : queryList(roomId, selfId)) {
            count += entity.unread;
        }
        return count;
    }

    /**
     * Unread messages kept for rooms other than the given one.
     */
    public int getOtherTotalCount(String roomId, String currentRoomId) {
        if (mListDao == null) return 0;
        int count = 0;
        for (RoomTempMsgListRecordEntity entity : mListDao.queryBuilder()
                .where(RoomTempMsgListRecordEntityDao.Properties.RoomId.notEq(currentRoomId)).list()) {
            if (!TextUtils.equals(entity.roomId, roomId)) count += entity.unread;
        }
        return count;
    }

    public int getUnreadCount(String boxId) {
        if (mListDao == null) return 0;
        int count = 0;
        for (RoomTempMsgListRecordEntity entity : mListDao.loadAll()) {
            if (entity.uniqueId != null && entity.uniqueId.startsWith(boxId + "_")) count += entity.unread;
        }
        return count;
    }

    /**
     * Marks the conversation with otherId read. isBlock is the caller's flag and changes nothing
     * here.
     */
    public synchronized void clearUnReadCount(String roomId, String selfId, String otherId, boolean isBlock) {
        if (mListDao == null || mMsgDao == null) return;
        String uniqueId = getUniqueId(roomId, selfId, otherId);
        RoomTempMsgListRecordEntity record = mListDao.queryBuilder()
                .where(RoomTempMsgListRecordEntityDao.Properties.UniqueId.eq(uniqueId)).limit(1).unique();
        if (record != null && record.unread != 0) {
            record.unread = 0;
            mListDao.update(record);
        }
        markRead(mMsgDao.queryBuilder().where(RoomTempMsgRecordEntityDao.Properties.OwnerId.eq(uniqueId),
                RoomTempMsgRecordEntityDao.Properties.Unread.eq(true)).list());
    }

    public synchronized void clearAllReadCount(String roomId, String selfId) {
        if (mListDao == null || mMsgDao == null) return;
        for (RoomTempMsgListRecordEntity record : queryList(roomId, selfId)) {
            if (record.unread != 0) {
                record.unread = 0;
                mListDao.update(record);
            }
            markRead(mMsgDao.queryBuilder().where(RoomTempMsgRecordEntityDao.Properties.OwnerId.eq(record.uniqueId),
                    RoomTempMsgRecordEntityDao.Properties.Unread.eq(true)).list());
        }
    }

    private void markRead(List<RoomTempMsgRecordEntity> msgs) {
        for (RoomTempMsgRecordEntity msg : msgs) {
            msg.unread = false;
        }
        if (!msgs.isEmpty()) mMsgDao.updateInTx(msgs);
    }

    /**
     * Deletes the conversations and messages of the box.
     */
    public synchronized void clearRoomTempMsgs(String roomId, String selfId, String boxId) {
        if (mListDao == null || mMsgDao == null) return;
        List<RoomTempMsgListRecordEntity> list = queryList(roomId, selfId);
        for (RoomTempMsgListRecordEntity record : list) {
            mMsgDao.queryBuilder().where(RoomTempMsgRecordEntityDao.Properties.OwnerId.eq(record.uniqueId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        mListDao.deleteInTx(list);
    }

    public void removeTempMsg(String roomId, String selfId) {
        clearRoomTempMsgs(roomId, selfId, getBoxId(roomId, selfId));
    }

    /**
     * Deletes the user's conversations in every room but keepRoomId.
     */
    public synchronized void removeTempMsg(String roomId, String selfId, String keepRoomId) {
        if (mListDao == null) return;
        for (RoomTempMsgListRecordEntity record : mListDao.queryBuilder()
                .where(RoomTempMsgListRecordEntityDao.Properties.Self.eq(selfId)).list()) {
            if (!TextUtils.equals(record.roomId, keepRoomId)) {
                clearRoomTempMsgs(record.roomId, selfId, getBoxId(record.roomId, selfId));
            }
        }
    }

    public synchronized void addIntoBlackList(String roomId, String selfId, String blockId) {
        if (mBlackListDao == null || hasInBlackList(roomId, selfId, blockId)) return;
        mBlackListDao.insert(new RoomTempMsgBlackListEntity(null, roomId, selfId, blockId));
    }

    public boolean hasInBlackList(String roomId, String selfId, String userId) {
        if (mBlackListDao == null) return false;
        return mBlackListDao.queryBuilder().where(RoomTempMsgBlackListEntityDao.Properties.RoomId.eq(roomId),
                RoomTempMsgBlackListEntityDao.Properties.SelfId.eq(selfId),
                RoomTempMsgBlackListEntityDao.Properties.BlockId.eq(userId)).count() > 0;
    }

    public synchronized void removeBlackList(String roomId, String selfId) {
        if (mBlackListDao == null) return;
        mBlackListDao.queryBuilder().where(RoomTempMsgBlackListEntityDao.Properties.RoomId.eq(roomId),
                RoomTempMsgBlackListEntityDao.Properties.SelfId.eq(selfId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private RoomTempRecordEntity getRoomRecord(String roomId, String selfId) {
        return mRecordDao.queryBuilder().where(RoomTempRecordEntityDao.Properties.RoomId.eq(roomId),
                RoomTempRecordEntityDao.Properties.SelfId.eq(selfId)).limit(1).unique();
    }

    public synchronized void recordEnterRoom(String roomId, String selfId) {
        if (mRecordDao == null) return;
        RoomTempRecordEntity record = getRoomRecord(roomId, selfId);
        if (record == null) {
            record = new RoomTempRecordEntity(null, roomId, selfId, 0L, 0L);
        }
        record.enterTime = System.currentTimeMillis();
        record.leaveTime = 0L;
        mRecordDao.insertOrReplace(record);
    }

    public synchronized void recordLeaveRoom(String roomId, String selfId) {
        if (mRecordDao == null) return;
        RoomTempRecordEntity record = getRoomRecord(roomId, selfId);
        if (record != null) {
            record.leaveTime = System.currentTimeMillis();
            mRecordDao.update(record);
        }
    }

    public synchronized void removeRoomRecord(String roomId, String selfId) {
        if (mRecordDao == null) return;
        mRecordDao.queryBuilder().where(RoomTempRecordEntityDao.Properties.RoomId.eq(roomId),
                RoomTempRecordEntityDao.Properties.SelfId.eq(selfId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void destroy() {
        mMsgDao = null;
        mListDao = null;
        mBlackListDao = null;
        mRecordDao = null;
    }
}
