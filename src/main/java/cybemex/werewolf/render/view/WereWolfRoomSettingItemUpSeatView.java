/*
 * Shows a list of up-seat roles for the setting row. Each RenderUpSeatRoleList render builds and
 * shows a new action sheet, titled with the item view's title, and replaces any earlier reference
 * in dialog. ChooseUpSeatRole labels each row with its item's content and binds a
 * SelectItemClickListener in mode 1. That listener dismisses dialog and dispatches the chosen item
 * through selectIntent.
 */
package cybemex.werewolf.render.view;

import java.util.List;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.view.RoomActionSheetDialog;
import cybemex.werewolf.adapter.WereWolfRoomSettingBaseSelectAdapter;
import cybemex.werewolf.render.model.WereWolfRoomSetting;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

public class WereWolfRoomSettingItemUpSeatView extends WereWolfRoomSettingItemBaseViewWrapper {
    public RoomActionSheetDialog dialog;
    /**
     * Must be set before a row is tapped, since the click listener calls dispatch on it.
     */
    public RenderIntent selectIntent;


    @Override
    public final void render(WereWolfRoomSettingRender renderData) {
        super.render(renderData);
        if (renderData instanceof WereWolfRoomSettingRender.RenderUpSeatRoleList) {
            WereWolfRoomSettingRender.RenderUpSeatRoleList renderSelectRoomType = (WereWolfRoomSettingRender.RenderUpSeatRoleList) renderData;
            dialog = new RoomActionSheetDialog(view.getContext()).setTitle(view.getTitle())
                    .setAdapter(new ChooseUpSeatRole(renderSelectRoomType.getItems()));
            dialog.show();
        }
    }


    public WereWolfRoomSettingItemUpSeatView(WereWolfRoomSettingItemView view) {
        super(view);
    }


    public class ChooseUpSeatRole extends WereWolfRoomSettingBaseSelectAdapter<WereWolfRoomSetting.UpSeatRoleItem> {
        // enclosing view, used by the item click listener
        final WereWolfRoomSettingItemUpSeatView outer = WereWolfRoomSettingItemUpSeatView.this;

        public ChooseUpSeatRole(List mList) {
            super(mList);
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // A new listener is created on every bind because it keeps the bound position instead
            // of reading it at tap time.
            holder.itemView.setOnClickListener(new SelectItemClickListener(this, position, 1));
        }

        @Override
        public final String getItemText(WereWolfRoomSetting.UpSeatRoleItem o) {
            return o.getContent();
        }
    }
}
