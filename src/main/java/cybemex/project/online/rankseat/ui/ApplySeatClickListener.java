/*
 * Handles a click on one row of an ApplySeatAdapter list. Type 0 passes the row user's id to the
 * adapter context's applySeat, and any other type passes it to joinRoom. The row is looked up by
 * the position fixed at construction, so bounds are checked against the list as it stands at click
 * time.
 */
package cybemex.project.online.rankseat.ui;

import android.view.View;

import java.util.List;

import cybemex.project.online.bean.ApplySeatUserBean;
import cybemex.project.online.rankseat.IRankSeatContext;

public final class ApplySeatClickListener implements View.OnClickListener {
    public final int type;
    public final ApplySeatAdapter adapter;
    public final int position;
    public ApplySeatClickListener(ApplySeatAdapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                ApplySeatAdapter applyAdapter = this.adapter;
                IRankSeatContext context = applyAdapter.rankSeatContext;
                // Type 0 stops here when a context exists and interceptUpSeat() returns true; a
                // null context passes this test but then makes no call, because the null check
                // below blocks it.
                if (context == null || !context.interceptUpSeat()) {
                    List applyUsers = applyAdapter.getApplyUsers();
                    int position = this.position;
                    if (position >= 0 && position < applyUsers.size()) {
                        ApplySeatUserBean userBean = (ApplySeatUserBean) applyUsers.get(position);
                        if (userBean != null && context != null) {
                            context.applySeat(userBean.getId());
                        }
                    }
                }
                return;
            }
            default: {
                ApplySeatAdapter robSeatAdapter = this.adapter;
                List applyUsers = robSeatAdapter.getApplyUsers();
                // The default branch has no interceptUpSeat check; an out-of-range position, e.g.
                // 5 with five users, returns without any action.
                if (position < 0 || position >= applyUsers.size()) {
                    return;
                }
                ApplySeatUserBean userBean = (ApplySeatUserBean) applyUsers.get(position);
                if (userBean != null) {
                    IRankSeatContext context = robSeatAdapter.rankSeatContext;
                    if (context != null) {
                        context.joinRoom(userBean.getId());
                    }
                }
                return;
            }
        }

    }
}
