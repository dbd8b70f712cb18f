/*
 * Implements the relationship service by opening dialogs, dialog fragments or the intimacies list
 * activity. Each fragment-based call first stores its bean in TransportHelper under a string key,
 * then shows a new fragment with a fixed tag through showSafe. The only state kept is the current
 * invite dialog, which each new invite dismisses and replaces.
 */
package cybemex.relationship.service

import android.content.Context
import android.content.Intent
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import com.R
import com.garteria.transport.TransportHelper
import cybemex.project.common.model.RelationshipUserInfo
import cybemex.project.common.model.StartNexusBean
import cybemex.project.common.service.relationship.IRelationshipService
import cybemex.project.voice.model.RelationshipConfirmBean
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.relationship.IntimaciesListActivity
import cybemex.relationship.dailogfragment.ConfirmRelationshipDailogFragment
import cybemex.relationship.dailogfragment.NexusRelationDailog
import cybemex.relationship.dailogfragment.RelationshipShareDailog
import cybemex.relationship.dailogfragment.RelationshipStartNexusDailogFragment
import cybemex.relationship.dailogfragment.RoomRelationshipDailogFragment

class RelationshipServiceImpl : IRelationshipService {

    /**
     * Only sendRelationshipInvite sets this. The other dialogs are not kept.
     */
    private var nexusDialog: NexusRelationDailog? = null

    override fun sendRelationshipRequest(
        context: Context,
        wantId: String,
        peerId: String,
        want: RelationshipUserInfo,
        peer: RelationshipUserInfo
    ) {
        RelationshipShareDailog(context, wantId, peerId, want, peer).show()
    }

    override fun openRelationshipDialog(context: Context?, nexusId: String) {
        // The id is stored before the null check, so it stays in transport even when no activity
        // is started.
        TransportHelper.putTransportable("intimacies_id", nexusId)
        if (context == null) return
        val intent = Intent(context, IntimaciesListActivity::class.java)
        context.startActivity(intent)
    }

    override fun showStartNexus(fragmentManager: FragmentManager, startNexusBean: StartNexusBean) {
        TransportHelper.putTransportable("RelationshipStartNexusDailogFragment", startNexusBean)
        RelationshipStartNexusDailogFragment(R.style.ActionSheetDialogStyle, Gravity.CENTER).showSafe(fragmentManager, "voice_on_relationship_start_nexus")
    }

    override fun showRelationshipConfirm(fragmentManager: FragmentManager, confirmBean: RelationshipConfirmBean) {
        // This check runs before the new fragment is shown, so the flag tells the fragment whether
        // one under this tag already existed.
        val isShowing = fragmentManager.findFragmentByTag("voice_on_relationship_confirm") != null
        TransportHelper.putTransportable("ConfirmRelationshipDailogFragment", confirmBean)
        ConfirmRelationshipDailogFragment(R.style.ActionSheetDialogStyle, Gravity.CENTER, isShowing)
            .showSafe(fragmentManager, "voice_on_relationship_confirm")
    }

    override fun sendRelationshipInvite(
        context: Context,
        wantId: String,
        peerId: String,
        want: RelationshipUserInfo,
        peer: RelationshipUserInfo
    ) {
        // Dismiss and clear the previous invite dialog, so this service instance references at
        // most one invite dialog.
        nexusDialog?.apply {
            dismiss()
            nexusDialog = null
        }
        nexusDialog = NexusRelationDailog(context, wantId, peerId, want, peer).apply {
            show()
        }
    }

    override fun showVoiceToOnlineBridge(fragmentManager: FragmentManager, bean: VoiceToOnlineBridgeBean) {
        TransportHelper.putTransportable("RoomRelationshipDailogFragment", bean)
        // This fragment is built with a theme only, unlike the two fragments above, which also
        // take a gravity.
        RoomRelationshipDailogFragment(R.style.ActionSheetDialogStyle).showSafe(fragmentManager, "voice_on_relationship_users")
    }
}
