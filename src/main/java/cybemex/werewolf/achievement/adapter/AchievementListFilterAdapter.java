/*
 * RecyclerView adapter for the role filter list. It binds each filter's name, shows the selected
 * filter with a leading icon and a highlight text color, and shows the others plain in the white
 * color resource.
 */
package cybemex.werewolf.achievement.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calmelix.R;

import java.util.List;

import cybemex.werewolf.achievement.model.AchievementFilterListItem;

public class AchievementListFilterAdapter extends RecyclerView.Adapter<AchievementListFilterAdapter.AchievementListFilterItemViewHolder> {

    /**
     * Read directly by getItemCount, so it must be non-null before the list is laid out.
     */
    public List<AchievementFilterListItem> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public AchievementListFilterItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AchievementListFilterItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_werewolf_achievement_list_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AchievementListFilterItemViewHolder holder, int position) {
        ((AchievementListFilterItemViewHolder) holder).bindItem(items.get(position));
    }

    public static class AchievementListFilterItemViewHolder extends RecyclerView.ViewHolder {

        private TextView roleName;

        public AchievementListFilterItemViewHolder(@NonNull View itemView) {
            super(itemView);
            roleName = itemView.findViewById(R.id.roleName);
        }

        /**
         * The selected flag is read on every bind, so a selection change only shows once the row
         * is bound again.
         */
        public void bindItem(AchievementFilterListItem item) {
            if(item.selected) {
                Drawable drawable = roleName.getContext().getResources().getDrawable(R.drawable.ico_achievement_filter_select);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set from its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                roleName.setCompoundDrawables(drawable, null, null, null);
                roleName.setTextColor(ContextCompat.getColor(roleName.getContext(), com.R.color.color_F9BD56));
            } else {
                // Clearing the icon and color matters because holders are reused. A row that was
                // once selected would otherwise keep its highlight.
                roleName.setCompoundDrawables(null, null, null, null);
                roleName.setTextColor(ContextCompat.getColor(roleName.getContext(), com.R.color.color_FFFFFF));
            }
            roleName.setText(item.name);
        }
    }
}
