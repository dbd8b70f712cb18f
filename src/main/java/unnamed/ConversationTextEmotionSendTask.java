/*
 * Builds one conversation message when run and sends it through ConversationHelper.sendMessage
 * with the caller's callback. Each constructor fixes kind: the first builds a text message and the
 * second an emotion message. User attrs are always added; then the message's conversation type and
 * matching attrs are chosen from the feedBack and isPrivate flags. The timestamp is taken when run
 * executes, not when the task is built.
 */
package unnamed;

import com.R;
import com.garteria.DateToolKit;
import com.mirezo.action.Keepable;

import java.util.HashMap;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationUser;
import cybemex.project.chat.callback.ConversationMsgRequestCallBack;
import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.utils.MessageUtils;

public final class ConversationTextEmotionSendTask implements Runnable {
    /**
     * Set only by the constructors: 0 for the text path, 1 for the emotion path.
     */
    public final int kind;
    public final boolean feedBack;
    public final ConversationUser user;
    public final String toId;
    public final String text;
    public final boolean isPrivate;
    /**
     * Holds a ConversationUser in kind 0 and an EmotionManiFest.Emotion in kind 1; run casts it
     * back by kind, so the two must stay in step.
     */
    public final Keepable emotion;
    public final String groupId;
    public final ConversationMsgRequestCallBack callback;

    /**
     * The ConversationUser passed as emotion is later used only for the crowd attrs of a private
     * text message.
     */
    public ConversationTextEmotionSendTask(boolean feedBack, ConversationUser user, String toId, String text, boolean isPrivate, ConversationUser emotion, String groupId, ConversationMsgRequestCallBack callback) {
        this.kind = 0;
        this.feedBack = feedBack;
        this.user = user;
        this.toId = toId;
        this.text = text;
        this.isPrivate = isPrivate;
        this.emotion = emotion;
        this.groupId = groupId;
        this.callback = callback;
    }

    /**
     * In this path feedback is checked before isPrivate when run picks the conversation type.
     */
    public ConversationTextEmotionSendTask(String toId, String text, String groupId, ConversationUser user, boolean feedback, boolean isPrivate, EmotionManiFest.Emotion emotion, ConversationMsgRequestCallBack callback) {
        this.kind = 1;
        this.toId = toId;
        this.text = text;
        this.groupId = groupId;
        this.user = user;
        this.feedBack = feedback;
        this.isPrivate = isPrivate;
        this.emotion = emotion;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ConversationUser conversationUser = (ConversationUser)this.emotion;
                ConversationMsg conversationMsg = new ConversationMsg();
                conversationMsg.setFeedBack(this.feedBack);
                conversationMsg.from_id = this.user.userId;
                conversationMsg.to_id = this.toId;
                conversationMsg.created_at = DateToolKit.currentUtcTime();
                ConversationMsg.ConversationMsgData conversationMsgData = new ConversationMsg.ConversationMsgData();
                conversationMsg.cov_data = conversationMsgData;
                // The text path is marked with mType -1, while the emotion path uses -9.
                conversationMsgData.mType = -1;
                ConversationMsg.Data data = new ConversationMsg.Data();
                conversationMsgData.data = data;
                data.text = this.text;
                // Attrs start empty, then user attrs go in before the type-specific attrs, so a
                // type-specific attr can overwrite a user attr with the same key.
                data.attrs = new HashMap<>();
                ConversationHelper.putUserAttrs(data.attrs);
                // A private message goes as a crowd conversation with cid set to the recipient and
                // crowd attrs. Otherwise it goes as a single conversation with single attrs.
                if (this.isPrivate) {
                    conversationMsg.cid = this.toId;
                    conversationMsg.cType = ConversationLaunch.CONVERSATION_TYPE_CROWD;
                    ConversationHelper.putCrowdAttrs(data.attrs, conversationUser);
                } else {
                    conversationMsg.cType = ConversationLaunch.CONVERSATION_TYPE_SINGLE;
                    ConversationHelper.putSingleAttrs(data.attrs);
                }
                // groupId is the first argument to sendMessage on this path.
                ConversationHelper.sendMessage(this.groupId, conversationMsg, this.callback);
                break;
            }
            default: {
                EmotionManiFest.Emotion emotion = (EmotionManiFest.Emotion)this.emotion;
                ConversationMsg conversationMsg2 = new ConversationMsg();
                // On this path the fields play other roles than their names: text supplies the
                // sender id, groupId the recipient id, and toId the first argument of sendMessage.
                conversationMsg2.from_id = this.text;
                String to_id = this.groupId;
                conversationMsg2.to_id = to_id;
                conversationMsg2.created_at = DateToolKit.currentUtcTime();
                final ConversationMsg.ConversationMsgData conversationMsgData2 = new ConversationMsg.ConversationMsgData();
                conversationMsg2.cov_data = conversationMsgData2;
                // Copies the client message id already set on the new message, so the data and the
                // message carry the same id.
                conversationMsgData2.cMsgId = conversationMsg2.client_msg_id;
                conversationMsgData2.mType = -9;
                final ConversationMsg.Data data2 = new ConversationMsg.Data();
                conversationMsgData2.data = data2;
                // The shown text is a fixed localized string; the emotion itself travels in the
                // type and url attrs.
                data2.text = MessageUtils.getString(R.string.conversation_sytarex_expression);
                data2.attrs = new HashMap<>();
                data2.attrs.put("type", emotion.type);
                data2.attrs.put("url", emotion.url);
                ConversationHelper.putUserAttrs(data2.attrs);
                // feedBack is checked first. When both flags are true the message goes as a group
                // conversation with gid set, never as a private one.
                if (this.feedBack) {
                    conversationMsg2.cType = ConversationLaunch.CONVERSATION_TYPE_GROUP;
                    conversationMsg2.gid = to_id;
                    ConversationHelper.putFamilyAttrs(data2.attrs);
                } else if (this.isPrivate) {
                    conversationMsg2.cType = ConversationLaunch.CONVERSATION_TYPE_CROWD;
                    conversationMsg2.cid = to_id;
                    // Crowd attrs use this.user here, whereas the text path uses the user passed
                    // in as emotion.
                    ConversationHelper.putCrowdAttrs(data2.attrs, this.user);
                } else {
                    conversationMsg2.cType = ConversationLaunch.CONVERSATION_TYPE_SINGLE;
                    ConversationHelper.putSingleAttrs(data2.attrs);
                }
                ConversationHelper.sendMessage(this.toId, conversationMsg2, this.callback);
            }
        }
    }
}
