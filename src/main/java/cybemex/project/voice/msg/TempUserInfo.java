/*
 * Serializable holder for one user's entry: name, id, avatar, sex, last content, time, unread
 * count, image and two flags. Callers fill it through one of three constructors or through the
 * setters, and read it back through getters. No field is checked or copied on the way in, so a
 * Date passed in stays shared with the caller. isSystemUser is the only logic: it derives a flag
 * from the user id's prefix instead of storing it.
 */
package cybemex.project.voice.msg;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

public class TempUserInfo implements Serializable {

    private String content;
    private String avatar;
    private String userId;
    private String name;
    private Date time;
    private int unRead;
    private int sex;
    private String image;
    private boolean lobby;


    //礼物提示
    private boolean loGift;


    /**
     * Leaves every field at its Java default: null strings and date, zero counts, false flags.
     */
    public TempUserInfo() {

    }


    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public Date getTime() {
        return time;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLoGift() {
        return loGift;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLoGift(boolean loGift) {
        this.loGift = loGift;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLobby() {
        return lobby;
    }

    public void setLobby(boolean lobby) {
        this.lobby = lobby;
    }

    /**
     * Null or empty ids count as not system; otherwise the id must begin with "system_", so
     * "system_notice" gives true and "notice_system" gives false.
     */
    public boolean isSystemUser() {
        // TextUtils.isEmpty covers both null and "", and the check must come first or startsWith
        // would throw on null.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        return userId.startsWith("system_");
    }

    /**
     * Sets only identity fields; content, time, image, unread count and both flags keep their
     * defaults.
     */
    public TempUserInfo(String name, String userId, String avatar, int sex) {


        this.name = name;
        this.userId = userId;
        this.avatar = avatar;
        this.sex = sex;

    }

    /**
     * Sets everything except loGift, which stays false.
     */
    public TempUserInfo(String name, String content, String userId, Date time, String avatar, int unRead, int sex, String image, boolean lobby) {
        this.name = name;
        this.content = content;
        this.userId = userId;
        this.time = time;
        this.avatar = avatar;
        this.unRead = unRead;
        this.sex = sex;
        this.image = image;
        this.lobby = lobby;
    }

    /**
     * Same as the nine-argument constructor, but it also sets loGift.
     */
    public TempUserInfo(String name, String content, String userId, Date time, String avatar, int unRead, int sex, String image, boolean lobby, boolean loGift) {
        this.name = name;
        this.content = content;
        this.userId = userId;
        this.time = time;
        this.avatar = avatar;
        this.unRead = unRead;
        this.sex = sex;
        this.image = image;
        this.lobby = lobby;
        this.loGift = loGift;
    }
}
