/*
 * Shows vote results as one row per map entry. The row's label comes from the key: a 0-based seat
 * is shown 1-based, and -1 is shown as a quit icon. A nested GridView lists the seats in that
 * entry's value list. Rows are found by walking the map's entry set, so row order follows the
 * map's iteration order, and each bind replaces the nested grid's adapter.
 */
package cybemex.project.game.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.AppResources;
import com.garteria.view.ScreenUtils;
import com.mirezo.lifecycle.Destroyable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.common.utils.Utils;
import cybemex.project.game.WereWolfGameContext;

public class WereWolfGameMessageVoteAdapter extends BaseAdapter implements Destroyable {

    private Map<Integer, List<Integer>> vote_info = new HashMap<>(0);
    private WereWolfGameContext mWolfGameContext;

    public WereWolfGameMessageVoteAdapter(Map<Integer, List<Integer>> map, WereWolfGameContext context) {
        // The caller's map is kept by reference, so destroy clears the caller's map as well.
        vote_info = map;
        mWolfGameContext = context;
    }

    @Override
    public int getCount() {
        return vote_info.size();
    }

    /**
     * Walks the entry set counting up to position, so each lookup costs O(position). A position at
     * or past the size returns null.
     */
    @Override
    public Map.Entry<Integer, List<Integer>> getItem(int position) {
        int i = 0;
        Map.Entry<Integer, List<Integer>> integerListEntry = null;
        for (Map.Entry<Integer, List<Integer>> entry : vote_info.entrySet()) {
            if (i == position) {
                integerListEntry = entry;
                break;
            }
            i++;
        }
        return integerListEntry;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VoteItemHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mWolfGameContext.getAndroidContext(), AppResources.layout.layout_werewolf_msg_list_item_vote_item, null);
            holder = new VoteItemHolder();
            holder.textPosition = (TextView) convertView.findViewById(AppResources.id.id_werewolf_msg_list_item_vote_item_position);
            holder.gridView = (GridView) convertView.findViewById(AppResources.id.id_werewolf_msg_list_item_vote_item_gridview);
            convertView.setTag(holder);
        } else {
            holder = (VoteItemHolder) convertView.getTag();
        }

        Map.Entry<Integer, List<Integer>> entry = getItem(position);
        int position1 = entry.getKey();
        List<Integer> toPosition;
        toPosition = entry.getValue();
        // Key -1 has no seat, so its text is blanked and the quit icon is shown. A real key clears
        // that background and shows key + 1, so key 0 shows as "1".
        if (position1 != -1) {
            holder.textPosition.setBackgroundResource(0);
            holder.textPosition.setText(Integer.toString(position1 + 1));
        } else {
            holder.textPosition.setText("");
            holder.textPosition.setBackgroundResource(AppResources.drawable.ico_werewolf_game_vote_quit);
        }

        // The old grid adapter is destroyed before a new one is set, since a recycled row still
        // carries the adapter from its last bind.
        GridView gridView = holder.gridView;
        WereWolfGameMessageVoteGridViewAdapter adapter = (WereWolfGameMessageVoteGridViewAdapter) gridView.getAdapter();
        if (adapter != null) {
            adapter.destroy();
        }

        gridView.setAdapter(new WereWolfGameMessageVoteGridViewAdapter(toPosition, mWolfGameContext));
        Utils.customGridViewAndChildHeightAndWidth(gridView, 5, ScreenUtils.dpToPx(20.0F), ScreenUtils.dpToPx(15.0F));

        return convertView;
    }

    @Override
    public void destroy() {
        this.vote_info.clear();
        this.mWolfGameContext = null;
    }

    public static class VoteItemHolder {
        public TextView textPosition;
        public GridView gridView;
    }
}
