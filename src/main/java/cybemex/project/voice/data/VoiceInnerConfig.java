/*
 * Keeps the per-room state of a voice room: title, type, id, password, seats, background, limits,
 * feature switches and the undercover game setup. Room type, id and password come from the current
 * room context when one exists and fall back to the fields set here, so those setters only matter
 * while no context is present. Type checks such as getDating, isSpyRoom, isIsLive and
 * isWeddingRoom compare that resolved type with fixed tags, while isLobby and isIsKTV read the
 * stored field. clearConfig returns a subset of fields to empty or zero; setRoomLevel also posts
 * an event on the RxToolKit bus, and the sidebar list is pushed through LiveData.
 */
package cybemex.project.voice.data;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.R;
import com.garteria.RxToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.effect.event.RoomEffectEvent;
import cybemex.project.common.effect.room.RoomPendantBean;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.config.VoiceShareConfig;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.model.VoiceSpyConfigBean;
import cybemex.project.voice.model.VoiceSpyStart;

public class VoiceInnerConfig {
    private String roomTitle = "";
    private String roomType = "";
    private String roomId = "";
    private boolean isSupportSW = false;
    private boolean isSupportDeed = false;
    private boolean isSupportChangeSeat = true;
    private boolean isSupportChangeBg = true;
    private String psw = "";
    private boolean isSmallWindowStyle = false;
    private boolean isComeInBySW = false;
    private boolean isPendantInBySW = false;
    private String roomOwnerId = "";
    private int roomPrice = 0;
    private String background = "";
    private String bgType = "";
    /**
     * Starts at 4, but clearConfig sets it to 8, and setMaxChairNumber only ever stores 0, 4, 8,
     * 12 or 16.
     */
    private int maxChairNumber = 4;
    private boolean isLobby = false;
    private boolean isHiddenMsg = false;
    private int userCount = 0;
    private int sweety_seat = 0;
    /**
     * Defaults that stay in force until setMerrySeat replaces both values; clearConfig does not
     * reset them.
     */
    private int merry_seat_right = 2498;
    private int merry_seat_left = 2497;
    public boolean isKtv = false;
    /**
     * These limits and mMinPacket start at the values shown, but clearConfig sets all four to 0
     * rather than back to these defaults.
     */
    private int mMaxDiamond = 2000;
    private int mMinDiamond = 50;
    private int mMaxPacket = 200;

    //卧底位数、普通位数设置
    public SpyConfig getSpyConfig() {
        return spyConfig;
    }

    public void setSpyConfig(SpyConfig spyConfig) {
        this.spyConfig = spyConfig;
    }

    //卧底配置
    private SpyConfig spyConfig = new SpyConfig();

    private int mMinPacket = 2;
    //Room background
    public EnterRoomResult.RoomConfigRoomInfoBackGround mRoomBackGround;
    //KTV background
    public EnterRoomResult.RoomConfigRoomInfoBackGround mRoomKtvBackGround;
    public EnterRoomResult.RoomRight right;
    public boolean needChangeUI = false;
    public int redpacketSetting;
    public boolean needDatingUI = false;
    private long mEnterTime;
    private String mLastRedpacketId;
    public String roomSubject = "";
    public boolean isDatingGame = false;
    public boolean isLiving = false;
    public RoomPendantBean response;
    public int roomLevel;
    public String roomWelcome; // 欢迎语
    public boolean isNewPropose = false;
    public boolean isAnimPK = false;
    public int mSendImgSetting;
    /**
     * Filled from a string resource when the object is built; clearConfig leaves it unchanged.
     */
    public String roomCard = MessageUtils.getString(R.string.str_music_tip_default); //聊天室卡片
    public boolean videoRight = false;
    public boolean videoDisplay = false;
    public String videoMsg; //live提示语
    // 直播推流和观看权限
    public boolean interactive_display = false;
    // 推流信息控制
    public VoiceTopicManager.InteractiveResolution interactive_resolution = new VoiceTopicManager.InteractiveResolution();
    //显示 or 隐藏 切蛋糕按钮
    public boolean cakeDisplay = false;
    //是否显示领红包按钮
    public boolean packetDisplay = false;

