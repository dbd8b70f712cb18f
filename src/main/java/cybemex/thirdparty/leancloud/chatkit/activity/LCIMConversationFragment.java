/*
 * Hosts one LeanCloud IM conversation: it lists its messages in a RecyclerView and sends text,
 * image, audio, gift, mini-game, private-room and transient messages. onCreateView reads the
 * ChatConfig from the host activity's intent and builds the list and the buttons. setConversation,
 * which must come after onCreateView, loads history and fills the two attribute maps through
 * initData. Each send attaches a copy of mapData as attrs, sends with a receipt, then swaps in
 * otherData and posts an inner LCIMIMTypeMessageEvent. EventBus handlers react to input-bar,
 * record, resend, read-status and incoming-message events that match this conversation's id.
 */
package cybemex.thirdparty.leancloud.chatkit.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageOption;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.mirezo.ClickProtector;
import com.nornedex.GlobalUserState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import cybemex.project.AppConfig;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.app.AppNameProvider;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.exhibition.card.event.CardPresentEvent;
import cybemex.project.common.exhibition.gift.event.GiftPresentEvent;
import cybemex.project.common.family.api.FamilyApplyApi;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.tool.WrapImagePicker;
import cybemex.project.common.utils.KeyBoardChangeListener;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.minigame.MiniGameItemClickListener;
import cybemex.project.minigame.MiniGamesListPopWindow;
import cybemex.project.minigame.invite.MiniGameInviteSender;
import cybemex.project.common.model.minigame.MiniGameItem;
import cybemex.thirdparty.leancloud.chatkit.ChatConfig;
import cybemex.thirdparty.leancloud.chatkit.adapter.LCIMChatAdapter;
import cybemex.thirdparty.leancloud.chatkit.event.LCIMConversationReadStatusEvent;
import cybemex.thirdparty.leancloud.chatkit.event.LCIMIMTypeMessageEvent;
import cybemex.thirdparty.leancloud.chatkit.event.LCIMInputBottomBarEvent;
import cybemex.thirdparty.leancloud.chatkit.event.LCIMInputBottomBarRecordEvent;
import cybemex.thirdparty.leancloud.chatkit.event.LCIMInputBottomBarTextEvent;
import cybemex.thirdparty.leancloud.chatkit.event.LCIMMessageResendEvent;
import cybemex.thirdparty.leancloud.chatkit.event.LCIMMiniGameEvent;
import cybemex.thirdparty.leancloud.chatkit.event.LCIMSendTempTextMessageEvent;
import cybemex.thirdparty.leancloud.chatkit.model.AVIMGiftMessage;
import cybemex.thirdparty.leancloud.chatkit.model.AVIMMiniGameMessage;
import cybemex.thirdparty.leancloud.chatkit.model.AVIMPrivateRoomMessage;
import cybemex.thirdparty.leancloud.chatkit.model.AVIMTempTextMessage;
import cybemex.thirdparty.leancloud.chatkit.utils.LCIMAudioHelper;
import cybemex.thirdparty.leancloud.chatkit.utils.LCIMIntentDataHelper;
import cybemex.thirdparty.leancloud.chatkit.utils.LCIMLogUtils;
import cybemex.thirdparty.leancloud.chatkit.utils.LCIMNotificationUtils;
import cybemex.thirdparty.leancloud.chatkit.utils.LCIMPathUtils;
import cn.leancloud.chatkit.utils.RxPermissionHelper;
import cybemex.thirdparty.leancloud.chatkit.utils.UserData;
import cybemex.thirdparty.leancloud.chatkit.view.LCIMInputBottomBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天消息上下文
 */

public class LCIMConversationFragment extends Fragment {
    /**
     * Request codes handed to startActivityForResult by the camera and gallery intents further
     * down.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1; //相机
    private static final int REQUEST_IMAGE_PICK = 2; //相册
    private static final String TAG = "LCIMConversationFragmen";

    /**
     * Stays null until setConversation runs, which is why every EventBus handler checks it before
     * comparing conversation ids.
     */
    protected AVIMConversation imConversation;
    protected RecyclerView recyclerView;
    protected WrapContentLinearLayoutManager layoutManager;
    protected LCIMChatAdapter itemAdapter;
    protected LCIMInputBottomBar inputBottomBar;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Filled by dispatchTakePictureIntent with a time-based file path, which the camera app is
     * told to write to.
     */
    protected String localCameraPath;
    /**
     * Read from the activity intent in onCreateView. isSingleChat picks between the one-to-one and
     * family branches in initData, initButton and sendMessage.
     */
    private ChatConfig mChatConfig;

    /**
     * Shown only in single chat for a user who is not in AppConfig.blockedUserIds; otherwise
     * hidden by initButton.
     */
    private Button gameButton, presentButton, privateRoomButton;

