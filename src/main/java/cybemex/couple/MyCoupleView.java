/*
 * Shows the couple-relieve fragment inside this decor view and reacts to EventBus events on the
 * main thread. It registers with the default EventBus when constructed and unregisters in
 * onCleanup. Every fragment action uses the fragmentManager that the host assigns; while that is
 * null, the actions do nothing. Pop-back, close and withdraw events move the fragment stack or
 * finish the activity, depending on the back stack count and on coupleInfo. The nested classes are
 * the event types that this view and other screens post or receive.
 */
package cybemex.couple;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garteria.ToastToolKit;

import cybemex.couple.fragment.CoupleRelieveFragment;
import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.view.NativeDecorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCoupleView extends NativeDecorView implements FragmentManager.OnBackStackChangedListener {

    /**
     * A null value, or status -2, makes refreshState close the screen instead of showing the
     * fragment.
     */
    public CoupleInfoResult coupleInfo;

    public MyCoupleView(@NonNull Context context) {
        super(context);
        // Registration is paired with the unregister in onCleanup; without it the subscribed view
        // would stay referenced by the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onCleanup() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nothing registers this view for back stack changes; onPopBack handles the stack.
     */
    @Override
    public void onBackStackChanged() {
    }

    public void setLaunchData(CoupleInfoResult coupleInfoResult) {
        this.coupleInfo = coupleInfoResult;
    }

    /**
     * Chooses between closing and showing. For example, a coupleInfo with status -2 finishes the
     * activity and shows the couple_relieved toast, while any other non-null status adds or
     * refreshes the relieve fragment.
     */
    public final void refreshState() {
        if (coupleInfo == null) {
            finishActivity();
            ToastToolKit.showRes(R.string.couple_relieved);
        } else if (coupleInfo.status == -2) {
            //已解除
            finishActivity();
            ToastToolKit.showRes(R.string.couple_relieved);
        } else {
            showRelieveFragment();
        }
    }

    /**
     * Reuses the fragment tagged "couple_relieve" when present and pushes the current coupleInfo
     * into it every time. It adds the fragment only when it is not already added, and puts it on
     * the back stack so that onPopBack can remove it.
     */
    public final void showRelieveFragment() {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("couple_relieve");
            if (fragment == null) {
                fragment = new CoupleRelieveFragment();
            }
            // Any fragment found under this tag must be a CoupleRelieveFragment, or the cast
            // throws.
            CoupleRelieveFragment coupleRelieveFragment = (CoupleRelieveFragment) fragment;
            coupleRelieveFragment.coupleInfo = coupleInfo;
            if (!fragment.isAdded()) {
                FragmentTransaction coupleInfoTt = fragmentManager.beginTransaction();
                coupleInfoTt.add(R.id.fragment_container, fragment, "couple_relieve");
                coupleInfoTt.addToBackStack("couple_relieve");
                coupleInfoTt.commit();
            }
        }
    }

    /**
     * 关闭当前界面
     */
    public static class CloseParentEvent {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopBack(PopBackEvent event) {
        if (fragmentManager != null) {
            // The pop runs immediately, so the count read next already reflects it. For example,
            // with one entry the count becomes 0 and the activity finishes.
            fragmentManager.popBackStackImmediate();
            if (fragmentManager.getBackStackEntryCount() == 0) {
                finishActivity();
            }
        }
    }

    public static class PopBackEvent {

    }

    /**
     * 开始解除监听，隐藏自己
     */
    public static class OnCoupleDivorceStartEvent {

    }

    /**
     * 解除过程取消，开始解除流程
     */
    public static class CoupleDivorceWithDrawEvent {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseParentEvent(CloseParentEvent event) {
        finishActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCoupleRelieve(ShowCoupleRelieveEvent event) {
        showRelieveFragment();
    }

    public static class ShowCoupleRelieveEvent {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoupleDivorceStartEvent(OnCoupleDivorceStartEvent event) {
        if (fragmentManager != null) {
            // Removes the "couple_info" fragment without adding to the back stack; the commit runs
            // asynchronously.
            Fragment f = fragmentManager.findFragmentByTag("couple_info");
            if (f != null && f.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commit();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDivcoreWithDrawEvent(CoupleDivorceWithDrawEvent event) {
        if (fragmentManager != null) {
            Fragment f = fragmentManager.findFragmentByTag("couple_info");
            if (f != null && f.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commit();
            }
            Fragment r = fragmentManager.findFragmentByTag("couple_relieve");
            if (r != null && r.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(r);
                // commitNow removes the relieve fragment synchronously, so the refreshState call
                // below no longer finds it by tag and creates a fresh instance when it needs to
                // show one.
                ft.commitNow();
            }
        }
        // coupleInfo is not changed here, so the outcome depends on its current value: null or
        // status -2 closes the screen, and anything else re-adds the relieve fragment.
        refreshState();
    }

    public static class OnCoupleInfoRefreshEvent {
        private CoupleInfoResult coupleInfo;
    }


    //展示结婚证
    public static class ShowCoupleCertificateEvent {

    }

    public static class RefreshCoupleInfoEvent {

    }

    //展示留言板
    public static class ShowCoupleLeaveMessageEvent {

    }

    //修改留言
    public static class ShowCoupleEditMottoEvent {

    }

    /**
     * CoupleBlessListActivity applies newMotto only when coupleId matches its own launch couple
     * id.
     */
    public static class UpdateCoupleMottoEvent {
        private final String newMotto;

        private final String coupleId;

        public UpdateCoupleMottoEvent(String newMotto, String coupleId) {
            this.newMotto = newMotto;
            this.coupleId = coupleId;
        }

        public final String getNewMotto() {
            return newMotto;
        }

        public final String getCoupleId() {
            return coupleId;
        }
    }

    public static class OnDeleteCommentEvent {

        private final String comment_id;

        private final int position;

        /**
         * The constructor takes position first and comment_id second, the reverse of the field
         * order.
         */
        public OnDeleteCommentEvent(int position, String comment_id) {
            this.comment_id = comment_id;
            this.position = position;
        }

        public final String getCommentId() {
            return comment_id;
        }

        public final int getPosition() {
            return position;
        }
    }

    public static class RefreshCommentListEvent {

    }

    public static class CommentListNextPageEvent {

    }

    public static class UpdateStatusBarColorEvent {
        private int color;
    }


}
