/*
 * Kotlin no-argument function behind one action of the room operate popup. Depending on mode, it
 * calls onSettingClick (0), onFuncDescClick (1), onShareClick (2) or onCollectionClick (any other
 * value) on the window's item listener, then dismisses the popup and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.voice.popwindow.RoomOperatePopupWindow;

public final class PopupActionFunction implements Function0 {

    public final int mode;

    public final RoomOperatePopupWindow window;

    public PopupActionFunction(RoomOperatePopupWindow window, int mode) {
        this.mode = mode;
        this.window = window;
    }

    @Override
    public Object invoke() {
        Unit unit;
        switch (mode) {
            case 0:
                // With no listener set, the popup is still dismissed, so the tap closes the menu
                // without any action.
                if (this.window.itemClickListener != null) {
                    this.window.itemClickListener.onSettingClick();
                }
                // Dismiss comes after the callback, so the listener runs while the popup is still
                // showing.
                this.window.dismiss();
                unit = Unit.INSTANCE;
                break;
            case 1:
                if (this.window.itemClickListener != null) {
                    this.window.itemClickListener.onFuncDescClick();
                }
                this.window.dismiss();
                unit = Unit.INSTANCE;
                break;
            case 2:
                if (this.window.itemClickListener != null) {
                    this.window.itemClickListener.onShareClick();
                }
                this.window.dismiss();
                unit = Unit.INSTANCE;
                break;
            default:
                if (this.window.itemClickListener != null) {
                    this.window.itemClickListener.onCollectionClick();
                }
                this.window.dismiss();
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
