/*
 * Handles the two buttons of the relationship start dialog: id 0 sends a nexus request and closes
 * the dialog, and any other id only closes it.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.model.StartNexusBean;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.relationship.adapter.RelationAdapter;
import cybemex.relationship.dailogfragment.RelationshipStartNexusDailogFragment;

public final class NexusStartClickListener implements View.OnClickListener {
    public final int id;
    public final RelationshipStartNexusDailogFragment fragment;

    public NexusStartClickListener(RelationshipStartNexusDailogFragment relationshipStartNexusDailogFragment, int i) {
        this.id = i;
        this.fragment = relationshipStartNexusDailogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                // Each of the three values passed to requireNexus falls back to null when its
                // source is missing. The bean's type and target user id become null when
                // startNexusBean is null, and the selected type becomes null when relationAdapter
                // is null. The dialog is dismissed once the request call returns.
                RelationshipStartNexusDailogFragment relationshipStartNexusDailogFragment = this.fragment;
                StartNexusBean startNexusBean = relationshipStartNexusDailogFragment.startNexusBean;
                String str = startNexusBean != null ? startNexusBean.type : null;
                RelationAdapter relationAdapter = relationshipStartNexusDailogFragment.relationAdapter;
                String selectedType = relationAdapter != null ? relationAdapter.getSelectedType() : null;
                StartNexusBean startNexusBean2 = relationshipStartNexusDailogFragment.startNexusBean;
                VoiceSocketHelper.requireNexus(str, selectedType, startNexusBean2 != null ? startNexusBean2.target_user_id : null);
                relationshipStartNexusDailogFragment.dismiss();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}
