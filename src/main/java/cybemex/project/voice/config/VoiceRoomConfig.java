/*
 * Gives the voice room code one static entry point for the current room's settings. Every accessor
 * goes through getConfig, which asks VoiceRoomDataSourceManager for a VoiceInnerConfig on first
 * use and caches it in a static field, so all reads and writes land on one shared instance. Most
 * methods forward straight to that instance's getters and setters, while a few read or assign its
 * fields directly. clearConfig clears that instance and drops it, so the next access fetches a
 * config from the manager again. The nested SpyConfig forwards in the same way to the spy settings
 * held by the current instance.
 */
package cybemex.project.voice.config;

import androidx.lifecycle.MutableLiveData;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.room.RoomPendantBean;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.data.VoiceInnerConfig;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/**
 * 这个数据是统一修改的固定来源
 */
public class VoiceRoomConfig implements Keepable {

    /**
     * A public mutable flag that starts true and is kept apart from the cached config, so
     * clearConfig does not reset it.
     */
    static public boolean Silence = true;

    /**
     * The cached inner config. It stays null until the first accessor call and becomes null again
     * after clearConfig.
     */
    private static VoiceInnerConfig config;

    /**
     * Returns the same lazily cached instance that the other accessors use, so changes made
     * through it are seen by every static getter here.
     */
    public static VoiceInnerConfig getInnerConfig() {
        return getConfig();
    }

    /**
     * Lazy fetch with a plain null check and no locking. Because only a non-null result is kept,
     * the manager is asked again on each call until it returns an instance. Later calls reuse the
     * cached object without consulting the manager.
     */
    private static VoiceInnerConfig getConfig() {
        if (config == null) {
            config = VoiceRoomDataSourceManager.getInstance().getVoiceConfig();
        }
        return config;
    }

    public static void setRoomSubject(String roomSubject) {
        getConfig().setRoomSubject(roomSubject);
    }

    public static String getRoomSubject() {
        return getConfig().getRoomSubject();
    }

    public static void setRoomId(String roomId) {
        getConfig().setRoomId(roomId);
    }

    public static String getRoomId() {
        return getConfig().getRoomId();
    }

    public static void setRoomCard(String uri) {
        getConfig().setRoomCard(uri);
    }

    public static String getRoomCard() {
        return getConfig().getRoomCard();
    }

    public static void setVideoMsg(String videoMsg) {
        getConfig().setVideoMsg(videoMsg);
    }

    public static String getVideoMsg() {
        return getConfig().getVideoMsg();
    }

    public static void setPsw(String psw) {
        getConfig().setPsw(psw);
    }

    public static String getPsw() {
        return getConfig().getPsw();
    }

    public static void setRoomTitle(String roomTitle) {
        getConfig().setRoomTitle(roomTitle);
    }

    public static String getRoomTitle() {
        return getConfig().getRoomTitle();
    }

    // the previous child type is the one the data source last took from the room info
    public static String getPreChildType() {
        // Reads the data source manager directly rather than the cached config, so the value is
        // unaffected by clearConfig or by setRoomType.
        return VoiceRoomDataSourceManager.getInstance().getLastRoomType();
    }

    public static void setRoomType(String roomType) {
        getConfig().setRoomType(roomType);
    }

    public static String getRoomType() {
        return getConfig().getRoomType();
    }

    public static int getUserCount() {
        return getConfig().getUserCount();
    }

    public static void setUserCount(int count) {
        getConfig().setUserCount(count);
    }

    public static void setRoomLevel(int level) {
        getConfig().setRoomLevel(level);
    }

    public static int getRoomLevel() {
        return getConfig().getRoomLevel();
    }

    public static void setOpenSwitchRoom(boolean openSwitchRoom) {
        getConfig().setOpenSwitchRoom(openSwitchRoom);
    }

    public static void setRoomPrice(int roomPrice) {
        getConfig().setRoomPrice(roomPrice);
    }

    public static int getRoomPrice() {
        return getConfig().getRoomPrice();
    }

    public static boolean getOpenSwitchRoom() {
        return getConfig().getOpenSwitchRoom();
    }

    public static void setEnterOpenSwitchRoom(boolean enterOpenSwitchRoom) {
        getConfig().setEnterOpenSwitchRoom(enterOpenSwitchRoom);
    }

