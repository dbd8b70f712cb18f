/*
 * Updates the views of RoomRelationshipDailogFragment when run. Mode 0 shows noTokenText with the
 * no-object message. Mode 1 does the same and also hides searchContainer, personList and
 * emptyImage. Any other mode refreshes personAdapter. Each view field is null-checked before use,
 * so a null view is skipped rather than causing a throw.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cybemex.project.common.utils.MessageUtils;
import cybemex.relationship.R;
import cybemex.relationship.dailogfragment.RoomRelationshipDailogFragment;

public final class RelationshipUpdateRunnable implements Runnable {
    public final int mode;
    public final RoomRelationshipDailogFragment fragment;

    public RelationshipUpdateRunnable(RoomRelationshipDailogFragment roomRelationshipDailogFragment, int n) {
        this.mode = n;
        this.fragment = roomRelationshipDailogFragment;
    }

    @Override
    public final void run() {
        int n = this.mode;
        RoomRelationshipDailogFragment fragment = this.fragment;
        if (n == 0) {
            if (fragment.noTokenText != null) {
                fragment.noTokenText.setVisibility(View.VISIBLE);
            }
            if (fragment.noTokenText != null) {
                // The text is looked up from the string resource through MessageUtils.getString
                // each time the runnable runs.
                fragment.noTokenText.setText(MessageUtils.getString(R.string.str_relationship_intimacies_there_no_object));
            }
            return;
        }
        if (n == 1) {
            if (fragment.noTokenText != null) {
                fragment.noTokenText.setVisibility(View.VISIBLE);
            }
            if (fragment.noTokenText != null) {
                fragment.noTokenText.setText(MessageUtils.getString(R.string.str_relationship_intimacies_there_no_object));
            }
            // GONE also releases layout space, so in mode 1 the message is the only one of these
            // views left visible.
            if (fragment.searchContainer != null) {
                fragment.searchContainer.setVisibility(View.GONE);
            }
            if (fragment.personList != null) {
                fragment.personList.setVisibility(View.GONE);
            }
            if (fragment.emptyImage != null) {
                fragment.emptyImage.setVisibility(View.GONE);
            }
            return;
        }
        // Modes other than 0 and 1 redraw the whole list through notifyDataSetChanged; a null
        // adapter makes this a no-op.
        RecyclerView.Adapter adapter = fragment.personAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