    /**
     * mapData becomes the attrs of the copy sent to the server. otherData becomes the attrs of the
     * copy posted locally after sending. In single chat mapData describes rightUser and otherData
     * describes leftUser. Both maps are filled once by initData and extended by
     * addExtraIntoMapData.
     */
    private HashMap<String, Object> mapData = new HashMap<>();
    private HashMap<String, Object> otherData = new HashMap<>();

    /**
     * Per-instance key, so RxToolKit.removeByTag(key) removes only this fragment's subscriptions.
     */
    private String key = "" + hashCode();

    /**
     * Supplied from outside through setWrapImagePicker. The album and camera actions of the
     * bottom-bar handler call it after the permission is granted.
     */
    private WrapImagePicker mWrapImagePicker = null;


    /**
     * Created in onCreateView. Its callback closes the mini-game popup when the soft keyboard
     * hides. Destroyed and set to null in release.
     */
    private KeyBoardChangeListener mKeyBoardChangeListener;

    /**
     * Replaced with a new window on every showMiniGamePopWindow call. Dismissed when the keyboard
     * hides and in release.
     */
    private MiniGamesListPopWindow mMiniGamesListPopWindow;


    /**
     * Guards initData, so repeated setConversation calls never overwrite or duplicate the maps.
     */
    private boolean dataIsInit = false;

