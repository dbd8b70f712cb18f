/*
 * Shows a grid of members inside a dialog and keeps an ordered list of up to mWantSelectCount
 * picked grid indices, mirroring them into each member's setSelect flag through the adapter. A tap
 * goes from the grid's item listener to onItemClick, which ignores some members, then to
 * addSelect, which toggles or replaces an index, and then to updateSelect, which redraws every
 * flag from the list. getRealPosition turns the picked indices into memberPosition values for
 * subclasses and callers. The adapter keeps the caller's list, and dismiss empties that list, so
 * results must be read before dismissing.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.werewolf.model.WereWolfSelectMember;
import cybemex.werewolf.model.WereWolfSelectMemberHolder;

public class WereWolfBaseSelectDialog extends WereWolfBaseDialog {

    private static final String TAG = "WereWolfBaseDialog";
    protected GridView mGridView;
    /**
     * Holds adapter indices, not member positions, in pick order with the oldest first; addSelect
     * drops from the front when the list is full.
     */
    protected List<Integer> mSelectPosition = new ArrayList<>();
    /**
     * Stays 1 when the constructor gets zero or a negative count; in that case the grid swallows
     * touches, so this limit is never reached.
     */
    protected int mWantSelectCount = 1;
    protected BaseSelectAdapter mSelectMemberAdapter;

    public WereWolfBaseSelectDialog(Context context, List<WereWolfSelectMember> data, int mWantSelectCount) {
        super(context);
        initView(context, mWantSelectCount, data);
    }

    private void initView(Context context, int mWantSelectCount, List<WereWolfSelectMember> data) {
        View view = View.inflate(context, R.layout.layout_werewolf_dialog_base_select, null);
        mGridView = view.findViewById(R.id.id_werewolf_base_dialog_gridview);
        // A count of zero or less makes the grid view-only: the touch listener returns true, so
        // item clicks never fire and mSelectPosition stays empty.
        if (mWantSelectCount > 0) {
            this.mWantSelectCount = mWantSelectCount;
        } else {
            // nothing may be selected: swallow all touches on the grid
            mGridView.setOnTouchListener((v, event) -> consumeTouch(v, event));
        }
        mSelectMemberAdapter = new BaseSelectAdapter(context, data);
        mGridView.setAdapter(mSelectMemberAdapter);
        // Called after the adapter is attached and before the click listener and content view are
        // set, so an override sees a populated grid.
        onInitGridView(mGridView);
        mGridView.setOnItemClickListener((parent, itemView, position, id) -> onItemClick(parent, itemView, position, id));
        setDialogContentView(view);
    }

    /** The grid's touch handler while nothing may be picked: every touch is swallowed. */
    public static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    public void onInitGridView(GridView gridView) {

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WereWolfSelectMember member = mSelectMemberAdapter.getItem(position);
        // Taps on a member whose lastProtectPosition equals its own memberPosition are dropped
        // before they reach the selection list.
        if (member.lastProtectPosition == member.memberPosition) {
            return;//连续守人
        }
        addSelect(position);
    }

    /**
     * With a count of 2 and list [3,5], tapping 5 gives [3]; tapping 7 while the list is [3,5]
     * drops the oldest and gives [5,7]. The list never grows past mWantSelectCount, so one of the
     * branches always applies.
     */
    private void addSelect(int selectIndex) {
        if (mSelectPosition.contains(selectIndex)) {
            // Integer.valueOf makes this remove(Object); remove(int) would treat 3 as an index and
            // remove the fourth element instead.
            mSelectPosition.remove(Integer.valueOf(selectIndex));
            updateSelect();
        } else {
            if (mSelectPosition.size() < mWantSelectCount) {
                mSelectPosition.add(selectIndex);
                updateSelect();
            } else if (mSelectPosition.size() == mWantSelectCount) {
                mSelectPosition.remove(0);
                mSelectPosition.add(selectIndex);
                updateSelect();
            }
        }
    }

    /**
     * Rebuilds every flag from scratch instead of patching one, so a removed index loses its
     * highlight; each adapter call notifies, so this gives one refresh plus one per picked index.
     */
    private void updateSelect() {
        mSelectMemberAdapter.clearSelect();
        for (Integer select : mSelectPosition) {
            mSelectMemberAdapter.setSelect(select);
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Destroying the adapter clears the very list passed to the constructor, because the
        // adapter holds that reference and does not copy it.
        if (mSelectMemberAdapter != null) {
            mSelectMemberAdapter.destroy();
        }
    }

    /**
     * Keeps selection state in each member's setSelect field rather than in the adapter, so
     * getView re-reads it on every bind.
     */
    public static class BaseSelectAdapter extends BaseAdapter implements Destroyable {
        private Context mContext;
        private List<WereWolfSelectMember> mData;

        public BaseSelectAdapter(Context context, List<WereWolfSelectMember> data) {
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public WereWolfSelectMember getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void clearSelect() {
            for (WereWolfSelectMember member : mData) {
                member.setSelect = false;
            }
            notifyDataSetChanged();
        }

        public void setSelect(int position) {
            WereWolfSelectMember member = getItem(position);
            member.setSelect = true;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            WereWolfSelectMemberHolder holder;
            // Reuses recycled cells: a new cell gets its holder stored as the tag, and a recycled
            // cell gets its holder back from the tag.
            if (view == null) {
                view = View.inflate(mContext, R.layout.layout_werewolf_dialog_member_view, null);
                holder = new WereWolfSelectMemberHolder(view);
                view.setTag(holder);
            } else {
                holder = (WereWolfSelectMemberHolder) view.getTag();
            }
            WereWolfSelectMember member = getItem(position);
            holder.setHead(member.memberImage);
            holder.setName(member.memberName);
            holder.setPosition(member.memberPosition);
            holder.setSelfPosition(member.myselfPosition);
            holder.setLastProtectPosition(member.lastProtectPosition);
            holder.updatePositionView();
            holder.setSelect(member.setSelect);
            holder.setRole(member.memberRole);
            holder.setBadge(member.isSheriff, member.isLover);
            return view;
        }


        public List<WereWolfSelectMember> getAll() {
            return mData;
        }

        @Override
        public void destroy() {
            if (mData != null) {
                mData.clear();
            }
        }
    }

    /**
     * Maps each picked index to that member's memberPosition in pick order, for example picks
     * [5,7] give the positions of items 5 and 7; it returns an empty list when nothing is picked.
     */
    public List<Integer> getRealPosition() {
        List<Integer> list = new ArrayList<>();
        if (!mSelectPosition.isEmpty()) {
            for (Integer i : mSelectPosition) {
                list.add(mSelectMemberAdapter.getItem(i).memberPosition);
            }
        }
        return list;
    }

    @Override
    public void release() {
        // Empties the picked indices as well, so a reused dialog starts with no selection.
        super.release();
        mSelectPosition.clear();
    }
}
