package unnamed;

import cybemex.project.voice.component.AnonymousRoomUIComponentImpl;

/**
 * Types 9-11 of MultiCallbackDispatcher's onCallBack, moved aside: no caller constructs these types
 * (callers construct 12-15, 19, 21, 22, 24, 25, 27 and 28), and they call AnonymousRoomUIComponentImpl
 * members that exist nowhere in the program (onSeatRequestResult, onRoleRequestResult,
 * onRoomRequestResult).
 */
final class MultiCallbackDispatcherAside {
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
}
