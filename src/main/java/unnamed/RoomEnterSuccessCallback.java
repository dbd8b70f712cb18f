/*
 * React Native Callback that forwards a room-entry result to RoomSafeActivity. invoke needs at
 * least three arguments, an EnterRoomResult, a String and an IRoomSocketContext, and casts all
 * three in that order even when one goes unused. The withSocketContext flag chosen at construction
 * picks the overload that takes the socket context. Otherwise the String and the payload's
 * enterRoomFrom are passed instead.
 */
package unnamed;

import com.facebook.react.bridge.Callback;

import cybemex.project.common.activity.RoomSafeActivity;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.EnterRoomResult;

public final class RoomEnterSuccessCallback implements Callback {
    public final RoomSafeActivity activity;
    public final boolean withSocketContext;
    public final EnterRoomPayload payload;

    public RoomEnterSuccessCallback(RoomSafeActivity activity, boolean withSocketContext, EnterRoomPayload payload) {
        this.activity = activity;
        this.withSocketContext = withSocketContext;
        this.payload = payload;
    }

    @Override
    public final void invoke(Object[] args) {
        RoomSafeActivity activity = this.activity;
        EnterRoomResult result = (EnterRoomResult) args[0];
        String s = (String) args[1];
        IRoomSocketContext context = (IRoomSocketContext) args[2];
        // With the flag set, the String argument and the stored payload are ignored. Without it,
        // the socket context is ignored.
        if (withSocketContext) {
            activity.onActivityServerMessageEvent(result, context);
            return;
        }
        activity.onActivityServerMessageEvent(result, s, this.payload.enterRoomFrom);
    }
}
