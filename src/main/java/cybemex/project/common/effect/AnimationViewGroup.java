/*
 * Full-screen overlay that plays gift effects and gift location displays without taking touches.
 * Create-animation events arrive through an RxToolKit subscription tagged with the group's hash
 * and are passed to the EffectsTaskManager, whose handlers are keyed by event type; a
 * FriendRequestViewManager is built and subscribed alongside it. Room location batches come
 * through EventBus and are shown one at a time, with later ones queued in pendingLocations until
 * showNextLocation runs. Window visibility switches animation availability, and release(), run on
 * detach, undoes the subscriptions, pending handler posts and child views once.
 */
package cybemex.project.common.effect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Executors;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.dialog.graffiti.locationBean;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DispatchAction;
import unnamed.DispatchRunnable6;

/**
 * <p>礼物动画最外层 view group , 对外控制动画运行</p>
 */

public class AnimationViewGroup extends FrameLayout {

    /**
     * Passed as defStyleAttr by the shorter constructors; 0 means no default style attribute is
     * looked up.
     */
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * 该 viewgroup 拥有的动画类型；不同类型的动画由不同的 handler 负责执行，通过 id 来区分
     */
    public EffectsTaskManager taskManager;

    /**
     * 处理好友邀请 view 的管理类
     */
    public FriendRequestViewManager friendRequestManager;

    /**
     * rx 创建 event tag
     */
    public final String tag = "" + hashCode();

    /**
     * 控制是否开启动画的正常请求事件
     */
    public boolean animationAvailable = true;

    /**
     * 是否不需要接收事件播放动画
     */
    public boolean dontNeedEventForAnim = false;

    /**
     * Set once by release(); after that, location events are ignored and showNextLocation stops
     * before showing another batch.
     */
    public boolean destroyed = false;

    public final Context context;

    /**
     * All delayed steps (location drawing, animation-end posts, projectile throws) go through this
     * handler, so release() can cancel every one still pending with
     * removeCallbacksAndMessages(null).
     */
    public final SafeHandler handler = new SafeHandler();

    /**
     * Reset to 38dp by each showLocations call and then scaled to the graffiti icon's aspect
     * ratio.
     */
    public int iconWidth = ScreenUtils.dip2px(38.0F);
    public int iconHeight = ScreenUtils.dip2px(38.0F);

    /**
     * Created fresh for each shown batch and cleared by showNextLocation and release().
     */
    public ArrayList locationList;
    /**
     * Full-screen container for the current batch; its children are removed before the next batch
     * gets a new one.
     */
    public ConstraintLayout rootLayout;

    /**
     * True from showLocations until showNextLocation; while true, enqueueLocation queues batches
     * instead of showing them.
     */
    public boolean showingLocation = false;

    /**
     * FIFO of waiting batches, capped at 20 by enqueueLocation; final, so it is never null.
     */
    public final LinkedList pendingLocations = new LinkedList<>();

    /**
     * How many gifts the next projectile effect throws; each throw uses one, down to the single
     * throw that is always made.
     */
    public int disableCount = 1;



    /**
     * The group's shared animation listener: when the start animation ends, the next location is
     * shown through the group's handler (dropped by release() if still pending).
     */
    public static class AnimaLisener implements android.view.animation.Animation.AnimationListener {
        /**
         * The group whose handler receives the end-of-animation post.
         */
        public final AnimationViewGroup group;

        public AnimaLisener(AnimationViewGroup group) {
            this.group = group;
        }

        @Override
        public void onAnimationStart(android.view.animation.Animation animation) {
        }

        @Override
        public void onAnimationRepeat(android.view.animation.Animation animation) {
        }

        @Override
        public void onAnimationEnd(android.view.animation.Animation animation) {
            group.handler.postSafely(new AnimationGroupStartTask(this, 1));
        }
    }

    public AnimationViewGroup(Context context) {
        this(context, null);
    }

