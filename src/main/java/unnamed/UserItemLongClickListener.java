/*
 * Long-click listener that passes the clicked view, together with a text view, a room user item
 * and a speak-title flag, to Utils.onVoiceMessageLongClick.
 */
package unnamed;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.Utils;

public final class UserItemLongClickListener implements android.view.View.OnLongClickListener
{

    public final EnterRoomResult.EnterRoomUserItem userItem;

    public final boolean isSpeakTitle;

    public final android.widget.TextView textView;


    public UserItemLongClickListener(android.widget.TextView textView, EnterRoomResult.EnterRoomUserItem enterRoomUserItem, boolean isSpeakTitle)
    {
        this.isSpeakTitle = isSpeakTitle;
        this.textView = textView;
        this.userItem = enterRoomUserItem;
    }

    public final boolean onLongClick(android.view.View view)
    {
        // The boolean returned by that method becomes the long-click result, which Android uses to
        // decide whether the event is consumed.
        return Utils.onVoiceMessageLongClick(this.isSpeakTitle, this.textView, this.userItem, view);
    }
}
