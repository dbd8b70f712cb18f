/*
 * Shows the wolves' kill picker as a grid of candidate members added into a host container.
 * Tapping a member makes it the only selection and sends a kill request for that member's seat
 * position. From construction on, the view listens for server "kill" messages and pushes the
 * reported kill map into every grid item. Once the server reports the round finished, it dismisses
 * itself 1.5 seconds later; an expiring countdown also dismisses it. showDialog attaches the
 * content and starts the timer, while dismiss tears down the subscription, timer, handler and
 * view.
 */
package cybemex.project.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.sytarex.support.JsonParser;

import com.garteria.EventBus;
import com.garteria.view.ViewUtils;
import com.R;
import com.mirezo.lifecycle.Destroyable;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.KillInfoResult;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.utils.CountDownView;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.game.dialog.BaseDialog;
import cybemex.project.game.model.TimedDialog;
import cybemex.project.game.model.WereWolfKillItem;
import cybemex.project.game.model.WereWolfKillMemberHolder;
import cybemex.project.game.utils.DialogWindowHelper;
import cybemex.project.game.utils.GameResourceHelper;

public class WereWolfKillView implements CountDownView.CountDownFinish, BaseDialog, TimedDialog {

    private static final String TAG = "WereWolfKillView";

    private GridView gridView;
    private WereWolfKillAdapter adapter;
    private TextView titleView;
    private TextView countDownTextView;
    private CountDownView countDownView;
    private View contentView;
    /**
     * Runs the delayed dismiss after a finished kill round; it is released in dismiss along with
     * the other resources.
     */
    private SafeHandler handler = new SafeHandler();
    /**
     * True while contentView sits in the container; it keeps attachView from adding the same view
     * twice.
     */
    private boolean shown = false;

    private final int dialogHeight = ViewUtils.dpToPx(355.0F);

    private ViewGroup container;

    public WereWolfKillView(ViewGroup container, List<WereWolfKillItem> shouldKillMembers) {
        this.container = container;
        this.contentView = View.inflate(container.getContext(), R.layout.layout_werewolf_dialog_wolfkill, null);
        View root = contentView.findViewById(R.id.id_werewolf_base_dialog_root);
        titleView = (TextView) contentView.findViewById(R.id.id_werewolf_base_dialog_title);
        countDownTextView = (TextView) contentView.findViewById(R.id.id_werewolf_base_dialog_countdown);
        titleView.setText(GameResourceHelper.getString(R.string.werewolf_game_wolf_kill_dialog));
        gridView = (GridView) contentView.findViewById(R.id.id_werewolf_base_dialog_gridview);
        adapter = new WereWolfKillAdapter(container.getContext(), shouldKillMembers);
        gridView.setAdapter(adapter);
        // Clearing first keeps at most one item selected. The request sends the item's seat
        // position field, not the grid index, so grid index 0 may send seat 4.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.clearSelect();
            adapter.setSelected(position);
            //发送杀人
            RoomSocketEngineHelper.sendKill(adapter.getItem(position).position);
        });
        // The subscription starts here, before showDialog, so kill updates that arrive early still
        // reach the adapter.
        listenKillEvents();
        try {
            // A failure while adjusting the layout params is printed and ignored, leaving the root
            // at its inflated size.
            DialogWindowHelper.adjustDialogLayoutParams(root.getLayoutParams());
            root.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void listenKillEvents() {
        EventBus.subscribe(this, ServerMessageEvent.class).onReceive((ServerMessageEvent event) -> {
            if (event.isWereWolf()) {
                if (event.type.equals("kill")) {
                    // The JSON payload is turned back into a string and parsed with the shared
                    // Gson instance into a KillInfoResult.
                    KillInfoResult result = JsonParser.getGson().fromJson(event.payload.toString(), KillInfoResult.class);
                    if (result.kill_info != null) {
                        adapter.updateAllKillInfo(result.kill_info);
                    } else {
                        // A missing kill_info becomes an empty map, so every item gets a non-null
                        // map and earlier tallies are cleared.
                        adapter.updateAllKillInfo(Collections.emptyMap());
                    }
                    if (result.finished) {
                        handler.postDelaySafely(() -> {
                            this.dismiss();
                        }, 1500L);
                    }
                }
            }
        }).start();
    }

    @Override
    public void showDialog(int countDown) {
        // A negative countdown is ignored entirely, with nothing attached.
        if (countDown < 0) {
            return;
        }
        if (!shown) {
            attachView();
        }
        // A nonzero countdown replaces any running timer; for example, showDialog(15) followed by
        // showDialog(10) cancels the first timer. Zero shows the view without a timer and hides
        // the countdown text.
        if (countDown != 0) {
            countDownTextView.setVisibility(View.VISIBLE);
            if (this.countDownView != null) {
                this.countDownView.cancel();
            }
            this.countDownView = new CountDownView(countDownTextView, countDown, this);
            this.countDownView.setCountDownRule(R.string.werewolf_game_countdown);
            this.countDownView.start();
        } else {
            countDownTextView.setVisibility(View.GONE);
        }
    }

    private void attachView() {
        // Nothing happens if the container or content is null or the view is already attached; a
        // hidden container is made visible first.
        if (container != null && contentView != null && !shown) {
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
            container.addView(contentView);
            shown = true;
        }
    }

    @Override
    public void dismiss() {
        EventBus.unregister(this);
        if (countDownView != null) {
            countDownView.cancel();
            countDownView = null;
        }

        if (handler != null) {
            handler.release();
        }

        if (container != null && contentView != null) {
            container.removeView(contentView);
            // The container is hidden after removal, and attachView makes it visible again on the
            // next show.
            container.setVisibility(View.GONE);
        }

        shown = false;
    }

    @Override
    public void onFinish() {
        this.dismiss();
    }


    public static class WereWolfKillAdapter extends BaseAdapter implements Destroyable {

        private List<WereWolfKillItem> mData;
        private Context mContext;

        public WereWolfKillAdapter(Context context, List<WereWolfKillItem> data) {
            this.mData = data;
            this.mContext = context;
        }

        public void clearSelect() {
            Iterator<WereWolfKillItem> iterator = mData.iterator();
            while (iterator.hasNext()) {
                iterator.next().selected = false;
            }
            notifyDataSetChanged();
        }

        public List<WereWolfKillItem> getData() {
            return this.mData;
        }

        public void setSelected(int position) {
            getItem(position).selected = true;
            notifyDataSetChanged();
        }

        /**
         * The same map object is assigned to every item, so each holder renders the same tally.
         */
        public void updateAllKillInfo(Map<Integer, Integer> killPositions) {
            Iterator<WereWolfKillItem> iterator = mData.iterator();
            while (iterator.hasNext()) {
                iterator.next().killPositions = killPositions;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public WereWolfKillItem getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WereWolfKillMemberHolder holder;
            // A recycled row keeps its holder in the view tag, so inflation and the holder's own
            // setup happen only for new rows.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.layout_werewolf_dialog_member_wolfkill_view, null);
                holder = new WereWolfKillMemberHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (WereWolfKillMemberHolder) convertView.getTag();
            }
            WereWolfKillItem item = getItem(position);
            holder.setName(item.name);
            holder.setHead(item.head);
            holder.setSelect(item.selected);
            holder.setPosition(item.position);
            holder.updateKillPositions(item.killPositions);
            holder.setRole(item.role);
            holder.setBadge(item.badge, item.badgeCount);
            return convertView;
        }


        @Override
        public void destroy() {

        }
    }
}
