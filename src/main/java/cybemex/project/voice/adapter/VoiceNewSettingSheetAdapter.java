/*
 * Shows a list of plain text options in a settings sheet, one clickable TextView per entry. The
 * constructor copies the given strings into the adapter's own list, so the caller's list can
 * change without affecting the rows. A tap reports the holder's current adapter position to the
 * listener given at construction. destroy empties the copied list.
 */
package cybemex.project.voice.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VoiceNewSettingSheetAdapter extends RecyclerView.Adapter<VoiceNewSettingSheetAdapter.ViewHolder> implements Destroyable {

    private List<String> mItems = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    @Override
    public void destroy() {
        // Empties the list so getItemCount returns 0. It does not notify the RecyclerView.
        mItems.clear();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VoiceNewSettingSheetAdapter(List<String> items, OnItemClickListener listener) {
        // addAll copies the elements, so the adapter never shares the caller's list.
        mItems.addAll(items);
        this.mOnItemClickListener = listener;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voice_setting_sheet_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull VoiceNewSettingSheetAdapter.ViewHolder holder, int position) {
        String name = mItems.get(position);
        // A null or empty entry skips setText, so the view keeps whatever text it already had.
        if (!TextUtils.isEmpty(name)) {
            holder.name.setText(name);
        }
        holder.name.setOnClickListener(view -> {
            // The position is read at click time, so it stays correct after inserts or removals.
            // It can be RecyclerView.NO_POSITION (-1) while a row is being removed.
            mOnItemClickListener.onItemClick(holder.getAdapterPosition());
        });
    }

    public String getItem(int position) {
        if (mItems != null) {
            // Throws IndexOutOfBoundsException for a position outside the list.
            return mItems.get(position);
        }
        return "";
    }


    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole item view is cast, so the root of layout_voice_setting_sheet_item must
            // itself be a TextView.
            name = (TextView) itemView;
        }
    }
}
