/*
 * RecyclerView adapter for the achievement list. Each row shows progress as current over max and a
 * picture, taken from a bundled drawable when one matches the image string and otherwise loaded
 * from it as a URL. It also shows a level badge with the achievement name and the role name. When
 * the obtain time is missing, the picture and badge are dimmed to half opacity.
 */
package cybemex.werewolf.achievement.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PicassoUtils;
import com.calmelix.R;

import java.util.List;

import cybemex.project.common.effect.ApkResourceManager;
import cybemex.werewolf.achievement.model.AchievementListItem;

import unnamed.CommonHelper;

public class AchievementListAdapter extends RecyclerView.Adapter<AchievementListAdapter.AchievementListItemViewHolder> {

    /**
     * Must be set before the adapter is attached, since getItemCount reads its size directly.
     */
    public List<AchievementListItem> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public AchievementListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AchievementListItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_werewolf_achievement_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AchievementListItemViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    public static class AchievementListItemViewHolder extends RecyclerView.ViewHolder {

        private TextView count;
        private ImageView picture;
        private TextView level;
        private TextView role;

        public AchievementListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.achievement_count);
            picture = itemView.findViewById(R.id.achievement_picture);
            role = itemView.findViewById(R.id.achievement_role);
            level = itemView.findViewById(R.id.achievement_level);
        }

        public void bindItem(AchievementListItem item) {
            // The builder holds the current count and a slash, for example "3/" when cur is 3. max
            // is passed separately to the helper along with the target view.
            CommonHelper.setTextWithNumber(new StringBuilder().append(item.cur).append("/"),
                    item.max, count);
            String path = item.image;
            // The same image string is used both as a bundled resource name and as the download
            // URL.
            String url = item.image;
            int placeHolder = com.R.mipmap.gift_placeholder;
            int resId = ApkResourceManager.getDrawableResId(path);
            // A nonzero id means a bundled drawable matched, and it is loaded at 200x200.
            // Otherwise the URL is loaded at the same size with the gift placeholder.
            if (resId != 0) {
                PicassoUtils.loadSized(picture.getContext(), resId, picture,
                        200, 200);
            } else {
                PicassoUtils.loadSizedPlaceholder(picture.getContext(), url, 200, 200,
                        picture, placeHolder);
            }
            // Same mapping as AchievementDecorate.setLevel. Levels other than 1 to 3 keep a
            // recycled view's previous background.
            switch (item.level) {
                case 1: {
                    level.setBackgroundResource(R.drawable.ico_achievement_level_1);
                    break;
                }
                case 2: {
                    level.setBackgroundResource(R.drawable.ico_achievement_level_2);
                    break;
                }
                case 3: {
                    level.setBackgroundResource(R.drawable.ico_achievement_level_3);
                    break;
                }
            }
            level.setText(item.name);
            role.setText(item.roleName);
            // Both branches set alpha, because a recycled holder may still carry the dimmed state
            // of an earlier row. A null or empty obtainTime dims to 0.5.
            if (TextUtils.isEmpty(item.obtainTime)) {
                picture.setAlpha(0.5f);
                level.setAlpha(0.5f);
            } else {
                picture.setAlpha(1f);
                level.setAlpha(1f);
            }
        }
    }
}
