/*
 * Runs one voice-room settings action against a VoiceNewSettingPresenter, picked by a kind code.
 * Kinds 0 to 4 read room state from VoiceRoomConfig and VoiceRoomDataSourceManager. They push
 * VoiceSettingUpdateRenderData items, each wrapping a view id, a visibility flag and a label,
 * through presenter.render. Kinds 5, 6 and the default change seats or screens after checking
 * dating mode, master role and, for the default, PK and game state. They then either send a socket
 * request at once or show a TipsDialog whose two actions are SeatSettingRunnable instances sharing
 * the presenter. Booleans stored under SP_CHANGE_MIC and SP_CHANGE_SINGLE_MIC in the presenter's
 * preferences let the dialog be skipped when true.
 */
package unnamed;

import android.content.SharedPreferences;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.presenter.VoiceNewSettingPresenter;
import cybemex.project.voice.render.VoiceSettingRenderData;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.view.intentmodel.VoiceSettingViewIntent;

/**
 * Holds no mutable state of its own; each call to run queries the config and the data source
 * manager again, so the same instance can be run more than once.
 */
public final class VoiceSettingUpdateTask implements Runnable {
    /**
     * Selects the branch in run: values 0 to 6 have their own cases, and any other value,
     * negatives included, falls to the default screen change.
     */
    public final int kind;
    /**
     * Receives every render call and, for kinds 5, 6 and the default, supplies the preferences and
     * the context used to build TipsDialog.
     */
    public final VoiceNewSettingPresenter presenter;

    public VoiceSettingUpdateTask(VoiceNewSettingPresenter voiceNewSettingPresenter, int i) {
        this.kind = i;
        this.presenter = voiceNewSettingPresenter;
    }

