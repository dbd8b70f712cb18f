/*
 * Kotlin Function0 that, when invoked, asks a RoomBgSetActivity to open its background chooser at
 * a position fixed by the selector. It returns Unit, as Kotlin callers expect from a lambda with
 * no result.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.roombg.RoomBgSetActivity;

public final class RoomBgSelectAction implements Function0 {
    public final int selector;
    public final RoomBgSetActivity activity;

    public RoomBgSelectAction(RoomBgSetActivity roomBgSetActivity, int i) {
        this.selector = i;
        this.activity = roomBgSetActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Selectors 0, 1 and 2 pass their own value to openBgChooser. Every other value, negative
        // ones included, passes 3.
        switch (this.selector) {
            case 0:
                RoomBgSetActivity roomBgSetActivity = this.activity;
                roomBgSetActivity.openBgChooser(0);
                return unit;
            case 1:
                RoomBgSetActivity roomBgSetActivity2 = this.activity;
                roomBgSetActivity2.openBgChooser(1);
                return unit;
            case 2:
                RoomBgSetActivity roomBgSetActivity3 = this.activity;
                roomBgSetActivity3.openBgChooser(2);
                return unit;
            default:
                RoomBgSetActivity roomBgSetActivity4 = this.activity;
                roomBgSetActivity4.openBgChooser(3);
                return unit;
        }
    }
}
