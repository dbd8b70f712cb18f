/*
 * Dispatches a click on one user entry to one of three static AnonymousBottomViewAddManager
 * handlers, chosen by a kind code fixed at construction. Each handler receives the manager, the
 * user item, its position and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.component.AnonymousBottomViewAddManager;

public final class AnonymousBottomClickListener implements View.OnClickListener {
    /**
     * Selects the handler: 0 goes to accept take-away, 1 to refuse take-away, and any other value
     * falls through to add-friend.
     */
    public final int $kind;
    public final EnterRoomResult.EnterRoomUserItem item;
    public final AnonymousBottomViewAddManager manager;
    public final int position;

    public AnonymousBottomClickListener(int position, int kind, EnterRoomResult.EnterRoomUserItem item, AnonymousBottomViewAddManager manager) {
        this.$kind = kind;
        this.manager = manager;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$kind) {
            case 0: {
                AnonymousBottomViewAddManager.onAcceptTakeAway(this.manager, this.item, this.position, view);
                return;
            }
            case 1: {
                AnonymousBottomViewAddManager.onRefuseTakeAway(this.manager, this.item, this.position, view);
                return;
            }
            default: {
            }
        }

        // Reached only for kinds other than 0 and 1, since both of those cases return first.
        AnonymousBottomViewAddManager.onAddFriendClick(this.manager, this.item, this.position, view);
    }
}
