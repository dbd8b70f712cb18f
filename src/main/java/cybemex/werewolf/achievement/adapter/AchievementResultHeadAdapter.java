/*
 * RecyclerView adapter for the user heads inside a settlement row. It binds each user's head
 * image, position number and avatar decoration through AchievementDecorate.setUserHead.
 */
package cybemex.werewolf.achievement.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmelix.R;

import java.util.ArrayList;

import cybemex.project.common.view.HeadDecorView;
import cybemex.werewolf.achievement.AchievementDecorate;
import cybemex.werewolf.achievement.model.AchievementResult;

public class AchievementResultHeadAdapter extends RecyclerView.Adapter<AchievementResultHeadAdapter.AchievementSingleResultItemViewHolder> {

    /**
     * AchievementMultiResultAdapter assigns this before setting the adapter on its grid.
     * getItemCount reads it directly.
     */
    public ArrayList<AchievementResult.AchievementUserData> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public AchievementSingleResultItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AchievementSingleResultItemViewHolder(View.inflate(parent.getContext(),
                R.layout.layout_werewolf_achievement_head_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull AchievementSingleResultItemViewHolder holder, int position) {
        ((AchievementSingleResultItemViewHolder) holder).bindUserData(items.get(position));
    }

    public static class AchievementSingleResultItemViewHolder extends RecyclerView.ViewHolder {

        private TextView userPosition;
        private HeadDecorView userHead;

        public AchievementSingleResultItemViewHolder(@NonNull View itemView) {
            super(itemView);
            userPosition = itemView.findViewById(R.id.member_position);
            userHead = itemView.findViewById(R.id.user_head);
        }

        public void bindUserData(AchievementResult.AchievementUserData data) {
            // A user with no avatar, or no avatar box type, gets the default bordered head instead
            // of a decoration.
            AchievementDecorate.setUserHead(userHead, userPosition, data.head, data.avatar, data.position);
        }
    }
}
