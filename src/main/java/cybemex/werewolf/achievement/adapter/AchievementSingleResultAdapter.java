/*
 * RecyclerView adapter for settlement achievements listed one per row. Each row shows the
 * achievement's progress as current over max and its name on the badge for its own level.
 */
package cybemex.werewolf.achievement.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmelix.R;

import java.util.List;

import cybemex.werewolf.achievement.AchievementDecorate;
import cybemex.werewolf.achievement.model.AchievementResult;

public class AchievementSingleResultAdapter extends RecyclerView.Adapter<AchievementSingleResultAdapter.AchievementSingleResultItemViewHolder> {

    /**
     * Must be set before the list lays out, since getItemCount reads its size directly.
     */
    public List<AchievementResult> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public AchievementSingleResultItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AchievementSingleResultItemViewHolder(View.inflate(parent.getContext(),
                R.layout.layout_werewolf_achievement_single_result_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull AchievementSingleResultItemViewHolder holder, int position) {
        ((AchievementSingleResultItemViewHolder) holder).bindResult(items.get(position));
    }

    public static class AchievementSingleResultItemViewHolder extends RecyclerView.ViewHolder {

        private TextView achievementCount;
        private TextView achievementName;

        public AchievementSingleResultItemViewHolder(@NonNull View itemView) {
            super(itemView);
            achievementCount = itemView.findViewById(R.id.achievement_count);
            achievementName = itemView.findViewById(R.id.achievement);
        }

        /**
         * Progress reads current over max, so cur 2 and max 5 give "2/5". Unlike the multi-result
         * rows, the badge follows the item's own level, and levels outside 1 to 3 keep the view's
         * previous background.
         */
        public void bindResult(AchievementResult result) {
            //成就完成进度
            AchievementDecorate.setProgress(achievementCount, result.item.cur, result.item.max);

            //成就等级
            AchievementDecorate.setLevel(achievementName, result.item.name, result.item.level);


        }
    }
}
