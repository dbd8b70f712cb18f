package cybemex.project.chat.view;

import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.callback.ConversationMsgRequestCallBack;

/**
 * The callback of a message sent again from its row (a picture after its upload, or a failed
 * one): each step is shown on the row on the UI thread.
 */
public class ConversationResendCallback implements ConversationMsgRequestCallBack<ConversationMsgWrapper> {
    public final ConversationViewManager manager;

    public ConversationResendCallback(ConversationViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart(Object t) {
    }

    @Override
    public void onFinish(Object t) {
        post(t, 0);
    }

    @Override
    public void onError(Object t, String msg) {
        post(t, 2);
    }

    @Override
    public void onCancel(Object t) {
        post(t, 3);
    }

    @Override
    public void onSuccess(Object object) {
        post(object, 1);
    }

    private void post(Object t, int kind) {
        if (t instanceof ConversationMsgWrapper) {
            manager.getUiHandler().postSafely(new ConversationWrapperTask(this, (ConversationMsgWrapper) t, kind));
        }
    }
}
