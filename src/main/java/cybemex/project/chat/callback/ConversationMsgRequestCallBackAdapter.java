/*
 * Implements ConversationMsgRequestCallBack with empty bodies; start, finish, error and cancel are
 * final, so a subclass can override only onSuccess.
 */
package cybemex.project.chat.callback;

public class ConversationMsgRequestCallBackAdapter<T> implements ConversationMsgRequestCallBack<T> {


    @Override
    public final void onStart(Object t) {

    }

    @Override
    public final void onFinish(Object t) {

    }

    @Override
    public final void onError(Object t, String msg) {

    }

    @Override
    public final void onCancel(Object t) {

    }

    @Override
    public void onSuccess(Object object) {

    }

}
