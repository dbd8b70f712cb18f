/*
 * Routes a tap on a selection-list row back to the setting view that opened the list. It casts the
 * shared adapter to the concrete adapter that type selects, reaches that adapter's enclosing view
 * through its outer field, and looks up the tapped item by the holder's current adapter position.
 * It then closes the open sheet or dialog and dispatches the item through the view's intent.
 * Because the position is read at click time, one listener per holder stays correct when the
 * holder is rebound to another row.
 */
package cybemex.werewolf.render.view;

import android.view.View;

import cybemex.werewolf.adapter.WereWolfRoomSettingBaseSelectAdapter;
import cybemex.werewolf.model.WereWolfRoomTypeInfo;
import cybemex.werewolf.render.model.WereWolfRoomSetting;

public final class ChooseItemClickListener implements View.OnClickListener {

    public final WereWolfRoomSettingBaseSelectAdapter adapter;
    public final WereWolfRoomSettingBaseSelectAdapter.ViewHolder holder;

    // 0: delay card adapter, otherwise room type adapter
    public final int type;

    public ChooseItemClickListener(WereWolfRoomSettingBaseSelectAdapter adapter, WereWolfRoomSettingBaseSelectAdapter.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Only 0 picks the delay card branch; every other value, such as the 1 passed by the room
        // type adapter, casts to the room type adapter, and an adapter of another class makes the
        // cast throw ClassCastException.
        switch (type) {
            case 0: {
                WereWolfRoomSettingItemDelayCardView.ChooseRoomTypeAdapter adapter2 = (WereWolfRoomSettingItemDelayCardView.ChooseRoomTypeAdapter) adapter;
                WereWolfRoomSettingItemDelayCardView view = adapter2.outer;
                WereWolfRoomSetting.DelayCardSettingItem item = (WereWolfRoomSetting.DelayCardSettingItem) adapter2.getItem(holder.getAdapterPosition());
                if (view.actionSheet != null && view.actionSheet.isShowing()) {
                    view.actionSheet.dismiss();
                }
                // delayCardIntent must be assigned before any click, or dispatch throws a
                // NullPointerException.
                view.delayCardIntent.dispatch(item);
            }
            break;
            default: {
                WereWolfRoomSettingItemRoomTypeView.ChooseRoomTypeAdapter adapter2 = (WereWolfRoomSettingItemRoomTypeView.ChooseRoomTypeAdapter) adapter;
                WereWolfRoomSettingItemRoomTypeView view = adapter2.outer;
                WereWolfRoomTypeInfo.WereWolfRoomType item = (WereWolfRoomTypeInfo.WereWolfRoomType) adapter2.getItem(holder.getAdapterPosition());
                // The dialog is dismissed only when it exists and is showing, so a tap after it
                // was closed goes straight to dispatch.
                if (view.dialog != null && view.dialog.isShowing()) {
                    view.dialog.dismiss();
                }
                view.selectIntent.dispatch(item);
            }
            break;
        }
    }
}
