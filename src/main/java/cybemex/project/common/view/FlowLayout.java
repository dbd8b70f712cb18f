/*
 * Shows a wrapping row layout of text tags or animated medal views inside a vertical scroll view,
 * which itself sits inside this FrameLayout. Public calls on the outer layout are forwarded
 * through the scroll view to the inner ViewGroup, which measures children row by row and lays them
 * out left to right, top to bottom. A child starts a new row when its width plus margins would
 * pass the available width. The scroll view can cap its own height and only scrolls once the
 * content reaches that cap. The medal methods rebuild their views in a posted task, so their
 * results appear after the call returns.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.R;
import com.garteria.PLog;
import com.garteria.view.ScreenUtils;
import com.nornedex.UserVipInfo;
import com.mirezo.ToolKit;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.medal.MedalAnimBean;
import cybemex.project.common.effect.medal.MedalEffectView;
import cybemex.project.common.effect.medal.MedalManifestBean;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.UserRolesTools;

/**
 * Holds a single child, the FlowLayoutScroll built in the constructor; every content method
 * reaches the inner layout through it.
 */
public class FlowLayout extends FrameLayout implements Destroyable {

    /**
     * Assigned only in the constructor, so it is non-null for the life of the view, including
     * after destroy.
     */
    private FlowLayoutScroll mFlowLayoutScroll;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the scroll wrapper is always created and fills this
     * layout in both directions.
     */
    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFlowLayoutScroll = new FlowLayoutScroll(context);
        addView(mFlowLayoutScroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only delegates; where each tag or medal sits is decided by FlowLayoutInner.onLayout.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * The caller's list is changed in place: empty strings are removed through its iterator, so it
     * must support Iterator.remove.
     */
    public void addTextViews(List<String> data, int color8ARGB, int textSize, boolean clear) {
        mFlowLayoutScroll.getFlowLayoutInner().addTextViews(data, color8ARGB, textSize, clear);
    }

    /**
     * Like addTextViews, but the inner layout is set GONE when no non-empty text remains and
     * VISIBLE otherwise.
     */
    public void addTextViewsWithPersonal(List<String> data, int color8ARGB, int textSize, boolean clear) {
        mFlowLayoutScroll.getFlowLayoutInner().addTextViewsWithInfoForPersonal(data, color8ARGB, textSize, clear);
    }

    /**
     * When vipInfo is active with lvl above zero, a "VIP n" entry is inserted at the front of the
     * caller's list, so passing the same list again inserts another one.
     */
    public void addTextViewsWithVipInfo(List<String> data, int color8ARGB, int textSize, boolean clear, UserVipInfo userVipInfo) {
        mFlowLayoutScroll.getFlowLayoutInner().addTextViewsWithVipInfo(data, color8ARGB, textSize, clear, userVipInfo);
    }


    /**
     * A value of 0 or less turns the cap off; requestLayout is needed so the scroll view's
     * onMeasure runs again and applies the new cap.
     */
    public void setMaxHeight(int maxHeight) {
        mFlowLayoutScroll.setMaxHeight(maxHeight);
        requestLayout();
    }

    /**
     * The chooser is consulted by all three text methods for each tag; when it is null, the
     * background is picked by UserRolesTools from the index alone.
     */
    public void setItemBackGround(FlowLayoutItemBackGround itemBackGround) {
        mFlowLayoutScroll.getFlowLayoutInner().setItemBackGround(itemBackGround);
    }

    /**
     * An empty list returns at once and keeps the current medals; a null list throws
     * NullPointerException. The list is read later, when the posted task runs, not at call time.
     */
    public void addMedals(List<UserInfoResult.MedalEffect> data, float scale, int medalsPerColum, Action<UserInfoResult.MedalEffect> action) {
        if (data.isEmpty()) return;
        mFlowLayoutScroll.getFlowLayoutInner().addMedals(data, scale, medalsPerColum, action);
    }

    /**
     * heightAction gets the estimated height in dp only after the posted task has added the
     * medals.
     */
    public void addMedalsForRn(List<UserInfoResult.MedalEffect> data, int maxWidth, float scale, Action<Integer> heightAction, Action<UserInfoResult.MedalEffect> action) {
        if (data.isEmpty()) return;
        mFlowLayoutScroll.getFlowLayoutInner().addMedalsForRN(data, maxWidth, scale, heightAction, action);
    }

    @Override
    public void destroy() {
        if (null != mFlowLayoutScroll) {
            FlowLayoutInner flowLayoutInner = mFlowLayoutScroll.getFlowLayoutInner();
            if (null != flowLayoutInner) {
                for (int i = 0; i < flowLayoutInner.getChildCount(); i++) {
                    View child = flowLayoutInner.getChildAt(i);
                    if (child instanceof MedalEffectView) {
                        ((MedalEffectView) child).resetAnimation();
                    }
                }
                flowLayoutInner.removeAllViews();
            }
        }
        removeAllViews();
    }

    /**
     * Holds one FlowLayoutInner and reports a height equal to that child's measured height,
     * clipped to mMaxHeight when a cap is set.
     */
    public static class FlowLayoutScroll extends ScrollView {

        private FlowLayoutInner mFlowLayoutInner;

        /**
         * Height cap in pixels; 0 or less means no cap.
         */
        private int mMaxHeight = 0;

        /**
         * Height from the latest onMeasure, already clipped to the cap, and read by reachMax
         * during touch handling.
         */
        private int mChlidHeight = 0;

        public FlowLayoutScroll(Context context) {
            this(context, null);
        }


        public FlowLayoutScroll(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public FlowLayoutScroll(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
            mFlowLayoutInner = new FlowLayoutInner(context);
            addView(mFlowLayoutInner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private void init() {
            setVerticalFadingEdgeEnabled(true);
            // The length is in pixels and applies to the top and bottom edges when content
            // scrolls.
            setFadingEdgeLength(16);
        }

        /**
         * True only when both values are positive and the clipped height has hit the cap. Example:
         * cap 300 with content 450 gives 300, so true; content 200 gives false.
         */
        private boolean reachMax() {
            if (mChlidHeight <= 0 || mMaxHeight <= 0) return false;
            if (mChlidHeight >= mMaxHeight) return true;
            return false;
        }

        /**
         * Clears only the inner layout's children and resets no medal animation;
         * FlowLayout.destroy clears the inner layout itself rather than calling this.
         */
        public void destroy() {
            if (null != mFlowLayoutInner) {
                mFlowLayoutInner.removeAllViews();
            }
        }

        public FlowLayoutInner getFlowLayoutInner() {
            return mFlowLayoutInner;
        }


        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // ScrollView measures first, then the inner layout is measured again with this view's
            // own specs, so it wraps its rows to the width this view was given. Both reported
            // dimensions come from the child. Example: cap 300, child measures 1080x450, so this
            // view reports 1080x300.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            View child = getChildAt(0);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            mChlidHeight = 0;
            if (mMaxHeight > 0) {
                mChlidHeight = Math.min(child.getMeasuredHeight(), mMaxHeight);
            } else {
                mChlidHeight = child.getMeasuredHeight();
            }
            setMeasuredDimension(w, mChlidHeight);
        }


        /**
         * While the content fits under the cap, touches are not consumed here and pass on to
         * ancestors; only content taller than the cap scrolls.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (reachMax()) return super.onTouchEvent(ev);
            return false;
        }

        public void setMaxHeight(int maxHeight) {
            this.mMaxHeight = maxHeight;
        }
    }

    /**
     * Row-wrapping ViewGroup. Every child must carry MarginLayoutParams, because onMeasure and
     * onLayout cast each child's params to that type; the add methods here always set them.
     */
    public static class FlowLayoutInner extends ViewGroup {

        /**
         * Rebuilt in each onLayout and kept parallel to mLineHeight: index i holds the views of
         * row i, and mLineHeight holds that row's height including vertical margins.
         */
        private List<List<View>> mAllChildViews = new ArrayList<>();
        private List<Integer> mLineHeight = new ArrayList<>();

        private FlowLayoutItemBackGround mItemBackGround;

        int speed = 100;

        public void setItemBackGround(FlowLayoutItemBackGround itemBackGround) {
            this.mItemBackGround = itemBackGround;
        }


        public FlowLayoutInner(Context context) {
            this(context, null);
        }

        public FlowLayoutInner(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public FlowLayoutInner(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.setClipChildren(true);
            init();
        }

        private void init() {
            setVerticalFadingEdgeEnabled(true);
            setFadingEdgeLength(16);
        }

        /**
         * All work runs in a task posted to the view, so getWidth() is read when the task runs and
         * not at call time. Each run removes every existing child first, so only the last list
         * posted stays on screen.
         */
        public void addMedals(List<UserInfoResult.MedalEffect> data, float scale, int medalsPerColum, Action<UserInfoResult.MedalEffect> action) {
            post(() -> {
                this.removeAllViews();
                setVisibility(VISIBLE);
                final int size = data.size();
                for (int i = 0; i < size; i++) {
                    final UserInfoResult.MedalEffect medalData = data.get(i);
                    if (null != medalData) {
                        MedalManifestBean.MedalManiFestItem item = EffectsMainFestManager.FindMedalEffectManiFestItem(medalData.type);
                        // On a manifest miss a refresh is requested and this entry is skipped;
                        // this call does not look it up again, so it is not added even if the
                        // refresh completes.
                        if (null == item) {
                            EffectsManager.RefreshMedalEffectManiFest(null);
                            continue;
                        }
                        // Entries whose manifest item has no animate data are skipped without a
                        // view.
                        if (null != item.animate) {
                            MedalAnimBean medal = item.animate;
                            float mWidth = medal.width;
                            float mHeight = medal.height;
                            // Scale factor from the layout width. Example: width 1080,
                            // medalsPerColum 3, scale 1.0 gives 1080 / 540 = 2.0, so text size 44
                            // and shimmer start 140. A zero medalsPerColum or scale makes the
                            // float divisor 0, which gives Infinity or NaN rather than an
                            // exception.
                            float gad = getWidth() / (medalsPerColum * 180 * scale);
                            MedalEffectView medalView = new MedalEffectView(getContext(), scale);
                            medalView.setTextColor(Color.parseColor("#000000"));
                            medalView.setTextSize(gad * 22);
                            medalView.setShimmerStart(gad * 70);

                            // Truncated to whole pixels. Example: animate width 100, gad 2.0,
                            // scale 1.0 gives 200.
                            int wPx = (int) (mWidth * gad * scale);
                            int hPx = (int) (mHeight * gad * scale);
                            PLog.debug("addMedals", wPx + "x" + hPx);
                            MarginLayoutParams layoutParams = new MarginLayoutParams(wPx, hPx);
                            medalView.setLayoutParams(layoutParams);
                            // The shimmer image is 54 by 38 times this factor, so it grows with
                            // the medal height. Example: hPx 150 gives 2.0 and a 108 by 76 image.
                            float shimmeriw = hPx / 75f;
                            if (null != medalView.shimmerImage) {
                                FrameLayout.LayoutParams mLayoutParam = new FrameLayout.LayoutParams(
                                        (int) (54 * shimmeriw), (int) (38 * shimmeriw),
                                        Gravity.CENTER_VERTICAL);
                                medalView.shimmerImage.setLayoutParams(mLayoutParam);
                            }

                            addView(medalView);
                            // This variant passes gad to startEffect, while addMedalsForRN passes
                            // scale.
                            medalView.startEffect(medalData, gad);
                            medalView.setOnClickListener(v -> {
                                if (action != null) {
                                    action.func(medalData);
                                }
                            });
                        }
                    }
                }
            });
        }


        /**
         * Unlike addMedals, medal sizes come from scale and a fixed factor of 1.25 rather than the
         * layout width. The container width is set to maxWidth, and the number of rows is
         * estimated so that heightAction can report a total height.
         */
        public void addMedalsForRN(List<UserInfoResult.MedalEffect> data, int maxWidth, float scale, Action<Integer> heightAction, Action<UserInfoResult.MedalEffect> action) {
            post(() -> {

                this.removeAllViews();
                // The scroll view's constructor adds this view with layout params, so they are
                // non-null here; the new width takes effect in the relayout that the later addView
                // calls request.
                LayoutParams lphContainer = getLayoutParams();
                lphContainer.width = maxWidth;
                setVisibility(VISIBLE);
                // Any exception is caught and its stack trace printed. Entries are not
                // null-checked here, so a null entry throws, the medals after it are not added,
                // and heightAction is not called.
                try {
                    final int size = data.size();
                    // Row count starts at 1, so one medal or a single short row reports one row.
                    AtomicInteger mPreRow = new AtomicInteger(1);
                    AtomicInteger mPreWidth = new AtomicInteger();
                    // maxWidth is converted with dip2px to get the row width limit in pixels used
                    // by the row estimate.
                    int mWidth = ScreenUtils.dip2px(maxWidth);
                    PLog.debug("addMedals", "mWidth: " + mWidth);
                    // Counts down only for entries that produced a view. The height is reported
                    // once after the loop, even when some entries were skipped.
                    AtomicInteger mCur = new AtomicInteger(size);
                    int mLastHPx = 0;
                    for (UserInfoResult.MedalEffect medalData : data) {
                        MedalManifestBean.MedalManiFestItem item = EffectsMainFestManager.FindMedalEffectManiFestItem(medalData.type);
                        if (null == item) {
                            EffectsManager.RefreshMedalEffectManiFest(null);
                            continue;
                        }
                        if (null == item.animate) {
                            continue;
                        }
                        // Example: animate width 80 with scale 1.0 gives mWidthDp 80 and wPx (int)
                        // (80 * 1.25) = 100.
                        final MedalEffectView medalView = new MedalEffectView(getContext(), 1.25f);
                        float mWidthDp = item.animate.width * scale;
                        float mHeightDp = item.animate.height * scale;
                        medalView.setTextColor(Color.parseColor("#000000"));
                        medalView.setShimmerStart(70 * scale);
                        medalView.setTextSize(22 * scale);
                        int wPx = (int) (mWidthDp * 1.25f);
                        int hPx = (int) (mHeightDp * 1.25f);
                        PLog.debug("addMedalsForRN", wPx + "x" + hPx);
                        MarginLayoutParams layoutParams = new MarginLayoutParams(wPx, hPx);
                        medalView.setLayoutParams(layoutParams);

                        float shimmeriw = hPx / 75f;
                        if (null != medalView.shimmerImage) {
                            FrameLayout.LayoutParams mLayoutParam = new FrameLayout.LayoutParams(
                                    (int) (54 * shimmeriw), (int) (38 * shimmeriw),
                                    Gravity.CENTER_VERTICAL);
                            medalView.shimmerImage.setLayoutParams(mLayoutParam);
                        }

                        addView(medalView);
                        medalView.startEffect(medalData, scale);
                        medalView.setOnClickListener(v -> {
                            if (action != null) {
                                action.func(medalData);
                            }
                        });
                        // Row estimate without margins: when the running width passes the limit, a
                        // new row starts with this medal's width. Example: limit 300 and widths of
                        // 100 give 100, 200, 300 (not over), then 400, so row 2 restarts at 100;
                        // three medals fit per row.
                        if (mPreWidth.addAndGet(wPx) > mWidth) {
                            mPreRow.incrementAndGet();
                            mPreWidth.set(wPx);
                        }

                        // Only the height of the last medal added is kept, so the total height is
                        // exact only when every medal has that height.
                        mLastHPx = hPx;
                        mCur.decrementAndGet();
                    }
                    // Example: 4 medals 100 wide, limit 300, hPx 50 gives 2 rows and 100 px; at
                    // density 2.0 heightAction receives 50. If no medal is added, mLastHPx stays 0
                    // and 0 is reported.
                    int mHeightPx = mPreRow.get() * mLastHPx;
                    PLog.debug("addMedals", "finalHeight: " + mHeightPx);
                    heightAction.func((int) (mHeightPx / ScreenUtils.density));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * Empty strings are stripped first. If nothing remains, all children are removed and
         * visibility is left as it was. With clear false, new tags are appended after the old ones
         * and their background index starts again at 0.
         */
        public void addTextViews(List<String> data, int color8ARGB, int textSize, boolean clear) {
            if (!ToolKit.isCollectionEmpty(data)) {
                final Iterator<String> iterator = data.iterator();
                while (iterator.hasNext()) {
                    removeEmptyText(iterator, iterator.next());
                }
            }
            // Catches lists that held only empty strings and became empty after filtering.
            if (ToolKit.isCollectionEmpty(data)) {
                removeAllViews();
                return;
            }
            if (clear) {
                removeAllViews();
            }
            // All tags from one call share this single params object with 5 px margins, so a later
            // change to one tag's margins changes them all.
            ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int leftMargin = 5;
            int rightMargin = 5;
            int topMargin = 5;
            int bottomMargin = 5;


            ((ViewGroup.MarginLayoutParams) lp).leftMargin = leftMargin;
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = rightMargin;
            ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = bottomMargin;
            int size = data.size();
            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(getContext());
                textView.setText(data.get(i));
                textView.setTextColor(color8ARGB);
                if (null != mItemBackGround) {
                    textView.setBackgroundResource(mItemBackGround.getBackGround(i, size));
                } else {
                    textView.setBackgroundResource(UserRolesTools.getRoleBackgroundRes(i));
                }
                textView.setLayoutParams(lp);
                // Text size is given in dp, while the margins above are raw pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                addView(textView);
            }

            requestLayout();
        }

        public void addTextViewsWithInfoForPersonal(List<String> data, int color8ARGB, int textSize, boolean clear) {
            // The check is repeated after filtering, because a list of only empty strings becomes
            // empty there.
            if (ToolKit.isCollectionEmpty(data)) {
                removeAllViews();
                setVisibility(GONE);
                return;
            }
            if (!ToolKit.isCollectionEmpty(data)) {
                final Iterator<String> iterator = data.iterator();
                while (iterator.hasNext()) {
                    removeEmptyTextForPersonal(iterator, iterator.next());
                }
            }
            if (ToolKit.isCollectionEmpty(data)) {
                removeAllViews();
                setVisibility(GONE);
                return;
            }
            if (clear) {
                removeAllViews();
            }
            // An earlier call may have set GONE, so the layout is shown again whenever tags are
            // added.
            setVisibility(VISIBLE);
            ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins here are larger than in the other two methods: 15 px left and right, 10
            // px top and bottom.
            int leftMargin = 15;
            int rightMargin = 15;
            int topMargin = 10;
            int bottomMargin = 10;
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = leftMargin;
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = rightMargin;
            ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = bottomMargin;
            int size = data.size();
            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(getContext());
                textView.setText(data.get(i));
                textView.setTextColor(color8ARGB);
                if (null != mItemBackGround) {
                    textView.setBackgroundResource(mItemBackGround.getBackGround(i, size));
                } else {
                    textView.setBackgroundResource(UserRolesTools.getRoleBackgroundRes(i));
                }
                textView.setLayoutParams(lp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                addView(textView);
            }

            requestLayout();
        }

        public void addTextViewsWithVipInfo(List<String> data, int color8ARGB, int textSize, boolean clear, UserVipInfo vipInfo) {
            boolean isVip = false;
            if (vipInfo != null) {
                if (vipInfo.active) {
                    if (vipInfo.lvl > 0) {
                        isVip = true;
                        String vipLevelText = "VIP " + vipInfo.lvl;
                        // The entry is inserted before filtering and is never empty, so it
                        // survives the filter and stays at index 0, which the isVip && 0 == i
                        // branch relies on. Example: lvl 3 and ["a", ""] become ["VIP 3", "a",
                        // ""], then ["VIP 3", "a"].
                        data.add(0, vipLevelText);
                    }
                }
            }
            if (ToolKit.isCollectionEmpty(data)) {
                removeAllViews();
                setVisibility(GONE);
                return;
            }
            if (!ToolKit.isCollectionEmpty(data)) {
                final Iterator<String> iterator = data.iterator();
                while (iterator.hasNext()) {
                    removeEmptyTextWithVip(iterator, iterator.next());
                }
            }
            if (ToolKit.isCollectionEmpty(data)) {
                removeAllViews();
                setVisibility(GONE);
                return;
            }
            if (clear) {
                removeAllViews();
            }
            setVisibility(VISIBLE);
            ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int leftMargin = 5;
            int rightMargin = 5;
            int topMargin = 5;
            int bottomMargin = 5;
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = leftMargin;
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = rightMargin;
            ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = bottomMargin;
            int size = data.size();
            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(getContext());

                // The VIP tag ignores color8ARGB and mItemBackGround; the other tags keep their
                // own index, so the first normal tag asks for the background at index 1.
                if (isVip && 0 == i) {
                    //vip tab 显示
                    textView.setText(data.get(i));
                    textView.setTextColor(Color.parseColor("#ffd800"));
                    textView.setBackgroundResource(R.drawable.drawable_shape_vip_tv);
                } else {
                    //正常显示
                    textView.setText(data.get(i));
                    textView.setTextColor(color8ARGB);
                    if (null != mItemBackGround) {
                        textView.setBackgroundResource(mItemBackGround.getBackGround(i, size));
                    } else {
                        textView.setBackgroundResource(UserRolesTools.getRoleBackgroundRes(i));
                    }
                }
                textView.setLayoutParams(lp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                addView(textView);
            }
            requestLayout();
        }

        /**
         * Removing through the iterator is the only way this loop can delete the current element
         * without a ConcurrentModificationException; the other two filters below follow the same
         * rule.
         */
        private static void removeEmptyText(Iterator<String> iterator, String str) {
            if (TextUtils.isEmpty(str)) {
                iterator.remove();
            }
        }

        private static void removeEmptyTextForPersonal(Iterator<String> iterator, String str) {
            if (TextUtils.isEmpty(str)) {
                iterator.remove();
            }
        }

        private static void removeEmptyTextWithVip(Iterator<String> iterator, String str) {
            if (TextUtils.isEmpty(str)) {
                iterator.remove();
            }
        }


        /**
         * Never consumes touches itself, but children such as clickable medals still receive them
         * first, and touches no child handles go up to the scroll view.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }

        /**
         * Children inflated from XML get MarginLayoutParams, which keeps the casts in onMeasure
         * and onLayout valid.
         */
        @Override
        public LayoutParams generateLayoutParams(AttributeSet attrs) {
            return new MarginLayoutParams(getContext(), attrs);
        }


        /**
         * Rows are rebuilt from the measured sizes with the same wrap rule as onMeasure, but
         * against getWidth(). GONE children still count toward row width and height but are not
         * placed. If the first child is wider than the whole row, an empty row of height 0 is
         * recorded before it, which adds no gap.
         */
        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            mAllChildViews.clear();
            mLineHeight.clear();
            int width = getWidth();
            PLog.debug("FlowLayout", "getWidth(): " + width);
            int lineWidth = 0;
            int lineHeight = 0;
            List<View> lineViews = new ArrayList<>();
            int cCount = getChildCount();
            for (int i = 0; i < cCount; i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                int cWidth = child.getMeasuredWidth();
                int cHeight = child.getMeasuredHeight();
                // Example: width 300 and a row already 250 wide; a 40 px child with 5 px side
                // margins needs 300, so it stays, while a 41 px child wraps.
                if (cWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                    mLineHeight.add(lineHeight);
                    mAllChildViews.add(lineViews);
                    lineWidth = 0;
                    lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
                    lineViews = new ArrayList<>();
                }
                lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, cHeight + lp.topMargin
                        + lp.bottomMargin);
                lineViews.add(child);
            }
            // The last row is never closed inside the loop, so it is added here; with no children
            // this adds one empty row of height 0 and nothing is placed.
            mLineHeight.add(lineHeight);
            mAllChildViews.add(lineViews);

            int left = 0;
            int top = 0;
            int lineNum = mAllChildViews.size();
            for (int i = 0; i < lineNum; i++) {
                lineViews = mAllChildViews.get(i);
                lineHeight = mLineHeight.get(i);
                for (int j = 0; j < lineViews.size(); j++) {
                    View child = lineViews.get(j);
                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }

                    MarginLayoutParams lp = (MarginLayoutParams) child
                            .getLayoutParams();
                    // Each child's top-left corner is offset by its own margins, and rows stack by
                    // their recorded heights, which already include the vertical margins.
                    int lc = left + lp.leftMargin;
                    int tc = top + lp.topMargin;
                    int rc = lc + child.getMeasuredWidth();
                    int bc = tc + child.getMeasuredHeight();
                    child.layout(lc, tc, rc, bc);
                    left += child.getMeasuredWidth() + lp.rightMargin
                            + lp.leftMargin;
                }
                left = 0;
                top += lineHeight;
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

            int width = 0;
            int height = 0;

            // 记录每一行的宽度，width不断取最大宽度
            int lineWidth = 0;
            // 每一行的高度，累加至height

            int lineHeight = 0;

            int cCount = getChildCount();

            for (int i = 0; i < cCount; i++) {
                View child = getChildAt(i);
                // measureChild uses the child's width and height params and this view's padding,
                // but not the margins, which are added by hand below.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // 得到child的lp
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                // 当前子空间实际占据的宽度
                int childWidth = child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
                // 当前子空间实际占据的高度
                int childHeight = child.getMeasuredHeight() + lp.topMargin
                        + lp.bottomMargin;
                /**
                 * 如果加入当前child，则超出最大宽度，则的到目前最大宽度给width，类加height 然后开启新行
                 */
                if (lineWidth + childWidth > sizeWidth) {
                    // Example: sizeWidth 300 and three children 120 wide with margins: the rows
                    // hold 120 and 240, then 360 passes 300, so width becomes 240 and the third
                    // child starts a second row; at the last child the width stays 240 and the
                    // height is the sum of the two row heights.
                    width = Math.max(width, Math.max(lineWidth, childWidth));// 取最大的
                    lineWidth = childWidth; // 重新开启新行，开始记录
                    // 叠加当前高度，
                    height += lineHeight;
                    // 开启记录下一行的高度
                    lineHeight = childHeight;
                } else
                // 否则累加值lineWidth,lineHeight取最大高度
                {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
                // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
                if (i == cCount - 1) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight;
                }

            }

            // In EXACTLY mode the spec size wins; otherwise the widest row and the summed row
            // heights are used, and with no children both are 0.
            setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth
                    : width, modeHeight == MeasureSpec.EXACTLY ? sizeHeight
                    : height);

        }
    }

    /**
     * The returned value is passed straight to setBackgroundResource, so it must be a drawable
     * resource id; pos runs from 0 to length - 1 within one call.
     */
    public interface FlowLayoutItemBackGround {
        int getBackGround(int pos, int length);
    }

}
