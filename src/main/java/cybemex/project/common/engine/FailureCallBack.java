/*
 * Turns a socket failure reply into a CallbackNotifyTask posted through UIActuator, so the
 * caller's Callback or Action gets the failure message and the request's context is then removed.
 * The type fixed at construction picks the receiver kind and is passed on unchanged for 0 to 3.
 */
package cybemex.project.common.engine;

import com.garteria.UIActuator;
import com.facebook.react.bridge.Callback;
import com.mirezo.action.Action;

import cybemex.project.common.engine.task.SocketCallBack;

public final class FailureCallBack implements SocketCallBack {
    public final int type;
    public final RoomSocketEngine listener;
    public final Object callback;
    public final String token;

    /**
     * callback must be a Callback for types 0, 1 and any other value, and an Action for 2 and 3;
     * token names the context that the posted task removes after delivery.
     */
    public FailureCallBack(RoomSocketEngine listener, Object callback, String token, int type) {
        this.type = type;
        this.listener = listener;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public final void onCallBack(int code, String message) {
        switch (type) {
            case 0:
                {
                    RoomSocketEngine listener = (RoomSocketEngine) this.listener;
                    Callback callback = (Callback) this.callback;
                    UIActuator.post(new CallbackNotifyTask(listener, callback, message, token, 0));
                    return;
                }
            case 1:
                {
                    RoomSocketEngine listener = (RoomSocketEngine) this.listener;
                    Callback callback = (Callback) this.callback;
                    UIActuator.post(new CallbackNotifyTask(listener, callback, message, token, 1));
                    return;
                }
            case 2:
                {
                    RoomSocketEngine listener = (RoomSocketEngine) this.listener;
                    Action callback = (Action) this.callback;
                    UIActuator.post(new CallbackNotifyTask(listener, callback, message, token, 2));
                    return;
                }
            case 3:
                {
                    RoomSocketEngine listener = (RoomSocketEngine) this.listener;
                    Action callback = (Action) this.callback;
                    UIActuator.post(new CallbackNotifyTask(listener, callback, message, token, 3));
                    return;
                }
            default:
                {
                    RoomSocketEngine listener = (RoomSocketEngine) this.listener;
                    Callback callback = (Callback) this.callback;
                    // This passes 5, not 4, because CallbackNotifyTask reserves 4 for its
                    // ServerResponseEvent constructor. 5 reaches its default
                    // branch.
                    UIActuator.post(new CallbackNotifyTask(listener, callback, message, token, 5));
                    return;
                }
        }
    }
}
