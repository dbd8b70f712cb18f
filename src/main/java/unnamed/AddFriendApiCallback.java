/*
 * Receives the result of an add-friend API call and hands it to the UI thread of the view's room
 * context. Kind 0 treats the result as a message string and posts a CallbackRunnable2 built with
 * code 28. Every other kind posts a DispatchTask built with code 18, which also carries the
 * exception. In both cases the view and user item from construction travel with the task.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.fmroom.view.FMAddFriendView;

public final class AddFriendApiCallback implements ApiResult {

    public final int kind;

    public final FMAddFriendView view;

    public final EnterRoomResult.EnterRoomUserItem item;

    public AddFriendApiCallback(final FMAddFriendView view, final EnterRoomResult.EnterRoomUserItem item, final int kind) {
        this.kind = kind;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onResult(final Exception exception, final Object result) {
        switch (kind) {
            case 0: {
                final String msg = (String) result;
                final FMAddFriendView view = this.view;
                final IRoomContext roomContext = view.roomContext;
                // When the view has no room context, nothing is posted and this result is dropped
                // without notice.
                if (roomContext != null) {
                    roomContext.runOnUiThread(new CallbackRunnable2(view,
                            28,
                            item,
                            msg));
                }
                break;
            }
            default: {
                final String applyFriendMessage = (String) result;
                final FMAddFriendView view2 = this.view;
                final IRoomContext roomContext2 = view2.roomContext;
                if (roomContext2 != null) {
                    // Only this branch forwards the exception, so kind 0 reaches the UI with just
                    // the message.
                    roomContext2.runOnUiThread(new DispatchTask(18, exception,
                            item,
                            view2,
                            applyFriendMessage));
                }
                break;
            }
        }
    }
}