    @Override
    public final void run() {
        int i = this.kind;
        VoiceNewSettingPresenter voiceNewSettingPresenter;
        switch (i) {
            case 0:
                // Every outcome below renders the same six view ids in the same order; only the
                // visibility flags differ. The title row always carries the set_title string, even
                // when it is rendered hidden.
                voiceNewSettingPresenter = this.presenter;
                // Visibility of the deed, deed transfer, right, title, welcome and card rows
                if (VoiceRoomConfig.isIsSupportDeed()) {
                    if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                        if (VoiceRoomConfig.isIsOwnerRoom()) {
                            // Purchase flips the whole set for an owner room's master. Example:
                            // not purchased gives deed visible and the other five hidden; once
                            // purchased, deed hides and transfer, right, title, welcome and card
                            // all show.
                            if (VoiceRoomConfig.isIsPurchased()) {
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedLayout,
                                        false, "")));
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedTransLayout,
                                        true, "")));
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.rightLayout,
                                        true, "")));
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.set_title_tv,
                                        true, MessageUtils.getString(R.string.set_title))));
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcomeLayout,
                                        true, "")));
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.cardLayout,
                                        true, "")));
                            } else {
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedLayout,
                                        true, "")));
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedTransLayout,
                                        false, "")));
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.rightLayout,
                                        false, "")));
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.set_title_tv,
                                        false, MessageUtils.getString(R.string.set_title))));
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcomeLayout,
                                        false, "")));
                                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.cardLayout,
                                        false, "")));
                            }
                        } else {
                            // A master of a room that is not an owner room always sees the welcome
                            // and card rows and never the deed, transfer or right rows. The title
                            // row follows isIsPurchased.
                            voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedLayout,
                                    false, "")));
                            voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedTransLayout,
                                    false, "")));
                            voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.rightLayout,
                                    false, "")));
                            voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.set_title_tv,
                                    VoiceRoomConfig.isIsPurchased(), MessageUtils.getString(R.string.set_title))));
                            voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcomeLayout,
                                    true, "")));
                            voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.cardLayout,
                                    true, "")));
                        }
                    } else {
                        // Anyone who is not master gets every row hidden except the title, whose
                        // visibility still follows isIsPurchased. A purchased room can therefore
                        // show its title row to non-masters.
                        voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedLayout,
                                false, "")));
                        voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedTransLayout,
                                false, "")));
                        voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.rightLayout,
                                false, "")));
                        voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.set_title_tv,
                                VoiceRoomConfig.isIsPurchased(), MessageUtils.getString(R.string.set_title))));
                        voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcomeLayout,
                                false, "")));
                        voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.cardLayout,
                                false, "")));
                    }
                } else {
                    // With deed support off, all six rows hide regardless of role or purchase, and
                    // neither selfIsMaster nor isIsPurchased is consulted.
                    voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedLayout,
                            false, "")));
                    voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedTransLayout,
                            false, "")));
                    voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.rightLayout,
                            false, "")));
                    voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.set_title_tv,
                            false, MessageUtils.getString(R.string.set_title))));
                    voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcomeLayout,
                            false, "")));
                    voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.cardLayout,
                            false, "")));
                }
                return;
            case 1:
                voiceNewSettingPresenter = this.presenter;
                // Kind 1 boxes the current maximum chair count with Integer.valueOf and lets
                // String.format fill the resource's placeholder with it. For example, a count of 8
                // turns a %d in the format into 8.
                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.mode,
                        true,
                        String.format(MessageUtils.getString(R.string.str_voice_room_mic_mode),
                                Integer.valueOf(VoiceRoomConfig.getMaxChairNumber())))));
                return;
            case 2:
                voiceNewSettingPresenter = this.presenter;
                // Kind 2 always renders the multi-screen row visible: a screens value of exactly 3
                // picks the on label and any other value the off label. Unlike kind 3, getRight()
                // is dereferenced without a null check, so the right object and its detail must
                // already exist.
                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.multiScreen,
                        true,
                        MessageUtils.getString(VoiceRoomConfig.getRight().detail.screens == 3
                                ? R.string.str_voice_room_multi_screen_on : R.string.str_voice_room_multi_screen_off))));
                return;
            case 3:
                voiceNewSettingPresenter = this.presenter;
                // Label for the chat row; it stays empty when no right object exists or the chat
                // value matches none of the handled codes.
                String chatPermission;
                if (VoiceRoomConfig.getRight() != null) {
                    // Codes are tested in the order 4, 2, 1. Example: chat 2 yields the mic-guest
                    // string, while chat 3 or 0 falls through to an empty label.
                    if (VoiceRoomConfig.getRight().detail.chat == 4) {
                        chatPermission = MessageUtils.getString(R.string.str_voice_room_admin);
                    } else if (VoiceRoomConfig.getRight().detail.chat == 2) {
                        chatPermission = MessageUtils.getString(R.string.str_voice_room_mic_guest);
                    } else if (VoiceRoomConfig.getRight().detail.chat == 1) {
                        chatPermission = MessageUtils.getString(R.string.str_voice_room_everyone);
                    } else {
                        chatPermission = "";
                    }
                } else {
                    chatPermission = "";
                }
                // The chat row is rendered visible even when its label is empty.
                voiceNewSettingPresenter.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.chat,
                        true, chatPermission)));
                return;
            case 4:
                // Kind 4 builds the render data first and reads the static isPrivateModeActive
                // flag rather than room config. True picks the open label and false the close
                // label.
                VoiceSettingRenderData.VoiceSettingUpdateRenderData data = new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.privateMode,
                        true,
                        MessageUtils.getString(VoiceNewSettingPresenter.isPrivateModeActive() ? R.string.str_voice_open
                                : R.string.str_voice_room_close)));
                this.presenter.render(data);
                return;
            case 5:
                voiceNewSettingPresenter = this.presenter;
                // Read once here and queried twice below: for the skip check and for the dialog
                // checkbox's starting state.
                SharedPreferences sharedPreferences = voiceNewSettingPresenter.preferences;
                // Dating mode is checked first, so even a master only gets the dating toast. A
                // non-master outside dating mode gets the cannot-change-seat toast.
                if (VoiceRoomConfig.getDating()) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_allowed);
                } else if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    // A stored SP_CHANGE_MIC of true, or an active multi-screen room, skips
                    // confirmation and calls changeSeatNumber(13) at once; otherwise the dialog
                    // below is shown instead.
                    if (sharedPreferences.getBoolean("SP_CHANGE_MIC", false) || VoiceRoomDataSourceManager.getInstance().isMultiScreen()) {
                        VoiceSocketHelper.changeSeatNumber(13);
                    } else {
                        // The checkbox starts from the same preference, so it always opens
                        // unchecked here: a true value would already have skipped the dialog
                        // above.
                        TipsDialog tipsDialog = new TipsDialog(voiceNewSettingPresenter.context);
                        // SeatSettingRunnable kinds 4 and 5 share this presenter and dialog and
                        // are passed as the two actions of setConfirmWithChecked. Kind 6 pairs
                        // kinds 2 and 3 instead, and the default pairs 0 and 1.
                        tipsDialog.setTitles(R.string.dialog_hint).setTips(R.string.str_change_mic)
                                .setCheckTips(R.string.str_next_no_remind, sharedPreferences.getBoolean("SP_CHANGE_MIC", false))
                                .setConfirmWithChecked(R.string.str_i_know, new SeatSettingRunnable(voiceNewSettingPresenter, tipsDialog, 4),
                                        new SeatSettingRunnable(voiceNewSettingPresenter, tipsDialog, 5)).show();
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_voice_tips_cannot_change_seat);
                }
                return;
            // Kind 6 follows kind 5 step for step, with the same dating, master and SP_CHANGE_MIC
            // checks and the same dialog text, but calls changeSeatNumber(17).
            case 6:
                voiceNewSettingPresenter = this.presenter;
                SharedPreferences sharedPreferences2 = voiceNewSettingPresenter.preferences;
                if (VoiceRoomConfig.getDating()) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_allowed);
                } else if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    if (sharedPreferences2.getBoolean("SP_CHANGE_MIC", false) || VoiceRoomDataSourceManager.getInstance().isMultiScreen()) {
                        VoiceSocketHelper.changeSeatNumber(17);
                    } else {
                        TipsDialog tipsDialog2 = new TipsDialog(voiceNewSettingPresenter.context);
                        tipsDialog2.setTitles(R.string.dialog_hint).setTips(R.string.str_change_mic)
                                .setCheckTips(R.string.str_next_no_remind, sharedPreferences2.getBoolean("SP_CHANGE_MIC", false))
                                .setConfirmWithChecked(R.string.str_i_know, new SeatSettingRunnable(voiceNewSettingPresenter, tipsDialog2, 2),
                                        new SeatSettingRunnable(voiceNewSettingPresenter, tipsDialog2, 3)).show();
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_voice_tips_cannot_change_seat);
                }
                return;
            default:
                // The default branch takes master status from PositionHelper rather than from the
                // data source manager. It needs no PK in progress and no game running, and each
                // failed check shows its own toast.
                VoiceNewSettingPresenter voiceNewSettingPresenter3 = this.presenter;
                SharedPreferences sharedPreferences3 = voiceNewSettingPresenter3.preferences;
                // Checks nest outermost first, so a non-master sees only the not-master toast even
                // while a PK or game is running.
                if (PositionHelper.isMaster()) {
                    // A null PK info counts as not in PK, so the check passes when no PK data
                    // exists.
                    if (VoiceRoomDataSourceManager.getInstance().getPKInfo() == null || !VoiceRoomDataSourceManager.getInstance().getPKInfo().getPking()) {
                        // currentRoomGameState() is called twice, once for the null test and once
                        // for the cast. A null state is treated as not in game.
                        if (LogStringUtils.currentRoomGameState() == null || !((ClientActionRoomGameState) LogStringUtils.currentRoomGameState()).inGame) {
                            // The update goes out without the dialog when SP_CHANGE_SINGLE_MIC is
                            // true, the room is not multi-screen, or the chair maximum is exactly
                            // 8. Example: a multi-screen room with 12 chairs and the flag false
                            // shows the dialog, while the same room with 8 chairs sends directly.
                            if (sharedPreferences3.getBoolean("SP_CHANGE_SINGLE_MIC", false) || !VoiceRoomDataSourceManager.getInstance().isMultiScreen() || VoiceRoomConfig.getMaxChairNumber() == 8) {
                                VoiceSocketHelper.updateRightDetail("screens", 1, null, new CallbackDispatcher3(9));
                            } else {
                                // As in kinds 5 and 6, the checkbox starts from the preference
                                // that would have skipped this dialog, so it opens unchecked; the
                                // tip text is the single-mic variant.
                                TipsDialog tipsDialog3 = new TipsDialog(voiceNewSettingPresenter3.context);
                                tipsDialog3.setTitles(R.string.dialog_hint).setTips(R.string.str_change_mic_single)
                                        .setCheckTips(R.string.str_next_no_remind,
                                                sharedPreferences3.getBoolean("SP_CHANGE_SINGLE_MIC", false))
                                        .setConfirmWithChecked(R.string.str_i_know, new SeatSettingRunnable(voiceNewSettingPresenter3, tipsDialog3, 0),
                                                new SeatSettingRunnable(voiceNewSettingPresenter3, tipsDialog3, 1)).show();
                            }
                        } else {
                            ToastToolKit.showRes(R.string.string_permission_is_gaming);
                        }
                    } else {
                        ToastToolKit.showRes(R.string.str_voice_pk_ing);
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                }
                return;
        }
    }
}
