/*
 * Lays out up to three gift boards stacked around a baseline in a room view, driven by
 * GiftBoardEvent messages from an RxToolKit subscription tagged with this manager's hash code.
 * Each event is queued on a SafeHandler: a board with the same sender seat, receiver seat and gift
 * type counts up, and otherwise a new board joins at the bottom while older ones shift up. When
 * three boards are already shown, the oldest is evicted. A board reports its own timeout through
 * func, which removes it and lays out the rest again, and destroy unsubscribes and detaches every
 * board.
 */
package cybemex.project.common.exhibition.gift.giftboard;

import android.content.Context;
import android.graphics.PointF;
import android.view.ViewGroup;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.model.RoomMember;
import cybemex.project.common.utils.SafeHandler;

import unnamed.EventRouter;

public class GiftBoardManager implements Destroyable, Action<GiftBoardView> {

    private static final String TAG = "GiftBoardManager";

    private final int ScreenWidth = ScreenUtils.screenWidth;

    /**
     * Subscription tag; destroy removes by this same value.
     */
    private String mKey = "" + hashCode();

    private Context mContext;

    private ViewGroup mRootView;

    /**
     * Center of the stack: half screen width and 130 dp down, or 80% of screen height for Avalon,
     * where boards are also flush left.
     */
    private PointF baseLineCenterPoint;

    private PointF mMidPointWhenThree;
    private PointF mBottomPointWhenThree;
    private PointF mTopPointWhenThree;

    private PointF mTopPointWhenTwo;
    private PointF mBottomPointWhenTwo;

    /**
     * Boards on screen, oldest first; the index decides each board's slot and which one is
     * evicted.
     */
    private List<GiftBoardView> mGiftBoardViews;

    private SafeHandler mSafeHandler;

    private boolean isAvalonGame;

    public GiftBoardManager(Context context, ViewGroup rootView) {
        mSafeHandler = new SafeHandler();
        baseLineCenterPoint = new PointF(ScreenWidth >> 1, ScreenUtils.dip2px(130));
        mGiftBoardViews = new ArrayList<>();
        this.mContext = context;
        this.mRootView = rootView;
        initBaseData();
        initListener();
    }

    public GiftBoardManager(Context context, ViewGroup rootView, boolean isAvalon) {
        this.isAvalonGame = isAvalon;
        mSafeHandler = new SafeHandler();
        baseLineCenterPoint = new PointF(ScreenWidth >> 1, ScreenUtils.dip2px(130));
        mGiftBoardViews = new ArrayList<>();
        this.mContext = context;
        this.mRootView = rootView;
        initBaseData();
        initListener();
    }

    /**************
     * event bus
     *****************/
    private void initListener() {
        RxToolKit.RxBuilder builder = RxToolKit.forName(GiftBoardEvent.class, mKey);
        builder.action = new EventRouter(this, 0);
        builder.subscribe2();
    }

    /*****************
     * end of event bus
     * ***************/


    private void initBaseData() {
        // isAvalonGame must already be set here, so the Avalon constructor assigns it before
        // calling this.
        if (isAvalonGame) {
            baseLineCenterPoint = new PointF(ScreenWidth >> 1, ScreenUtils.getScreenHeight() * 0.8f);
        }
        float baseLineLeftMargin;
        if (isAvalonGame) {
            baseLineLeftMargin = 0;
        } else {
            baseLineLeftMargin = baseLineCenterPoint.x - (GiftBoardView.DEFAULT_WIDTH >> 1);
        }
        // Points are top-left corners. With height H, the three slots sit at center-1.5H,
        // center-0.5H and center+0.5H, so the middle one straddles the baseline; for example,
        // center 390 px and H 180 px give 120, 300 and 480. The two slots sit at center-H and
        // center.
        mMidPointWhenThree = new PointF(baseLineLeftMargin, baseLineCenterPoint.y - (GiftBoardView.DEFAULT_HEIGHT >> 1));
        mTopPointWhenThree = new PointF(baseLineLeftMargin, baseLineCenterPoint.y - 3 * (GiftBoardView.DEFAULT_HEIGHT >> 1));
        mBottomPointWhenThree = new PointF(baseLineLeftMargin, baseLineCenterPoint.y + (GiftBoardView.DEFAULT_HEIGHT >> 1));

        mTopPointWhenTwo = new PointF(baseLineLeftMargin, baseLineCenterPoint.y - GiftBoardView.DEFAULT_HEIGHT);
        mBottomPointWhenTwo = new PointF(baseLineLeftMargin, baseLineCenterPoint.y);
    }

