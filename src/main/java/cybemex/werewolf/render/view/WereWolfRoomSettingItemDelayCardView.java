/*
 * Delay-card row. After the base rendering, a RenderSelectDelayCard model opens an action sheet
 * titled with the row's own title. The sheet lists the model's delay-card items through
 * ChooseRoomTypeAdapter, and each list row gets a click listener built from the adapter and that
 * row's holder.
 */
package cybemex.werewolf.render.view;

import android.view.ViewGroup;

import java.util.List;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.view.RoomActionSheetDialog;
import cybemex.werewolf.adapter.WereWolfRoomSettingBaseSelectAdapter;
import cybemex.werewolf.render.model.WereWolfRoomSetting;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

public class WereWolfRoomSettingItemDelayCardView extends WereWolfRoomSettingItemBaseViewWrapper {

    /**
     * Each RenderSelectDelayCard replaces this field, so it holds only the most recently opened
     * sheet.
     */
    public RoomActionSheetDialog actionSheet;
    public RenderIntent delayCardIntent;

    public WereWolfRoomSettingItemDelayCardView(WereWolfRoomSettingItemView view) {
        super(view);
    }

    @Override
    public final void render(WereWolfRoomSettingRender models) {
        super.render(models);
        if (models instanceof WereWolfRoomSettingRender.RenderSelectDelayCard) {
            WereWolfRoomSettingRender.RenderSelectDelayCard key = (WereWolfRoomSettingRender.RenderSelectDelayCard) models;
            // The sheet title comes from the row view, not from the model, and the option list
            // comes from getItem.
            actionSheet = new RoomActionSheetDialog(view.getContext())
                    .setTitle(view.getTitle())
                    .setAdapter(
                            new ChooseRoomTypeAdapter(
                                    key.getItem()
                            )
                    );
            actionSheet.show();
        }
    }

    // -----------------------------------------------------

    public class ChooseRoomTypeAdapter extends WereWolfRoomSettingBaseSelectAdapter<WereWolfRoomSetting.DelayCardSettingItem> {
        /**
         * Holds the enclosing row view so that code running from this adapter can reach it.
         */
        final WereWolfRoomSettingItemDelayCardView outer = WereWolfRoomSettingItemDelayCardView.this;

        public ChooseRoomTypeAdapter(List<WereWolfRoomSetting.DelayCardSettingItem> items) {
            super(items);
        }

        @Override
        public final WereWolfRoomSettingBaseSelectAdapter.ViewHolder createViewHolder(int viewType, ViewGroup parent) {
            WereWolfRoomSettingBaseSelectAdapter.ViewHolder holder = super.createViewHolder(viewType, parent);
            // The listener is attached when the holder is created, not when it is bound, so one
            // listener serves every item that holder later shows.
            holder.itemView.setOnClickListener(new ChooseItemClickListener(this, holder, 0));
            return holder;
        }

        @Override
        public final String getItemText(WereWolfRoomSetting.DelayCardSettingItem item) {
            return item.getContent();
        }

        /**
         * The framework entry point passes its arguments to createViewHolder in that method's
         * order, so this path also attaches the click listener.
         */
        @Override
        public final WereWolfRoomSettingBaseSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createViewHolder(viewType, parent);
        }
    }


}
