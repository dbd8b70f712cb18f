/*
 * RecyclerView adapter for settlement achievements that list several users. Each row shows the
 * role image and name, and the achievement name on the level-1 badge whatever level the item has.
 * It also shows a nested grid of user heads, fed by a fresh AchievementResultHeadAdapter on every
 * bind.
 */
package cybemex.werewolf.achievement.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PicassoUtils;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.werewolf.achievement.AchievementDecorate;
import cybemex.werewolf.achievement.model.AchievementResult;

public class AchievementMultiResultAdapter extends RecyclerView.Adapter<AchievementMultiResultAdapter.AchievementMultiResultItemViewHolder> {

    public List<AchievementResult> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public AchievementMultiResultItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is not attached here. RecyclerView adds it to the
        // list itself.
        return new AchievementMultiResultItemViewHolder(View.inflate(parent.getContext(),
                R.layout.layout_werewolf_achievement_multi_result_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull AchievementMultiResultItemViewHolder holder, int position) {
        ((AchievementMultiResultItemViewHolder) holder).bindResult(items.get(position));
    }

    public static class AchievementMultiResultItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView achievementRoleImage;
        private TextView achievementRoleName;
        private TextView achievementName;
        private RecyclerView users;

        public AchievementMultiResultItemViewHolder(@NonNull View itemView) {
            super(itemView);
            achievementName = itemView.findViewById(R.id.achievement);
            achievementRoleImage = itemView.findViewById(R.id.role);
            achievementRoleName = itemView.findViewById(R.id.role_name);
            users = itemView.findViewById(R.id.achievements);
        }

        public void bindResult(AchievementResult result) {
            ImageView roleImage = achievementRoleImage;
            TextView roleName = achievementRoleName;
            // The role string is tried as a bundled drawable name. The image string is used only
            // as the download URL when no such drawable exists.
            String path = result.item.role;
            String url = result.item.image;
            String roleText = result.item.roleName;
            int placeHolder = com.R.mipmap.gift_placeholder;
            roleName.setText(roleText);
            int resId = ApkResourceManager.getDrawableResId(path);
            // A match loads the bundled role picture at 400x400. Otherwise the URL is loaded at
            // 400x400 with the gift placeholder.
            if (resId != 0) {
                PicassoUtils.loadSized(roleImage.getContext(), resId, roleImage,
                        400, 400);
            } else {
                PicassoUtils.loadSizedPlaceholder(roleImage.getContext(), url, 400, 400,
                        roleImage, placeHolder);
            }

            //成就
            AchievementDecorate.setLevel(achievementName, result.item.name, 1);

            //头像
            ArrayList<AchievementResult.AchievementUserData> items = result.users;
            // More than six users switches the grid to four columns. Seven users fill two rows of
            // four, while six fill two rows of three.
            if (items.size() > 6) {
                users.setLayoutManager(new WrapContentGridLayoutManager(itemView.getContext(), 4));
            } else {
                users.setLayoutManager(new WrapContentGridLayoutManager(itemView.getContext(), 3));
            }
            // A new head adapter and layout manager are created on each bind, so a recycled row
            // never shows the previous result's users.
            AchievementResultHeadAdapter achievementResultHeadAdapter = new AchievementResultHeadAdapter();
            achievementResultHeadAdapter.items = items;
            users.setAdapter(achievementResultHeadAdapter);
            achievementResultHeadAdapter.notifyDataSetChanged();
        }
    }
}
