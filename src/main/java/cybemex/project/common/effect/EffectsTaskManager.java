/*
 * Routes animation-creation events to one of three handlers chosen by the event's integer type,
 * and all three draw into the same FrameLayout. Each handler runs a new event at once while it is
 * below its running cap and caches it otherwise. When a running animation ends, its listener
 * detaches the task's views, returns Animator views to EffectsTaskFactory's shared pool and feeds
 * the next cached event back through handleCreateAnimationEvent, so the queue drains one finish at
 * a time. The two gift handlers keep their cache as a TreeMap of priority to FIFO lists, track
 * extra "remain" animations by position through RxToolKit subscriptions, and the gift handler
 * first verifies a gift's manifest resources, then plays either a view Animator or a VAP AnimView.
 * Once destroy sets isDestroy, incoming events and the shown end listeners return early and stop
 * advancing the queues.
 */
package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.UIActuator;
import com.quavonor.gdxkit.gdx.PetConstant;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.mirezo.ToolKit;
import com.mirezo.action.Cancelable;
import com.mirezo.action.Destroyable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kotlin.jvm.functions.Function1;

import cybemex.project.common.effect.fasteranim.IFasterAnim;
import cybemex.project.common.effect.manifest.GiftsManifestHolder;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.common.model.RelationshipUserInfo;
import cybemex.project.common.service.relationship.RelationshipServiceHelper;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;

import unnamed.AnimLayoutTask;
import unnamed.CommonHelper;
import unnamed.GiftAnimationEventAction;
import unnamed.GiftTaskRunner;
import unnamed.LogStringUtils;
import unnamed.SwitchComparator;

public class EffectsTaskManager {

    /**
     * Static, so it is shared by every manager instance; while it is true,
     * RebateAnimationEventHandler drops each new create event outright, without caching it for
     * later.
     */
    static public boolean suppressRebate;

    /**
     * Raw map from event type to handler, filled once in the constructor with keys 0, 4 and 1;
     * dispatchCreateEvent looks the handler up by CreateAnimationEvent.type, so any other type
     * finds no handler and is ignored.
     */
    public final HashMap handlers = new HashMap();

    public EffectsTaskManager(FrameLayout eventLayout) {
        // The second argument becomes this handler's mRunningMax, so at most one ordinary gift
        // animation runs at a time, and fewer if an event's performance value is lower.
        handlers.put(Integer.valueOf(0), new GiftAnimationEventHandler(eventLayout, 1));
        handlers.put(Integer.valueOf(4), new GiftMoreAnimationEventHandler(eventLayout));
        handlers.put(Integer.valueOf(1), new RebateAnimationEventHandler(eventLayout));
    }

