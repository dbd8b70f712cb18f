/*
 * Drives the slide voice room screen. It picks between a regular voice-room UI component and an
 * anonymous-room UI component based on the room type reported by VoiceRoomDataSourceManager, keeps
 * the background image in step with the room config, and shows surprise-pool content in a
 * SurprisedView. Server messages reach the overridden handle methods once init registers it with
 * VoiceServerMessageHandler, and data-source changes arrive through a lightweight observer
 * registered in the constructor, which releases one component and initializes the other when the
 * room mode flips. Lifecycle and socket-state calls go to both components whichever is active, and
 * destroy undoes the registrations.
 */
package cybemex.project.voice.component;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.picture.ImageLoader;
import com.cybemex.lib_tools.network.SP;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import cybemex.project.common.effect.entereffect.EnterEffectBean;
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.GlobalSocketHandler;
import cybemex.project.common.exhibition.ExhibitionsEvent;
import cybemex.project.common.floatwindow.util.DeviceUtil;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.action.ServerActionJoin;
import cybemex.project.common.model.action.ServerActionKickOut;
import cybemex.project.common.model.action.ServerActionLeave;
import cybemex.project.common.model.action.ServerActionMultiJoin;
import cybemex.project.common.model.action.ServerActionUpdateAnonymousRoles;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.room.entity.OperatorMsgBean;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.view.SurprisedView;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.RoomWarnDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.VoiceRoomCommander;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.LightWeightDataSourceObserverAdapter;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.GeneralUtils;

/**
 * Extends AbstractSocketMessageHandler so that VoiceServerMessageHandler can deliver parsed room
 * messages to the handle methods below, and uses the inherited safeHandler for deferred view work.
 */
public class VoiceSlideRoomController extends AbstractSocketMessageHandler implements Keepable, Destroyable {

    private static final String TAG = "VoiceRoomController";

    private final ImageView ivBg;
    private final VoiceRoomComponent mVoiceRoomUIComponent;
    private final AnonymousRoomUIComponentImpl mAnonymousRoomUIComponent;
    private final SurprisedView rlSurprisedStock;
    private final ViewGroup contentView;
    /**
     * Observer that swaps the UI components when the server changes the room between anonymous and
     * regular modes; registered in the constructor and removed in destroy.
     */
    private final LightWeightDataSourceObserverAdapter mLightWeightAdapter = new LightWeightDataSourceObserverAdapter() {

        // Switches to the anonymous layout. The voice component is released only if it was
        // initialized, while the anonymous one is always released and re-initialized so it
        // rebuilds from the new roles. The keyboard is then hidden, the stored play mode cleared,
        // and events announce the role change.
        @Override
        public void onServerActionUpdateAnonymousRoles(ServerActionUpdateAnonymousRoles serverActionUpdateAnonymousRoles) {
            VoiceRoomDataSourceManager.getInstance().clearRankMusic();
            if (mVoiceRoomUIComponent.isInit()) {
                mVoiceRoomUIComponent.release();
            }
            mAnonymousRoomUIComponent.release();
            mAnonymousRoomUIComponent.init();
            EnterRoomResult.AnonymousStatus anonymousStatus = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
            // The background changes only when the anonymous status carries one; otherwise the
            // current image stays.
            if (anonymousStatus != null && anonymousStatus.background != null) {
                updateBackGround(anonymousStatus.background.url);
            }
            DeviceUtil.hideInputKeyboard(ivBg);
            clearPlayMode();
            RxToolKit.post(new VoiceEvent.AnonymousRolesChange());
            RxToolKit.post(new ExhibitionsEvent.ExhibitionsShowCaseEvent(2));
            // The same FinishConversationEvent goes out on both EventBus and RxToolKit so
            // subscribers on either bus receive it.
            EventBus.getDefault().post(new FinishConversationEvent());
            RxToolKit.post(new FinishConversationEvent());
        }

        // The switch back to the voice layout happens only while the anonymous layout is active
        // and the new title type is not anonymous. The background is recomputed in every case,
        // which also covers a title change within the same layout.
        @Override
        public void onServerActionUpdateTitle(ServerActionUpdateTitle payload) {
            if (mAnonymousRoomUIComponent.isInit()) {
                if (!VoiceRoomDataSourceManager.getInstance().isAnonymousRoom(payload.type)) {
                    VoiceRoomDataSourceManager.getInstance().clearRankMusic();
                    mAnonymousRoomUIComponent.release();
                    mVoiceRoomUIComponent.release();
                    mVoiceRoomUIComponent.init();
                    DeviceUtil.hideInputKeyboard(ivBg);
                    RxToolKit.post(new ExhibitionsEvent.ExhibitionsShowCaseEvent(2));
                    EventBus.getDefault().post(new FinishConversationEvent());
                    RxToolKit.post(new FinishConversationEvent());
                }
            }
            updateBackground();
        }
    };
    /**
     * Surprise-pool socket handler, created at most once by getSurprised on a fresh entry and
     * removed from GlobalSocketEngine in destroy; null before that and after destroy.
     */
    private GlobalSocketHandler handler = null;

