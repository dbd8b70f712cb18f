/*
 * Shows a private text and image chat with one room member inside a dialog. It is seeded with that
 * member's earlier messages from ContextManager and then kept current as an observer of the room
 * temporary message manager. Construction builds the view, loads the data and wires the listeners,
 * and only after that registers the observer, so incoming messages find the adapter already set.
 * Text and images both go out through the same manager. An image is first picked and uploaded by
 * WrapImagePicker, shown locally as a sent row tracked by its upload tag, and sent as a message
 * once the upload returns URLs. release detaches this member's list and unregisters the observer.
 */
package cybemex.project.voice.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.AppResources;
import com.AppResources.StringRes;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.context.ContextManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.WrapImagePicker;
import cybemex.project.game.utils.DialogWindowHelper;
import cybemex.project.voice.adapter.TemporaryMessageAdapter;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.msg.IRoomTempMsgManager;
import cybemex.project.voice.msg.Msg;
import cybemex.project.voice.msg.RoomTempMsgObserver;
import cybemex.project.voice.privateroom.PrivateRoomTextUtils;

import org.jetbrains.annotations.NotNull;

public class TemporaryConversationDialog extends SafeDialog implements RoomTempMsgObserver {

    public static final String TAG = "TemporaryConversationDialog";

    /**
     * Local copy of the conversation: history is appended once in initMsgList, then each new row
     * is appended at the end and the adapter is told about the last index.
     */
    private List<Msg> mMsgList = new ArrayList<Msg>();
    private Context mContext;

    //头部
    private TextView mTitle;
    private View mClose;
    //输入框
    private EditText mInputView;
    private View mImage;
    private View mSend;

    //列表
    private RecyclerView mConversationList;

    //数据
    private EnterRoomResult.EnterRoomUserItem mChatToUser;
    private TemporaryMessageAdapter mMessageAdapter;
    private WrapImagePicker mWrapImagePicker;

    public TemporaryConversationDialog(@NonNull Context context, @StyleRes int container, EnterRoomResult.EnterRoomUserItem chatUser) {
        super(context, container);
        mContext = context;
        mChatToUser = chatUser;
        // init must finish before the observer is added, because onReceiveMsgInChannel uses
        // mMessageAdapter and mConversationList, which init creates.
        init();
        // The manager may be absent; then no live messages arrive and the dialog only shows the
        // history copied in initMsgList.
        IRoomTempMsgManager msgManager = ContextManager.Companion.getRoomTempMsgManager();
        if (msgManager != null) {
            msgManager.addObserver(this);
        }
    }

    public TemporaryConversationDialog(@NonNull Context context, EnterRoomResult.EnterRoomUserItem chatUser) {
        // Uses the dark dialog style when no theme is given.
        this(context, AppResources.StyleRes.DarkDialog, chatUser);
    }

