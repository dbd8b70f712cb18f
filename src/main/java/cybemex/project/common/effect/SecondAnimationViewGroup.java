/*
 * Hosts the second animation layer: a FrameLayout that receives like, seat-gift and relationship
 * animation events over RxToolKit. Each event becomes a task from EffectsTaskFactory, whose views
 * are added to this layout before its animator starts. Each of the three nested handlers tracks
 * its running tasks, queues the events it defers, and when an animator ends returns that task's
 * views to the pool before starting the next queued event. Events are dropped, not queued, while
 * the window or the view is hidden, and hiding the window stops the running tasks. Gift-board
 * managers and the lottery presenter are created only by their init methods, and destroy tears
 * them down along with the subscriptions tagged with mKey.
 */
package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.view.ScreenUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cybemex.project.chat.LogHelper;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.effect.gifts.CustomGiftAnimPayload;
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent;
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardManager;
import cybemex.project.common.exhibition.gift.giftboard.VoiceGiftBoardManager;
import cybemex.project.common.exhibition.gift.giftboard.VoiceGiftBoardView;
import cybemex.project.common.exhibition.lottery.presenter.LotteryAnimPresenter;
import cybemex.project.common.exhibition.lottery.view.LotteryAnimViewImpl;
import cybemex.project.common.model.RedPacketGrabBean;
import cybemex.project.common.utils.SafeHandler;

import unnamed.LogStringUtils;

/**
 * @Note 第二层动画的ViewGroup
 */

public class SecondAnimationViewGroup extends FrameLayout implements IBaseAnimationSurface {

    /**
     * Identity-based tag for every subscription made in initListener; destroy removes them all by
     * this tag, so it must not change during the view's lifetime.
     */
    private String mKey = "" + hashCode();
    /**
     * Holds the last window visibility reported to onWindowVisibilityChanged; addAnimation and
     * handleGiftBoardEvent check it before forwarding anything.
     */
    private boolean mWindowVisible = true;
    /**
     * Set to true by the Sud and landscape voice gift-board initializers and reset to false in
     * destroy.
     */
    public boolean isVideoLandscape = false;    //为true时从窗口移除不销毁

    private GiftBoardManager mGiftBoardManager;                 //礼物会话管理者——游戏房使用
    private VoiceGiftBoardManager mVoiceGiftBoardManager;       //礼物会话管理者——语音房使用
    private LotteryAnimPresenter mLotteryAnimPresenter;         //抽奖动画presenter
    private LotteryAnimViewImpl mLotteryAnimView;

    private LikeAnimationEventHandler mLikeAnimManager = new LikeAnimationEventHandler(this);

