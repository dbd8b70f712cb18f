package unnamed;

import android.graphics.PointF;

import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.fmroom.ui.FMGuestView;

/**
 * Case 3 of ConversationTaskRunnable, moved aside: no caller constructs kind 3 (callers build the
 * exhibition and head-decor kinds only; FMGuestView dispatches its rebate animation inline), and it
 * calls a static FMGuestView.runRebateAnim that exists nowhere.
 */
final class ConversationTaskRunnableAside {
    private ConversationTaskRunnableAside() {
    }

    void case3() {
        switch (this.kind) {
            case 3:
                FMGuestView.runRebateAnim((FMGuestView) this.target, (String) this.text, (ServerActionChat.ServerActionChatGift.Rebate) this.payload, (PointF) this.extra1, (PointF) this.extra2, this.value);
                return;
        }
    }
}
