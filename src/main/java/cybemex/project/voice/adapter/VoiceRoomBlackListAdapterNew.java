/*
 * Shows a user's blacklisted entries as RecyclerView rows, each with a display name, an avatar
 * thumbnail (or the default head) and a remove button. Tapping a row opens that user's profile.
 * Tapping remove passes the row's current index and entry to the registered OnRemoveClickListener.
 * The adapter keeps its own list: updateBlackList refills it wholesale and removeBlacklist drops a
 * single entry with a removal animation.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.model.VoiceBlackListMode;

public class VoiceRoomBlackListAdapterNew extends RecyclerView.Adapter<VoiceRoomBlackListAdapterNew.BlackListViewHolder> {

    /**
     * Created in the constructor and afterwards only cleared, refilled or shrunk, so it is never
     * null once built; updateBlackList copies the caller's entries into it instead of keeping the
     * caller's list.
     */
    private List<VoiceBlackListMode> datas;

    private Context mContext;

    /**
     * Optional; while it is null, taps on the remove button do nothing.
     */
    private OnRemoveClickListener onRemoveClickListener;

    public VoiceRoomBlackListAdapterNew(Context context) {
        mContext = context;
        datas = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Removes by object equality, not by index, and then reports the given position; position
     * should be the index data had before removal, such as the index handed to onRemove, so the
     * animated row matches the removed one.
     */
    public void removeBlacklist(int position, VoiceBlackListMode data) {
        datas.remove(data);
        notifyItemRemoved(position);
    }

    public void setOnRemoveClickListener(OnRemoveClickListener onRemoveClickListener) {
        this.onRemoveClickListener = onRemoveClickListener;
    }

    /**
     * Replaces all contents and redraws every row without per-item animations; a null list makes
     * addAll throw after the old contents are already cleared.
     */
    public void updateBlackList(List<VoiceBlackListMode> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BlackListViewHolder holder, int position) {
        VoiceBlackListMode data = datas.get(position);
        if (data != null) {
            AppLifecycleDataStore.bindDisplayName(holder.tvName, data.id, data.name);
            // An empty or null image URL skips the network load and sets the default head
            // directly, so a recycled row does not keep another user's picture.
            if (!TextUtils.isEmpty(data.image)) {
                PicassoUtils.loadThumbnail(mContext, data.image, holder.ivHead, R.mipmap.default_head);
            } else {
                holder.ivHead.setImageResource(R.mipmap.default_head);
            }
            // The lambda captures this row's entry at bind time, so the profile opened always
            // matches the bound data.
            holder.itemView.setOnClickListener(v -> PersonalInfoActivity.Launch(mContext,data.id));
            // The index given to onRemove is re-read from the holder when the button is clicked.
            holder.btnRemove.setOnClickListener(v -> {
                // After earlier removals the bind-time position can be stale, so the index is
                // re-read at click time; NO_POSITION means the row is being removed or a data
                // change has not been laid out yet, and the tap is then ignored.
                int currentPosition = holder.getAdapterPosition();
                if (onRemoveClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    onRemoveClickListener.onRemove(currentPosition, data);
                }
            });
        }
    }

    @Override
    public BlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_voice_room_black_list_new, null);
        return new BlackListViewHolder(view);
    }

    /** A row tap opens the user's profile, as the adapter's own row click does. The unnamed ActionClickListener2 calls it. */
    public static void dispatchItemClick(VoiceRoomBlackListAdapterNew adapter, VoiceBlackListMode data, View v) {
        PersonalInfoActivity.Launch(adapter.mContext, data.id);
    }

    /** The remove button. Also the target of the unnamed AdapterClickListener (new blacklist kind). */
    public static void dispatchRemoveClick(VoiceRoomBlackListAdapterNew adapter, int position, VoiceBlackListMode data, View view) {
        // Unlike the bound button listener, this passes position on unchanged, with no NO_POSITION
        // check.
        if (adapter.onRemoveClickListener != null) {
            adapter.onRemoveClickListener.onRemove(position, data);
        }
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class BlackListViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHead;
        TextView tvName;
        View btnRemove;

        public BlackListViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_black_list_user);
            tvName = itemView.findViewById(R.id.tv_black_list_name);
            btnRemove = itemView.findViewById(R.id.btn_black_list_remove);
        }
    }


    /**
     * index is the adapter position at tap time, in the form removeBlacklist expects.
     */
    public interface OnRemoveClickListener {
        void onRemove(int index, VoiceBlackListMode data);
    }
}
