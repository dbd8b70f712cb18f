package unnamed;

import android.view.View;


import cybemex.project.common.activity.PictureActivity;
import cybemex.project.common.activity.PictureBrowseActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.effect.medal.NMedalListDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.seatapply.view.PetCallApplyView;
import cybemex.project.common.view.PersonalInfoWolfGameRecordView;
import cybemex.project.dialog.RNInputMethodDialog;
import cybemex.project.gdx.dialog.PetCureDialog;
import cybemex.project.gdx.dialog.PetListDialog;
import cybemex.project.gdx.dialog.PetListForSendDialog;
import cybemex.project.hig.bounty.dialog.ParticipantsDialog;
import cybemex.project.hig.bounty.dialog.QuitBountyDialog;
import cybemex.project.hig.championships.dialog.QuitChampionShipsDialog;
import cybemex.project.hig.sud.dialog.QuitTrainingGroundDialog;
import cybemex.project.music.dialog.MusicSteerPopWindow;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.dialog.RedPacketSettingDialog;
import cybemex.project.voice.packet.dialog.PacketGetDialog;
import cybemex.project.voice.packet.dialog.PacketGetResultDialog;
import cybemex.project.voice.packet.dialog.PacketInfoDialog;
import cybemex.project.voice.packet.dialog.PacketResultInfoDialog;
import cybemex.project.voice.packet.dialog.PacketSelectDialog;
import cybemex.project.voice.pk.PKRankDialog;
import cybemex.project.voice.pk.roompk.PKRoomApplyView;
import cybemex.project.voice.pk.roompk.PKSelectDialog;
import cybemex.project.voice.wedding.dialog.PromptTimeSelectionDialog;
import cybemex.redpacket.dialog.RedPacketInfoDialogFragment;
import cybemex.relationship.dailogfragment.NexusRelationDailog;
import cybemex.relationship.dailogfragment.RelationshipDurationDailog;
import cybemex.relationship.dailogfragment.base.RelationshipBaseDialogFragment;

/**
 * One click listener shared by many screens. The opcode picks the action, and target must be the
 * type that case casts to, or onClick throws ClassCastException.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    // Selects which click action runs on the target.
    public final int opcode;
    /**
     * This is cast on every click and never checked. Its type must match the opcode given to the
     * constructor.
     */
    public final Object target;

    public MultiActionClickListener(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Opcodes 0 to 28 each have a case. Any other value, negative ones included, falls to
        // default and treats target as a RelationshipDurationDailog.
        switch(this.opcode) {
            case 0: {
                MusicSteerPopWindow window = (MusicSteerPopWindow) this.target;
                window.dismiss();
                return;
            }
            case 1: {
                NMedalListDialog.onCloseClicked((NMedalListDialog) this.target, view);
                return;
            }
            case 2: {
                NexusRelationDailog.onSetDatasClick((NexusRelationDailog) this.target, view);
                return;
            }
            case 3: {
                PKRankDialog.onInitDataClick((PKRankDialog) this.target, view);
                return;
            }
            case 4: {
                PKRoomApplyView applyView = (PKRoomApplyView) this.target;
                // The invited room id is read at click time, so the cancel uses the view's value
                // then, not at construction.
                RoomSocketEngineHelper.cancelRoomPKInvite(applyView.getRoomId(), new TargetedCallback(applyView, 21), new CallbackDispatcher3(9));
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
            // Cases 16, 25 and 27 only dismiss, and the clicked view is not used.
            case 16: {
                ((PetListForSendDialog) this.target).dismiss();
                return;
            }
            case 17: {
                // Cases 17 and 18 only finish the activity, and the clicked view is not used.
                SafeActivity activity = (PictureActivity) this.target;
                activity.finish();
                return;
            }
            case 18: {
                SafeActivity activity = (PictureBrowseActivity) this.target;
                activity.finish();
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
            case 25: {
                ((RedPacketInfoDialogFragment) this.target).dismiss();
                return;
            }
            case 26: {
                RedPacketSettingDialog.handleCancelClick((RedPacketSettingDialog) this.target, view);
                return;
            }
            case 27: {
                ((RelationshipBaseDialogFragment) this.target).dismiss();
                return;
            }
            default: {
                RelationshipDurationDailog.onInitDataClick((RelationshipDurationDailog) this.target, view);
                return;
            }
        }
    }
}
