package unnamed;

import com.android.firefox.GameTypePopupWindow;
import com.android.firefox.fragment.FireFoxRoomListDialogFragment$initListener$7$1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A Kotlin no-argument callback for the game type popup. It selects one of two rocket game types
 * in the room list fragment, then dismisses the popup and returns Unit.
 */
public final class GameTypeRocketClickAction implements Function0 {
    public final int kind;
    public final GameTypePopupWindow window;

    public GameTypeRocketClickAction(GameTypePopupWindow window, int kind) {
        this.kind = kind;
        this.window = window;
    }

    @Override
    public final Object invoke() {
        // Kind 0 selects "rocket_primary" and any other kind selects "rocket_senior".
        switch (kind) {
            case 0: {
                GameTypePopupWindow window = this.window;
                FireFoxRoomListDialogFragment$initListener$7$1 listener = window.typeListener;
                // The type listener may be unset; then no type is chosen, but the popup is still
                // dismissed below.
                if (listener != null) {
                    listener.fragment.selectGameType("rocket_primary");
                }
                window.dismiss();
                break;
            }
            default: {
                GameTypePopupWindow window = this.window;
                FireFoxRoomListDialogFragment$initListener$7$1 listener2 = window.typeListener;
                if (listener2 != null) {
                    listener2.fragment.selectGameType("rocket_senior");
                }
                window.dismiss();
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