    public static boolean getEnterOpenSwitchRoom() {
        return getConfig().getEnterOpenSwitchRoom();
    }

    public static boolean getIsLiving() {
        return getConfig().getIsLiving();
    }

    public static void setLiving(boolean isLiving) {
        getConfig().setLiving(isLiving);
    }

    /**
     * Does nothing when no config has been cached yet, so the manager is not consulted in that
     * case. Otherwise the inner config is cleared first and then the reference is dropped. Any
     * accessor called afterwards triggers a fresh fetch from the manager.
     */
    public static void clearConfig() {
        if (config != null) {
            getConfig().clearConfig();
            config = null;
        }
    }

    public static boolean isLobby() {
        return getConfig().isLobby();
    }

    public static EnterRoomResult.RoomRight getRight() {
        // Creates an empty RoomRight on first use and stores it on the inner config, so callers
        // always get a non-null object and later calls return that same object.
        if (getConfig().right == null) {
            getConfig().right = new EnterRoomResult.RoomRight();
        }
        return getConfig().right;
    }

    public static void setRight(EnterRoomResult.RoomRight right) {
        // Storing null is allowed. The next getRight call then replaces it with a new empty
        // RoomRight.
        getConfig().right = right;
    }

    public static void setSeatPermission(int permission) {
        getConfig().seatPermission = permission;
    }

    // seat permission 3 means taking a seat requires applying
    public static boolean isApplySeat() {
        // Compares against the current seatPermission field, so any other value, including one
        // never set, gives false.
        return getSeatPermission() == 3;
    }

    public static int getSeatPermission() {
        return getConfig().seatPermission;
    }

    /**
     * Read straight from the inner config's field. No setter for it exists in this class, so it is
     * filled elsewhere.
     */
    public static int getSubSeatPermission() {
        return getConfig().subSeatPermission;
    }

    public static String getBgType() {
        return getConfig().getBgType();
    }

    public static void setBgType(String bgType) {
        getConfig().setBgType(bgType);
    }

    public static boolean getPacketDisplay() {
        return getConfig().getPacketDisplay();
    }

    public static void setPacketDisplay(boolean packetDisplay) {
        getConfig().setPacketDisplay(packetDisplay);
    }

    public static boolean getLiveDisplay() {
        return getConfig().getLiveDisplay();
    }

    public static void setLiveDisplay(boolean liveDisplay) {
        // Writes through the inner config's setLiveInteractiveDisplay, while the getter above
        // reads getLiveDisplay.
        getConfig().setLiveInteractiveDisplay(liveDisplay);
    }

    public static boolean getCakeDisplay() {
        return getConfig().getCakeDisplay();
    }

    public static void setCakeDisplay(boolean cakeDisplay) {
        getConfig().setCakeDisplay(cakeDisplay);
    }

    public static boolean getVideoDisplay() {
        return getConfig().getVideoDisplay();
    }

    public static void setVideoDisplay(boolean videoDisplay) {
        getConfig().setVideoDisplay(videoDisplay);
    }

    public static boolean getVideoRight() {
        return getConfig().getVideoRight();
    }

    public static void setVideoRight(boolean videoRight) {
        getConfig().setVideoRight(videoRight);
    }

    public static void setNewPropose(boolean newPropose) {
        getConfig().setNewPropose(newPropose);
    }

    public static boolean getNewPropose() {
        return getConfig().getNewPropose();
    }

    public static boolean getDatingGame() {
        return getConfig().getDatingGame();
    }

    public static void setIsPurchased(boolean purchased) {
        getConfig().setIsPurchased(purchased);
    }

    public static boolean isIsPurchased() {
        return getConfig().isIsPurchased();
    }

    public static void setBackground(String background) {
        getConfig().setBackground(background);
    }

    public static String getBackground() {
        return getConfig().getBackground();
    }

    public static boolean getSweety() {
        return getConfig().getSweety();
    }

    public static boolean isWeddingRoomSweety(int position) {
        // True only in a wedding room and only for one of the two merry seats. For example, with
        // merry seats at positions 1 and 2, position 2 gives true in a wedding room and false in
        // any other room.
        if (isWeddingRoom()) {
            return (position == VoiceRoomConfig.getMerrySeatRight()) || (position == VoiceRoomConfig.getMerrySeatLeft());
        }
        return false;
    }

    public static int getSweetySeat() {
        return getConfig().getSweetySeat();
    }

