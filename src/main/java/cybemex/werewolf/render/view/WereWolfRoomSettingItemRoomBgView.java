/*
 * Background-selection row built on the base wrapper. RenderSelectBackGround either opens a sheet
 * backed by SelectBackGroundAdapter or closes the open one. Tapping a list row sends that item out
 * through selectIntent. RenderBuyBackGround then either rebinds one row in the last adapter or
 * opens WereWolfBuySceneDialog with an action routed back here. The two branches share the adapter
 * and sheet fields, which are replaced each time a sheet is shown.
 */
package cybemex.werewolf.render.view;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmelix.R;
import com.mirezo.action.Action;

import java.util.List;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.common.view.RoomActionSheetDialog;
import cybemex.werewolf.dialog.WereWolfBuySceneDialog;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

import unnamed.ActionDispatcher;

/**
 * Background row. It shows a selectable list of backgrounds, redraws an owned item once it is
 * chosen, and offers the buy dialog for one not yet bought.
 */
public class WereWolfRoomSettingItemRoomBgView extends WereWolfRoomSettingItemBaseViewWrapper {

    /**
     * Receives the chosen item on every row tap. It must be assigned before a sheet is shown,
     * because selectBackGround dispatches on it without a null check.
     */
    public RenderIntent<WereWolfBackGround.WereWolfBackGroundDisplayItem> selectIntent;

    /**
     * Set each time a sheet opens and not cleared on dismiss, so a later purchase result can
     * rebind a row in the last list.
     */
    public SelectBackGroundAdapter backGroundAdapter;
    public RoomActionSheetDialog actionSheet;

    public WereWolfRoomSettingItemRoomBgView(WereWolfRoomSettingItemView view) {
        super(view);
    }

    @Override
    public final void render(WereWolfRoomSettingRender models) {
        super.render(models);
        // 点击弹出
        if (models instanceof WereWolfRoomSettingRender.RenderSelectBackGround) {
            WereWolfRoomSettingRender.RenderSelectBackGround key = (WereWolfRoomSettingRender.RenderSelectBackGround) models;
            // A false getNeedShow never builds a sheet; it only closes one that is showing.
            if (key.getNeedShow()) {
                // A new adapter wraps the model's list each time, so refreshItem can only find
                // items in this latest list.
                backGroundAdapter = new SelectBackGroundAdapter(key.getItems());
                actionSheet = new RoomActionSheetDialog(view.getContext())
                        .setTitle(view.getTitle())
                        .setAdapter(backGroundAdapter);
                actionSheet.show();
            } else {
                // The null and isShowing checks skip the dismiss when no sheet was ever built or
                // the last one is already closed.
                if (actionSheet != null && actionSheet.isShowing()) {
                    actionSheet.dismiss();
                }
            }
        } else if (models instanceof WereWolfRoomSettingRender.RenderBuyBackGround) {
            WereWolfRoomSettingRender.RenderBuyBackGround key = (WereWolfRoomSettingRender.RenderBuyBackGround) models;
            // For an owned item only its row is redrawn, and only if a list was opened before. For
            // one not yet bought the buy dialog opens for that item.
            if (key.getSuccess()) {
                if (backGroundAdapter != null) {
                    backGroundAdapter.refreshItem(key.getItem());
                }
            } else {
                new WereWolfBuySceneDialog(view.getContext(), key.getItem(),
                        (Action) new ActionDispatcher(this, 27))
                        .showDialog(0);
            }
        }
    }

    // ----------------------------------------------------------------

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitle;
        private TextView mContent;

        /**
         * Both child views are looked up once per holder, so bind does not search the layout
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mContent = itemView.findViewById(R.id.content);
        }

        /**
         * Purchased items show the bought label with no icon. Other items show the buy label with
         * a leading icon.
         */
        public final void bind(WereWolfBackGround.WereWolfBackGroundDisplayItem data) {
            mTitle.setText(data.name);
            if (data.purchased) {
                mContent.setText(R.string.werewolf_room_already_buy_scene);
                // Drawables are cleared because holders are recycled; a row that earlier showed an
                // unpurchased item would otherwise keep the icon.
                mContent.setCompoundDrawables(null, null, null, null);
            } else {
                mContent.setText(R.string.werewolf_room_to_buy_scene);
                Drawable drawable = mContent.getContext().getResources().getDrawable(com.R.mipmap.icon_common_dim);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mContent.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    public class SelectBackGroundAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * This is the caller's list as passed in, not a copy, so refreshItem looks up the same
         * item objects the model supplied.
         */
        private List<WereWolfBackGround.WereWolfBackGroundDisplayItem> itemList;

        public SelectBackGroundAdapter(List<WereWolfBackGround.WereWolfBackGroundDisplayItem> itemList) {
            this.itemList = itemList;
        }

        // ------------------------------------------------------

        public final void refreshItem(WereWolfBackGround.WereWolfBackGroundDisplayItem item) {
            // indexOf matches with the item's equals. Example: with list [A, B, C] and bought item
            // B, the position is 1 and only row 1 rebinds. An item not found gives -1 and nothing
            // is refreshed.
            int position = itemList.indexOf(item);
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }

        // ---------------------------------------------------

        @Override
        public final int getItemCount() {
            // The count follows the list's current size, so a null list makes this throw.
            return itemList.size();
        }

        @Override
        public final void onBindViewHolder(ViewHolder viewHolder, int position) {
            // A new listener is set on every bind and captures that bind's position, so a recycled
            // holder sends its current item.
            viewHolder.itemView.setOnClickListener(v -> {
                selectBackGround(this, position);
            });
            viewHolder.bind(itemList.get(position));
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent for layout params but not attached, because
            // RecyclerView adds it itself.
            return new ViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_werewolf_setting_room_background_adapter_item,
                                    parent, false));
        }

        // ---------------------------------------------------------------------------------

        public static void selectBackGround(SelectBackGroundAdapter that, int position) {
            // The position must lie within itemList, or get throws. The item found there goes to
            // the enclosing row's selectIntent.
            WereWolfRoomSettingItemRoomBgView outer = that.getOuterView();
            WereWolfBackGround.WereWolfBackGroundDisplayItem item = that.itemList.get(position);
            outer.selectIntent.dispatch(item);
        }

        private WereWolfRoomSettingItemRoomBgView getOuterView() {
            // Returns the row view that created this adapter, giving it access to selectIntent.
            return WereWolfRoomSettingItemRoomBgView.this;
        }
    }
}
