/*
 * Shows vote results as rows, one per map entry: the key is the voted seat and the value is the
 * list of seats that voted for it. The voter list is drawn as a nested GridView fed by a
 * WereWolfGameMessageVoteGridViewAdapter. Every bind replaces the row's grid adapter and destroys
 * the old one first. destroy empties the caller's map and drops the room context.
 */
package cybemex.werewolf.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cybemex.project.common.utils.Utils;
import cybemex.werewolf.WereWolfRoomContext;

public class WereWolfGameMessageVoteAdapter extends BaseAdapter implements Destroyable {

    /**
     * The initial empty map is replaced by the constructor's argument, so the adapter holds the
     * caller's map itself, not a copy.
     */
    private Map<Integer, List<Integer>> vote_info = new HashMap<>(0);

    private WereWolfRoomContext mWolfGameContext;

    public WereWolfGameMessageVoteAdapter(Map<Integer, List<Integer>> vote_info, WereWolfRoomContext context) {
        this.vote_info = vote_info;
        mWolfGameContext = context;
    }

    @Override
    public void destroy() {
        // Because the map is the caller's own object, this also empties it for the caller.
        vote_info.clear();
        mWolfGameContext = null;
    }

    @Override
    public int getCount() {
        return vote_info.size();
    }

    @Override
    public Map.Entry<Integer, List<Integer>> getItem(int position) {
        Map<Integer, List<Integer>> items = vote_info;
        Iterator<Map.Entry<Integer, List<Integer>>> iterator = items.entrySet().iterator();
        int curIndex = 0;
        while (iterator.hasNext()) {
            if (curIndex == position) {
                return iterator.next();
            }
            curIndex++;
            iterator.next();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_werewolf_item_msg_list_vote, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.targetPosition = convertView.findViewById(R.id.id_werewolf_msg_list_item_vote_item_position);
            // Saved once at inflation, so a recycled row that last showed the quit icon can get
            // its normal background back.
            viewHolder.defaultBackground = viewHolder.targetPosition.getBackground();
            viewHolder.fromPositions = convertView.findViewById(R.id.id_werewolf_msg_list_item_vote_item_gridview);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Map.Entry<Integer, List<Integer>> item = getItem(position);
        int vote_target = item.getKey();
        List<Integer> vote_from = item.getValue();
        // Key -1 gets the quit icon and no number. Other keys are 0-based seats shown 1-based, so
        // key 4 shows "5".
        if (vote_target == -1) {
            viewHolder.targetPosition.setText("");
            viewHolder.targetPosition.setBackgroundResource(com.R.mipmap.ico_minigame_werewolf_game_vote_quit);
        } else {
            vote_target += 1;
            // Needed because a recycled view keeps the background set by the -1 branch until it is
            // replaced here.
            viewHolder.targetPosition.setBackground(viewHolder.defaultBackground);
            viewHolder.targetPosition.setText(Integer.toString(vote_target));
        }
        GridView fromPositions = viewHolder.fromPositions;
        WereWolfGameMessageVoteGridViewAdapter adapter = (WereWolfGameMessageVoteGridViewAdapter) fromPositions.getAdapter();
        // Each bind creates a new grid adapter, so the one left by the previous bind is destroyed
        // before the replacement is set.
        if (adapter != null) {
            adapter.destroy();
        }
        fromPositions.setAdapter(new WereWolfGameMessageVoteGridViewAdapter(vote_from, parent.getContext()));
        Utils.customGridViewAndChildHeightAndWidth(fromPositions,
                5, ScreenUtils.dip2px(20),
                ScreenUtils.dip2px(15));
        return convertView;
    }

    public static class ViewHolder {
        public TextView targetPosition;
        public GridView fromPositions;
        public Drawable defaultBackground;
    }
}
