/*
 * Grid adapter that shows one page of a flat list of emotion items. page and pageSize pick the
 * slice that starts at page * pageSize, and getItem, getItemId and getView all map a grid index
 * into that slice. Cells reuse their views through a ViewHolder stored as the view's tag, and
 * items with an empty child_name render as blank cells. destroy drops context and items, so the
 * adapter must not be asked for counts or views afterwards.
 */
package cybemex.project.emotion.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;

import java.util.List;

import cybemex.project.emotion.EmotionPackageManager;
import cybemex.project.emotion.model.EmotionPackage;

public class EmotionsGridViewAdapter extends BaseAdapter {

    public Context context;
    public List items;
    public int page;
    public int pageSize;

    @Override
    public final int getCount() {
        int itemsSize = items.size();
        // Full pages return pageSize and the last page returns the remainder: 20 items with
        // pageSize 8 give 8, 8 and 4 for pages 0 to 2, while 16 items give exactly 8 on page 1.
        if ((page + 1) * pageSize < itemsSize) {
            return pageSize;
        } else {
            return itemsSize - (page * pageSize);
        }
    }

    @Override
    public final Object getItem(int i) {
        return (EmotionPackage.EmotionPackageItem) items.get(page * pageSize + i);
    }

    @Override
    public final long getItemId(int i) {
        return page * pageSize + i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        EmotionPackage.EmotionPackageItem item = (EmotionPackage.EmotionPackageItem) items.get(page * pageSize + i);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_emotion_item_view_page, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.emotion_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.emotion_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(item.child_name)) {
            convertView.setBackgroundResource(R.drawable.drawable_emotion_selector_list_item);
            EmotionPackageManager aManager = EmotionPackageManager.INSTANCE;
            aManager.showEmojiItemName(item, viewHolder.name);
            aManager.showEmojiItemThumbnail(item, viewHolder.icon);
        } else {
            convertView.setBackgroundResource(0);
            viewHolder.name.setText("");
            viewHolder.icon.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Drops the context and the items once the page is gone, so the grid no longer holds them.
     */
    public void destroy() {
        context = null;
        items = null;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
    }
}
