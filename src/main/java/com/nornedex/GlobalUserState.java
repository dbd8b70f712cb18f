/*
 * Holds one process-wide record, the single enum constant INSTANCE, of the signed-in user's
 * profile, session ids, current room and game, and many feature switches, which callers read and
 * write through plain getters and setters. A few setters do more than store a value: setToken
 * notifies a registered observer, setCurRoomId clears the room password, and setCurGameType turns
 * null into an empty string and logs the change. Played video URLs are kept in a bounded set
 * ordered by insertion, with the oldest entry evicted first. The guard-gift whitelist and the
 * bind-email configuration list are searched by helper methods that return the first match.
 */
package com.nornedex;

import android.content.ComponentName;
import android.text.TextUtils;

import com.mirezo.action.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.LogStringUtils;

public enum GlobalUserState {
    INSTANCE;
    private static final String TAG = "UserBehavior";
    /**
     * Starts as an empty string, while curRoomId and userId start as null, so callers comparing
     * these ids must allow for either form.
     */
    private String curChatUserId = "";
    private String curRoomId;
    private String userId;
    private String token;
    private String userName;
    private String userIcon;
    private int userSex;
    private String userLocation = "";
    private String password = "";
    private boolean isGaming = false;
    private String userUid = "";
    /**
     * -1 is the value before any level is set.
     */
    private long userLeveL = -1;
    private String curConversationId = "";
    private boolean actionBlock = false;
    private boolean administrator;
    public boolean share_external_site;
    /**
     * Public as well as set through setOpenGuardGiftWhiteList, so it can be replaced directly;
     * isOpenGuardGift reads it on each call.
     */
    public ArrayList<String> open_guard_gift_white_list;
    /**
     * The middle tier: isHighPerformance needs more than 2 and isLowPerformance needs less than 2,
     * so the default 2 counts as neither.
     */
    public int performance = 2;
    /**
     * Separate from hasCouple below; setting one never changes the other.
     */
    public Boolean has_couple = false;
    private int userExp;
    private String curGameType = "";
    /**
     * -1 means not VIP; isVip tests only for this value.
     */
    private int vipLevel = -1;
    private UserVipInfo userVipInfo;
    private boolean isGlobalSocketInit = false;
    private boolean isReactiveNativeDataInit = false;
    private ComponentName rnWebComponentName;
    private boolean needReportGiftToRN = true;
    private String appStyle;
    private String couple_info_id;
    private String default_type = "cover_default";
    private boolean hasCouple = false;
    private String card;
    private boolean safeLock = false;
    private EmotionList emotions;
    private NameEffect name_effect;
    private LikeEffect likeEffect;
    private String messageBox;
    private boolean open_guard_gift;
    private boolean open_nexus;
    private boolean openRoomSlide = true;
    private boolean openRoomWelcome = true;
    private boolean isSupportsOpenGLES2 = true;
    private boolean openRoomGl = false;
    private String room_decor_using;
    private boolean appFirstOpen = true;
    private boolean v2Shop;
    private boolean profileLight;
    public boolean open_sud_battle_team_voice = true;
    public ArrayList<BindEmailConfig> bind_email_config;
    private BindEmailConfig binded_email;
    private SudBattleMgbzwConfig sud_battle_mgbzw_config;

    private AvatarBox avatarBox;

    private List<String> lockEmotions;

    private Action<String> mTokenObserver = null;

    /**
     * LinkedHashSet keeps insertion order, so the first element its iterator returns is the oldest
     * URL, which addVideoCache evicts.
     */
    private Set<String> mVideoIdSet = new LinkedHashSet<>();

    /**
     * Upper bound for the number of URLs in mVideoIdSet; only addVideoCache checks it.
     */
    public int videoCacheSetLength = 50;

    /**
     * Holds at most one game name mapped to its URL, because setCurMiniGameInfo clears the map
     * before each put.
     */
    private final Map<String, String> curMiniGameInfo = new HashMap<>();

    private boolean isTourist = false;

    public static GlobalUserState getGlobalState() {
        return INSTANCE;
    }

    public String getCurChatUserId() {
        return curChatUserId;
    }

    public String getCouple_info_id() {
        return couple_info_id;
    }

    public void setCurChatUserId(String curChatUserId) {
        this.curChatUserId = curChatUserId;
    }

