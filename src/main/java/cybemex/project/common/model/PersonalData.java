/*
 * Tracks the local user's session and in-game state through getters and setters: identity, room,
 * role, position, and speaking or singing flags. Every flag starts false and has its own setter.
 * Setting one never changes another, so isDead and isOut, or isSpeech and isSpeaking, must be
 * updated separately by callers. Two accessors normalize their values: getImageUrl returns "" for
 * a null image, and setCurPassword stores "" for a null or empty password. This class does not
 * implement Keepable, unlike most of its siblings.
 */
package cybemex.project.common.model;

import android.text.TextUtils;

public class PersonalData {

    private String token;
    /**
     * A numeric uid, kept separately from the string userId. Each is set through its own setter,
     * and nothing keeps the two in step.
     */
    private int uid;
    private String userId;
    private String userName;
    private String roomId;
    private int userSex = 0;//用户性别
    private String gameType;
    /**
     * Independent of isMaster. A user can have either flag, both or neither.
     */
    private boolean isRoomOwner;
    private boolean isPrepared = false;//用户准备状态
    private boolean isObserver = false;//用户的观察者身份
    private int userExp = 0;//用户的经验值
    private int userRole = 0;//用户的游戏ID
    private String imageUrl;//用户头像地址
    private boolean isDead;//是否被杀
    private boolean isOut;//是否出局或者逃跑
    private boolean isMaster;//是不是管理员
    private String role;    //用户的游戏身份
    /**
     * Defaults to false and changes only through setFreeStyle.
     */
    private boolean isFreeStyle;
    private int speechTime;//发言时长
    private boolean isSpeech;//是否为发言玩家
    private int selfPosition; //用户自己的位置
    private String selfRole = "";  //用户自己身上的具体游戏身份信息
    private boolean canSpeak; //身上是否有技能
    /**
     * Null until setCurPassword is first called. After that it is never null, because the setter
     * maps null and "" to "".
     */
    private String curPassword;
    private boolean isSpeaking;//是否处于发言状态
    private boolean canSing = false;//是否有唱歌技能
    private boolean isSing = false;//是否处于唱歌状态
    /**
     * Independent of isOut and isDead, and set only through setOffline.
     */
    private boolean isOffline;
    /**
     * Defaults to false and is set only through setBanMic.
     */
    private boolean isBanMic;


    public String getRole() {
        return role;
    }

    public boolean isOut() {
        return isOut;
    }

    /**
     * Hides a null imageUrl from callers by returning "". An empty string passes through
     * unchanged.
     */
    public String getImageUrl() {
        if (imageUrl == null) {
            return "";
        }
        return imageUrl;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public int getUserExp() {
        return userExp;
    }

    /**
     * Sets only the preparation flag. The observer flag and the other states are left untouched.
     */
    public void setPrepared(boolean prepared) {
        isPrepared = prepared;
    }

    public boolean isRoomOwner() {
        return isRoomOwner;
    }

    public String getGameType() {
        return gameType;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getUserSex() {
        return userSex;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public int getUid() {
        return uid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Leaves isDead as it was, because the two flags have separate setters.
     */
    public void setOut(boolean out) {
        isOut = out;
    }

    public void setDead(boolean dead) {
        isDead = dead;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public String getToken() {
        return token;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setFreeStyle(boolean freeStyle) {
        isFreeStyle = freeStyle;
    }

    public boolean isFreeStyle() {
        return isFreeStyle;
    }

    public boolean isDead() {
        return isDead;
    }

    public boolean isSpeech() {
        return isSpeech;
    }

    public int getSpeechTime() {
        return speechTime;
    }

    /**
     * Sets whether this is the speaking player. The live speaking state is the separate isSpeaking
     * flag, set through setSpeaking.
     */
    public void setSpeech(boolean speech) {
        isSpeech = speech;
    }

    public void setSpeechTime(int speechTime) {
        this.speechTime = speechTime;
    }

    public boolean isObserver() {
        return isObserver;
    }

    public void setObserver(boolean observer) {
        isObserver = observer;
    }

    public int getSelfPosition() {
        return selfPosition;
    }

    public void setSelfPosition(int selfPosition) {
        this.selfPosition = selfPosition;
    }

    public String getSelfRole() {
        return selfRole;
    }

    public void setSelfRole(String selfRole) {
        this.selfRole = selfRole;
    }

    public boolean isCanSpeak() {
        return canSpeak;
    }

    public String getCurPassword() {
        return curPassword;
    }


    public void setCurPassword(String curPassword) {
        // For example, setCurPassword(null) makes getCurPassword() return "" rather than null.
        this.curPassword = TextUtils.isEmpty(curPassword) ? "" : curPassword;
    }

    public void setCanSpeak(boolean canSpeak) {
        this.canSpeak = canSpeak;
    }

    /**
     * Independent of isSpeech and canSpeak. Callers set each one themselves.
     */
    public void setSpeaking(boolean isSpeaking) {
        this.isSpeaking = isSpeaking;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public void setCanSing(boolean canSing) {
        this.canSing = canSing;
    }

    public boolean isCanSing() {
        return canSing;
    }

    /**
     * Independent of canSing. Granting the skill does not start singing, and clearing it does not
     * stop singing.
     */
    public void setSing(boolean sing) {
        isSing = sing;
    }

    public boolean isSing() {
        return isSing;
    }

    public void setRoomOwner(boolean roomOwner) {
        isRoomOwner = roomOwner;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public void setUserExp(int userExp) {
        this.userExp = userExp;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isBanMic() {
        return isBanMic;
    }

    public void setBanMic(boolean banMic) {
        isBanMic = banMic;
    }
}
