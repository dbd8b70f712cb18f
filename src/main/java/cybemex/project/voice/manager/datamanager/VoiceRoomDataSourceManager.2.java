package cybemex.project.voice.manager.datamanager;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.R;
import java.util.List;
import cybemex.project.MainApplication;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.engine.context.DataSourceContextCompat;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionStartSong;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.model.MusicOrderSong;
import cybemex.project.music.musiccompany.model.PrepareSingBean;
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.contextpatch.AnonyFMPatchContext;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.utils.TransferClassHelper;

import org.greenrobot.eventbus.EventBus;
import unnamed.RoomEventHandler;

public class VoiceRoomDataSourceManager extends AbstractSocketMessageHandler implements VoiceRoomContextCompat, LifecycleOwner {

    private DataSourceContextCompat dataSource;

    private MutableLiveData<String> mRoomOwnerId;

    private GmeVolumeChangeCallback callback;

    private IMusicPlayContext musicPlayContext;

    /**
     * Clears the item's state and speaking flag, and mirrors that to the personal data when the
     * item is the local user. A roomType of -1 suppresses the system message.
     */
    private void handleUnFreeStyle(Long roomType, EnterRoomResult.EnterRoomUserItem item) {
        item.state = "";
        item.speaking = false;
        PersonalData pD = PersonalDataHelper.getPersonalData();
        if (pD != null && PositionHelper.isSelf(item.id)) {
            pD.setFreeStyle(false);
            pD.setSpeaking(false);
        }
        if (needMsg() && roomType != -1) {
            if (PositionHelper.isMaster(item.position)) {
                addMessage(roomType, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3), MessageUtils.getString(R.string.str_voice_un_free_style_master)));
            } else {
                String voiceMic = "";
                BlackListManager blm = AppLifecycleDataStore.blackListManager; 

                voiceMic = MessageUtils.getString(R.string.str_voice_un_free_style, item.position, AppLifecycleDataStore.getDisplayName(item.id, item.name));

                // Special seats replace the generic text, which was already built above with the
                // seat position.
                if (VoiceRoomConfig.isSpecialSeats(item.position)) {
                    voiceMic = MessageUtils.getString(R.string.str_voice_un_free_style_2499, AppLifecycleDataStore.getDisplayName(item.id, item.name));
                }
                addMessage(roomType, SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_5FFFE3), (voiceMic)));
            }
        }
    }

    /**
     * Linear scan by id. A null list yields false. TextUtils.equals treats two nulls as equal, so
     * a null target matches an entry whose id is null.
     */
    private boolean hasAdded(String target) {
        List<VoiceAddFriendBean> items = getAddFriendIdList();
        if (items != null) {
            for (VoiceAddFriendBean o : items) {
                if (TextUtils.equals(o.id, target)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * purchase_room gates all owner data. When it is off, the owner and purchased flags are forced
     * false, but the stored room owner id is left unchanged.
     */
    private void initDeedConfig(final EnterRoomResult.EnterRoomMessage model) {
        dataSource.getVoiceConfig().setIsSupportDeed(model.config.purchase_room);
        if (dataSource.getVoiceConfig().isIsSupportDeed()) {
            dataSource.getVoiceConfig().setRoomOwnerId(model.config.room_info.owner_id);
            mRoomOwnerId.k(model.config.room_info.owner_id);
            if (PositionHelper.isSelf(model.config.room_info.owner_id)) {
                dataSource.getVoiceConfig().setIsOwnerRoom(true);
            } else {
                dataSource.getVoiceConfig().setIsOwnerRoom(false);
            }
            // Only the exact, case-sensitive owner_type "purchased" marks the room as purchased.
            if (TextUtils.equals(model.config.room_info.owner_type, "purchased")) {
                dataSource.getVoiceConfig().setIsPurchased(true);
            } else {
                dataSource.getVoiceConfig().setIsPurchased(false);
            }
        } else {
            dataSource.getVoiceConfig().setIsOwnerRoom(false);
            dataSource.getVoiceConfig().setIsPurchased(false);
        }
    }

    /**
     * The handler is registered before the command is sent, so a reply that arrives at once
     * already has a receiver.
     */
    private void initEventListener() {
        UnifiedBridge.RegisterHandler(this, "ACTION_ALL_FRIENDS_LIST", new RoomEventHandler(this, 11));
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_ALL_FRIENDS_LIST", true);
    }

    /**
     * The same callback is added or removed depending on isGmeDrawMic, so calling this again after
     * the mode changes switches volume tracking on or off.
     */
    private void initGmeVolumeTrack() {
        if (isGmeDrawMic()) {
            GmeEngineManager.getGmeEngine().addVolumeChangeCallback(callback);
        } else {
            GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback);
        }
    }

    private void initMusicData(EnterRoomResult.KTV model) {

        // A null KTV model returns before the cache is cleared, so the existing song menu and
        // config are kept.
        if (model == null) {
            return;
        }
        try {

            //清除本地缓存的点歌数据
            MusicCompanyDataSource.INSTANCE.clear();
            MusicCompanyConfig.autoSing = model.auto_sing;
            List<PrepareSingBean.PrepareSong> songs = model.songs;
            if (songs != null) {
                for (PrepareSingBean.PrepareSong song : songs) {
                    MusicOrderSong musicOrderSong = TransferClassHelper.MusicPrepareSong2MusicOrderSong(song);
                    MusicCompanyDataSource.INSTANCE.addToSongMenu(musicOrderSong);
                }
                // Runs only after the menu is rebuilt. An empty list still triggers it, while a
                // null list skips both the rebuild and the update.
                MusicCompanyDataSource.INSTANCE.updateNextSong();
            }
            if (model.prepared_song != null) {
                MusicCompanyConfig.isPrepare = true;
                MusicCompanyConfig.isSing = false;
                MusicCompanyConfig.startTime = model.prepared_song.getStart_time();
                // timelength arrives as text and must parse as a decimal long. For example,
                // "245000" gives 245000. parseLong throws NumberFormatException on null, empty or
                // non-numeric text.
                MusicCompanyConfig.timeLength = Long.parseLong(model.prepared_song.getTimelength());
                MusicOrderSong musicOrderSong = TransferClassHelper.MusicPrepareSong2MusicOrderSong(model.prepared_song);
                MusicCompanyConfig.orderId = musicOrderSong.orderId;
                MusicCompanyConfig.musicId = musicOrderSong.id;
                MusicCompanyConfig.albumUrl = musicOrderSong.headImg;
                MusicCompanyConfig.lyricUrl = musicOrderSong.lyricUrl;
                MusicCompanyConfig.playUrl = musicOrderSong.playUrl;
                MusicCompanyConfig.roomID = model.prepared_song.getRoom_id();
                MusicCompanyConfig.songName = musicOrderSong.songName;
                MusicCompanyConfig.orderName = musicOrderSong.order;
                MusicCompanyConfig.orderImg = musicOrderSong.orderImg;
                MusicCompanyConfig.book_type = musicOrderSong.book_type;
                MusicCompanyConfig.singId = musicOrderSong.singId;
                MusicCompanyConfig.lyrics_type = musicOrderSong.lyrics_type;
                MusicCompanyConfig.bookers = musicOrderSong.bookers;
                MusicCompanyConfig.large_chorus_type = musicOrderSong.large_chorus_type;
                MusicCompanyConfig.large_chorus_allow_ids = musicOrderSong.large_chorus_allow_ids;
                MusicCompanyConfig.large_chorus_users = musicOrderSong.large_chorus_users;
            }
            // This block runs after the prepared_song block, so when both songs are present the
            // current song wins. isPrepare ends false, isSing ends true, and every shared field is
            // overwritten. Only this block sets currentSong and roomType.
            if (model.current_song != null) {
                MusicCompanyConfig.isPrepare = false;
                MusicCompanyConfig.isSing = true;
                MusicCompanyConfig.startTime = model.current_song.getStart_time();
                MusicCompanyConfig.timeLength = Long.parseLong(model.current_song.getTimelength());
                MusicOrderSong musicOrderSong = TransferClassHelper.MusicPrepareSong2MusicOrderSong(model.current_song);
                MusicCompanyConfig.currentSong = musicOrderSong;

                MusicCompanyConfig.orderId = musicOrderSong.orderId;
                MusicCompanyConfig.musicId = musicOrderSong.id;
                MusicCompanyConfig.albumUrl = musicOrderSong.headImg;
                MusicCompanyConfig.lyricUrl = musicOrderSong.lyricUrl;
                MusicCompanyConfig.playUrl = musicOrderSong.playUrl;
                MusicCompanyConfig.roomID = model.current_song.getRoom_id();
                MusicCompanyConfig.songName = musicOrderSong.songName;
                MusicCompanyConfig.orderName = musicOrderSong.order;
                MusicCompanyConfig.orderImg = musicOrderSong.orderImg;
                MusicCompanyConfig.roomType = model.current_song.getQuality();
                MusicCompanyConfig.book_type = musicOrderSong.book_type;
                MusicCompanyConfig.lyrics_type = musicOrderSong.lyrics_type;
                MusicCompanyConfig.bookers = musicOrderSong.bookers;
                MusicCompanyConfig.singId = musicOrderSong.singId;
                MusicCompanyConfig.large_chorus_type = musicOrderSong.large_chorus_type;
                MusicCompanyConfig.large_chorus_allow_ids = musicOrderSong.large_chorus_allow_ids;
                MusicCompanyConfig.large_chorus_users = musicOrderSong.large_chorus_users;
            }
            if (model.authorized_user != null) {
                // An empty user_id skips all singer assignment. authorizedID, singerId and the
                // users' sing flags keep their earlier values.
                if (!TextUtils.isEmpty(model.authorized_user.user_id)) {

                    MusicCompanyConfig.authorizedID = model.authorized_user.user_id;
                    // singerId is filled only while a song is actually playing. With just a
                    // prepared song it becomes the empty string, though authorizedID is still
                    // stored.
                    String authorizedID = model.current_song != null ? model.authorized_user.user_id : "";
                    MusicCompanyConfig.singerId = authorizedID;
                    // book_type was set by whichever song block ran last above. When neither song
                    // is present, it keeps the value it held before this call.
                    if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus")) {
                        PersonalData personalData = PersonalDataHelper.getPersonalData();
                        personalData.setCanSing(false);
                        personalData.setSing(false);
                        if (MusicCompanyConfig.bookers != null) {
                            // Every online user is cleared first so flags from an earlier state do
                            // not linger. Only bookers found in this list are flagged again, and
                            // isChorus stays false in this mode.
                            List<EnterRoomResult.EnterRoomUserItem> items = getOnLineUsers();
                            for (EnterRoomResult.EnterRoomUserItem userItem : items) {
                                userItem.canSing = false;
                                userItem.isSing = false;
                                userItem.isChorus = false;
                            }
                            // Bookers who are not in the online list get no flags. Among those who
                            // are, only the one matching the authorized user gets canSing. All of
                            // them get isSing while a song is current.
                            for (int k = 0; k < MusicCompanyConfig.bookers.size(); k++) {
                                for (EnterRoomResult.EnterRoomUserItem userItem : items) {
                                    if (TextUtils.equals(MusicCompanyConfig.bookers.get(k).getUser_id(), userItem.id)) {
                                        if (TextUtils.equals(userItem.id, model.authorized_user.user_id)) {
                                            userItem.canSing = true;
                                        }
                                        if (model.current_song != null) {
                                            userItem.isSing = true;
                                        } else {
                                            userItem.isSing = false;
                                        }
                                    }
                                }

                                // The local user's flags are set from the bookers list itself, so
                                // they apply even when the local user is missing from
                                // getOnLineUsers.
                                if (PositionHelper.isSelf(MusicCompanyConfig.bookers.get(k).getUser_id())) {
                                    if (TextUtils.equals(MusicCompanyConfig.bookers.get(k).getUser_id(), model.authorized_user.user_id)) {
                                        personalData.setCanSing(true);
                                    }
                                    personalData.setSing(model.current_song != null);
                                }
                            }
                        }
                    } else if (TextUtils.equals(MusicCompanyConfig.book_type, "large_chorus")) {
                        PersonalData personalData = PersonalDataHelper.getPersonalData();
                        personalData.setCanSing(false);
                        personalData.setSing(false);
                        // In large chorus mode the local user is marked able to sing only when
                        // they are the authorized user. Listed chorus members get flags only in
                        // the online user list.
                        if (PositionHelper.isSelf(model.authorized_user.user_id)) {
                            personalData.setCanSing(true);
                            personalData.setSing(model.current_song != null);
                        }
                        List<EnterRoomResult.EnterRoomUserItem> items = getOnLineUsers();
                        for (EnterRoomResult.EnterRoomUserItem user : items) {
                            user.canSing = false;
                            user.isChorus = false;
                            if (TextUtils.equals(user.id, model.authorized_user.user_id)) {
                                user.canSing = true;
                                user.isSing = model.current_song != null;
                            }
                        }
                        if (MusicCompanyConfig.large_chorus_users != null) {
                            for (int k = 0; k < MusicCompanyConfig.large_chorus_users.size(); k++) {
                                for (EnterRoomResult.EnterRoomUserItem userItem : items) {
                                    if (TextUtils.equals(MusicCompanyConfig.large_chorus_users.get(k).getUser_id(), userItem.id)) {
                                        if (TextUtils.equals(userItem.id, model.authorized_user.user_id)) {
                                            userItem.canSing = true;
                                        }
                                        // isChorus is raised only while a song is current. With
                                        // just a prepared song it stays false from the reset
                                        // above.
                                        if (model.current_song != null) {
                                            userItem.isSing = true;
                                            userItem.isChorus = true;
                                        } else {
                                            userItem.isSing = false;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Solo mode: exactly the authorized user gets canSing, and every other
                        // online user is cleared.
                        List<EnterRoomResult.EnterRoomUserItem> items = getOnLineUsers();
                        for (EnterRoomResult.EnterRoomUserItem userItem : items) {
                            if (TextUtils.equals(model.authorized_user.user_id, userItem.id)) {
                                userItem.canSing = true;
                                if (model.current_song != null) {
                                    userItem.isSing = true;
                                } else {
                                    userItem.isSing = false;
                                }
                            } else {
                                userItem.canSing = false;
                                userItem.isSing = false;
                            }
                        }
                        PersonalData personalData = PersonalDataHelper.getPersonalData();
                        if (personalData != null) {
                            if (PositionHelper.isSelf(model.authorized_user.user_id)) {
                                personalData.setCanSing(true);
                                personalData.setSing(model.current_song != null);
                                // The song is refreshed only when the local user is the authorized
                                // solo singer.
                                MusicCompanyManager.getInstance().updateSong(model.authorized_user.user_id);
                            } else {
                                personalData.setCanSing(false);
                                personalData.setSing(false);
                            }
                        }
                    }
                }
            }
            // Posted after all sing flags are applied, so receivers see the final state. It is
            // also posted when there is no authorized user, but never when model is null.
            EventBus.getDefault().post(new ViewEvent.RestoreMicrophone());
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * A context is created only when there is a song to play. A null model resets an existing
     * context but never creates one.
     */
    private void initMusicPlayInfo(ServerActionStartSong model) {
        if (model != null) {
            if (musicPlayContext == null) {
                musicPlayContext = new AnonyFMPatchContext();
            }
            musicPlayContext.init(model);
        } else {
            if (musicPlayContext != null) {
                musicPlayContext.init(null);
            }
        }
    }

}
