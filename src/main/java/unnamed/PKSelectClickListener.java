/*
 * Forwards clicks on PK selection dialog buttons to PKSelectDialog's static handlers. Each call
 * passes the PKInfo reference captured at construction, the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.pk.roompk.PKSelectDialog;

public final class PKSelectClickListener implements View.OnClickListener {
    public final int type;
    public final PKSelectDialog dialog;
    public final PKInfo info;

    public PKSelectClickListener(PKInfo info, PKSelectDialog dialog, int type) {
        this.type = type;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 is the user PK button. Any other type is the animation PK button.
        switch (this.type) {
            case 0: {
                PKSelectDialog.onUserPkButtonClick(this.info, this.dialog, view);
                break;
            }
            default: {
                PKSelectDialog.onAnimPkButtonClick(this.info, this.dialog, view);
                break;
            }
        }
    }
}
