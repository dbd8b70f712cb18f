/*
 * Drives the voice-room screen. It turns room socket messages, bus events and image-picker
 * callbacks into updates on the seat widgets, the chat list and the dialogs. Seats are RoomChair
 * objects kept in voiceChairs under indexes 0 to 16, and index 0 is treated as the room master's
 * chair. Chat rows live in the VoiceRoomDataSourceManager singleton under a message key, and most
 * handlers only ask the MessageAdapter to refresh that key. The constructor wires everything
 * through init(), then sets up the image picker and registers as a room message observer.
 * destroy() undoes those registrations and nulls the adapter, message list and chairs, so it must
 * be the last call.
 */
package cybemex.project.voice.component;

import cybemex.project.common.PersonalDataHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.sytarex.support.JsonParser;

import com.R;
import com.garteria.PLog;
import com.garteria.RxBus;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.EffectDisplay;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.PlayerEffectEvents;
import cybemex.project.common.effect.emotion.EmotionEvents;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.VoiceRoomContextCompat;
import cybemex.project.common.event.DebugEvent;
import cybemex.project.common.event.RoomBroadCastEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.LockResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.ServerMessageEventOver;
import cybemex.project.common.model.ServerResponseEventOver;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionShowGameEmotion;
import cybemex.project.common.notification.PropagandaActivity;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.tool.WrapImagePicker;
import cybemex.project.common.utils.LeanCloudChatHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.game.component.GameMember;
import cybemex.project.game.model.WereWolfGiftRebate;
import cybemex.project.voice.activity.RedpacketActivity;
import cybemex.project.voice.adapter.MessageAdapter;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.RedpacketDialog;
import cybemex.project.voice.dialog.VoiceClickMsgDialog;
import cybemex.project.voice.dialog.VoiceFreeStyleDialog;
import cybemex.project.voice.dialog.VoiceFriendDialog;
import cybemex.project.voice.dialog.VoiceSystemDialog;
import cybemex.project.voice.dialog.VoiceVictoryOrFailureDialog;
import cybemex.project.voice.element.RoomChair;
import cybemex.project.voice.element.VoiceChair;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceAddFriendBean;
import cybemex.project.voice.model.VoiceRedPacketGrabBean;
import cybemex.project.voice.model.VoiceRedPacketResult;
import cybemex.project.voice.model.VoiceSAFBean;
import cybemex.project.voice.model.VoiceSimpleUserBean;
import cybemex.project.voice.model.VoiceSpyBeforeVote;
import cybemex.project.voice.model.VoiceSpyGameDeathInfo;
import cybemex.project.voice.model.VoiceSpyGameOverBean;
import cybemex.project.voice.model.VoiceSpySpeech;
import cybemex.project.voice.model.VoiceSpyVoteResult;
import cybemex.project.voice.musiccompany.MusicUploadHelper;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.event.MusicEvent;
import cybemex.project.voice.privateroom.PrivateRoomTools;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.utils.TransferClassHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import cybemex.share.CommonShareUtils;

/**
 * Acts both as the socket message handler for the room (through the inherited handle* methods) and
 * as the observer that is told when messages are added to the room data store.
 */
public class VoiceMainView extends AbstractSocketMessageHandler implements VoiceRoomContextCompat.RoomMessageObserver, VoiceMainViewComponent {

    private static final String TAG = "VoiceMainView";

    /**
     * Used as the dialog and toast context; image picking and activity results only run when it is
     * also an Activity.
     */
    private Context mContext;

    /**
     * Root view that is captured into a bitmap for sharing when an undercover game ends.
     */
    private View mParentView;

    /**
     * Last known title type, set by saveTitle and by handleUpdateTitle; the value "undercover"
     * switches the seats into the spy-game presentation.
     */
    private String type;
    private VoiceMainViewUI voiceMainViewUI;

    /**
     * Seat index to seat widget, filled by initChairs for indexes 0 to 16; an index whose layout
     * id could not be resolved has no entry, so get returns null for it.
     */
    private SparseArray<RoomChair> voiceChairs = new SparseArray<>();
    private MessageAdapter adapter;
    /**
     * Backing list handed to the adapter in initData; destroy clears it and sets it to null.
     */
    private List<SystemMessageItem> messageList;
    /**
     * The three dialog fields are kept only so destroyDialog can dismiss any that are still
     * showing.
     */
    private VoiceSystemDialog msgDialog;
    private VoiceFreeStyleDialog freeStyleDialog;
    private RedpacketDialog redpacketDialog;

    /**
     * These three flags only suppress the adapter refresh in handleJoin, handleChat and sendGift;
     * the messages themselves are still stored by the data manager.
     */
    private boolean mIsChatMessageHidden;
    private boolean mIsJoinMessageHidden;
    private boolean mIsGiftMessageHidden;

    /**
     * Created after init() runs, which is why the send-image click handler checks it for null.
     */
    private WrapImagePicker mWrapImagePicker;
    /**
     * Key of the most recent pick. Upload callbacks look up the placeholder of their own path
     * through mUploadKeys, and use this key only when the path is not found there.
     */
    private Long mSelectImageKey;
    /**
     * Maps a picked local path to the message key of its upload placeholder. Entries are added in
     * onPicked and removed on upload success or error; picking the same path twice overwrites the
     * earlier key.
     */
    private final Map<String, Long> mUploadKeys = new HashMap<>();


    /**
     * Order matters: init() builds the chairs, listeners and adapter first, then the picker is
     * configured and bound, and the observer registration comes last so onAdd never runs before
     * the adapter exists.
     */
    public VoiceMainView(Context context, ViewGroup viewGroup, View view) {
        mContext = context;
        mParentView = view;
        voiceMainViewUI = new VoiceMainViewUI(context, viewGroup);
        init();
        mWrapImagePicker = new WrapImagePicker();
        // The pick size comes from PrivateRoomTools and is applied before any pick can start.
        mWrapImagePicker.initImageConfig(PrivateRoomTools.Companion.getPickImageWidth(), PrivateRoomTools.Companion.getPickImageHeight());
        mWrapImagePicker.bindCallBack(new WrapImagePicker.PickCallBack() {
            @Override
            public void onPicked(String path) {
                // All picker callbacks hop onto safeHandler before touching the message store or
                // the adapter, so list changes happen on one thread.
                safeHandler.postSafely(() -> {
                    PLog.log(TAG, "onPicked " + path);
                    SystemMessageItem systemMessageItem = new SystemMessageItem();
                    EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance().findUserById(GlobalUserState.getGlobalState().getUserId());
                    // When the local user is not found in the room data, no placeholder is created
                    // and the upload is not started, so the pick is silently dropped.
                    if (item != null) {
                        systemMessageItem.setType(7);
                        systemMessageItem.setName(item.name);
                        systemMessageItem.setUser(item);
                        // The placeholder shows the local file path with uploading set and
                        // progress at 0 until the upload callbacks update it.
                        ServerActionChat.ServerActionChatImage chatImage = new ServerActionChat.ServerActionChatImage();
                        chatImage.url = path;
                        chatImage.client_is_uploading = true;
                        chatImage.client_upload_progress = 0;
                        systemMessageItem.image = chatImage;
                        // The current millisecond becomes the placeholder's key; the same key is
                        // stored in the data manager, in mUploadKeys and as the fallback in
                        // mSelectImageKey.
                        mSelectImageKey = System.currentTimeMillis();
                        mUploadKeys.put(path, mSelectImageKey);
                        VoiceRoomDataSourceManager.getInstance().addMessage(mSelectImageKey, systemMessageItem);
                        adapter.addMessage(systemMessageItem);
                        // The upload starts only after the placeholder is stored, so every later
                        // callback for this path can find its key.
                        mWrapImagePicker.startUpLoad(VoiceRoomConfig.getRoomId(), path, safeHandler);
                    }
                });
            }

            @Override
            public void onUploadStart(String path) {
                safeHandler.postSafely(() -> {
                    PLog.log(TAG, "onUploadStart " + path);
                    // Resolves the placeholder for this path, falling back to the latest pick's
                    // key when the path is not mapped.
                    Long key = keyForPath(path);
                    SystemMessageItem item = VoiceRoomDataSourceManager.getInstance().getMessage(key);
                    // Progress resets to 0 when an upload starts or restarts; nothing happens if
                    // the placeholder was already removed.
                    if (item != null && item.image != null) {
                        item.image.client_upload_progress = 0;
                        item.image.client_is_uploading = true;
                        adapter.refreshMessageListOnlyMessage(key);
                    }
                });
            }

            @Override
            public void onUploadProgress(String path, double percent) {
                safeHandler.postSafely(() -> {
                    PLog.log(TAG, "onUploadProgress " + path);
                    Long key = keyForPath(path);
                    SystemMessageItem item = VoiceRoomDataSourceManager.getInstance().getMessage(key);
                    if (item != null && item.image != null) {
                        // Progress is redrawn only when the percent falls on a multiple of 5 after
                        // truncation, to limit list refreshes. Example: percent 0.37 gives 37 % 5
                        // = 2, so it is skipped; 0.403 gives 40.3 % 5 = 0.3, cast to 0, so the row
                        // shows 40.
                        if ((int) (percent * 100 % 5) == 0) {
                            item.image.client_upload_progress = (int) (percent * 100);
                            item.image.client_is_uploading = true;
                            adapter.refreshMessageListOnlyMessage(key);
                        }
                    }

                });
            }

            @Override
            public void onUploadSuccess(String path, String url, String thumbUrl) {
                safeHandler.postSafely(() -> {
                    PLog.log(TAG, "onUploadSuccess " + path);
                    // The key is looked up before the path mapping is removed; reversing these two
                    // lines would make the lookup fall back to mSelectImageKey.
                    Long key = keyForPath(path);
                    mUploadKeys.remove(path);
                    SystemMessageItem item = VoiceRoomDataSourceManager.getInstance().getMessage(key);
                    if (item != null && item.image != null) {
                        item.image.client_upload_progress = 100;
                        item.image.client_is_uploading = false;
                        adapter.refreshMessageListOnlyMessage(key);
                    }
                    // The image chat message is sent with the remote and thumbnail URLs even if
                    // the placeholder row no longer exists.
                    RoomSocketEngineHelper.sendImageChatMessage(url, thumbUrl, 0L);
                });
            }

            @Override
            public void onUploadError(String path, Exception e) {
                safeHandler.postSafely(() -> {
                    PLog.log(TAG, "onUploadError " + path);
                    // As on success, the key is read before the mapping is dropped.
                    Long key = keyForPath(path);
                    mUploadKeys.remove(path);
                    SystemMessageItem item = VoiceRoomDataSourceManager.getInstance().getMessage(key);
                    if (item != null && item.image != null) {
                        item.image.client_upload_progress = 0;
                        item.image.client_is_uploading = false;
                        // A failed upload removes the placeholder from both the data store and the
                        // adapter rather than leaving a failed row.
                        VoiceRoomDataSourceManager.getInstance().removeMessage(key);
                        adapter.removeMessage(item);
                    }
                });
            }
        });
        // After this call the data manager reports new messages through onAdd; destroy removes the
        // registration again.
        VoiceRoomDataSourceManager.getInstance().addRoomMessageObserver(this);
    }

