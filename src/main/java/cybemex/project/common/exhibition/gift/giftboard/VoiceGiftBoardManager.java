/*
 * Shows incoming gift events as a stack of at most three boards over a root view, merging repeat
 * gifts into a running count. Gift and display events arrive over RxToolKit under a tag built from
 * this instance's hash code and are posted to mSafeHandler before they are applied. While any
 * board is animating or being removed, new events wait in mEventCache and are replayed one at a
 * time through postCache. A removed board is detached, its count is kept for five seconds under
 * the event summary so a new board for the same summary resumes from it, and the view is pooled
 * for reuse. destroy unsubscribes, releases the handler and drops all boards.
 */
package cybemex.project.common.exhibition.gift.giftboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.gifts.GivingEffect;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.cache.MemoryCache;

public class VoiceGiftBoardManager implements Destroyable, Action<VoiceGiftBoardView> {

    private final static String TAG = "VoiceGiftBoardManager";

    /**
     * Read once per instance, so the default base line in the first constructor follows the screen
     * height at construction.
     */
    private final int ScreenHeight = ScreenUtils.screenHeight;

    /**
     * Milliseconds a removed board's count stays in mDataCache before its delayed clear drops it.
     */
    private final long mCacheClearTime = 5 * 1000;

    private Context mContext;
    private ViewGroup mRootView;
    /**
     * Tag for both RxToolKit subscriptions; destroy passes the same tag to removeByTag to
     * unsubscribe them.
     */
    private String mKey = "" + hashCode();

    /**
     * Centre of the stack's base line; every slot below is derived from it in initBaseData.
     */
    private PointF baseLineCenterPoint;

    private PointF mMidPointWhenThree;
    private PointF mTopPointWhenThree;
    private PointF mBottomPointWhenThree;

    private PointF mTopPointWhenTwo;
    private PointF mBottomPointWhenTwo;
    /**
     * When true the stack is capped at two boards; the second constructor leaves it at its default
     * false.
     */
    private boolean isWhetherTwo;

    private SafeHandler mSafeHandler = new SafeHandler();

    public VoiceGiftBoardManager(Context context, ViewGroup rootView) {
        // With x set to 5dp plus half the board width, a board's left edge lands 5dp from the
        // screen edge once initBaseData subtracts the half width again.
        int paddingLeft = ScreenUtils.dip2px(5);
        PointF point = new PointF(paddingLeft + VoiceGiftBoardView.DEFAULT_WIDTH / 2,
                ScreenHeight - ScreenUtils.dip2px(280));
        baseLineCenterPoint = point;
        isWhetherTwo = false;
        mContext = context;
        mRootView = rootView;
        // Slots must be computed before the listeners subscribe, since an event handled afterwards
        // reads them.
        initBaseData();
        initListener();
    }

    public VoiceGiftBoardManager(Context context, ViewGroup rootView, PointF baseLineCenterPoint) {
        mContext = context;
        mRootView = rootView;
        this.baseLineCenterPoint = baseLineCenterPoint;
        initBaseData();
        initListener();
    }

    /**
     * 两个和三个显示时的坐标
     */
    private void initBaseData() {
        // Each slot keeps the left edge at the centre minus half the width; only y differs. With
        // DEFAULT_HEIGHT 100 and a base line at y 1000, the three slots get y 850, 950 and 1050,
        // so the middle board's centre sits on the base line.
        mMidPointWhenThree = new PointF(baseLineCenterPoint.x - VoiceGiftBoardView.DEFAULT_WIDTH / 2,
                baseLineCenterPoint.y - VoiceGiftBoardView.DEFAULT_HEIGHT / 2);
        mTopPointWhenThree = new PointF(baseLineCenterPoint.x - VoiceGiftBoardView.DEFAULT_WIDTH / 2,
                baseLineCenterPoint.y - VoiceGiftBoardView.DEFAULT_HEIGHT / 2 * 3);
        mBottomPointWhenThree = new PointF(baseLineCenterPoint.x - VoiceGiftBoardView.DEFAULT_WIDTH / 2,
                baseLineCenterPoint.y + VoiceGiftBoardView.DEFAULT_HEIGHT / 2);

        // In the two-board layout the same example gives y 900 and 1000, so the two boards sit on
        // either side of the base line.
        mTopPointWhenTwo = new PointF(baseLineCenterPoint.x - VoiceGiftBoardView.DEFAULT_WIDTH / 2,
                baseLineCenterPoint.y - VoiceGiftBoardView.DEFAULT_HEIGHT);
        mBottomPointWhenTwo = new PointF(baseLineCenterPoint.x - VoiceGiftBoardView.DEFAULT_WIDTH / 2,
                baseLineCenterPoint.y);
    }

