/*
 * Dialog that pages through the room's vote-result record one round at a time, showing a title,
 * one section per voted target with a grid of its voters, and grids for abstentions and, in
 * "apply" rounds, join and quit positions. The constructor wires the listeners, drops record items
 * lacking vote info, then picks the starting page. All paging goes through updateShowingData,
 * which commits the index and item, refreshes arrow visibility and rebuilds the container. The
 * dialog appears through showDialog, since show() is empty. A positive time there appends seconds
 * to the cached title and starts a countdown task with this dialog as listener.
 */
package cybemex.werewolf.dialog.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.garteria.Environment;
import com.garteria.view.ScreenUtils;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfVoteResultRecord;
import cybemex.werewolf.model.WereWolfVoteResultRecord.WereWolfVoteResultRecordItem;

import unnamed.IndexedTaskRunnable;
import unnamed.SwitchTask;
import unnamed.VoteResultRecordClickListener;

public class WereWolfDialogViewVoteResultRecord extends SafeDialog implements WereWolfDialogView, CountDownTaskManager.CountDownTaskListener {

    /**
     * Sentinel for the constructor's index: initData maps it to the last item and hides both
     * arrows. With 3 items it shows index 2.
     */
    public static final int FINAL_PAGER = -1001;

    private WereWolfRoomContext mRoomContext;
    private WereWolfVoteResultRecord mVoteRecord;
    private View mBefore;
    private View mNext;
    private TextView mTitle;
    private LinearLayout mContainer;

    /**
     * Set only by showDialog, so a dismiss before showDialog notifies nobody.
     */
    private WereWolfDialogViewDismissObserver mObserver;

    /**
     * Stays -1 until a valid page is shown, and canGoNext refuses to move from a negative index.
     */
    private int mShowingIndex = -1;
    private WereWolfVoteResultRecordItem mShowingItem = null;

    private CountDownTaskManager.CountDownTask mCountDownTask = null;
    /**
     * Title without the seconds suffix, kept so each countdown update re-appends a fresh "(Ns)"
     * instead of stacking suffixes.
     */
    private String mCurTitleString = "";