    public void handleGiftBoardEvent(final GiftBoardEvent event) {
        postSafely(() -> {
            try {
                RoomMember.RoomMemberData from = event.fromMember;
                RoomMember.RoomMemberData to = event.toMember;
                String type = event.giftType;
                String giftImage = event.giftImage;
                PLog.logInfo(TAG, "GiftBoardEvent: update Size when create [" + mGiftBoardViews.size() + "]");
                tryClearData();
                // A matching board absorbs the event: its count rises, show restarts its dismiss
                // timer, and the stack is laid out again without creating a new board.
                for (GiftBoardView view : mGiftBoardViews) {
                    if (view.isEqual(from.position, to.position, type)) {
                        view.addCount().show();
                        updateViewPoint(mGiftBoardViews.size());
                        return;
                    }
                }

                switch (mGiftBoardViews.size()) {
                    case 0:
                        createAndAddView(from, to, type, giftImage, mMidPointWhenThree);
                        break;
                    case 1:
                        mGiftBoardViews.get(0).updatePoint(mTopPointWhenTwo).moveTo();
                        createAndAddView(from, to, type, giftImage, mBottomPointWhenTwo);
                        break;
                    case 2:
                        mGiftBoardViews.get(0).updatePoint(mTopPointWhenThree).moveTo();
                        mGiftBoardViews.get(1).updatePoint(mMidPointWhenThree).moveTo();
                        createAndAddView(from, to, type, giftImage, mBottomPointWhenThree);
                        break;
                    // With three boards, the oldest is destroyed and removed from both the root
                    // and the list before the remaining two move up, so the list returns to three
                    // after the add.
                    default:
                        GiftBoardView removeView = mGiftBoardViews.get(0);
                        removeView.destroy();
                        mRootView.removeView(removeView.getView());
                        mGiftBoardViews.remove(removeView);
                        mGiftBoardViews.get(0).updatePoint(mTopPointWhenThree).moveTo();
                        mGiftBoardViews.get(1).updatePoint(mMidPointWhenThree).moveTo();
                        createAndAddView(from, to, type, giftImage, mBottomPointWhenThree);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void func(GiftBoardView giftBoardView) {
        postSafely(() -> dismissView(giftBoardView));
    }

    /**
     * Removes the view and list entry, releases the board's handler, then restacks; for example,
     * dismissing the top of three boards moves the other two to the two-slot points.
     */
    public void dismissView(GiftBoardView view) {
        try {
            mRootView.removeView(view.getView());
            mGiftBoardViews.remove(view);
            view.destroy();
            updateViewPoint(mGiftBoardViews.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing member creates no board. The chained calls queue on the new board's handler in
     * this order: info, gift image, count 1, target point, first placement without animation,
     * dismiss timer, then attaching to the root.
     */
    private void createAndAddView(RoomMember.RoomMemberData from, RoomMember.RoomMemberData to, String giftType, String giftImage, PointF point) {
        if (from == null || to == null) {
            return;
        }
        GiftBoardView view = new GiftBoardView(mRootView, this, isAvalonGame)
                .updateInfo(from, to, giftType)
                .updateGiftIv(giftType, giftImage)
                .addCount();
        view.updatePoint(point).moveTo();
        mGiftBoardViews.add(view);
        view.show();
        view.addViewToRoot(mRootView);
    }

    /**
     * Sizes outside 1 to 3, such as 0 after the last dismissal, leave every position untouched.
     */
    private void updateViewPoint(int size) {
        tryClearData();
        switch (size) {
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
        }
    }

    private void tryClearData() {

    }

    private void postSafely(Runnable runnable) {
        mSafeHandler.postSafely(runnable);
    }

    /**
     * The event bus is unsubscribed first so no new events arrive, then the handlers are released
     * and views detached; because the context and root are then nulled, the manager cannot be used
     * afterwards.
     */
    @Override
    public void destroy() {
        RxToolKit.removeByTag(mKey);
        mSafeHandler.release();
        for (GiftBoardView giftBoardView : mGiftBoardViews) {
            giftBoardView.destroy();
            mRootView.removeView(giftBoardView.getView());
        }
        if (mContext != null) {
            mContext = null;
        }
        if (mRootView != null) {
            mRootView = null;
        }
    }
}