    private void initListener() {

        RxToolKit.RxBuilder<GiftBoardEvent> builder = RxToolKit.forName(GiftBoardEvent.class, mKey);
        builder.action = this::handleGiftBoardEvent;
        builder.subscribe();
        RxToolKit.RxBuilder<GiftBoardEvent.GiftBoardDisplayEvent> displayBuilder = RxToolKit.forName(GiftBoardEvent.GiftBoardDisplayEvent.class, mKey);
        displayBuilder.action = this::handleGiftBoardDisplayEvent;
        displayBuilder.subscribe();
    }

    public void handleGiftBoardDisplayEvent(GiftBoardEvent.GiftBoardDisplayEvent event) {
        // Posting to mSafeHandler means the state change runs from the handler's queue rather than
        // inside the Rx callback.
        postSafely(() -> applyDisplayEvent(event));
    }

    public void applyDisplayEvent(GiftBoardEvent.GiftBoardDisplayEvent event) {
        // Stored so that boards created later start with the same visibility through setVisibility
        // in createAndAddView.
        mDisPlayState = event.getDisPlayState();
        for (int i = 0; i < mGiftBoardViews.size(); i++) {
            mGiftBoardViews.get(i).setVisibility(event.getDisPlayState());
        }
    }

    /**
     * 处理礼物
     */
    public void handleGiftBoardEvent(GiftBoardEvent event) {
        postSafely(() -> applyGiftBoardEvent(event));
    }

    private void applyGiftBoardEvent(GiftBoardEvent event) {
        // A non-empty queue means earlier events are still waiting, so the new one goes to the
        // back to keep arrival order.
        if (!mEventCache.isEmpty()) {
            mEventCache.addLast(event);
            return;
        }
        handleGiftBoardEventInner(event);
    }