    @Override
    public void onAdd(SystemMessageItem systemMessageItem) {
        if (adapter != null) {
            adapter.refreshMessageList(systemMessageItem.getMsgKey());
        }

    }

    @Override
    public void onRemove(SystemMessageItem systemMessageItem) {

    }

    /**
     * Shows the broadcast button while the local user's broadcast count is above 0 and hides it at
     * 0 or below. Any exception, such as the local user or its VIP info being absent, is logged
     * and leaves the button as it was.
     */
    private void refreshBroadCast() {
        try {
            if (VoiceRoomDataSourceManager.getInstance().findUserById(GlobalUserState.getGlobalState().getUserId()).vipInfo.broadcast_count > 0) {
                // The bus handlers are called directly here with a null event, which they do not
                // read.
                onBroadCastBtnShow(null);
            } else {
                onBroadCastBtnDismiss(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: if "a.jpg" was mapped to 100 and a later pick set mSelectImageKey to 200, "a.jpg"
     * still resolves to 100, while an unmapped path resolves to 200.
     */
    private Long keyForPath(String path) {
        Long key = mUploadKeys.get(path);
        return key != null ? key : mSelectImageKey;
    }

    /**
     * Chairs are created first, then the listeners and the adapter, and the pre-handler is
     * registered last so socket pre-handling can only reach fully built chairs.
     */
    private void init() {
        initChairs();
        initUIEvent();
        initData();
        // The pre-handler is registered here and unregistered at the start of destroy.
        VoiceServerMessageHandler.getInstance().registerPreHandler(preHandler);
    }

    /**
     * Resolves the layout ids voice_member0 to voice_member16 from R.id by reflection and wraps
     * each seat view in a VoiceChair with its index. A missing field is logged and skipped, so
     * that index stays empty in voiceChairs.
     */
    private void initChairs() {
        for (int i = 0; i <= 16; i++) {
            try {
                int id = R.id.class.getField("voice_member" + i).getInt(null);
                PLog.debug(TAG, "" + id);
                ViewGroup viewGroup = voiceMainViewUI.findChairUIById(id);
                RoomChair roomChair = new VoiceChair(viewGroup, i);
                voiceChairs.put(i, roomChair);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    private void initUIEvent() {
        // The title is trimmed and must be at least 4 characters. Example: " ab c " trims to "ab
        // c" (length 4) and is saved, while "abc" shows the length toast and keeps the editor
        // open.
        voiceMainViewUI.setOnSaveTitleClickedListener((v) -> {
            String title = ((EditText) v).getText().toString().trim();
            if (!TextUtils.isEmpty(title) && (title.length() >= 4)) {
                // The title is saved with the current type field, so a title edit keeps whatever
                // type was last set.
                saveTitle(title, type);
                hideChangeTitleUI();
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_tip_title_length));
            }
        });
        // For an in-room friend request, the target's seat position is read from room data and
        // sent along with the user id.
        RxBus.build(this, ViewEvent.RequestAddFriendEvent.class).action((data) -> {
            int position = findUserById(data.getToUserId()).position;
            RoomSocketEngineHelper.sendRequestFriendInGame(data.getToUserId(), position);
        }).register();
        RxBus.build(this, VoiceEvent.Resume.class).action((data) -> {
            voiceMainViewUI.onResume();
        }).register();
        // Picking needs an Activity to launch from, so a non-Activity context ignores the tap.
        voiceMainViewUI.setSendImageViewOnClickListener((v) -> {
            if (mContext instanceof Activity && mWrapImagePicker != null) {
                mWrapImagePicker.startPick((Activity) mContext);
            }
        });
        // Opens the broadcast screen with the local user's remaining broadcast count; a lookup
        // failure is logged and nothing opens.
        voiceMainViewUI.setBroadCastOnClickListener((v) -> {
            try {
                EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance().findUserById(GlobalUserState.getGlobalState().getUserId());
                PropagandaActivity.Companion.launch(mContext, item.vipInfo.broadcast_count);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });
        RxBus.build(this, DebugEvent.DeveloperShowDebugEvent.class).action((data) -> {
            voiceMainViewUI.refreshDebugUI(true);
        }).register();
        // Jumps the list to the newest message and hides the jump button; with no adapter the tap
        // is ignored.
        voiceMainViewUI.setToBottom((v) -> {
            if (adapter != null) {
                adapter.toBottom();
                voiceMainViewUI.hideToBottom();
            }

        });
        // The adapter reports whether the list is at the bottom, and the jump button is shown only
        // while it is not.
        RxBus.build(this, VoiceEvent.ToBottomChanged.class).action((data) -> {
            if (data.isAtBottom) {
                voiceMainViewUI.hideToBottom();
            } else {
                voiceMainViewUI.showToBottom();
            }
        }).register();
        // Makes the @Subscribe methods below live; destroy unregisters this object from the same
        // bus.
        EventBus.getDefault().register(this);
    }


    /**
     * Also called directly from refreshBroadCast with a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadCastBtnShow(RoomBroadCastEvent.Show event) {
        voiceMainViewUI.getBroadcastBtn().setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadCastBtnDismiss(RoomBroadCastEvent.Dismiss event) {
        voiceMainViewUI.getBroadcastBtn().setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadCastBtnDecCount(RoomBroadCastEvent.DecCount event) {
        try {
            VoiceRoomDataSourceManager.getInstance().findUserById(GlobalUserState.getGlobalState().getUserId()).vipInfo.broadcast_count--;
            refreshBroadCast();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadCastUpdateCount(RoomBroadCastEvent.Update event) {
        try {
            VoiceRoomDataSourceManager.getInstance().findUserById(GlobalUserState.getGlobalState().getUserId()).vipInfo.broadcast_count = event.getValue();
            refreshBroadCast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadEvent(MusicEvent.UploadEvent event) {
        PLog.debug(TAG, "onUpLoadEvent: " + event);
        voiceMainViewUI.retry(false);
        if (event != null) {
            if (event.isSuccess()) {
                voiceMainViewUI.updateState(MessageUtils.getString(R.string.str_music_upload_success));
                voiceMainViewUI.refreshUploadUI(MusicUploadHelper.getInstance().hasUpload());
                // A success with code -2 also posts a system note into the chat. It uses a fixed
                // key, so repeated events reuse the same stored message slot.
                if (event.code == -2) {
                    VoiceRoomDataSourceManager.getInstance().addMessage(10000002L, SystemMessageItem.createSystemMessage(-1, MessageUtils.getString(R.string.str_music_has_public_to_self)));
                    if (adapter != null) {
                        adapter.refreshMessageList(10000002L);
                    }
                }
            } else if (event.isFailure()) {
                voiceMainViewUI.retry(true);
                voiceMainViewUI.updateState(MessageUtils.getString(R.string.str_music_upload_failure));
            } else if (event.isProgress()) {
                voiceMainViewUI.updateProgress(event.task.getProgress());
            } else if (event.isStart()) {
                voiceMainViewUI.refreshUploadUI(true);
            } else if (event.isSavedToLocal()) {
                // Saved-to-local uses its own fixed key, separate from the success note.
                VoiceRoomDataSourceManager.getInstance().addMessage(10000001L, SystemMessageItem.createSystemMessage(-1, MessageUtils.getString(R.string.str_music_has_save_to_local)));
                if (adapter != null) {
                    adapter.refreshMessageList(10000001L);
                }
            }
        }
    }

    /**
     * Creates the message list and adapter, so every adapter use in the handlers depends on this
     * having run.
     */
    private void initData() {
        messageList = new ArrayList<>();
        adapter = new MessageAdapter(mContext, voiceMainViewUI.getListMsg(), messageList);
        // When the local user is master, tapping another user's name opens the message dialog, and
        // tapping their own name posts NameClick. For anyone else, every name tap posts NameClick.
        // If the user has already left the room, a toast is shown instead.
        adapter.setOnNameClickListener(userId -> {
            EnterRoomResult.EnterRoomUserItem item = findUserById(userId);
            if (PositionHelper.isMaster()) {
                if (!PositionHelper.isSelf(userId)) {
                    if (item != null) {
                        new VoiceClickMsgDialog(mContext, item).show();
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
                    }
                }
                if (PositionHelper.isSelf(userId)) {
                    if (item != null) {
                        EventBus.getDefault().post(new VoiceEvent.NameClick(item.id, item.position));
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
                    }
                }
            }
            if (!PositionHelper.isMaster()) {
                if (item != null) {
                    EventBus.getDefault().post(new VoiceEvent.NameClick(item.id, item.position));
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
                }
            }
        });
        voiceMainViewUI.getListMsg().setAdapter(adapter);

        // A second red-packet dialog is not created while one is showing, and a new one is only
        // created when redpacketEnabled allows it.
        voiceMainViewUI.getBtnRedPacket().setOnClickListener(v -> {
            if (redpacketDialog == null || !redpacketDialog.isShowing()) {
                if (!redpacketEnabled()) {
                    return;
                }
                redpacketDialog = new RedpacketDialog(mContext);
                redpacketDialog.show();
            }
        });
        // The room subject is drawn once here, and again on display, config updates, title changes
        // and restores.
        updateSubject();
    }

    /**
     * Setting 0 allows red packets for everyone and setting 2 blocks them with a toast. Any other
     * value requires the local user to be seated. Example: setting 1 while not on a seat shows the
     * up-seat toast and returns false.
     */
    private boolean redpacketEnabled() {
        if (VoiceRoomConfig.redpacketSetting == 0) {
            return true;
        }
        if (VoiceRoomConfig.redpacketSetting == 2) {
            ToastToolKit.showRes(R.string.str_voice_red_packet_close_comment);
            return false;
        }
        if (!PositionHelper.isUpSeat()) {
            ToastToolKit.showRes(R.string.str_voice_red_packet_upseat_comment);
            return false;
        }
        return true;
    }

    /*默认显示方法*/
    @Override
    public void displayData() {
        //处理锁座位
        List<Integer> lockedSeatList = VoiceRoomDataSourceManager.getInstance().getLockedSeatList();
        // Re-applies the stored state to the chairs, for example when the view is shown again.
        // Only seat indexes accepted by PositionHelper.isUpSeat are locked or seated.
        if (lockedSeatList != null) {
            for (int i : lockedSeatList) {
                if (PositionHelper.isUpSeat(i)) {
                    RoomChair roomChair = voiceChairs.get(i);
                    roomChair.lockSeat();
                }
            }
        }
        //处理上座位的用户
        List<EnterRoomResult.EnterRoomUserItem> onLineUserList = VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
        if (onLineUserList != null) {
            for (EnterRoomResult.EnterRoomUserItem onLineUser : onLineUserList) {
                if (PositionHelper.isUpSeat(onLineUser.position)) {
                    RoomChair roomChair = voiceChairs.get(onLineUser.position);
                    roomChair.upSeat(onLineUser);
                }
            }
        }
        //初始化点赞数
        initLikeCount(VoiceRoomDataSourceManager.getInstance().getLikeCount());
        // After the seats, it refreshes the red-packet button, subject, broadcast button and
        // music-upload area from current config and data.
        updateReadPacketVisibility();
        updateSubject();
        refreshBroadCast();
        voiceMainViewUI.refreshUploadUI(MusicUploadHelper.getInstance().hasUpload());

    }

    @Override
    public void initLikeCount(int likeCount) {
        voiceMainViewUI.initLikeCount(likeCount);
    }

    @Override
    public void initMembers(EnterRoomResult.EnterRoomMessage messasge) {
        for (int locked : messasge.locked_positions) {
            if (locked <= VoiceRoomConfig.getMaxChairNumber()) {
                voiceChairs.get(locked).lockSeat();
            }
        }
        for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> item : messasge.users.entrySet()) {
            EnterRoomResult.EnterRoomUserItem value = item.getValue();
            if (value != null) {
                if (value.position <= VoiceRoomConfig.getMaxChairNumber()) {
                    RoomChair roomChair = voiceChairs.get(value.position);
                    if (roomChair != null) {
                        roomChair.upSeat(value);
                    }
                }
            }
        }
        voiceMainViewUI.showMasterUI();
    }

    @Override
    public void showChangeTitleUI(String title, String hint) {
        voiceMainViewUI.showChangeTitleUI(title, hint);
    }

    @Override
    public void hideChangeTitleUI() {
        voiceMainViewUI.hideChangeTitleUI();
    }

    @Override
    public void updateMasterUI() {
        voiceMainViewUI.showMasterUI();
    }

    @Override
    public void saveTitle(String title, String type) {
        this.type = type;
        if (VoiceRoomConfig.isIsKTV()) {
            MusicSocketHelper.INSTANCE.sendStopSing();
        }
        RoomSocketEngineHelper.sendUpdateTitle(title, type);
    }

    @Override
    public void updateSocketState(boolean flag) {
        if (flag)
            adapter.refreshMessageList(100011L);
        else
            adapter.refreshMessageList(100012L);
    }

    @Override
    public void setOnChangeTitleClickedListener(View.OnClickListener listener) {
        voiceMainViewUI.setOnChangeTitleClickedListener(listener);
    }

    @Override
    public List<EnterRoomResult.EnterRoomUserItem> getOnLineMembers() {
        return VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
    }

    @Override
    public void updateRedpacketNewStatus(boolean isShow) {
        if (isShow) {
            voiceMainViewUI.showRedPacketNew();
        } else {
            voiceMainViewUI.hideRedPacketNew();
        }
    }

    @Override
    public void destroy() {
        VoiceServerMessageHandler.getInstance().unRegisterPreHandler(preHandler);
        VoiceRoomDataSourceManager.getInstance().removeRoomMessageObserver(this);
        RxBus.unregister(this);
        EventBus.getDefault().unregister(this);
        voiceMainViewUI.destroy();
        messageList.clear();
        messageList = null;
        adapter.destroy();
        adapter = null;
        destroyChairs();
        destroyDialog();

        // Any running upload is cancelled before the picker itself is destroyed.
        mWrapImagePicker.cancelUpload();
        mWrapImagePicker.destroy();
    }

    @Override
    public void hideChatMessage(boolean isHide) {
        mIsChatMessageHidden = isHide;
    }

    @Override
    public void hideJoinMessage(boolean isHide) {
        mIsJoinMessageHidden = isHide;
    }

    @Override
    public void hideGiftMessage(boolean isHide) {
        mIsGiftMessageHidden = isHide;
    }

    /**
     * Walks the same fixed range 0 to 16 that initChairs filled, destroying each chair that
     * exists, then drops the array.
     */
    private void destroyChairs() {
        for (int i = 0; i <= 16; i++) {
            RoomChair roomChair = voiceChairs.get(i);
            if (roomChair != null) {
                roomChair.destroy();
            }
        }
        voiceChairs.clear();
        voiceChairs = null;
    }

    /**
     * Dismisses only the dialogs that are currently showing; dialogs shown without being stored in
     * a field are not reached here.
     */
    private void destroyDialog() {
        if (msgDialog != null && msgDialog.isShowing()) {
            msgDialog.dismiss();
        }
        if (freeStyleDialog != null && freeStyleDialog.isShowing()) {
            freeStyleDialog.dismiss();
        }
        if (redpacketDialog != null && redpacketDialog.isShowing()) {
            redpacketDialog.dismiss();
        }
    }


    /*处理Response事件*/
    @Override
    public void handleServerResponseEvent(ServerResponseEventOver event) {
        // Passes the response to the inherited response dispatch, which is where the handle*
        // methods below get their calls from.
        handleResponseEvent(event);
    }

    @Override
    public void handleServerEvent(ServerMessageEventOver event) {
        PLog.debug(TAG, "event:" + event);
        handleMessageEvent(event);
    }

    /*新用户加入*/
    @Override
    public void handleJoin(VoiceMessageBean voiceMessageBean) {
        // The join payload is parsed and converted into a room user item. The join row is
        // refreshed unless join messages are hidden, and the user is seated when their position is
        // within the chair count.
        ServerMessageEnterResult result = JsonParser.getGson().fromJson(voiceMessageBean.payload.toString(), ServerMessageEnterResult.class);
        EnterRoomResult.EnterRoomUserItem enterRoomUserItem = TransferClassHelper.EnterResult2EnterRoomUser(result);
        PLog.debug("test", "key:" + voiceMessageBean.msg_id);
        if (!mIsJoinMessageHidden) {
            adapter.refreshMessageList(voiceMessageBean.msg_id);
        }
        if (enterRoomUserItem.position <= VoiceRoomConfig.getMaxChairNumber()) {
            RoomChair roomChair = voiceChairs.get(enterRoomUserItem.position);
            roomChair.upSeat(enterRoomUserItem);
        }
        voiceMainViewUI.showMasterUI();
        // Other components listening on RxBus are told to refresh after the seat change.
        RxBus.emit(new VoiceEvent.Refresh());
    }

    /*用户信息更新*/
    @Override
    public void handleUpdateUserInfo(EnterRoomResult.EnterRoomUserItem userItem) {
        // Redraws only the chair at the user's current position; positions without a chair are
        // ignored.
        RoomChair chair = voiceChairs.get(userItem.position);
        if (chair != null) {
            chair.refresh(userItem);
        }
    }

    /*用户离开*/
    @Override
    public void handleLeave(VoiceMessageBean voiceMessageBean) {
        // Clears the leaver's chair when it is within the chair count and posts a PositionEvent
        // for that seat so effect listeners can react.
        int position = RoomSocketEngineHelper.getPositionFromJSON(voiceMessageBean.payload);
        adapter.refreshMessageList(voiceMessageBean.msg_id);
        if (position <= VoiceRoomConfig.getMaxChairNumber()) {
            RoomChair roomChair = voiceChairs.get(position);
            roomChair.downSeat(-101);
            EventBus.getDefault().post(new PlayerEffectEvents.PositionEvent(position));
        }
        RxBus.emit(new VoiceEvent.Refresh());
    }

    /*更新锁座位信息*/
    @Override
    public void handleLocked(VoiceMessageBean lockedMessage) {
        // Treats the payload as the full lock set: every chair up to the maximum is unlocked, then
        // each listed position is locked again. Example: with maximum 8 and locked [3, 5, 12],
        // chairs 0 to 8 unlock and only 3 and 5 are relocked.
        for (int i = 0; i <= VoiceRoomConfig.getMaxChairNumber(); i++) {
            voiceChairs.get(i).unLockSeat();
        }
        LockResult lockResult = JsonParser.getGson().fromJson(lockedMessage.payload.toString(), LockResult.class);
        for (int pos : lockResult.locked_positions) {
            if (pos <= VoiceRoomConfig.getMaxChairNumber()) {
                voiceChairs.get(pos).lockSeat();
            }
        }
    }

    /*系统让玩家上座位*/
    @Override
    public void handleForceSeat(VoiceMessageBean voiceMessageBean) {
        // A forced seat is drawn the same way as a voluntary one.
        handleUpSeat(voiceMessageBean);
    }

    /*玩家自己上座位*/
    @Override
    public void handleUpSeat(VoiceMessageBean voiceMessageBean) {
        // Moves a user between seats. The old seat comes from the user's stored position and is
        // cleared first; then the user is drawn on dest_position. The join row and PositionEvent
        // are only produced when the destination chair exists, and an unknown user id changes
        // nothing.
        String user_id = voiceMessageBean.payload.optString("user_id");
        EnterRoomResult.EnterRoomUserItem userItem = findUserById(user_id);
        if (userItem != null) {
            if (PositionHelper.isUpSeat(userItem.position)) {
                RoomChair tmpChair = voiceChairs.get(userItem.position);
                if (tmpChair != null) {
                    tmpChair.downSeat(-101);
                }
            }
            int position = voiceMessageBean.payload.optInt("dest_position");
            if (PositionHelper.isUpSeat(position)) {
                RoomChair chair = voiceChairs.get(position);
                if (chair != null) {
                    chair.upSeat(userItem);
                    adapter.refreshMessageList(voiceMessageBean.msg_id);
                    EventBus.getDefault().post(new PlayerEffectEvents.PositionEvent(position));
                }
            }
            voiceMainViewUI.showMasterUI();
            RxBus.emit(new VoiceEvent.Refresh());
        }
    }

    /*玩家自己下座位*/
    @Override
    public void handleDownSeat(VoiceMessageBean voiceMessageBean) {
        // Only refreshes the row and master UI; in this class the chair itself is cleared by
        // preHandler.handlePreDownSeat.
        adapter.refreshMessageList(voiceMessageBean.msg_id);
        voiceMainViewUI.showMasterUI();
        RxBus.emit(new VoiceEvent.Refresh());
    }

    /*玩家可以说话*/
    @Override
    public void handleSpeak(VoiceMessageBean voiceMessageBean) {
        // optInt yields 0 when the position key is absent, so such a message acts on the master
        // chair.
        int pos = voiceMessageBean.payload.optInt("position");
        if (pos <= VoiceRoomConfig.getMaxChairNumber()) {
            voiceChairs.get(pos).speak();
        }
    }

    /*玩家不可以说话*/
    @Override
    public void handleUnSpeak(VoiceMessageBean voiceMessageBean) {
        int pos = voiceMessageBean.payload.optInt("position");
        if (pos <= VoiceRoomConfig.getMaxChairNumber()) {
            voiceChairs.get(pos).unSpeak();
        }
    }

    /*踢出房间*/
    @Override
    public void handleKickOut(VoiceMessageBean voiceMessageBean) {
        // Like handleLeave, but the chair is cleared with a different status value, and the master
        // UI is redrawn only when the kicked position is within the chair count.
        int position = RoomSocketEngineHelper.getPositionFromJSON(voiceMessageBean.payload);
        adapter.refreshMessageList(voiceMessageBean.msg_id);
        if (position <= VoiceRoomConfig.getMaxChairNumber()) {
            RoomChair roomChair = voiceChairs.get(position);
            roomChair.downSeat(-1);
            voiceMainViewUI.showMasterUI();
            EventBus.getDefault().post(new PlayerEffectEvents.PositionEvent(position));
        }
        RxBus.emit(new VoiceEvent.Refresh());
    }

    /*转让房主*/
    @Override
    public void handleChangeRoomOwner(VoiceMessageBean voiceMessageBean) {
        // Only applied on clients where the local user is not master. The new owner is cleared
        // from their old seat and then drawn on chair 0.
        if (!PositionHelper.isMaster()) {
            int destPosition = RoomSocketEngineHelper.getPositionFromJSON(voiceMessageBean.payload);
            EnterRoomResult.EnterRoomUserItem destUserItem = findUserByPosition(destPosition);
            if (destUserItem.position <= VoiceRoomConfig.getMaxChairNumber()) {
                RoomChair destChair = voiceChairs.get(destUserItem.position);
                destChair.downSeat(-1);
            }
            adapter.refreshMessageList(voiceMessageBean.msg_id);
            RoomChair masterChair = voiceChairs.get(0);
            masterChair.upSeat(destUserItem);
            voiceMainViewUI.showMasterUI();
        }
    }

    /*处理文字聊天信息*/
    @Override
    public void handleChat(VoiceMessageBean voiceMessageBean) {
        // The sender is found by the payload position; if no user sits there, the message is
        // ignored. A payload carrying a gift object is shown as a gift through sendGift instead of
        // a chat row.
        EnterRoomResult.EnterRoomUserItem userItem = findUserByPosition(RoomSocketEngineHelper.getPositionFromJSON(voiceMessageBean.payload));
        if (userItem != null) {
            JSONObject giftInfo = voiceMessageBean.payload.optJSONObject("gift");
            if (giftInfo != null) {
                String displayType = giftInfo.optString("display_type");
                sendGift(voiceMessageBean.msg_id, giftInfo, displayType);
            } else {
                if (!mIsChatMessageHidden) {
                    adapter.refreshMessageList(voiceMessageBean.msg_id);
                }
            }
        }
    }

    /*处理系统行为*/
    @Override
    public void handleSystemMsg(VoiceMessageBean voiceMessageBean) {
        JSONObject msgInfo = voiceMessageBean.payload;
        if (msgInfo.has("type")) {
            String type = msgInfo.optString("type");
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    // Only "dialog", "text" and "toast" are acted on. Other types are ignored.
                    case "dialog":
                        String content = msgInfo.optString("content");
                        // The display time is read from the payload by the socket helper and given
                        // to the dialog.
                        int duration = RoomSocketEngineHelper.getOptDurTime(msgInfo);
                        msgDialog = new VoiceSystemDialog(mContext, content);
                        msgDialog.showDialog(duration);
                        break;
                    case "text":
                        adapter.refreshMessageList(voiceMessageBean.msg_id);
                        break;

                    case "toast":
                        String toast_content = msgInfo.optString("content");
                        ToastToolKit.showSafe(toast_content);
                        break;
                }
            }
        }
    }

    /*通知玩家断线*/
    @Override
    public void handleDisconnect(VoiceMessageBean voiceMessageBean) {
        // A disconnect only updates the status of a chair at a seated position; other positions
        // are ignored.
        int pos = voiceMessageBean.payload.optInt("position");
        if (PositionHelper.isUpSeat(pos)) {
            RoomChair roomChair = voiceChairs.get(pos);
            if (roomChair != null) {
                roomChair.updateStatus(10003);
            }
        }
    }

    /*通知玩家重连成功*/
    @Override
    public void handleConnect(VoiceMessageBean voiceMessageBean) {
        // The reconnect counterpart, restoring the chair at the same seated positions.
        int pos = voiceMessageBean.payload.optInt("position");
        if (PositionHelper.isUpSeat(pos)) {
            RoomChair roomChair = voiceChairs.get(pos);
            if (roomChair != null) {
                roomChair.reConnected();
            }
        }
    }

    @Override
    public void handleEnableAutoSing(VoiceMessageBean voiceMessageBean) {

    }

    /*处理玩家请求自由模式事件*/
    @Override
    public void handleRequestFreeMode(VoiceMessageBean voiceMessageBean) {
        // A non-message result carries server text, which is shown as a toast if present. For a
        // real request, any earlier free-mode dialog is dismissed and released first. The duration
        // is converted from ms to whole seconds, so 15500 becomes 15.
        if (voiceMessageBean.isMessage) {
            if (freeStyleDialog != null) {
                if (freeStyleDialog.isShowing()) {
                    freeStyleDialog.dismiss();
                }
                freeStyleDialog = null;
            }
            int toPosition = voiceMessageBean.payload.optInt("position");
            int delayTime = voiceMessageBean.payload.optInt("duration") / 1000;
            // Only the targeted user reacts. A master target accepts at once without a dialog;
            // anyone else gets a countdown dialog.
            if (PositionHelper.isSelfPosition(toPosition)) {
                if (PositionHelper.isMaster(toPosition)) {
                    VoiceSocketHelper.acceptFreeMode();
                } else {
                    freeStyleDialog = new VoiceFreeStyleDialog(mContext, delayTime, toPosition);
                    freeStyleDialog.show();
                }
            }
        } else {
            if (!TextUtils.isEmpty(voiceMessageBean.message)) {
                ToastToolKit.showSafe(voiceMessageBean.message);
            }
        }
    }

    /*玩家接受/拒绝端送来的自由模式消息*/
    @Override
    public void handleAcceptFreeMode(VoiceMessageBean voiceMessageBean) {
        // On acceptance the chair at the payload position enters free style. The row is refreshed
        // only when a user is found at that position.
        if (voiceMessageBean.isMessage) {
            int position = voiceMessageBean.payload.optInt("position");
            handleFreeStyle(position);
            EnterRoomResult.EnterRoomUserItem destUser = findUserByPosition(position);
            if (destUser != null) {
                adapter.refreshMessageList(voiceMessageBean.msg_id);
            }
        } else {
            if (!TextUtils.isEmpty(voiceMessageBean.message)) {
                ToastToolKit.showSafe(voiceMessageBean.message);
            }
        }
    }

    /*对自由模式的申请 选择拒绝*/
    @Override
    public void handleRejectFreeMode(VoiceMessageBean voiceMessageBean) {
        // The row is refreshed only when a user still sits at the rejected position.
        EnterRoomResult.EnterRoomUserItem destUser = findUserByPosition(voiceMessageBean.payload.optInt("position"));
        if (destUser != null) {
            adapter.refreshMessageList(voiceMessageBean.msg_id);
        }
    }

    /*房主更新请求了房间的更新*/
    @Override
    public void handleUpdateConfig(VoiceMessageBean voiceMessageBean) {
        // Chair count and locks are reapplied before the red-packet button and subject, so later
        // steps see the new layout.
        updateChairNumber();
        updateReadPacketVisibility();
        updateSubject();
        adapter.refreshMessageList(voiceMessageBean.msg_id);
    }


    @Override
    public void handlePurchasedResult(VoiceMessageBean voiceMessageBean) {
        // Only the server's text is shown; nothing else changes.
        if (!TextUtils.isEmpty(voiceMessageBean.message)) {
            ToastToolKit.showSafe(voiceMessageBean.message);
        }
    }

    @Override
    public void handleHandleOverCreatorResult(VoiceMessageBean message) {
        if (message.payload == null) {
            if (!TextUtils.isEmpty(message.message)) {
                ToastToolKit.showSafe(message.message);
            }
        } else {
            String from = message.payload.optString("from");
            String to = message.payload.optString("to");
            if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
                if (!TextUtils.isEmpty(message.message)) {
                    ToastToolKit.showSafe(message.message);
                }
            } else {
                if (!TextUtils.isEmpty(from) && PositionHelper.isSelf(from)) {
                    if (!TextUtils.isEmpty(message.message)) {
                        ToastToolKit.showSafe(message.message);
                    }
                } else if (!TextUtils.isEmpty(to) && PositionHelper.isSelf(to)) {
                    //接到房主变更确认
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_be_deed));
                }
            }
        }
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean voiceMessageBean) {
        //房间重新恢复
        RestoreResult restoreResult = JsonParser.getGson().fromJson(voiceMessageBean.payload.toString(), RestoreResult.class);
        // Rebuilds the room after a reconnect in order: chair count and locks, then a reset of all
        // chairs before relocking and reseating, then the current speaker and the dead players
        // from game_info, then likes, master UI and subject. A payload without room_info changes
        // nothing.
        if (restoreResult.room_info != null) {
            PLog.debug(TAG, "restore: " + restoreResult.room_info.toString());
            restoreConfig();
            restoreMembers(restoreResult.room_info);
            restoreSpeech(restoreResult.game_info);
            restoreDeath(restoreResult.game_info);
            voiceMainViewUI.initLikeCount(restoreResult.room_info.likeCount);
            voiceMainViewUI.showMasterUI();
            updateSubject();
        }
    }

