/*
 * Lists blacklisted users for WerewolfBlacklistActivity. Each row shows a 1-based index and the
 * head image, name and signature from a VoiceBlackListMode, plus a remove button shown only when
 * the adapter was built removable. Each bind attaches new click listeners to the remove button and
 * the whole row, carrying this adapter and the row's entry; the remove listener also carries the
 * position. The list starts empty and is final, so its contents change only by editing that same
 * object and notifying.
 */
package cybemex.werewolf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmelix.R;

import java.util.ArrayList;

import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.voice.model.VoiceBlackListMode;
import cybemex.werewolf.WerewolfBlacklistActivity;

import unnamed.AdapterClickListener;
import unnamed.BlacklistCallback;
import unnamed.SwitchOnClickListener;

public class WerewolfBlacklistAdapter extends RecyclerView.Adapter<WerewolfBlacklistAdapter.WerewolfBlacklistViewHolder> {


    public interface OnItemRemoveClickListener {
    }

    public static class WerewolfBlacklistViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvIndex;
        private final HeadDecorView userHead;
        private final VipNameView tvName;
        private final TextView tvIntroduce;
        private final View btnRemove;

        public WerewolfBlacklistViewHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index);
            userHead = itemView.findViewById(R.id.user_head_view);
            tvName = itemView.findViewById(R.id.tv_name);
            tvIntroduce = itemView.findViewById(R.id.tv_introduce);
            btnRemove = itemView.findViewById(R.id.btn_black_list_remove);
        }
    }

    public final WerewolfBlacklistActivity activity;

    /**
     * Raw list; each element is cast to VoiceBlackListMode on bind.
     */
    public final ArrayList blacklist;
    public final boolean removable;
    public BlacklistCallback callback;

    public WerewolfBlacklistAdapter(WerewolfBlacklistActivity activity, boolean removable) {
        this.activity = activity;
        this.removable = removable;
        this.blacklist = new ArrayList();
    }

    @Override
    public WerewolfBlacklistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WerewolfBlacklistViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_werewolf_blacklist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WerewolfBlacklistViewHolder holder, int position) {

        VoiceBlackListMode mode = (VoiceBlackListMode) blacklist.get(position);
        holder.userHead.setUserHeadImageUrl(mode.image);
        holder.tvName.setText(mode.name);
        holder.tvIntroduce.setText(mode.signature);
        // Position 0 shows "1.".
        holder.tvIndex.setText((position + 1) + ".");
        holder.btnRemove.setVisibility(removable ? View.VISIBLE : View.GONE);
        // Set on every bind, even when the button is hidden, so the listener carries the position
        // the row is bound at now, not at creation.
        holder.btnRemove.setOnClickListener(new AdapterClickListener(this, position, mode, 14));
        holder.itemView.setOnClickListener(new SwitchOnClickListener(7, this, mode));

    }

    @Override
    public int getItemCount() {
        return blacklist == null ? 0 : blacklist.size();
    }


}
