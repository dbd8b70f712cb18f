/*
 * Routes a debug event to one of three static dispatch methods on the debug list adapter, chosen
 * by the mode fixed at construction. Mode 0 expects a ServerMessageEvent, mode 1 a
 * ServerResponseEvent, and any other mode a SendMessageEvent. The object passed to func must match
 * that type, or the cast throws ClassCastException.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.dialog.DebugDialog;
import cybemex.project.common.model.GameEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;

public final class DebugEventAction implements Action {
    public final int mode;
    public final DebugDialog.DebugListViewItemAdapter adapter;

    public DebugEventAction(DebugDialog.DebugListViewItemAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void func(Object o) {
        switch (mode) {
            case 0:
                DebugDialog.DebugListViewItemAdapter.dispatchServerMessage(adapter, (ServerMessageEvent) o);
                return;
            case 1:
                DebugDialog.DebugListViewItemAdapter.dispatchServerResponse(adapter, (ServerResponseEvent) o);
                return;
            default:
                DebugDialog.DebugListViewItemAdapter.dispatchSendMessage(adapter, (GameEvent.SendMessageEvent) o);
                return;
        }
    }
}