    private void restoreConfig() {
        updateChairNumber();
        updateReadPacketVisibility();
    }


    @Override
    public void handleUpdateTitle(VoiceMessageBean voiceMessageBean) {
        // The payload type replaces the stored type. "undercover" shows ready prompts and applies
        // the current spy config status to the master chair; any other type clears all spy markers
        // from the chairs.
        type = voiceMessageBean.payload.optString("type");
        adapter.refreshMessageList(voiceMessageBean.msg_id);
        if (TextUtils.equals("undercover", type)) {
            showChairReady();
            handleSpyStopConfig();
        } else {
            clearChairSpyInfo();
        }
        voiceMainViewUI.showMasterUI();
        // When the config asks for a UI change, the KTV badge and singing state are cleared on
        // every chair.
        if (VoiceRoomConfig.needChangeUI) {
            for (int i = 0; i < voiceChairs.size(); i++) {
                RoomChair roomChair = voiceChairs.get(i);
                if (roomChair != null) {
                    roomChair.hideKTV();
                    roomChair.stopSing();
                }
            }
        }
    }

    /*处理好友申请*/
    @Override
    public void handleAddFriend(VoiceMessageBean voiceMessageBean) {
        // Uses the latest friend request held by the data manager, not the payload, and only shows
        // a dialog if that request has not been handled yet.
        VoiceAddFriendBean voiceAddFriendBean = VoiceRoomDataSourceManager.getInstance().getLatestAddFriendBean();
        if (!voiceAddFriendBean.isHandle) {
            new VoiceFriendDialog(mContext, voiceAddFriendBean.id).show();
        }
    }

