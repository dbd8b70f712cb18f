/*
 * Handles item-child clicks in the PK apply list. It looks up the apply at the clicked adapter
 * position, answers its room PK invite over the socket, removes the apply from the fragment's list
 * and redraws. Mode 0 rejects and also updates the room temp manager; other modes accept and then
 * leave the room. Any exception thrown along the way is printed and swallowed.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

import java.util.List;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.pk.roompk.PKApplyListFragment;
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult;

public final class PKApplyItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    // 0 rejects the PK invite, any other value accepts it.
    public final int mode;

    public final PKApplyListFragment fragment;

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        switch (this.mode) {
            case 0: {
                PKApplyListFragment pKApplyListFragment = this.fragment;
                try {
                    // If the fragment has no adapter, the items stay null, no apply is found and
                    // the click does nothing.
                    List items = null;
                    BaseQuickAdapter baseQuickAdapter = pKApplyListFragment.adapter;
                    if (baseQuickAdapter != null) {
                        items = baseQuickAdapter.getItems();
                    }
                    // A position outside the items throws IndexOutOfBoundsException, which the
                    // catch below turns into a printed stack trace.
                    PKRoomApplyResult pKRoomApplyResult2 = items != null ? (PKRoomApplyResult) items.get(i) : null;
                    if (pKRoomApplyResult2 != null) {
                        // Rejects the invite for the apply's room, passing null and a callback
                        // built with selector 2.
                        RoomSocketEngineHelper.answerRoomPKInvite(pKRoomApplyResult2.room_id, false, null, new MultiTypeCallback2(2));
                        // The apply list and the adapter are each null-checked on their own, so a
                        // missing one skips only its own step.
                        if (pKApplyListFragment.applyList != null) {
                            pKApplyListFragment.applyList.remove(pKRoomApplyResult2);
                        }
                        if (pKApplyListFragment.adapter != null) {
                            pKApplyListFragment.adapter.notifyDataSetChanged();
                        }
                        // Only the reject branch makes this call, passing the apply and true.
                        RoomTempManager.updatePkRoomApply(pKRoomApplyResult2, true);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                PKApplyListFragment pKApplyListFragment = this.fragment;
                try {
                    List items = null;
                    BaseQuickAdapter baseQuickAdapter = pKApplyListFragment.adapter;
                    if (baseQuickAdapter != null) {
                        items = baseQuickAdapter.getItems();
                    }
                    PKRoomApplyResult pKRoomApplyResult2 = items != null ? (PKRoomApplyResult) items.get(i) : null;
                    if (pKRoomApplyResult2 != null) {
                        // Accepts the invite with a callback built with selector 1, then removes
                        // the row the same way the reject branch does.
                        RoomSocketEngineHelper.answerRoomPKInvite(pKRoomApplyResult2.room_id, true, null, new MultiTypeCallback2(1));
                        if (pKApplyListFragment.applyList != null) {
                            pKApplyListFragment.applyList.remove(pKRoomApplyResult2);
                        }
                        if (pKApplyListFragment.adapter != null) {
                            pKApplyListFragment.adapter.notifyDataSetChanged();
                        }
                        // After accepting, the fragment leaves its current room, once the list has
                        // been updated.
                        pKApplyListFragment.exitRoom();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    public PKApplyItemClickListener(PKApplyListFragment pKApplyListFragment, int n) {
        this.mode = n;
        this.fragment = pKApplyListFragment;
    }
}
