/*
 * Shows a list of player score entries, each with an avatar, a name, a localized level title and a
 * capped score. Holders keep their child views, and binding reads the entry's wolfUser. When
 * wolfUser is missing, the row falls back to the default avatar and an empty name.
 * ToolKit.isSimplifiedChinese picks between the two title fields.
 */
package cybemex.project.hig.sud.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.mirezo.ToolKit;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import cybemex.project.hig.model.HigSudSelfScore;

public class HigSudUserListAdapter extends RecyclerView.Adapter<HigSudUserListAdapter.ViewHolder> {

    /**
     * Elements must be HigSudSelfScore.SudSelfScore. A null list gives zero rows.
     */
    public List items;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_hig_sud_user_list, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        holder.head = v.findViewById(R.id.head);
        holder.name = v.findViewById(R.id.name);
        holder.title = v.findViewById(R.id.title);
        holder.score = v.findViewById(R.id.score);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HigSudSelfScore.SudSelfScore selfScore = (HigSudSelfScore.SudSelfScore) items.get(position);
        // Every branch sets both the head and the name, so a recycled row never keeps an earlier
        // player's avatar or name.
        if (selfScore.wolfUser != null) {
            if (!TextUtils.isEmpty(selfScore.wolfUser.image)) {
                PicassoUtils.loadThumbnail(holder.itemView.getContext(), selfScore.wolfUser.image, holder.head, R.mipmap.default_head);
            } else {
                holder.head.setImageResource(R.mipmap.default_head);
            }
            holder.name.setText(selfScore.wolfUser.name);
        } else {
            holder.head.setImageResource(R.mipmap.default_head);
            holder.name.setText("");
        }
        // The language flag is read at bind time, so each row follows the value it had when that
        // row was bound.
        if (ToolKit.isSimplifiedChinese) {
            holder.title.setText(selfScore.lvName);
        } else {
            holder.title.setText(selfScore.lvNameTw);
        }
        // Scores below 1000000 show as they are, and negative values pass through unchanged.
        // 1000000 or more shows "999999+", so 1234567 displays as "999999+".
        holder.score.setText(selfScore.score < 1000000 ? String.valueOf(selfScore.score) : "999999+");
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView head;
        public TextView name;
        public TextView title;
        public TextView score;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
