/*
 * Declares lifecycle callbacks for a message request: start, finish, error with text, cancel and
 * success.
 */
package cybemex.project.chat.callback;

public interface ConversationMsgRequestCallBack<T> {

    void onStart(Object t);

    void onFinish(Object t);

    void onError(Object t,String msg);

    void onCancel(Object t);

    void onSuccess(Object object);
}