    /*处理点赞*/
    @Override
    public void handleLikeRoom(VoiceMessageBean voiceMessageBean) {
        // The chair like effect plays for the sender's seat within the chair count, and the total
        // is shown from the payload count. The row is refreshed only when the userId key matches a
        // room user.
        int likeCount = voiceMessageBean.payload.optInt("count");
        int position = RoomSocketEngineHelper.getPositionFromJSON(voiceMessageBean.payload);
        if (position <= VoiceRoomConfig.getMaxChairNumber()) {
            RoomChair roomChair = voiceChairs.get(position);
            if (roomChair != null) {
                roomChair.likeRoom();
            }
        }
        voiceMainViewUI.likeRoom(likeCount);
        EnterRoomResult.EnterRoomUserItem item = findUserById(voiceMessageBean.payload.optString("userId"));
        if (item != null) {
            adapter.refreshMessageList(voiceMessageBean.msg_id);
        }
    }

    /*状态信息改变*/
    @Override
    public void handleChangeState(VoiceMessageBean voiceMessageBean) {
        // State "limit" bans the mic and "free" opens free style. An empty or missing state lifts
        // both. Any other value leaves the chair unchanged and refreshes nothing.
        String state = voiceMessageBean.payload.optString("state");
        int position = RoomSocketEngineHelper.getPositionFromJSON(voiceMessageBean.payload);
        PLog.debug(TAG, "uerState: " + findUserByPosition(position).state);
        if (TextUtils.equals("limit", state)) {
            handleBanMic(position);
            adapter.refreshMessageList(voiceMessageBean.msg_id);
        } else if (TextUtils.equals("free", state)) {
            handleFreeStyle(position);
            adapter.refreshMessageList(voiceMessageBean.msg_id);
        } else if (TextUtils.equals("", state) || TextUtils.isEmpty(state)) {
            handleUnBanMic(position);
            handleUnFreeStyle(position);
            adapter.refreshMessageList(voiceMessageBean.msg_id);
        }
    }

