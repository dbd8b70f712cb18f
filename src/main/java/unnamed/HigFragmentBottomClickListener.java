/*
 * Click handler for two buttons of HigFragmentBottomView. Kind 0 forwards the click to the speak
 * toggle and any other kind to the chat dialog. Each goes through a static dispatcher that takes
 * the view and the clicked View.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.view.HigFragmentBottomView;

public final class HigFragmentBottomClickListener implements View.OnClickListener {
    public final int kind;
    public final HigFragmentBottomView bottomView;

    public HigFragmentBottomClickListener(HigFragmentBottomView higFragmentBottomView, int i) {
        this.kind = i;
        this.bottomView = higFragmentBottomView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HigFragmentBottomView.dispatchToggleSpeakOnClick(this.bottomView, view);
                return;
            default:
                HigFragmentBottomView.dispatchShowChatDialog(this.bottomView, view);
                return;
        }
    }
}
