/*
 * Turns the outcome of a socket request about a conversation message into calls on a request
 * callback, and the type given at construction chooses how. Types 0, 1 and 4 are success paths
 * that copy the message's client id into cov_data; types 1 and 4 first read a server document id
 * from the JSON reply. Every other type treats the reply text as a status: the timeout marker
 * leads to onStart, and any other text leads to onError with that text. When the callback is null,
 * every outcome is dropped.
 */
package unnamed;

import android.text.TextUtils;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.callback.ConversationMsgRequestCallBack;
import cybemex.project.common.engine.task.SocketCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConversationMsgSocketCallback implements SocketCallBack {
    public final int type;
    public final ConversationMsg msg;
    public final ConversationMsgRequestCallBack callback;

    public ConversationMsgSocketCallback(ConversationMsg conversationMsg, ConversationMsgRequestCallBack conversationMsgRequestCallBack, int i) {
        this.type = i;
        this.msg = conversationMsg;
        this.callback = conversationMsgRequestCallBack;
    }

    @Override
    public final void onCallBack(int i, String str) {
        // The status code i is never read here; only the construction type and the reply text in
        // str decide the outcome.
        switch (this.type) {
            case 0:
                ConversationMsg conversationMsg = this.msg;
                ConversationMsgRequestCallBack conversationMsgRequestCallBack = this.callback;
                try {
                    // Type 0 ignores the reply, and any exception while linking the ids, such as
                    // one from a null cov_data, leads to onCancel instead of onSuccess.
                    conversationMsg.cov_data.cMsgId = conversationMsg.client_msg_id;
                    if (conversationMsgRequestCallBack != null) {
                        conversationMsgRequestCallBack.onSuccess(conversationMsg);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (conversationMsgRequestCallBack != null) {
                        conversationMsgRequestCallBack.onCancel(conversationMsg);
                        return;
                    }
                    return;
                }
            case 1:
                ConversationMsg conversationMsg2 = this.msg;
                ConversationMsgRequestCallBack conversationMsgRequestCallBack2 = this.callback;
                try {
                    // optString yields an empty id when doc_id is absent, so such a reply still
                    // succeeds; only text that is not valid JSON reaches the catch and onCancel,
                    // because only JSONException is caught here.
                    conversationMsg2._id = new JSONObject(str).optString("doc_id");
                    conversationMsg2.cov_data.cMsgId = conversationMsg2.client_msg_id;
                    if (conversationMsgRequestCallBack2 != null) {
                        conversationMsgRequestCallBack2.onSuccess(conversationMsg2);
                        return;
                    }
                    return;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    if (conversationMsgRequestCallBack2 != null) {
                        conversationMsgRequestCallBack2.onCancel(conversationMsg2);
                        return;
                    }
                    return;
                }
            case 4:
                ConversationMsg conversationMsg3 = this.msg;
                ConversationMsgRequestCallBack conversationMsgRequestCallBack3 = this.callback;
                try {
                    // Handled exactly as type 1: the doc_id from the reply becomes the message _id
                    // before success is reported.
                    conversationMsg3._id = new JSONObject(str).optString("doc_id");
                    conversationMsg3.cov_data.cMsgId = conversationMsg3.client_msg_id;
                    if (conversationMsgRequestCallBack3 != null) {
                        conversationMsgRequestCallBack3.onSuccess(conversationMsg3);
                        return;
                    }
                    return;
                } catch (JSONException e22) {
                    e22.printStackTrace();
                    if (conversationMsgRequestCallBack3 != null) {
                        conversationMsgRequestCallBack3.onCancel(conversationMsg3);
                        return;
                    }
                    return;
                }
            default:
                boolean equals;
                ConversationMsgRequestCallBack conversationMsgRequestCallBack4;
                // Every branch of this inner switch computes the same comparison and callback, so
                // types 2 and 3 and any unknown type behave alike.
                switch (this.type) {
                    case 2:
                        equals = TextUtils.equals(str, "CLIENT_MSG_TIME_OUT");
                        conversationMsgRequestCallBack4 = this.callback;
                        break;
                    default:
                        equals = TextUtils.equals(str, "CLIENT_MSG_TIME_OUT");
                        conversationMsgRequestCallBack4 = this.callback;
                        break;
                    case 3:
                        equals = TextUtils.equals(str, "CLIENT_MSG_TIME_OUT");
                        conversationMsgRequestCallBack4 = this.callback;
                        break;
                }
                ConversationMsg conversationMsg4 = this.msg;
                // Example: a reply of CLIENT_MSG_TIME_OUT calls onStart with the message, while
                // any other reply, null included, calls onError with that reply as the error text.
                if (equals) {
                    if (conversationMsgRequestCallBack4 != null) {
                        conversationMsgRequestCallBack4.onStart(conversationMsg4);
                        return;
                    }
                    return;
                } else if (conversationMsgRequestCallBack4 != null) {
                    conversationMsgRequestCallBack4.onError(conversationMsg4, str);
                    return;
                } else {
                    return;
                }
        }
    }

    /**
     * Sets the same three fields as the first constructor; only the order of the message and
     * callback arguments differs.
     */
    public ConversationMsgSocketCallback(ConversationMsgRequestCallBack conversationMsgRequestCallBack, ConversationMsg conversationMsg, int i) {
        this.type = i;
        this.callback = conversationMsgRequestCallBack;
        this.msg = conversationMsg;
    }
}
