/*
 * Drives the room-type setting row from render data. A RenderSelectRoomType either closes the
 * current action sheet or builds a new one that lists the room types through
 * ChooseRoomTypeAdapter. A tap on a row reaches ChooseItemClickListener, which reads dialog and
 * selectIntent from this view, closes the sheet and dispatches the chosen type. A
 * RenderConfirmRoomType then either sends the new type over the room socket at once or asks for
 * confirmation first, depending on MainApplication.instance.initialized.
 */
package cybemex.werewolf.render.view;

import android.view.ViewGroup;

import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.view.RoomActionSheetDialog;
import cybemex.werewolf.adapter.WereWolfRoomSettingBaseSelectAdapter;
import cybemex.werewolf.dialog.WereWolfChangeRoomTypeConfirmDialog;
import cybemex.werewolf.model.WereWolfRoomTypeInfo;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

import unnamed.WereWolfCallbackDispatcher;
import unnamed.SwitchOnClickListener;

/**
 * describe : 修改房间类型
 */
public class WereWolfRoomSettingItemRoomTypeView extends WereWolfRoomSettingItemBaseViewWrapper {

    /**
     * Read and dismissed by ChooseItemClickListener; it is replaced by a new sheet on each select
     * render that is shown.
     */
    public RoomActionSheetDialog dialog;

    /**
     * Must be assigned before a row is tapped, because the click listener calls dispatch on it.
     */
    public RenderIntent selectIntent;
    public RenderIntent confirmIntent;


    @Override
    public final void render(WereWolfRoomSettingRender renderData) {
        super.render(renderData);
        if (renderData instanceof WereWolfRoomSettingRender.RenderSelectRoomType) {
            WereWolfRoomSettingRender.RenderSelectRoomType renderSelectRoomType = (WereWolfRoomSettingRender.RenderSelectRoomType) renderData;
            if (!renderSelectRoomType.getNeedShow()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }
            dialog = new RoomActionSheetDialog(view.getContext()).setTitle(view.getTitle())
                    .setAdapter(new ChooseRoomTypeAdapter(renderSelectRoomType.getRoomTypes()));
            dialog.show();
        } else if (renderData instanceof WereWolfRoomSettingRender.RenderConfirmRoomType) {
            if (MainApplication.instance.initialized) {
                WereWolfRoomTypeInfo.WereWolfRoomType roomType = ((WereWolfRoomSettingRender.RenderConfirmRoomType) renderData).getRoomType();
                if (roomType != null) {
                    RoomSocketEngineHelper.updateRoomType(roomType.level, roomType.child_type, null,
                            new WereWolfCallbackDispatcher(17));
                }
            } else {
                // Otherwise the confirmation dialog gets the room type as given, which may be
                // null, along with a SwitchOnClickListener holding 3, this view and the render.
                new WereWolfChangeRoomTypeConfirmDialog(view.getContext(),
                        ((WereWolfRoomSettingRender.RenderConfirmRoomType) renderData).getRoomType(),
                        new SwitchOnClickListener(3, this, renderData)
                ).show();
            }
        }
    }


    public WereWolfRoomSettingItemRoomTypeView(WereWolfRoomSettingItemView view) {
        super(view);
    }


    public class ChooseRoomTypeAdapter extends WereWolfRoomSettingBaseSelectAdapter<WereWolfRoomTypeInfo.WereWolfRoomType> {
        // enclosing view, used by the item click listener
        final WereWolfRoomSettingItemRoomTypeView outer = WereWolfRoomSettingItemRoomTypeView.this;

        public ChooseRoomTypeAdapter(List lists) {
            super(lists);
        }

        @Override
        public final String getItemText(WereWolfRoomTypeInfo.WereWolfRoomType o) {
            return o.name;
        }

        @Override
        public final ViewHolder createViewHolder(int viewType, ViewGroup parent) {
            ViewHolder holder = super.createViewHolder(viewType, parent);
            // The listener is set once per holder because it reads the position when tapped; the 1
            // selects the room type branch of ChooseItemClickListener.
            holder.itemView.setOnClickListener(new ChooseItemClickListener(this, holder, 1));
            return holder;
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Delegates with viewType and parent swapped to match the base adapter's
            // createViewHolder signature, so the click listener above is attached to every new
            // holder.
            return createViewHolder(viewType, parent);
        }
    }
}
