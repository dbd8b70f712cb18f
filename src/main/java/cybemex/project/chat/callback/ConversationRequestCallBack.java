package cybemex.project.chat.callback;

import cybemex.project.chat.bean.ConversationMsgListResponse;

/**
 * The type parameters do not type the arguments; onListLoaded takes a ConversationMsgListResponse.
 */
public interface ConversationRequestCallBack<Request,Response> {

    void onStart(Object request);

    void onFinish(Object request);

    void onError(Object request);

    void onCancel(Object request);

    void onListLoaded(Object request,ConversationMsgListResponse response);

}