    /**
     * Removes the URL first, so adding it again moves it to the end and it becomes the newest
     * entry. The limit check runs after that removal: with a limit of 50 and 50 stored URLs, a new
     * URL evicts the oldest and the size stays at 50, while re-adding a stored URL drops the size
     * to 49 and evicts nothing. At most one entry is evicted per call, so lowering the limit does
     * not shrink a larger set.
     */
    public boolean addVideoCache(String fileUrl) {
        // Also returns false when setVideoCacheSet has installed null.
        if (fileUrl == null || fileUrl.isEmpty() || mVideoIdSet == null) {
            return false;
        }
        boolean hasExist = mVideoIdSet.remove(fileUrl);
        if (mVideoIdSet.size() >= videoCacheSetLength) {
            Iterator<String> iterator = mVideoIdSet.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        boolean result = mVideoIdSet.add(fileUrl);
        // For a stored URL, hasExist is true. For a new one, add returns true. So any non-empty
        // URL gives true unless an installed Set refuses the add.
        return result || hasExist;
    }

    public void setCouple_info_id(String couple_info_id) {
        this.couple_info_id = couple_info_id;
    }

    public void setHas_couple(Boolean has_couple) {
        this.has_couple = has_couple;
    }

    /**
     * Never returns null: an unset or null token comes back as an empty string.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    /**
     * The value is stored even when empty, but the observer is told only about non-empty tokens.
     * An observer registered later is not called with a token that was set before it.
     */
    public void setToken(String token) {
        this.token = token;
        if(!TextUtils.isEmpty(token)) {
            if(mTokenObserver != null)
                mTokenObserver.func(token);
        }
    }

    public void setTokenObserver(Action<String>  observer) {
        this.mTokenObserver = observer;
    }

    public String getCurRoomId() {
        return curRoomId;
    }

    /**
     * Leaving a room with a null or empty id also wipes the stored password, so a later room does
     * not keep the old room's password.
     */
    public void setCurRoomId(String curRoomId) {
        this.curRoomId = curRoomId;
        if(TextUtils.isEmpty(curRoomId)) {
            setPassword("");
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so passing null returns true while no userId has
     * been set.
     */
    public boolean isSelf(final String userId) {
        return TextUtils.equals(userId, this.userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isOpenSudBattleTeamVoice() {
        return open_sud_battle_team_voice;
    }

    /**
     * Returns the value just assigned, not the previous one.
     */
    public boolean setOpenSudBattleTeamVoice(boolean openSudBattleTeamVoice) {
        return open_sud_battle_team_voice = openSudBattleTeamVoice;
    }

    public void setOpenGuardGiftWhiteList(ArrayList<String> open_guard_gift_white_list) {
        this.open_guard_gift_white_list = open_guard_gift_white_list;
    }

    /**
     * A user on the whitelist is always allowed. Other users, including every user when the list
     * is null or empty, fall back to the global open_guard_gift flag. A null user_id matches a
     * null entry in the list.
     */
    public boolean isOpenGuardGift(String user_id) {
        if (open_guard_gift_white_list != null && open_guard_gift_white_list.size() > 0) {
            for (int i = 0; i < open_guard_gift_white_list.size(); i++) {
                if (TextUtils.equals(user_id, open_guard_gift_white_list.get(i))) {
                    return true;
                }
            }
        }
        return open_guard_gift;
    }

    public void setOpenGuardGift(boolean open_guard_gift) {
        this.open_guard_gift = open_guard_gift;
    }

    public boolean isOpenNexus() {
        return open_nexus;
    }

    public void setOpenNexus(boolean open_nexus) {
        this.open_nexus = open_nexus;
    }

    public boolean isShareExternalSite() {
        return share_external_site;
    }

    public void setShareExternalSite(boolean share_external_site) {
        this.share_external_site = share_external_site;
    }

    public int getPerformance() {
        return performance;
    }

    public boolean isHighPerformance() {
        return performance > 2;
    }

    public boolean isLowPerformance() {
        return performance < 2;
    }

    /**
     * Logs each new value under the UserBehavior tag.
     */
    public void setPerformance(int performance) {
        this.performance = performance;
        LogStringUtils.logValue(performance, "performance:", TAG);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    @Deprecated
    public boolean isGaming() {
        return isGaming;
    }

    @Deprecated
    public void setGaming(boolean gaming) {
        isGaming = gaming;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public long getUserLeveL() {
        return userLeveL;
    }

    public void setUserLeveL(long userLeveL) {
        this.userLeveL = userLeveL;
    }

    public boolean getAdministrator() {
        return administrator;
    }

    public void setAdministrator(boolean administrator) {
        this.administrator = administrator;
    }

    public String getCurConversationId() {
        return curConversationId;
    }

    public void setCurConversationId(String curConversationId) {
        this.curConversationId = curConversationId;
    }

    public boolean isActionBlock() {
        return actionBlock;
    }

    public void setActionBlock(boolean actionBlock) {
        this.actionBlock = actionBlock;
    }

    public int getUserExp() {
        return userExp;
    }

    public void setUserExp(int userExp) {
        this.userExp = userExp;
    }

    public String getCurGameType() {
        return curGameType;
    }

    /**
     * Null and empty input are both stored as an empty string, so getCurGameType never returns
     * null. Each call logs the resulting value, even when it has not changed.
     */
    public void setCurGameType(String curGameType) {
        if (TextUtils.isEmpty(curGameType)) {
            this.curGameType = "";
        } else {
            this.curGameType = curGameType;
        }
        LogStringUtils.appendAndLog(new StringBuilder("update cur Type "), this.curGameType, TAG);
    }

    /**
     * Needs both the deprecated isGaming flag and a game type equal to "undercover";
     * setCurGameType alone cannot make this true.
     */
    public boolean isInSpyRoom() {
        return isGaming && TextUtils.equals(curGameType, "undercover");
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Any level other than -1 counts, including 0 or other negative numbers.
     */
    public boolean isVip() {
        return vipLevel != -1;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public UserVipInfo getUserVipInfo() {
        return userVipInfo;
    }

    public void setUserVipInfo(UserVipInfo userVipInfo) {
        this.userVipInfo = userVipInfo;
    }

    public boolean isGlobalSocketInit() {
        return isGlobalSocketInit;
    }

    public void setGlobalSocketInit(boolean globalSocketInit) {
        isGlobalSocketInit = globalSocketInit;
    }

    public boolean isTourist() {
        return isTourist;
    }

    public void setTourist(boolean tourist) {
        isTourist = tourist;
    }

    public boolean isReactiveNativeDataInit() {
        return isReactiveNativeDataInit;
    }

    public void setReactiveNativeDataInit(boolean reactiveNativeDataInit) {
        isReactiveNativeDataInit = reactiveNativeDataInit;
    }

    public ComponentName getRnWebComponentName() {
        return rnWebComponentName;
    }

    public void setRnWebComponentName(ComponentName rnWebComponentName) {
        this.rnWebComponentName = rnWebComponentName;
    }

    /**
     * Starts true. markGiftReportMark turns it off until resetGiftReportMark turns it back on.
     */
    public boolean getGiftReportMark() {
        return needReportGiftToRN;
    }

    public void markGiftReportMark() {
        needReportGiftToRN = false;
    }

    public void resetGiftReportMark() {
        needReportGiftToRN = true;
    }

    public String getAppStyle() {
        return appStyle;
    }

    public void setAppStyle(String appStyle) {
        this.appStyle = appStyle;
    }

    public AvatarBox getAvatarBox() {
        return avatarBox;
    }

    public void setAvatarBox(AvatarBox avatarBox) {
        this.avatarBox = avatarBox;
    }

    public void setHasCouple(boolean value) {
        hasCouple = value;
    }

    public boolean isHasCouple() {
        return hasCouple;
    }

    public String getDefault_type() {
        return default_type;
    }

    public Boolean getHas_couple() {
        return has_couple;
    }

    public void setDefault_type(String defaultType) {
        this.default_type = defaultType;
    }

    public NameEffect getNameEffect() {
        return name_effect;
    }

    public void setNameEffect(NameEffect nameEffect) {
        this.name_effect = nameEffect;
    }

    /**
     * Returns the effect's decor_type rather than the object, and an empty string when no effect
     * is set.
     */
    public String getLikeEffect() {
        if (likeEffect != null) {
            return likeEffect.decor_type;
        }
        return "";
    }

    public void setLikeEffect(LikeEffect likeEffect) {
        this.likeEffect = likeEffect;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public boolean isSafeLock() {
        return safeLock;
    }

    public void setSafeLock(boolean safeLock) {
        this.safeLock = safeLock;
    }

    public EmotionList getEmotions() {
        return emotions;
    }

    public void setEmotions(EmotionList emotions) {
        this.emotions = emotions;
    }

    public String getMessageBox() {
        return messageBox;
    }

    public void setMessageBox(String messageBox) {
        this.messageBox = messageBox;
    }

    public List<String> getLockEmotions() {
        return lockEmotions;
    }

    public void setLockEmotions(List<String> lockEmotions) {
        this.lockEmotions = lockEmotions;
    }

    public boolean isOpenRoomSlide() {
        return openRoomSlide;
    }

    public void setOpenRoomSlide(boolean openRoomSlide) {
        this.openRoomSlide = openRoomSlide;
    }

    public boolean isOpenRoomWelcome() {
        return openRoomWelcome;
    }

    public void setOpenRoomWelcome(boolean openRoomWelcome) {
        this.openRoomWelcome = openRoomWelcome;
    }

    public boolean isSupportsOpenGLES2() {
        return isSupportsOpenGLES2;
    }

    public void setSupportsOpenGLES2(boolean supportsOpenGLES2) {
        isSupportsOpenGLES2 = supportsOpenGLES2;
    }

    public boolean isOpenRoomGl() {
        return openRoomGl;
    }

    public void setOpenRoomGl(boolean openRoomGl) {
        this.openRoomGl = openRoomGl;
    }

    public String getRoom_decor_using() {
        return room_decor_using;
    }

    public void setRoom_decor_using(String room_decor_using) {
        this.room_decor_using = room_decor_using;
    }

    public boolean isAppFirstOpen() {
        return appFirstOpen;
    }

    public void setAppFirstOpen(boolean appFirstOpen) {
        this.appFirstOpen = appFirstOpen;
    }

    public boolean isV2Shop() {
        return v2Shop;
    }

    public void setV2Shop(boolean v2Shop) {
        this.v2Shop = v2Shop;
    }

    public boolean getProfileLight() {
        return profileLight;
    }

    public void setProfileLight(boolean light) {
        profileLight = light;
    }

    /**
     * Returns the live set, so changes made by callers bypass the size limit in addVideoCache.
     */
    public Set<String> getVideoCacheSet() {
        return mVideoIdSet;
    }

    /**
     * Replaces the set that addVideoCache evicts from. Its eviction order then follows this set's
     * iterator, and passing null makes addVideoCache return false.
     */
    public void setVideoCacheSet(Set<String> videoIdSet) {
        mVideoIdSet = videoIdSet;
    }

    /**
     * Takes effect at the next addVideoCache call; existing entries are not trimmed here.
     */
    public void setVideoCacheSetLength(int videoCacheSetLength) {
        this.videoCacheSetLength = videoCacheSetLength;

    }

    /**
     * Clears first, so an empty or null game name leaves the map empty. A valid name becomes the
     * only entry, even when its url is null.
     */
    public void setCurMiniGameInfo(final String gameName, final String url) {
        curMiniGameInfo.clear();
        if (!TextUtils.isEmpty(gameName)) {
            curMiniGameInfo.put(gameName, url);
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getCurMiniGameInfo() {
        return curMiniGameInfo;
    }

    public void setbindEmailConfig(ArrayList<BindEmailConfig> config) {
        bind_email_config = config;
    }

    /**
     * * 该登录方式是否配置了绑定邮箱
     * @param login_type
     * @return false 表示 不开启
     */
    public boolean getBindEmailType(final String login_type) {
        // A null list means no login type is configured, and the result is false.
        if (bind_email_config == null) return false;
        for (int i = 0; i < bind_email_config.size(); i++) {
            if (TextUtils.equals(login_type, bind_email_config.get(i).type) ) return true;
        }
        return false;
    }

    /**
     * Returns is_force of the first entry whose type matches. Later entries with the same type are
     * ignored, and false is returned when none match.
     */
    public boolean getBindEmailForce(final String login_type) {
        if (bind_email_config == null) return false;
        for (int i = 0; i < bind_email_config.size(); i++) {
            if (TextUtils.equals(login_type, bind_email_config.get(i).type) ) return bind_email_config.get(i).is_force;
        }
        return false;
    }

    /**
     * True means no email is bound: either no bound-email record is set, or its cur_email is null
     * or empty. A record whose cur_email is an address gives false.
     */
    public boolean getBindedEmailState() {
        if (binded_email == null) return true;
        return TextUtils.isEmpty(binded_email.cur_email);
    }

    public BindEmailConfig getBindedEmail() {
        return  binded_email;
    }

    public void setBindedEmail(BindEmailConfig binded_email) {
        this.binded_email = binded_email;
    }

    /**
     * Stored as given. getSudBattleMgbzwConfig returns null until this is called.
     */
    public void setSudBattleMgbzwConfig(SudBattleMgbzwConfig battle_mgbzw) {
        sud_battle_mgbzw_config = battle_mgbzw;
    }

    public SudBattleMgbzwConfig getSudBattleMgbzwConfig() {
        return  sud_battle_mgbzw_config;
    }


}
