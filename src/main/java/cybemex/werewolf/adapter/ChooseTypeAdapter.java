/*
 * Backs a list of choice rows, each showing the msg text of a ChooseTypeButton.PopItem taken from
 * items. Each row view and its looked-up TextView are reused across positions through a holder
 * kept in the view's tag. context and items are public and no constructor sets them, so both must
 * be assigned before the list asks for a count or a view.
 */
package cybemex.werewolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.R;

import java.util.List;

import cybemex.werewolf.view.ChooseTypeButton;

public class ChooseTypeAdapter extends BaseAdapter {

    public interface OnChooseTypeListener {
        void onChooseType(int pos);
    }

    public Context context;
    /**
     * Raw list. getView casts every element to ChooseTypeButton.PopItem, so any other element type
     * fails when its row is drawn.
     */
    public List items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_type, null);
        }
        // The holder is built and tagged only the first time a view is seen; recycled views reuse
        // the already found TextView.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.tvChooseType = convertView.findViewById(R.id.tv_item_choose_type);
            convertView.setTag(holder);
        }

        ChooseTypeButton.PopItem item = (ChooseTypeButton.PopItem) items.get(position);

        holder.tvChooseType.setText(item.msg);
        return convertView;
    }

    public static class ViewHolder {
        TextView tvChooseType;
    }
}