    /**
     * Public and replaceable, so setSidebarButtonListe recreates it if it has been set to null
     * before posting.
     */
    public MutableLiveData<List<VoiceTopicManager.Params.SidebarButton>> sidebarButton = new MutableLiveData<>();

    //是否红包分享中
    public VoiceShareConfig shareConfig = VoiceShareConfig.create();

    //控制切换房间按钮显示与隐藏
    public boolean openSwitchRoom = false;

    //进入时显示切换房间界面
    public boolean enterOpenSwitchRoom = false;
    //控制是否显示上传伴奏的按钮
    public boolean ktvUploadAccompany = false;

    //房间公屏显示歌曲按钮
    public boolean openMusicSearch = false;

    //允许重婚
    public boolean openRewedding = false;

    /**
     * speak bar 颜色，目前始终返回 0
     */
    public int getSpeakBarColorByType(String spyNumber) {
        return 0;
    }

    /**
     * 状态栏颜色，目前始终返回默认颜色
     */
    public int getStatusBarColorByType(String spyNumber) {
        return R.color.color_50168F;
    }

    /**
     * The counter changes under this object's lock so concurrent increments and decrements are not
     * lost; getOnSeatNumber reads it without the lock and relies on the field being volatile.
     */
    public synchronized void addOnSeatNumber() {
        this.onSeatNumber++;
    }

    /**
     * No lower bound: calling this more times than addOnSeatNumber leaves the count negative.
     */
    public synchronized void subOnSeatNumber() {
        this.onSeatNumber--;
    }

    public synchronized void setOnSeatNumber(int onSeatNumber) {
        this.onSeatNumber = onSeatNumber;
    }

    private volatile int onSeatNumber;


    /**
     * Resets identity, password, seats, price, ownership, limits, enter time, undercover setup,
     * permissions, subject and level. Left as they were: bgType, isSupportChangeBg, isComeInBySW,
     * isPendantInBySW, sweety and merry seats, isDatingGame, isNewPropose, isAnimPK, display and
     * video flags, switch-room and music flags, roomCard, roomWelcome, both backgrounds and the
     * sidebar list.
     */
    public void clearConfig() {
        this.roomTitle = "";
        this.roomType = "";
        this.roomId = "";
        this.psw = "";
        this.background = "";
        this.isPlaying = false;
        this.isSupportSW = false;
        this.isSmallWindowStyle = false;
        this.onSeatNumber = 0;
        this.isOwnerRoom = false;
        this.isPurchased = false;
        this.roomPrice = 0;
        this.maxChairNumber = 8;
        this.roomOwnerId = "";
        this.isSupportDeed = false;
        this.isHiddenMsg = false;
        this.userCount = 0;
        mMaxDiamond = 0;
        mEnterTime = 0;
        mMinDiamond = 0;
        mMaxPacket = 0;
        mMinPacket = 0;
        spyConfig.clearSpyConfig();
        // right is public and may still be null here; only its state is zeroed and the object
        // itself is kept.
        if (right != null) {
            right.state = 0;
        }
        this.isKtv = false;
        this.isLiving = false;
        this.isLobby = false;
        this.seatPermission = 0;
        this.subSeatPermission = 0;
        this.roomSubject = "";
        // Assigned directly rather than through setRoomLevel, so no UpdateRoomLevel event is
        // posted for this reset.
        this.roomLevel = 0;
    }

    public void setEnterTime(long time) {
        this.mEnterTime = time;
    }

    public boolean getDating() {
        // Uses getRoomType, so the room context's tag wins over the stored type whenever a context
        // exists.
        return TextUtils.equals("love", getRoomType());
    }

    public boolean getDatingGame() {
        // Needs both the "love" room type and the isDatingGame flag; the flag alone, for example
        // in a "ktv" room, gives false.
        return TextUtils.equals("love", getRoomType()) && isDatingGame;
    }

    public void setIsDatingGame(boolean isDatingGame) {
        this.isDatingGame = isDatingGame;
    }

    public boolean getAnimPK() {
        return isAnimPK;
    }

    public void setAnimPK(boolean isAnimPK) {
        this.isAnimPK = isAnimPK;
    }

    public boolean getNewPropose() {
        return isNewPropose;
    }

    public void setNewPropose(boolean isNewPropose) {
        this.isNewPropose = isNewPropose;
    }