    public AnimationViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_FLAG);
    }

    /**
     * Reads the rx_animation_event attribute, which defaults to true, then builds the task manager
     * and a friend request manager. The friend manager subscribes to ReceiveAddFriendEvent under
     * its own hash tag, so release() can drop that subscription separately from the group's.
     */
    public AnimationViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AnimationViewGroup);
        boolean rxAnimationEvent = array.getBoolean(R.styleable.AnimationViewGroup_rx_animation_event, true);
        this.taskManager = new EffectsTaskManager(this);
        // suppressRebate is static, so building any view group resets it for every group.
        EffectsTaskManager.suppressRebate = false;
        FriendRequestViewManager manager = new FriendRequestViewManager();
        manager.requestedUserIds = null;
        manager.keepHandled = false;
        String managerTag = manager.tag = "" + manager.hashCode();
        manager.context = context;
        manager.animationViewGroup = this;
        manager.pendingEvents = new ArrayList<>(0);
        manager.requestedUserIds = new HashSet<>(0);
        RxToolKit.RxBuilder friendBuilder = RxToolKit.forName(ViewEvent.ReceiveAddFriendEvent.class, managerTag);
        friendBuilder.action = new DispatchAction(manager, 29);
        friendBuilder.subscribe();
        this.friendRequestManager = manager;
        this.context = context;
        // With the attribute false, no CreateAnimationEvent subscription exists, so effects reach
        // this group only through direct calls such as forwardCreateAnimation.
        if (rxAnimationEvent) {
            RxToolKit.RxBuilder builder = RxToolKit.forName(AnimationEvent.CreateAnimationEvent.class, tag);
            // 分发到 handleCreateAnimation
            builder.action = new DispatchAction(this, 0);
            builder.subscribe();
        }
        // The TypedArray is recycled only after its single value has been read.
        array.recycle();
        // The EventBus registration delivers onEnterRoomEvent; release() unregisters it.
        EventBus.getDefault().register(this);
    }


    /**
     * 处理创建动画逻辑
     */
    public final void handleCreateAnimation(AnimationEvent.CreateAnimationEvent event) {
        // Events are dropped rather than queued while the window is hidden or after release() has
        // nulled taskManager.
        if (animationAvailable && taskManager != null) {
            taskManager.dispatchCreateEvent(event);
        }
    }

    /**
     * 直接转发 CreateAnimationEvent，不检查动画可用性
     */
    public final void forwardCreateAnimation(AnimationEvent.CreateAnimationEvent event) {
        // Used by startProjectileEffect's delayed throws, so those play even while
        // animationAvailable is false.
        if (taskManager != null) {
            taskManager.dispatchCreateEvent(event);
        }
    }


    /**
     * 移除所有动画
     */
    public final void removeAllAnimations() {
        // Calls removeAll on every handler in the task manager; nothing happens for an empty map
        // or after release().
        if (taskManager != null) {
            HashMap handlers = taskManager.handlers;
            if (!ToolKit.isEmpty(handlers)) {
                for (Map.Entry entry : (Set<Map.Entry>) handlers.entrySet()) {
                    ((EffectsTaskManager.BaseAnimationEventHandler) entry.getValue()).removeAll();
                }
            }
        }
    }

    public final void release() {
        // The destroyed flag makes repeated calls harmless, e.g. an explicit release() followed by
        // onDetachedFromWindow.
        if (!destroyed) {
            destroyed = true;
            // Event sources are cut first so no new effect or location arrives while the state
            // below is being torn down.
            EventBus.getDefault().unregister(this);
            RxToolKit.removeByTag(tag);
            handler.removeCallbacksAndMessages(null);
            pendingLocations.clear();
            showingLocation = false;
            if(locationList != null){
                locationList.clear();
            }
            if(rootLayout != null){
                rootLayout.removeAllViews();
            }
            if (taskManager != null) {
                // taskManager is nulled so every later method that checks it becomes a no-op.
                taskManager.destroyAll();
                taskManager = null;
            }
            if (friendRequestManager != null) {
                RxToolKit.removeByTag(friendRequestManager.tag);
                if (friendRequestManager.requestView != null) {
                    friendRequestManager.requestView.destroy();
                    if (friendRequestManager.animationViewGroup != null) {
                        // The friend manager's group is this view, so its request view is detached
                        // from this group.
                        friendRequestManager.animationViewGroup.removeView(friendRequestManager.requestView.getView());
                    }
                    friendRequestManager.requestView = null;
                }
                if (friendRequestManager.context != null) {
                    friendRequestManager.context = null;
                }
                friendRequestManager.pendingEvents.clear();
                // Handled user ids are kept only when keepHandled is set; otherwise they are
                // cleared with the pending events.
                if (!friendRequestManager.keepHandled) {
                    friendRequestManager.requestedUserIds.clear();
                }
                if (friendRequestManager.animationViewGroup != null) {
                    // This also removes every remaining child of this group, including the
                    // location root layout.
                    friendRequestManager.animationViewGroup.removeAllViews();
                    friendRequestManager.animationViewGroup = null;
                }
                friendRequestManager = null;
            }
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching always releases, so a detached group is not reusable: destroyed stays true.
        release();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Returning false lets touches pass through to the views beneath the overlay.
        return false;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Visible enables animations; any other visibility disables them and clears running ones,
        // without resetting caches.
        boolean available = visibility == View.VISIBLE;
        updateAnimationAvailable(available, false);
        if (!available) {
            removeAllAnimations();
        }
    }

    /**
     * 更新动画播放的可用性
     *
     * @param available  是否可以播放动画
     * @param cacheReset 是否重置缓存
     */
    public final void updateAnimationAvailable(boolean available, boolean cacheReset) {
        PLog.info("AnimationViewGroup", "updateAnimationAvailable:" + tag + "available:" + available + "clearCache:" + cacheReset);
        animationAvailable = available;
        // With cacheReset, only the caches of the handlers under key 0 (GIFT) and key 4 are
        // cleared; other handlers keep theirs.
        if (cacheReset) {
            if (taskManager != null) {
                HashMap handlers = taskManager.handlers;
                EffectsTaskManager.GiftAnimationEventHandler handler = (EffectsTaskManager.GiftAnimationEventHandler) handlers.get(0);
                if (handler != null) {
                    handler.clearCache();
                }
                EffectsTaskManager.GiftMoreAnimationEventHandler handler1 = (EffectsTaskManager.GiftMoreAnimationEventHandler) handlers.get(4); // 4 是固定的 GIFT_MORE 动画的 type
                if (handler1 != null) {
                    handler1.clearCache();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoomEvent(VoiceEvent.Roomlocation roomlocation) {
        enqueueLocation(roomlocation);
    }


    public final void enqueueLocation(final VoiceEvent.Roomlocation roomlocation) {
        // Batches are dropped entirely, not queued, once released or when the group is set to need
        // no events.
        if (destroyed || dontNeedEventForAnim) {
            return;
        }
        if(roomlocation != null && roomlocation.getLocationBean() != null){
            if(showingLocation){
                // With 20 batches waiting, a 21st arrival drops the oldest, so the queue keeps the
                // 20 most recent.
                if(pendingLocations.size() >= 20){
                    pendingLocations.removeFirst();
                }
                pendingLocations.add(roomlocation.getLocationBean());
            }else{
                showLocations(roomlocation.getLocationBean());
            }
        }

    }

    public final void showNextLocation(){
        // Display state is cleared before the destroyed check, so a released group still drops the
        // current batch's views.
        showingLocation = false;
        if(locationList != null){
            locationList.clear();
        }
        if(rootLayout != null){
            rootLayout.removeAllViews();
        }
        if(destroyed){
            return;
        }
        if(pendingLocations != null && pendingLocations.size() > 0){
            // Takes the oldest waiting batch; when the queue is empty the group stays idle until
            // the next enqueueLocation.
            showLocations((ArrayList) pendingLocations.removeFirst());
        }
    }



    public final void showLocations(ArrayList chamberBean){
        // Each batch is a list of lists of locationBean. An empty batch, or one whose first list
        // is empty, returns before showingLocation is set, leaving the group idle.
        if(chamberBean.size() == 0 || ((ArrayList)(chamberBean.get(0))).size() == 0){
            return;
        }
        iconWidth = ScreenUtils.dip2px(38.0F);
        iconHeight = ScreenUtils.dip2px(38.0F);
        // The gift for the whole batch is looked up by the type of the first bean in the first
        // list.
        final GiftManifestItem giftManifestItem = EffectsManager.getGiftManifestItem(((locationBean) ((ArrayList) (chamberBean.get(0))).get(0)).type);
        final Context context = this.context;
        try {
            if(giftManifestItem != null && giftManifestItem.option != null && giftManifestItem.option.graffiti != null){
                // Width 0 means the icon's size is not yet stored. Glide then loads the bitmap,
                // writes its width and height into the manifest item, saves the manifest and
                // rescales the icon when the bitmap arrives, which can be after this method
                // returns.
                if (giftManifestItem.option.graffiti.width == 0) {
                    RequestBuilder<Bitmap> into = Glide.with(context).asBitmap().load(giftManifestItem.option.graffiti.icon);
                    SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                        public final void onResourceReady(Bitmap obj, Transition transition) {
                            Bitmap bitmap = (Bitmap) obj;
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            giftManifestItem.option.graffiti.width = width;
                            giftManifestItem.option.graffiti.height = height;
                            EffectsMainFestManager manager = EffectsMainFestManager.aManager;
                            manager.getGiftManifest().setData(giftManifestItem, giftManifestItem);
                            manager.mGiftsManifestHolder.saveManifest(manager.getGiftManifest());


                            // Shrinks the shorter side to keep the icon's aspect ratio with
                            // integer division, e.g. a 100x50 bitmap with iconHeight 114px gives
                            // 114*50/100 = 57px.
                            if (width > height) {
                                AnimationViewGroup.this.iconHeight = (AnimationViewGroup.this.iconHeight * height) / width;
                            } else if (width < height) {
                                AnimationViewGroup.this.iconWidth = (AnimationViewGroup.this.iconWidth * width) / height;
                            }
                        }
                    };
                    into.into(target);
                }
                // With a stored size, the same scaling is applied at once, e.g. a 40x80 graffiti
                // with iconWidth 114px gives 114*40/80 = 57px.
                if (giftManifestItem.option.graffiti.width > giftManifestItem.option.graffiti.height) {
                    this.iconHeight = (this.iconHeight * giftManifestItem.option.graffiti.height) / giftManifestItem.option.graffiti.width;
                } else if (giftManifestItem.option.graffiti.width < giftManifestItem.option.graffiti.height) {
                    this.iconWidth = (this.iconWidth * giftManifestItem.option.graffiti.width) / giftManifestItem.option.graffiti.height;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.showingLocation = true;
        this.locationList = new ArrayList();
        this.rootLayout = new ConstraintLayout(context);
        this.rootLayout.setId(R.id.cl_root);
        // The root layout is sized to the full screen and added as a child of this group.
        this.rootLayout.setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        addView(this.rootLayout);
        if (chamberBean.size() > 0) {
            // DispatchRunnable6 receives the batch and two zero arguments after 200 ms through the
            // handler, so release() can still cancel it.
            this.handler.postDelaySafely(new DispatchRunnable6(this, chamberBean, 0, 0), 200L);
        }
    }

    /**
     * Throws the gift from the screen's bottom-right corner to just above its centre, as the
     * couple bless screens do, disableCount times with interval ms between throws, and shows the
     * text with the first throw.
     */
    public final void startProjectileEffect(String giftType, String text, long interval) {
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        int targetWidth = ScreenUtils.dip2px(80f);
        int targetHeight = ScreenUtils.dip2px(80f);
        // Target is the screen centre shifted by half the 80dp box and raised by 25dp, e.g. on
        // 1080x1920 at 3x density: x = 540 - 120 = 420, y = 960 - 120 - 75 = 765. The start point
        // (width, height) is the bottom-right corner.
        PointF toPos = new PointF(width / 2f - targetWidth / 2f, height / 2f - targetHeight / 2f - ScreenUtils.dip2px(25f));
        final AnimationEvent.CreateAnimationEvent event = EffectsManager.CreateAnimEvent(context, "GIFT_FROM_TYPE_VOICE", giftType,
                new PointF(width, height), toPos, 0, 1, targetWidth, targetHeight, 12, 0);
        // The text is shown before the null check, so it appears even when no event could be
        // created for giftType.
        if (!TextUtils.isEmpty(text)) {
            ToastToolKit.showSafe(text);
        }
        if (event == null) {
            return;
        }
        // disableCount is reset to 1 after it is read, so a raised count applies to one effect
        // only.
        int count = Math.max(disableCount, 1);
        disableCount = 1;
        for (int i = 0; i < count; i++) {
            // Every throw reuses the same event object; the delays are i * interval, e.g. count 3
            // with interval 300 posts at 0, 300 and 600 ms.
            handler.postDelaySafely(new Runnable() {
                @Override
                public void run() {
                    forwardCreateAnimation(event);
                }
            }, i * interval);
        }
    }

    public void setDontNeedEventForAnim(boolean dontNeedEventForAnim) {
        this.dontNeedEventForAnim = dontNeedEventForAnim;
    }

    // 设置播放权限
    public void setIsCanPlay(boolean isCanPlay) {
        // Only the GIFT handler under key 0 is affected; after release() this does nothing.
        if (taskManager != null) {
            EffectsTaskManager.GiftAnimationEventHandler handler = (EffectsTaskManager.GiftAnimationEventHandler) taskManager.handlers.get(0);
            if (handler != null) {
                EffectsTaskManager.GiftAnimationEventHandler.setCanPlay(handler, isCanPlay);
            }
        }
    }

    public void setunDerTheSeat(boolean unDerTheSeat) {
        if (taskManager != null) {
            // suppressRebate is static, so this setting applies to every group, and any new
            // group's constructor resets it to false.
            EffectsTaskManager.suppressRebate = unDerTheSeat;
        }
    }

}