    /**
     * The four helpers below apply one chair action at a position, ignoring positions above the
     * chair count and chairs that do not exist.
     */
    private void handleBanMic(int position) {
        if (position <= VoiceRoomConfig.getMaxChairNumber()) {
            RoomChair roomChair = voiceChairs.get(position);
            if (roomChair != null) {
                roomChair.banMic();
            }
        }
    }

    private void handleUnBanMic(int position) {
        if (position <= VoiceRoomConfig.getMaxChairNumber()) {
            RoomChair roomChair = voiceChairs.get(position);
            if (roomChair != null) {
                roomChair.openMic();
            }
        }
    }

    private void handleFreeStyle(int position) {
        if (position <= VoiceRoomConfig.getMaxChairNumber()) {
            RoomChair roomChair = voiceChairs.get(position);
            if (roomChair != null) {
                roomChair.openFreeStyle();
            }
        }
    }

    private void handleUnFreeStyle(int position) {
        if (position <= VoiceRoomConfig.getMaxChairNumber()) {
            RoomChair roomChair = voiceChairs.get(position);
            if (roomChair != null) {
                roomChair.closeFreeStyle();
            }
        }
    }

    /*处理表情*/
    @Override
    public void handleEmotion(VoiceMessageBean voiceMessageBean) {
        // Shows the emotion over the sender's chair head for 2000 ms, using the chair's on-screen
        // head position and size.
        String type = voiceMessageBean.payload.optString("type");
        String content = voiceMessageBean.payload.optString("url");
        int position = RoomSocketEngineHelper.getPositionFromJSON(voiceMessageBean.payload);
        if (position <= VoiceRoomConfig.getMaxChairNumber()) {
            RoomChair roomChair = voiceChairs.get(position);
            if (roomChair != null) {
                EffectDisplay.showEmotion(position, roomChair.getEmotionHeadPositionOnScreen(), roomChair.getEmotionHeadWidth(), roomChair.getEmotionHeadHeight(), type, content, 2000L);
            }
        }
    }

