/*
 * Shows seat decorations as selectable RecyclerView items in one of two display modes, fixed at
 * construction. Mode 0 puts the decoration image in the crown view. Any other mode uses a holder
 * subclass that puts the image in the icon view and hides the crown. Both holders load the image
 * from the decoration manifest's local cache path, show the selected marker, and show describe or,
 * when it is empty, name. The adapter reads the public items list directly, so callers change it
 * and notify the adapter themselves.
 */
package cybemex.project.fmroom.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.seat.SeatDecorationBean;

public class FMGuestDecorAdapter extends RecyclerView.Adapter<FMGuestDecorAdapter.FMGuestDecorItemViewHolder> {

    /**
     * Read on every bind and item count, so replacing or editing it without a notify call leaves
     * the RecyclerView out of step.
     */
    public List<SeatDecorationBean> items = new ArrayList<>();
    /**
     * Only 0 picks the base holder; every other value picks the seat holder.
     */
    public final int mode;

    public FMGuestDecorAdapter(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public final FMGuestDecorItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both branches inflate the same layout; they differ only in holder type and in looking up
        // the icon view.
        if (mode == 0) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_guest_decor_item, parent, false);
            return new FMGuestDecorItemViewHolder(itemView);
        } else {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_guest_decor_item, parent, false);
            FMGuestSeatDecorItemViewHolder holder = new FMGuestSeatDecorItemViewHolder(itemView);
            // The icon view is looked up here, not in the subclass constructor, and the subclass
            // bind relies on it being set.
            holder.icon = itemView.findViewById(R.id.icon);
            return holder;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull FMGuestDecorItemViewHolder holder, int position) {
        SeatDecorationBean bean = items.get(position);
        holder.bind(bean);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static class FMGuestDecorItemViewHolder extends RecyclerView.ViewHolder {

        ImageView crown;
        ImageView select;
        TextView name;

        public FMGuestDecorItemViewHolder(@NonNull View itemView) {
            super(itemView);
            crown = itemView.findViewById(R.id.crown);
            select = itemView.findViewById(R.id.select);
            name = itemView.findViewById(R.id.name);
        }

        public void bind(SeatDecorationBean bean) {

            // Cleared first because holders are recycled; without it, an item with no cached file
            // would keep the previous item's image.
            crown.setImageDrawable(null);
            if (!TextUtils.isEmpty(bean.path)) {
                String cacheFile = EffectsMainFestManager.aManager.mFmSeatDecorManifestHolder.getCachePath(bean.path);
                if (!TextUtils.isEmpty(cacheFile)) {
                    PicassoUtils.loadFileView(new File(cacheFile), crown);
                }
                // The crown is made visible whenever a path is set, even if no cache file was
                // found, in which case it shows blank.
                crown.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the crown's layout space.
                crown.setVisibility(View.INVISIBLE);
            }

            if (bean.selected) {
                select.setVisibility(View.VISIBLE);
                select.setImageResource(R.mipmap.ico_fm_guest_decor_selected);
            } else {
                select.setVisibility(View.GONE);
            }

            // A non-empty describe always wins over name.
            if (!TextUtils.isEmpty(bean.describe)) {
                name.setText(bean.describe);
            } else {
                name.setText(bean.name);
            }

        }
    }

    /**
     * Holder used for any mode other than 0; same layout and markers, but the decoration image
     * goes to the icon view.
     */
    public static class FMGuestSeatDecorItemViewHolder extends FMGuestDecorItemViewHolder {

        ImageView icon;

        public FMGuestSeatDecorItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public final void bind(SeatDecorationBean bean) {

            // With an empty path or no cached file, the icon is left empty.
            icon.setImageDrawable(null);
            if (!TextUtils.isEmpty(bean.path)) {
                String cacheFile = EffectsMainFestManager.aManager.mFmSeatDecorManifestHolder.getCachePath(bean.path);
                if (!TextUtils.isEmpty(cacheFile)) {
                    PicassoUtils.loadFileView(new File(cacheFile), icon);
                }
            }
            // The crown is kept INVISIBLE, holding its space, while the image shows in the icon
            // instead.
            crown.setVisibility(View.INVISIBLE);


            if (bean.selected) {
                select.setVisibility(View.VISIBLE);
                select.setImageResource(R.mipmap.ico_fm_guest_decor_selected);
            } else {
                select.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.describe)) {
                name.setText(bean.describe);
            } else {
                name.setText(bean.name);
            }

        }
    }

}