    /**
     * Does nothing when PLog is disabled or the array is empty; a single element is logged through
     * String.valueOf, while several are concatenated with no separator, so {"Rebate Cache:", 3}
     * logs "Rebate Cache:3".
     */
    public static void logDebug(Object[] msg) {
        if (!com.garteria.PLog.enabled || msg.length == 0) return;

        String tag = "EffectsTaskManager";
        if (msg.length == 1) {
            com.garteria.PLog.debug(tag, String.valueOf(msg[0]));
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o);
        }
        com.garteria.PLog.debug(tag, sb.toString());
    }

    /**
     * A null event is ignored, and a type with no registered handler, such as 2, returns quietly
     * because the HashMap lookup yields null.
     */
    public final void dispatchCreateEvent(AnimationEvent.CreateAnimationEvent evt) {
        if (evt == null) return;

        Integer type = evt.type;
        BaseAnimationEventHandler handler = (BaseAnimationEventHandler) this.handlers.get(type);
        if (handler != null)
            handler.handleCreateAnimationEvent(evt);
    }

    /**
     * Calls clearCache on every handler but leaves isDestroy unset, so the handlers keep accepting
     * events afterwards; the rebate handler's clearCache is empty, so its queue survives this
     * call.
     */
    public final void clearAllCaches() {
        if (ToolKit.isMapEmpty(this.handlers)) return;
        for (Map.Entry evt : (Set<Map.Entry>) this.handlers.entrySet()) {
            Integer key = (Integer) evt.getKey();
            BaseAnimationEventHandler handler = (BaseAnimationEventHandler) evt.getValue();
            handler.clearCache();
        }
    }

    /**
     * Destroys every handler first, which marks each one destroyed so the shown end listeners stop
     * returning views to the pool, and only then empties the factory's shared view pool.
     */
    public final void destroyAll() {
        if (!ToolKit.isMapEmpty(this.handlers)) {
            for (Map.Entry evt : (Set<Map.Entry>) this.handlers.entrySet()) {
                Integer key = (Integer) evt.getKey();
                BaseAnimationEventHandler handler = (BaseAnimationEventHandler) evt.getValue();
                handler.destroy();
            }
        }
        EffectsTaskFactory.INSTANCE.clearPool();
    }

    /**
     * Shared base for the three handlers: holds the container the animations are added to and a
     * one-way destroyed flag that subclasses check before queueing, running or advancing work.
     */
    public static abstract class BaseAnimationEventHandler
            implements Destroyable {
        protected boolean isDestroy = false;
        protected ViewGroup mRootView;

        public BaseAnimationEventHandler(ViewGroup rootView) {
            this.mRootView = rootView;
        }

        public abstract void clearCache();

        public abstract void handleCreateAnimationEvent(AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent);

        public abstract void handleCreateAnimationEventRepeat(AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent);

        /**
         * The flag is set before destroyInner runs because cancelling an Android Animator also
         * fires onAnimationEnd; with isDestroy already true, those end listeners return early
         * instead of polling the cache and starting new animations during teardown.
         */
        public final void destroy() {
            this.isDestroy = true;
            destroyInner();
        }

        /**
         * Because this manager gives all three handlers the same layout, removing every child here
         * also detaches views that belong to the other handlers.
         */
        public void removeAll() {
            clearCache();
            this.mRootView.removeAllViews();
        }

        public abstract void destroyInner();

    }

    /**
     * An extra animation pinned to an integer position; the gift handlers keep at most one per
     * position in mRemainTaskMap and replace an older one when a new task arrives for the same
     * slot.
     */
    public static class RemainTask
            implements Cancelable, Destroyable {
        private boolean isCancel = false;
        private Animator mAnimator;
        private IFasterAnim mIFasterAnim;
        /**
         * Key under which the handlers store this task in mRemainTaskMap; it is fixed at
         * construction.
         */
        private int mPosition;
        public View mView;

        public RemainTask(int position) {
            this.mPosition = position;
        }

        public Animator getAnimator() {
            return this.mAnimator;
        }

        public IFasterAnim getIFasterAnim() {
            return this.mIFasterAnim;
        }

        public int getPosition() {
            return this.mPosition;
        }

        public View getView() {
            return this.mView;
        }

        public boolean isCancel() {
            return this.isCancel;
        }

        public void setAnimator(Animator paramAnimator) {
            this.mAnimator = paramAnimator;
        }

        public void setIFasterAnim(IFasterAnim paramIFasterAnim) {
            this.mIFasterAnim = paramIFasterAnim;
        }

        public void setView(View paramView) {
            this.mView = paramView;
        }

        /**
         * Idempotent: the faster animation is stopped and released only on the first call, and the
         * Animator is left alone here, since destroy handles it.
         */
        public void cancel() {
            if (this.isCancel) return;

            if (this.mIFasterAnim != null) {
                this.mIFasterAnim.stop();
                this.mIFasterAnim.release();
            }
            this.isCancel = true;
        }

        /**
         * cancel runs first so isCancel is already true when Animator.cancel fires onAnimationEnd;
         * the handlers' remain end listener checks isCancel and so skips a second removeRemainTask
         * for the same task. A finished animator is neither cancelled nor cleared.
         */
        public void destroy() {
            cancel();
            if ((this.mAnimator != null) && (this.mAnimator.isRunning())) {
                this.mAnimator.cancel();
                this.mAnimator = null;
            }
        }
    }

    /**
     * Groups the views, Animators and faster animations of one paired animation so they can be
     * torn down together.
     */
    public static class CoupleAnimTask {
        private List<Animator> mAnimators;
        private List<IFasterAnim> mAnimsRecord;
        private long mDuration;
        private ViewGroup mRootView;
        private Runnable mStart;
        private List<View> mViews;

        /**
         * Tears down in three passes: detaches views that still have a parent from the root,
         * cancels only Animators that are running, then stops every recorded faster animation,
         * emptying each list after its pass so a second call finds nothing left.
         */
        public final void clearAnims() {
            Iterator iterator = this.mViews.iterator();
            while (iterator.hasNext()) {
                View next = (View) iterator.next();
                if (next.getParent() != null) {
                    this.mRootView.removeView(next);
                }
            }
            this.mViews.clear();

            iterator = this.mAnimators.iterator();
            while (iterator.hasNext()) {
                Animator animator = (Animator) iterator.next();
                if (animator.isRunning()) {
                    animator.cancel();
                }
            }

            this.mAnimators.clear();

            iterator = this.mAnimsRecord.iterator();
            while (iterator.hasNext()) {
                IFasterAnim fasterAnim = (IFasterAnim) iterator.next();
                fasterAnim.stop();
            }
            this.mAnimsRecord.clear();
        }
    }

    /**
     * One playable gift animation: either a view driven by mAnimator (with moreViews for
     * multi-view gifts) or a VAP AnimView played from vapFile or from assetsPath when isAssets is
     * set.
     */
    public static class Task {
        public AnimView animView;
        public File vapFile;
        public boolean isAssets;
        public String assetsPath;
        public Animator mAnimator;
        public String mGiftType;
        public View mView;

        /**
         * Defaults to the immutable empty list, so loops over moreViews simply do nothing when the
         * factory supplies no extra views.
         */
        public List<View> moreViews = Collections.EMPTY_LIST;
        /**
         * Rating used by GiftAnimationEventHandler to rank running tasks by show level and first
         * price and to decide isLocation.
         */
        public GiftManifestItem.GiftItemRating mPriority;
        private String type = "task_gift";
        public boolean isCancel = false;
        /**
         * Chooses the z-order when the handlers add the task's views: true appends on top of
         * existing children, false inserts at index 0 behind them.
         */
        public boolean isLocation;
        public boolean isVAP;
        public String scaleType;
        public List<IFasterAnim> mIFasterAnim = new ArrayList();
        /**
         * Tag-to-value pairs that the VAP fetch callbacks resolve resource tags against; when it
         * is null or empty, no fetcher is installed.
         */
        public Map<String, String> tagMaps;

        /**
         * Stops and releases every faster animation and then empties the list, so repeat calls are
         * harmless; tagMaps is cleared too, so VAP fetch callbacks that run afterwards match no
         * tag and return null.
         */
        public final void releaseResources() {
            Iterator iterator = this.mIFasterAnim.iterator();
            while (iterator.hasNext()) {
                IFasterAnim fasterAnim = (IFasterAnim) iterator.next();
                fasterAnim.stop();
                fasterAnim.release();
            }
            this.mIFasterAnim.clear();
            if (tagMaps != null) {
                this.tagMaps.clear();
            }
        }

        /**
         * Each half is guarded: the Animator is cancelled only while running and the AnimView
         * stopped only while playing, and either may be null.
         */
        public final void stopAnimation() {
            if ((this.mAnimator != null) && (this.mAnimator.isRunning())) {
                this.mAnimator.cancel();
            }
            if ((this.animView != null) && (this.animView.isRunning()))
                this.animView.stopPlay();
        }

        /**
         * TextUtils.equals accepts null, so a task with no scaleType is simply not center-crop.
         */
        public final boolean isCenterCrop() {
            return TextUtils.equals(this.scaleType, "CENTER_CROP");
        }

        public final void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Rebate animations share one flat FIFO cache; the running cap is mRunningMax, narrowed
     * further by each event's performance value.
     */
    public static class RebateAnimationEventHandler
            extends EffectsTaskManager.BaseAnimationEventHandler {
        private List<AnimationEvent.CreateAnimationEvent> mCacheEvent;
        /**
         * Set to 1 in the constructor, so at most one rebate animation runs at a time.
         */
        private int mRunningMax;
        private List<EffectsTaskManager.Task> mRunningTask;

        public RebateAnimationEventHandler(ViewGroup paramViewGroup) {
            super(paramViewGroup);
            this.mRunningMax = 1;
            this.mRunningTask = new LinkedList();
            this.mCacheEvent = new LinkedList();
        }

        /**
         * Static bridges that let the anonymous end listener in createAndRun reach this handler's
         * private queue and cleanup methods.
         */
        public static AnimationEvent.CreateAnimationEvent pollFromCache(RebateAnimationEventHandler handler) {
            return handler.postFromCache();
        }

        public static void dispatchRemoveTask(RebateAnimationEventHandler handler, EffectsTaskManager.Task task) {
            handler.removeTask(task);
        }

        private void addIntoCache(AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            this.mCacheEvent.add(paramCreateAnimationEvent);
        }

        /**
         * A factory result without a task is dropped without advancing the queue. The task is
         * added to mRunningTask before its animator starts so isRunningFull counts it at once, and
         * the end listener is attached before start so it is in place for the first frame.
         */
        private void createAndRun(AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            AnimationEvent.AnimationTaskEvent localAnimationTaskEvent = EffectsTaskFactory.INSTANCE.createRebateAnim(paramCreateAnimationEvent.context, paramCreateAnimationEvent.rebate, paramCreateAnimationEvent.rebateImg, paramCreateAnimationEvent.payload, paramCreateAnimationEvent.giftItemRating);
            if ((localAnimationTaskEvent == null) || (localAnimationTaskEvent.getTask() == null)) return;
            final EffectsTaskManager.Task task = localAnimationTaskEvent.getTask();
            this.mRunningTask.add(task);
            task.mAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator paramAnonymousAnimator) {
                    super.onAnimationCancel(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"rebate animation cancel"});
                }

                // Android calls onAnimationEnd after a cancel as well, so this runs for cancelled
                // rebates too; unless the handler is destroyed it frees the slot first and only
                // then polls, so the next event sees room and runs instead of being cached again.
                public void onAnimationEnd(Animator paramAnonymousAnimator) {
                    super.onAnimationEnd(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"rebate animation end"});
                    if (EffectsTaskManager.RebateAnimationEventHandler.this.isDestroy) return;

                    EffectsTaskManager.RebateAnimationEventHandler.dispatchRemoveTask(EffectsTaskManager.RebateAnimationEventHandler.this, task);
                    AnimationEvent.CreateAnimationEvent localCreateAnimationEvent;
                    if ((localCreateAnimationEvent = EffectsTaskManager.RebateAnimationEventHandler.pollFromCache(EffectsTaskManager.RebateAnimationEventHandler.this)) != null) {
                        EffectsTaskManager.RebateAnimationEventHandler.this.handleCreateAnimationEvent(localCreateAnimationEvent);
                    }
                }

                public void onAnimationStart(Animator paramAnonymousAnimator) {
                    super.onAnimationStart(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"rebate animation start"});
                }
            });
            if (!task.isLocation) {
                this.mRootView.addView(task.mView, 0);
            } else {
                this.mRootView.addView(task.mView);
            }
            task.mAnimator.start();
        }

        /**
         * The limit is the smaller of mRunningMax and the event's performance; with mRunningMax 1
         * and performance 3 the limit is 1, and with performance 0 the limit is 0, so even an idle
         * handler counts as full and caches the event.
         */
        private boolean isRunningFull(int paramInt) {
            return this.mRunningTask.size() >= Math.min(this.mRunningMax, paramInt);
        }

        /**
         * FIFO: removes and returns the oldest cached event, or null when the cache is empty.
         */
        private AnimationEvent.CreateAnimationEvent postFromCache() {
            printCache();
            if (!this.mCacheEvent.isEmpty())
                return (AnimationEvent.CreateAnimationEvent) this.mCacheEvent.remove(0);
            return null;
        }

        private void printCache() {
            if (!com.garteria.PLog.enabled) return;

            EffectsTaskManager.logDebug(new Object[]{"Rebate Cache:", Integer.valueOf(this.mCacheEvent.size())});
        }

        /**
         * Null is ignored. Releases the task's faster animations, frees its running slot, detaches
         * its view and returns that view to the factory pool under key 0 for reuse.
         */
        private void removeTask(EffectsTaskManager.Task paramTask) {
            if (paramTask == null) return;

            paramTask.releaseResources();
            this.mRunningTask.remove(paramTask);
            this.mRootView.removeView(paramTask.mView);
            EffectsTaskFactory.INSTANCE.addIntoPool(Integer.valueOf(0), paramTask.mView);
        }

        /**
         * Left empty, so clearAllCaches keeps queued rebate events; only destroyInner empties this
         * cache.
         */
        public void clearCache() {
        }

        /**
         * Releases and stops each running task; because destroy has already set isDestroy, the end
         * listeners fired by the cancel return early and do not pull anything from the cache,
         * which is emptied afterwards.
         */
        public void destroyInner() {
            EffectsTaskManager.logDebug(new Object[]{"Rebate destroyInner"});
            Iterator iterator = this.mRunningTask.iterator();
            while (iterator.hasNext()) {
                EffectsTaskManager.Task task = (EffectsTaskManager.Task) iterator.next();
                task.releaseResources();
                task.stopAnimation();
            }
            this.mCacheEvent.clear();
        }

        /**
         * Events are dropped, not cached, when the handler is destroyed, rebates are suppressed or
         * the event is marked isLocus; the rest run at once or wait in the FIFO cache until a
         * running rebate ends.
         */
        public void handleCreateAnimationEvent(AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            if (this.isDestroy) return;
            if (EffectsTaskManager.suppressRebate) return;
            if (paramCreateAnimationEvent.isLocus) return;

            if (isRunningFull(paramCreateAnimationEvent.performance)) {
                addIntoCache(paramCreateAnimationEvent);
            } else {
                createAndRun(paramCreateAnimationEvent);
            }
            printCache();

        }

        public void handleCreateAnimationEventRepeat(AnimationEvent.CreateAnimationEvent event) {

        }
    }

    /**
     * Runs multi-view gift animations one at a time, caches the rest by priority, and keeps
     * position-keyed remain animations fed by RxToolKit events.
     */
    public static class GiftMoreAnimationEventHandler extends BaseAnimationEventHandler {
        /**
         * At most one remain task per position; addRemainAnimation replaces an existing entry and
         * removeRemainTask deletes it.
         */
        private Map<Integer, RemainTask> mRemainTaskMap;

        private String mKey;

        /**
         * Priority to FIFO list of waiting events, iterated highest priority first by the
         * comparator installed in the constructor.
         */
        private Map<Integer, List<AnimationEvent.CreateAnimationEvent>> mCacheEvent;
        private int mRunningMax;
        private List<Task> mRunningTask;

        public GiftMoreAnimationEventHandler(ViewGroup paramViewGroup) {
            super(paramViewGroup);
            // Tag string built from the handler's hash code; initListener registers the three
            // subscriptions under it and destroyInner removes them with it.
            this.mKey = ("" + hashCode());
            this.mRunningMax = 1;
            this.mRunningTask = new LinkedList();
            // Higher priority first
            this.mCacheEvent = new TreeMap(new Comparator() {
                public int compare(Object paramAnonymousO1, Object paramAnonymousO2) {
                    return ((Integer) paramAnonymousO2).compareTo((Integer) paramAnonymousO1);
                }
            });
            this.mRemainTaskMap = new HashMap(0);
            initListener();
        }

        /**
         * Static bridges used by the event actions and anonymous listeners to reach this handler's
         * private methods.
         */
        public static void onRemainAdd(GiftMoreAnimationEventHandler handler, AnimationEvent.RemainAnimationTaskAddEvent event) {
            handler.dispatchRemainAdd(event);
        }

        public static void onRemoveAll(GiftMoreAnimationEventHandler handler, AnimationEvent.RemoveAllAnimationEvent event) {
            handler.dispatchRemoveAll(event);
        }

        public static void onRemainRemove(GiftMoreAnimationEventHandler handler, AnimationEvent.RemainAnimationTaskRemoveEvent event) {
            handler.dispatchRemainRemove(event);
        }

        public static void clearRunningTask(GiftMoreAnimationEventHandler handler, Task task) {
            handler.clearAnimTask(task);
        }

        public static AnimationEvent.CreateAnimationEvent pollFromCache(GiftMoreAnimationEventHandler handler) {
            return handler.postFromCache();
        }

        public static void removeRemainStatic(GiftMoreAnimationEventHandler handler, RemainTask task) {
            handler.removeRemainTask(task);
        }

        /**
         * The key is not used; each remain task is destroyed the same way whatever its position.
         */
        private static void destroyRemainTaskEntry(Integer key, RemainTask task) {
            task.destroy();
        }

        /**
         * Appends to the list for the event's priority, creating it on first use; putting an
         * existing list back is a no-op. Events a and b at priority 2, then c at 7, give {7:[c],
         * 2:[a, b]}, so c is polled before a.
         */
        private void addIntoCache(AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            List localList = (List) this.mCacheEvent.get(Integer.valueOf(paramCreateAnimationEvent.priority));
            if (localList == null) {
                localList = new LinkedList();
                localList.add(paramCreateAnimationEvent);
                this.mCacheEvent.put(Integer.valueOf(paramCreateAnimationEvent.priority), localList);
            } else {
                localList.add(paramCreateAnimationEvent);
                this.mCacheEvent.put(Integer.valueOf(paramCreateAnimationEvent.priority), localList);
            }
            EffectsTaskManager.logDebug(new Object[]{"addIntoCache"});
        }

        /**
         * Needs an animator but not a view here; an older task at the same position is removed and
         * destroyed before the new one is added, keeping one task per position. Exceptions are
         * caught and printed.
         */
        private void addRemainAnimation(RemainTask task) {
            try {
                if (task == null || task.getAnimator() == null) return;


                RemainTask formersTask = (RemainTask) GiftMoreAnimationEventHandler.this.mRemainTaskMap.get(Integer.valueOf(task.getPosition()));
                if (formersTask == null) {
                    addRemainTask(task);
                } else {
                    removeRemainTask(formersTask);
                    addRemainTask(task);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The map entry is written before the animator starts. Its end listener removes the task
         * only when the handler is live and the task was not already cancelled, since a cancelled
         * task has already gone through removeRemainTask or clearCache.
         */
        private void addRemainTask(RemainTask finalRemainTask) {
            this.mRemainTaskMap.put(Integer.valueOf(finalRemainTask.getPosition()), finalRemainTask);
            finalRemainTask.getAnimator().addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator paramAnonymousAnimator) {
                    super.onAnimationEnd(paramAnonymousAnimator);
                    if (GiftMoreAnimationEventHandler.this.isDestroy) return;
                    if (finalRemainTask.isCancel()) return;

                    GiftMoreAnimationEventHandler.removeRemainStatic(GiftMoreAnimationEventHandler.this, finalRemainTask);
                }
            });
            this.mRootView.addView(finalRemainTask.mView);
            finalRemainTask.getAnimator().start();
        }

        /**
         * Null is ignored. Releases faster animations, detaches each extra view and returns it to
         * the pool under key 0, then frees the running slot; mView is not touched here.
         */
        private void clearAnimTask(Task task) {
            if (task == null) return;

            task.releaseResources();

            Iterator iterator = task.moreViews.iterator();
            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                this.mRootView.removeView(view);
                EffectsTaskFactory.INSTANCE.addIntoPool(Integer.valueOf(0), view);
            }

            this.mRunningTask.remove(task);
        }

        /**
         * Mirrors the rebate path but adds every view in moreViews. With isLocation false each
         * view is inserted at index 0, so the list order is reversed in z: views [a, b] end with b
         * behind a.
         */
        private void createAndRun(final AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            AnimationEvent.AnimationTaskEvent localAnimationTaskEvent = EffectsTaskFactory.INSTANCE.createAnimByGiftMoreAnim(paramCreateAnimationEvent.fromType, paramCreateAnimationEvent.context, paramCreateAnimationEvent.anim, paramCreateAnimationEvent.payload);

            if ((localAnimationTaskEvent == null) || (localAnimationTaskEvent.getTask() == null)) return;

            final EffectsTaskManager.Task realTask = localAnimationTaskEvent.getTask();
            this.mRunningTask.add(realTask);
            realTask.mAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator paramAnonymousAnimator) {
                    super.onAnimationCancel(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"Gift animationCancel ", paramCreateAnimationEvent.anim.giftType});
                }

                // Fires after a cancel as well as a normal finish; unless destroyed, it frees the
                // running slot before polling so the next cached event can start immediately.
                public void onAnimationEnd(Animator paramAnonymousAnimator) {
                    super.onAnimationEnd(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"Gift animationEnd ", paramCreateAnimationEvent.anim.giftType});
                    if (GiftMoreAnimationEventHandler.this.isDestroy) return;

                    GiftMoreAnimationEventHandler.clearRunningTask(GiftMoreAnimationEventHandler.this, realTask);
                    AnimationEvent.CreateAnimationEvent localCreateAnimationEvent;
                    if ((localCreateAnimationEvent = GiftMoreAnimationEventHandler.pollFromCache(GiftMoreAnimationEventHandler.this)) != null)
                        GiftMoreAnimationEventHandler.this.handleCreateAnimationEvent(localCreateAnimationEvent);
                }

                public void onAnimationStart(Animator paramAnonymousAnimator) {
                    super.onAnimationStart(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"Gift animationStart ", paramCreateAnimationEvent.anim.giftType});
                }
            });
            if (!realTask.isLocation) {
                Iterator iterator = realTask.moreViews.iterator();
                while (iterator.hasNext()) {
                    View view = (View) iterator.next();
                    this.mRootView.addView(view, 0);
                }
            } else {
                Iterator iterator = realTask.moreViews.iterator();
                while (iterator.hasNext()) {
                    View view = (View) iterator.next();
                    this.mRootView.addView(view);
                }
            }
            realTask.mAnimator.start();
        }

        /**
         * The three dispatch methods do nothing after destroy, and any exception is caught and
         * printed rather than thrown back to the caller.
         */
        private void dispatchRemainAdd(AnimationEvent.RemainAnimationTaskAddEvent paramRemainAnimationTaskAddEvent) {
            try {
                if (this.isDestroy) return;
                addRemainAnimation(paramRemainAnimationTaskAddEvent.getRemainTask());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void dispatchRemainRemove(AnimationEvent.RemainAnimationTaskRemoveEvent removeEvent) {
            try {
                if (this.isDestroy) return;
                removeRemainAnimation(removeEvent.getPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Clears only the queued events; running and remain animations keep playing.
         */
        private void dispatchRemoveAll(AnimationEvent.RemoveAllAnimationEvent removeAllAnimationEvent) {
            try {
                if (this.isDestroy) return;
                this.mCacheEvent.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Called from the constructor, so the subscriptions for the three event classes exist from
         * creation until destroyInner removes them by mKey; each action is a
         * GiftAnimationEventAction built with this handler and a different integer.
         */
        private void initListener() {
            RxToolKit.RxBuilder remainAnimationTaskAddEventRxToolKit = RxToolKit.forName(AnimationEvent.RemainAnimationTaskAddEvent.class, this.mKey);
            remainAnimationTaskAddEventRxToolKit.action = new GiftAnimationEventAction(this, 0);
            remainAnimationTaskAddEventRxToolKit.subscribe2();

            RxToolKit.RxBuilder remainAnimationTaskRemoveEventRxToolKit = RxToolKit.forName(AnimationEvent.RemainAnimationTaskRemoveEvent.class, this.mKey);
            remainAnimationTaskRemoveEventRxToolKit.action = new GiftAnimationEventAction(this, 1);
            remainAnimationTaskRemoveEventRxToolKit.subscribe2();

            RxToolKit.RxBuilder removeAllAnimationEventRxToolKit = RxToolKit.forName(AnimationEvent.RemoveAllAnimationEvent.class, this.mKey);
            removeAllAnimationEventRxToolKit.action = new GiftAnimationEventAction(this, 2);
            removeAllAnimationEventRxToolKit.subscribe2();
        }

        /**
         * Unlike the other handlers, ignores the event's performance value and checks only
         * mRunningMax.
         */
        private boolean isRunningMax() {
            return this.mRunningTask.size() >= this.mRunningMax;
        }

        /**
         * Walks priorities in comparator order and removes the head of the first non-empty list,
         * leaving any emptied list in place as a key; the tree is printed only when nothing was
         * found and null is returned.
         */
        private AnimationEvent.CreateAnimationEvent postFromCache() {
            EffectsTaskManager.logDebug(new Object[]{"postFromCache"});
            Iterator iterator = this.mCacheEvent.entrySet().iterator();
            while (iterator.hasNext()) {
                List localList;
                Map.Entry localEntry = (Map.Entry) iterator.next();
                if ((localList = (List) localEntry.getValue()) != null && !localList.isEmpty())
                    return (AnimationEvent.CreateAnimationEvent) localList.remove(0);
            }

            printTree();
            return null;
        }

        private void printTree() {
            if (!com.garteria.PLog.enabled) return;
            Iterator iterator = this.mCacheEvent.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                EffectsTaskManager.logDebug(new Object[]{"Tree: ", entry.getKey(), " size= ", ((List) entry.getValue()).size()});
            }
        }

        /**
         * A position with no stored task is ignored.
         */
        private void removeRemainAnimation(int paramInt) {
            RemainTask localRemainTask;
            if ((localRemainTask = (RemainTask) this.mRemainTaskMap.get(Integer.valueOf(paramInt))) != null) {
                removeRemainTask(localRemainTask);
            }
        }

        /**
         * Detaches the view, deletes the map entry and destroys the task; destroy sets isCancel
         * before cancelling the animator, so the remain end listener skips calling back into this
         * method.
         */
        private void removeRemainTask(RemainTask paramRemainTask) {
            try {
                this.mRootView.removeView(paramRemainTask.mView);
                this.mRemainTaskMap.remove(Integer.valueOf(paramRemainTask.getPosition()));
                paramRemainTask.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The cache is emptied first, because stopping a running animator fires its end listener,
         * which frees the slot and polls the cache; with the cache already empty nothing new
         * starts. Iterating a copy of mRunningTask keeps those removals from disturbing the loop.
         * Remain tasks are destroyed and every collection is emptied.
         */
        public void clearCache() {
            this.mCacheEvent.clear();
            List<Task> running = new ArrayList<Task>(this.mRunningTask);
            for (int i = 0; i < running.size(); i++) {
                Task task = running.get(i);
                task.releaseResources();
                task.stopAnimation();
            }
            Map localMap;
            if (!ToolKit.isMapEmpty(localMap = this.mRemainTaskMap)) {
                Iterator iterator = localMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    destroyRemainTaskEntry((Integer) entry.getKey(), (RemainTask) entry.getValue());
                }
            }
            this.mRunningTask.clear();
            this.mRemainTaskMap.clear();
            this.mCacheEvent.clear();
        }

        /**
         * isDestroy is already set by destroy, so the end callbacks triggered by clearCache return
         * early; then this handler's subscriptions are removed by tag.
         */
        public void destroyInner() {
            clearCache();
            RxToolKit.removeByTag(this.mKey);
            EffectsTaskManager.logDebug(new Object[]{"Gift DestroyInner"});
        }

        /**
         * Below the cap the event runs now; otherwise it waits in the priority cache until a
         * running gift ends.
         */
        public void handleCreateAnimationEvent(AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            if (this.isDestroy)
                return;
            printTree();
            if (isRunningMax()) {
                addIntoCache(paramCreateAnimationEvent);
            } else {
                createAndRun(paramCreateAnimationEvent);
            }
        }

        public void handleCreateAnimationEventRepeat(AnimationEvent.CreateAnimationEvent event) {

        }
    }

    /**
     * Plays single gift animations after verifying their manifest resources, as either a view
     * Animator or a VAP AnimView, plus remain animations and a repeat mode that replays the same
     * event.
     */
    public static class GiftAnimationEventHandler extends BaseAnimationEventHandler {
        /**
         * When false, a verified event builds nothing and is dropped without polling the cache; it
         * can be set through the static setCanPlay.
         */
        private boolean mIsCanPlay;
        private String mKey;

        private List<AnimationEvent.CreateAnimationEvent> mCoupleAnimCacheEvent;
        /**
         * Priority to FIFO list of waiting events, ordered by the SwitchComparator installed in
         * the constructor.
         */
        private Map<Integer, List<AnimationEvent.CreateAnimationEvent>> mCacheEvent;
        private List<EffectsTaskManager.CoupleAnimTask> mRunningCoupleAnimTask;
        private int mRunningCoupleAnimMax;

        /**
         * Holds both Animator and VAP tasks; its size is compared with the cap, and
         * getRunningMaxDiamond ranks its members.
         */
        private List<EffectsTaskManager.Task> mRunningTask;
        private int mRunningMax;
        private Map<Integer, RemainTask> mRemainTaskMap;
        /**
         * paramInt becomes mRunningMax; the manager passes 1.
         */
        public GiftAnimationEventHandler(ViewGroup paramViewGroup, int paramInt) {
            super(paramViewGroup);
            this.mKey = ("" + hashCode());
            this.mIsCanPlay = true;
            this.mRunningCoupleAnimMax = 1;
            this.mRunningTask = new LinkedList();
            this.mRunningCoupleAnimTask = new LinkedList();
            // Higher priority first
            this.mCacheEvent = new TreeMap(new SwitchComparator(10));
            this.mCoupleAnimCacheEvent = new ArrayList();
            this.mRemainTaskMap = new HashMap(0);
            this.mRunningMax = paramInt;
            initListener();
        }

        /**
         * Descending order: comparePriority(3, 7) returns 7.compareTo(3), a positive value, so 3
         * sorts after 7.
         */
        public static int comparePriority(Integer first, Integer second) {
            return comparePriorityDescending(first, second);
        }

        private static int comparePriorityDescending(Integer first, Integer second) {
            return second.compareTo(first);
        }

        public static void onRemainRemove(GiftAnimationEventHandler handler, AnimationEvent.RemainAnimationTaskRemoveEvent event) {
            handler.dispatchRemainRemove(event);
        }

        public static void onRemainAdd(GiftAnimationEventHandler handler, AnimationEvent.RemainAnimationTaskAddEvent event) {
            handler.dispatchRemainAdd(event);
        }

        /**
         * Static bridges let the event subscriptions, posted tasks and anonymous listeners reach
         * this handler's private members.
         */
        public static void playVAPRepeat(GiftAnimationEventHandler handler, Task task) {
            handler.startVAPPlayRepeat(task);
        }

        public static void onRemoveAll(GiftAnimationEventHandler handler, AnimationEvent.RemoveAllAnimationEvent event) {
            handler.dispatchRemoveAll(event);
        }

        public static void playVAP(GiftAnimationEventHandler handler, Task task) {
            handler.startVAPPlay(task);
        }

        public static boolean isCanPlay(GiftAnimationEventHandler handler) {
            return handler.mIsCanPlay;
        }

        public static void setCanPlay(GiftAnimationEventHandler handler, boolean canPlay) {
            handler.mIsCanPlay = canPlay;
        }

        public static void clearTask(GiftAnimationEventHandler handler, Task task) {
            handler.clearAnimTask(task);
        }

        public static void clearVAPTask(GiftAnimationEventHandler handler, Task task, AnimationEvent.CreateAnimationEvent event) {
            handler.clearVAPAnimTask(task, event);
        }

        public static AnimationEvent.CreateAnimationEvent pollFromCache(GiftAnimationEventHandler handler) {
            return handler.postFromCache();
        }

        public static void removeRemainStatic(GiftAnimationEventHandler handler, RemainTask task) {
            handler.removeRemainTask(task);
        }

        public static void dispatchRunAnim(GiftAnimationEventHandler handler, Task paramTask, AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            handler.runAnimTask(paramTask, paramCreateAnimationEvent);
        }

        public static void dispatchRunAnimRepeat(GiftAnimationEventHandler handler, Task paramTask, AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            handler.runAnimTaskRepeat(paramTask, paramCreateAnimationEvent);
        }

        public static void dispatchRunVAPAnim(GiftAnimationEventHandler handler, Task paramTask, AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            handler.runVAPAnimTask(paramTask, paramCreateAnimationEvent);
        }

        public static void dispatchRunVAPAnimRepeat(GiftAnimationEventHandler handler, Task paramTask, AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            handler.runVAPAnimTaskRepeat(paramTask, paramCreateAnimationEvent);
        }

        private static void destroyRemainTaskEntry(Integer key, RemainTask task) {
            task.destroy();
        }

        /**
         * Same per-priority FIFO append as the multi-view handler, with the priority autoboxed as
         * the key.
         */
        private void addIntoCache(AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            List localList = (List) this.mCacheEvent.get(paramCreateAnimationEvent.priority);
            if (localList == null) {
                localList = new LinkedList();
                localList.add(paramCreateAnimationEvent);
                this.mCacheEvent.put(paramCreateAnimationEvent.priority, localList);
            } else {

                localList.add(paramCreateAnimationEvent);
                this.mCacheEvent.put(paramCreateAnimationEvent.priority, localList);
            }
            EffectsTaskManager.logDebug(new Object[]{"addIntoCache"});
        }

        /**
         * Requires both a view and an animator; an existing task at the same position is removed
         * and destroyed first, so each position holds one task. Exceptions are caught and printed.
         */
        private void addRemainAnimation(RemainTask task) {
            try {
                if (task == null || task.getView() == null || task.getAnimator() == null) return;


                RemainTask formersTask = (RemainTask) GiftAnimationEventHandler.this.mRemainTaskMap.get(Integer.valueOf(task.getPosition()));
                if (formersTask == null) {
                    addRemainTask(task);
                } else {
                    removeRemainTask(formersTask);
                    addRemainTask(task);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void addRemainTask(RemainTask finalRemainTask) {
            this.mRemainTaskMap.put(Integer.valueOf(finalRemainTask.getPosition()), finalRemainTask);
            finalRemainTask.getAnimator().addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator paramAnonymousAnimator) {
                    super.onAnimationEnd(paramAnonymousAnimator);
                    if (GiftAnimationEventHandler.this.isDestroy) return;
                    if (finalRemainTask.isCancel()) return;

                    removeRemainStatic(GiftAnimationEventHandler.this, finalRemainTask);
                }
            });
            this.mRootView.addView(finalRemainTask.getView());
            finalRemainTask.getAnimator().start();
        }

        /**
         * Null is ignored. Used for Animator tasks: releases faster animations, detaches mView,
         * frees the running slot and returns the view to the pool under key 0.
         */
        private void clearAnimTask(Task task) {
            if (task == null) return;

            task.releaseResources();
            this.mRootView.removeView(task.mView);
            this.mRunningTask.remove(task);
            EffectsTaskFactory.INSTANCE.addIntoPool(Integer.valueOf(0), task.mView);
        }

        /**
         * Used for VAP tasks: detaches the AnimView and frees the slot; the view goes back to the
         * pool under key 3, the key runVAPAnimTask reads from, only when the event allows view
         * caching.
         */
        private void clearVAPAnimTask(Task task, AnimationEvent.CreateAnimationEvent createAnimEvent) {
            if (task == null)
                return;

            this.mRootView.removeView(task.animView);
            this.mRunningTask.remove(task);
            if (!createAnimEvent.cacheView) return;
            EffectsTaskFactory.INSTANCE.addIntoPool(3, task.animView);
        }



        /**
         * Verification is asynchronous with three outcomes. onVerifyComplete re-posts the same
         * event after 2000 ms and meanwhile starts the next cached one; onVerifyPassed builds the
         * task, sets its layer by ranking it against running tasks and takes the VAP or Animator
         * path; onItemMissing only requests the missing resource, so the queue is not advanced
         * there.
         */
        private void createAndRun(final AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            final EffectsMainFestManager giftMainFestManager = EffectsMainFestManager.aManager;
            giftMainFestManager.verifyGiftDecorManifestItemData(giftMainFestManager.getGiftManifestVersion(), EffectsManager.getGiftManifestItem(paramCreateAnimationEvent.payload.giftType), new GiftsManifestHolder.GiftVerifyItemResult() {
                @Override
                public void onVerifyComplete() {
                    CommonHelper.logAppend(new StringBuilder("createAndRun verifyFailed: "), paramCreateAnimationEvent.payload.giftType, "EffectsTaskManager");
                    UIActuator.postDelayed(new CreateAnimationEventTask(GiftAnimationEventHandler.this, paramCreateAnimationEvent, 0), 2000L);
                    AnimationEvent.CreateAnimationEvent cacheEvt = GiftAnimationEventHandler.pollFromCache(GiftAnimationEventHandler.this);
                    if (cacheEvt != null)
                        GiftAnimationEventHandler.this.handleCreateAnimationEvent(cacheEvt);
                }

                @Override
                public void onVerifyPassed() {
                    CommonHelper.logAppend(new StringBuilder("createAndRun verifySuccess: "), paramCreateAnimationEvent.payload.giftType, "EffectsTaskManager");
                    if (EffectsTaskManager.GiftAnimationEventHandler.this.mIsCanPlay) {
                        AnimationEvent.AnimationTaskEvent localAnimationTaskEvent = EffectsTaskFactory.INSTANCE.createAnimByGiftAnim(paramCreateAnimationEvent.fromType, paramCreateAnimationEvent.context, paramCreateAnimationEvent.anim, paramCreateAnimationEvent.payload, paramCreateAnimationEvent.isLocus);

                        if ((localAnimationTaskEvent == null) || (localAnimationTaskEvent.getTask() == null)) return;

                        final Task task = localAnimationTaskEvent.getTask();
                        task.isLocation = isRunningMaxDiamond(task);
                        if (task.isVAP) {
                            runVAPAnimTask(task, paramCreateAnimationEvent);
                        } else {
                            runAnimTask(task, paramCreateAnimationEvent);
                        }

                    }
                }

                @Override
                public void onItemMissing(String missingUrl) {
                    LogStringUtils.logConcat("createAndRun verifyResFailed: ", missingUrl, "EffectsTaskManager");
                    EffectsMainFestManager.aManager.downloadAndSaveGiftsManifestResourceHigh(missingUrl);
                }


            });
        }

        /**
         * Same verification as createAndRun, but the run methods it calls end by resubmitting the
         * same event through handleCreateAnimationEventRepeat, so the gift replays until the
         * handler is cleared or destroyed; the delayed task is built with 1 instead of 0.
         */
        private void createAndRunRepeat(final AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            final EffectsMainFestManager giftMainFestManager = EffectsMainFestManager.aManager;
            giftMainFestManager.verifyGiftDecorManifestItemData(giftMainFestManager.getGiftManifestVersion(), EffectsManager.getGiftManifestItem(paramCreateAnimationEvent.payload.giftType), new GiftsManifestHolder.GiftVerifyItemResult() {
                @Override
                public void onVerifyComplete() {
                    CommonHelper.logAppend(new StringBuilder("createAndRun verifyFailed: "), paramCreateAnimationEvent.payload.giftType, "EffectsTaskManager");
                    UIActuator.postDelayed(new CreateAnimationEventTask(GiftAnimationEventHandler.this, paramCreateAnimationEvent, 1), 2000L);
                    AnimationEvent.CreateAnimationEvent cacheEvt = GiftAnimationEventHandler.pollFromCache(GiftAnimationEventHandler.this);
                    if (cacheEvt != null)
                        GiftAnimationEventHandler.this.handleCreateAnimationEvent(cacheEvt);
                }

                @Override
                public void onVerifyPassed() {
                    CommonHelper.logAppend(new StringBuilder("createAndRun verifySuccess: "), paramCreateAnimationEvent.payload.giftType, "EffectsTaskManager");
                    if (EffectsTaskManager.GiftAnimationEventHandler.this.mIsCanPlay) {
                        AnimationEvent.AnimationTaskEvent localAnimationTaskEvent = EffectsTaskFactory.INSTANCE.createAnimByGiftAnim(paramCreateAnimationEvent.fromType, paramCreateAnimationEvent.context, paramCreateAnimationEvent.anim, paramCreateAnimationEvent.payload, paramCreateAnimationEvent.isLocus);

                        if ((localAnimationTaskEvent == null) || (localAnimationTaskEvent.getTask() == null))
                            return;

                        final Task task = localAnimationTaskEvent.getTask();
                        task.isLocation = isRunningMaxDiamond(task);
                        if (task.isVAP) {
                            runVAPAnimTaskRepeat(task, paramCreateAnimationEvent);
                        } else {
                            runAnimTaskRepeat(task, paramCreateAnimationEvent);
                        }

                    }
                }

                @Override
                public void onItemMissing(String missingUrl) {
                    LogStringUtils.logConcat("createAndRun verifyResFailed: ", missingUrl, "EffectsTaskManager");
                    EffectsMainFestManager.aManager.downloadAndSaveGiftsManifestResourceHigh(missingUrl);
                }
            });

        }

        /**
         * Ignored after destroy; exceptions from adding the remain task are caught and printed.
         */
        private void dispatchRemainAdd(AnimationEvent.RemainAnimationTaskAddEvent paramRemainAnimationTaskAddEvent) {
            try {
                if (this.isDestroy) return;

                addRemainAnimation(paramRemainAnimationTaskAddEvent.getRemainTask());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void dispatchRemainRemove(AnimationEvent.RemainAnimationTaskRemoveEvent paramRemainAnimationTaskRemoveEvent) {
            try {
                if (this.isDestroy) return;
                removeRemainAnimation(paramRemainAnimationTaskRemoveEvent.getPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Clears only the queued events; running, remain and paired animations continue.
         */
        private void dispatchRemoveAll(AnimationEvent.RemoveAllAnimationEvent paramRemoveAllAnimationEvent) {
            try {
                if (this.isDestroy) return;
                this.mCacheEvent.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Plays from the app's assets through the root view's context when isAssets is set,
         * otherwise from vapFile.
         */
        private void startVAPPlay(Task task) {
            task.animView.setFps(0);
            if (task.isAssets) {
                task.animView.startPlay(this.mRootView.getContext().getAssets(), task.assetsPath);
                return;
            }
            task.animView.startPlay(task.vapFile);
        }

        /**
         * Identical to startVAPPlay; kept as a separate entry point for the repeat flow.
         */
        private void startVAPPlayRepeat(Task task) {
            task.animView.setFps(0);
            if (task.isAssets) {
                task.animView.startPlay(this.mRootView.getContext().getAssets(), task.assetsPath);
                return;
            }
            task.animView.startPlay(task.vapFile);
        }

        // Picks the running task ranked highest by show level, then by diamond price, then by any price
        private Task getRunningMaxDiamond() {
            // i records what has ranked so far: 0 nothing, 1 a show level, 2 a "dim" price.
            // Running [A: no level, dim 50; B: level 3] picks A at k=0 (b=50, i=2), then B at k=1
            // because any level overrides prices. The scan stops at the first task with no rating.
            int i = 0;
            int j = 0;
            int b = 0;
            Task localHandlerTask = null;
            Task handlerTask1 = null;

            for (int k = 0; k < this.mRunningTask.size(); k++) {
                localHandlerTask = (Task) this.mRunningTask.get(k);
                if (localHandlerTask.mPriority == null) break;

                if (localHandlerTask.mPriority.show_level != null) {
                    if (j < localHandlerTask.mPriority.show_level) {
                        j = localHandlerTask.mPriority.show_level.intValue();


                        handlerTask1 = localHandlerTask;
                    }

                    i = 1;
                }

                // Diamond prices count only while no show level has been seen; other price types
                // count only while neither a level nor a diamond price has been seen.
                if (TextUtils.equals("dim", localHandlerTask.mPriority.price.get(0).type)) {
                    if (i != 1) {
                        if (b < localHandlerTask.mPriority.price.get(0).count) {
                            b = localHandlerTask.mPriority.price.get(0).count;
                            handlerTask1 = localHandlerTask;
                        }

                        i = 2;
                    }
                } else {
                    if (i == 1 || i == 2) continue;
                    if (b < localHandlerTask.mPriority.price.get(0).count) {
                        b = localHandlerTask.mPriority.price.get(0).count;
                        handlerTask1 = localHandlerTask;
                    }

                }


            }

            return handlerTask1;
        }

        /**
         * Same three subscriptions as the multi-view handler, tagged with this handler's mKey, but
         * with lambdas that call the static bridges directly.
         */
        private void initListener() {
            RxToolKit.RxBuilder<AnimationEvent.RemainAnimationTaskAddEvent> remainAnimationTaskAddEventRxToolKit = RxToolKit.forName(AnimationEvent.RemainAnimationTaskAddEvent.class, this.mKey);
            remainAnimationTaskAddEventRxToolKit.action = event -> onRemainAdd(this, (AnimationEvent.RemainAnimationTaskAddEvent) event);
            remainAnimationTaskAddEventRxToolKit.subscribe2();

            RxToolKit.RxBuilder<AnimationEvent.RemainAnimationTaskRemoveEvent> remainAnimationTaskRemoveEventRxToolKit = RxToolKit.forName(AnimationEvent.RemainAnimationTaskRemoveEvent.class, this.mKey);
            remainAnimationTaskRemoveEventRxToolKit.action = event -> onRemainRemove(this, (AnimationEvent.RemainAnimationTaskRemoveEvent) event);
            remainAnimationTaskRemoveEventRxToolKit.subscribe2();

            RxToolKit.RxBuilder<AnimationEvent.RemoveAllAnimationEvent> removeAllAnimationEventRxToolKit = RxToolKit.forName(AnimationEvent.RemoveAllAnimationEvent.class, this.mKey);
            removeAllAnimationEventRxToolKit.action = event -> onRemoveAll(this, (AnimationEvent.RemoveAllAnimationEvent) event);
            removeAllAnimationEventRxToolKit.subscribe2();
        }

        private boolean isCoupleAnimRunningMax() {
            return this.mRunningCoupleAnimTask.size() >= this.mRunningCoupleAnimMax;
        }

        /**
         * The cap is the smaller of mRunningMax and the event's performance: with mRunningMax 1
         * and performance 3 one gift may run, and with performance 0 every event is cached.
         */
        private boolean isRunningMax(int paramInt) {
            return this.mRunningTask.size() >= Math.min(this.mRunningMax, paramInt);
        }

        // True when the new task outranks the highest-ranked running task and should be drawn on top
        public boolean isRunningMaxDiamond(Task task) {
            // With nothing ranked running, the new task goes on top. When neither task has a show
            // level, the first prices decide: same type compares counts, a different type wins
            // only if it is "dim". Otherwise both levels must exist: higher wins, equal falls to
            // prices, and level 2 against 2 with "dim" 100 each returns true, since ties go to the
            // new task.
            Task maxTask = getRunningMaxDiamond();

            if (maxTask == null) return true;

            if (task.mPriority == null || task.mPriority.show_level != null || maxTask.mPriority.show_level != null) {

                if (task.mPriority != null && task.mPriority.show_level != null && maxTask.mPriority.show_level != null) {
                    if (task.mPriority.show_level > maxTask.mPriority.show_level)
                        return true;

                    if (task.mPriority.show_level.equals(maxTask.mPriority.show_level)) {
                        if (TextUtils.equals(task.mPriority.price.get(0).type, maxTask.mPriority.price.get(0).type)) {
                            return task.mPriority.price.get(0).count >= maxTask.mPriority.price.get(0).count;
                        }

                        return TextUtils.equals("dim", task.mPriority.price.get(0).type);
                    }

                    return false;
                }

                // When only one side has a show level, the new task goes on top only if it is the
                // one with the level; an unrated new task goes behind.
                return task.mPriority != null && task.mPriority.show_level != null;
            }

            if (TextUtils.equals(task.mPriority.price.get(0).type, maxTask.mPriority.price.get(0).type)) {
                return task.mPriority.price.get(0).count >= maxTask.mPriority.price.get(0).count;
            }

            return TextUtils.equals("dim", task.mPriority.price.get(0).type);
        }

        /**
         * Returns the head of the first non-empty list in SwitchComparator order, or null; emptied
         * lists remain as keys.
         */
        private AnimationEvent.CreateAnimationEvent postFromCache() {
            EffectsTaskManager.logDebug(new Object[]{"postFromCache"});
            Iterator iterator = this.mCacheEvent.entrySet().iterator();
            while (iterator.hasNext()) {
                List<AnimationEvent.CreateAnimationEvent> localList;
                Map.Entry<Integer, List<AnimationEvent.CreateAnimationEvent>> localEntry = (Map.Entry) iterator.next();
                if ((localList = localEntry.getValue()) != null && !localList.isEmpty())
                    return localList.remove(0);
            }


            return null;
        }

        private void printCache() {
            if (!com.garteria.PLog.enabled) return;
            Iterator iterator = this.mCacheEvent.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry localEntry = (Map.Entry) iterator.next();
                EffectsTaskManager.logDebug(new Object[]{"Tree: ", localEntry.getKey(), " size= ", ((List) localEntry.getValue()).size()});
            }
        }

        /**
         * A position with no stored task is ignored.
         */
        private void removeRemainAnimation(int paramInt) {
            RemainTask localRemainTask;
            if ((localRemainTask = (RemainTask) this.mRemainTaskMap.get(Integer.valueOf(paramInt))) != null) {
                removeRemainTask(localRemainTask);
            }
        }

        /**
         * Same removal order as the multi-view handler: detach, unmap, destroy, with exceptions
         * printed.
         */
        private void removeRemainTask(RemainTask paramRemainTask) {
            try {
                this.mRootView.removeView(paramRemainTask.getView());
                this.mRemainTaskMap.remove(Integer.valueOf(paramRemainTask.getPosition()));
                paramRemainTask.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        /**
         * The task takes a running slot before it starts; its view goes on top or behind according
         * to isLocation, which was set from isRunningMaxDiamond just before this call.
         */
        private void runAnimTask(final Task task, final AnimationEvent.CreateAnimationEvent createAnimEvent) {
            this.mRunningTask.add(task);
            task.mAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator paramAnonymousAnimator) {
                    super.onAnimationCancel(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"Gift animationCancel ", task.mGiftType});
                }

                public void onAnimationEnd(Animator paramAnonymousAnimator) {
                    super.onAnimationEnd(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"Gift animationEnd ", task.mGiftType});
                    if (EffectsTaskManager.GiftAnimationEventHandler.this.isDestroy) return;

                    // For a relation value of 1 a relationship request is sent, with the payload's
                    // two user records ordered by whether PositionHelper.isSelf matches payload.r;
                    // for 2 an invite is sent with a fixed order; any other value sends nothing.
                    if (createAnimEvent.isNexusRelation == 1) {
                        if (PositionHelper.isSelf(createAnimEvent.payload.r)) {
                            RelationshipServiceHelper.sendRelationshipRequest(mRootView.getContext(), createAnimEvent.payload.a, createAnimEvent.payload.s, new RelationshipUserInfo(createAnimEvent.payload.n, createAnimEvent.payload.m, createAnimEvent.payload.r, 0), new RelationshipUserInfo(createAnimEvent.payload.p, createAnimEvent.payload.o, createAnimEvent.payload.q, 0));
                        } else {
                            RelationshipServiceHelper.sendRelationshipRequest(mRootView.getContext(), createAnimEvent.payload.a, createAnimEvent.payload.s, new RelationshipUserInfo(createAnimEvent.payload.p, createAnimEvent.payload.o, createAnimEvent.payload.q, 0), new RelationshipUserInfo(createAnimEvent.payload.n, createAnimEvent.payload.m, createAnimEvent.payload.r, 0));
                        }
                    } else if (createAnimEvent.isNexusRelation == 2) {
                        RelationshipServiceHelper.sendRelationshipInvite(mRootView.getContext(), createAnimEvent.payload.a, createAnimEvent.payload.s, new RelationshipUserInfo(createAnimEvent.payload.p, createAnimEvent.payload.o, createAnimEvent.payload.q, 0), new RelationshipUserInfo(createAnimEvent.payload.n, createAnimEvent.payload.m, createAnimEvent.payload.r, 0));
                    }
                    // The finish event is posted before the task is cleared, so subscribers hear
                    // of it while the view is still attached.
                    EventBus.getDefault().post(new PetConstant.PetGiftFinishEvent(task.mGiftType));
                    EffectsTaskManager.GiftAnimationEventHandler.clearTask(EffectsTaskManager.GiftAnimationEventHandler.this, task);
                    AnimationEvent.CreateAnimationEvent cacheEvt;

                    // The next cached event is polled only after clearTask has freed the slot, so
                    // it can run instead of being cached again.
                    if ((cacheEvt = GiftAnimationEventHandler.pollFromCache(EffectsTaskManager.GiftAnimationEventHandler.this)) != null) {
                        EffectsTaskManager.GiftAnimationEventHandler.this.handleCreateAnimationEvent(cacheEvt);
                    }
                }

                public void onAnimationStart(Animator paramAnonymousAnimator) {
                    super.onAnimationStart(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"Gift animationStart ", task.mGiftType});
                }
            });

            if (!task.isLocation) {
                this.mRootView.addView(task.mView, 0);
            } else {
                this.mRootView.addView(task.mView);
            }
            task.mAnimator.start();
        }

        /**
         * Like runAnimTask, but the end listener sends no relationship request and posts no finish
         * event; it frees the slot and resubmits the same event. If the handler is then full, the
         * event is cached and later comes out through postFromCache into the normal, non-repeat
         * path.
         */
        private void runAnimTaskRepeat(final Task task, final AnimationEvent.CreateAnimationEvent createAnimEvent) {
            this.mRunningTask.add(task);
            task.mAnimator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator paramAnonymousAnimator) {
                    super.onAnimationCancel(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"Gift animationCancel ", task.mGiftType});
                }

                public void onAnimationEnd(Animator paramAnonymousAnimator) {
                    super.onAnimationEnd(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"Gift animationEnd ", task.mGiftType});
                    if (EffectsTaskManager.GiftAnimationEventHandler.this.isDestroy) return;

                    clearTask(EffectsTaskManager.GiftAnimationEventHandler.this, task);
                    if (createAnimEvent != null) {
                        handleCreateAnimationEventRepeat(createAnimEvent);
                    }

                }

                public void onAnimationStart(Animator paramAnonymousAnimator) {
                    super.onAnimationStart(paramAnonymousAnimator);
                    EffectsTaskManager.logDebug(new Object[]{"Gift animationStart ", task.mGiftType});
                }
            });
            if (!task.isLocation) {
                this.mRootView.addView(task.mView, 0);
            } else {
                this.mRootView.addView(task.mView);
            }
            task.mAnimator.start();
        }

        /**
         * The task takes a slot before its view exists. A pooled AnimView is reused only when the
         * event allows caching, otherwise a new one is made. The listener and the tag fetcher are
         * installed before the view is added, and playback is handed to a GiftTaskRunner on a
         * worker thread.
         */
        private void runVAPAnimTask(final Task task, final AnimationEvent.CreateAnimationEvent createAnimEvent) {
            this.mRunningTask.add(task);
            AnimView animView = (AnimView) EffectsTaskFactory.INSTANCE.getAnimViewFromPool(3);
            if (animView == null || !createAnimEvent.cacheView) {
                animView = new AnimView(mRootView.getContext());
            }

            task.animView = animView;
            // onVideoComplete and onVideoConfigReady post their work through UIActuator instead of
            // touching views in the callback; the other callbacks are empty.
            animView.setAnimListener(new IAnimListener() {
                @Override
                public void onFailed(int errorType, String errorMsg) {
                    // Playback failed: fetch the gift's resources again
                    try {
                        // A failed playback fetches the image, the remote VAP file of the first
                        // animate point and the graffiti icon again, as forced downloads.
                        // Any exception, such as an empty point list, is caught and printed.
                        GiftManifestItem item = EffectsManager.getGiftManifestItem(task.mGiftType);
                        if (item != null) {
                            EffectsMainFestManager giftMainFestManager = EffectsMainFestManager.aManager;
                            giftMainFestManager.mGiftsManifestHolder.downloadFile(item.image, true);

                            String vapUrl = item.animate.point.get(0).anim.vapAnim.local;
                            giftMainFestManager.mGiftsManifestHolder.downloadFile(item.animate.point.get(0).anim.vapAnim.remote, true);

                            GiftManifestItem.GiftOption giftItemOption = item.option;
                            if (giftItemOption != null) {
                                GiftManifestItem.Graffiti itemGraffiti = giftItemOption.graffiti;
                                if (itemGraffiti != null) {
                                    giftMainFestManager.mGiftsManifestHolder.downloadFile(itemGraffiti.icon, true);

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onVideoComplete() {
                    UIActuator.post(new GiftAnimationFinishTask(GiftAnimationEventHandler.this, task, createAnimEvent, 0));
                }

                @Override
                public void onVideoDestroy() {

                }

                @Override
                public void onVideoRender(int frameIndex, AnimConfig config) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public boolean onVideoConfigReady(AnimConfig config) {
                    UIActuator.post(new AnimLayoutTask(config, task, 1));
                    return true;
                }
            });
            if (!ToolKit.isMapEmpty(task.tagMaps)) {
                // Installed only when the task has tag values, so VAP resources are filled from
                // tagMaps by tag.
                animView.setFetchResource(new IFetchResource() {
                    @Override
                    public void fetchImage(final Resource resource, final Function1 function) {
                        Set<Map.Entry<String, String>> entries = task.tagMaps.entrySet();
                        for (Map.Entry<String, String> entry : entries) {
                            final String k = entry.getKey();
                            final String v = entry.getValue();
                            if (TextUtils.equals(resource.getTag(), k)) {
                                try {
                                    Bitmap bitmap = null;
                                    if (!TextUtils.isEmpty(v)) {
                                        bitmap = PicassoUtils.loadBitmap(task.animView.getContext(), v);
                                    }
                                    if (bitmap == null) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // inScaled false keeps the decoded bitmap at the
                                        // resource's own pixel size instead of scaling it for
                                        // screen density.
                                        options.inScaled = false;
                                        bitmap = BitmapFactory.decodeResource(task.animView.getResources(), R.mipmap.default_head, options);
                                    }
                                    function.invoke(bitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    function.invoke(null);
                                }
                                return;
                            }
                        }
                        function.invoke(null);
                    }

                    @Override
                    public void fetchText(Resource resource, Function1 function) {
                        Set<Map.Entry<String, String>> entries = task.tagMaps.entrySet();
                        for (Map.Entry<String, String> entry : entries) {
                            final String k = entry.getKey();
                            final String v = entry.getValue();
                            if (TextUtils.equals(resource.getTag(), k)) {
                                function.invoke(v);
                                return;
                            }
                        }
                        function.invoke(null);
                    }

                    @Override
                    public void releaseResource(List list) {

                    }
                });
            }
            if (!task.isLocation) {
                this.mRootView.addView(animView, 0);
            } else {
                this.mRootView.addView(animView);
            }
            ThreadToolKit.runOnWorker(new GiftTaskRunner(this, task, 0));
        }

        /**
         * Repeat variant of runVAPAnimTask; the finish, layout and worker tasks are built with 1,
         * 2 and 1 in place of 0, 1 and 0.
         */
        private void runVAPAnimTaskRepeat(final Task task, final AnimationEvent.CreateAnimationEvent createAnimEvent) {
            this.mRunningTask.add(task);
            AnimView animView = (AnimView) EffectsTaskFactory.INSTANCE.getAnimViewFromPool(3);
            if (animView == null || !createAnimEvent.cacheView) {
                animView = new AnimView(mRootView.getContext());
            }

            task.animView = animView;
            animView.setAnimListener(new IAnimListener() {
                @Override
                public void onFailed(int errorType, String errorMsg) {
                    // Playback failed: fetch the gift's resources again
                    try {
                        GiftManifestItem item = EffectsManager.getGiftManifestItem(task.mGiftType);
                        if (item != null) {
                            EffectsMainFestManager giftMainFestManager = EffectsMainFestManager.aManager;
                            giftMainFestManager.mGiftsManifestHolder.downloadFile(item.image, true);

                            String vapUrl = item.animate.point.get(0).anim.vapAnim.local;
                            giftMainFestManager.mGiftsManifestHolder.downloadFile(item.animate.point.get(0).anim.vapAnim.remote, true);

                            GiftManifestItem.GiftOption giftItemOption = item.option;
                            if (giftItemOption != null) {
                                GiftManifestItem.Graffiti itemGraffiti = giftItemOption.graffiti;
                                if (itemGraffiti != null) {
                                    giftMainFestManager.mGiftsManifestHolder.downloadFile(itemGraffiti.icon, true);

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onVideoComplete() {
                    UIActuator.post(new GiftAnimationFinishTask(GiftAnimationEventHandler.this, task, createAnimEvent, 1));
                }

                @Override
                public void onVideoDestroy() {

                }

                @Override
                public void onVideoRender(int frameIndex, AnimConfig config) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public boolean onVideoConfigReady(AnimConfig config) {
                    UIActuator.post(new AnimLayoutTask(config, task, 2));
                    return true;
                }
            });

            if (!ToolKit.isMapEmpty(task.tagMaps)) {
                animView.setFetchResource(new IFetchResource() {
                    @Override
                    public void fetchImage(final Resource resource, final Function1 function) {
                        Set<Map.Entry<String, String>> entries = task.tagMaps.entrySet();
                        for (Map.Entry<String, String> entry : entries) {
                            final String k = entry.getKey();
                            final String v = entry.getValue();
                            if (TextUtils.equals(resource.getTag(), k)) {
                                try {
                                    // Here the value goes to PicassoUtils even when empty; a null
                                    // result still falls back to the default head image.
                                    Bitmap bitmap = PicassoUtils.loadBitmap(task.animView.getContext(), v);
                                    if (bitmap == null) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inScaled = false;
                                        bitmap = BitmapFactory.decodeResource(task.animView.getResources(), R.mipmap.default_head, options);
                                    }
                                    function.invoke(bitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    function.invoke(null);
                                }
                                return;
                            }
                        }
                        function.invoke(null);
                    }

                    @Override
                    public void fetchText(Resource resource, Function1 function) {
                        Set<Map.Entry<String, String>> entries = task.tagMaps.entrySet();
                        for (Map.Entry<String, String> entry : entries) {
                            final String k = entry.getKey();
                            final String v = entry.getValue();
                            if (TextUtils.equals(resource.getTag(), k)) {
                                function.invoke(v);
                                return;
                            }
                        }
                        function.invoke(null);
                    }

                    @Override
                    public void releaseResource(List list) {

                    }
                });
            }
            if (!task.isLocation) {
                this.mRootView.addView(animView, 0);
            } else {
                this.mRootView.addView(animView);
            }
            ThreadToolKit.runOnWorker(new GiftTaskRunner(this, task, 1));
        }

        @Override
        public void clearCache() {
            // Listeners are removed before stopping each task, so cancelling animators and
            // stopping AnimViews fires no end callbacks that would remove entries from
            // mRunningTask during this index loop or start cached events. Then remain tasks are
            // destroyed, paired tasks torn down and every collection emptied; views are not
            // detached here.
            int i = 0;

            for (int k = 0; k < this.mRunningTask.size(); k++) {
                if (this.mRunningTask.get(k).mAnimator != null) {
                    this.mRunningTask.get(k).mAnimator.removeAllListeners();
                }
                if (this.mRunningTask.get(k).animView != null) {
                    this.mRunningTask.get(k).animView.setAnimListener(null);
                }
                this.mRunningTask.get(k).releaseResources();
                this.mRunningTask.get(k).stopAnimation();
            }
            Map localMap;
            if (!ToolKit.isMapEmpty(localMap = this.mRemainTaskMap)) {
                Iterator iterator = localMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry localEntry = (Map.Entry) iterator.next();
                    destroyRemainTaskEntry((Integer) localEntry.getKey(), (RemainTask) localEntry.getValue());
                }
            }
            while (i < this.mRunningCoupleAnimTask.size()) {
                ((EffectsTaskManager.CoupleAnimTask) this.mRunningCoupleAnimTask.get(i)).clearAnims();
                i++;
            }
            this.mRunningTask.clear();
            this.mRunningCoupleAnimTask.clear();
            this.mCoupleAnimCacheEvent.clear();
            this.mRemainTaskMap.clear();
            this.mCacheEvent.clear();
        }

        /**
         * isDestroy is already true from destroy; clearCache detaches the listeners first, then
         * the subscriptions are removed by tag.
         */
        public void destroyInner() {
            clearCache();
            RxToolKit.removeByTag(this.mKey);
            EffectsTaskManager.logDebug(new Object[]{"Gift DestroyInner"});
        }

        /**
         * Below the cap the event goes to createAndRun for verification; otherwise it waits in the
         * priority cache.
         */
        public void handleCreateAnimationEvent(AnimationEvent.CreateAnimationEvent paramCreateAnimationEvent) {
            if (this.isDestroy) {
                return;
            }

            if (isRunningMax(paramCreateAnimationEvent.performance)) {
                addIntoCache(paramCreateAnimationEvent);
            } else {
                createAndRun(paramCreateAnimationEvent);
            }

        }

        /**
         * Same gate as handleCreateAnimationEvent, but a free slot leads to createAndRunRepeat,
         * which keeps replaying the event.
         */
        public void handleCreateAnimationEventRepeat(AnimationEvent.CreateAnimationEvent event) {
            if (this.isDestroy) {
                return;
            }
            if (isRunningMax(event.performance)) {
                addIntoCache(event);
            } else {
                createAndRunRepeat(event);
            }

        }
    }
}