    public static boolean isSpecialSeats(int position) {
        // Wedding rooms use the two merry seats. Other rooms have at most one special seat, and it
        // counts only while the sweety flag is on. For example, with the sweety seat at position
        // 4, position 4 gives true only when getSweety is true, and position 5 always gives false
        // outside a wedding room.
        if (isWeddingRoom()) {
            return (position == VoiceRoomConfig.getMerrySeatRight()) || (position == VoiceRoomConfig.getMerrySeatLeft());
        } else {
            return (getSweety() && position == VoiceRoomConfig.getSweetySeat());
        }
    }

    public static EnterRoomResult.RoomConfigRoomInfoBackGround getRoomBackGround() {
        // Returns the inner config's field as stored, so it may be null until setRoomBackGround
        // has been called.
        return getConfig().mRoomBackGround;
    }

    public static void setRoomBackGround(EnterRoomResult.RoomConfigRoomInfoBackGround mRoomBackGround) {
        getConfig().setRoomBackGround(mRoomBackGround);
    }

    public static void setRoomOwnerId(String ownerId) {
        getConfig().setRoomOwnerId(ownerId);
    }

    public static String getRoomOwnerId() {
        return getConfig().getRoomOwnerId();
    }

    public static int getRedpacketSetting() {
        // Read and written as a raw field on the inner config, without going through an accessor.
        return getConfig().redpacketSetting;
    }

    public static void setRedpacketSetting(int redpacketSetting) {
        getConfig().redpacketSetting = redpacketSetting;
    }

    public static int getSendImgSetting() {
        return getConfig().mSendImgSetting;
    }

    public static void setOpenRewedding(boolean isOpenRewedding) {
        getConfig().setOpenRewedding(isOpenRewedding);
    }

    public static boolean isOpenRewedding() {
        return getConfig().isOpenRewedding();
    }

    public static boolean isIsKTV() {
        return getConfig().isIsKTV();
    }

    public static MutableLiveData<List<VoiceTopicManager.Params.SidebarButton>> getSidebarButtonListe() {
        // Returns the inner config's LiveData holder, so observers registered on it see each list
        // stored through setSidebarButtonListe.
        return getConfig().getSidebarButtonListe();
    }

    public static void setSidebarButtonListe(List<VoiceTopicManager.Params.SidebarButton> mSidebarButtonListe,
                                             Map<String, VoiceTopicManager.Params.SidebarButton> mSideBarMap) {
        // The map's values are appended to the caller's own list in place, after its existing
        // entries and in the map's iteration order. The merge happens only when both are
        // non-empty, so when the list is empty or null the map entries are dropped and the list is
        // stored as given.
        if (!ToolKit.isCollectionEmpty(mSidebarButtonListe) && !ToolKit.isMapEmpty(mSideBarMap)) {
            mSidebarButtonListe.addAll(mSideBarMap.values());
        }
        getConfig().setSidebarButtonListe(mSidebarButtonListe);
    }

    public static boolean isIsOwnerRoom() {
        return getConfig().isIsOwnerRoom();
    }

    public static void setIsOwnerRoom(boolean isOwnerRoom) {
        getConfig().setIsOwnerRoom(isOwnerRoom);
    }

    public static boolean needChangeUI() {
        // Both UI flags are read as raw fields and have no setter in this class.
        return getConfig().needChangeUI;
    }

    public static boolean getDating() {
        return getConfig().getDating();
    }

    public static boolean needDatingUI() {
        return getConfig().needDatingUI;
    }

    public static VoiceTopicManager.InteractiveResolution getInteractiveResolution() {
        return getConfig().getInteractiveResolution();
    }

    public static void setInteractiveResolution(VoiceTopicManager.InteractiveResolution interactiveResolution) {
        getConfig().setInteractiveResolution(interactiveResolution);
    }

    public static boolean isAnimPK() {
        return getConfig().getAnimPK();
    }

    public static void setAnimPK(boolean animPK) {
        getConfig().setAnimPK(animPK);
    }

    public static String transferTypeToShareTitle() {
        return getConfig().transferTypeToShareTitle();
    }

    //是否支持自定义背景
    public static boolean isIsSupportChangeBg() {
        // Forwards to the inner config's flag, so the value read here is whatever was last stored
        // through setIsSupportChangeBg on the same instance.
        return getConfig().isIsSupportChangeBg();
    }

