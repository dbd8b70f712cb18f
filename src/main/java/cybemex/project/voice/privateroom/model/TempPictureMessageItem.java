package cybemex.project.voice.privateroom.model;

import com.nornedex.UserVipInfo;

/**
 * A picture message of the private room that can be seen only for a while. key ties the item to
 * its upload; progress is the upload progress in percent (the sender's copy goes to 101 once the
 * countdown has started); duration and startTime are in milliseconds of server time.
 */
public class TempPictureMessageItem {

    private String key;
    private int progress;
    private String imageUrl;
    private long duration;
    private long startTime;
    private String userName;
    private String userAvatar;
    private UserVipInfo vipInfo;
    private boolean self;

    public TempPictureMessageItem(String key, String imageUrl, long duration, String userName, String userAvatar, UserVipInfo vipInfo, boolean self) {
        this.key = key;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.vipInfo = vipInfo;
        this.self = self;
    }

    public String getKey() {
        return key;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public UserVipInfo getVipInfo() {
        return vipInfo;
    }

    public boolean isSelf() {
        return self;
    }
}