    /**
     * Both components are built up front, but only the one matching the current room type is
     * initialized here. If the room is neither voice nor anonymous, neither component is
     * initialized.
     */
    public VoiceSlideRoomController(ViewGroup contentView, FragmentActivity activity) {
        this.contentView = contentView;
        mVoiceRoomUIComponent = new VoiceRoomComponent(contentView.findViewById(R.id.voice_room_container));
        mAnonymousRoomUIComponent = new AnonymousRoomUIComponentImpl(contentView.findViewById(R.id.anonymous_room_container), activity);
        ivBg = contentView.findViewById(R.id.voice_room_bg_iv);
        //匿名房两种房间区分
        if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
            mVoiceRoomUIComponent.init();
            updateBackground();
        } else if (VoiceRoomDataSourceManager.getInstance().isAnonymousRoom()) {
            mAnonymousRoomUIComponent.init();
            EnterRoomResult.AnonymousStatus status = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
            if (status != null) {
                EnterRoomResult.RoomConfigRoomInfoBackGround background = status.background;
                if (background != null) {
                    updateBackGround(background.url);
                }
            }

            // The report reads a chain of values (anonymous status, owner user, display role), any
            // of which may be missing; the exception is caught and printed so a failed report does
            // not abort construction.
            try {
                ReportUtils.INSTANCE.quickVoiceChatStart("",
                        VoiceRoomDataSourceManager.getInstance().getAnonymousStatus().child_type,
                        VoiceRoomDataSourceManager.getInstance()
                                .findUserById((String) VoiceRoomDataSourceManager.getInstance().getRoomOwnerId().getValue()).display.role.name
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        VoiceRoomDataSourceManager.getInstance().addLightWeightDataSourceObserver(mLightWeightAdapter);
        // findViewById returns null when the layout has no such view, which is why every use of
        // rlSurprisedStock checks for null.
        rlSurprisedStock = contentView.findViewById(R.id.rl_surprised_stock);
    }

    /**
     * Static accessor that lets VoiceSlideRoomSurprisePoolSocketHandler reach this private view.
     */
    public static SurprisedView getRlSurprisedStock(VoiceSlideRoomController controller) {
        return controller.rlSurprisedStock;
    }

    /**
     * Shows the room-entry surprise content. On a fresh entry with a cached topic it uses the
     * cached activity entry directly; on a restore, or with no cached topic, it requests the audio
     * config for the current room id and handles the reply in handleTopicResult. For example,
     * getSurprised(false) with a cached topic makes no request, while getSurprised(true) always
     * requests.
     */
    public void getSurprised(boolean isRestoreRoom) {
        VoiceTopicManager.Params params = VoiceTopicManager.getInstance().getTopic();
        if (params != null && !isRestoreRoom) {
            if (params.getActivityRoomEnter() != null) {
                if (rlSurprisedStock != null) {
                    rlSurprisedStock.setSurprised(params.getActivityRoomEnter());
                }
            }
        } else {
            String roomId = VoiceRoomConfig.getRoomId();
            VoiceApiManager.getAudioConfig((e, response) -> handleTopicResult((String) response, e), roomId);
        }
        // The socket handler is registered only on a fresh entry and only while none exists;
        // handleRestoreRoom passes true, so a restore never adds a second handler.
        if (!isRestoreRoom) {
            if (handler == null) {
                handler = new VoiceSlideRoomSurprisePoolSocketHandler(this);
                GlobalSocketEngine.INSTANCE.addHandler(handler);
            }
        }
    }

    /** The topic-loaded step of getSurprised. Also the target of the unnamed BridgeEventTask kind 6. */
    public static void showSurprisedFromTopic(VoiceSlideRoomController controller, VoiceTopicManager.Params params) {
        controller.showSurprisedFromTopic(params);
    }

    private void showSurprisedFromTopic(VoiceTopicManager.Params params) {
        if (rlSurprisedStock != null) {
            rlSurprisedStock.setSurprised(params.getActivityRoomEnter());
        }
    }

    /** The audio-config answer of getSurprised. Also the target of the unnamed MultiCallbackHandler kind 0. */
    public static void lambdaRequestTopicData(VoiceSlideRoomController controller, String response, Exception e) {
        controller.handleTopicResult(response, e);
    }

    /**
     * On success with a non-empty body it parses the topic params, posts the surprise display when
     * an activity entry exists, and caches the raw response for the room. An error shows its
     * message as a toast and caches nothing; an empty body without an error does nothing.
     */
    private void handleTopicResult(String response, Exception e) {
        if (e == null) {
            if (!TextUtils.isEmpty(response)) {
                VoiceTopicManager.Params params = (VoiceTopicManager.Params) GsonParser.fromJson(VoiceTopicManager.Params.class, response);
                if (params != null && params.getActivityRoomEnter() != null) {
                    // The view change is queued on safeHandler rather than run inside the network
                    // callback; destroy releases that handler.
                    safeHandler.post(() -> {
                        showSurprisedFromTopic(params);
                    });
                }
                // initTopic runs even when parsing yields null params, so the raw response is
                // cached in either case.
                VoiceTopicManager.getInstance().initTopic(VoiceRoomConfig.getRoomId(), response);
            }
        } else {
            ToastToolKit.showSafe(e.getMessage());
        }
    }


    /**
     * A fresh RoomWarnDialog is built for each operator message, using the content view's context.
     */
    private void launchRoomWarnDialog(OperatorMsgBean msgBean) {
        new RoomWarnDialog(contentView.getContext())
                .setTitle(msgBean.getTitle())
                .setContent(msgBean.getContent())
                .show();
    }

    /**
     * Removes the stored PLAY_MODE key; only the switch to the anonymous layout calls this.
     */
    private void clearPlayMode() {
        SP.getInstance().remove("PLAY_MODE");
    }


    /**
     * 底图变更
     *
     * @param backgroundUrl
     */
    private void updateBackGround(String backgroundUrl) {
        VoiceRoomDataSourceManager.updateBackGround(ivBg, backgroundUrl, R.drawable.ic_voice_chat_3);
    }

    /**
     * Picks the background in priority order. A video room gets a solid color; a voice room in
     * dating mode gets a fixed drawable; otherwise the configured room background is used, falling
     * back to ic_voice_chat_3 when it is absent or its url is empty. Any other room type uses the
     * anonymous background url.
     */
    private void updateBackground() {
        if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
            ivBg.setImageResource(R.color.color_141027);
            return;
        }

        if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
            if (VoiceRoomConfig.getDating()) {
                ImageLoader.loadTopCornerBg750(ivBg.getContext(), R.drawable.ic_voic_dating_bg, ivBg);
                return;
            }

            EnterRoomResult.RoomConfigRoomInfoBackGround roomBackGround = VoiceRoomConfig.getRoomBackGround();
            if (roomBackGround == null) {
                ivBg.setImageResource(R.drawable.ic_voice_chat_3);
                return;
            }

            // For bg_type 3 the url comes from the center part. If that url is empty the current
            // image is left unchanged, unlike the other types, which fall back to the default
            // drawable.
            if (roomBackGround.bg_type != 3) {
                if (TextUtils.isEmpty(roomBackGround.url)) {
                    ivBg.setImageResource(R.drawable.ic_voice_chat_3);
                    return;
                }
                updateBackGround(roomBackGround.url);
            } else {
                if (!TextUtils.isEmpty(roomBackGround.center.url)) {
                    updateBackGround(roomBackGround.center.url);
                }
            }

        } else {
            updateBackGround(VoiceRoomDataSourceManager.getInstance().getAnonymousBg());
        }
    }

