/*
 * Handles a tap on a row of the background list or the up-seat-role list, choosing the branch by
 * mode. Mode 0 hands the adapter and the row position to the background adapter's static
 * selectBackGround. Any other mode reads the up-seat item at the stored position, dismisses the
 * enclosing view's dialog and dispatches the item through its selectIntent.
 */
package cybemex.werewolf.render.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cybemex.werewolf.render.model.WereWolfRoomSetting;

public final class SelectItemClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;
    /**
     * Captured when the row is bound rather than read at click time, so the adapter must set a
     * fresh listener on each bind.
     */
    public final int position;

    public SelectItemClickListener(RecyclerView.Adapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    // 0: background adapter, otherwise up seat role adapter
    public final int mode;

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                WereWolfRoomSettingItemRoomBgView.SelectBackGroundAdapter.selectBackGround((WereWolfRoomSettingItemRoomBgView.SelectBackGroundAdapter) adapter,
                        position);
                break;
            }
            default: {
                WereWolfRoomSettingItemUpSeatView.ChooseUpSeatRole adapter2 = (WereWolfRoomSettingItemUpSeatView.ChooseUpSeatRole) adapter;
                WereWolfRoomSettingItemUpSeatView view = adapter2.outer;
                WereWolfRoomSetting.UpSeatRoleItem item = (WereWolfRoomSetting.UpSeatRoleItem) adapter2.getItem(position);
                if (view.dialog != null) {
                    view.dialog.dismiss();
                }
                view.selectIntent.dispatch(item);
                break;
            }
        }
    }
}
