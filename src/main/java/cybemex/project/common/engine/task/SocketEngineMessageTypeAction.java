/*
 * Action on server message events that holds an owner task and a careType string.
 */
package cybemex.project.common.engine.task;

import android.text.TextUtils;

import com.mirezo.action.Action;

import cybemex.project.common.model.ServerMessageEvent;

class SocketEngineMessageTypeAction implements Action<ServerMessageEvent> {
    SocketEngineTask owner;
    String careType;

    @Override
    public final void func(ServerMessageEvent event) {
        // TextUtils.equals with null is true only when the event's source socket type is null.
        if (TextUtils.equals(event.getFromSocketType(), null)){
            if(TextUtils.equals(event.type, careType)){
            }
        }
    }
}
