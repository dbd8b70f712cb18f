/*
 * Declares the relationship operations that a router-registered provider offers: sending an invite
 * or a request between a current and a target user along with their info objects, opening a
 * relationship dialog for a target, and showing three fragments, each hosted by the supplied
 * FragmentManager and filled from a bean. RelationshipServiceHelper finds the implementation
 * through the router, not by constructing one.
 */
package cybemex.project.common.service.relationship;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.norvenex.router.IProvider;

import cybemex.project.common.model.RelationshipUserInfo;
import cybemex.project.common.model.StartNexusBean;
import cybemex.project.voice.model.RelationshipConfirmBean;
import cybemex.project.voice.model.VoiceToOnlineBridgeBean;

public interface IRelationshipService extends IProvider {
    /**
     * Invite and request take the same five arguments, so a caller can switch between them without
     * building different data.
     */
    void sendRelationshipInvite(Context context, String currentId, String targetId, RelationshipUserInfo currentInfo, RelationshipUserInfo targetInfo);
    void sendRelationshipRequest(Context context, String currentId, String targetId, RelationshipUserInfo currentInfo, RelationshipUserInfo targetInfo);
    void openRelationshipDialog(Context context, String targetId);
    void showRelationshipConfirm(FragmentManager fragmentManager, RelationshipConfirmBean bean);
    void showStartNexus(FragmentManager fragmentManager, StartNexusBean bean);
    void showVoiceToOnlineBridge(FragmentManager fragmentManager, VoiceToOnlineBridgeBean bean);
}
