/*
 * Adds a grid of selectable members to the base game dialog. Taps on the grid feed addSelect,
 * which keeps an ordered list of chosen adapter indices capped at the wanted count. updateSelect
 * then mirrors that list onto each member's setSelect flag so the grid redraws. getRealPosition
 * turns the chosen indices back into member seat numbers for the caller. A select count of zero or
 * less makes the grid display-only.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.AppResources;
import com.mirezo.lifecycle.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.model.WereWolfSelectMemberHolder;

public class WereWolfBaseSelectDialog extends WereWolfBaseDialog {

    private static final String TAG = "WereWolfBaseDialog";
    protected GridView mGridView;
    protected BaseSelectAdapter mSelectMemberAdapter;
    protected List<Integer> mSelectPosition = new ArrayList<>();
    /**
     * Cap on how many members can be chosen at once; it stays 1 when the constructor gets zero or
     * less.
     */
    protected int mWantSelectCount = 1;

    public WereWolfBaseSelectDialog(Context context, List<WereWolfSelectMember> mData, int selectCount) {
        super(context);
        initView(context, selectCount, mData);
    }

    /**
     * Hook for subclasses, called after the adapter is set and before the item click listener is
     * attached. It runs inside the constructor, so subclass fields are not yet initialised when it
     * is called.
     */
    protected void onInitGridView(GridView gridView) {

    }

    private void initView(Context context, int selectCount, List<WereWolfSelectMember> mData) {
        View content = View.inflate(context, AppResources.layout.layout_werewolf_base_select, null);
        mGridView = (GridView) content.findViewById(AppResources.id.id_werewolf_base_dialog_gridview);
        if (selectCount > 0) {
            this.mWantSelectCount = selectCount;
        } else {
            // A touch listener that always returns true consumes every touch, so no item click
            // ever reaches the grid.
            mGridView.setOnTouchListener((v, event) -> true);
        }

        mSelectMemberAdapter = new BaseSelectAdapter(context, mData);
        mGridView.setAdapter(mSelectMemberAdapter);

        onInitGridView(mGridView);

        mGridView.setOnItemClickListener((parent, view, position1, id) -> {
            //the last protected member can't be selected
            WereWolfSelectMember item = mSelectMemberAdapter.getItem(position1);
            if (item.lastProtectPosition != item.memberPosition) {
                addSelect(position1);
            }
        });
        setDialogContentView(content);
    }

    private void addSelect(int position) {

        // Taps toggle and roll over. With a cap of 2 and [1, 4] chosen, tapping 4 gives [1], and
        // tapping 6 gives [4, 6], because the oldest choice at index 0 is dropped when the list is
        // full.
        if (mSelectPosition.contains(position)) {
            // Boxing picks remove(Object), which removes the value; remove(int) would treat
            // position as an index.
            mSelectPosition.remove(new Integer(position));
            updateSelect();
        } else if (mSelectPosition.size() < mWantSelectCount) {
            mSelectPosition.add(position);
            updateSelect();
        } else if (mSelectPosition.size() == this.mWantSelectCount) {
            mSelectPosition.remove(0);
            mSelectPosition.add(position);
            updateSelect();
        } else if (mSelectPosition.size() > this.mWantSelectCount) {
            Log.i(TAG, "addSelect: select error");
        }
    }

    public List<Integer> getRealPosition() {
        // Returns null, not an empty list, when nothing is chosen; otherwise it returns the member
        // positions in the order they were picked. It must be read before dismiss, which clears
        // the adapter's data.
        List<Integer> result = null;
        if (mSelectPosition.size() > 0) {
            result = new ArrayList<>();
            for (Integer integer : mSelectPosition) {
                int position = mSelectMemberAdapter.getItem(integer).memberPosition;
                result.add(position);
            }
            Log.i(TAG, "getRealPosition: " + result);
        }
        return result;
    }

    private void updateSelect() {
        Log.i(TAG, "updateSelect: " + mSelectPosition);
        // All flags are cleared first so deselected members lose their highlight; each setSelect
        // also notifies the grid.
        mSelectMemberAdapter.clearSelect();
        for (Integer integer : mSelectPosition) {
            mSelectMemberAdapter.setSelect(integer);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Destroying the adapter clears the member list passed to the constructor, which is the
        // caller's own list object.
        if (mSelectMemberAdapter != null) {
            mSelectMemberAdapter.destroy();
        }
    }

    @Override
    protected void release() {
        super.release();
        // Chosen indices are dropped only here, not in dismiss.
        mSelectPosition.clear();
    }

    /**
     * Binds WereWolfSelectMember items to member cells; selection is stored on the items
     * themselves through their setSelect field.
     */
    public static class BaseSelectAdapter extends BaseAdapter implements Destroyable {

        private Context mContext;
        private List<WereWolfSelectMember> mData;

        public BaseSelectAdapter(Context context, List<WereWolfSelectMember> mData) {
            this.mContext = context;
            this.mData = mData;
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

        public void setSelect(int position) {
            getItem(position).setSelect = true;
            notifyDataSetChanged();
        }

        public List<WereWolfSelectMember> getAll() {
            return mData;
        }

        public void clearSelect() {
            for (WereWolfSelectMember wereWolfSelectMember : mData) {
                wereWolfSelectMember.setSelect = false;
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WereWolfSelectMemberHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, AppResources.layout.layout_werewolf_dialog_member_view, null);
                holder = new WereWolfSelectMemberHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (WereWolfSelectMemberHolder) convertView.getTag();
            }
            WereWolfSelectMember select = getItem(position);
            holder.setHead(select.memberImage);
            holder.setName(select.memberName);
            holder.setPosition(select.memberPosition);
            holder.setSelfPosition(select.myselfPosition);
            holder.setLastProtectPosition(select.lastProtectPosition);
            holder.updatePositionView();
            holder.setSelect(select.setSelect);
            holder.setRole(select.memberRole);
            holder.setBadge(select.isSheriff, select.isLover);
            return convertView;
        }

        @Override
        public void destroy() {
            if (mData != null) {
                mData.clear();
            }
        }
    }
}
