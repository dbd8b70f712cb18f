/*
 * Shows a list of UserInfoResult.GiftItem entries, each as an icon, a name and a number. setItems
 * copies the given entries into the adapter's own list and refreshes the whole view.
 * onBindViewHolder chooses the icon source and the name text from each item's fields. The holder
 * looks up its three views once in its constructor and exposes them through static getters.
 */
package cybemex.project.common.exhibition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.model.UserInfoResult;

public class ExhibitionsRecordAdapter extends RecyclerView.Adapter<ExhibitionsRecordAdapter.ViewHolder> {

    public final Context context;
    /**
     * The adapter owns this list and setItems refills it in place; being final, it is never
     * replaced.
     */
    public final ArrayList<UserInfoResult.GiftItem> items;

    public ExhibitionsRecordAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_gifts_record_item, parent, false));
    }

    /**
     * The given list is copied, so later changes to it do not reach the adapter. Passing null
     * makes addAll throw NullPointerException after the old items have been cleared.
     */
    public void setItems(List<UserInfoResult.GiftItem> items1) {
        this.items.clear();
        this.items.addAll(items1);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserInfoResult.GiftItem item = items.get(position);
        // The placeholder is set first so that a recycled row does not keep the previous item's
        // image while the new one loads.
        ViewHolder.getIcon(holder).setImageResource(R.mipmap.gift_placeholder);
        // A non-empty image url is loaded with Picasso. Otherwise EffectsManager fills the icon
        // from the item's type.
        if (!TextUtils.isEmpty(item.image)) {
            PicassoUtils.loadSimple(ViewHolder.getIcon(holder).getContext(), item.image, ViewHolder.getIcon(holder));
        } else {
            EffectsManager.FillGiftImageView(item.type, item.image, ViewHolder.getIcon(holder));
        }

        // An empty name falls back to the name EffectsManager returns for the item's type.
        if (!TextUtils.isEmpty(item.name)) {
            ViewHolder.getName(holder).setText(item.name);
        } else {
            ViewHolder.getName(holder).setText(EffectsManager.GetSupportTypeName(item.type, item.name));
        }

        ViewHolder.getNumber(holder).setText(item.getNumber());
        ViewHolder.getNumber(holder).setVisibility(item.showNumber() ? View.VISIBLE : View.GONE);

        // When the global profile-light flag is set, the name is drawn in the color_7F7F7F
        // resource.
        if (GlobalUserState.getGlobalState().getProfileLight()) {
            ViewHolder.getName(holder).setTextColor(ContextCompat.getColor(ViewHolder.getName(holder).getContext(), R.color.color_7F7F7F));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView name;
        private final TextView number;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.gift_record_item_iv);
            name = itemView.findViewById(R.id.gift_record_tv);
            number = itemView.findViewById(R.id.gift_record_item_number);
        }

        public static ImageView getIcon(ViewHolder holder) {
            return holder.icon;
        }

        public static TextView getNumber(ViewHolder holder) {
            return holder.number;
        }

        public static TextView getName(ViewHolder holder) {
            return holder.name;
        }
    }
}