    //是否支持自定义背景
    public static void setIsSupportChangeBg(boolean isSupportChangeBg) {
        getConfig().setIsSupportChangeBg(isSupportChangeBg);
    }

    //是否支持自定义麦序
    public static boolean isIsSupportChangeSeat() {
        return getConfig().isIsSupportChangeSeat();
    }

    public static boolean isSpyRoom() {
        return getConfig().isSpyRoom();
    }

    public static VoiceInnerConfig.SpyConfig getSpyConfig() {
        return getConfig().getSpyConfig();
    }

    public static boolean isIsPendantInBySW() {
        return getConfig().isIsPendantInBySW();
    }

    public static void setIsPendantInBySW(boolean isPendantInBySW) {
        getConfig().setIsPendantInBySW(isPendantInBySW);
    }

    public static void setIsComeInBySW(boolean isComeInBySW) {
        getConfig().setIsComeInBySW(isComeInBySW);
    }

    public static boolean isIsComeInBySW() {
        return getConfig().isIsComeInBySW();
    }

    public static boolean isIsSmallWindowStyle() {
        return getConfig().isIsSmallWindowStyle();
    }

    public static void setIsSmallWindowStyle(boolean isSmallWindowStyle) {
        getConfig().setIsSmallWindowStyle(isSmallWindowStyle);
    }

    //是否播放分享礼物
    public static boolean isIsPlaying() {
        return getConfig().isIsPlaying();
    }

    //是否播放分享礼物
    public static void setIsPlaying(boolean isPlaying) {
        getConfig().setIsPlaying(isPlaying);
    }

    public static boolean isIsSupportDeed() {
        return getConfig().isIsSupportDeed();
    }

    public static void setIsSupportDeed(boolean isSupportDeed) {
        getConfig().setIsSupportDeed(isSupportDeed);
    }

    public static void setIsHiddenMsg(boolean isHiddenMsg) {
        getConfig().setIsHiddenMsg(isHiddenMsg);
    }

    public static boolean isIsHiddenMsg() {
        return getConfig().isIsHiddenMsg();
    }

    public static boolean isDeedOwner() {
        return getConfig().isDeedOwner();
    }

    public static void setIsDatingGame(boolean isDatingGame) {
        getConfig().setIsDatingGame(isDatingGame);
    }

    public static boolean isIsLive() {
        return getConfig().isIsLive();
    }

    public static void setIsLobby(boolean isLobby) {
        getConfig().setIsLobby(isLobby);
    }

    public static boolean isIsSupportSW() {
        return getConfig().isIsSupportSW();
    }

    public static void setIsSupportSW(boolean isSupportSW) {
        getConfig().setIsSupportSW(isSupportSW);
    }

    public static boolean isBlurBg() {
        return getConfig().isBlurBg();
    }

    public static boolean isWeddingRoom() {
        return getConfig().isWeddingRoom();
    }

    public static String getRoomWelcome() {
        return getConfig().getRoomWelcome();
    }

    public static void setRoomWelcome(String roomWelcome) {
        getConfig().setRoomWelcome(roomWelcome);
    }

    public static void setRoomPendand(RoomPendantBean response) {
        // The pendant bean is kept in the inner config's field named response. The getter below
        // returns that same object, or null if none has been set.
        getConfig().response = response;
    }

    public static RoomPendantBean getRoomPendand() {
        return getConfig().response;
    }

    public static EnterRoomResult.RoomConfigRoomInfoBackGround getRoomKtvBackGround() {
        // Returned as stored on the inner config, with no setter in this class, so it can be null.
        return getConfig().mRoomKtvBackGround;
    }

    public static boolean isOpenMusicSearch() {
        return getConfig().isOpenMusicSearch();
    }

    public static void setOpenMusicSearch(boolean openMusicSearch) {
        getConfig().setOpenMusicSearch(openMusicSearch);
    }

    public static void setKtvUploadAccompany(boolean isKtvUploadAccompany) {
        getConfig().setKtvUploadAccompany(isKtvUploadAccompany);
    }

    public static boolean isKtvUploadAccompany() {
        return getConfig().isKtvUploadAccompany();
    }

    public static int getMaxChairNumber() {
        return getConfig().getMaxChairNumber();
    }

