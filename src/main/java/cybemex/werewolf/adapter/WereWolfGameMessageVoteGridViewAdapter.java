/*
 * Shows each voter seat in a vote row's grid as a number; stored values are 0-based and displayed
 * 1-based. WereWolfGameMessageVoteAdapter creates one on every bind and calls destroy on the
 * previous one, though destroy does nothing here.
 */
package cybemex.werewolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.List;

public class WereWolfGameMessageVoteGridViewAdapter extends BaseAdapter implements Destroyable {

    private static final String TAG = "WereWolfGameMessageVote";

    /**
     * Replaced by the constructor's list; the caller's list is used directly, not copied.
     */
    private List<Integer> mIntegers = new ArrayList<>(0);

    private Context mContext;

    public WereWolfGameMessageVoteGridViewAdapter(List<Integer> data, Context context) {
        mIntegers = data;
        mContext = context;
    }

    @Override
    public void destroy() {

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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_werewolf_view_msg_list_item_vote_item_position, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.mPositionView = convertView.findViewById(R.id.id_werewolf_msg_position);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // A stored 0 shows as "1" and a stored 7 as "8".
        int position_s = getItem(position) + 1;
        viewHolder.mPositionView.setText(Integer.toString(position_s));
        return convertView;
    }

    public static class ViewHolder {
        public TextView mPositionView;
    }
}