    /**
     * Fills mapData and otherData once. In single chat each map gets its own user's id, icon, sex,
     * name, MSG_TYPE SINGLE and app name. In family chat both maps get the logged-in user's
     * profile from GlobalUserState with MSG_TYPE FAMILY. In both branches only otherData carries
     * READ = true.
     */
    private void initData() {
        try {
            if (!dataIsInit) {
                // The flag is set before any map is filled. If a put throws, the exception is
                // printed, the maps stay partly filled, and later calls do not retry.
                dataIsInit = true;
                if (mChatConfig.isSingleChat) {
                    UserData leftUser = mChatConfig.leftUser;
                    UserData rightUser = mChatConfig.rightUser;
                    mapData.put("USER_ID", rightUser.userId);
                    mapData.put("USER_ICON", rightUser.userIcon);
                    // Sex is stored as a String (for example 1 becomes "1"), unlike CHAT_TIME,
                    // which is stored as a number.
                    mapData.put("USER_SEX", Integer.toString(rightUser.userSex));
                    mapData.put("USER_NAME", rightUser.userName);
                    mapData.put("MSG_TYPE", "SINGLE");
                    // The conversation id is added only when a conversation is already set.
                    // setConversation assigns imConversation before calling initData, so on that
                    // path it is present.
                    if (imConversation != null)
                        mapData.put("CONVERSATION_ID", imConversation.getConversationId());

                    mapData.put("APP", AppNameProvider.getAppName());

                    otherData.put("USER_ID", leftUser.userId);
                    otherData.put("USER_ICON", leftUser.userIcon);
                    otherData.put("USER_SEX", Integer.toString(leftUser.userSex));
                    otherData.put("USER_NAME", leftUser.userName);
                    otherData.put("MSG_TYPE", "SINGLE");
                    if (imConversation != null)
                        otherData.put("CONVERSATION_ID", imConversation.getConversationId());
                    // Only the locally posted copy is marked READ; the attrs sent to the server
                    // never carry this key.
                    otherData.put("READ", true);

                    otherData.put("APP", AppNameProvider.getAppName());

                } else {
                    // Family messages are attributed to the logged-in user from GlobalUserState
                    // rather than to the ChatConfig users.
                    mapData.put("USER_ID", GlobalUserState.getGlobalState().getUserId());
                    mapData.put("USER_ICON", GlobalUserState.getGlobalState().getUserIcon());
                    mapData.put("USER_SEX", Integer.toString(GlobalUserState.getGlobalState().getUserSex()));
                    mapData.put("USER_NAME", GlobalUserState.getGlobalState().getUserName());
                    mapData.put("CONVERSATION_ID", imConversation.getConversationId());

                    mapData.put("MSG_TYPE", "FAMILY");
                    // otherData copies every family entry from mapData and then differs only by
                    // READ = true.
                    otherData.putAll(mapData);
                    otherData.put("READ", true);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Writes the pair into both maps, so the server copy and the local copy agree. The key stays
     * in both maps and rides on every later message until it is overwritten; for example,
     * GIFT_TYPE from a gift also appears on the next text message.
     */
    private void addExtraIntoMapData(String key, String value) {
        mapData.put(key, value);
        otherData.put(key, value);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lcim_conversation_fragment, container, false);

        // Registered here and unregistered in release, so the @Subscribe handlers live as long as
        // the view.
        EventBus.getDefault().register(this);

        // Must run before initCommonView and initButton: getAdpter passes mChatConfig into the
        // adapter, and initButton branches on isSingleChat and leftUser.
        mChatConfig = LCIMIntentDataHelper.getChatConfig(getActivity().getIntent());

        initCommonView(view);

        initButton(view);

        mKeyBoardChangeListener = new KeyBoardChangeListener(getActivity());
        // Closing the mini-game popup whenever the keyboard hides keeps it from floating over a
        // layout that has just shifted.
        mKeyBoardChangeListener.setKeyBoardListener((isShow, keyboardHeight) -> {
            if (!isShow) {
                if (mMiniGamesListPopWindow != null && mMiniGamesListPopWindow.isShowing()) {
                    mMiniGamesListPopWindow.dismiss();
                }
            }
        });

        return view;
    }

    /**
     * Binds the list, the refresh layout and the input bar. Pull-to-refresh starts disabled
     * because its listener queries imConversation; setConversation enables it once a conversation
     * exists.
     */
    private void initCommonView(View view) {
        recyclerView = view.findViewById(R.id.fragment_chat_rv_chat);
        refreshLayout = view.findViewById(R.id.fragment_chat_srl_pullrefresh);
        refreshLayout.setEnabled(false);
        inputBottomBar = view.findViewById(R.id.fragment_chat_inputbottombar);
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        itemAdapter = getAdpter();
        itemAdapter.resetRecycledViewPoolSize(recyclerView);// 在Adapter内部开放了Item的数目配置
        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * Opens the mini-game list above the input bar, targeted at leftUser. A click while the user
     * is already gaming only shows a toast. Otherwise an invite is sent only in single chat and
     * only when the event's target equals leftUser. The popup is dismissed on both paths, and
     * exceptions are printed rather than thrown.
     */
    public void showMiniGamePopWindow() {
        try {
            mMiniGamesListPopWindow = new MiniGamesListPopWindow(getContext(), 0, new MiniGameItemClickListener() {
                @Override
                public void onItemClicked(PopupWindow popupWindow, LCIMMiniGameEvent event) {
                    try {
                        if (GlobalUserState.getGlobalState().isGaming()) {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_sytarex_error_room));
                            popupWindow.dismiss();
                            return;
                        }
                        // The target check compares the event's user with leftUser, the same id
                        // handed to setTargetUserId below, so only a pick made for this chat
                        // partner sends a message.
                        if (mChatConfig.isSingleChat && TextUtils.equals(mChatConfig.leftUser.userId, event.getTargetUserId())) {
                            sendMiniGameMessage(event.getMiniGameItem());
                        }
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }, null);


            // In family chat leftUser may be absent; any resulting exception is caught by the
            // surrounding try, and the popup is then not shown.
            mMiniGamesListPopWindow.setTargetUserId(mChatConfig.leftUser.userId);

            mMiniGamesListPopWindow.showAt(inputBottomBar);


        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Sets up the gift, game and private-room buttons. Family chat hides all three, and so does a
     * single chat whose partner is in AppConfig.blockedUserIds. If that lookup throws, the method
     * returns early: buttons keep their layout visibility and get no click listeners.
     */
    private void initButton(View view) {
        presentButton = view.findViewById(R.id.fragment_chat_present_gift);
        gameButton = view.findViewById(R.id.fragment_chat_amusement);
        privateRoomButton = view.findViewById(R.id.fragment_private_room);
        if (mChatConfig.isSingleChat) {
            try {
                if (AppConfig.blockedUserIds.contains(mChatConfig.leftUser.userId)) {
                    presentButton.setVisibility(View.GONE);
                    gameButton.setVisibility(View.GONE);
                    privateRoomButton.setVisibility(View.GONE);
                    return;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return;
            }
            gameButton.setVisibility(View.VISIBLE);
            gameButton.setOnClickListener(v -> {
                showMiniGamePopWindow();
            });

            presentButton.setVisibility(View.VISIBLE);
            presentButton.setOnClickListener(v -> {
                // Opens the gift and card gallery for leftUser. Gifts chosen there come back as
                // GiftPresentEvent or CardPresentEvent, which initGiftListener turns into
                // messages.
                ExhibitionsActivity.start(getContext(), mChatConfig.leftUser.userId,
                        mChatConfig.leftUser.userName, mChatConfig.leftUser.userSex, mChatConfig.leftUser.userIcon);
            });

            // AppConfig.privateRoomEnabled controls only visibility; the click listener below is
            // attached either way.
            if (AppConfig.privateRoomEnabled) {
                privateRoomButton.setVisibility(View.VISIBLE);
            } else {
                privateRoomButton.setVisibility(View.GONE);
            }
            // The private-room invite is skipped while the user is already in a game. The listener
            // is given a ClickTimeIntercept of 1000 ms to throttle repeated taps.
            ClickProtector clickProtectorListener = new ClickProtector() {
                @Override
                public void onClickWithProtector(View v) {
                    if (!GlobalUserState.getGlobalState().isGaming()) {
                        handleSendPrivateRoomIntvte();
                    }
                }
            };
            clickProtectorListener.addIntercept(new ClickProtector.ClickTimeIntercept(1000L));

            privateRoomButton.setOnClickListener(clickProtectorListener);


        } else {
            presentButton.setVisibility(View.GONE);
            gameButton.setVisibility(View.GONE);
            privateRoomButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gift and card subscriptions are registered on every start and removed in onStop by the
        // same key, so one registration is active per started period.
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setConversation also adds this tag. The tag is removed again in onPause, so it is
        // present only while the fragment is resumed with a conversation.
        if (imConversation != null) {
            LCIMNotificationUtils.addTag(imConversation.getConversationId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice-message playback when the screen leaves the foreground.
        LCIMAudioHelper.getInstance().stopPlayer();
        if (imConversation != null) {
            LCIMNotificationUtils.removeTag(imConversation.getConversationId());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops only the subscriptions registered under this fragment's key.
        RxToolKit.removeByTag(key);
    }

    private void initListener() {
        initGiftListener();
    }

    /**
     * A GiftPresentEvent becomes a gift message whose text is the present_gift string formatted
     * with the gift's display name, and it carries the gift's rebate. A CardPresentEvent takes the
     * same path with the card's name and no rebate.
     */
    private void initGiftListener() {
        RxToolKit.build(GiftPresentEvent.class, key).action(messageEvent -> {
            String giftType = messageEvent.getGift().getGiftType();
            sendPresentMessage(MessageUtils.getString(R.string.present_gift, EffectsManager.GetGiftNameByType(giftType)),
                    giftType, messageEvent.getGift().getRebate());
        }).register();

        RxToolKit.build(CardPresentEvent.class, key).action(messageEvent -> {
            String cardType = messageEvent.getCard().getCardType();
            sendPresentMessage(MessageUtils.getString(R.string.present_gift, EffectsManager.GetCardNameByType(cardType)), cardType);
        }).register();
    }

    /**
     * Cards have no rebate, so GIFT_REBATE is written as an empty string. This overwrites any
     * rebate left by an earlier gift.
     */
    private void sendPresentMessage(String content, String giftType) {
        sendPresentMessage(content, giftType, "");
    }

    /**
     * The gift type and rebate are written into both maps before sendMessage. That way
     * wrapperMapData and wrapperOtherData copy them into this message's attrs.
     */
    private void sendPresentMessage(String content, String giftType, String rebate) {
        AVIMGiftMessage message = new AVIMGiftMessage();
        addExtraIntoMapData("GIFT_TYPE", giftType);
        addExtraIntoMapData("GIFT_REBATE", rebate);
        message.setText(content);
        sendMessage(message, true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Pull-to-refresh loads older history, using the first message in the adapter as the
        // anchor. With an empty adapter there is no anchor, so the spinner simply stops.
        refreshLayout.setOnRefreshListener(() -> {
            AVIMMessage message = itemAdapter.getFirstMessage();
            if (null == message) {
                refreshLayout.setRefreshing(false);
            } else {
                // Asks for at most 50 messages before the anchor's id and timestamp.
                imConversation.queryMessages(message.getMessageId(), message.getTimestamp(), 50, new AVIMMessagesQueryCallback() {
                    @Override
                    public void done(List<AVIMMessage> list, AVIMException e) {
                        // The spinner is stopped before the error check, so it also stops when the
                        // query fails.
                        refreshLayout.setRefreshing(false);
                        if (filterException(e)) {
                            if (null != list && list.size() > 0) {
                                itemAdapter.addMessageList(list);
                                itemAdapter.setDeliveredAndReadMark(imConversation.getLastDeliveredAt(), imConversation.getLastReadAt());
                                itemAdapter.notifyDataSetChanged();
                                // Scrolls to position list.size() - 1, for example 49 after a full
                                // page of 50. The view then lands on the last message of the batch
                                // just added.
                                layoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Protected so a subclass can supply another adapter. It is called from initCommonView after
     * mChatConfig is set, which the constructor argument needs.
     */
    protected LCIMChatAdapter getAdpter() {
        return new LCIMChatAdapter(mChatConfig);
    }

    /**
     * Reached from both onDestroyView and onDestroy. The keyboard listener, popup and picker are
     * set to null after release, so a second call skips them; subscriptions and the adapter are
     * handled on each call.
     */
    private void release() {
        RxToolKit.removeByTag(key);
        EventBus.getDefault().unregister(this);
        if (null != itemAdapter) {
            itemAdapter.destroy();
        }
        if (mKeyBoardChangeListener != null) {
            mKeyBoardChangeListener.destroy();
            mKeyBoardChangeListener = null;
        }
        if (mMiniGamesListPopWindow != null) {
            if (mMiniGamesListPopWindow.isShowing()) mMiniGamesListPopWindow.dismiss();
            mMiniGamesListPopWindow = null;
        }
        if (mWrapImagePicker != null) {
            mWrapImagePicker.destroy();
            mWrapImagePicker = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        release();
    }

    public void setWrapImagePicker(WrapImagePicker wrapImagePicker) {
        this.mWrapImagePicker = wrapImagePicker;
        if (this.mWrapImagePicker != null) {
            this.mWrapImagePicker.bindCallBack(new WrapImagePicker.PickCallback() {

                @Override
                public void onPicked(String imagePath) {
                    Log.i(TAG, "onPicked: " + imagePath);
                    if (!TextUtils.isEmpty(imagePath)) {
                        if (imagePath.contains("file://")) {
                            imagePath = imagePath.replace("file://", "");
                        }
                        sendImage(imagePath);
                    }
                }

                @Override
                public void onUploadStart(String imagePath) {

                }

                @Override
                public void onUploadProgress(String imagePath, double percentDone) {

                }

                @Override
                public void onUploadSuccess(String imagePath, String url, String objectId) {

                }

                @Override
                public void onUploadError(String imagePath, Exception exception) {

                }
            });
        }
    }

    /**
     * Entry point once the conversation is known. Must be called after onCreateView, because it
     * uses refreshLayout, inputBottomBar and itemAdapter. It enables pull-to-refresh, loads
     * history, decides whether sender names are shown, and finally runs initData, so the maps can
     * include the conversation id.
     */
    public void setConversation(final AVIMConversation conversation) {
        this.imConversation = conversation;
        refreshLayout.setEnabled(true);
        // The input bar is tagged with the conversation id. The text, record and bottom-bar
        // handlers act only on events whose tag equals that id.
        inputBottomBar.setTag(imConversation.getConversationId());
        fetchMessages();
        LCIMNotificationUtils.addTag(conversation.getConversationId());
        // Transient conversations always show sender names. Other conversations show them only
        // with more than two members; for example, 3 members shows names and 2 does not.
        if (!conversation.isTransient()) {
            if (conversation.getMembers().size() == 0) {
                // With an empty member list, the info is fetched first. The callback still applies
                // the size rule on error, so a list that stays empty hides names.
                conversation.fetchInfoInBackground(new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        if (null != e) {
                            LCIMLogUtils.logException(e);
                        }
                        itemAdapter.showUserName(conversation.getMembers().size() > 2);
                    }
                });
            } else {
                itemAdapter.showUserName(conversation.getMembers().size() > 2);
            }
        } else {
            itemAdapter.showUserName(true);
        }

        initData();
    }

    /**
     * Loads the latest page with the library's default query, replaces the adapter's list and
     * re-attaches the adapter. It then applies delivered and read marks, scrolls to the newest
     * message and marks the conversation read. On error, filterException shows a toast and the
     * list is left unchanged.
     */
    private void fetchMessages() {
        imConversation.queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                if (filterException(e)) {
                    itemAdapter.setMessageList(list);
                    recyclerView.setAdapter(itemAdapter);
                    itemAdapter.setDeliveredAndReadMark(imConversation.getLastDeliveredAt(), imConversation.getLastReadAt());
                    itemAdapter.notifyDataSetChanged();
                    scrollToBottom();
                    clearUnreadConut();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LCIMInputBottomBarTextEvent textEvent) {
        if (null != imConversation && null != textEvent) {
            if (!TextUtils.isEmpty(textEvent.sendContent) && imConversation.getConversationId().equals(textEvent.tag)) {
                sendText(textEvent.sendContent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LCIMIMTypeMessageEvent messageEvent) {
        Utils.runSafely(() -> {
            if (messageEvent.isInner) return;
            if (null != imConversation && null != messageEvent) {
                if (null != messageEvent.conversation && imConversation.getConversationId().equals(messageEvent.conversation.getConversationId())) {
                    itemAdapter.addMessage(messageEvent.message);
                    itemAdapter.notifyDataSetChanged();
                    scrollToBottom();
                    clearUnreadConut();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LCIMMessageResendEvent event) {
        if (null != imConversation && null != event && null != event.message) {
            if (imConversation.getConversationId().equals(event.message.getConversationId()) && AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == event.message.getMessageStatus()) {
                if (imConversation.getConversationId().equals(event.message.getConversationId())) {
                    sendMessage(event.message, false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LCIMInputBottomBarEvent bottomBarEvent) {
        if (null != imConversation && null != bottomBarEvent && imConversation.getConversationId().equals(bottomBarEvent.tag)) {
            switch (bottomBarEvent.eventAction) {
                case 0:
                    RxPermissions rxPermissions = RxPermissionHelper.IMPL().getPermissions();
                    if (rxPermissions != null) {
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(granted -> {
                                    if (granted) {
                                        try {
                                            // 本地相册
                                            mWrapImagePicker.filesPicker(getActivity());
                                        } catch (Exception e1) {
                                            ThrowableExtension.printStackTrace(e1);
                                        }
                                    } else {
                                        ToastToolKit.showRes(R.string.permission_read_store_error);
                                    }
                                });
                    }
                    break;
                case 1:
                    rxPermissions = RxPermissionHelper.IMPL().getPermissions();
                    if (rxPermissions != null) {
                        rxPermissions.request(Manifest.permission.CAMERA)
                                .subscribe(granted -> {
                                    if (granted) {
                                        try {
                                            mWrapImagePicker.cameraPicker(getActivity());
                                        } catch (Exception e) {
                                            ThrowableExtension.printStackTrace(e);
                                        }
                                    } else {
                                        ToastToolKit.showRes(R.string.string_permission_camera_error);
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LCIMInputBottomBarRecordEvent recordEvent) {
        if (null != imConversation && null != recordEvent) {
            if (!TextUtils.isEmpty(recordEvent.audioPath) && imConversation.getConversationId().equals(recordEvent.tag)) {
                sendAudio(recordEvent.audioPath);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LCIMConversationReadStatusEvent statusEvent) {
        if (null != imConversation && null != statusEvent) {
            if (imConversation.getConversationId().equals(statusEvent.conversationId)) {
                itemAdapter.setDeliveredAndReadMark(imConversation.getLastDeliveredAt(), imConversation.getLastReadAt());
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Below API 21 the camera gets a plain file Uri. From API 21 it gets a FileProvider Uri whose
     * authority is the package name plus ".provider", which must match the provider declared for
     * the app. The intent is started only if some activity can handle image capture.
     */
    private void dispatchTakePictureIntent() {
        localCameraPath = LCIMPathUtils.getPicturePathByCurrentTime(getContext());
        File file = new File(localCameraPath);
        Uri imageUri;
        if (Build.VERSION.SDK_INT < 21) {
            imageUri = Uri.fromFile(file);
        } else {
            imageUri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext()
                    .getPackageName() + ".provider", file);
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        takePictureIntent.putExtra("return-data", false);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    private void dispatchPickPictureIntent() {
        // Opens the system gallery limited to image MIME types under the external media store.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(photoPickerIntent, REQUEST_IMAGE_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void scrollToBottom() {
        // Positions the last item at the top edge with offset 0, so the newest message is in view.
        layoutManager.scrollToPositionWithOffset(itemAdapter.getItemCount() - 1, 0);
    }

    /**
     * A "file" Uri yields its encoded path directly. Any other Uri is queried for the DATA column,
     * and the first row is read. A null cursor yields "", and the cursor is closed in finally. The
     * Uri must have a scheme, because getScheme() is dereferenced.
     */
    private String getRealPathFromURI(Context context, Uri uri) {
        String result;
        if (uri.getScheme().equals("file")) {
            result = uri.getEncodedPath();
        } else {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor == null) {
                    result = "";
                } else {
                    int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    result = cursor.getString(actual_image_column_index);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    protected void sendText(String content) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(content);
        sendMessage(message);
    }

    /**
     * If the file cannot be read into an image message, the IOException is logged and nothing is
     * sent or added to the list.
     */
    protected void sendImage(String imagePath) {
        try {
            AVIMImageMessage message = new AVIMImageMessage(imagePath);
            sendMessage(message);
        } catch (IOException e) {
            LCIMLogUtils.logException(e);
        }
    }

    /**
     * Same as sendImage for a recorded audio file: an IOException is logged and nothing is sent.
     */
    protected void sendAudio(String audioPath) {
        try {
            AVIMAudioMessage message = new AVIMAudioMessage(audioPath);
            sendMessage(message);
        } catch (IOException e) {
            LCIMLogUtils.logException(e);
        }
    }

    /**
     * Shorthand that always adds the message to the list before sending.
     */
    public void sendMessage(AVIMMessage message) {
        sendMessage(message, true);
    }

    /**
     * Gives the message its own copy of mapData plus CHAT_TIME from the local clock in
     * milliseconds. The copy keeps later changes to mapData out of messages already sent. Only
     * text, audio, image, location and gift messages receive these attrs; other types are left
     * unchanged.
     */
    private void wrapperMapData(AVIMMessage message) {
        HashMap<String, Object> hashMap = new HashMap<>(mapData);
        if (hashMap != null) {
            hashMap.put("CHAT_TIME", System.currentTimeMillis());
            if (message instanceof AVIMTextMessage) {
                ((AVIMTextMessage) message).setAttrs(hashMap);
            } else if (message instanceof AVIMAudioMessage) {
                ((AVIMAudioMessage) message).setAttrs(hashMap);
            } else if (message instanceof AVIMImageMessage) {
                ((AVIMImageMessage) message).setAttrs(hashMap);
            } else if (message instanceof AVIMLocationMessage) {
                ((AVIMLocationMessage) message).setAttrs(hashMap);
            } else if (message instanceof AVIMGiftMessage) {
                ((AVIMGiftMessage) message).setAttrs(hashMap);
            }
        }
    }

    /**
     * Same as wrapperMapData but copies otherData. It replaces attrs already set on the same
     * object, with a fresh CHAT_TIME.
     */
    private void wrapperOtherData(AVIMMessage message) {
        HashMap<String, Object> hashMap = new HashMap<>(otherData);
        if (hashMap != null) {
            hashMap.put("CHAT_TIME", System.currentTimeMillis());
            if (message instanceof AVIMTextMessage) {
                ((AVIMTextMessage) message).setAttrs(hashMap);
            } else if (message instanceof AVIMAudioMessage) {
                ((AVIMAudioMessage) message).setAttrs(hashMap);
            } else if (message instanceof AVIMImageMessage) {
                ((AVIMImageMessage) message).setAttrs(hashMap);
            } else if (message instanceof AVIMLocationMessage) {
                ((AVIMLocationMessage) message).setAttrs(hashMap);
            } else if (message instanceof AVIMGiftMessage) {
                ((AVIMGiftMessage) message).setAttrs(hashMap);
            }
        }
    }

    /**
     * Unlike text messages, CHAT_TIME here comes from the socket engine's server time. The
     * countdown is 30, the same figure as the 30 * 1000L passed to the invite sender.
     */
    private void wrapperMiniGameMessage(HashMap<String, Object> hashMap, MiniGameItem mMiniGameItem) {
        hashMap.put("CHAT_TIME", GlobalSocketEngine.INSTANCE.getServerCurTime());
        hashMap.put("MINI_GAME_TYPE", mMiniGameItem.type);
        hashMap.put("MINI_GAME_NAME", mMiniGameItem.name);
        hashMap.put("MINI_GAME_ICON", mMiniGameItem.icon);
        hashMap.put("MINI_COUNTDOWN_TIME", 30);
    }

    /**
     * Stamps server time and a countdown of 30, matching the 30 * 1000L sent with the socket
     * notice.
     */
    private void wrapperPrivateRoomMessage(HashMap<String, Object> hashMap) {
        hashMap.put("CHAT_TIME", GlobalSocketEngine.INSTANCE.getServerCurTime());
        hashMap.put("PRIVACY_COUNTDOWN_TIME", 30);
    }

    /**
     * Builds two copies of the invite: one with mapData attrs that is shown in the list and sent,
     * and one with otherData attrs for the local event. Nothing happens if the socket reports an
     * error or no conversation is set. Only after a successful send, on the UI thread, does it
     * post the inner event in single chat and send the socket notice to leftUser.
     */
    private void handleSendPrivateRoomIntvte() {
        if (GlobalSocketEngine.INSTANCE.isSocketError()) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            return;
        }
        if (imConversation == null) {
            return;
        }
        AVIMPrivateRoomMessage message = new AVIMPrivateRoomMessage();
        HashMap<String, Object> hashMap = new HashMap<>(mapData);
        wrapperPrivateRoomMessage(hashMap);
        message.setText(MessageUtils.getString(R.string.str_private_room_chat_sytarex));
        message.setAttrs(hashMap);

        AVIMPrivateRoomMessage otherMessage = new AVIMPrivateRoomMessage();
        HashMap<String, Object> hashMap2 = new HashMap<>(otherData);
        wrapperPrivateRoomMessage(hashMap2);
        otherMessage.setText(MessageUtils.getString(R.string.str_private_room_chat_sytarex));
        otherMessage.setAttrs(hashMap2);

        itemAdapter.addMessage(message);
        itemAdapter.notifyDataSetChanged();
        scrollToBottom();
        AVIMMessageOption option = new AVIMMessageOption();
        option.setReceipt(true);
        imConversation.sendMessage(message, option, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                runOnUIThreadSavely(() -> {
                    if (e == null) {
                        try {
                            if (mChatConfig.isSingleChat) {
                                LCIMIMTypeMessageEvent event = new LCIMIMTypeMessageEvent();
                                event.conversation = imConversation;
                                event.isInner = true;
                                event.message = otherMessage;
                                EventBus.getDefault().post(event);
                            }
                            GlobalSocketEngine.INSTANCE.sendPrivateRoomSytarex(mChatConfig.leftUser.userId, 30 * 1000L);
                        } catch (Exception ex) {
                            ThrowableExtension.printStackTrace(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirrors the private-room invite for a chosen mini game, but its callback runs directly. The
     * inner event and the invite to leftUser are sent in single chat whether or not the send
     * failed. Nothing is sent while the socket reports an error.
     */
    public void sendMiniGameMessage(MiniGameItem mMiniGameItem) {
        if (GlobalSocketEngine.INSTANCE.isSocketError()) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            return;
        }

        AVIMMiniGameMessage message = new AVIMMiniGameMessage();
        HashMap<String, Object> hashMap = new HashMap<>(mapData);
        wrapperMiniGameMessage(hashMap, mMiniGameItem);
        message.setText(MessageUtils.getString(R.string.mini_game_sytarex));
        message.setAttrs(hashMap);

        AVIMMiniGameMessage otherMiniGameMessage = new AVIMMiniGameMessage();
        HashMap<String, Object> actionhashMap2 = new HashMap<>(otherData);
        wrapperMiniGameMessage(actionhashMap2, mMiniGameItem);
        otherMiniGameMessage.setText(MessageUtils.getString(R.string.mini_game_sytarex));
        otherMiniGameMessage.setAttrs(actionhashMap2);

        itemAdapter.addMessage(message);
        itemAdapter.notifyDataSetChanged();
        scrollToBottom();

        AVIMMessageOption option = new AVIMMessageOption();
        option.setReceipt(true);

        imConversation.sendMessage(message, option, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                itemAdapter.notifyDataSetChanged();
                if (mChatConfig.isSingleChat) {
                    LCIMIMTypeMessageEvent event = new LCIMIMTypeMessageEvent();
                    event.conversation = imConversation;
                    event.isInner = true;
                    event.message = otherMiniGameMessage;
                    EventBus.getDefault().post(event);
                    try {
                        MiniGameInviteSender.sendInvite(mMiniGameItem.type, mChatConfig.leftUser.userId, 30 * 1000L);
                    } catch (Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LCIMSendTempTextMessageEvent event) {
        sendTempMessage(event.getText());
    }

    /**
     * The transient text gets mapData attrs through wrapperMapData before it goes out.
     */
    public void sendTempMessage(String content) {
        AVIMTempTextMessage message = new AVIMTempTextMessage();
        message.setText(content);
        wrapperMapData(message);
        sendTempMessage(message);
    }

    /**
     * Marked transient and sent without a receipt; the send result is ignored. With no
     * conversation set, the message is silently dropped.
     */
    public void sendTempMessage(AVIMMessage message) {
        AVIMMessageOption option = new AVIMMessageOption();
        option.setTransient(true);
        if (imConversation != null) {
            imConversation.sendMessage(message, option, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {

                }
            });
        }
    }

    /**
     * The message must be an AVIMTypedMessage, because the callback casts it. mapData attrs are
     * attached before sending, so the server copy carries them. Only in the callback are they
     * swapped for otherData, on the same object the adapter holds. An inner event is then posted
     * even when sending failed, and family chats also notify FamilyApplyApi.
     */
    public void sendMessage(final AVIMMessage message, boolean toAdapter) {
        if (toAdapter) {
            itemAdapter.addMessage(message);
        }
        itemAdapter.notifyDataSetChanged();
        scrollToBottom();
        wrapperMapData(message);
        AVIMMessageOption option = new AVIMMessageOption();
        option.setReceipt(true);
        imConversation.sendMessage(message, option, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                itemAdapter.notifyDataSetChanged();
                if (mChatConfig.isSingleChat) {
                    LCIMIMTypeMessageEvent event = new LCIMIMTypeMessageEvent();
                    wrapperOtherData(message);
                    event.conversation = imConversation;
                    event.isInner = true;
                    event.message = (AVIMTypedMessage) message;
                    EventBus.getDefault().post(event);
                    if (null != e) {
                        LCIMLogUtils.logException(e);
                    }
                } else {
                    LCIMIMTypeMessageEvent event = new LCIMIMTypeMessageEvent();
                    wrapperOtherData(message);
                    event.conversation = imConversation;
                    event.isInner = true;
                    event.message = (AVIMTypedMessage) message;
                    EventBus.getDefault().post(event);

                    if (null != e) {
                        LCIMLogUtils.logException(e);
                    }

                    FamilyApplyApi.onFamilyMessageSent();
                }
            }
        });
    }

    /**
     * Returns true only when there is no exception. Otherwise it logs the error and shows its
     * message in a toast, but only while the fragment is attached to a context.
     */
    private boolean filterException(Exception e) {
        if (null != e) {
            LCIMLogUtils.logException(e);
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return e == null;
    }

    private void clearUnreadConut() {
        // Calls read() only when something is unread, so opening an already-read conversation
        // makes no extra read call.
        if (imConversation.getUnreadMessagesCount() > 0) {
            imConversation.read();
        }
    }

    /**
     * The runnable runs only when the host activity is a SafeActivity. If the cast fails or the
     * fragment is detached, the exception is printed and the runnable is dropped.
     */
    private void runOnUIThreadSavely(Runnable runnable) {
        try {
            ((SafeActivity) getActivity()).runOnUiThreadSafely(runnable);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
