package unnamed;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.activity.SafeActivity;

/**
 * Type 0 of RoomEnterCallback.invoke, moved aside unchanged: the only caller (RoomSafeActivity)
 * constructs type 1, and it calls a static PersonalInfoActivity.onBlurPreDraw that exists nowhere.
 */
final class RoomEnterCallbackAside {
    public int type;
    public SafeActivity activity;

    public void invoke(Object[] args) {
        if (this.type != 0) {
        } else {
            PersonalInfoActivity.onBlurPreDraw((PersonalInfoActivity) this.activity, args);
        }
    }
}