    @Override
    public void handleSmallGame(VoiceMessageBean msg) {
        // Error codes 1039 and 1020 from the payload only show the server tip and return early, so
        // no animation and no chat row appear.
        ServerActionShowGameEmotion emotion = JsonParser.parse(msg.payload.toString(), ServerActionShowGameEmotion.class);

        if (emotion != null && emotion.data != null) {
            final int SHOW_EMOTION_ERROR_SCORE_NOT_ENOUGH = 1039;
            final int SHOW_EMOTION_ERROR_TIME_IN_CD = 1020;

            int errorCode = emotion.data.code;
            String tipMessage = emotion.data.msg;

            if (errorCode == SHOW_EMOTION_ERROR_SCORE_NOT_ENOUGH) {
                ToastToolKit.showSafe(tipMessage);
                return;
            }
            if (errorCode == SHOW_EMOTION_ERROR_TIME_IN_CD) {
                ToastToolKit.showSafe(tipMessage);
                return;
            }

            RoomChair roomChair = voiceChairs.get(emotion.position);

            EmotionEvents.ShowEmotionEvent showBean = new EmotionEvents.ShowEmotionEvent();

            showBean.type = "small_game";
            showBean.mark = emotion.mark;
            showBean.position = emotion.position;
            if (roomChair != null) {
                showBean.headPosition = roomChair.getEmotionHeadPositionOnScreen();
                showBean.headWidth = roomChair.getEmotionHeadWidth();
                showBean.headHeight = roomChair.getEmotionHeadHeight();
            }

            try {
                // A repeat time of 0 or below is shown once, and stay_time is converted from
                // seconds to ms, so 3 becomes 3000. If res is not a number, parseInt throws: the
                // error is logged and resId keeps its default, while the fields already set stay.
                showBean.repeatTime = emotion.data.repeat_time > 0 ? emotion.data.repeat_time : 1;
                showBean.sound = emotion.data.sound;
                showBean.stayTime = emotion.data.stay_time * 1000; //原second, 现在Millisecond.

                if (!TextUtils.isEmpty(emotion.data.res)) {
                    showBean.resId = Integer.parseInt(emotion.data.res); //原值String
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                PLog.debug(TAG, "error occur when handle small game in voice room");
            }
            // The effect is posted only when the sender's chair exists, but the chat row is
            // refreshed in either case.
            if (roomChair != null) {
                EventBus.getDefault().post(showBean);
            }
            adapter.refreshMessageList(msg.msg_id);
        }
    }

    /*以下为谁是卧底消息处理*/
    @Override
    public void handleSpyStartConfig() {
        // Marks the master chair with the status used while the spy game is being configured.
        RoomChair master = voiceChairs.get(0);
        if (master != null) {
            master.updateStatus(20001);
        }
    }

    @Override
    public void handleSpyUpdateConfig(VoiceMessageBean voiceMessageBean) {
        handleSpyStopConfig();
    }

    @Override
    public void handleSpyStopConfig() {
        // After configuration the master chair shows the configured status when a spy config
        // exists; otherwise its status is hidden.
        RoomChair master = voiceChairs.get(0);
        if (master != null) {
            if (VoiceRoomConfig.SpyConfig.isIsConfiged()) {
                master.updateStatus(20002);
            } else {
                master.hideStatus();
            }
        }
    }

    @Override
    public void handleSpyGamePrepare(VoiceMessageBean voiceMessageBean) {
        // Marks a player's chair as prepared; positions that PositionHelper does not treat as
        // players are ignored.
        int position = voiceMessageBean.payload.optInt("position");
        if (PositionHelper.isPlayer(position)) {
            RoomChair chair = voiceChairs.get(position);
            if (chair != null) {
                chair.updateStatus(10001);
            }
        }
    }

    @Override
    public void handleSpyGameUnPrepare(VoiceMessageBean voiceMessageBean) {
        // Reverts the chair to unprepared and shows the prepare prompt again.
        int position = voiceMessageBean.payload.optInt("position");
        if (PositionHelper.isPlayer(position)) {
            RoomChair chair = voiceChairs.get(position);
            if (chair != null) {
                chair.unPrepare();
                chair.tipPrepare();
            }
        }
    }

    @Override
    public void handleSpyGameStart(VoiceMessageBean voiceMessageBean) {
        // Only acts while the config reports a game in progress: title editing is hidden and every
        // chair drops its ready and status markers.
        if (VoiceRoomConfig.isIsPlaying()) {
            voiceMainViewUI.hideChangeTitle();
            for (int i = 0; i < voiceChairs.size(); i++) {
                RoomChair chair = voiceChairs.get(i);
                if (chair != null) {
                    chair.hideReady();
                    chair.hideStatus();
                }
            }
        }
    }

    @Override
    public void handleSpyGameSpeech(VoiceMessageBean voiceMessageBean) {
        // All speech markers are cleared first, then the current speaker's countdown starts in
        // seconds. Example: a duration of 60000 ms gives turns(60). Dead speakers get no
        // countdown.
        hideEndSpeech();
        VoiceSpySpeech speech = JsonParser.parse(voiceMessageBean.payload.toString(), VoiceSpySpeech.class);
        PLog.debug(TAG, speech.toString());
        if (!speech.dead) {
            RoomChair chair = voiceChairs.get(speech.position);
            if (chair != null) {
                chair.turns(speech.duration / 1000);
            }
        }
    }

    @Override
    public void handleSpyGameEndSpeech(VoiceMessageBean voiceMessageBean) {
        VoiceSpySpeech speech = JsonParser.parse(voiceMessageBean.payload.toString(), VoiceSpySpeech.class);
        PLog.debug(TAG, speech.toString());
        if (!speech.dead) {
            RoomChair chair = voiceChairs.get(speech.position);
            if (chair != null) {
                chair.endSpeech();
            }
        }
    }

    @Override
    public void handleBeforeVote(VoiceMessageBean voiceMessageBean) {
        hideEndSpeech();
        VoiceSpyBeforeVote vote = JsonParser.parse(voiceMessageBean.payload.toString(), VoiceSpyBeforeVote.class);
        if (vote.alives != null && vote.alives.size() > 0) {
            for (int alive : vote.alives) {
                RoomChair chair = voiceChairs.get(alive);
                if (chair != null) {
                    chair.updateStatus(10002);
                    if (PositionHelper.isPlayer() && !PersonalDataHelper.getPersonalData().isOut()) {
                        if (PositionHelper.isPlayer(alive)) {
                            EnterRoomResult.EnterRoomUserItem item = findUserByPosition(alive);
                            if (item != null && !item.isOut) {
                                chair.showVote(vote.duration);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts at 1, so the master chair 0 keeps its state.
     */
    private void hideEndSpeech() {
        for (int i = 1; i <= VoiceRoomConfig.getMaxChairNumber(); i++) {
            RoomChair chair = voiceChairs.get(i);
            if (chair != null) {
                chair.endSpeech();
            }
        }
    }

    @Override
    public void handleSpyGameOver(VoiceMessageBean voiceMessageBean) {
        // Works out the local result of an undercover round and shows the victory or failure
        // dialog to players. The good word comes from the first civilian. The spy word comes from
        // the first undercover, or failing that from the word pair: whichever of first and second
        // differs from the good word. Example: words "A"/"B" with good word "A" gives spy word
        // "B".
        VoiceSpyGameOverBean bean = JsonParser.parse(voiceMessageBean.payload.toString(), VoiceSpyGameOverBean.class);
        List<VoiceSpyGameOverBean.RoleInfo> undercovers = bean.roles.undercover;
        List<VoiceSpyGameOverBean.RoleInfo> people = bean.roles.people;

        String spyWord = "";//卧底词汇
        String goodWord = "";//平民词汇
        boolean isVictory = false;//是否胜利
        boolean isMeSpy = false;//是否是卧底

        if (people != null && people.size() > 0) {
            goodWord = people.get(0).detail;
        }

        if (undercovers != null && undercovers.size() > 0) {
            VoiceSpyGameOverBean.RoleInfo roleInfo = undercovers.get(0);
            spyWord = roleInfo != null ? roleInfo.detail : "";
            if (TextUtils.isEmpty(spyWord)) {
                if (bean.words != null) {
                    spyWord = TextUtils.equals(goodWord, bean.words.first) ? bean.words.second : bean.words.first;
                }
            }
        }

        PersonalData myRoomData = PersonalDataHelper.getPersonalData();
        if (myRoomData != null) {
            // Winners hold seat positions, so the local user wins when their own position is
            // listed.
            boolean isWinner = bean.winners != null ? bean.winners.contains(myRoomData.getSelfPosition()) : false;
            String selfWord = myRoomData.getSelfRole();
            // A player with no stored word is treated as the spy; otherwise the local word is
            // compared to the spy word and then the good word.
            if (TextUtils.isEmpty(selfWord) && PositionHelper.isPlayer()) {
                isMeSpy = true;
            } else {
                if (TextUtils.equals(spyWord, selfWord)) {
                    isMeSpy = true;
                } else if (TextUtils.equals(goodWord, selfWord)) {
                    isMeSpy = false;
                }
            }

            String win_type = bean.win_type;
            // The master's result follows win_type: "undercover" counts as a loss, "people" as a
            // win, and any other value falls back to the winners list.
            if (PositionHelper.isMaster()) {
                if (TextUtils.equals("undercover", win_type)) {
                    isVictory = false;
                } else {
                    if (TextUtils.equals("people", win_type)) {
                        isVictory = true;
                    } else {
                        isVictory = isWinner;
                    }
                }
            } else {
                isVictory = isWinner;
            }

            try {
                // Each team's list puts the local user first. The dialog shows the local user's
                // team first and the other team second.
                List<VoiceSimpleUserBean> spyList = new ArrayList<>();
                for (VoiceSpyGameOverBean.RoleInfo undercover : bean.roles.undercover) {
                    EnterRoomResult.EnterRoomUserItem item = findUserByPosition(undercover.position);
                    if (PositionHelper.isSelf(item.id)) {
                        spyList.add(0, new VoiceSimpleUserBean(item.id, item.name, item.avatar, item.position));
                    } else {
                        spyList.add(new VoiceSimpleUserBean(item.id, item.name, item.avatar, item.position));
                    }

                }

                List<VoiceSimpleUserBean> goodList = new ArrayList<>();
                for (VoiceSpyGameOverBean.RoleInfo undercover : bean.roles.people) {
                    EnterRoomResult.EnterRoomUserItem item = findUserByPosition(undercover.position);
                    if (PositionHelper.isSelf(item.id)) {
                        goodList.add(0, new VoiceSimpleUserBean(item.id, item.name, item.avatar, item.position));
                    } else {
                        goodList.add(new VoiceSimpleUserBean(item.id, item.name, item.avatar, item.position));
                    }
                }

                VoiceSAFBean safBean = new VoiceSAFBean();
                safBean.isSpy = isMeSpy;
                safBean.victory = isVictory;
                safBean.spyWord = spyWord;
                safBean.goodWord = goodWord;

                if (isMeSpy) {
                    safBean.first = spyList;
                    safBean.second = goodList;
                } else {
                    safBean.first = goodList;
                    safBean.second = spyList;
                }

                if (PositionHelper.isPlayer()) {
                    VoiceVictoryOrFailureDialog dialog = new VoiceVictoryOrFailureDialog(mContext);
                    dialog.setOnConfirmClickedListener(v -> dialog.dismiss());
                    dialog.setData(safBean);
                    dialog.show();
                }


            } catch (Exception e) {
                PLog.debug(TAG, "no user message!");
            }

            adapter.refreshMessageList(voiceMessageBean.msg_id);

            // When sharing is configured, the parent view is captured and stored under
            // "voice_content_view" for the share flow to pick up.
            PublicShareCase.ShareBean shareBean = PublicShareManager.INSTANCE.getVoiceRoomShareContent();
            if (shareBean != null) {
                Bitmap bitmap = CommonShareUtils.captureView(mParentView, shareBean.jump_screen, true, 0, 0);
                if (bitmap != null) {
                    TransportHelper.putTransportable("voice_content_view", bitmap);
                }
            }
            reOpenGame();
        }
    }

    private void reOpenGame() {
        // Prepares the next round: chairs from index 1 up to below the chair count have their
        // status reset and show the prepare prompt, and the master asks the server for new system
        // words.
        voiceMainViewUI.showMasterUI();
        for (int i = 1; i < voiceChairs.size(); i++) {
            RoomChair chair = voiceChairs.get(i);
            if (chair != null) {
                chair.resetStatus();
                chair.tipPrepare();
            }
        }
        if (PositionHelper.isMaster()) {
            VoiceSocketHelper.sendSpyGetSystemWords();
        }
    }

    @Override
    public void handleSpyGameVoteResult(VoiceMessageBean voiceMessageBean) {
        // Only "death" results are handled. Mid-round, each voted player's chair is cleared and
        // then shows the positions that voted for it; at the end, every chair drops vote info and
        // status before the row is refreshed.
        VoiceSpyVoteResult result = JsonParser.parse(voiceMessageBean.payload.toString(), VoiceSpyVoteResult.class);
        PLog.debug(TAG, result.toString());
        if (TextUtils.equals(result.type, "death")) {
            hideChairVote();
            if (!result.finished) {
                // Keys of vote_info are the voted-for positions, and each value lists the voters.
                for (int position : result.vote_info.keySet()) {
                    if (PositionHelper.isPlayer(position)) {
                        RoomChair chair = voiceChairs.get(position);
                        if (chair != null) {
                            chair.clearVoteInfo();
                            List<Integer> list = result.vote_info.get(position);
                            for (Integer voteNumber : list) {
                                chair.beVote(voteNumber);
                            }
                        }
                    }
                }
            } else {
                for (int i = 1; i < voiceChairs.size(); i++) {
                    RoomChair chair = voiceChairs.get(i);
                    if (chair != null) {
                        chair.clearVoteInfo();
                        chair.hideStatus();
                    }
                }
                if (result.positions != null && result.positions.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int num : result.vote_info.keySet()) {
                        List<Integer> list = result.vote_info.get(num);
                        StringBuilder inner = new StringBuilder();
                        for (int from : list) {
                            inner.append(from).append("、");
                        }
                        if (num > 0) {
                            String tmp = inner.deleteCharAt(inner.length() - 1).toString();
                            builder.append(MessageUtils.getString(R.string.str_voice_vote_msg, tmp, num)).append("\n");
                        } else {
                            String tmp = inner.deleteCharAt(inner.length() - 1).toString();
                            builder.append(MessageUtils.getString(R.string.str_voice_vote_msg_give_up_number, tmp)).append("\n");
                        }
                    }
                    if (result.need_pk) {
                        if (result.positions != null && result.positions.size() >= 2) {
                            // Positions are sorted so a tie between two players always lists the
                            // lower seat first in the text.
                            Collections.sort(result.positions);
                            String content = "";
                            if (result.positions.size() == 2) {
                                content = Html.fromHtml(MessageUtils.getString(R.string.str_voice_vote_msg_pk_bold, result.positions.get(0), result.positions.get(1))).toString();
                            } else {
                                StringBuilder inner = new StringBuilder();
                                for (int num : result.positions) {
                                    inner.append(num).append("、");
                                }
                                String tmp = inner.deleteCharAt(inner.length() - 1).toString();
                                content = Html.fromHtml(MessageUtils.getString(R.string.str_voice_vote_msg_pk_bold_more, tmp)).toString();
                            }
                            builder.append(content);
                        }
                    } else {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    adapter.refreshMessageList(voiceMessageBean.msg_id);
                } else {
                    adapter.refreshMessageList(voiceMessageBean.msg_id);
                }
            }
        }
    }

    @Override
    public void handleDeathInfo(VoiceMessageBean voiceMessageBean) {
        // Only the first death entry is applied, marking that player's chair as out. An empty or
        // missing list changes nothing.
        VoiceSpyGameDeathInfo deathInfo = JsonParser.parse(voiceMessageBean.payload.toString(), VoiceSpyGameDeathInfo.class);
        if (deathInfo.death_info != null) {
            if (deathInfo.death_info.size() > 0) {
                int position = deathInfo.death_info.get(0).killed;
                if (PositionHelper.isPlayer(position)) {
                    RoomChair chair = voiceChairs.get(position);
                    if (chair != null) {
                        chair.out();
                    }
                }
                adapter.refreshMessageList(voiceMessageBean.msg_id);
            }
        }

    }

    /**
     * Skips chair 0, matching the other player-only loops.
     */
    private void hideChairVote() {
        for (int i = 1; i < voiceChairs.size(); i++) {
            RoomChair chair = voiceChairs.get(i);
            if (chair != null) {
                chair.hideVote();
            }
        }
    }

    private void showChairReady() {
        // Unlike the vote and speech loops, this one includes the master chair.
        for (int i = 0; i < voiceChairs.size(); i++) {
            RoomChair chair = voiceChairs.get(i);
            if (chair != null) {
                chair.tipPrepare();
            }
        }
    }

    private void clearChairSpyInfo() {
        // Removes every spy-game marker, used when the room leaves undercover mode.
        for (int i = 0; i < voiceChairs.size(); i++) {
            RoomChair chair = voiceChairs.get(i);
            if (chair != null) {
                chair.clearVoteInfo();
                chair.hideStatus();
                chair.hideVote();
                chair.hideReady();
            }
        }
    }

    @Override
    public void handleGuessWordResult(VoiceMessageBean voiceMessageBean) {
        adapter.refreshMessageList(voiceMessageBean.msg_id);
    }


    /*--------------------以下为卡拉OK相关逻辑-------------*/
    @Override
    public void handleAuthorizeSing(VoiceMessageBean voiceMessageBean) {
        // Only one KTV badge is shown at a time: all are hidden, then the authorized user's seated
        // chair gets the badge. A non-message result shows the server text instead.
        if (voiceMessageBean.isMessage) {
            try {
                for (int i = 0; i < voiceChairs.size(); i++) {
                    RoomChair chair = voiceChairs.get(i);
                    if (chair != null) {
                        chair.hideKTV();
                    }
                }
                EnterRoomResult.EnterRoomUserItem item = findUserById(voiceMessageBean.payload.optString("user_id"));
                if (item != null && PositionHelper.isUpSeat(item.position)) {
                    RoomChair chair = voiceChairs.get(item.position);
                    if (chair != null) {
                        chair.showKTV();
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            if (!TextUtils.isEmpty(voiceMessageBean.message)) {
                ToastToolKit.showSafe(voiceMessageBean.message);
            }
        }
    }

    @Override
    public void handleRemoveSong(VoiceMessageBean voiceMessageBean) {
        // Clears the badge and singing state only for the user named in the payload, and only if
        // they are seated.
        EnterRoomResult.EnterRoomUserItem item = findUserById(voiceMessageBean.payload.optString("user_id"));
        if (item != null && PositionHelper.isUpSeat(item.position)) {
            RoomChair chair = voiceChairs.get(item.position);
            if (chair != null) {
                chair.hideKTV();
                chair.stopSing();
            }
        }
    }

    @Override
    public void handlePrepareSing(VoiceMessageBean voiceMessageBean) {
        // Stops the singing animation on every chair before a new song begins.
        for (int i = 0; i < voiceChairs.size(); i++) {
            RoomChair chair = voiceChairs.get(i);
            if (chair != null) {
                chair.stopSing();
            }
        }
    }

    @Override
    public void handleStartSing(VoiceMessageBean voiceMessageBean) {
        // The singer comes from MusicCompanyConfig.singerId, not from the payload; every KTV badge
        // is hidden and only that singer's chair shows singing.
        for (int i = 0; i < voiceChairs.size(); i++) {
            RoomChair chair = voiceChairs.get(i);
            if (chair != null) {
                chair.hideKTV();
            }
        }
        try {
            EnterRoomResult.EnterRoomUserItem item = findUserById(MusicCompanyConfig.singerId);
            if (item != null && PositionHelper.isUpSeat(item.position)) {
                RoomChair chair = voiceChairs.get(item.position);
                if (chair != null) {
                    chair.sing();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void handleStopSing(VoiceMessageBean voiceMessageBean) {
        for (int i = 0; i < voiceChairs.size(); i++) {
            RoomChair chair = voiceChairs.get(i);
            if (chair != null) {
                chair.hideKTV();
                chair.stopSing();
            }
        }
    }

    @Override
    public void handleSendPacket(VoiceMessageBean voiceMessageBean) {
        // Opens the red-packet screen with the packet id, title and sender details from the
        // payload.
        VoiceRedPacketResult redPacketResult = JsonParser.parse(voiceMessageBean.payload.toString(), VoiceRedPacketResult.class);
        RedpacketActivity.Launch(mContext,
                redPacketResult.packet_id,
                redPacketResult.title,
                redPacketResult.avatar,
                redPacketResult.name);
    }

    private void sendGift(Long msg_id, JSONObject giftInfo, String displayType) {
        // Chooses the animation start and end points. A seated position uses its chair, an
        // off-seat sender starts at the bottom-right corner, and an off-seat receiver ends there.
        // When both are off-seat, the path runs from bottom-right to bottom-left. Types that
        // EffectsManager supports as cards skip all of this.
        String type = giftInfo.optString("type");
        if (!mIsGiftMessageHidden) {
            adapter.refreshMessageList(msg_id);
        }
        int send_pos = giftInfo.optInt("from");
        int rec_pos = giftInfo.optInt("to");
        PointF from = null;
        PointF to = null;
        if (!EffectsManager.SupportThisCard(type)) {
            if (send_pos <= VoiceRoomConfig.getMaxChairNumber() && rec_pos <= VoiceRoomConfig.getMaxChairNumber()) {
                // getGiftPosition returns null for a missing chair, and the null check below then
                // skips the animation.
                from = getGiftPosition(send_pos);
                to = getGiftPosition(rec_pos);
            }

            if (send_pos > VoiceRoomConfig.getMaxChairNumber() && rec_pos <= VoiceRoomConfig.getMaxChairNumber()) {
                from = getScreenRightBottom();
                to = getGiftPosition(rec_pos);
            }
            if (send_pos <= VoiceRoomConfig.getMaxChairNumber() && rec_pos > VoiceRoomConfig.getMaxChairNumber()) {
                from = getGiftPosition(send_pos);
                to = getScreenRightBottom();
            }
            if (send_pos > VoiceRoomConfig.getMaxChairNumber() && rec_pos > VoiceRoomConfig.getMaxChairNumber()) {
                from = getScreenRightBottom();
                to = getScreenLeftBottom();
            }

            if (from != null && to != null) {
                //如果双方都在座上,以接收方头像区域为准,如果只有送方在座上,以送方头像区域为准
                RoomChair positionChair = voiceChairs.get(0);
                if (PositionHelper.isUpSeat(rec_pos)) {
                    positionChair = voiceChairs.get(rec_pos);
                } else if (PositionHelper.isUpSeat(send_pos)) {
                    positionChair = voiceChairs.get(send_pos);
                }
                int width = 0;
                int height = 0;
                if (positionChair != null) {
                    width = positionChair.getHeadWidth();
                    height = positionChair.getHeadHeight();
                    //房主头像与普通座位大小不同,需要将点移到其座位中央
                    if ((PositionHelper.isMaster(send_pos) || PositionHelper.isMaster(rec_pos)) && send_pos != rec_pos) {
                        RoomChair masterChair = voiceChairs.get(0);
                        int master_width = masterChair.getHeadWidth();
                        int master_height = masterChair.getHeadHeight();
                        RoomChair subChair = voiceChairs.get(1);
                        width = subChair.getHeadWidth();
                        height = subChair.getHeadHeight();
                        int spaceX = (master_width - width) >> 1;
                        int spaceY = (master_height - height) >> 1;
                        if (PositionHelper.isMaster(send_pos)) {
                            from.x = from.x + spaceX;
                            from.y = from.y + spaceY;
                        } else if (PositionHelper.isMaster(rec_pos)) {
                            to.x = to.x + spaceX;
                            to.y = to.y + spaceY;
                        }
                    }
                    // The animation is lifted by half of 13 dp. Example: if dip2px returns 39,
                    // offset is 19 px.
                    int offset = ScreenUtils.dip2px(13.0F) >> 1;
                    PointF animFrom = new PointF(from.x, from.y - offset);
                    PointF animTo = new PointF(to.x, to.y - offset);
                    // In KTV rooms a gift to the singer flies from the bottom centre of the screen
                    // to the album cover. The end point is shifted by half the size difference.
                    // Example: a width of 100 and an album width of 80 give space 10, so the
                    // target moves 10 px up and left.
                    if (TextUtils.equals(displayType, "sing") && VoiceRoomConfig.isIsKTV()) {
                        animFrom = new PointF(ScreenUtils.getScreenWidth() >> 1, ScreenUtils.getScreenHeight());
                        try {
                            animTo = MusicManager.Companion.getInstance().getAlbumPosition();
                            int space = (width - MusicManager.Companion.getInstance().getAlbumWidth()) >> 1;
                            animTo = new PointF(animTo.x - space, animTo.y - space);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    // Supported gifts also post a gift-board event naming the sender and receiver;
                    // lookup failures are logged and the animation still runs.
                    if (EffectsManager.SupportThisGift(type)) {
                        try {
                            GameMember.GameMemberInfo sender = GameMember.GameMemberInfo.fromUserItem(VoiceRoomDataSourceManager.getInstance().findUserByPosition(send_pos));
                            GameMember.GameMemberInfo reciever = GameMember.GameMemberInfo.fromUserItem(VoiceRoomDataSourceManager.getInstance().findUserByPosition(rec_pos));
                            GiftBoardEvent giftEvent = new GiftBoardEvent(sender, reciever, type);
                            if (giftEvent != null) {
                                RxBus.emit(giftEvent);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    EffectsManager.DispatchAnimEvent(mContext, "GIFT_FROM_TYPE_VOICE", type, animFrom, animTo, 1, 1, width, height, send_pos, rec_pos);
                }
                try {
                    // For supported types that carry a rebate, the rebate animation plays only
                    // when the receiver is seated. The gift note goes to the receiver's chat
                    // conversation unless the receiver is the local user or a tourist. Any failure
                    // here is logged without affecting the gift animation.
                    if (EffectsManager.SupportThisType(type) && giftInfo.has("rebate")) {
                        JSONObject rebate_info = giftInfo.optJSONObject("rebate");
                        WereWolfGiftRebate rebate_struct = JsonParser.getGson().fromJson(rebate_info.toString(), WereWolfGiftRebate.class);
                        if (rebate_struct != null) {
                            String rebate = Integer.toString(rebate_struct.value);
                            if (!TextUtils.isEmpty(rebate)) {
                                if (PositionHelper.isUpSeat(rec_pos)) {
                                    PLog.debug("gift-rebate", "to:" + rec_pos);
                                    EffectsManager.DispatchRebateAnimEvent(mContext, rebate, new PointF(from.x, from.y), new PointF(to.x, to.y), 1, 1, width, height);
                                }
                                EnterRoomResult.EnterRoomUserItem to_user = findUserByPosition(rec_pos);
                                //接收方不是自己也不是游客时才发送礼物消息
                                if (!TextUtils.equals(to_user.id, GlobalUserState.getGlobalState().getUserId()) && !Utils.checkUserIdIsTourist(to_user.id)) {
                                    PLog.debug("gift-rebate", "is not self and tourist");
                                    LeanCloudChatHelper.sendGiftMessageIntoConversationAsync(type, to_user.id, to_user.name, to_user.avatar, to_user.sex, rebate);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    private void restoreMembers(EnterRoomResult.EnterRoomMessage message) {
        // Chairs are reset before locks and users are reapplied, so no stale occupant survives a
        // restore.
        resetChairs();
        restoreChairs(message);
    }

    private void restoreSpeech(RestoreResult.RestoreRoleMessage roleMessage) {
        // Restarts the current speaker's countdown, converting ms to seconds, when the restored
        // game has one.
        if (roleMessage != null) {
            PLog.debug(TAG, "restore: " + roleMessage.toString());
            if (roleMessage.speech_info != null && roleMessage.speech_info.current != null) {
                int position = roleMessage.speech_info.current.position;
                int duration = roleMessage.speech_info.duration / 1000;
                if (PositionHelper.isPlayer(position)) {
                    RoomChair chair = voiceChairs.get(position);
                    if (chair != null) {
                        chair.turns(duration);
                    }
                }
            }
        }
    }

    private void restoreDeath(RestoreResult.RestoreRoleMessage roleMessage) {
        // Marks every restored death on the matching player chair.
        if (roleMessage != null) {
            if (roleMessage.death_info != null && roleMessage.death_info.size() > 0) {
                for (RestoreResult.GameInfoDeathInfo info : roleMessage.death_info) {
                    if (PositionHelper.isPlayer(info.position)) {
                        RoomChair chair = voiceChairs.get(info.position);
                        if (chair != null) {
                            chair.out();
                        }
                    }
                }
            }
        }
    }

    private void resetChairs() {
        // Resets the chairs held by index, from 0 up to below the chair count.
        for (int i = 0; i < voiceChairs.size(); i++) {
            RoomChair chair = voiceChairs.get(i);
            chair.reset();
        }
    }

    private void restoreChairs(EnterRoomResult.EnterRoomMessage message) {
        for (int locked : message.locked_positions) {
            if (locked <= VoiceRoomConfig.getMaxChairNumber()) {
                voiceChairs.get(locked).lockSeat();
            }
        }
        // In KTV rooms, seats are rebuilt from the online users already in the data manager;
        // otherwise from the users in the restore message.
        if (VoiceRoomConfig.isIsKTV()) {
            List<EnterRoomResult.EnterRoomUserItem> items = getOnLineMembers();
            for (EnterRoomResult.EnterRoomUserItem item : items) {
                if (item != null && item.position <= VoiceRoomConfig.getMaxChairNumber()) {
                    voiceChairs.get(item.position).upSeat(item);
                }
            }
        } else {
            for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> item : message.users.entrySet()) {
                EnterRoomResult.EnterRoomUserItem value = item.getValue();
                if (value != null) {
                    if (value.position <= VoiceRoomConfig.getMaxChairNumber()) {
                        voiceChairs.get(value.position).upSeat(value);
                    }
                }
            }
        }
    }

    private PointF getGiftPosition(int position) {
        // A seated position uses its chair's screen point. Any higher position maps to the
        // bottom-right corner, the same point as getScreenRightBottom.
        PointF point = null;
        if (position <= VoiceRoomConfig.getMaxChairNumber()) {
            RoomChair chair = voiceChairs.get(position);
            if (chair != null) {
                point = chair.getPositionOnScreen();
            }
        } else {
            int width = ScreenUtils.getScreenWidth();
            int height = ScreenUtils.getScreenHeight();
            int[] array = {width, height};
            point = new PointF(array[0], array[1]);
        }
        return point;
    }

    private PointF getScreenLeftBottom() {
        int width = 0;
        int height = ScreenUtils.getScreenHeight();
        int[] array = {width, height};
        return new PointF(array[0], array[1]);
    }

    private PointF getScreenRightBottom() {
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        int[] array = {width, height};
        return new PointF(array[0], array[1]);
    }

    private void updateChairNumber() {
        // The layout is updated first, then every chair up to the new maximum is unlocked and the
        // stored locked seats within range are locked again.
        voiceMainViewUI.updateChairNumber();
        for (int i = 0; i <= VoiceRoomConfig.getMaxChairNumber(); i++) {
            voiceChairs.get(i).unLockSeat();
        }
        List<Integer> LockedSeatList = VoiceRoomDataSourceManager.getInstance().getLockedSeatList();
        for (int lockedSeat : LockedSeatList) {
            if (lockedSeat <= VoiceRoomConfig.getMaxChairNumber()) {
                voiceChairs.get(lockedSeat).lockSeat();
            }
        }
    }

    private void updateReadPacketVisibility() {
        // With no rights object the red-packet button keeps its current visibility.
        if (VoiceRoomConfig.right != null) {
            if (VoiceRoomConfig.right.canSendRedPacket()) {
                voiceMainViewUI.showRedPacket();
            } else {
                voiceMainViewUI.hideRedPacket();
            }
        }
    }

    private void updateSubject() {
        voiceMainViewUI.setSubject();
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserByPosition(int in) {
        return VoiceRoomDataSourceManager.getInstance().findUserByPosition(in);
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem findUserById(String id) {
        return VoiceRoomDataSourceManager.getInstance().findUserById(id);
    }

    @Override
    public void onResume() {
        for (int i = 0; i < voiceChairs.size(); i++) {
            RoomChair chair = voiceChairs.get(i);
            if (chair != null) {
                chair.onResume();
            }
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onReEnter() {
        if (adapter != null) {
            adapter.restoreMessage(VoiceRoomDataSourceManager.getInstance().getMessageList());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are forwarded only when a picker exists and the context is an Activity,
        // matching how picking was started.
        if (mWrapImagePicker != null && mContext instanceof Activity) {
            mWrapImagePicker.onActivityResult((Activity) mContext, requestCode, resultCode, data);
        }
    }

    @Override
    public void updateAudioEngineState(boolean support) {
        voiceMainViewUI.refreshDebugUI(support);
    }

    @Override
    public void handlePacketFeedback(VoiceMessageBean voiceMessageBean) {
        // The grab result is parsed and posted on RxBus for the red-packet screens; a failed parse
        // posts nothing.
        VoiceRedPacketGrabBean voiceRedPacketGrabBean = JsonParser.parse(voiceMessageBean.payload.toString(), VoiceRedPacketGrabBean.class);
        if (voiceRedPacketGrabBean != null) {
            RxBus.emit(voiceRedPacketGrabBean);
        }
    }

    @Override
    public void handleRoleUpdate(VoiceMessageBean voiceMessageBean) {
        // The local personal data is updated when the role change is for the local user. The
        // stored user item and its chair follow for any seated user, then listeners are told to
        // refresh.
        String userId = voiceMessageBean.payload.optString("user_id");
        int audioRole = voiceMessageBean.payload.optInt("audio_role");
        if (PersonalDataHelper.getPersonalData().getUserId().equals(userId)) {
            PersonalDataHelper.getPersonalData().setUserRole(audioRole);
        }
        EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance().findUserById(userId);
        if (item != null) {
            item.audio_role = audioRole;
            if (item.position <= VoiceRoomConfig.getMaxChairNumber()) {
                RoomChair chair = voiceChairs.get(item.position);
                chair.updateRole(item.audio_role);
            }
        }
        RxBus.emit(new VoiceEvent.Refresh());
    }

    /**
     * Registered with VoiceServerMessageHandler in init and removed in destroy. Its
     * handlePreDownSeat is where a vacated seat's chair is cleared and its PositionEvent posted.
     */
    private AbstractSocketMessageHandler preHandler = new AbstractSocketMessageHandler() {
        @Override
        public void handlePreDownSeat(int position) {
            if (PositionHelper.isUpSeat(position)) {
                RoomChair chair = voiceChairs.get(position);
                if (chair != null) {
                    chair.downSeat(-101);
                    EventBus.getDefault().post(new PlayerEffectEvents.PositionEvent(position));
                }
            }
        }

        @Override
        public void destroy() {

        }
    };
}