    public boolean getIsLiving() {
        // Both must hold: with isLiving true but a room type of "ktv", isIsLive() is false and so
        // is the result.
        return isIsLive() && isLiving;
    }

    public void setLiving(boolean isLiving) {
        this.isLiving = isLiving;
    }

    public boolean getSweety() {
        return TextUtils.equals("sweety", getRoomType());
    }

    public boolean isSpyRoom() {
        return TextUtils.equals("undercover", getRoomType());
    }

    // 是否是互动直播房间
    public boolean isIsLive() {
        return TextUtils.equals("interactive_v1", getRoomType());
    }

    public int getMerrySeatRight() {
        return merry_seat_right;
    }

    public int getMerrySeatLeft() {
        return merry_seat_left;
    }

    public void setMerrySeat(int merry_seat_right, int merry_seat_left) {
        this.merry_seat_right = merry_seat_right;
        this.merry_seat_left = merry_seat_left;
    }

    // 是否婚礼房间
    public boolean isWeddingRoom() {
        return TextUtils.equals("merry", getRoomType());
    }

    // 背景是否为模糊头像
    public boolean isBlurBg() {
        // Reads the stored bgType field directly, not any room context.
        return TextUtils.equals("blur_avatar", bgType);
    }

    public boolean getCakeDisplay() {
        return cakeDisplay;
    }

    //是否显示领红包按钮
    public boolean getPacketDisplay() {
        return packetDisplay;
    }

    public boolean getOpenSwitchRoom() {
        return openSwitchRoom;
    }

    public boolean getEnterOpenSwitchRoom() {
        return enterOpenSwitchRoom;
    }

    public MutableLiveData<List<VoiceTopicManager.Params.SidebarButton>> getSidebarButtonListe() {
        return sidebarButton;
    }

    public void setSidebarButtonListe(List<VoiceTopicManager.Params.SidebarButton> list) {
        // The field is public and can be nulled from outside, so it is rebuilt before posting.
        if (sidebarButton == null) {
            sidebarButton = new MutableLiveData<>();
        }
        // postValue hands the list to the main thread later, so a getValue() call straight after
        // this may still return the previous list.
        sidebarButton.postValue(list);
    }

    /**
     * 是否有直播房间流的权限
     * <p>
     * true 有
     * false 无
     */
    public boolean getVideoRight() {
        return videoRight;
    }


    public void setVideoRight(boolean videoRight) {
        this.videoRight = videoRight;
    }

    public boolean getVideoDisplay() {
        return videoDisplay;
    }

    public void setVideoDisplay(boolean videoDisplay) {
        this.videoDisplay = videoDisplay;
    }


    /**
     * 直播房间 显示推流 权限
     *
     * @param display { true 可显示 false 不可显示 }
     */
    public void setLiveInteractiveDisplay(boolean display) {
        this.interactive_display = display;
    }

    /**
     * 直播房 显示推流权限
     *
     * @return { true 可显示 false 不可显示 }
     */
    public boolean getLiveDisplay() {
        return interactive_display;
    }

    /**
     * 设置 直播房推流 分辨率，为 null 时使用默认值
     */
    public void setInteractiveResolution(VoiceTopicManager.InteractiveResolution resolution) {
        this.interactive_resolution = resolution == null ? new VoiceTopicManager.InteractiveResolution() : resolution;
    }

    /**
     * 获取 直播房推流 分辨率
     */
    public VoiceTopicManager.InteractiveResolution getInteractiveResolution() {
        // The field is public and can still be set to null directly; recreating a default here
        // keeps this getter from returning null.
        if (interactive_resolution == null) {
            interactive_resolution = new VoiceTopicManager.InteractiveResolution();
        }
        return interactive_resolution;
    }

    public void setVideoMsg(String msg) {
        this.videoMsg = msg;
    }

    public String getVideoMsg() {
        return videoMsg;
    }

