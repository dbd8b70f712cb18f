/*
 * Routes a click in a PK selection dialog to a static PKSelectDialog handler with the room
 * context, PK info, dialog and view: kind 0 calls onUserPkButtonClickWithContext and any other
 * kind calls onAnimPkButtonClickWithContext.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.pk.roompk.PKSelectDialog;

public final class PKSelectRoomContextClickListener implements View.OnClickListener {

    public final IFMRoomContext context;
    public final PKInfo info;
    public final PKSelectDialog dialog;
    public final int kind;

    public PKSelectRoomContextClickListener(IFMRoomContext context, PKInfo info, PKSelectDialog dialog, int kind) {
        this.kind = kind;
        this.context = context;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Writing default first changes nothing, because Java matches case 0 exactly and uses
        // default only for other values.
        switch (kind) {
            default:
                PKSelectDialog.onAnimPkButtonClickWithContext(context, info, dialog, view);
                break;
            case 0:
                PKSelectDialog.onUserPkButtonClickWithContext(context, info, dialog, view);
                break;
        }
    }
}
