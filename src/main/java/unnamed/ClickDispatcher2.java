/*
 * Shared click listener serving many screens. The constructor stores an untyped owner and an
 * index, and onClick casts the owner to the type that index expects, then runs that screen's
 * action. Most cases call a static or instance handler on the owner. A few do the work inline:
 * accepting a room invite within a time window, toggling the prepare state over the room socket,
 * and collecting the room settings form into an update_config request. The index and owner must be
 * chosen together at construction, since nothing checks that they match.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.garteria.Environment;
import com.garteria.ToastToolKit;
import com.quavonor.share.VoiceShareActivity;
import com.calmelix.R;

import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.action.ServerActionInviteRoom;
import cybemex.project.voice.activity.VoiceRoomRankActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.dialog.VoiceShareDialog;
import cybemex.project.voice.dialog.VoiceSystemDialog;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WereWolfBuySceneDialog;
import cybemex.werewolf.dialog.WereWolfCardCheckResultDialog;
import cybemex.werewolf.dialog.WereWolfChangeMediaDialog;
import cybemex.werewolf.dialog.WereWolfChangeRoomTypeConfirmDialog;
import cybemex.werewolf.dialog.WereWolfGamePresentGiftDialog;
import cybemex.werewolf.dialog.WereWolfHintDialog;
import cybemex.werewolf.dialog.WereWolfReplayDialog;
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialog;
import cybemex.werewolf.dialog.WereWolfSeerCheckResultDialog;
import cybemex.werewolf.dialog.view.WereWolfDialogViewRoleResult;
import cybemex.werewolf.event.WereWolfEvent;
import cybemex.werewolf.model.viewholder.WereWolfInviteMsgViewHolder;
import cybemex.werewolf.model.viewholder.WereWolfJudgerReplayMsgViewHolder;
import cybemex.werewolf.popwindow.WereWolfSpeechSkipPopWindow;
import cybemex.werewolf.render.WereWolfRoomSettingFragment;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemCutSpeakPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemDelayCardPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemInOutPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemPasswordPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRandomEventPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRobCardPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomBgPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomCpAnimPresenter;
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomMsgPresenter;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemBaseViewWrapper;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemChangeRoleView;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemLevelView;
import cybemex.werewolf.view.WereWolfOnlineMembersFragment;
import cybemex.werewolf.view.WereWolfPrepareButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/* Routes a click to one of several handlers, chosen by caseIndex; target is the handler's owner. */
public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Indices 0, 6 to 9, 18, 21, anything above 27 and any negative
     * value have no case and reach the default branch.
     */
    public final int caseIndex;
    /**
     * Owner of the handler. Its runtime type must match what the chosen case casts it to,
     * otherwise the cast throws ClassCastException on click.
     */
    public final Object target;

    public ClickDispatcher2(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int caseIndex = this.caseIndex;
        // Starts empty and serves as the fallback for blank tags in case 24, before that case may
        // replace it with the extra role tag.
        String extraParts = "";
        switch (caseIndex) {
            // Cases that call a static helper pass the owner as the first argument along with the
            // clicked view, instead of calling a method on the owner.
            case 1:
                VoiceRoomRankActivity.onBackClicked((VoiceRoomRankActivity) this.target, view);
                return;
            case 2:
                VoiceShareActivity voiceShareActivity = (VoiceShareActivity) this.target;
                voiceShareActivity.dismissShareDialog();
                voiceShareActivity.finish();
                return;
            case 3:
                ((VoiceShareDialog) this.target).dismiss();
                return;
            case 4:
                VoiceSlideActivity.handleLayoutClick((ConstraintLayout) this.target, view);
                return;
            case 5:
                VoiceSystemDialog.performOkClick((VoiceSystemDialog) this.target, view);
                return;
            case 10:
                WereWolfBuySceneDialog.dismissOnClick((WereWolfBuySceneDialog) this.target, view);
                return;
            case 11:
                WereWolfCardCheckResultDialog.dismissOnClick((WereWolfCardCheckResultDialog) this.target, view);
                return;
            case 12:
                WereWolfChangeMediaDialog.dismissOnClick((WereWolfChangeMediaDialog) this.target, view);
                return;
            case 13:
                WereWolfChangeRoomTypeConfirmDialog.dismissOnClick((WereWolfChangeRoomTypeConfirmDialog) this.target, view);
                return;
            case 14:
                WereWolfDialogViewRoleResult.handleConfirmClick((WereWolfDialogViewRoleResult) this.target, view);
                return;
            case 15:
                WereWolfGamePresentGiftDialog.onCloseClicked((WereWolfGamePresentGiftDialog) this.target, view);
                return;
            case 16:
                ServerActionInviteRoom serverActionInviteRoom = (ServerActionInviteRoom) this.target;
                // client_time is compared in milliseconds, so 300000 is five minutes. An invite
                // stamped 200000 ms ago posts the exit-and-enter event for its room_id, while one
                // stamped 400000 ms ago only shows the join tip toast. A difference of exactly
                // 300000 still joins.
                if (System.currentTimeMillis() - serverActionInviteRoom.client_time <= 300000) {
                    EventBus.getDefault().post(new WereWolfEvent.WerewolfExitAndEnterEvent(serverActionInviteRoom.room_id, ""));
                    return;
                } else {
                    ToastToolKit.showSafe(Environment.app.getString(R.string.string_werewolf_join_tip_4));
                    return;
                }
            case 17:
                WereWolfJudgerReplayMsgViewHolder replayMsgViewHolder = (WereWolfJudgerReplayMsgViewHolder) this.target;
                WereWolfRoomContext wereWolfRoomContext = replayMsgViewHolder.roomContext;
                // With no message there is no replay URL, so the click does nothing. Otherwise the
                // replay dialog is registered under the replay_dialog key and shown by the room's
                // dialog manager.
                if (replayMsgViewHolder.message != null) {
                    wereWolfRoomContext.getDialogManager().putAndShow("replay_dialog", new WereWolfReplayDialog(wereWolfRoomContext, replayMsgViewHolder.message.getReplayUrl()));
                    return;
                }
                return;
            case 19:
                ((WereWolfOnlineMembersFragment) this.target).onBackClick(view);
                return;
            case 20:
                WereWolfPrepareButton wereWolfPrepareButton = (WereWolfPrepareButton) this.target;
                // Three outcomes: not prepared sends prepare; prepared with the old start type
                // sends unprepare; prepared with the new start type sends nothing. The guide view
                // dismiss event below is posted in all three.
                if (wereWolfPrepareButton.roomContext.isPrepare()) {
                    if (!wereWolfPrepareButton.roomContext.useNewStartType()) {
                        RoomSocketEngineHelper.sendUnPrepare(true);
                    }
                } else {
                    RoomSocketEngineHelper.sendEmptyType("prepare");
                }
                EventBus.getDefault().post(new WereWolfEvent.WereWolfGuideViewDismissEvent());
                return;
            case 22:
                // The hint dialog owner is handed to a static method of WereWolfRoomContext rather
                // than to the dialog itself.
                WereWolfRoomContext.dismissUnActiveWarning((WereWolfHintDialog) this.target, view);
                return;
            case 23:
                ((WereWolfRoomPasswordDialog) this.target).onInputAreaClick(view);
                return;
            case 24:
                WereWolfRoomSettingFragment settingFragment = (WereWolfRoomSettingFragment) this.target;
                // Reads the current value of each settings row, from its view (first) or its
                // presenter (second), and copies them all into one config object.
                WereWolfRoomSettingItemLevelView levelView = (WereWolfRoomSettingItemLevelView) settingFragment.levelLimitSetting.first;
                String levelTag = (String) levelView.levelText.getTag();
                // A blank level tag falls back to extraParts, which still holds its initial value
                // at this point.
                if (TextUtils.isEmpty(levelTag)) {
                    levelTag = extraParts;
                }
                String password = ((WereWolfRoomSettingItemPasswordPresenter) settingFragment.passwordSetting.second).roomPassword;
                boolean canCutSpeaker = ((WereWolfRoomSettingItemCutSpeakPresenter) settingFragment.cutSpeakSetting.second).checked;
                // changeRoleSetting.first is cast three times to the same view type, once each to
                // read the people, werewolf and extra tags.
                WereWolfRoomSettingItemChangeRoleView peopleRoleView = (WereWolfRoomSettingItemChangeRoleView) settingFragment.changeRoleSetting.first;
                String peopleParts = (String) peopleRoleView.peopleText.getTag();
                if (TextUtils.isEmpty(peopleParts)) {
                    peopleParts = extraParts;
                }
                WereWolfRoomSettingItemChangeRoleView werewolfRoleView = (WereWolfRoomSettingItemChangeRoleView) settingFragment.changeRoleSetting.first;
                String werewolfParts = (String) werewolfRoleView.werewolfText.getTag();
                if (TextUtils.isEmpty(werewolfParts)) {
                    werewolfParts = extraParts;
                }
                WereWolfRoomSettingItemChangeRoleView extraRoleView = (WereWolfRoomSettingItemChangeRoleView) settingFragment.changeRoleSetting.first;
                String extraTag = (String) extraRoleView.extraText.getTag();
                // extraParts is only replaced after the level, people and werewolf fallbacks have
                // copied it. Moving this step earlier would make blank tags take the extra role
                // tag instead.
                if (!TextUtils.isEmpty(extraTag)) {
                    extraParts = extraTag;
                }
                String bgType = ((WereWolfRoomSettingItemRoomBgPresenter) settingFragment.roomBackgroundSetting.second).selectedBackground;
                int applyRole = ((WereWolfRoomSettingItemRobCardPresenter) settingFragment.robCardSetting.second).robCardState;
                int appendTime = ((WereWolfRoomSettingItemDelayCardPresenter) settingFragment.delayCardSetting.second).selectedIndex;
                int enterable = ((WereWolfRoomSettingItemInOutPresenter) settingFragment.inOutSetting.second).inOutState;
                int chat = ((WereWolfRoomSettingItemRoomMsgPresenter) settingFragment.messageSetting.second).switchState;
                int cpAnim = ((WereWolfRoomSettingItemRoomCpAnimPresenter) settingFragment.cpAnimSetting.second).switchState;
                int wolfSurprise = ((WereWolfRoomSettingItemRandomEventPresenter) settingFragment.randomEventSetting.second).randomEventState;
                JSONObject config = new JSONObject();
                // If a put throws JSONException, the stack trace is printed and the remaining keys
                // are skipped, but the partly filled config is still sent below.
                try {
                    config.put("level", levelTag);
                    config.put("password", password);
                    config.put("can_cut_speaker", canCutSpeaker);
                    config.put("people_parts", peopleParts);
                    config.put("werewolf_parts", werewolfParts);
                    config.put("extra_parts", extraParts);
                    config.put("bg_type", bgType);
                    config.put("apply_role", applyRole);
                    config.put("append_time", appendTime);
                    config.put("enterable", enterable);
                    config.put("chat", chat);
                    config.put("cpa", cpAnim);
                    config.put("wolf_surprise", wolfSurprise);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The config goes out over the room socket as an update_config request before the
                // screen is closed.
                RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("update_config", config);
                FragmentActivity activity = settingFragment.getActivity();
                // When the fragment has no activity, the request has still been sent, but the back
                // stack is left untouched.
                if (activity != null) {
                    activity.getSupportFragmentManager().popBackStack();
                    return;
                }
                return;
            case 25:
                ((WereWolfRoomSettingItemBaseViewWrapper) this.target).clickRenderIntent.k(EmptyRenderIntent.EMPTY);
                return;
            case 26:
                WereWolfRoomSettingItemLevelView levelItemView = (WereWolfRoomSettingItemLevelView) this.target;
                PopupWindow popupWindow = levelItemView.levelPopWindow;
                View levelText = levelItemView.levelText;
                // The popup is sized to the level text's current width so the drop-down lines up
                // under it at offset 0, 0. A level text not yet laid out reports width 0.
                popupWindow.setWidth(levelText.getWidth());
                levelItemView.levelPopWindow.showAsDropDown(levelText, 0, 0);
                return;
            case 27:
                ((WereWolfSeerCheckResultDialog) this.target).dismiss();
                return;
            default:
                // Reached by any unlisted index. The owner is then handed, with the clicked view,
                // to the speech skip pop window's static click handler.
                WereWolfSpeechSkipPopWindow.onSkipClickHandler((WereWolfSpeechSkipPopWindow) this.target, view);
                return;
        }
    }
}
