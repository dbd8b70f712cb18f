/*
 * Forwards a checked-state change to the dialog handler for one seat count chosen by flag, passing
 * the dialog, the button and the new checked state.
 */
package unnamed;

import android.widget.CompoundButton;

import cybemex.project.voice.dialog.VoiceChangeSeatDialog;

/**
 * Flag :
 * 2 : 16
 * 1 : 12
 * 0 : 8
 */
public final class VoiceChangeSeatCheckListener implements CompoundButton.OnCheckedChangeListener {

    public VoiceChangeSeatCheckListener(VoiceChangeSeatDialog dialog,int flag){
        this.flag = flag;
        this.dialog = dialog;
    }

    public final int flag;
    public final VoiceChangeSeatDialog dialog;



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.flag == 0){
            VoiceChangeSeatDialog.onSeat8Checked(this.dialog, buttonView, isChecked);
        }else if (this.flag == 1){
            VoiceChangeSeatDialog.onSeat12Checked(this.dialog, buttonView, isChecked);
        }else{
            VoiceChangeSeatDialog.onSeat16Checked(this.dialog, buttonView, isChecked);
        }
    }

}
