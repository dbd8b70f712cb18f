/*
 * Opens a background choice on the KTV room background activity when called as a no-argument
 * function, and returns Unit. Type 0 passes choice 1 and any other type passes choice 3.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.roombg.RoomKtvBgSetActivity;

public final class RoomKtvBgSetInvoker implements Function0 {
    public final int type;
    public final RoomKtvBgSetActivity activity;

    public RoomKtvBgSetInvoker(RoomKtvBgSetActivity roomKtvBgSetActivity, int i) {
        this.type = i;
        this.activity = roomKtvBgSetActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        Unit unit = Unit.INSTANCE;
        RoomKtvBgSetActivity roomKtvBgSetActivity = this.activity;
        switch (i) {
            case 0:
                roomKtvBgSetActivity.openBgChoice(1);
                return unit;
            default:
                roomKtvBgSetActivity.openBgChoice(3);
                return unit;
        }
    }
}
