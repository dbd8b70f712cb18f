/*
 * Long-click handler for one entered-room user entry. It keeps the room context, text view and
 * user item it was built with, and forwards each long click, together with the pressed view, to
 * Utils.onEnterRoomUserLongClick.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.Utils;

public final class EnterRoomUserLongClickListener implements View.OnLongClickListener {
    public final IFMRoomContext roomContext;
    public final TextView textView;
    public final EnterRoomResult.EnterRoomUserItem userItem;

    public EnterRoomUserLongClickListener(TextView textView, EnterRoomResult.EnterRoomUserItem enterRoomUserItem, IFMRoomContext iFMRoomContext) {
        this.roomContext = iFMRoomContext;
        this.textView = textView;
        this.userItem = enterRoomUserItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        TextView textView = this.textView;
        EnterRoomResult.EnterRoomUserItem enterRoomUserItem = this.userItem;
        // The boolean from Utils is returned unchanged; under the View.OnLongClickListener
        // contract, true marks the long click as consumed.
        return Utils.onEnterRoomUserLongClick(this.roomContext, textView, enterRoomUserItem, view);
    }
}
