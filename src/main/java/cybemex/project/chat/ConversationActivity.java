package cybemex.project.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PLog;

import cybemex.project.MainApplication;
import cybemex.project.chat.api.ConversationApiManager;
import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.chat.view.ConversationInputBottomBar;
import cybemex.project.chat.view.ConversationViewManager;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.bridge.imagepicker.PickerModule;
import cybemex.project.common.family.model.FamilyLightInfo;
import cybemex.project.common.manager.FamilyApiManager;

import unnamed.ConversationCallback;
import unnamed.ConversationActivityClickListener;
import unnamed.DispatchRunnable18;

/**
 * 私聊页: the chat with one user, a family group or a group chat, as the ConversationLaunch in
 * its intent describes it. The activity enters the conversation on the socket while it lives and
 * leaves it when it ends; the messages are the ConversationViewManager's.
 */
public class ConversationActivity extends SafeActivity {
    private static final String TAG = "ConversationActivity";
    private static final String EXTRA_LAUNCH = "conversation_launch";
    public static final int DEFAULT_FLAG = 0;
    public static final int defaultFlag = 0;

    public ConversationLaunch conversationLaunch;
    public ConversationContext conversationContext;
    public ConversationViewManager viewManager;
    /**
     * The family of a family group chat; null in the other chats.
     */
    public FamilyLightInfo conversationInfo;
    public TextView titleView;
    public ImageView backgroundImage;
    /**
     * Opens the family of a family group chat; hidden in the other chats.
     */
    public ImageView familyButton;
    /**
     * Opens a group chat's settings; hidden in the other chats.
     */
    public ImageView settingButton;
    public ConversationInputBottomBar inputBar;
    public RecyclerView messageList;
    /**
     * Set once the socket confirms that this user is in the conversation.
     */
    public boolean conversationEntered = false;
    public final String clientSenderId = "ConversationActivity" + System.identityHashCode(this);

    public static Intent createIntent(Context context, ConversationLaunch launch) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(EXTRA_LAUNCH, launch);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, ConversationLaunch launch) {
        context.startActivity(createIntent(context, launch));
    }

    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationLaunch = getIntent().getParcelableExtra(EXTRA_LAUNCH);
        if (conversationLaunch == null || conversationLaunch.rightUser == null) {
            PLog.logInfo(TAG, "no conversation to open");
            finish();
            return;
        }
        setContentView(R.layout.activity_conversation);
        titleView = findViewById(R.id.conversation_title);
        backgroundImage = findViewById(R.id.conversation_background);
        familyButton = findViewById(R.id.conversation_family);
        inputBar = findViewById(R.id.conversation_input_bar);
        messageList = findViewById(R.id.conversation_message_list);
        findViewById(R.id.conversation_back).setOnClickListener(new ConversationActivityClickListener(this, 1));
        titleView.setText(conversationLaunch.title);
        inputBar.setFeedBack(conversationLaunch.isFeedBack);
        if (conversationLaunch.isGroupType() && !TextUtils.isEmpty(conversationLaunch.tid)) {
            conversationInfo = new FamilyLightInfo();
            conversationInfo.familyId = conversationLaunch.tid;
            familyButton.setVisibility(View.VISIBLE);
            familyButton.setOnClickListener(new ConversationActivityClickListener(this, 0));
            // The family's requests to join mark the family button.
            FamilyApiManager.getGroupInfo(new ConversationCallback(this, 0), conversationLaunch.tid);
        } else {
            familyButton.setVisibility(View.GONE);
        }
        // A group chat's settings (members, name, background, QR code); a chat with a user has its
        // background and pin.
        settingButton = findViewById(R.id.conversation_setting);
        if (conversationLaunch.isCrowdType()) {
            settingButton.setOnClickListener(view -> ConversationSettingActivity.Companion.start(this, conversationLaunch.tid,
                    viewManager.imageKey == null ? "" : viewManager.imageKey, false));
            ConversationApiManager.getCrowdInfo(new ConversationCallback(this, 6), conversationLaunch.tid);
        } else if (conversationLaunch.isSingleType() && !conversationLaunch.isFeedBack) {
            settingButton.setOnClickListener(view -> ConversationBackgroundActivity.start(this, conversationLaunch.tid,
                    viewManager.imageKey == null ? "" : viewManager.imageKey, true, conversationLaunch.subTid));
        } else {
            settingButton.setVisibility(View.GONE);
        }
        if (conversationLaunch.isFeedBack) {
            // The chat is with the support's user, whom the server names first.
            ConversationApiManager.getFeedbackUserInfo(new ConversationCallback(this, 8));
            return;
        }
        initConversation();
    }

    /**
     * Builds the chat once the target is known, enters it on the socket and sends the text the
     * launch brings along.
     */
    public void initConversation() {
        if (viewManager != null) {
            return;
        }
        conversationContext = new ConversationContext(this, conversationLaunch);
        viewManager = new ConversationViewManager(this, conversationContext, messageList);
        ConversationsManager.INSTANCE.enterConversation(clientSenderId, conversationLaunch, conversationLaunch.conversationType,
                conversationLaunch.tid, new ConversationCallback(this, 1), new ConversationCallback(this, 2));
        messageList.post(new DispatchRunnable18(this, 24));
    }

    /**
     * A picture taken or chosen comes back to the picker module, which hands it to the chat.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PickerModule pickerModule = MainApplication.instance.getPickerModule2();
        if (pickerModule != null) {
            pickerModule.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (viewManager != null) {
            ConversationsManager.INSTANCE.leaveConversation(clientSenderId, conversationLaunch, conversationLaunch.conversationType,
                    conversationLaunch.tid, new ConversationCallback(this, 4), new ConversationCallback(this, 5));
            viewManager.release();
            viewManager = null;
        }
        if (conversationContext != null) {
            conversationContext.release();
        }
        super.onDestroy();
    }
}
