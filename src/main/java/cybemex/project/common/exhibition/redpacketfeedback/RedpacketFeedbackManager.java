/*
 * Shows a queue of red-packet grab notices over a root view, one at a time. RedPacketGrabBean
 * events arrive through an RxToolKit subscription tagged with mKey. Beans are buffered in
 * mEventCache and drained first-in first-out. mIsRunning keeps a single draining chain alive. Each
 * bean with a name becomes a RedpacketFeedbackView that is tracked in mFeedbackView until it is
 * removed. destroy undoes the subscription, the handler and the views.
 */
package cybemex.project.common.exhibition.redpacketfeedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.garteria.RxToolKit;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.model.RedPacketGrabBean;
import cybemex.project.common.utils.SafeHandler;

import unnamed.EventDispatchTask3;
import unnamed.MultiActionRunnable;
import unnamed.RedpacketFeedbackAction;

public class RedpacketFeedbackManager implements Destroyable {

    /**
     * This is the handler delay placed between two named notices. A bean without a name moves on
     * with a delay of 0.
     */
    private static final int DELAY_SECOND = 150;

    private SafeHandler mSafeHandler;
    private Context mContext;
    private ViewGroup mRootView;
    /**
     * The instance's hashCode as a string, for example "12345678". The same value tags the
     * subscription in initListener and its removal in destroy.
     */
    private String mKey;
    private List<RedpacketFeedbackView> mFeedbackView;

    private boolean mIsRunning;
    private List<RedPacketGrabBean> mEventCache;

    public RedpacketFeedbackManager(Context context, ViewGroup view) {
        mKey = hashCode() + "";
        mSafeHandler = new SafeHandler();
        mFeedbackView = new ArrayList<>();
        mEventCache = new ArrayList<>();
        this.mContext = context;
        mRootView = view;
        initListener();
    }

    /**
     * These static call* methods only forward to the matching private methods, which lets other
     * classes reach them.
     */
    public static void callRemoveGiftBoardView(RedpacketFeedbackManager manager, RedpacketFeedbackView view) {
        manager.removeGiftBoardView(view);
    }

    public static void callOnBeanReceived(RedpacketFeedbackManager manager, RedPacketGrabBean bean) {
        manager.onBeanReceived(bean);
    }

    public static void callDisplayNext(RedpacketFeedbackManager manager) {
        manager.displayNext();
    }

    public static void callEnqueueBean(RedpacketFeedbackManager manager, RedPacketGrabBean bean) {
        manager.enqueueBean(bean);
    }

    private void initListener() {
        RxToolKit.RxBuilder builder = RxToolKit.Build(RedPacketGrabBean.class, mKey);
        builder.action = new RedpacketFeedbackAction(this, 0);
        builder.subscribe2();
    }

    private void postDelayed(Runnable runnable, int delay) {
        this.mSafeHandler.postDelayed(runnable, delay);
    }

    private void postSafely(Runnable runnable) {
        this.mSafeHandler.postSafely(runnable);
    }

    private void onBeanReceived(RedPacketGrabBean bean) {
        this.handleFeedback(bean);
    }

    /**
     * Only the call that finds mIsRunning false starts draining, with a delay of 0. Beans that
     * arrive while draining is running are just appended and picked up later by that same chain.
     */
    private void enqueueBean(RedPacketGrabBean bean) {
        mEventCache.add(bean);
        if (!mIsRunning) {
            mIsRunning = true;
            postCache(0);
        }
    }

    /**
     * The next step is scheduled only while beans remain. Once the cache is empty, mIsRunning goes
     * back to false so that the next enqueueBean starts a fresh chain.
     */
    private void postCache(int delaySeconds) {
        if (!mEventCache.isEmpty()) {
            this.postDelayed(new MultiActionRunnable(this, 11), delaySeconds);
        } else {
            mIsRunning = false;
        }

    }

    private void displayNext() {
        // Always takes index 0, so beans are shown in the order they were added.
        display(mEventCache.remove(0));
    }

    private void display(RedPacketGrabBean bean) {
        if (!TextUtils.isEmpty(bean.name)) {
            // The new view is started with the name, attached to the root and tracked. Its
            // listener, RedpacketFeedbackAction code 1, is what it invokes when its animation ends
            // or is cancelled.
            RedpacketFeedbackView feedbackView = (new RedpacketFeedbackView(mRootView, new RedpacketFeedbackAction(this, 1))).start(bean.name);
            feedbackView.addViewToRoot();
            mFeedbackView.add(feedbackView);
            postCache(DELAY_SECOND);
        } else {
            postCache(0);
        }
    }

    public void handleFeedback(RedPacketGrabBean bean) {
        postSafely(new EventDispatchTask3(4, this, bean));
    }

    /**
     * The view is detached from the root, dropped from tracking and has its handler released. Any
     * exception is printed and swallowed, so one failed removal does not stop later notices.
     */
    private void removeGiftBoardView(RedpacketFeedbackView view) {
        try {
            mRootView.removeView(view.getView());
            mFeedbackView.remove(view);
            view.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void destroy() {
        // The subscription is removed first, which stops feeding new beans, and then the handler
        // and the pending cache are cleared.
        RxToolKit.removeByTag(this.mKey);
        mSafeHandler.release();
        mEventCache.clear();
        // Each tracked view is destroyed and detached here, because removeGiftBoardView may never
        // run for views whose animations are still in progress.
        for (RedpacketFeedbackView temp : this.mFeedbackView) {
            temp.destroy();
            mRootView.removeView(temp.getView());
        }
        if (mContext != null) {
            mContext = null;
        }
        if (mRootView != null) {
            mRootView = null;
        }
    }
}
