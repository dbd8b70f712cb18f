package cybemex.project.common.db.entity;

import java.util.List;

import cybemex.project.common.db.gen.DaoSession;
import cybemex.project.common.db.gen.RoomTempMsgListRecordEntityDao;
import cybemex.project.common.db.gen.RoomTempMsgRecordEntityDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Conversation summary. Its msgs relation is keyed by uniqueId, not by the row id.
 */
public class RoomTempMsgListRecordEntity {

    private Long id;

    public String uniqueId;

    public String roomId;

    public String self;

    public String other;

    public String otherIcon;

    public String otherName;

    public int sex;

    /**
     * Plain int, so a newly built entity starts at 0 unread.
     */
    public int unread;

    public RoomTempMsgListRecordEntity(Long id, String uniqueId, String roomId, String self, String other, String otherIcon, String otherName, int sex, int unread) {
        this.id = id;
        this.uniqueId = uniqueId;
        this.roomId = roomId;
        this.self = self;
        this.other = other;
        this.otherIcon = otherIcon;
        this.otherName = otherName;
        this.sex = sex;
        this.unread = unread;
    }

    public RoomTempMsgListRecordEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSelf() {
        return this.self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getOther() {
        return this.other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getOtherIcon() {
        return this.otherIcon;
    }

    public void setOtherIcon(String otherIcon) {
        this.otherIcon = otherIcon;
    }

    public String getOtherName() {
        return this.otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUnread() {
        return this.unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    @Override
    public String toString() {
        // Calls getMsgs(), so printing runs a query on first use and throws DaoException when the
        // entity is detached.
        return "RoomTempMsgListRecordEntity{" +
                "id=" + id +
                ", uniqueId='" + uniqueId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", self='" + self + '\'' +
                ", other='" + other + '\'' +
                ", otherIcon='" + otherIcon + '\'' +
                ", otherName='" + otherName + '\'' +
                ", sex=" + sex +
                ", unread=" + unread +
                ", msgs=" + getMsgs() +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RoomTempMsgRecordEntity> msgs;

    /**
     * Used for active entity operations.
     */
    private transient RoomTempMsgListRecordEntityDao myDao;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is derived from the session. Passing null therefore also detaches delete, refresh
        // and update.
        myDao = daoSession != null ? daoSession.getRoomTempMsgListRecordEntityDao() : null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RoomTempMsgRecordEntity> getMsgs() {
        if (msgs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoomTempMsgRecordEntityDao targetDao = daoSession.getRoomTempMsgRecordEntityDao();
            // The query uses uniqueId. Changing uniqueId after msgs has loaded leaves the cached
            // list stale until resetMsgs().
            List<RoomTempMsgRecordEntity> msgsNew = targetDao._queryRoomTempMsgListRecordEntity_Msgs(uniqueId);
            // The query runs outside the lock. The second null check keeps the first stored list
            // when two threads load at once, and both return that list.
            synchronized (this) {
                if (msgs == null) {
                    msgs = msgsNew;
                }
            }
        }
        return msgs;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetMsgs() {
        msgs = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    //top
    //按时间降序,所以top就是第一个
    public RoomTempMsgRecordEntity getTop() {
        // Has no detached check, so daoSession must already be set. It queries fresh on each call
        // and ignores the cached msgs.
        QueryBuilder queryBuilder = daoSession.getRoomTempMsgRecordEntityDao().queryBuilder();
        queryBuilder.where(RoomTempMsgRecordEntityDao.Properties.OwnerId.eq(uniqueId));
        // Raw ordering on the DATE column of alias T, newest first. With limit(1), unique()
        // returns the latest message, or null when there is none.
        queryBuilder.orderRaw("T.'DATE' DESC");
        queryBuilder.limit(1);
        return (RoomTempMsgRecordEntity) queryBuilder.build().unique();
    }


}
