/*
 * One click listener class serves three controls of an FM multi-notice view. Type 0 opens the
 * clear-messages dialog, type 1 handles the touch-to-speak click, and any other value runs the
 * move-to-bottom handler. Each handler is static and receives the view and the clicked View.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.ui.FMMultiNoticeView;

public final class MultiNoticeClickListener implements View.OnClickListener {

    public final int type;
    public final FMMultiNoticeView noticeView;

    public MultiNoticeClickListener(FMMultiNoticeView fMMultiNoticeView, int i) {
        this.type = i;
        this.noticeView = fMMultiNoticeView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FMMultiNoticeView.showClearMsgDialog(this.noticeView, view);
                return;
            case 1:
                FMMultiNoticeView.onTouchSpeakingClick(this.noticeView, view);
                return;
            default:
                FMMultiNoticeView.onMoveToBottomClick(this.noticeView, view);
                return;
        }
    }
}