    // 分享标题：当前房间类型的话题描述，出错时返回空串
    public String transferTypeToShareTitle() {
        try {
            return VoiceTopicManager.getInstance().findTopicDesByType(getRoomType());
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 交友直播 房间标题
     */
    public void setRoomSubject(String title) {
        this.roomSubject = title;
    }

    /**
     * 交友直播间标题
     */
    public String getRoomSubject() {
        return roomSubject;
    }

    public void setRoomLevel(int roomLevel) {
        this.roomLevel = roomLevel;
        // The level is stored before the event is posted, so a listener that reads getRoomLevel
        // sees the new value.
        RoomEffectEvent.UpdateRoomLevel updateRoomLevel = new RoomEffectEvent.UpdateRoomLevel();
        updateRoomLevel.mRoomLevel = roomLevel;
        RxToolKit.post(updateRoomLevel);
    }

    /**
     * 获取房间等级
     */
    public int getRoomLevel() {
        return roomLevel;
    }

    /**
     * 设置房间的欢迎语
     */
    public void setRoomWelcome(String welcome) {
        this.roomWelcome = welcome;
    }

    /**
     * 获取当前房间设置的欢迎语
     */
    public String getRoomWelcome() {
        return roomWelcome;
    }

    public void setOpenRewedding(boolean enable) {
        this.openRewedding = enable;
    }

    public boolean isOpenRewedding() {
        return this.openRewedding;
    }

    public int getSweetySeat() {
        return sweety_seat;
    }

    public void setSweetySeat(int sweety_seat) {
        this.sweety_seat = sweety_seat;
    }

    public boolean isLobby() {
        // Reads the stored roomType field, not getRoomType, so the room context's tag is ignored;
        // true when the stored type is "pair" or the flag is set.
        return TextUtils.equals(roomType, "pair") || isLobby;
    }

    public void setIsLobby(boolean isLobby) {
        this.isLobby = isLobby;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public boolean isIsHiddenMsg() {
        return isHiddenMsg;
    }

    public void setIsHiddenMsg(boolean isHiddenMsg) {
        this.isHiddenMsg = isHiddenMsg;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomType() {
        // With a context the stored roomType is ignored: after setRoomType("ktv") while the
        // context's tag is "love", this returns "love".
        IRoomContext roomContext = ContextHelper.Companion.getFMRoomContext();
        if (roomContext != null) {
            return roomContext.getRoomTag();
        } else {
            return roomType;
        }
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public boolean isIsSupportSW() {
        return isSupportSW;
    }

    public void setIsSupportSW(boolean isSupportSW) {
        this.isSupportSW = isSupportSW;
    }

    private boolean isPlaying;


    public boolean isIsKTV() {
        // Like isLobby, this checks the stored roomType field rather than the context's tag, and
        // is also true whenever isKtv is set.
        return TextUtils.equals(roomType, "ktv") || isKtv;
    }

    public boolean isIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public String getRoomId() {
        // Same lookup order as getRoomType: the context's id first, the stored roomId only when
        // there is no context.
        IRoomContext roomContext = ContextHelper.Companion.getFMRoomContext();
        if (roomContext != null) {
            return roomContext.getRoomId();
        } else {
            return roomId;
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPsw() {
        IRoomContext roomContext = ContextHelper.Companion.getFMRoomContext();
        if (roomContext != null) {
            // Returns the current value held by the context's password object, so the stored psw
            // is ignored while a context exists.
            return roomContext.getRoomPassword().getValue();
        } else {
            return this.psw;
        }
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public boolean isIsOwnerRoom() {
        return this.isOwnerRoom;
    }

    public void setIsOwnerRoom(boolean isOwnerRoom) {
        this.isOwnerRoom = isOwnerRoom;
    }

    public boolean isIsSupportDeed() {
        return isSupportDeed;
    }

    public void setIsSupportDeed(boolean isSupportDeed) {
        this.isSupportDeed = isSupportDeed;
    }

    public boolean isIsSupportChangeSeat() {
        // Needs right to be set, since the answer comes from right.canChangeSeat() and not from a
        // field of this class.
        return right.canChangeSeat();
    }

    public boolean isIsSupportChangeBg() {
        return isSupportChangeBg;
    }

    public void setIsSupportChangeBg(boolean isSupportChangeBg) {
        this.isSupportChangeBg = isSupportChangeBg;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        // Null or empty input is ignored and the previous background kept; only clearConfig
        // empties it.
        if (!TextUtils.isEmpty(background)) {
            this.background = background;
        }
    }

    public String getBgType() {
        return bgType;
    }

    public void setBgType(String bgType) {
        this.bgType = bgType;
    }

    public boolean isIsSmallWindowStyle() {
        return isSmallWindowStyle;
    }

    public void setIsSmallWindowStyle(boolean isSmallWindowStyle) {
        this.isSmallWindowStyle = isSmallWindowStyle;
    }

    public boolean isDeedOwner() {
        // True only when this is the owner's room and it has been purchased; either flag alone
        // gives false.
        return isIsOwnerRoom() && isIsPurchased();
    }

    public void setIsPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public boolean isIsPurchased() {
        return this.isPurchased;
    }

    private boolean isOwnerRoom;
    private boolean isPurchased;

    public String getRoomOwnerId() {
        return roomOwnerId;
    }

    public void setRoomOwnerId(String roomOwnerId) {
        this.roomOwnerId = roomOwnerId;
    }

    public int getRoomPrice() {
        return roomPrice;
    }

    public void setRoomPrice(int roomPrice) {
        this.roomPrice = roomPrice;
    }

    /**
     * The ranges do not overlap, so exactly one branch applies and the count is rounded up to the
     * next multiple of four, capped at 16: 5 becomes 8, 12 stays 12, 20 becomes 16, and 0 or any
     * negative number becomes 0.
     */
    public void setMaxChairNumber(int number) {
        if (number <= 0) {
            this.maxChairNumber = 0;
        }
        if (number > 0 && number <= 4) {
            this.maxChairNumber = 4;
        }
        if (number > 4 && number <= 8) {
            this.maxChairNumber = 8;
        }
        if (number > 8 && number <= 12) {
            this.maxChairNumber = 12;
        }
        if (number > 12) {
            this.maxChairNumber = 16;
        }
    }

    public int getMaxChairNumber() {
        return this.maxChairNumber;
    }

    public boolean isIsComeInBySW() {
        return isComeInBySW;
    }

    public void setIsComeInBySW(boolean isComeInBySW) {
        this.isComeInBySW = isComeInBySW;
    }

    /**
     * Read without the lock; the volatile field makes the latest written count visible.
     */
    public int getOnSeatNumber() {
        return onSeatNumber;
    }

    public boolean isIsPendantInBySW() {
        return isPendantInBySW;
    }

    public void setIsPendantInBySW(boolean isPendantInBySW) {
        this.isPendantInBySW = isPendantInBySW;
    }

    public boolean isKtvUploadAccompany() {
        return ktvUploadAccompany;
    }


    public void setKtvUploadAccompany(boolean ktvUploadAccompany) {
        this.ktvUploadAccompany = ktvUploadAccompany;
    }

    public boolean isOpenMusicSearch() {
        return openMusicSearch;
    }

    public void setOpenMusicSearch(boolean openMusicSearch) {
        this.openMusicSearch = openMusicSearch;
    }

    /**
     * 获取房间背景 - 背景图
     */
    public EnterRoomResult.RoomConfigRoomInfoBackGround getRoomBackGround() {
        return mRoomBackGround;
    }

    public void setRoomBackGround(EnterRoomResult.RoomConfigRoomInfoBackGround config) {
        mRoomBackGround = config;
    }

    public void setRoomKtvBackGround(EnterRoomResult.RoomConfigRoomInfoBackGround config) {
        mRoomKtvBackGround = config;
    }

    //聊天室卡片相关
    public void setRoomCard(String roomCard) {
        this.roomCard = roomCard;
    }

    public String getRoomCard() {
        return roomCard;
    }

    public int seatPermission;
    public int subSeatPermission;

    //显示 or 隐藏 切蛋糕按钮
    public void setCakeDisplay(boolean cakeDisplay) {
        this.cakeDisplay = cakeDisplay;
    }

    //是否显示领红包按钮
    public void setPacketDisplay(boolean packetDisplay) {
        this.packetDisplay = packetDisplay;
    }

    /**
     * 是否显示切换房间
     */
    public void setOpenSwitchRoom(boolean openSwitchRoom) {
        this.openSwitchRoom = openSwitchRoom;
    }

    /**
     * 是否显示切换房间进入
     */
    public void setEnterOpenSwitchRoom(boolean enterOpenSwitchRoom) {
        this.enterOpenSwitchRoom = enterOpenSwitchRoom;
    }

    /**
     * An inner, non-static class, so every SpyConfig belongs to an enclosing VoiceInnerConfig.
     */
    public class SpyConfig implements Keepable {
        private boolean addOneSpy;
        private boolean canGuessWord;
        private boolean canInsertMic;
        private String first;
        private int goodNumber;
        private boolean isDefaultSetting;
        private String second;
        private boolean setSpyToGhost;
        private int speakTime;
        private VoiceSpyConfigBean spyConfig;
        private int spyNumber;
        private VoiceSpyStart spyStart;
        private boolean isConfiging = false;
        private boolean isConfiged = false;

        /**
         * Clears the per-round data (words, counts, speak time, start and config beans, progress
         * flags) but keeps the four rule switches that clearSpyConfig also resets.
         */
        public void clearLenGameConfig() {
            isDefaultSetting = false;
            first = "";
            second = "";
            spyNumber = 0;
            goodNumber = 0;
            speakTime = 0;
            spyStart = null;
            spyConfig = null;
            isConfiging = false;
            isConfiged = false;
        }

        /**
         * Clears the rule switches and then calls clearLenGameConfig, so the result is a full
         * reset of this setup.
         */
        public void clearSpyConfig() {
            addOneSpy = false;
            setSpyToGhost = false;
            canInsertMic = false;
            canGuessWord = false;
            clearLenGameConfig();
        }

        public String getFirst() {
            return first;
        }

        public int getGoodNumber() {
            return goodNumber;
        }

        public String getSecond() {
            return second;
        }

        public int getSpeakTime() {
            return speakTime;
        }

        public int getSpyNumber() {
            return spyNumber;
        }

        public boolean isAddOneSpy() {
            return addOneSpy;
        }

        public boolean isCanGuessWord() {
            return canGuessWord;
        }

        public boolean isCanInsertMic() {
            return canInsertMic;
        }

        public boolean isIsConfiged() {
            return isConfiged;
        }

        public boolean isIsConfiging() {
            return isConfiging;
        }

        public boolean isIsDefaultSetting() {
            return isDefaultSetting;
        }

        public boolean isSetSpyToGhost() {
            return setSpyToGhost;
        }

        public void setAddOneSpy(boolean addOneSpy) {
            this.addOneSpy = addOneSpy;
        }

        public void setCanGuessWord(boolean canGuessWord) {
            this.canGuessWord = canGuessWord;
        }

        public void setCanInsertMic(boolean canInsertMic) {
            this.canInsertMic = canInsertMic;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setIsConfiged(boolean isConfiged) {
            this.isConfiged = isConfiged;
        }

        public void setIsConfiging(boolean isConfiging) {
            this.isConfiging = isConfiging;
        }

        public void setIsDefaultSetting(boolean isDefaultSetting) {
            this.isDefaultSetting = isDefaultSetting;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public void setSetSpyToGhost(boolean setSpyToGhost) {
            this.setSpyToGhost = setSpyToGhost;
        }

        public void setSpeakTime(int speakTime) {
            this.speakTime = speakTime;
        }

        // 用服务端下发的配置填充各开关和词语
        public void setSpyConfig(VoiceSpyConfigBean spyConfig) {
            // spyConfig must not be null, since its fields are read straight away; the switches
            // and words are copied now, so changes to the bean after this call are not reflected
            // in them.
            this.spyConfig = spyConfig;
            addOneSpy = spyConfig.more_undercover;
            setSpyToGhost = spyConfig.has_ghost;
            canInsertMic = spyConfig.can_cut_speaker;
            canGuessWord = spyConfig.can_guess;
            first = spyConfig.first;
            second = spyConfig.second;
        }

        // 从开局信息中取卧底与平民人数
        public void setSpyStart(VoiceSpyStart spyStart) {
            this.spyStart = spyStart;
            // spyStart and its role_map must not be null; for example a role_map with undercover 1
            // and people 4 sets spyNumber to 1 and goodNumber to 4.
            VoiceSpyStart.RoleMap roleMap = spyStart.role_map;
            spyNumber = roleMap.undercover;
            goodNumber = roleMap.people;
        }
    }

}
