/*
 * Settings-screen behaviour for a voice room, split between click handlers (ids 0 to 22) and
 * refresh handlers (ids 23 to 28 plus the default branch, which id 29 reaches). A click either
 * renders a ClickRenderData with the tapped view id and an optional list of option labels, or
 * shows a toast when a permission check on VoiceRoomConfig, VoiceRoomDataSourceManager or
 * PositionHelper fails. Clicks that open a choice clear the presenter's refreshCallbacks and then
 * store refreshers keyed by view id, so only the latest click's refreshers remain. Refresh
 * handlers read the current room config and render an UpdateRenderData with a view id, a flag and
 * a label.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.R;
import com.garteria.ToastToolKit;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.presenter.VoiceNewSettingPresenter;
import cybemex.project.voice.render.VoiceSettingRenderData;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.view.intentmodel.VoiceSettingViewIntent;

/**
 * Click and refresh actions of the voice room settings screen, chosen by {@code actionId}.
 * Click actions register the matching refresh action in the presenter's pending updates.
 */
public final class VoiceSettingClickAction implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 22 are clicks and 23 to 28 refresh one row. Any other
     * value, including the 29 that the password click registers, refreshes the password row.
     */
    public final int actionId;

    /**
     * Target of every render call and owner of refreshCallbacks, which the click branches
     * overwrite.
     */
    public final VoiceNewSettingPresenter presenter;

    /**
     * The presenter is kept as given; click branches later store new instances bound to the same
     * presenter.
     */
    public VoiceSettingClickAction(VoiceNewSettingPresenter voiceNewSettingPresenter, int


          i) {
        this.actionId = i;
        this.presenter = voiceNewSettingPresenter;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                // Whisper mode is sent only when PositionHelper reports the user as master. The
                // server update carries the key inprivate with value 0 and no extra data, and its
                // result goes to a VoiceSettingCallback bound to this presenter.
                if (PositionHelper.isMaster()) {
                    VoiceSocketHelper.updateRightDetail("inprivate", 0, null, new VoiceSettingCallback(this.presenter));
                    return;
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
            // Back-arrow click only forwards the view id, with no options and no refresher.
            case 1:
                this.presenter.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.iv_back, null));
                return;
            case 2:
                // Option order matches the labels that case 28 picks from: rank seat, apply seat,
                // guest, everyone.
                List list = new ArrayList();
                list.add(MessageUtils.getString(R.string.str_rank_seat));
                list.add(MessageUtils.getString(R.string.string_apply_seat));
                list.add(MessageUtils.getString(R.string.room_guest));
                list.add(MessageUtils.getString(R.string.str_voice_room_everyone));
                VoiceNewSettingPresenter self = this.presenter;
                self.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.micLayout, (ArrayList) list));
                // Clearing first drops refreshers left by an earlier click, so a later refresh
                // cannot update a row from a previous dialog. The mic row is then refreshed by
                // case 28.
                SparseArray sparseArray = self.refreshCallbacks;
                sparseArray.clear();
                sparseArray.put(R.id.micLayout, new VoiceSettingClickAction(self, 28));
                return;
            case 3:
                // Chat permission options are admin, mic guest and everyone; the refresh goes to
                // VoiceSettingUpdateTask id 3.
                list = new ArrayList();
                list.add(MessageUtils.getString(R.string.str_voice_room_admin));
                list.add(MessageUtils.getString(R.string.str_voice_room_mic_guest));
                list.add(MessageUtils.getString(R.string.str_voice_room_everyone));
                self = this.presenter;
                self.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.chatLayout, (ArrayList) list));
                sparseArray = self.refreshCallbacks;
                sparseArray.clear();
                sparseArray.put(R.id.chatLayout, new VoiceSettingUpdateTask(self, 3));
                return;
            case 4:
                // Plain row clicks like this one render the view id with no option list and leave
                // refreshCallbacks untouched.
                this.presenter.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.set_title_tv, null));
                return;
            case 5:
                // Open/close choice for the KTV row. Its refresher, case 23, relabels the freeMic
                // view from MusicCompanyConfig.autoSing.
                list = new ArrayList();
                list.add(MessageUtils.getString(R.string.str_voice_open));
                list.add(MessageUtils.getString(R.string.str_voice_room_close));
                self = this.presenter;
                self.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.ktvLayout, (ArrayList) list));
                sparseArray = self.refreshCallbacks;
                sparseArray.clear();
                sparseArray.put(R.id.ktvLayout, new VoiceSettingClickAction(self, 23));
                return;
            case 6:
                self = this.presenter;
                sparseArray = self.refreshCallbacks;
                // The first gate is the room right allowing seat changes. If it fails, the toast
                // shows the level-limit string formatted with 2, and no other check runs.
                if (VoiceRoomConfig.getRight().canChangeSeat()) {
                    boolean trustCanUseAllFunction;
                    // Deed owners pass at once. A trust user passes only if the right also allows
                    // all functions. Everyone else depends on the host seat-change right, and
                    // failing shows the no-permission toast.
                    if (VoiceRoomConfig.isDeedOwner() || (VoiceRoomDataSourceManager.getInstance().isTrustUser() && VoiceRoomConfig.getRight().trustCanUseAllFunction())) {
                        trustCanUseAllFunction = true;
                    } else {
                        trustCanUseAllFunction = VoiceRoomConfig.getRight().canHostChangeSeat();
                    }
                    if (trustCanUseAllFunction) {
                        // Seat-mode options need both seat-change support and a topic with an
                        // active section. If either is missing, the function-not-open toast below
                        // is shown instead.
                        if (VoiceRoomConfig.isIsSupportChangeSeat()) {
                            if (!(VoiceTopicManager.getInstance().getTopic() == null || VoiceTopicManager.getInstance().getTopic().getActive() == null)) {
                                List<Integer> options = VoiceTopicManager.getInstance().getTopic().getActive().active_options;
                                List list2 = new ArrayList();
                                if (!ToolKit.isCollectionEmpty(options)) {
                                    // Each active option becomes a label formatted with its value
                                    // minus one, so options [5, 9] yield labels formatted with 4
                                    // and 8. When isCollectionEmpty reports the options empty, the
                                    // dialog opens with no labels.
                                    for (int i2 = 0; i2 < options.size(); i2++) {
                                        int intValue = options.get(i2).intValue();
                                        list2.add(MessageUtils.getString(R.string.str_voice_room_mic_mode, Integer.valueOf(intValue - 1)));
                                    }
                                }
                                self.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.modeLayout, (ArrayList) list2));
                                // Registers refreshers for both the mode row (task id 1) and the
                                // multi-screen row (task id 2).
                                sparseArray.clear();
                                sparseArray.put(R.id.modeLayout, new VoiceSettingUpdateTask(self, 1));
                                sparseArray.put(R.id.multiScreenLayout, new VoiceSettingUpdateTask(self, 2));
                                return;
                            }
                        }
                        // Reached when seat changes are unsupported, or there is no topic or no
                        // active section.
                        ToastToolKit.showRes(R.string.str_function_no_open);
                        return;
                    } else {
                        ToastToolKit.showRes(R.string.str_no_permission_to_change);
                        return;
                    }
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_level_limitation, Integer.valueOf(2)));
                    return;
                }
            case 7:
                self = this.presenter;
                sparseArray = self.refreshCallbacks;
                // No game state, or a state whose inGame flag is false, lets the on/off choice
                // open; during a game only a toast is shown.
                if (LogStringUtils.currentRoomGameState() == null || !((ClientActionRoomGameState) LogStringUtils.currentRoomGameState()).inGame) {
                    list = new ArrayList();
                    list.add(MessageUtils.getString(R.string.str_voice_room_multi_screen_on));
                    list.add(MessageUtils.getString(R.string.str_voice_room_multi_screen_off));
                    self.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.multiScreenLayout, (ArrayList) list));
                } else {
                    ToastToolKit.showRes(R.string.string_permission_is_gaming);
                }
                // These refreshers are registered whether or not the list was shown: case 24
                // relabels the mode row and case 25 the multi-screen row.
                sparseArray.clear();
                sparseArray.put(R.id.modeLayout, new VoiceSettingClickAction(self, 24));
                sparseArray.put(R.id.multiScreenLayout, new VoiceSettingClickAction(self, 25));
                return;
            case 8:
                // Private-mode open/close choice, refreshed through VoiceSettingUpdateTask id 4.
                list = new ArrayList();
                list.add(MessageUtils.getString(R.string.str_voice_open));
                list.add(MessageUtils.getString(R.string.str_voice_room_close));
                self = this.presenter;
                self.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.privateModeLayout, (ArrayList) list));
                sparseArray = self.refreshCallbacks;
                sparseArray.clear();
                sparseArray.put(R.id.privateModeLayout, new VoiceSettingUpdateTask(self, 4));
                return;
            case 9:
                this.presenter.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.funcLayout, null));
                return;
            case 10:
                // The rights row opens only for a master in an owner room that is purchased. Each
                // check has its own toast and they are tested in that order.
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    if (VoiceRoomConfig.isIsOwnerRoom()) {
                        if (VoiceRoomConfig.isIsPurchased()) {
                            this.presenter.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.rightLayout, null));
                            return;
                        } else {
                            ToastToolKit.showRes(R.string.room_no_master);
                            return;
                        }
                    } else {
                        ToastToolKit.showRes(R.string.str_no_permission_to_change);
                        return;
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
            case 11:
                self = this.presenter;
                // Only a deed owner may open the count view. With an empty pendingRoomId the click
                // does nothing and shows no toast.
                if (!VoiceRoomConfig.isDeedOwner()) {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                } else if (!TextUtils.isEmpty(self.pendingRoomId)) {
                    self.render(new VoiceSettingRenderData.VoiceSettingCountClickRenderData(self.pendingRoomId));
                    return;
                } else {
                    return;
                }
            case 12:
                self = this.presenter;
                sparseArray = self.refreshCallbacks;
                boolean trustCanUseAllFunction;
                // Title editing is allowed for a deed owner, a trust user with the all-function
                // right, or a host with the title right. The user must then also be master, and
                // the refresh goes to case 27.
                if (VoiceRoomConfig.isDeedOwner() || (VoiceRoomDataSourceManager.getInstance().isTrustUser() && VoiceRoomConfig.getRight().trustCanUseAllFunction())) {
                    trustCanUseAllFunction = true;
                } else {
                    trustCanUseAllFunction = VoiceRoomConfig.getRight().canHostChangeTitle();
                }
                if (trustCanUseAllFunction) {
                    if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                        self.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.themeLayout, null));
                        sparseArray.clear();
                        sparseArray.put(R.id.themeLayout, new VoiceSettingClickAction(self, 27));
                        return;
                    }
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
                ToastToolKit.showRes(R.string.str_no_permission_to_change);
                return;
            case 13:
                // Decoration opens only when the room is purchased.
                if (VoiceRoomConfig.isIsPurchased()) {
                    this.presenter.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.decorateLayout, null));
                    return;
                } else {
                    ToastToolKit.showRes(R.string.room_no_master);
                    return;
                }
            case 14:
                this.presenter.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.welcomeLayout, null));
                return;
            case 15:
                self = this.presenter;
                sparseArray = self.refreshCallbacks;
                // Same permission chain as the title click, but using the host password right. The
                // refresh goes to id 29, which falls to the default branch.
                if (VoiceRoomConfig.isDeedOwner() || (VoiceRoomDataSourceManager.getInstance().isTrustUser() && VoiceRoomConfig.getRight().trustCanUseAllFunction())) {
                    trustCanUseAllFunction = true;
                } else {
                    trustCanUseAllFunction = VoiceRoomConfig.getRight().canHostChangePsw();
                }
                if (trustCanUseAllFunction) {
                    if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                        self.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.pinLayout, null));
                        sparseArray.clear();
                        sparseArray.put(R.id.pinLayout, new VoiceSettingClickAction(self, 29));
                        return;
                    }
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
                ToastToolKit.showRes(R.string.str_no_permission_to_change);
                return;
            case 16:
                this.presenter.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.bgLayout, null));
                return;
            case 17:
                this.presenter.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.bg_ktv_Layout, null));
                return;
            case 18:
                self = this.presenter;
                // Deed row click; its refresher, case 26, recomputes the flags of six related
                // rows.
                self.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.deedLayout, null));
                sparseArray = self.refreshCallbacks;
                sparseArray.clear();
                sparseArray.put(R.id.deedLayout, new VoiceSettingClickAction(self, 26));
                return;
            case 19:
                self = this.presenter;
                // Deed transfer row, refreshed by VoiceSettingUpdateTask id 0.
                self.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.deedTransLayout, null));
                sparseArray = self.refreshCallbacks;
                sparseArray.clear();
                sparseArray.put(R.id.deedTransLayout, new VoiceSettingUpdateTask(self, 0));
                return;
            case 20:
                this.presenter.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.cardLayout, null));
                return;
            case 21:
                this.presenter.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.adminLayout, null));
                return;
            case 22:
                this.presenter.render(new VoiceSettingRenderData.VoiceSettingClickRenderData(R.id.blackLayout, null));
                return;
            case 23:
                self = this.presenter;
                // The label shows open when MusicCompanyConfig.autoSing() is true, close
                // otherwise.
                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.freeMic, true, MessageUtils.getString(MusicCompanyConfig.autoSing() ? R.string.str_voice_open : R.string.str_voice_room_close))));
                return;
            case 24:
                self = this.presenter;
                // The mode label formats the mic-mode string with the room's maximum chair number,
                // so a maximum of 8 gives the string formatted with 8. Unlike case 6, no minus one
                // is applied.
                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.mode, true, String.format(MessageUtils.getString(R.string.str_voice_room_mic_mode), new Object[]{Integer.valueOf(VoiceRoomConfig.getMaxChairNumber())}))));
                return;
            case 25:
                self = this.presenter;
                // Multi-screen shows on only when the right detail's screens value is exactly 3;
                // any other value shows off.
                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.multiScreen, true, MessageUtils.getString(VoiceRoomConfig.getRight().detail.screens == 3 ? R.string.str_voice_room_multi_screen_on : R.string.str_voice_room_multi_screen_off))));
                return;
            case 26:
                self = this.presenter;
                // Always renders the same six rows in the same order: deed, deed transfer, rights,
                // title, welcome, card. Only their flags change, and the title always gets its
                // fixed label. Without deed support every flag is false.
                if (VoiceRoomConfig.isIsSupportDeed()) {
                    if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                        if (VoiceRoomConfig.isIsOwnerRoom()) {
                            // In a purchased owner room the deed row is false and the other five
                            // are true. If it is not purchased, only the deed row is true.
                            if (VoiceRoomConfig.isIsPurchased()) {
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedLayout, false, "")));
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedTransLayout, true, "")));
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.rightLayout, true, "")));
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.set_title_tv, true, MessageUtils.getString(R.string.set_title))));
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcomeLayout, true, "")));
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.cardLayout, true, "")));
                            } else {
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedLayout, true, "")));
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedTransLayout, false, "")));
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.rightLayout, false, "")));
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.set_title_tv, false, MessageUtils.getString(R.string.set_title))));
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcomeLayout, false, "")));
                                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.cardLayout, false, "")));
                            }
                        } else {
                            // For a master outside an owner room, deed, transfer and rights are
                            // false, the title flag follows purchase state, and welcome and card
                            // are true.
                            self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedLayout, false, "")));
                            self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedTransLayout, false, "")));
                            self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.rightLayout, false, "")));
                            self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.set_title_tv, VoiceRoomConfig.isIsPurchased(), MessageUtils.getString(R.string.set_title))));
                            self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcomeLayout, true, "")));
                            self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.cardLayout, true, "")));
                        }
                    } else {
                        // For a user who is not master, only the title flag can be true, and only
                        // when the room is purchased.
                        self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedLayout, false, "")));
                        self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedTransLayout, false, "")));
                        self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.rightLayout, false, "")));
                        self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.set_title_tv, VoiceRoomConfig.isIsPurchased(), MessageUtils.getString(R.string.set_title))));
                        self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcomeLayout, false, "")));
                        self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.cardLayout, false, "")));
                    }
                } else {
                    self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedLayout, false, "")));
                    self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.deedTransLayout, false, "")));
                    self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.rightLayout, false, "")));
                    self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.set_title_tv, false, MessageUtils.getString(R.string.set_title))));
                    self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.welcomeLayout, false, "")));
                    self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.cardLayout, false, "")));
                }
                return;
            case 27:
                self = this.presenter;
                // The theme row shows the current room title from VoiceRoomConfig.
                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.theme, true, VoiceRoomConfig.getRoomTitle())));
                return;
            case 28:
                self = this.presenter;
                String str;
                // Checks run in priority order: apply-seat mode wins over sub-seat permission 1,
                // then seat permission 2, then 0. For example, seat permission 2 with apply-seat
                // off and sub-seat permission not 1 gives the guest label.
                if (VoiceRoomConfig.isApplySeat()) {
                    str = MessageUtils.getString(R.string.str_rank_seat);
                } else if (VoiceRoomConfig.getSubSeatPermission() == 1) {
                    str = MessageUtils.getString(R.string.string_apply_seat);
                } else if (VoiceRoomConfig.getSeatPermission() == 2) {
                    str = MessageUtils.getString(R.string.room_guest);
                } else if (VoiceRoomConfig.getSeatPermission() == 0) {
                    str = MessageUtils.getString(R.string.str_voice_room_everyone);
                } else {
                    // Any other permission combination leaves the mic label empty.
                    str = "";
                }
                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.mic, true, str)));
                return;
            default:
                self = this.presenter;
                // Handles 29 and any unmatched id. The pin row shows the no-password string when
                // the stored password is empty, otherwise the password text itself.
                self.render(new VoiceSettingRenderData.VoiceSettingUpdateRenderData(new VoiceSettingViewIntent(R.id.pin, true, TextUtils.isEmpty(VoiceRoomConfig.getPsw()) ? MessageUtils.getString(R.string.str_voice_room_no_password) : VoiceRoomConfig.getPsw())));
                return;
        }
    }
}
