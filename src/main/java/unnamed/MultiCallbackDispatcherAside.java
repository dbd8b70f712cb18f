package unnamed;

import cybemex.project.voice.dialog.AnonymousRoleNameEditDialog;
import cybemex.project.voice.dialog.AnonymousUserDialog;

import cybemex.project.voice.component.AnonymousRoomUIComponentImpl;

/**
 * Types 9-11 of MultiCallbackDispatcher's onCallBack, moved aside: no caller constructs these types
 * (callers construct 12-15, 19, 21, 22, 24, 25, 27 and 28), and they call AnonymousRoomUIComponentImpl
 * members that exist nowhere in the program (onSeatRequestResult, onRoleRequestResult,
 * onRoomRequestResult).
 */
final class MultiCallbackDispatcherAside {
    int type;

    static void cases(int kind, int code, String message) {
        switch (kind) {
            case 9:
                AnonymousRoomUIComponentImpl.onSeatRequestResult(code, message);
                return;
            case 10:
                AnonymousRoomUIComponentImpl.onRoleRequestResult(code, message);
                return;
            case 11:
                AnonymousRoomUIComponentImpl.onRoomRequestResult(code, message);
                return;
        }
    }

    // Cases 6, 16, 17 of MultiCallbackDispatcher, moved aside: no caller constructs these kinds
    // (callers build 12, 13, 14, 15, 18, 19, 21, 22, 24, 25, 27, 28), and they call members that exist
    // nowhere in that form (onRoleNameEditResult, onUserActionResult, onUserReportResult).
    void run1(int code, String message) {
        switch (this.type) {
            case 6:
                AnonymousRoleNameEditDialog.onRoleNameEditResult(code, message);
                return;
            case 16:
                AnonymousUserDialog.onUserActionResult(code, message);
                return;
            case 17:
                AnonymousUserDialog.onUserReportResult(code, message);
                return;
        }
    }
}
