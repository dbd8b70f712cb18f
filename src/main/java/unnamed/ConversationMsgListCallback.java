/*
 * Handles the socket reply to a conversation message-list request. Kind 0 parses the reply JSON
 * and moves the request's from value forward. It then reverses the message order, stamps each
 * message with the request's cType and drops messages that lack required fields before calling the
 * request callback. Any other kind treats the reply text as an error and reports a timeout or a
 * failure. The request object is changed in place, and the callback receives that same object, so
 * any later use of it sees the updated from.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgListRequest;
import cybemex.project.chat.bean.ConversationMsgListResponse;
import cybemex.project.chat.callback.ConversationMsgListRequestCallBack;
import cybemex.project.chat.callback.ConversationRequestCallBack;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.tool.GsonTurnToolKit;

public final class ConversationMsgListCallback implements SocketCallBack {
    public final int kind;
    public final ConversationMsgListRequestCallBack callback;
    public final ConversationMsgListRequest request;

    public ConversationMsgListCallback(ConversationMsgListRequestCallBack conversationMsgListRequestCallBack, ConversationMsgListRequest conversationMsgListRequest, int i) {
        this.kind = i;
        this.callback = conversationMsgListRequestCallBack;
        this.request = conversationMsgListRequest;
    }

    @Override // cybemex.project.common.engine.task.SocketCallBack
    public final void onCallBack(int i, String str) {
        switch (this.kind) {
            case 0: {
                // The numeric code i is not read in this branch; only the reply text is parsed.
                ConversationMsgListResponse response = GsonTurnToolKit.fromJsonOrFastjson(ConversationMsgListResponse.class, str);
                // A reply that does not parse is reported as a failure.
                if (response != null) {
                    boolean empty = TextUtils.isEmpty(response.to);
                    ConversationMsgListRequest request = this.request;
                    // An empty or null to leaves request.from unchanged.
                    if (!empty) {
                        request.from = response.to;
                    }
                    List<ConversationMsg> datas = response.datas;
                    ConversationRequestCallBack callback = this.callback;
                    // When the list is null or empty, no filtering runs. onEmptyResult fires only
                    // for cType 5, and onSuccess is still called with the response as received.
                    if (datas != null && datas.size() != 0) {
                        try {
                            // A failed reversal is only logged, and the steps below run on the
                            // list in whatever order it already has.
                            Collections.reverse(response.datas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Iterator<ConversationMsg> iterator = response.datas.iterator();
                        while (iterator.hasNext()) {
                            // Every message gets the request's cType, including messages that are
                            // dropped below.
                            iterator.next().cType = request.cType;
                        }
                        // keep only messages that carry everything needed to show them
                        ArrayList<ConversationMsg> list = new ArrayList<>();
                        for (ConversationMsg msg : response.datas) {
                            try {
                                // A message is dropped when from_id or created_at is empty, or
                                // when it is neither group kind and has no to_id.
                                if (TextUtils.isEmpty(msg.from_id)
                                        || !msg.isGroup() && !msg.isGroupChat() && TextUtils.isEmpty(msg.to_id)
                                        || TextUtils.isEmpty(msg.created_at)) {
                                    continue;
                                }
                                ConversationMsg.ConversationMsgData covData = msg.cov_data;
                                if (covData == null) {
                                    continue;
                                }
                                ConversationMsg.Data data = covData.data;
                                if (data == null) {
                                    continue;
                                }
                                int mType = covData.mType;
                                // Type 109 needs no attribute keys. A missing attrs map is
                                // replaced with an empty HashMap, so the kept message always has a
                                // non-null map.
                                if (mType == 109) {
                                    if (data.attrs == null) {
                                        data.attrs = new HashMap<>();
                                    }
                                } else {
                                    Map attrs = data.attrs;
                                    // Every other type must hold all four keys. Only the presence
                                    // of each key is checked, not its value.
                                    if (attrs == null || !attrs.containsKey("USER_ID")
                                            || !attrs.containsKey("USER_NAME") || !attrs.containsKey("USER_SEX")
                                            || !attrs.containsKey("MSG_TYPE")) {
                                        continue;
                                    }
                                    // Types -6, -3 and -2 are also dropped when they have no file.
                                    if ((mType == -6 || mType == -3 || mType == -2)
                                            && msg.cov_data.data.file == null) {
                                        continue;
                                    }
                                }
                            } catch (Exception e) {
                                // An exception while checking one message drops only that message,
                                // and the remaining messages are still examined.
                                e.printStackTrace();
                                continue;
                            }
                            list.add(msg);
                        }
                        // The filtered list replaces datas, so onSuccess can get an empty list
                        // even though the server sent messages. For example, 3 messages that all
                        // lack created_at leave an empty list.
                        response.datas = list;
                    } else if (request.cType == 5) {
                        callback.onEmptyResult(request);
                    }
                    callback.onSuccess(request, response);
                } else {
                    this.callback.onFailure(this.request);
                }
                return;
            }
            default: {
                // The exact text CLIENT_MSG_TIME_OUT goes to onTimeout. Any other text, null
                // included, goes to onFailure.
                boolean timeout = TextUtils.equals(str, "CLIENT_MSG_TIME_OUT");
                ConversationRequestCallBack callback = this.callback;
                ConversationMsgListRequest request = this.request;
                if (timeout) {
                    callback.onTimeout(request);
                } else {
                    callback.onFailure(request);
                }
                return;
            }
        }
    }
}