    private void handleGiftBoardEventInner(GiftBoardEvent event) {
        if (event == null) {
            return;
        }
        try {
            PLog.logInfo(TAG, "handleGiftBoardEventInner " + event.giftType);
            RoomMember.RoomMemberData fromData = event.fromMember;
            RoomMember.RoomMemberData toData = event.toMember;
            String giftType = event.giftType;
            String image = event.giftImage;
            String extra = event.giftExtra;

            for (VoiceGiftBoardView view : mGiftBoardViews) {
                // A manual event for the same from position, to position and gift type bumps the
                // count on the existing board instead of adding one.
                if (!event.autoTrigger) {//在这里加上一个判断，自己发送的礼物是手动，自动触发的是自动，自动触发的不需要改变数字和动画，只要显示出来就好
                    if (view.isEqual(fromData.position, toData.position, giftType)) {
                        if (view.isRemoving()) {
                            // The matching board is leaving, so the event goes to the front of the
                            // queue and is retried before later arrivals.
                            mEventCache.addFirst(event);
                            return;
                        }
                        view.addCount(true);
                        view.show();
                        // The stack layout is unchanged here, so the next queued event, if any,
                        // can be handled at once.
                        postCache();
                        return;
                    }
                }
            }

            // No new board is laid out while any board is moving or leaving; the event is put back
            // at the head of the queue.
            for (VoiceGiftBoardView view : mGiftBoardViews) {
                if (view.isAnimating()) {
                    mEventCache.addFirst(event);
                    return;
                }
                if (view.isRemoving()) {
                    mEventCache.addFirst(event);
                    return;
                }
            }
            int cache = 0;
            // A board for this summary removed within the last five seconds left its count here,
            // so the new board continues from it.
            DataHolder holder = mDataCache.get(event.summary);
            if (holder != null) {
                cache = holder.mCountCache;
            }
            final int mRealSize = mGiftBoardViews.size();
            if (mRealSize == 0) {
                createAndAddView(fromData, toData, giftType, image, extra, mMidPointWhenThree, event, cache);
            } else if (mRealSize == 1) {
                mGiftBoardViews.get(0).updatePoint(mTopPointWhenTwo).moveTo();
                createAndAddView(fromData, toData, giftType, image,
                        extra, mBottomPointWhenTwo, event, cache);
            } else if (mRealSize == 2) {
                if (isWhetherTwo) {

                    // In the two-board cap the oldest board is dismissed, and the event runs again
                    // once removal finishes, now with one board fewer.
                    removeGiftBoardView(mGiftBoardViews.get(0), () -> handleGiftBoardEventNow(event));
                    return;
                } else {
                    mGiftBoardViews.get(0).updatePoint(mTopPointWhenThree).moveTo();
                    mGiftBoardViews.get(1).updatePoint(mMidPointWhenThree).moveTo();
                    createAndAddView(fromData, toData, giftType, image,
                            extra, mBottomPointWhenThree, event, cache);
                }
            } else {
                // With three boards the oldest is dismissed and the event runs again, for example
                // three become two, the two move to the top and middle slots, and the new board
                // takes the bottom slot.
                removeGiftBoardView(mGiftBoardViews.get(0), () -> handleGiftBoardEventLater(event));
            }
            PLog.logInfo(TAG, "handleGiftBoard after realSize=" + mGiftBoardViews.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleGiftBoardEventNow(GiftBoardEvent event) {
        handleGiftBoardEventInner(event);
    }

    private void handleGiftBoardEventLater(GiftBoardEvent event) {
        handleGiftBoardEventInner(event);
    }

    public void removeGiftBoardViewWithCallback(VoiceGiftBoardView view, Runnable callback) {
        removeGiftBoardViewInner(view, callback);
    }

    private void removeGiftBoardView(VoiceGiftBoardView view, Runnable callback) {
        try {
            // A board already leaving is not dismissed twice, and the callback passed here is not
            // run.
            if (view.isRemoving()) {
                return;
            }
            // Removal waits for the dismiss animation; only its completion detaches the view and
            // runs the callback.
            view.dismissAnimator(() -> removeGiftBoardViewWithCallback(view, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeDataCacheEntry(GiftBoardEvent event) {
        mDataCache.remove(event.summary);
    }

    private void postCache() {
        // Takes just one event per call; handling may put it straight back at the head if a board
        // is still busy.
        if (!mEventCache.isEmpty()) {
            handleGiftBoardEventInner(mEventCache.removeFirst());
        }
    }

    /**
     * Slots match the layouts used when boards are added; a size of zero or above three leaves
     * every board where it is.
     */
    public void updateViewPoint(final int mRealSize) {
        switch (mRealSize) {
            case 1:
                mGiftBoardViews.get(0).updatePoint(mMidPointWhenThree).moveTo();
                break;
            case 2:
                mGiftBoardViews.get(0).updatePoint(mTopPointWhenTwo).moveTo();
                mGiftBoardViews.get(1).updatePoint(mBottomPointWhenTwo).moveTo();
                break;
            case 3:
                mGiftBoardViews.get(0).updatePoint(mTopPointWhenThree).moveTo();
                mGiftBoardViews.get(1).updatePoint(mMidPointWhenThree).moveTo();
                mGiftBoardViews.get(2).updatePoint(mBottomPointWhenThree).moveTo();
                break;
            default:
                return;
        }

    }

    public void setisWhetherTwo(boolean isTwo){
        isWhetherTwo = isTwo;
    }

    private void updateViewPointAndPost() {
        updateViewPoint(mGiftBoardViews.size());
        postCache();
    }

    /**
     * Mutable count box whose identity lets a delayed clear tell whether its own entry is still
     * the current one.
     */
    public static class DataHolder {
        public int mCountCache;
    }


    private void removeGiftBoardViewInner(VoiceGiftBoardView view, Runnable callback) {
        // Detaches the view and drops it from the stack so index 0 is again the oldest remaining
        // board.
        mRootView.removeView(view.getView());
        mGiftBoardViews.remove(view);
        GiftBoardEvent event = view.getCacheEvent();
        if (event != null) {
            DataHolder holder = new DataHolder();
            holder.mCountCache = view.getCount();
            mDataCache.put(event.summary, holder);
            mSafeHandler.postDelaySafely(() -> {
                // A later removal with the same summary replaces the holder, so this older timer
                // leaves the newer entry in place; after clearAllGift the lookup returns null and
                // the timer does nothing.
                if (mDataCache.get(event.summary) == holder) {
                    removeDataCacheEntry(event);
                }
            }, mCacheClearTime);
        }
        view.destroy();

        // Each pool keeps at most two views, one pool for boards with a send effect and one for
        // plain boards; extra views are not kept.
        if (view.isSendEffect()) {
            if (mGiftBoardViewEffectCache.size() < 2) {
                mGiftBoardViewEffectCache.add(view);
            }
        } else {
            if (mGiftBoardViewCache.size() < 2) {
                mGiftBoardViewCache.add(view);
            }
        }
        // Runs after the view has left the list, so a rerun of the event sees the reduced stack
        // size.
        if (callback != null) {
            callback.run();
        }
    }

    private void createAndAddView(RoomMember.RoomMemberData fromData,
                                  RoomMember.RoomMemberData toData,
                                  String giftType, String image, String extra,
                                  PointF point, GiftBoardEvent event, int cacheCount) {
        // Without either member no board is created, and the event is dropped rather than queued.
        if (fromData == null || toData == null) {
            return;
        }

        InputStream inputStream = null;

        GivingEffect effect = null;
        Bitmap sendBitmap = null;

        if (fromData.send_effect != null && !TextUtils.isEmpty(fromData.send_effect)) {

            effect = EffectsManager.GetGiftGivingDecorItem(fromData.send_effect);
            if (effect != null) {
                EffectsManager.INSTANCE.getGiftGivingEffectsManager();
                String key = effect.getSend_effect_type();
                // The decoded effect bitmap is shared through the memory cache under the effect's
                // send type.
                sendBitmap = MemoryCache.getInstance().getBitmapFromMemory(key);
                if (sendBitmap == null) {
                    String remote = effect.getAnimate().getRemote();
                    if (!TextUtils.isEmpty(remote)) {
                        try {
                            inputStream = EffectsMainFestManager.GiftGivingEffectsInputStream(remote);
                            if (inputStream != null) {
                                sendBitmap = BitmapDecodeUtils.decodeBitmap(inputStream);
                                MemoryCache.getInstance().putBitmapToMemoryCache(key, sendBitmap);
                            } else {
                                // The effect file is not available locally, so a download is
                                // started and this board is shown without the effect bitmap.
                                EffectsMainFestManager.aManager.mGiftGivingManifestHolder.downloadFile(remote, true);
                            }
                        } catch (Exception e) {
                            // reading or decoding failed: fetch the effect again and show no bitmap
                            sendBitmap = null;
                            EffectsMainFestManager.aManager.mGiftGivingManifestHolder.downloadFile(remote, true);
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        VoiceGiftBoardView view = null;

        // A pooled board is taken from the pool that matches whether this board will show an
        // effect bitmap.
        if (effect != null && sendBitmap != null) {
            if (mGiftBoardViewEffectCache.size() > 0) {
                view = mGiftBoardViewEffectCache.remove(0);
            }
        } else {
            if (mGiftBoardViewCache.size() > 0) {
                view = mGiftBoardViewCache.remove(0);
            }
        }
        if (view == null) {
            view = new VoiceGiftBoardView(mRootView, effect, sendBitmap);
        }

        // The count is seeded from cacheCount before addCount(false), and the manager itself is
        // passed as the Action so the view can ask for its own removal through func.
        view.updateData(effect, sendBitmap, this, this::postCache)
                .setVisibility(mDisPlayState)
                .cacheEvent(event)
                .updateCount(cacheCount)
                .updateGiftIv(giftType, image, extra, event.sequence)
                .updateFromIv(fromData.userImage)
                .updateToIv(toData.userImage)
                .updateFromName(fromData.userName)
                .updateToName(toData.userName)
                .updateFromPosition(fromData.position)
                .updateToPosition(toData.position)
                .addCount(false)
                .updatePoint(point)
                .moveTo();

        mGiftBoardViews.add(view);
        view.show();
        view.addViewToRoot(mRootView);
        PLog.logInfo(TAG, "createAndAddView: " + giftType);
    }

    /**
     * Boards in stack order, oldest first; index 0 is the top slot and the first one removed.
     */
    private List<VoiceGiftBoardView> mGiftBoardViews = new ArrayList<>();
    private List<VoiceGiftBoardView> mGiftBoardViewCache = new ArrayList<>();
    private List<VoiceGiftBoardView> mGiftBoardViewEffectCache = new ArrayList<>();

    /**
     * Pending events: new arrivals go to the back, retried events go to the front.
     */
    private LinkedList<GiftBoardEvent> mEventCache = new LinkedList<>();
    /**
     * Counts of recently removed boards keyed by event summary, each cleared after
     * mCacheClearTime.
     */
    private Map<String, DataHolder> mDataCache = new HashMap<>();
    private boolean mDisPlayState = true;

    public void clearAllGift() {
        // Clearing the counts also makes any pending delayed clears no-ops, since their identity
        // check then fails.
        mEventCache.clear();
        mDataCache.clear();
        for (VoiceGiftBoardView v : mGiftBoardViews) {
            v.destroy();
            mRootView.removeView(v.getView());
        }
        mGiftBoardViews.clear();
        mGiftBoardViewCache.clear();
        mGiftBoardViewEffectCache.clear();
    }

    @Override
    public void destroy() {
        // Unsubscribing first stops new events before the handler is released and the boards are
        // dropped.
        RxToolKit.removeByTag(mKey);
        mSafeHandler.release();
        clearAllGift();
    }

    private void postSafely(Runnable runnable) {
        mSafeHandler.postSafely(runnable);
    }

    @Override
    public void func(VoiceGiftBoardView boardView) {
        try {
            removeGiftBoardView(boardView, () -> updateViewPointAndPost());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
