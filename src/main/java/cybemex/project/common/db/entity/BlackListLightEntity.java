package cybemex.project.common.db.entity;

/**
 * A user blocked by another: fromUserId blocked userId. Rows are looked up by both ids.
 */
public class BlackListLightEntity {

    private Long id;
    private String fromUserId;
    private String userId;
    private long createTime;
    private String arg1;
    private String arg2;
    private long updateTime;

    public BlackListLightEntity(Long id, String fromUserId, String userId, long createTime, String arg1, String arg2, long updateTime) {
        this.id = id;
        this.fromUserId = fromUserId;
        this.userId = userId;
        this.createTime = createTime;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.updateTime = updateTime;
    }

    public BlackListLightEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFromUserId() {
        return this.fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getArg1() {
        return this.arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return this.arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
