/*
 * Handles the two buttons of the relationship confirmation dialog: type 0 accepts and any other
 * type declines. Both branches close the dialog and then send the answer, along with the
 * requesting user's ID, through VoiceSocketHelper.requireNexusResult.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.model.RelationshipConfirmBean;
import cybemex.relationship.dailogfragment.ConfirmRelationshipDailogFragment;

public final class RelationshipConfirmClickListener implements View.OnClickListener {
    public final int type;
    public final ConfirmRelationshipDailogFragment fragment;

    public RelationshipConfirmClickListener(ConfirmRelationshipDailogFragment confirmRelationshipDailogFragment, int i) {
        this.type = i;
        this.fragment = confirmRelationshipDailogFragment;
    }

    @Override
    public final void onClick(View view) {
        RelationshipConfirmBean.FromUser fromUser;
        String userId;
        switch (this.type) {
            case 0: {
                // Accept the relationship request
                ConfirmRelationshipDailogFragment confirmRelationshipDailogFragment = this.fragment;
                // The dialog is dismissed before the answer is sent. confirmBean is still read
                // from the fragment object afterwards, so dismissal does not lose the user ID.
                confirmRelationshipDailogFragment.dismiss();
                RelationshipConfirmBean relationshipConfirmBean = confirmRelationshipDailogFragment.confirmBean;
                // A missing confirmBean or from_user gives a null user ID instead of an exception;
                // the answer is still sent, with that null.
                if (relationshipConfirmBean == null || (fromUser = relationshipConfirmBean.from_user) == null) {
                    userId = null;
                } else {
                    userId = fromUser.user_id;
                }
                VoiceSocketHelper.requireNexusResult(true, userId);
                return;
            }
            default: {
                // Decline the relationship request
                ConfirmRelationshipDailogFragment confirmRelationshipDailogFragment = this.fragment;
                confirmRelationshipDailogFragment.dismiss();
                RelationshipConfirmBean relationshipConfirmBean = confirmRelationshipDailogFragment.confirmBean;
                if (relationshipConfirmBean == null || (fromUser = relationshipConfirmBean.from_user) == null) {
                    userId = null;
                } else {
                    userId = fromUser.user_id;
                }
                // Same lookup as the accept branch; only the boolean differs, and false marks a
                // decline.
                VoiceSocketHelper.requireNexusResult(false, userId);
                return;
            }
        }
    }
}