    /**
     * The order matters: initData writes into views found by initView, and the upload callbacks
     * set in initListener use the adapter made in initData.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View layout = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.layout_dialog_voice_temp_msg_list, null);
        //setting on key back
        layout.setFocusable(true);
        // Focus in touch mode lets the root view receive key events; the back key dismisses the
        // dialog and is consumed, and every other key falls through with false.
        layout.setFocusableInTouchMode(true);
        layout.setOnKeyListener((v, keyCode, event) -> {
            boolean result = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                result = true;
            }
            return result;
        });
        setContentView(layout);
        DialogWindowHelper.initWindow(getWindow());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mTitle = layout.findViewById(AppResources.IdRes.title);
        mClose = layout.findViewById(AppResources.IdRes.ibtn_close);

        mInputView = layout.findViewById(AppResources.IdRes.input);
        mImage = layout.findViewById(AppResources.IdRes.image);
        mSend = layout.findViewById(AppResources.IdRes.send);

        mConversationList = layout.findViewById(AppResources.IdRes.msg_recycler_view);
        mConversationList.setLayoutManager(manager);
    }


    private void initListener() {
        mSend.setOnClickListener((v) -> {
            // If the peer is no longer in the room context, a toast is shown and nothing is sent.
            boolean stayInRoom = ContextManager.Companion.isStayInRoomContext(mChatToUser.id);
            if (!stayInRoom) {
                ToastToolKit.showRes(StringRes.has_leave);
                return;
            }
            String msg = mInputView.getText().toString();
            // Empty input is ignored. The field is cleared only after the text is handed to the
            // manager, so it keeps its text when no manager exists.
            if (!TextUtils.isEmpty(msg)) {
                IRoomTempMsgManager msgManager = ContextManager.Companion.getRoomTempMsgManager();
                if (msgManager != null) {
                    msgManager.sendMessage(mChatToUser.id, msg);
                    mInputView.setText("");
                }
            }
        });
        mImage.setOnClickListener((v) -> {
            boolean stayInRoom = ContextManager.Companion.isStayInRoomContext(mChatToUser.id);
            if (!stayInRoom) {
                ToastToolKit.showRes(StringRes.has_leave);
                return;
            }
            // The picker needs an Activity, so this dialog must be built with an Activity context
            // or this cast fails on click.
            mWrapImagePicker.startPick((Activity) mContext);
        });

        mClose.setOnClickListener((v) -> dismiss());
        // The image button's lambda reads this field only when clicked, so creating the picker
        // after that listener is set still works.
        mWrapImagePicker = new WrapImagePicker();
        mWrapImagePicker.initImageConfig(PrivateRoomTextUtils.PrivateRoomConfig.getPickImageWidth(), PrivateRoomTextUtils.PrivateRoomConfig.getPickImageHeight());
        mWrapImagePicker.bindCallBack(new WrapImagePicker.PickCallBack() {

            @Override
            public void onPicked(String path) {
                runSafely(() -> {
                    PLog.debug(TAG, "onPicked:" + path);
                    // Picking only starts the upload under the current room id; the list changes
                    // once onUploadStart reports a tag.
                    mWrapImagePicker.startUpLoad(VoiceRoomConfig.getRoomId(), path, null);
                });
            }

            @Override
            public void onUploadStart(String tag) {
                runSafely(() -> {
                    PLog.debug(TAG, "onUploadStart:" + tag);
                    // Adds a sent image row keyed by the upload tag, so later progress and error
                    // callbacks can find it through the adapter.
                    Msg msg = new Msg(tag, Msg.TYPE_SENT, Msg.TYPE_IMAGE);
                    mMsgList.add(msg);
                    mMessageAdapter.notifyItemInserted(mMsgList.size() - 1);
                    mConversationList.scrollToPosition(mMsgList.size() - 1);
                });
            }

            @Override
            public void onUploadProgress(String tag, double percent) {
                runSafely(() -> {
                    PLog.debug(TAG, "onUploadProgress:" + tag + " Percent:" + percent);
                    // Progress is matched to its row by tag, not by list position.
                    mMessageAdapter.updateProgress(tag, percent);
                });
            }

            @Override
            public void onUploadSuccess(String tag, String url, String urlCompressed) {
                runSafely(() -> {
                    PLog.debug(TAG, "onUploadSuccess " + tag);
                    IRoomTempMsgManager msgManager = ContextManager.Companion.getRoomTempMsgManager();
                    if (msgManager != null) {
                        // Success sends both URLs to the peer but adds no new row; the row added
                        // in onUploadStart stays as the local copy.
                        msgManager.sendImageMessage(mChatToUser.id, url, urlCompressed);
                    }
                });
            }

            @Override
            public void onUploadError(String tag, Exception error) {
                runSafely(() -> {
                    PLog.debug(TAG, "onUploadError " + tag);
                    // Passes -1.0 in place of a percentage for the row whose upload failed.
                    mMessageAdapter.updateProgress(tag, -1.0);
                });
            }
        });
    }


    private void initData() {
        // History must be in mMsgList before the adapter is created and handed the list.
        initMsgList();
        mTitle.setText(mChatToUser.name);
        mMessageAdapter = new TemporaryMessageAdapter(mChatToUser, mContext);
        mConversationList.setAdapter(mMessageAdapter);
        mMessageAdapter.update(mMsgList);
        if (mMsgList != null) {
            // Jumps to the newest message once history is shown.
            mConversationList.scrollToPosition(mMsgList.size() - 1);
        }
    }

    private void initMsgList() {
        List<Msg> msgList = ContextManager.Companion.getMsgList(mChatToUser.id);
        if (msgList != null) {
            mMsgList.addAll(msgList);
        }
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onReceiveMsgInChannel(@NotNull String fromUserId, @NotNull Msg msg) {
        // Appends the incoming message and scrolls to it, the same way an upload row is added.
        runSafely(() -> {
            mMsgList.add(msg);
            mMessageAdapter.notifyItemInserted(mMsgList.size() - 1);
            mConversationList.scrollToPosition(mMsgList.size() - 1);
        });
    }

    @Override
    public void onReceiveMsgOutChannel(@NotNull String fromUserId, @NotNull Msg msg) {

    }

    @Override
    protected void release() {
        // Detaches this member's message list and stops observation, so callbacks no longer reach
        // a dismissed dialog.
        IRoomTempMsgManager msgManager = ContextManager.Companion.getRoomTempMsgManager();
        if (msgManager != null) {
            msgManager.detachMsgList(mChatToUser.id);
            msgManager.removeObserver(this);
        }
    }

}