    /**
     * Both components get the state regardless of which one is initialized;
     * changeGameSocketConnectedState follows the same rule.
     */
    public void changeAudioSocketConnectedState(boolean success) {
        mVoiceRoomUIComponent.changeAudioSocketConnectedState(success);
        mAnonymousRoomUIComponent.changeAudioSocketConnectedState(success);
    }

    public void changeGameSocketConnectedState(boolean success) {
        mVoiceRoomUIComponent.changeGameSocketConnectedState(success);
        mAnonymousRoomUIComponent.changeGameSocketConnectedState(success);
    }

    /**
     * Blurs the configured background when blur is on, passing safeHandler for the deferred
     * update; otherwise the normal background rules apply.
     */
    public void customBG() {
        if (VoiceRoomConfig.isBlurBg()) {
            VoiceRoomCommander.BackGroundManager.INSTANCE.BlurBackGround(VoiceRoomConfig.getBackground(), ivBg, safeHandler);
        } else {
            updateBackground();
        }
    }

    /**
     * Undoes what the constructor, init and getSurprised set up. It releases safeHandler, resets
     * the image, removes the socket handler, the UI-handler registration and the observer, then
     * releases both components and the surprise view.
     */
    @Override
    public void destroy() {
        safeHandler.release();
        ivBg.setImageResource(R.drawable.ic_voice_chat_3);
        GlobalSocketEngine.INSTANCE.removeHanlder(handler);
        // Nulling the field lets a later getSurprised(false) create and register a new handler.
        handler = null;
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this);
        VoiceRoomDataSourceManager.getInstance().removeLightWeightDataSourceObserver(mLightWeightAdapter);
        mVoiceRoomUIComponent.release();
        mAnonymousRoomUIComponent.release();
        if (rlSurprisedStock != null) {
            rlSurprisedStock.destroy();
        }
    }

    /**
     * Acts only in voice rooms and only when the join is marked for display; it then posts an
     * entry effect if the user has a non-empty effect type.
     */
    @Override
    public void handleJoin(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
            ServerActionJoin serverActionJoin = GsonParser.getGson().fromJson(payload.toString(), ServerActionJoin.class);

            if (serverActionJoin.display) {
                EnterRoomResult.EnterRoomUserItem item = serverActionJoin.user;
                if (item.ef != null && !TextUtils.isEmpty(item.ef.type)) {
                    EventBus.getDefault().post(new EnterEffectBean(item.uid, item.avatar, item.name, item.ef.type, item.id));
                }
            }
        }
    }

    /**
     * Posts an EnterEffectBean that carries only the kicked-out user's uid, with all other fields
     * null; handleLeave does the same for a user who left.
     */
    @Override
    public void handleKickOut(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        ServerActionKickOut serverActionKickOut = GsonParser.getGson().fromJson(payload.toString(), ServerActionKickOut.class);
        if (serverActionKickOut.uinfo != null) {
            EventBus.getDefault().post(new EnterEffectBean(serverActionKickOut.uinfo.uid, null, null, null, null));
        }
    }

    @Override
    public void handleLeave(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        ServerActionLeave serverActionLeave = GsonParser.getGson().fromJson(payload.toString(), ServerActionLeave.class);
        if (serverActionLeave.uinfo != null) {
            EventBus.getDefault().post(new EnterEffectBean(serverActionLeave.uinfo.uid, null, null, null, null));
        }
    }

    /**
     * Applies the handleJoin rule to each user in a batch. Entries without a user are skipped, and
     * a null parse result posts nothing.
     */
    @Override
    public void handleMultiJoin(VoiceMessageBean messageBean) {
        JSONObject payload = messageBean.payload;
        if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
            ServerActionMultiJoin serverActionMultiJoin = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMultiJoin.class, payload.toString());
            if (serverActionMultiJoin != null && serverActionMultiJoin.display) {
                for (ServerMessageEnterResult serverMessageEnterResult : serverActionMultiJoin.users) {
                    EnterRoomResult.EnterRoomUserItem item = serverMessageEnterResult.user;
                    if (item != null) {
                        if (item.ef != null && !TextUtils.isEmpty(item.ef.type)) {
                            EventBus.getDefault().post(new EnterEffectBean(item.uid, item.avatar, item.name, item.ef.type, item.id));
                        }

                    }
                }
            }
        }
    }

    /**
     * The superclass handler runs first. The payload is parsed in every room, but the warning
     * dialog appears only outside anonymous rooms.
     */
    @Override
    public void handleOperatorMsg(VoiceMessageBean messageBean) {
        super.handleOperatorMsg(messageBean);
        JSONObject payload = messageBean.payload;
        OperatorMsgBean msgBean = GsonTurnToolKit.fromJsonOrFastjson(OperatorMsgBean.class, payload.toString());
        if (VoiceRoomDataSourceManager.getInstance().isAnonymousRoom()) {
            return;
        }

        launchRoomWarnDialog(msgBean);
    }

    /**
     * Passing true makes getSurprised request fresh topic data and keeps it from registering
     * another socket handler.
     */
    @Override
    public void handleRestoreRoom(VoiceMessageBean messageBean) {
        super.handleRestoreRoom(messageBean);
        getSurprised(true);
    }

    /**
     * Only the voice component has a hideUI call; the anonymous component is left as is.
     */
    public void hideUI() {
        mVoiceRoomUIComponent.hideUI();
    }

    /**
     * Registers for server messages. On a fresh entry into a voice room it then announces the
     * user's own arrival; on a restore nothing is announced. In voice rooms the PK view is set up
     * in both cases and is told whether this is a restore.
     */
    public void init(boolean isRestoreRoom) {
        VoiceServerMessageHandler.getInstance().registerUIHandler(this);
        if (!isRestoreRoom) {
            if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
                //显示进房特效
                EnterRoomResult.EnterRoomUserItem item = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance());
                // Stays null when the user has no effect type; getRoomWelcomeInfo then receives
                // null.
                EnterEffectBean effectBean = null;
                if (item != null && item.ef != null && !TextUtils.isEmpty(item.ef.type)) {
                    effectBean = new EnterEffectBean(item.uid, item.avatar, item.name, item.ef.type, item.id);
                }

                // A non-empty room_effect makes a RoomWelcomeInfo replace the plain entry effect.
                // Without it, the effect is posted on its own only if one exists.
                if (VoiceRoomDataSourceManager.getInstance().getRoomConfig() != null &&
                        !TextUtils.isEmpty(VoiceRoomDataSourceManager.getInstance().getRoomConfig().room_effect)) {
                    RoomWelcomeInfo roomWelcomeInfo = VoiceRoomDataSourceManager.getInstance().getRoomWelcomeInfo(effectBean);
                    EventBus.getDefault().post(roomWelcomeInfo);
                } else {
                    if (effectBean != null) {
                        EventBus.getDefault().post(effectBean);
                    }
                }
            }
        }

        if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
            mVoiceRoomUIComponent.initPkView(isRestoreRoom);
        }
    }

    /**
     * Results go to both components, each presumably ignoring codes it did not request.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mVoiceRoomUIComponent.onActivityResult(requestCode, resultCode, data);
        mAnonymousRoomUIComponent.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause() {
        mVoiceRoomUIComponent.onPause();
        mAnonymousRoomUIComponent.onPause();
    }

    public void onResume() {
        mVoiceRoomUIComponent.onResume();
        mAnonymousRoomUIComponent.onResume();
    }

    public void onStart() {
        mVoiceRoomUIComponent.onStart();
        mAnonymousRoomUIComponent.onStart();
    }

    public void onStop() {
        mVoiceRoomUIComponent.onStop();
        mAnonymousRoomUIComponent.onStop();
    }

    public void restoreMessage() {
        mVoiceRoomUIComponent.restoreMessage();
        mAnonymousRoomUIComponent.restoreMessage();
    }

    public void updateMasterUI() {
        mVoiceRoomUIComponent.updateMasterUI();
        mAnonymousRoomUIComponent.updateMasterUI();
    }
}
