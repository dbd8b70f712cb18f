/*
 * Builds the voice room screen from three sub-components (title, main and speak), plus gift
 * animation layers, a background image, disconnect covers and a wedding view, all found in one
 * content view. After construction, init fills the components with data, wires listeners and
 * registers with VoiceServerMessageHandler. From then on, socket events come to handleMessageEvent
 * and handleResponseEvent. Message events go to all three components and then to this class's own
 * chat and card handling. Most public methods forward to one component. destroy unregisters from
 * the handler and then releases and clears every part.
 */
package cybemex.project.voice.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.R;
import com.garteria.picture.ImageLoader;
import com.garteria.transport.TransportHelper;
import com.mirezo.action.Destroyable;
import com.base.api.SocketUIListener;

import cybemex.project.common.CurrentRoomHolder;
import cybemex.project.common.effect.AnimationViewGroup;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.IAnimationSurface;
import cybemex.project.common.effect.SecondAnimationViewGroup;
import cybemex.project.common.model.ServerMessageEventOver;
import cybemex.project.common.model.ServerResponseEventOver;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.couple.RoomWeddingView;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.VoiceRoomCommander;
import cybemex.project.voice.utils.TransferClassHelper;
import cybemex.share.CommonShareUtils;

import org.json.JSONObject;

public class VoiceRoomUIController extends AbstractSocketMessageHandler implements Destroyable, SocketUIListener {

    private Context mContext;

    //title component
    private VoiceTitleViewComponent titleViewComponent;
    //main component view not include title
    private VoiceMainViewComponent mainViewComponent;
    //speak component
    private VoiceSpeakViewComponent speakViewComponent;

    private ImageView ivBg;

    //direct view
    private View contentView;
    private View viewDisconnectCover;
    private View viewDisconnectPartCover;
    private IAnimationSurface animationViewGroup;
    private SecondAnimationViewGroup secondGiftAnimationView;
    private RoomWeddingView roomWeddingView;

    /**
     * Only finds views and creates the components here; data display, listeners and socket
     * registration wait until init is called.
     */
    public VoiceRoomUIController(Context context, ViewGroup contentView) {
        mContext = context;
        this.contentView = contentView;
        ViewGroup titleViewContainer = (ViewGroup) contentView.findViewById(R.id.rl_title_container);
        titleViewComponent = new VoiceTitleView(mContext, titleViewContainer);
        ViewGroup mainViewContainer = (ViewGroup) contentView.findViewById(R.id.voice_container);
        mainViewComponent = new VoiceMainView(mContext, mainViewContainer, contentView);
        ViewGroup speakViewContainer = (ViewGroup) contentView.findViewById(R.id.voice_speak_container);
        speakViewComponent = new VoiceSpeakView(speakViewContainer);
        // The speak component starts in its non-speaking state before any server event arrives.
        speakViewComponent.handleSpeak(false);
        animationViewGroup = (AnimationViewGroup) contentView.findViewById(R.id.giftAnimationView);
        secondGiftAnimationView = (SecondAnimationViewGroup) contentView.findViewById(R.id.secondGiftAnimation);
        // The second gift animation layer is set up for the voice room's gift board and red-packet
        // feedback right after it is found.
        secondGiftAnimationView.initGiftBoardForVoice();
        secondGiftAnimationView.initRedpacketFeedback();
        ivBg = (ImageView) contentView.findViewById(R.id.iv_activity_bg);
        viewDisconnectCover = contentView.findViewById(R.id.view_voice_disconnect);
        viewDisconnectPartCover = contentView.findViewById(R.id.view_voice_disconnect1);
        roomWeddingView = (RoomWeddingView) contentView.findViewById(R.id.wedding);
    }

    /**
     * Registering comes last, so server events reach the components only after they have shown
     * their data and got their listeners.
     */
    public void init() {
        initView();
        initListener();
        VoiceServerMessageHandler.getInstance().registerUIHandler(this);
    }

    private void initView() {
        titleViewComponent.displayData();
        mainViewComponent.displayData();
        speakViewComponent.displayData();
        roomWeddingView.initMarry();
    }

    private void initListener() {

        // Opens the change-title dialog with the current subject and room type; VoiceMainViewUI
        // forwards clicks on the topic row here only for the master.
        mainViewComponent.setOnChangeTitleClickedListener((v) -> {
            mainViewComponent.showChangeTitleUI(VoiceRoomConfig.getRoomSubject(), VoiceRoomConfig.getRoomType());
        });
        titleViewComponent.onSettingClicked(null);

        // When share content exists, the whole content view is captured as a bitmap and stored
        // under "voice_content_view" with TransportHelper; a null bean or a failed capture stores
        // nothing.
        titleViewComponent.onShareClicked(v -> {
            PublicShareCase.ShareBean bean = PublicShareManager.INSTANCE.getVoiceRoomShareContent();
            if (bean != null) {
                Bitmap shareImage = CommonShareUtils.captureView(contentView, bean.jump_screen, true, 0, 0);
                if (shareImage != null) {
                    TransportHelper.putTransportable("voice_content_view", shareImage);
                }
            }
        });

    }

    public void onBackPressed(View.OnClickListener onClickListener) {
        titleViewComponent.onBackPressed(onClickListener);
    }

    public void onOnLineNumberClicked(View.OnClickListener onClickListener) {
        titleViewComponent.onOnLineNumberClicked(onClickListener);
    }


    public void dispatchSocketEvent(ServerMessageEventOver messageOver) {

    }

    public void dispatchSocketEvent(ServerResponseEventOver responseOver) {

    }

