/*
 * Displays a fixed list of localized tip strings, one text row each. ToolKit.isSimplifiedChinese
 * picks the zh or zh_tw field. HigSudGameResultAdapter creates one of these for each result row
 * that has tips.
 */
package cybemex.project.hig.sud.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.mirezo.ToolKit;

import java.util.List;

import cybemex.project.common.model.ActionLanResult;

public class HigSudUserTipsAdapter extends RecyclerView.Adapter<HigSudUserTipsAdapter.ViewHolder> {

    /**
     * Set once by the constructor. Elements must be ActionLanResult, and a null list gives zero
     * rows.
     */
    public final List tips;

    public HigSudUserTipsAdapter(List tips) {
        this.tips = tips;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_hig_user_tips_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        holder.tip = v.findViewById(R.id.tip);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActionLanResult result = (ActionLanResult) tips.get(position);
        if (ToolKit.isSimplifiedChinese) {
            holder.tip.setText(result.zh);
        } else {
            holder.tip.setText(result.zh_tw);
        }
    }

    @Override
    public int getItemCount() {
        return tips != null ? tips.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tip;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
