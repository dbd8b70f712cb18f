/*
 * Routes clicks on the like message bottom view to one of four static handlers, chosen by the type
 * fixed at construction. Type 0 calls onClearMsgClick, type 1 calls onUploadProgressClick, type 2
 * calls onNewMessageTipsClick, and any other value calls onLivShareClick. Each handler receives
 * the bottom view and the clicked view, so one class serves all four buttons.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.ktv.LikeMessageBottomView;

public final class LikeMessageClickListener implements View.OnClickListener {
    public final int type;
    public final LikeMessageBottomView bottomView;

    public LikeMessageClickListener(LikeMessageBottomView likeMessageBottomView, int i) {
        this.type = i;
        this.bottomView = likeMessageBottomView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LikeMessageBottomView.onClearMsgClick(this.bottomView, view);
                return;
            case 1:
                LikeMessageBottomView.onUploadProgressClick(this.bottomView, view);
                return;
            case 2:
                LikeMessageBottomView.onNewMessageTipsClick(this.bottomView, view);
                return;
            default:
                LikeMessageBottomView.onLivShareClick(this.bottomView, view);
                return;
        }
    }
}
