package unnamed;

import cybemex.project.common.seatapply.view.PetCallApplyView;
import cybemex.project.common.view.PersonalInfoWolfGameRecordView;
import cybemex.project.dialog.RNInputMethodDialog;
import cybemex.project.gdx.dialog.PetCureDialog;
import cybemex.project.gdx.dialog.PetListDialog;
import cybemex.project.hig.bounty.dialog.ParticipantsDialog;
import cybemex.project.hig.bounty.dialog.QuitBountyDialog;
import cybemex.project.hig.championships.dialog.QuitChampionShipsDialog;
import cybemex.project.hig.sud.dialog.QuitTrainingGroundDialog;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.packet.dialog.PacketGetDialog;
import cybemex.project.voice.packet.dialog.PacketGetResultDialog;
import cybemex.project.voice.packet.dialog.PacketInfoDialog;
import cybemex.project.voice.packet.dialog.PacketResultInfoDialog;
import cybemex.project.voice.packet.dialog.PacketSelectDialog;
import cybemex.project.voice.pk.PKRankDialog;
import cybemex.project.voice.pk.roompk.PKSelectDialog;
import cybemex.project.voice.wedding.dialog.PromptTimeSelectionDialog;
import cybemex.relationship.dailogfragment.NexusRelationDailog;

import android.content.Context;
import android.content.Intent;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.relationship.dailogfragment.RelationshipBlessingsListDailogFragment;
import cybemex.relationship.dailogfragment.RelationshipDurationDailog;

/**
 * Kinds 24 and 28 of MultiActionClickListener, moved aside: no caller constructs these kinds
 * (callers construct 1, 4, 17, 18 and 26), and they call React Native's shrunk ReactViewManager.c and
 * an IntentFactory that exist nowhere in the program.
 */
final class MultiActionClickListenerAside {
    static void cases(int kind, Object target, android.view.View view) {
        switch (kind) {
            case 24: {
                ReactViewManager.c((ReactViewGroup) target, view);
                return;
            }
            case 28: {
                RelationshipBlessingsListDailogFragment fragment = (RelationshipBlessingsListDailogFragment) target;
                Context context = fragment.getMContext();
                String giftToCouple = fragment.giftToCouple;
                // ExhibitionsActivity gets FROM_TYPE set to FROM_RELATIONSHIP, ROOM_TYPE set to
                // couple, and the fragment's giftToCouple.
                Intent intent = IntentFactory.createWithExtra(context, ExhibitionsActivity.class, "FROM_TYPE", "FROM_RELATIONSHIP");
                intent.putExtra("GIFT_TO_COUPLE", giftToCouple);
                intent.putExtra("ROOM_TYPE", "couple");
                // The activity is started with the fragment's context before the dialog is
                // dismissed.
                context.startActivity(intent);
                fragment.dismiss();
                return;
            }
        }
    }

    // Opcodes 2, 3, 5-15 and 19-23 of MultiActionClickListener, moved aside: no caller constructs
    // these opcodes (callers build 1, 4, 17, 18 and 26), and they call static click members
    // (onSetDatasClick, onInitViewClick, onInitClick ...) and PetCallApplyView fields that exist
    // nowhere.
    void run1() {
        switch(this.opcode) {
            case 2: {
                NexusRelationDailog.onSetDatasClick((NexusRelationDailog) this.target, view);
                return;
            }
            case 3: {
                PKRankDialog.onInitDataClick((PKRankDialog) this.target, view);
                return;
            }
            case 5: {
                PKSelectDialog.onInitViewClick((PKSelectDialog) this.target, view);
                return;
            }
            case 6: {
                PacketGetDialog.onInitViewClick((PacketGetDialog) this.target, view);
                return;
            }
            case 7: {
                PacketGetResultDialog.onRefreshDataClick((PacketGetResultDialog) this.target, view);
                return;
            }
            case 8: {
                PacketInfoDialog.onReloadDataClick((PacketInfoDialog) this.target, view);
                return;
            }
            case 9: {
                PacketResultInfoDialog.onInitViewClick((PacketResultInfoDialog) this.target, view);
                return;
            }
            case 10: {
                PacketSelectDialog.onInitViewClick((PacketSelectDialog) this.target, view);
                return;
            }
            case 11: {
                ParticipantsDialog.onInitViewClick((ParticipantsDialog) this.target, view);
                return;
            }
            case 12: {
                PersonalInfoWolfGameRecordView.onInitViewClick((PersonalInfoWolfGameRecordView) this.target, view);
                return;
            }
            case 13: {
                PetCallApplyView applyView = (PetCallApplyView) this.target;
                // The id and extra are read from the view at click time. Nothing on the view is
                // changed here.
                VoiceSocketHelper.sendPetCallApplyCancel(applyView.petCallId, applyView.petCallExtra);
                return;
            }
            case 14: {
                PetCureDialog.onInitClick((PetCureDialog) this.target, view);
                return;
            }
            case 15: {
                PetListDialog.onViewCreatedClick((PetListDialog) this.target, view);
                return;
            }
            case 19: {
                PromptTimeSelectionDialog.onInitClick((PromptTimeSelectionDialog) this.target, view);
                return;
            }
            case 20: {
                QuitBountyDialog.onInitClick((QuitBountyDialog) this.target, view);
                return;
            }
            case 21: {
                QuitChampionShipsDialog.onInitViewClick((QuitChampionShipsDialog) this.target, view);
                return;
            }
            case 22: {
                QuitTrainingGroundDialog.onInitViewClick((QuitTrainingGroundDialog) this.target, view);
                return;
            }
            case 23: {
                RNInputMethodDialog.onInitDialogClick((RNInputMethodDialog) this.target, view);
                return;
            }
        }
    }

    // The default of MultiActionClickListener, moved aside: no caller constructs an opcode outside
    // 1, 4, 17, 18 and 26, and it calls RelationshipDurationDailog.onInitDataClick, which exists
    // nowhere.
    void runDefault() {
        switch(this.opcode) {
            default: {
                RelationshipDurationDailog.onInitDataClick((RelationshipDurationDailog) this.target, view);
                return;
            }
        }
    }
}
