/*
 * Renders one row per player result: avatar and name, an optional detail block, a reward change
 * line and a nested horizontal list of tips. The caller sets hideDetails, and that one flag hides
 * or shows the title, score, cup and total views in every row. The reward line and the tips list
 * are decided per row from the result's own values. A row with tips gets a new
 * HigSudUserTipsAdapter on every bind.
 */
package cybemex.project.hig.sud.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.mirezo.ToolKit;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.hig.model.HigSudGameResult;

import unnamed.CommonHelper;

public class HigSudGameResultAdapter extends RecyclerView.Adapter<HigSudGameResultAdapter.ViewHolder> {

    /**
     * Elements must be HigSudGameResult.SudGameResult for the cast in onBindViewHolder. A null
     * list gives zero rows.
     */
    public List items;
    /**
     * Read on every bind. Rows already on screen only pick up a change after they are bound again,
     * for example after a notify call.
     */
    public boolean hideDetails;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_hig_sud_game_result_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        holder.head = v.findViewById(R.id.head);
        holder.name = v.findViewById(R.id.name);
        holder.title = v.findViewById(R.id.title);
        holder.dim = v.findViewById(R.id.dim);
        holder.score = v.findViewById(R.id.score);
        holder.cup = v.findViewById(R.id.cup);
        holder.totalScore = v.findViewById(R.id.total_score);
        holder.totalCup = v.findViewById(R.id.total_cup);
        holder.tips = v.findViewById(R.id.tips);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HigSudGameResult.SudGameResult result = (HigSudGameResult.SudGameResult) items.get(position);
        // The avatar and name are reset first, so a recycled row does not show the previous player
        // when wolfUser is null or has an empty image.
        holder.head.setImageResource(R.mipmap.default_head);
        holder.name.setText("");
        if (result.wolfUser != null) {
            if (!TextUtils.isEmpty(result.wolfUser.image)) {
                // Only a non-empty image URL triggers a load. Otherwise the default head set above
                // stays.
                PicassoUtils.loadThumbnail(holder.itemView.getContext(), result.wolfUser.image, holder.head, R.mipmap.default_head);
            }
            holder.name.setText(result.wolfUser.name);
        }
        if (hideDetails) {
            holder.title.setVisibility(View.GONE);
            holder.score.setVisibility(View.GONE);
            holder.cup.setVisibility(View.GONE);
            holder.totalCup.setVisibility(View.GONE);
            holder.totalScore.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.score.setVisibility(View.VISIBLE);
            holder.cup.setVisibility(View.VISIBLE);
            holder.totalCup.setVisibility(View.VISIBLE);
            holder.totalScore.setVisibility(View.VISIBLE);
            if (ToolKit.isSimplifiedChinese) {
                holder.title.setText(result.lv_name);
            } else {
                holder.title.setText(result.lv_name_tw);
            }
            // Zero and positive scores pass a builder holding "+" to
            // CommonHelper.setTextWithNumber. Negative scores use String.valueOf, which already
            // carries the minus sign, so -3 shows as "-3".
            if (result.score >= 0) {
                CommonHelper.setTextWithNumber(new StringBuilder().append("+"), result.score, holder.score);
            } else {
                holder.score.setText(String.valueOf(result.score));
            }
            holder.totalScore.setText(String.valueOf(result.total_score));
        }

        // There are three cases. A reward_count of 0 or more takes the "+" path. Any other
        // negative value is shown as its number, so -20 shows "-20". Exactly -100000 hides the
        // view.
        if (result.reward_count >= 0) {
            holder.dim.setVisibility(View.VISIBLE);
            CommonHelper.setTextWithNumber(new StringBuilder().append("+"), result.reward_count, holder.dim);
        } else if (result.reward_count != -100000) {
            holder.dim.setVisibility(View.VISIBLE);
            holder.dim.setText(String.valueOf(result.reward_count));
        } else {
            holder.dim.setVisibility(View.GONE);
        }

        // With no tips the nested list is hidden, so it takes no space in the row.
        if (ToolKit.isCollectionEmpty(result.tips)) {
            holder.tips.setVisibility(View.GONE);
        } else {
            holder.tips.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on each bind. They replace whatever the
            // recycled holder's nested list held before.
            holder.tips.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.HORIZONTAL, false));
            holder.tips.setAdapter(new HigSudUserTipsAdapter(result.tips));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView head;
        public TextView name;
        public TextView title;
        public TextView dim;
        public TextView score;
        public ImageView cup;
        public TextView totalScore;
        public ImageView totalCup;
        public RecyclerView tips;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
