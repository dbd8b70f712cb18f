/*
 * Fills the nested vote GridView with one cell per voter seat, turning each stored 0-based seat
 * number into 1-based text. It reuses a holder kept in the cell's tag and inflates cells through
 * the game context's Android context.
 */
package cybemex.project.game.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.AppResources;
import com.mirezo.lifecycle.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.game.WereWolfGameContext;

public class WereWolfGameMessageVoteGridViewAdapter extends BaseAdapter implements Destroyable {

    private static final String TAG = "WereWolfGameMessageVote";

    private List<Integer> mIntegers = new ArrayList<>(0);
    private WereWolfGameContext mWolfGameContext;

    /**
     * The list is kept by reference, not copied, so later changes to it show on the next refresh.
     */
    public WereWolfGameMessageVoteGridViewAdapter(List<Integer> list, WereWolfGameContext context) {
        this.mIntegers = list;
        this.mWolfGameContext = context;
    }

    @Override
    public int getCount() {
        return mIntegers.size();
    }

    @Override
    public Integer getItem(int position) {
        return mIntegers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.i(TAG, "getView: position " + position);

        VoteGridItemHolder holder ;
        if (convertView == null) {
            convertView = View.inflate(mWolfGameContext.getAndroidContext(), AppResources.layout.layout_werewolf_msg_list_item_vote_item_position, null);
            holder = new VoteGridItemHolder();
            holder.positionText = (TextView) convertView.findViewById(AppResources.id.id_werewolf_msg_position);
            convertView.setTag(holder);
        } else {
            holder = (VoteGridItemHolder) convertView.getTag();
        }

        // Seat 3 in the list shows as "4".
        int position1 = getItem(position) + 1;
        holder.positionText.setText(Integer.toString(position1));


        return convertView;
    }

    /**
     * Drops only the context reference and leaves the list alone. Because getView inflates through
     * that context, no new cell may be bound after this.
     */
    @Override
    public void destroy() {
        this.mWolfGameContext = null;
    }

    public static class VoteGridItemHolder {
        public TextView positionText;
    }
}
