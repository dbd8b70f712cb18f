/*
 * Drives one seat row in the wolves' kill-choice dialog. It wraps a WereWolfSelectMemberHolder
 * built on the same root for the position, name, head, selection, role and badges, and adds a
 * strip of small numbered labels. updateKillPositions takes a map from each chooser to the target
 * it picked, both stored one lower than seat numbers. It keeps the choosers whose target is this
 * holder's seat and redraws the strip. setPosition must run first, because the match uses the seat
 * it stores.
 */
package cybemex.project.game.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.AppResources;
import com.garteria.view.DisplayUtils;
import com.common.interfaces.Destroyable;
import com.common.interfaces.Entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WereWolfKillMemberHolder implements Destroyable, Entity {
    private Context mContext;
    private WereWolfSelectMemberHolder mHolder;
    /**
     * Holds the one-based seats of members whose target is this row's seat, rebuilt on every
     * update.
     */
    private List<Integer> mKillPositions;

    private LinearLayout mLinearLayout;
    /**
     * One-based seat, -1 until setPosition; the same value is pushed to the inner holder.
     */
    private int mPosition = -1;

    public WereWolfKillMemberHolder(View root) {
        mContext = root.getContext();

        mLinearLayout = (LinearLayout) root.findViewById(AppResources.IdRes.id_werewolf_dialog_wolf_member_container);

        mKillPositions = new ArrayList<>();

        // The inner holder looks up the shared member views from the same root, so both classes
        // drive the same widgets.
        mHolder = new WereWolfSelectMemberHolder(root);
    }

    public void setPosition(int position) {
        mPosition = position;
        mHolder.setPosition(position);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setName(String name) {
        mHolder.setName(name);
    }

    public void setHead(String head) {
        mHolder.setHead(head);
    }

    public void setSelect(boolean status) {
        mHolder.setSelect(status);
    }

    public void setRole(String role) {
        mHolder.setRole(role);
    }

    public void setBadge(boolean hasSheriff, boolean hasLover) {
        mHolder.setBadge(hasSheriff, hasLover);
    }

    //收集所有选择杀当前位置的成员位置
    public void updateKillPositions(Map<Integer, Integer> map) {
        // A null map leaves the list and strip as they were. Keys and values are shifted up by one
        // to compare with the seat: with mPosition 3, the entry {0=2} adds seat 1, while {1=4}
        // gives target 5 and is skipped.
        if (map != null) {
            Iterator<Map.Entry<Integer, Integer>> iterator = map.entrySet().iterator();
            // Cleared before the scan so choosers who changed target drop off, and an empty map
            // empties the strip.
            mKillPositions.clear();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = iterator.next();
                int posA = entry.getKey() + 1;
                int posB = entry.getValue() + 1;
                if (posB == mPosition) {
                    mKillPositions.add(posA);
                }
            }
            updateKillPositionsView(mKillPositions);
        }
    }

    private void updateKillPositionsView(List<Integer> positions) {
        // All old labels are removed first, so each call shows exactly the given list.
        mLinearLayout.removeAllViews();
        for (Integer position : positions) {
            View view = View.inflate(mContext, AppResources.LayoutRes.layout_werewolf_dialog_kill_position, null);
            TextView textView = (TextView) view;
            // Each label is 15dp square, converted to pixels by DisplayUtils.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.dp(15.0F), DisplayUtils.dp(15.0F));
            textView.setLayoutParams(params);
            textView.setText(Integer.toString(position));
            mLinearLayout.addView(view);
        }
    }

    @Override
    public void destroy() {
        // Only empties the list; the label views stay in the layout.
        mKillPositions.clear();
    }
}
