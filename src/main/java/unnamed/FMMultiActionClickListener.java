/*
 * Lets one click-listener class serve ten static handlers of the multi-action view, chosen by
 * flag. Each handler receives the action view and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.ui.FMMultiActionView;

public final class FMMultiActionClickListener implements View.OnClickListener{
    public FMMultiActionClickListener(FMMultiActionView actionView, int flag){
        this.flag = flag;
        this.actionView = actionView;
    }
    public final int flag;
    public final FMMultiActionView actionView;
    @Override
    public void onClick(View v) {
        if (flag == 0){
            FMMultiActionView.onMasterMicClick(this.actionView, v);
        }else if (flag == 1){
            FMMultiActionView.onGiftClick(this.actionView, v);
        }else if (flag == 2){
            FMMultiActionView.onSilenceTipsClick(this.actionView, v);
        }else if (flag == 3){
            FMMultiActionView.onSilenceOffClick(this.actionView, v);
        }else if (flag == 4){
            FMMultiActionView.onGuestMicClick(this.actionView, v);
        }else if (flag == 5){
            FMMultiActionView.onMasterMicBanClick(this.actionView, v);
        }else if (flag == 6){
            FMMultiActionView.onGuestMicBanClick(this.actionView, v);
        }else if (flag == 7){
            FMMultiActionView.onPrivateLetterClick(this.actionView, v);
        }else if (flag == 8){
            FMMultiActionView.onCallIconClick(this.actionView, v);
        }else{
            FMMultiActionView.onMessageIconClick(this.actionView, v);
        }
    }
}