    public SecondAnimationViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public SecondAnimationViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondAnimationViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run after super() and before this call, including mKey and all three
        // handlers even though two are declared below. The subscriptions made here can therefore
        // route events at once.
        initListener();
    }

    //礼物动画
    private CpSeatAnimationEventHandler mCpSeatAnimManager = new CpSeatAnimationEventHandler(this);

    //情侣动画
    private RelationshipEffectsAnimationEventHandler mRelationshipSeatAnimManager = new RelationshipEffectsAnimationEventHandler(this);

    //-------------------------------------    礼物板初始化   -------------------------------------//
    public void initGiftBoardForVoice() {
        // Voice-room board. The game initializers set the other manager, and handleGiftBoardEvent
        // feeds whichever managers exist.
        mVoiceGiftBoardManager = new VoiceGiftBoardManager(getContext(), this);
    }

    public void initGiftBoardForAvalonGame() {
        // Passes true as the extra third constructor argument; initGiftBoardForGame uses the
        // two-argument form.
        mGiftBoardManager = new GiftBoardManager(getContext(), this, true);
    }

    public void initGiftBoardForGame() {
        mGiftBoardManager = new GiftBoardManager(getContext(), this);
    }

    public void initSudGiftBoardForVoice() {
        mVoiceGiftBoardManager = new VoiceGiftBoardManager(getContext(), this);
        // Unlike initGiftBoardForVoice, this variant also sets the landscape flag, so detaching
        // from the window does not destroy the view.
        mVoiceGiftBoardManager.setisWhetherTwo(true);
        isVideoLandscape = true;
    }

    public void initLandscapeVideoGiftBoardForVoice() {
        // Anchor point: x is 5dp plus half the board's default width, and y is half the screen
        // height.
        PointF pointF = new PointF(ScreenUtils.dpToPx(5.0f) + VoiceGiftBoardView.DEFAULT_WIDTH / 2, ScreenUtils.screenHeight / 2);
        mVoiceGiftBoardManager = new VoiceGiftBoardManager(getContext(), this, pointF);
        isVideoLandscape = true;
    }

    //-------------------------------------    送出礼物做动画   -------------------------------------//
    public void addAnimation(AnimationEvent.CreateCpSeatAnimationEvent event) {
        // Both the window flag and the view's own visibility must be VISIBLE. Otherwise the event
        // is only logged and dropped, never queued for later.
        if (mWindowVisible && getVisibility() == View.VISIBLE) {
            mCpSeatAnimManager.handleCreateAnimation(event);
        } else {
            LogStringUtils.appendAddThreeParams(new StringBuilder("addAnimation unavailable"), mKey, "CpSeatAnimation");
        }
    }

    /**
     * Runs seat-gift tasks, at most four at once, and parks the rest by priority until a running
     * one ends. Under its own hashCode tag it also listens for RemoveAllAnimationEvent, which
     * drops the pending events.
     */
    public static class CpSeatAnimationEventHandler {

        private String TAG = "CpSeatAnimationEventHandler";
        protected boolean isDestroy = false;
        private String mKey;
        protected ViewGroup mRootView;

        /**
         * Capacity used by handleCreateAnimation: while four tasks run, the next event goes to the
         * cache.
         */
        private int mRunningMax = 4;
        private List<EffectsTaskManager.Task> mRunningTask = new LinkedList<>();

        //优先级高的排在前面
        private Map<Integer, List<AnimationEvent.CreateCpSeatAnimationEvent>> mCacheEvent = new TreeMap<>(new Comparator() {
            // Reversing the Integer order makes the TreeMap iterate from the highest priority
            // down, so pollFromCache reaches priority 5 before priority 1.
            @Override
            public int compare(Object o1, Object o2) {
                return ((Integer) o2).compareTo((Integer) o1);
            }
        });

        public final void logCacheState() {
            Iterator iterator = mCacheEvent.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                List<AnimationEvent.CreateCpSeatAnimationEvent> events = (List<AnimationEvent.CreateCpSeatAnimationEvent>) entry.getValue();
                PLog.debug(TAG, "Tree: " + entry.getKey() + " size= " + events.size());
            }
        }


        /**
         * Subscribes on construction; destroy2 undoes this with removeByTag on the same key.
         */
        public CpSeatAnimationEventHandler(SecondAnimationViewGroup rootView) {
            mKey = "" + hashCode();
            this.mRootView = rootView;

            //清空缓存的动画
            RxToolKit.RxBuilder<AnimationEvent.RemoveAllAnimationEvent> builder = RxToolKit.build(AnimationEvent.RemoveAllAnimationEvent.class, mKey);
            // Clears only the pending events; tasks that are already running play to their end.
            builder.action = r -> clearCache(this);
            builder.subscribe2();
        }

        /**
         * Releases and stops each running task by index, then empties both the running list and
         * the priority cache.
         */
        public final void clearAllTasks() {
            for (int i = 0; i < mRunningTask.size(); i++) {
                mRunningTask.get(i).releaseResources();
                mRunningTask.get(i).stopAnimation();
            }
            mRunningTask.clear();
            mCacheEvent.clear();
        }

        /**
         * Entry point for both new and dequeued events. It returns at once when isDestroy is set,
         * sends the event to its priority list while four tasks run, and otherwise starts it now.
         */
        public final void handleCreateAnimation(AnimationEvent.CreateCpSeatAnimationEvent event) {
            if (isDestroy) return;
            logCacheState();
            //缓存下来
            if (mRunningTask.size() >= mRunningMax) {
                // Events of equal priority keep their arrival order, because they are appended
                // here and pollFromCache removes from the front.
                List<AnimationEvent.CreateCpSeatAnimationEvent> cacheList = mCacheEvent.get(event.priority);
                if (cacheList == null) {
                    cacheList = new LinkedList<>();
                    cacheList.add(event);
                    mCacheEvent.put(event.priority, cacheList);
                } else {
                    cacheList.add(event);
                    mCacheEvent.put(event.priority, cacheList);
                }
                PLog.debug(TAG, "addIntoCache");
            } else {
                PLog.logInfo("CpSeatAnimation", "createAndRun");
                createAndRun(event);
            }
        }

        /**
         * Builds the task from the payload label, the event context, the anim and the payload. A
         * null result or null task means the event is silently dropped and takes no slot.
         */
        private void createAndRun(AnimationEvent.CreateCpSeatAnimationEvent event) {

            CustomGiftAnimPayload payload = event.payload;
            AnimationEvent.AnimationTaskEvent animationTaskEvent = EffectsTaskFactory
                    .INSTANCE
                    .createAnimByCpSeat(payload.label, event.context, event.anim, payload);

            if (animationTaskEvent != null && animationTaskEvent.getTask() != null) {
                EffectsTaskManager.Task task = animationTaskEvent.getTask();

                //存入运行的动画列表
                mRunningTask.add(task);

                //动画生命周期管理
                task.mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        LogStringUtils.appendIntAndLog(event.type, "CpSeatAnimation", new StringBuilder("animationStart "));
                    }

                    @Override
                    public final void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        PLog.debug(getTag(CpSeatAnimationEventHandler.this), "animationCancel " + event.type);
                    }

                    // The slot is freed before one cached event is polled, so the re-entered
                    // handleCreateAnimation finds room below four and starts it.
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        PLog.debug(getTag(CpSeatAnimationEventHandler.this), "animationEnd " + event.type);
                        //判断是否需要创建
                        if (!isDestroy) {
                            releaseTask(CpSeatAnimationEventHandler.this, task);
                            //执行缓存动画
                            AnimationEvent.CreateCpSeatAnimationEvent createCpSeatAnimationEvent = pollFromCache(CpSeatAnimationEventHandler.this);
                            if (createCpSeatAnimationEvent != null) {
                                handleCreateAnimation(createCpSeatAnimationEvent);
                            }
                        }
                    }
                });
                //加入到根布局
                PLog.debug(TAG, "moreViews " + task.moreViews.size());
                // A seat task may carry several views; all are added before the animator starts
                // and are removed together in releaseTask.
                for (View view : task.moreViews) {
                    mRootView.addView(view);
                    PLog.debug(TAG, "addView");
                }
                //开始执行动画
                task.mAnimator.start();
                PLog.debug(TAG, "Animator.start");
            }
        }

        /**
         * Frees the task's resources, detaches each of its views, hands each view to the factory
         * pool with 0 as first argument, and drops the task from the running list. A null task is
         * ignored.
         */
        public static void releaseTask(CpSeatAnimationEventHandler handler, EffectsTaskManager.Task task) {
            if (task != null) {
                task.releaseResources();
                for (View view : task.moreViews) {
                    handler.mRootView.removeView(view);
                    EffectsTaskFactory.INSTANCE.addIntoPool(0, view);
                }
                handler.mRunningTask.remove(task);
            }
        }

        /**
         * Full teardown: stops the tasks, clears the cache and ends this handler's
         * RemoveAllAnimationEvent subscription.
         */
        public final void destroy2() {
            clearAllTasks();
            RxToolKit.removeByTag(mKey);
            PLog.debug(TAG, "Gift DestroyInner");
        }

        /**
         * Walks the priorities from highest down and removes the head of the first non-empty list.
         * Emptied lists stay in the map, which is why empty ones are skipped, and null is returned
         * when all are empty. Example: the cache {5:[a], 1:[b, c]} yields a, then b, then c.
         */
        public static AnimationEvent.CreateCpSeatAnimationEvent pollFromCache(CpSeatAnimationEventHandler handler) {
            PLog.debug(handler.TAG, "postFromCache");
            Iterator<Map.Entry<Integer, List<AnimationEvent.CreateCpSeatAnimationEvent>>> it = handler.mCacheEvent.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, List<AnimationEvent.CreateCpSeatAnimationEvent>> nextOne = it.next();
                List<AnimationEvent.CreateCpSeatAnimationEvent> cacheList = nextOne.getValue();
                if (cacheList != null && !cacheList.isEmpty()) {
                    return cacheList.remove(0);
                }
            }
            handler.logCacheState();
            return null;
        }

        public static void clearCache(CpSeatAnimationEventHandler cpSeatAnimationEventHandler) {
            try {
                // Does nothing once the handler is marked destroyed; any exception is printed and
                // swallowed.
                if (cpSeatAnimationEventHandler.isDestroy) return;
                cpSeatAnimationEventHandler.mCacheEvent.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static String getTag(CpSeatAnimationEventHandler handler) {
            return handler.TAG;
        }
    }

    //--------------------------------------点赞动画-----------------------------------------------//
    public void addAnimation(AnimationEvent.CreateLikeAnimationEvent event) {
        // Same visibility gate as the seat-gift overload: while the view or window is hidden, the
        // like event is dropped.
        if (mWindowVisible && getVisibility() == View.VISIBLE) {
            mLikeAnimManager.handleCreateAnimation(event);
        } else {
            LogStringUtils.appendAddThreeParams(new StringBuilder("addAnimation unavailable"), mKey, "SecondAnimationViewGroup");
        }
    }


    /**
     * Runs like animations under a running limit that depends on each event's performance value,
     * and queues the rest in arrival order.
     */
    public static class LikeAnimationEventHandler {

        private String TAG = "LikeAnimationEventHandler";
        protected boolean isDestroy = false;
        protected ViewGroup mRootView;

        private int mRunningMax = 8;
        private List<EffectsTaskManager.Task> mRunningTask = new LinkedList<>();
        private List<AnimationEvent.CreateLikeAnimationEvent> mCacheEvent = new LinkedList<>();

        public LikeAnimationEventHandler(SecondAnimationViewGroup rootView) {
            this.mRootView = rootView;
        }

        public final void handleCreateAnimation(AnimationEvent.CreateLikeAnimationEvent event) {
            log("handleCreateAnimation Like");

            if (isDestroy) return;

            // The limit is min(8, performance * 2). Performance 2 allows 4 running tasks,
            // performance 5 is capped at 8, and performance 0 allows none, so that event is
            // queued.
            boolean allow = mRunningTask.size() < Math.min(mRunningMax, event.performance * 2);
            if (!allow) {
                mCacheEvent.add(event);
            } else {
                AnimationEvent.AnimationTaskEvent result;
                // Type 3 selects the werewolf praise animation; any other type uses the generic
                // praise animation.
                if (event.type == 3) {
                    result = EffectsTaskFactory.INSTANCE.createWereWolfPraiseAnim(event.context, event.payload);
                } else {
                    result = EffectsTaskFactory.INSTANCE.createPraiseAnim(event.context, event.payload);
                }
                if (result != null && result.getTask() != null) {
                    EffectsTaskManager.Task task = result.getTask();
                    mRunningTask.add(task);
                    task.mAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            log("Like animation cancel");
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            log("Like animation end");
                            // Same free-then-poll order as the seat handler. The queued event is
                            // checked again against its own performance limit.
                            if (!isDestroy) {
                                releaseTask(LikeAnimationEventHandler.this, task);
                                AnimationEvent.CreateLikeAnimationEvent event = pollCacheEvent(LikeAnimationEventHandler.this);
                                if (event != null) {
                                    handleCreateAnimation(event);
                                }
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            log("Like animation start");
                        }
                    });
                    // Tasks without isLocation go to index 0, beneath the existing children; tasks
                    // with isLocation are appended on top.
                    if (!task.isLocation) {
                        mRootView.addView(task.mView, 0);
                    } else {
                        mRootView.addView(task.mView);
                    }
                    task.mAnimator.start();
                }
            }
            log("Like Cache:" + mCacheEvent.size());
        }

        /**
         * A like task has a single view, which is returned to the pool after it is removed from
         * the layout.
         */
        public static void releaseTask(LikeAnimationEventHandler handler, EffectsTaskManager.Task task) {
            if (task != null) {
                task.releaseResources();
                handler.mRunningTask.remove(task);
                handler.mRootView.removeView(task.mView);
                EffectsTaskFactory.INSTANCE.addIntoPool(0, task.mView);
            }
        }

        public final void log(String info) {
            PLog.debug(TAG, info);
        }

        /**
         * First in, first out: removes and returns the oldest queued like event, or null when none
         * is waiting.
         */
        public static AnimationEvent.CreateLikeAnimationEvent pollCacheEvent(LikeAnimationEventHandler messageHandler) {
            messageHandler.log("Like Cache:" + messageHandler.mCacheEvent.size());
            if (!messageHandler.mCacheEvent.isEmpty()) {
                return messageHandler.mCacheEvent.remove(0);
            }
            return null;
        }

        /**
         * Called both when the window hides and on destroy. It releases and stops each running
         * like task and drops the queue.
         */
        public final void destroyInner() {
            log("Like destroyInner");
            for (int i = 0; i < mRunningTask.size(); i++) {
                mRunningTask.get(i).releaseResources();
                mRunningTask.get(i).stopAnimation();
            }
            mCacheEvent.clear();
        }

    }

    //----------------------------------------情侣动画-------------------------------------------//
    public void addAnimation(AnimationEvent.CreateRelationshipAnimationEvent event) {
        if (mWindowVisible && getVisibility() == View.VISIBLE) {
            mRelationshipSeatAnimManager.handleCreateAnimation(event);
        } else {
            LogStringUtils.appendAddThreeParams(new StringBuilder("addAnimation unavailable"), mKey, "CpSeatAnimation");
        }
    }

    /**
     * Runs relationship animations. handleCreateAnimation starts each event at once without a
     * capacity check and inserts its view beneath the existing children.
     */
    public static class RelationshipEffectsAnimationEventHandler {

        protected boolean isDestroy = false;
        protected ViewGroup mRootView;

        private int mRunningMax = 8;
        private List<EffectsTaskManager.Task> mRunningTask = new LinkedList<>();
        private List<AnimationEvent.CreateRelationshipAnimationEvent> mCacheEvent = new LinkedList<>();

        public RelationshipEffectsAnimationEventHandler(SecondAnimationViewGroup rootView) {
            this.mRootView = rootView;
        }

        public final void handleCreateAnimation(AnimationEvent.CreateRelationshipAnimationEvent event) {
            LogHelper.logMessage("handleCreateAnimation Like");

            // The trailing false is passed to the factory as given. A null result or null task
            // drops the event.
            AnimationEvent.AnimationTaskEvent result = EffectsTaskFactory.INSTANCE.createRelationshipOnePointAnim(event.fromType, event.context, event.relationshipAnim, event.payload, false);
            if (result != null && result.getTask() != null) {
                EffectsTaskManager.Task task = result.getTask();
                mRunningTask.add(task);
                task.mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        LogHelper.logMessage("Like animation cancel");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        LogHelper.logMessage("Like animation end");
                        // After the release, a queued relationship event, if any, is polled and
                        // started as in the like handler.
                        if (!isDestroy) {
                            releaseTask(RelationshipEffectsAnimationEventHandler.this, task);
                            AnimationEvent.CreateRelationshipAnimationEvent event = pollCacheEvent(RelationshipEffectsAnimationEventHandler.this);
                            if (event != null) {
                                handleCreateAnimation(event);
                            }
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        LogHelper.logMessage("Like animation start");
                    }
                });
                mRootView.addView(task.mView, 0);
                task.mAnimator.start();
            }
            LogHelper.logMessage("Like Cache:" + mCacheEvent.size());
        }

        /**
         * Same release steps as the like handler: resources, running list, view removal, then the
         * pool.
         */
        public static void releaseTask(RelationshipEffectsAnimationEventHandler handler, EffectsTaskManager.Task task) {
            if (task != null) {
                task.releaseResources();
                handler.mRunningTask.remove(task);
                handler.mRootView.removeView(task.mView);
                EffectsTaskFactory.INSTANCE.addIntoPool(0, task.mView);
            }
        }

        public static AnimationEvent.CreateRelationshipAnimationEvent pollCacheEvent(RelationshipEffectsAnimationEventHandler messageHandler) {
            LogHelper.logMessage("Like Cache:" + messageHandler.mCacheEvent.size());
            if (!messageHandler.mCacheEvent.isEmpty()) {
                return messageHandler.mCacheEvent.remove(0);
            }
            return null;
        }

        /**
         * Shared by pauseAllAnimations and destroy; stops the running tasks and drops the queued
         * events.
         */
        public final void destroyInner() {
            LogHelper.logMessage("Relationship destroyInner");
            for (int i = 0; i < mRunningTask.size(); i++) {
                mRunningTask.get(i).releaseResources();
                mRunningTask.get(i).stopAnimation();
            }
            mCacheEvent.clear();
        }

    }

    //-------------------------------------     抽奖相关     ------------------------------------//
    /**
     * 初始化抽奖动画mvp
     */
    public void initLotteryAnimMessage() {
        // The presenter's and view's fields are filled before attachView, so the presenter
        // receives a view whose render intents and animationGroup, this layout, are already set.
        mLotteryAnimPresenter = new LotteryAnimPresenter();
        LotteryAnimPresenter lotteryAnimPresenter = mLotteryAnimPresenter;
        lotteryAnimPresenter.pendingResults = new ArrayList();
        lotteryAnimPresenter.handler = new SafeHandler();
        LotteryAnimViewImpl lotteryAnimViewImpl = new LotteryAnimViewImpl();
        lotteryAnimViewImpl.showIntent = new RenderIntent();
        lotteryAnimViewImpl.finishIntent = new RenderIntent();
        lotteryAnimViewImpl.animationGroup = this;
        mLotteryAnimView = lotteryAnimViewImpl;
        mLotteryAnimPresenter.attachView(lotteryAnimViewImpl);
    }

    //--------------------------------------     意见反馈     -------------------------------------//
    public void handleFeedback(RedPacketGrabBean bean) {
    }

    //--------------------------------------      礼物板      -------------------------------------//
    public void handleGiftBoardEvent(GiftBoardEvent event) {
        // Gated by window visibility only, not by the view's own visibility. When both managers
        // were initialized, both receive the event.
        if (mWindowVisible) {
            if (mGiftBoardManager != null) {
                mGiftBoardManager.handleGiftBoardEvent(event);
            }
            if (mVoiceGiftBoardManager != null) {
                mVoiceGiftBoardManager.handleGiftBoardEvent(event);
            }
        }
    }

    //--------------------------------------   generic    ----------------------------------------//
    /**
     * 停止当前所有动画
     */
    public void pauseAllAnimations() {
        // Runs when the window hides. Running tasks stop and queues clear, but the subscriptions
        // stay, so events are accepted again once the window is visible. The game gift board is
        // left untouched.
        if (mLikeAnimManager != null) mLikeAnimManager.destroyInner();
        if (mCpSeatAnimManager != null) mCpSeatAnimManager.clearAllTasks();
        if (mRelationshipSeatAnimManager != null) mRelationshipSeatAnimManager.destroyInner();
        if (mVoiceGiftBoardManager != null) {
            mVoiceGiftBoardManager.clearAllGift();
        }
    }

    public void clearAllGifts() {
        // Has no null check, so call it only after one of the voice initializers and before
        // destroy.
        mVoiceGiftBoardManager.clearAllGift();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Landscape instances skip teardown on detach and are torn down only by an explicit
        // destroy call, which also resets the flag.
        if (!isVideoLandscape) {
            destroy();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE, such as INVISIBLE or GONE, counts as hidden and pauses
        // everything.
        mWindowVisible = (visibility == View.VISIBLE);
        if (!mWindowVisible) {
            pauseAllAnimations();
        }
    }

    /**
     * Subscribes to the three create events under mKey. Each lambda casts the event and routes it
     * to the matching addAnimation overload, so the visibility gate also applies to bus events.
     */
    public void initListener() {
        RxToolKit.RxBuilder<AnimationEvent.CreateLikeAnimationEvent> likeBuilder = RxToolKit.build(AnimationEvent.CreateLikeAnimationEvent.class, mKey);
        likeBuilder.action = event -> addAnimation((AnimationEvent.CreateLikeAnimationEvent) event);
        likeBuilder.subscribe2();

        RxToolKit.RxBuilder<AnimationEvent.CreateCpSeatAnimationEvent> cpSeatBuilder = RxToolKit.build(AnimationEvent.CreateCpSeatAnimationEvent.class, mKey);
        cpSeatBuilder.action = event -> addAnimation((AnimationEvent.CreateCpSeatAnimationEvent) event);
        cpSeatBuilder.subscribe2();

        RxToolKit.RxBuilder<AnimationEvent.CreateRelationshipAnimationEvent> relationshipBuilder = RxToolKit.build(AnimationEvent.CreateRelationshipAnimationEvent.class, mKey);
        relationshipBuilder.action = event -> addAnimation((AnimationEvent.CreateRelationshipAnimationEvent) event);
        relationshipBuilder.subscribe2();
    }

    @Override
    public void destroy() {
        // The subscriptions end first, so no new event reaches a handler while the handlers below
        // are being nulled.
        RxToolKit.removeByTag(mKey);
        // Reset here so the landscape exemption does not outlast this teardown.
        isVideoLandscape = false;
        if (mGiftBoardManager != null) {
            mGiftBoardManager.destroy();
            mGiftBoardManager = null;
        }
        if (mVoiceGiftBoardManager != null) {
            mVoiceGiftBoardManager.destroy();
            mVoiceGiftBoardManager = null;
        }

        // Each manager is null-checked and then nulled, so a second destroy call skips the
        // managers already torn down.
        if (mLikeAnimManager != null) {
            mLikeAnimManager.destroyInner();
            mLikeAnimManager = null;
        }

        if (mCpSeatAnimManager != null) {
            mCpSeatAnimManager.destroy2();
            mCpSeatAnimManager = null;
        }

        if (mRelationshipSeatAnimManager != null) {
            mRelationshipSeatAnimManager.destroyInner();
            mRelationshipSeatAnimManager = null;
        }

        if (mLotteryAnimPresenter != null) {
            mLotteryAnimPresenter.destroy();
            mLotteryAnimPresenter = null;
            mLotteryAnimView = null;
        }
    }
}
