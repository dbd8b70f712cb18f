/*
 * Shows a list of items in a popup with a transparent background, where each row's name is filled
 * either by the supplied callback or from the item's level text, and row taps go to the supplied
 * click listener. The inner adapter reads the window's shared items list and inflater on every
 * call.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cybemex.werewolf.utils.WereWolfString;

public class WereWolfSpinnerPopWindow<T> extends PopupWindow {

    public final LayoutInflater inflater;
    public final MyAdapter adapter;
    public final ListView listView;

    public final ISpinnerPopWindowShow callback;


    public WereWolfSpinnerPopWindow(Context context, List list,
                                    AdapterView.OnItemClickListener clickListener, ISpinnerPopWindowShow callback) {
        super(context);
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty list, so getCount returns 0 instead of throwing.
        this.items = list == null ? new ArrayList() : list;
        this.callback = callback;
        View contentView = inflater.inflate(com.R.layout.dialog_call_list, null);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events such as Back while it is shown.
        this.setFocusable(true);
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
        listView = (ListView) contentView.findViewById(com.R.id.listview);
        // The adapter reads items live, so a later change to items only shows after
        // notifyDataSetChanged.
        adapter = new MyAdapter<>();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
    }

    public List items;


    /**
     * Backs the list with the enclosing window's items; each item id is simply its position.
     */
    public class MyAdapter<T> extends BaseAdapter {

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A fresh row is inflated once and its two TextViews are cached in a ViewHolder stored
            // as the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(com.calmelix.R.layout.layout_werewolf_item_setting_drop, null);
                viewHolder.setTvName((TextView) convertView.findViewById(com.calmelix.R.id.text1));
                viewHolder.getTvName().setTextColor(Color.WHITE);

                viewHolder.setTvCount((TextView) convertView.findViewById(com.calmelix.R.id.text2));
                viewHolder.getTvCount().setTextColor(Color.WHITE);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Both branches centre the name and empty the count view, so a recycled row never
            // keeps old count text.
            if (callback != null) {
                viewHolder.getTvName().setGravity(Gravity.CENTER);
                callback.bindItem(items.get(position), viewHolder.getTvName());
                viewHolder.getTvCount().setText("");
            } else {
                viewHolder.getTvName().setGravity(Gravity.CENTER);
                // Without a callback, each element's toString goes through
                // WereWolfString.getLevelText, so elements must be non-null here.
                viewHolder.getTvName().setText(WereWolfString.getLevelText(getItem(position).toString()));
                viewHolder.getTvCount().setText("");
            }

            return convertView;
        }
    }

    /**
     * Holds the name and count TextViews of one row so they are looked up only when the row is
     * inflated.
     */
    public class ViewHolder {

        private TextView tvName;

        private TextView tvCount;

        public TextView getTvName() {
            return tvName;
        }

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

        public TextView getTvCount() {
            return tvCount;
        }

        public void setTvCount(TextView tvCount) {
            this.tvCount = tvCount;
        }
    }

    /**
     * Lets the caller decide how one item is written into the row's name view.
     */
    public interface ISpinnerPopWindowShow<R> {

        void bindItem(R entity, TextView textView);
    }

    public interface ISpinnerPopWindowShowScene<R> {

    }
}
