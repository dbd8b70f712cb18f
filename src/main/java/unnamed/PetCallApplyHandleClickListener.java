/*
 * Handles item-child clicks in the pet call apply list and answers the clicked apply over the
 * voice socket. Mode 0 sends a rejection at once. Other modes accept. If the room decorate view
 * reports it is showing, a tips dialog asks for confirmation and its confirm and cancel handlers
 * take over from there; otherwise the acceptance is sent at once.
 */
package unnamed;

import android.view.View;

import com.R;
import com.chad.library.adapter4.BaseQuickAdapter;

import java.util.List;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.seatapply.fragment.PetCallApplyListFragment;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.view.VoiceRoomDecorateView;

public final class PetCallApplyHandleClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    // 0 rejects the pet call apply, any other value accepts it.
    public final int mode;

    public final PetCallApplyListFragment fragment;

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        switch (mode) {
            case 0: {
                PetCallApplyListFragment petCallApplyListFragment = this.fragment;
                // Stays null when there is no adapter or no items. A position outside the items
                // throws IndexOutOfBoundsException, since nothing here catches it.
                PetCallApplyResult petCallApplyResult = null;
                BaseQuickAdapter baseQuickAdapter = petCallApplyListFragment.adapter;
                if (baseQuickAdapter != null) {
                    List items = baseQuickAdapter.getItems();
                    if (items != null) {
                        petCallApplyResult = (PetCallApplyResult) items.get(i);
                    }
                }
                String userId = null;
                if (petCallApplyResult != null) {
                    userId = petCallApplyResult.getUser_id();
                }
                // Sent even when no apply was found; the user id is then null.
                VoiceSocketHelper.sendHandlePetCallApply(userId,false);
                return;
            }
            default: {
                PetCallApplyListFragment petCallApplyListFragment = this.fragment;
                PetCallApplyResult petCallApplyResult = null;
                BaseQuickAdapter baseQuickAdapter = petCallApplyListFragment.adapter;
                if (baseQuickAdapter != null) {
                    List items = baseQuickAdapter.getItems();
                    if (items != null) {
                        petCallApplyResult = (PetCallApplyResult) items.get(i);
                    }
                }
                String userId = null;
                // While the decorate view is showing, acceptance is not sent here but waits on the
                // dialog's confirm button.
                if (VoiceRoomDecorateView.Companion.getIsShow()) {
                    TipsDialog deleteTipsDialog = null;
                    // With no activity, no dialog is built and the click has no effect.
                    if (petCallApplyListFragment.getActivity() != null) {
                        deleteTipsDialog = new TipsDialog(petCallApplyListFragment.getActivity());
                    }
                    if (deleteTipsDialog != null) {
                        // Each builder step is null-checked, and a null at any step leaves the
                        // dialog unshown.
                        TipsDialog title = deleteTipsDialog.setTitles(R.string.dialog_hint);
                        if (title != null) {
                            TipsDialog setTips = title.setTips(R.string.room_decorate_pre);
                            if (setTips != null) {
                                // The confirm runnable, built with selector 22, gets the apply
                                // result and the dialog. The userId local stays null on this path.
                                TipsDialog setConfirm = setTips.setConfirm(R.string.confirm, new DispatchRunnable20(22, petCallApplyResult, deleteTipsDialog));
                                if (setConfirm != null) {
                                    // The cancel listener, built with selector 11, gets the
                                    // dialog.
                                    SafeDialog safeDialog = setConfirm.setCancel(R.string.str_cancel, new DialogDismissListener(deleteTipsDialog, 11));
                                    if (safeDialog != null)
                                        safeDialog.show();
                                }
                            }
                        }
                    }
                } else {
                    // Without a decorate view showing, the acceptance goes out at once, with a
                    // null user id if the apply was not found.
                    if (petCallApplyResult != null) {
                        userId = petCallApplyResult.getUser_id();
                    }
                    VoiceSocketHelper.sendHandlePetCallApply(userId,true);
                }
                return;
            }
        }
    }

    public PetCallApplyHandleClickListener(PetCallApplyListFragment petCallApplyListFragment, int n) {
        this.mode = n;
        this.fragment = petCallApplyListFragment;
    }
}