    /**
     * Shows both disconnect cover views over the room content; enableTouch hides the same two
     * views.
     */
    public void disableTouch() {
        viewDisconnectCover.setVisibility(View.VISIBLE);
        viewDisconnectPartCover.setVisibility(View.VISIBLE);
    }

    public void enableTouch() {
        viewDisconnectCover.setVisibility(View.GONE);
        viewDisconnectPartCover.setVisibility(View.GONE);
    }

    /**
     * An audio connection change updates the title bar's Wi-Fi indicator and the main view's audio
     * engine state together.
     */
    public void changeAudioSocketConnectedState(boolean connected) {
        titleViewComponent.updateWifiState(connected);
        mainViewComponent.updateAudioEngineState(connected);
    }

    public void changeGameSocketConnectedState(boolean connected) {
        mainViewComponent.updateSocketState(connected);
    }

    public void updateOnLineNumber(int onLineNumber) {
        titleViewComponent.updateOnLineNumber(onLineNumber);
    }

    public void updateMasterUI() {
        titleViewComponent.updateMasterUI();
        mainViewComponent.updateMasterUI();
    }

    /**
     * An empty or null background falls back to the bundled drawable; otherwise the URL is loaded
     * with that drawable as its placeholder.
     */
    public void updateBackground() {
        String background = VoiceRoomConfig.getBackground();
        if (!TextUtils.isEmpty(background)) {
            ImageLoader.loadWithPlaceholder(mContext, background, ivBg, R.drawable.ic_bg_voice);
        } else {
            ivBg.setImageResource(R.drawable.ic_bg_voice);
        }
    }

    /**
     * Blurred backgrounds go through the background manager with safeHandler; otherwise
     * updateBackground loads or resets the image directly.
     */
    public void customBG() {
        if (VoiceRoomConfig.isBlurBg()) {
            VoiceRoomCommander.BackGroundManager.INSTANCE.BlurBackGround(VoiceRoomConfig.getBackground(), ivBg, safeHandler);
        } else {
            updateBackground();
        }
    }

    //隐藏聊天消息
    public void setChatMessagehidden(boolean hidden) {
        mainViewComponent.hideChatMessage(hidden);
    }

    //隐藏礼物消息
    public void setGiftMessagehidden(boolean hidden) {
        mainViewComponent.hideGiftMessage(hidden);
    }

    //隐藏加入消息
    public void setJoinMessagehidden(boolean hidden) {
        mainViewComponent.hideJoinMessage(hidden);
    }


    public void onResume() {
        mainViewComponent.onResume();
    }

    public void restoreMessage() {
        mainViewComponent.onReEnter();
    }

    public void setRedpacketNewStatus(boolean show) {
        mainViewComponent.updateRedpacketNewStatus(show);
    }

    /**
     * safeHandler is released first and the controller is unregistered next, so no further socket
     * callbacks reach the components that are destroyed and set to null below.
     */
    @Override
    public void destroy() {
        safeHandler.release();
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this);
        if (titleViewComponent != null) {
            titleViewComponent.destroy();
            titleViewComponent = null;
        }
        if (mainViewComponent != null) {
            mainViewComponent.destroy();
            mainViewComponent = null;
        }
        if (speakViewComponent != null) {
            speakViewComponent.destroy();
            speakViewComponent = null;
        }
        if (animationViewGroup != null) {
            animationViewGroup.destroy();
            animationViewGroup = null;
        }
        if (secondGiftAnimationView != null) {
            secondGiftAnimationView.destroy();
            secondGiftAnimationView = null;
        }
        if (roomWeddingView != null) {
            roomWeddingView.destroy();
            roomWeddingView = null;
        }
    }

    /**
     * Each message reaches the main, title and speak components in that order, and the
     * controller's own chat and card handling runs last.
     */
    @Override
    public void handleMessageEvent(ServerMessageEventOver messageOver) {
        mainViewComponent.handleServerEvent(messageOver);
        titleViewComponent.handleServerEvent(messageOver);
        speakViewComponent.handleServerEvent(messageOver);
        handleServerEvent(messageOver);
    }

    /**
     * Only "chat" and "card_check_result" messages are converted to VoiceMessageBean; other types
     * end here.
     */
    private void handleServerEvent(ServerMessageEventOver messageOver) {
        String type = messageOver.type;
        if (TextUtils.equals(type, "chat")) {
            handleChat(TransferClassHelper.ServerMessageOver2VoiceMessage(messageOver));
        } else if (TextUtils.equals(type, "card_check_result")) {
            handleCardCheckResult(TransferClassHelper.ServerMessageOver2VoiceMessage(messageOver));
        }
    }

    @Override
    public void handleResponseEvent(ServerResponseEventOver responseOver) {
        mainViewComponent.handleServerResponseEvent(responseOver);
    }

    /**
     * A gift only refreshes the card animation when its type maps to a card name in EffectsManager
     * and its target matches the user's own seat. The target index is increased by one before the
     * comparison, so "to" = 2 matches self position 3.
     */
    @Override
    public void handleChat(VoiceMessageBean msg) {
        JSONObject gift = msg.payload.optJSONObject("gift");
        if (gift != null) {
            int position = gift.optInt("to") + 1;
            String type = gift.optString("type");
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(EffectsManager.GetCardNameByType(type)) && position == CurrentRoomHolder.getInstance().getSelfPosition()) {
                if (animationViewGroup != null) {
                    animationViewGroup.refreshCard();
                }
            }
        }
    }

    @Override
    public void handleCardCheckResult(VoiceMessageBean msg) {
        animationViewGroup.userCard("check", false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mainViewComponent != null) {
            mainViewComponent.onActivityResult(requestCode, resultCode, data);
        }
    }
}
