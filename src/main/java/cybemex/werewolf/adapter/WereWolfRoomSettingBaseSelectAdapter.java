/*
 * Abstract RecyclerView adapter for setting pickers: every row is a single TextView whose text
 * comes from the subclass's getItemText for each item of the list passed in. Count and item lookup
 * are final, so a subclass changes only the text and, if it wants, how holders are made.
 */
package cybemex.werewolf.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmelix.R;

import java.util.ArrayList;
import java.util.List;

public abstract class WereWolfRoomSettingBaseSelectAdapter<T> extends RecyclerView.Adapter<WereWolfRoomSettingBaseSelectAdapter.ViewHolder> {


    /**
     * Replaced by the constructor argument, which is kept itself, not copied.
     */
    private List<T> mData = new ArrayList<>();

    public WereWolfRoomSettingBaseSelectAdapter(List<T> data) {
        mData = data;
    }

    public final Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public final int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The int passed on is the view type, even though createViewHolder names it position.
        return createViewHolder(i, viewGroup);
    }

    public ViewHolder createViewHolder(int position, ViewGroup viewGroup) {
        // The layout's root must be a TextView or the cast fails. Inflating against the parent
        // without attaching gives the row the parent's layout params.
        return new ViewHolder((TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_werewolf_setting_room_select_base_adapter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        T object = mData.get(i);
        viewHolder.bindText(getItemText(object));
    }


    public abstract String getItemText(T object);

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }

        public final void bindText(String showText) {
            this.textView.setText(showText);
        }
    }

}