    public WereWolfDialogViewVoteResultRecord(WereWolfRoomContext mRoomContext, int mShowingIndex) {
        super(mRoomContext.getAndroidContext(), R.style.DarkDialogAllowDismiss);
        this.mRoomContext = mRoomContext;
        setContentView(com.calmelix.R.layout.layout_werewolf_dialog_view_vote_record);
        this.mBefore = findViewById(com.calmelix.R.id.vote_before);
        this.mNext = findViewById(com.calmelix.R.id.vote_next);
        this.mTitle = (TextView) findViewById(com.calmelix.R.id.vote_title);
        this.mContainer = (LinearLayout) findViewById(com.calmelix.R.id.vote_container);
        mBefore.setOnClickListener(new VoteResultRecordClickListener(this, 0));
        // Arrows start INVISIBLE, keeping their layout space, until updateIndex decides per page.
        mBefore.setVisibility(View.INVISIBLE);
        mNext.setOnClickListener(new VoteResultRecordClickListener(this, 1));
        mNext.setVisibility(View.INVISIBLE);
        // preInitData later removes entries from this record's items list through its iterator.
        mVoteRecord = mRoomContext.getVoteRecord();
        AppDecorateKt.setWindowSize(this.getWindow(), -1, -1);
        AppDecorateKt.setTransparentWindow(getWindow());
        if (getWindow() != null) {
            getWindow().setDimAmount(0.0f);//去除背景层的黑色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                // Lets the content lay out under the status bar area.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        findViewById(com.calmelix.R.id.root).setOnClickListener(new VoteResultRecordClickListener(this, 2));
        // Order matters: the index must be stored, and empty items filtered, before initData, so
        // the index and FINAL_PAGER refer to the filtered list.
        this.mShowingIndex = mShowingIndex;
        preInitData();
        initData();
        setCancelable(true);
    }

    // Entry points used by the click listeners and the tick task
    public static void performBeforeClick(WereWolfDialogViewVoteResultRecord record, View view) {
        record.onBeforeClick(view);
    }

    public static void performAfterClick(WereWolfDialogViewVoteResultRecord record, View view) {
        record.onAfterClick(view);
    }

    public static void performTick(WereWolfDialogViewVoteResultRecord record, int seconds) {
        record.updateTitleSecondsFromTick(seconds);
    }

    /**
     * Increments the index only after the guards pass, so the index never moves past the last
     * item.
     */
    private void after() {
        if (!canGoNext() || unavailable()) {
            return;
        }
        updateShowingData(++mShowingIndex);
    }

    private void before() {
        if (!canGoPre() || unavailable()) {
            return;
        }
        updateShowingData(--mShowingIndex);
    }

    private boolean canGoNext() {
        // With 3 items, indices 0 and 1 return true and 2 returns false. An index of -1 returns
        // false.
        return mShowingIndex >= 0 && mShowingIndex < mVoteRecord.items.size() - 1;
    }

    private boolean canGoPre() {
        return mShowingIndex > 0;
    }

    /**
     * Builds a "day N" prefix, then a type-specific suffix. For the record's first item, an
     * "apply" round always gets the plain apply title without pk targets. A later apply round goes
     * through handleApplyVote, which may list targets. The result is cached on the item, so
     * updateShowingView reuses it. A null item or null vote info returns an empty string and
     * caches nothing.
     */
    private String getTitle(WereWolfVoteResultRecordItem item) {
        StringBuilder builder = new StringBuilder();
        if (item == null) {
            return builder.toString();
        }
        VoteResultInfo voteResultInfo = item.getVoteResultInfo();
        if (voteResultInfo == null) {
            return builder.toString();
        }
        builder.append(Environment.app.getString(com.calmelix.R.string.werewolf_day_index, item.getDayIndex())).append(" ");
        if (mVoteRecord.items.indexOf(item) == 0) {
            if (TextUtils.equals(voteResultInfo.type, "apply")) {
                builder.append(Environment.app.getString(com.calmelix.R.string.werewolf_vote_record_title_apply));//警徽竞选
            } else {//白天的投票
                handleDeathVote(voteResultInfo, builder);
            }
        } else {
            if (TextUtils.equals(voteResultInfo.type, "apply")) {//再次的警徽竞选
                handleApplyVote(voteResultInfo, builder);
            } else {
                handleDeathVote(voteResultInfo, builder);
            }
        }
        item.setTitle(builder.toString());
        return item.getTitle();
    }

    /**
     * When the round is pk and has targets, appends each target as a seat label and then the pk
     * suffix. For example, targets [2, 5] give labels for seats 3 and 6. Otherwise it appends the
     * plain apply title.
     */
    private StringBuilder handleApplyVote(VoteResultInfo voteResultInfo, StringBuilder builder) {
        //pk
        if (voteResultInfo.is_pk && !ToolKit.isCollectionEmpty(voteResultInfo.targets)) {
            Collection<Integer> targets = voteResultInfo.targets;
            if (!ToolKit.isCollectionEmpty(targets)) {
                for (Integer position : targets) {
                    appendApplyTarget(builder, position);
                }
            }
            builder.append(Environment.app.getString(com.calmelix.R.string.werewolf_vote_record_title_apply_pk));//pk投票环节
        } else {
            builder.append(Environment.app.getString(com.calmelix.R.string.werewolf_vote_record_title_apply));//警徽竞选
        }
        return builder;
    }

    private static void appendApplyTarget(StringBuilder builder, Integer position) {
        // Stored positions are 0-based, and the label shows them 1-based.
        builder.append(Environment.app.getString(R.string.system_position, position + 1));
    }

    /**
     * Same shape as handleApplyVote but with the vote and vote-pk strings. A pk round with no
     * targets falls back to the plain exile-vote title.
     */
    private StringBuilder handleDeathVote(VoteResultInfo voteResultInfo, StringBuilder builder) {
        //pk投票
        if (voteResultInfo.is_pk && !ToolKit.isCollectionEmpty(voteResultInfo.targets)) {
            Collection<Integer> targets = voteResultInfo.targets;
            if (!ToolKit.isCollectionEmpty(targets)) {
                for (Integer position : targets) {
                    appendDeathTarget(builder, position);
                }
            }
            builder.append(Environment.app.getString(com.calmelix.R.string.werewolf_vote_record_title_vote_pk));//pk投票环节
        } else {
            builder.append(Environment.app.getString(com.calmelix.R.string.werewolf_vote_record_title_vote));//放逐投票
        }
        return builder;
    }

    private static void appendDeathTarget(StringBuilder builder, Integer position) {
        builder.append(Environment.app.getString(R.string.system_position, position + 1));
    }

    /**
     * Does nothing when there are no items. An index outside 0..size-1, other than FINAL_PAGER,
     * returns with nothing drawn and both arrows still invisible.
     */
    private void initData() {
        if (unavailable()) {
            return;
        }
        //最后一页
        if (mShowingIndex == FINAL_PAGER) {
            mShowingIndex = mVoteRecord.items.size() - 1;
            updateShowingData(mShowingIndex);
            // Set after updateShowingData so GONE overrides whatever updateIndex chose. Hidden
            // arrows then cannot be clicked to leave the last page.
            mBefore.setVisibility(View.GONE);
            mNext.setVisibility(View.GONE);
            return;
        }
        if (mShowingIndex < 0 || mShowingIndex >= mVoteRecord.items.size()) {
            return;
        }
        updateShowingData(mShowingIndex);
    }

    /**
     * Adds one titled section holding a group per vote_info entry. The key is the target position
     * and the value lists the voters' positions. Groups appear in the map's iteration order.
     */
    private void initVoteResultInfo(VoteResultInfo voteResultInfo) {
        if (voteResultInfo == null) {
            return;
        }
        View view = LayoutInflater.from(mContainer.getContext()).inflate(com.calmelix.R.layout.layout_werewolf_dialog_view_vote_item, mContainer, false);
        ViewGroup container = (ViewGroup) view.findViewById(com.calmelix.R.id.container);
        TextView title = (TextView) view.findViewById(com.calmelix.R.id.title);
        title.setText(Environment.app.getString(R.string.game_vote_result_p1));
        Map<Integer, List<Integer>> map = voteResultInfo.vote_info;
        if (!ToolKit.isMapEmpty(map)) {
            for (Map.Entry<Integer, List<Integer>> item : map.entrySet()) {
                Integer position = item.getKey();
                List<Integer> list = item.getValue();
                addVoteResultGroup(container, position, list);
            }
        }
        mContainer.addView(view);
    }

    private void addVoteResultGroup(ViewGroup container, Integer position, List<Integer> list) {
        // Key -1 holds abstentions, which updateShowingView renders as their own section.
        if (position == -1) {//弃票放逐人给放在其他系列中,不需要重复绘制
            return;
        }
        View view = LayoutInflater.from(container.getContext()).inflate(com.calmelix.R.layout.layout_werewolf_dialog_view_vote_item_vote_result, container, false);
        WereWolfDialogViewMember member = (WereWolfDialogViewMember) view.findViewById(com.calmelix.R.id.target_member);
        // Member lookups take a 1-based seat. If none is found, the target view is left without a
        // member.
        WereWolfGameMember info = mRoomContext.getVoteRecordMember(position + 1);
        if (info != null) {
            member.setMember(info);
        }
        GridView gridView = (GridView) view.findViewById(com.calmelix.R.id.from_gridview);
        gridView.setAdapter(new WereWolfDialogViewVoteResultInfoGridViewAdapter(mRoomContext, list, ScreenUtils.dpToPx(50), ScreenUtils.dpToPx(50)));
        container.addView(view);
    }

    /**
     * Null or empty lists add no section, so an empty titled block never appears. Cells here are
     * 65dp against 50dp in the result groups.
     */
    private void initVoteResultItem(String title, List<Integer> list) {
        if (ToolKit.isCollectionEmpty(list)) {
            return;
        }
        View view = LayoutInflater.from(mContainer.getContext()).inflate(com.calmelix.R.layout.layout_werewolf_dialog_view_vote_item, mContainer, false);
        ViewGroup container = (ViewGroup) view.findViewById(com.calmelix.R.id.container);
        TextView title_tv = (TextView) view.findViewById(com.calmelix.R.id.title);
        title_tv.setText(title);
        View view_positions = LayoutInflater.from(container.getContext()).inflate(com.calmelix.R.layout.layout_werewolf_dialog_view_vote_item_vote_positions, container, false);
        GridView gridView = (GridView) view_positions.findViewById(com.calmelix.R.id.gridview);
        gridView.setAdapter(new WereWolfDialogViewVoteResultInfoGridViewAdapter(mRoomContext, list, ScreenUtils.dpToPx(65), ScreenUtils.dpToPx(65)));
        container.addView(view_positions);
        mContainer.addView(view);
    }

    private void onBeforeClick(View v) {
        before();
    }

    private void onAfterClick(View v) {
        after();
    }

    private void onDismissClick(View v) {
        dismiss();
    }

    /**
     * Removes items whose vote info is null, so every index used for paging points to a drawable
     * round and item counts match what can be shown.
     */
    private void preInitData() {
        if (mVoteRecord == null || ToolKit.isCollectionEmpty(mVoteRecord.items)) {
            return;
        }
        Iterator<WereWolfVoteResultRecord.WereWolfVoteResultRecordItem> iterator = mVoteRecord.items.iterator();
        while (iterator.hasNext()) {
            WereWolfVoteResultRecord.WereWolfVoteResultRecordItem record = iterator.next();
            if (record.getVoteResultInfo() == null) {
                iterator.remove();
            }
        }
    }

    private boolean unavailable() {
        return mVoteRecord == null || ToolKit.isCollectionEmpty(mVoteRecord.items);
    }

    /**
     * With 3 items: index 0 hides "before" and shows "next", index 1 shows both, and index 2 hides
     * "next" and shows "before". With a single item, index 0 leaves both arrows as they were.
     */
    private void updateIndex(int showingIndex) {
        if (showingIndex < 0) {
            return;
        }
        if (showingIndex == 0) {
            mBefore.setVisibility(View.INVISIBLE);
            if (canGoNext()) {
                mNext.setVisibility(View.VISIBLE);
            }
        } else if (showingIndex < mVoteRecord.items.size() - 1) {
            mBefore.setVisibility(View.VISIBLE);
            mNext.setVisibility(View.VISIBLE);
        } else {
            mNext.setVisibility(View.INVISIBLE);
            if (canGoPre()) {
                mBefore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rejects out-of-range indices before touching state, so a failed move leaves the current page
     * intact.
     */
    private void updateShowingData(int showingIndex) {
        if (mVoteRecord == null || showingIndex < 0 || showingIndex >= mVoteRecord.items.size()) {
            return;
        }
        mShowingIndex = showingIndex;
        mShowingItem = mVoteRecord.items.get(mShowingIndex);
        updateIndex(mShowingIndex);
        updateShowingView(mShowingItem);
    }

    /**
     * Clears the container before rebuilding, so pages never accumulate. The section order is
     * voting results, abstentions, then join and quit lists for "apply" rounds only. Resetting
     * mCurTitleString drops any seconds suffix until the next countdown update.
     */
    private void updateShowingView(WereWolfVoteResultRecordItem item) {
        if (item == null || item.getVoteResultInfo() == null) {
            return;
        }
        mContainer.removeAllViews();
        if (TextUtils.isEmpty(item.getTitle())) {
            mCurTitleString = getTitle(item);
            mTitle.setText(mCurTitleString);
        } else {
            mCurTitleString = item.getTitle();
            mTitle.setText(mCurTitleString);
        }
        VoteResultInfo voteResultInfo = item.getVoteResultInfo();
        List<Integer> quitVotePositions = voteResultInfo.vote_info.get(-1);
        initVoteResultInfo(voteResultInfo);
        initVoteResultItem(Environment.app.getString(com.calmelix.R.string.werewolf_quit_vote), quitVotePositions);
        if (TextUtils.equals(voteResultInfo.type, "apply")) {
            initVoteResultItem(Environment.app.getString(com.calmelix.R.string.werewolf_join_apply), item.getApplyPositions());
            initVoteResultItem(Environment.app.getString(com.calmelix.R.string.werewolf_quit_apply), item.getQuitApplyPositions());
        }
    }

    /**
     * For example, a cached title "Day 2 exile vote" with 15 gives "Day 2 exile vote(15s)".
     */
    private void updateTitleSeconds(int seconds) {
        mTitle.setText(mCurTitleString + "(" + seconds + "s)");
    }

    private void updateTitleSecondsFromTick(int seconds) {
        updateTitleSeconds(seconds);
    }

    public static void performDismissClick(WereWolfDialogViewVoteResultRecord record, View view) {
        record.onDismissClick(view);
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed before the observer hears about it, so the observer sees it no
        // longer showing.
        super.dismiss();
        if (mObserver != null) {
            mObserver.onDismiss(this);
        }
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void showDialog(int time, WereWolfDialogViewDismissObserver observer) {
        mObserver = observer;
        if (time > 0) {
            updateTitleSeconds(time);
            if (mCountDownTask != null) {
                mCountDownTask.cancelTask();
            }
            mCountDownTask = new CountDownTaskManager.CountDownTask(time, this);
            mCountDownTask.startTask();
            super.show();
        } else {
            super.show();
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void onStart(int countDownSeconds) {
    }

    @Override
    public void onTick(long countDownSeconds) {

    }

    /**
     * Only the int overload reacts, handing the seconds to a SwitchTask run through runSafely.
     * onStart and the long overload do nothing.
     */
    @Override
    public void onTick(int countDownSeconds) {
        runSafely(new SwitchTask(countDownSeconds, 28, this));
    }

    @Override
    public void onFinish() {

        runSafely(new IndexedTaskRunnable(this, 21));
    }

    @Override
    public void release() {
    }

    /**
     * Grid adapter over 0-based seat positions. Each cell is itemWidth by itemHeight, with the
     * member view at 1/1.2 of that size. For example, 150px cells give 125px members.
     */
    public static class WereWolfDialogViewVoteResultInfoGridViewAdapter extends BaseAdapter {

        private WereWolfRoomContext roomContext;
        private List<Integer> positions = new ArrayList<>();
        private int itemWidth;
        private int itemHeight;

        public WereWolfDialogViewVoteResultInfoGridViewAdapter(WereWolfRoomContext roomContext, List list, int itemWidth, int itemHeight) {
            this.roomContext = roomContext;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
            // A null or empty list keeps the empty ArrayList, so getCount returns 0 instead of
            // failing. A non-empty list is used as the same reference.
            if (!ToolKit.isCollectionEmpty(list)) {
                positions = list;
            }
        }

        @Override
        public int getCount() {
            return positions.size();
        }

        @Override
        public Object getItem(int i) {
            return positions.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Only a newly inflated cell is sized and gets a holder. Recycled cells reuse the
            // holder stored in their tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(roomContext.getAndroidContext()).inflate(com.calmelix.R.layout.layout_werewolf_dialog_view_vote_member, viewGroup, false);
                viewHolder.member = (WereWolfDialogViewMember) view.findViewById(com.calmelix.R.id.member);
                ViewGroup.LayoutParams params = viewHolder.member.getLayoutParams();
                params.width = (int) (itemWidth / 1.2f);
                params.height = (int) (itemHeight / 1.2f);
                view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Seats are looked up 1-based. An unknown seat hides the member but keeps its grid
            // cell, so the layout does not shift.
            WereWolfGameMember info = roomContext.getVoteRecordMember(positions.get(i) + 1);
            if (info != null) {
                viewHolder.member.setMember(info);
                viewHolder.member.setVisibility(View.VISIBLE);
            } else {
                viewHolder.member.setVisibility(View.INVISIBLE);
            }
            return view;
        }

    }

    /**
     * Caches the member view of a grid cell so getView skips findViewById on recycled cells.
     */
    public static class ViewHolder {
        public WereWolfDialogViewMember member;
    }

}
