/*
 * Action callback that casts its untyped argument according to mode and passes it to a static
 * RedpacketFeedbackManager method. Mode 0 expects a RedPacketGrabBean for callOnBeanReceived, and
 * every other mode expects a RedpacketFeedbackView for callRemoveGiftBoardView.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.exhibition.redpacketfeedback.RedpacketFeedbackManager;
import cybemex.project.common.exhibition.redpacketfeedback.RedpacketFeedbackView;
import cybemex.project.common.model.RedPacketGrabBean;

public final class RedpacketFeedbackAction implements Action {

    public final int mode;

    public final RedpacketFeedbackManager manager;

    public RedpacketFeedbackAction(RedpacketFeedbackManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void func(Object value) {
        switch (mode) {
            case 0:
                RedpacketFeedbackManager manager = this.manager;
                // A value of the wrong type throws ClassCastException, while null passes the cast
                // and goes on to the manager.
                RedpacketFeedbackManager.callOnBeanReceived(manager, (RedPacketGrabBean) value);
                break;
            default:
                RedpacketFeedbackManager manager2 = this.manager;
                RedpacketFeedbackManager.callRemoveGiftBoardView(manager2, (RedpacketFeedbackView) value);
                break;
        }
    }
}
