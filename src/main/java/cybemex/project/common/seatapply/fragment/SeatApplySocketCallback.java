/*
 * Socket callback that passes the reply's int code and string, unchanged, to one of four static
 * showToast methods chosen by the action given at construction.
 */
package cybemex.project.common.seatapply.fragment;

import cybemex.project.common.engine.task.SocketCallBack;

public final class SeatApplySocketCallback implements SocketCallBack {
    public final int action;

    public SeatApplySocketCallback(int i) {
        this.action = i;
    }

    @Override
    public final void onCallBack(int i, String str) {
        // Actions 0, 1 and 2 go to initListener$1$1, $2$1 and $3$1; any other value, such as 3 or
        // -1, falls through to $4$1.
        switch (this.action) {
            case 0:
                SeatApplyFragment$initListener$1$1.showToast(i, str);
                return;
            case 1:
                SeatApplyFragment$initListener$2$1.showToast(i, str);
                return;
            case 2:
                SeatApplyFragment$initListener$3$1.showToast(i, str);
                return;
            default:
                SeatApplyFragment$initListener$4$1.showToast(i, str);
                return;
        }
    }
}
