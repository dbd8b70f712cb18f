/*
 * Fixes ConversationRequestCallBack's type parameters to the message list request and response
 * types, adding no methods.
 */
package cybemex.project.chat.callback;

import cybemex.project.chat.bean.ConversationMsgListRequest;
import cybemex.project.chat.bean.ConversationMsgListResponse;

public interface ConversationMsgListRequestCallBack extends ConversationRequestCallBack<ConversationMsgListRequest,ConversationMsgListResponse> {



}
