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

    /** A reply with no messages to a request of conversation type 5, before onSuccess. */
    void onEmptyResult(Object request);

    void onSuccess(Object request, ConversationMsgListResponse response);

    /** The request got CLIENT_MSG_TIME_OUT. */
    void onTimeout(Object request);

    void onFailure(Object request);

}
