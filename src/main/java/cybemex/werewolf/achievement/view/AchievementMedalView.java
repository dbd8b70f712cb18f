/*
 * Shows up to eight achievement medals for one user inside a FrameLayout, either from a
 * WereWolfShortAchievement passed in or fetched by user id. loadUserAchievement calls
 * WereWolfApiManager.fetchHonorInfo once, guarded by the requested flag. setAchievement turns each
 * honor into an AchievementMedalModel, loads icons into the parallel medalViews and
 * medalContainers lists, and hides the unused slots. When there are no honors, refreshEmptyState
 * either shows a lazily created text hint or hides this view with its optional parent and arrow.
 * The handler is resumed and released with window attach and detach.
 */
package cybemex.werewolf.achievement.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.PicassoUtils;
import com.mirezo.ToolKit;
import com.calmelix.R;

import java.util.ArrayList;

import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.utils.SafeHandler;
import cybemex.werewolf.WereWolfApiManager;
import cybemex.werewolf.achievement.model.AchievementMedalModel;
import cybemex.werewolf.model.WereWolfShortAchievement;

import unnamed.ClickActionDispatcher;
import unnamed.MedalClickListener;
import unnamed.SwitchedCallback;
import unnamed.DispatchRunnable18;

public class AchievementMedalView extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;

    public final View contentView;
    /**
     * Holds eight entries, filled in the constructor in slot order, so index i is medal slot i+1;
     * medalContainers is indexed the same way.
     */
    public final ArrayList<ImageView> medalViews = new ArrayList<>();
    public final ArrayList<ImageView> medalContainers = new ArrayList<>();
    /**
     * Rebuilt by setAchievement only when non-empty honors arrive, so an empty result keeps the
     * previous models.
     */
    public final ArrayList<AchievementMedalModel> medalModels = new ArrayList<>();
    public boolean attached = false;
    public boolean needEmptyHint = false;
    public TextView emptyView;

    public final SafeHandler handler = new SafeHandler();

    public String userId;
    /**
     * Set just before the fetch; while true, later loadUserAchievement calls return early.
     */
    public boolean requested = false;
    public boolean forRn = false;
    public AchievementMedalHintPopWindow hintPopWindow;

    public View parentContainer;
    public View decorArrow;

    public AchievementMedalView(@NonNull Context context) {
        this(context, null);
    }

    public AchievementMedalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AchievementMedalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with attachToRoot false and then added with explicit MATCH_PARENT
        // params, so it fills this frame whatever the XML root declares.
        this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_werewolf_achievement_medal, this, false);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentView);
        medalViews.add((ImageView) contentView.findViewById(R.id.medal1_icon));
        medalViews.add((ImageView) contentView.findViewById(R.id.medal2_icon));
        medalViews.add((ImageView) contentView.findViewById(R.id.medal3_icon));
        medalViews.add((ImageView) contentView.findViewById(R.id.medal4_icon));
        medalViews.add((ImageView) contentView.findViewById(R.id.medal5_icon));
        medalViews.add((ImageView) contentView.findViewById(R.id.medal6_icon));
        medalViews.add((ImageView) contentView.findViewById(R.id.medal7_icon));
        medalViews.add((ImageView) contentView.findViewById(R.id.medal8_icon));

        medalContainers.add((ImageView) contentView.findViewById(R.id.medal1_container));
        medalContainers.add((ImageView) contentView.findViewById(R.id.medal2_container));
        medalContainers.add((ImageView) contentView.findViewById(R.id.medal3_container));
        medalContainers.add((ImageView) contentView.findViewById(R.id.medal4_container));
        medalContainers.add((ImageView) contentView.findViewById(R.id.medal5_container));
        medalContainers.add((ImageView) contentView.findViewById(R.id.medal6_container));
        medalContainers.add((ImageView) contentView.findViewById(R.id.medal7_container));
        medalContainers.add((ImageView) contentView.findViewById(R.id.medal8_container));
        // The view starts hidden and only becomes visible once setAchievement receives at least
        // one honor.
        setVisibility(GONE);
    }

    public final void setAchievement(WereWolfShortAchievement shortAchievement, Runnable runnable) {
        // With no honors and needEmptyHint false, nothing changes and the runnable is not run.
        if (shortAchievement == null || ToolKit.isCollectionEmpty(shortAchievement.honors)) {
            if (needEmptyHint) {
                contentView.setVisibility(GONE);
                refreshEmptyState();
            }
            return;
        }

        this.medalModels.clear();
        for (WereWolfShortAchievement.WereWolfShortAchievementItem item : shortAchievement.honors) {
            final AchievementMedalModel model = new AchievementMedalModel();
            model.title = item.name;
            model.imageUrl = item.icon;
            this.medalModels.add(model);
        }

        if (parentContainer != null) {
            parentContainer.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
        contentView.setVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        // Example: 3 honors fill slots 0 to 2 and show their containers; the next loop clears and
        // hides slots 3 to 7. With 10 honors the loop breaks at i = 8, so only the first eight are
        // shown.
        for (int i = 0; i < this.medalModels.size(); i++) {
            if (i >= medalViews.size()) {
                break;
            }
            final AchievementMedalModel model = this.medalModels.get(i);
            final ImageView view = medalViews.get(i);
            // The tag keeps the model on its icon view; unused slots get a null tag in the
            // clearing loop.
            view.setTag(model);
            final ImageView containerView = medalContainers.get(i);
            final int resId = ApkResourceManager.getDrawableResId(null);
            // A nonzero resource id loads a packaged drawable; zero falls back to the model's URL
            // at 150x150 with the gift placeholder.
            if (resId != 0) {
                PicassoUtils.loadSized(view.getContext(), resId, view, 150, 150);
            } else {
                final String url = model.imageUrl;
                PicassoUtils.loadSizedPlaceholder(view.getContext(), url, 150, 150, view, com.R.mipmap.gift_placeholder);
            }
            containerView.setVisibility(VISIBLE);
        }
        for (int i = this.medalModels.size(); i < medalViews.size(); i++) {
            medalViews.get(i).setTag(null);
            medalViews.get(i).setImageDrawable(null);
            medalContainers.get(i).setVisibility(GONE);
        }
        // Both click listeners are installed only when an arrow was supplied through
        // setDecorArrow; index 0 goes on the arrow and 1 on this view.
        if (decorArrow != null) {
            decorArrow.setVisibility(VISIBLE);
            decorArrow.setOnClickListener(new MedalClickListener(this, 0));
            setOnClickListener(new MedalClickListener(this, 1));
        }
        if (runnable != null) {
            runnable.run();
        }
    }


    public final void loadUserAchievement(final UserInfoResult user, final Runnable action) {
        if (user == null) {
            return;
        }
        final String userId = user.id;
        // The id is stored even when it is empty or a request is already in progress.
        this.userId = userId;
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (requested) {
            return;
        }
        // Shows the empty state while the fetch runs if nothing has been displayed yet.
        if (ToolKit.isCollectionEmpty(this.medalModels)) {
            refreshEmptyState();
        }
        requested = true;
        // The callback is given this view and the caller's action.
        WereWolfApiManager.fetchHonorInfo(userId, new SwitchedCallback(0, this, action));
    }

    public final void setPlaceholderImage(int res) {
        if (ToolKit.isCollectionEmpty(medalContainers)) {
            return;
        }
        for (ImageView item : medalContainers) {
            item.setImageResource(res);
            // Every container is hidden here; setAchievement makes only the filled slots visible
            // again.
            item.setVisibility(GONE);
        }
    }

    public final void refreshEmptyState() {
        if (needEmptyHint) {
            contentView.setVisibility(GONE);
            // On the first call the hint is created and added, visible by default, and the arrow
            // is left unchanged; later calls re-show the existing hint and hide the arrow.
            if (emptyView == null) {
                emptyView = new TextView(getContext());
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(emptyView, params);
                emptyView.setGravity(Gravity.CENTER);
                emptyView.setBackgroundResource(com.R.drawable.ico_achievement_medal_empty_bg);
                emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                emptyView.setText(R.string.werewolf_achievement_medal_empty);
            } else {
                emptyView.setVisibility(VISIBLE);
                if (decorArrow != null) {
                    decorArrow.setVisibility(GONE);
                }
            }
        } else {
            // Without the hint, the whole widget, its arrow and its parent container are hidden.
            setVisibility(GONE);
            if (decorArrow != null) {
                decorArrow.setVisibility(GONE);
            }
            if (parentContainer != null) {
                parentContainer.setVisibility(GONE);
            }
        }
    }

    public final void bindMedalClicks() {
        if (ToolKit.isCollectionEmpty(medalViews)) {
            return;
        }
        for (View medal : medalViews) {
            // Each icon gets its own dispatcher holding this view and that icon.
            medal.setOnClickListener(new ClickActionDispatcher(0, this, medal));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        handler.resume();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Releasing on detach and resuming on attach ties the handler to the window lifetime.
        handler.release();
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
        if (forRn) {
            // Only when forRn is set, a DispatchRunnable18 is posted after every layout request.
            post(new DispatchRunnable18(this, 0));
        }
    }

    public void setNeedEmptyHint(boolean needEmptyHint) {
        this.needEmptyHint = needEmptyHint;
    }

    public void setParentContainer(View parentContainer) {
        this.parentContainer = parentContainer;
    }

    public void setDecorArrow(View decorArrow) {
        this.decorArrow = decorArrow;
    }

    public void setForRn(boolean forRn) {
        this.forRn = forRn;
    }

}
