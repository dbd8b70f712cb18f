/*
 * Handles a click on a user in a bounty promotion row. It reads a user id from a
 * TournamentResultsDetailBean, then passes it to the adapter's onUserClick callback or, when no
 * callback is set, opens PersonalInfoActivity for that id. Mode 1 reads failId. Mode 0 and every
 * other mode read successId, so the default branch repeats mode 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function1;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.hig.bounty.adapter.BountyPromotionAdapter;
import cybemex.project.hig.championships.action.TournamentResultsDetailBean;

public final class TournamentClickListener implements View.OnClickListener {
    public final BountyPromotionAdapter adapter;
    public final TournamentResultsDetailBean bean;
    public final int mode;

    public TournamentClickListener(BountyPromotionAdapter bountyPromotionAdapter, TournamentResultsDetailBean tournamentResultsDetailBean, int i) {
        this.mode = i;
        this.adapter = bountyPromotionAdapter;
        this.bean = tournamentResultsDetailBean;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Stays null when the bean is null, and that null is passed on as is to the callback or to
        // Launch.
        String userId = null;
        switch (this.mode) {
            case 0: {
                // The adapter's callback is read on each click, so a callback set after this
                // listener is attached still takes effect.
                Function1 listener = this.adapter.onUserClick;
                if (listener != null) {
                    TournamentResultsDetailBean detail = this.bean;
                    if (detail != null) {
                        userId = detail.successId;
                    }
                    listener.invoke(userId);
                    return;
                }
                // With no callback set, the listener opens the profile itself, using the clicked
                // view's context.
                Context context = view.getContext();
                TournamentResultsDetailBean detail = this.bean;
                if (detail != null) {
                    userId = detail.successId;
                }
                PersonalInfoActivity.Launch(context, userId);
                return;
            }
            // Same flow as mode 0, but it takes the id from failId.
            case 1: {
                Function1 listener = this.adapter.onUserClick;
                if (listener != null) {
                    TournamentResultsDetailBean detail = this.bean;
                    if (detail != null) {
                        userId = detail.failId;
                    }
                    listener.invoke(userId);
                    return;
                }
                Context context = view.getContext();
                TournamentResultsDetailBean detail = this.bean;
                if (detail != null) {
                    userId = detail.failId;
                }
                PersonalInfoActivity.Launch(context, userId);
                return;
            }
            // Any mode other than 0 or 1 behaves exactly like mode 0.
            default: {
                Function1 listener = this.adapter.onUserClick;
                if (listener != null) {
                    TournamentResultsDetailBean detail = this.bean;
                    if (detail != null) {
                        userId = detail.successId;
                    }
                    listener.invoke(userId);
                    return;
                }
                Context context = view.getContext();
                TournamentResultsDetailBean detail = this.bean;
                if (detail != null) {
                    userId = detail.successId;
                }
                PersonalInfoActivity.Launch(context, userId);
                return;
            }
        }
    }
}