    /**
     * The three seat-count mutators are synchronized on the VoiceRoomConfig class and so run one
     * at a time. getOnSeatNumber and getConfig take no lock, so a read can interleave with an
     * update.
     */
    public static synchronized void addOnSeatNumber() {
        getConfig().addOnSeatNumber();
    }

    public static synchronized void setOnSeatNumber(int onSeatNumber) {
        getConfig().setOnSeatNumber(onSeatNumber);
    }

    public static int getOnSeatNumber() {
        // Unsynchronized read of the count kept by the inner config.
        return getConfig().getOnSeatNumber();
    }

    public static synchronized void subOnSeatNumber() {
        getConfig().subOnSeatNumber();
    }

    public static void setMaxChairNumber(int maxChairNumber) {
        getConfig().setMaxChairNumber(maxChairNumber);
    }

    public static int getMerrySeatLeft() {
        return getConfig().getMerrySeatLeft();
    }

    public static int getMerrySeatRight() {
        return getConfig().getMerrySeatRight();
    }

    /**
     * Has the same simple name as VoiceInnerConfig.SpyConfig but holds no state. Each call
     * resolves getSpyConfig again, so after clearConfig these methods reach the spy settings of
     * the newly fetched inner config.
     */
    public static class SpyConfig implements Keepable {

        public static void setIsConfiging(boolean isConfiging) {
            getSpyConfig().setIsConfiging(isConfiging);
        }

        public static boolean isIsConfiging() {
            return getSpyConfig().isIsConfiging();
        }

        public static void setFirst(String first) {
            getSpyConfig().setFirst(first);
        }

        public static String getFirst() {
            return getSpyConfig().getFirst();
        }

        public static void setSecond(String second) {
            getSpyConfig().setSecond(second);
        }

        public static String getSecond() {
            return getSpyConfig().getSecond();
        }

        public static void setSpeakTime(int speakTime) {
            getSpyConfig().setSpeakTime(speakTime);
        }

        public static int getSpeakTime() {
            return getSpyConfig().getSpeakTime();
        }

        public static int getSpyNumber() {
            // Reads the spy count kept by the inner spy config. This class offers no setter for it
            // or for the good count.
            return getSpyConfig().getSpyNumber();
        }

        public static int getGoodNumber() {
            return getSpyConfig().getGoodNumber();
        }

        public static void setSetSpyToGhost(boolean isSpyToGhost) {
            getSpyConfig().setSetSpyToGhost(isSpyToGhost);
        }

        public static boolean isSetSpyToGhost() {
            return getSpyConfig().isSetSpyToGhost();
        }

        public static void setIsDefaultSetting(boolean isDefault) {
            getSpyConfig().setIsDefaultSetting(isDefault);
        }

        public static boolean isIsDefaultSetting() {
            return getSpyConfig().isIsDefaultSetting();
        }

        public static void setIsConfiged(boolean isConfiged) {
            getSpyConfig().setIsConfiged(isConfiged);
        }

        public static boolean isIsConfiged() {
            return getSpyConfig().isIsConfiged();
        }

        public static void setCanGuessWord(boolean canGuessWord) {
            getSpyConfig().setCanGuessWord(canGuessWord);
        }

        public static boolean isCanGuessWord() {
            return getSpyConfig().isCanGuessWord();
        }

        public static void setCanInsertMic(boolean canInsertMic) {
            getSpyConfig().setCanInsertMic(canInsertMic);
        }

        public static boolean isCanInsertMic() {
            return getSpyConfig().isCanInsertMic();
        }

        public static void setAddOneSpy(boolean addOneSpy) {
            getSpyConfig().setAddOneSpy(addOneSpy);
        }

        public static boolean isAddOneSpy() {
            return getSpyConfig().isAddOneSpy();
        }

        public static void clearSpyConfig() {
            // Reaches the spy config through getInnerConfig, which resolves to the same cached
            // instance as getSpyConfig. It resets only the spy settings and leaves the room config
            // cached.
            getInnerConfig().getSpyConfig().clearSpyConfig();
        }

        public static void clearLenGameConfig() {
            // Same path as clearSpyConfig, but calls the inner spy config's separate
            // clearLenGameConfig reset.
            getInnerConfig().getSpyConfig().clearLenGameConfig();
        }
    }

    public static VoiceShareConfig getShareConfig() {
        // Returns the inner config's shareConfig field as stored, so it may be null.
        return getConfig().shareConfig;
    }
}
