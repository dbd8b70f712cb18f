/*
 * Loads couple info for the given launch data through CoupleApi, acting as its ResultCallback, and
 * shows the matching fragment in fragment_container. It registers on the default EventBus when
 * constructed and unregisters in onDestroy. In between, it reacts to events posted by its
 * fragments to open relieve, leave-message, motto or certificate screens, go back, refresh, reset
 * or close. Results are handled on safeHandler. A refresh only replaces coupleInfo and broadcasts
 * it, while a first load chooses between the relieve and info fragments. Fragment work is skipped
 * while fragmentManager is null.
 */
package cybemex.project.couple;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.AppResources;
import com.garteria.ToastToolKit;
import com.network.callback.ResultCallback;

import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.couple.api.CoupleApi;
import cybemex.project.couple.data.CoupleInfoResult;
import cybemex.project.couple.data.CoupleLaunchData;
import cybemex.project.couple.util.CoupleThemeUtils;
import cybemex.project.view.NativeDecorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCoupleView extends NativeDecorView implements FragmentManager.OnBackStackChangedListener, ResultCallback {

    private CoupleLaunchData launchData;
    private CoupleInfoResult coupleInfo;
    private View loadingView;
    private View titleBack;
    /**
     * The tags let existing fragments be found again and reused; the leave-message tag is shared
     * by the leave-message and motto screens.
     */
    private final String infoTag = "couple_info";
    private final String relieveTag = "couple_relieve";
    private final String leaveMessageTag = "couple_leave_message";
    private final String certificateTag = "couple_certificate";
    /**
     * Set by RefreshEvent so the next successful result only updates data instead of adding
     * fragments; cleared by any result handled on that path and by a reset.
     */
    private boolean pendingRefresh = false;
    /**
     * Becomes true after the first result has shown a fragment; from then on a null result or an
     * ordinary error no longer closes the view.
     */
    private boolean hasLoaded = false;

    /**
     * Casts to CoupleInfoResult, so a result of another type would throw a ClassCastException
     * here.
     */
    @Override
    public void onResult(Object result, Exception ex) {
        handleCoupleResult((CoupleInfoResult) result, ex);
    }

    /**
     * Registration happens at construction, so events can arrive before initView has found
     * loadingView.
     */
    public MyCoupleView(@NonNull Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        setContentView(AppResources.layout.layout_my_couple_view);
        loadingView = findViewById(AppResources.id.loading_place_holder);
        titleBack = findViewById(AppResources.id.title_back);
        titleBack.setOnClickListener((v) -> {
            this.closeView();
        });
        loadCoupleInfo();
    }

    /**
     * With null launch data no request is sent, so no result arrives and the loading placeholder
     * stays visible.
     */
    private void loadCoupleInfo() {
        if (launchData != null) {
            if (launchData.isSelf()) {
                CoupleApi.getSelfCoupleInfo(this);
            } else {
                CoupleApi.getCoupleInfo(launchData.coupleId, this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        popFragment();
    }

    public void setLaunchData(CoupleLaunchData data) {
        this.launchData = data;
    }

    @Override
    public void onBackStackChanged() {
    }

    /**
     * The info fragment is added without a back stack entry, so it is removed directly instead of
     * popped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoDismissEvent(MyCoupleView.InfoDismissEvent event) {
        if (fragmentManager != null) {
            Fragment f = fragmentManager.findFragmentByTag(infoTag);
            if (f != null && f.isAdded()) {
                fragmentManager.beginTransaction().remove(f).commit();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelieveEvent(MyCoupleView.RelieveEvent event) {
        showRelieveFragment(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopBackEvent(MyCoupleView.PopBackEvent event) {
        popFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveMessageEvent(MyCoupleView.LeaveMessageEvent event) {
        showLeaveMessageFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditMottoEvent(MyCoupleView.EditMottoEvent event) {
        showMottoFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MyCoupleView.RefreshEvent event) {
        pendingRefresh = true;
        loadCoupleInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(MyCoupleView.CloseEvent event) {
        closeView();
    }

    /**
     * Removes only the info and relieve fragments and clears pendingRefresh. The next result
     * therefore goes through the first-load path and picks the base fragment again. Leave-message
     * and certificate fragments on the back stack are not removed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetEvent(MyCoupleView.ResetEvent event) {
        if (fragmentManager != null) {
            Fragment f = fragmentManager.findFragmentByTag(infoTag);
            if (f != null && f.isAdded()) {
                fragmentManager.beginTransaction().remove(f).commit();
            }
            Fragment cf = fragmentManager.findFragmentByTag(relieveTag);
            if (cf != null && cf.isAdded()) {
                fragmentManager.beginTransaction().remove(cf).commit();
            }
        }
        CoupleThemeUtils.setTitleColor(AppResources.color.couple_title_color);
        loadingView.setVisibility(View.VISIBLE);
        pendingRefresh = false;
        loadCoupleInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCertificateEvent(final MyCoupleView.CertificateEvent event) {
        showCertificateFragment();
    }

    /**
     * An existing fragment is reused by tag and receives coupleInfo only when first created, so a
     * reused one keeps the data it was given earlier.
     */
    private void showCertificateFragment() {
        if (fragmentManager != null) {
            Fragment f = fragmentManager.findFragmentByTag(certificateTag);
            if (f == null) {
                f = new CertificateFragment();
                ((CertificateFragment) f).setCoupleInfo(coupleInfo);
            }
            if (!f.isAdded()) {
                fragmentManager.beginTransaction().add(AppResources.id.fragment_container, f, certificateTag).addToBackStack(certificateTag).commit();
            }
        }
    }

    /**
     * Added with no back stack entry, so it is the base screen; backing out past it closes the
     * view.
     */
    private void showInfoFragment() {
        if (fragmentManager != null) {
            Fragment f = fragmentManager.findFragmentByTag(infoTag);
            if (f == null) {
                f = new CoupleInfoFragment();
                ((CoupleInfoFragment) f).setCoupleInfo(coupleInfo);
            }
            if (!f.isAdded()) {
                if (launchData != null) {
                    Bundle args = new Bundle();
                    args.putParcelable("COUPLE_LAUNCH", launchData);
                    f.setArguments(args);
                }
                fragmentManager.beginTransaction().add(AppResources.id.fragment_container, f, infoTag).commit();
            }
        }
    }

    /**
     * addToStack is true when a RelieveEvent opens this over the info screen, so back returns
     * there; it is false on a first load while divorcing, which makes this the base screen.
     */
    private void showRelieveFragment(boolean addToStack) {
        if (fragmentManager != null) {
            Fragment f = fragmentManager.findFragmentByTag(relieveTag);
            if (f == null) {
                f = new RelieveFragment();
                ((RelieveFragment) f).setCoupleInfo(coupleInfo);
            }
            if (!f.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction().add(AppResources.id.fragment_container, f, relieveTag);
                if (addToStack) {
                    ft.addToBackStack(relieveTag).commit();
                } else {
                    ft.commit();
                }
            }
        }
    }

    private void showLeaveMessageFragment() {
        if (fragmentManager != null) {
            Fragment f = fragmentManager.findFragmentByTag(leaveMessageTag);
            if (f == null) {
                f = new LeaveMessageFragment();
                ((LeaveMessageFragment) f).setCoupleInfo(coupleInfo);
            }
            if (!f.isAdded()) {
                if (launchData != null) {
                    Bundle args = new Bundle();
                    args.putString("edit_type", "type_leave_message");
                    args.putParcelable("COUPLE_LAUNCH", launchData);
                    f.setArguments(args);
                }
                fragmentManager.beginTransaction().add(AppResources.id.fragment_container, f, leaveMessageTag).addToBackStack(leaveMessageTag).commit();
            }
        }
    }

    /**
     * Same class and tag as the leave-message screen, differing only in edit_type. If a
     * leave-message fragment is already added, this call does nothing.
     */
    private void showMottoFragment() {
        if (fragmentManager != null) {
            Fragment f = fragmentManager.findFragmentByTag(leaveMessageTag);
            if (f == null) {
                f = new LeaveMessageFragment();
                ((LeaveMessageFragment) f).setCoupleInfo(coupleInfo);
            }
            if (!f.isAdded()) {
                if (launchData != null) {
                    Bundle args = new Bundle();
                    args.putString("edit_type", "type_edit_motto");
                    args.putParcelable("COUPLE_LAUNCH", launchData);
                    f.setArguments(args);
                }
                fragmentManager.beginTransaction().add(AppResources.id.fragment_container, f, leaveMessageTag).addToBackStack(leaveMessageTag).commit();
            }
        }
    }


    // Pops the top fragment and closes the view once the back stack is empty.
    private void popFragment() {
        if (fragmentManager != null) {
            // popBackStack is asynchronous, so the count read below still includes the entry being
            // popped. For example, with the info base and a certificate on the stack, the first
            // back press pops the certificate and reads 1, so the view stays open. The next back
            // press finds 0 entries and closes the view.
            fragmentManager.popBackStack();
        }
        if (fragmentManager.getBackStackEntryCount() == 0) {
            closeView();
        }
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Every outcome is handled on safeHandler, and the loading placeholder is hidden one second
     * later whatever the outcome.
     */
    public void handleCoupleResult(CoupleInfoResult result, Exception ex) {
        safeHandler.postSafely(() -> {
            if (ex == null) {
                // A null result before anything has been shown is treated as a dissolved couple,
                // with a close and a toast; after the first load it only ends a pending refresh.
                if (result == null && !hasLoaded) {
                    closeView();
                    ToastToolKit.showRes(AppResources.string.couple_relieved);
                } else if (result == null) {
                    pendingRefresh = false;
                } else {
                    if (result.status == -2) {//离婚了
                        closeView();
                        ToastToolKit.showRes(AppResources.string.couple_relieved);
                    } else {
                        // On a refresh the fragments stay as they are and receive the new data
                        // through CoupleInfoEvent.
                        if (pendingRefresh) {
                            pendingRefresh = false;
                            this.coupleInfo = result;
                            EventBus.getDefault().post(new MyCoupleView.CoupleInfoEvent(coupleInfo));
                        } else {
                            this.coupleInfo = result;
                            // Stores the server id in the launch data, so fragments added later
                            // get the resolved id; a self launch started with "" now holds the
                            // real id.
                            launchData.coupleId = coupleInfo._id;
                            if (coupleInfo.isDivorcing()) {
                                showRelieveFragment(false);
                            } else {
                                showInfoFragment();
                            }
                            hasLoaded = true;
                        }
                    }
                }
            } else {
                ToastToolKit.showSafe(ex.getMessage());
                // Error code 1001 always closes the view; any other error closes it only if
                // nothing has loaded yet, so a failed refresh leaves the current screen open.
                if (ex instanceof ApiFailedException && 1001 == ((ApiFailedException) ex).getCode()) {
                    closeView();
                } else {
                    if (!hasLoaded) {
                        closeView();
                    }
                }
            }
        });

        safeHandler.postDelaySafely(() -> {
            loadingView.setVisibility(View.GONE);
        }, 1000);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the relieve screen on the back stack over the current one.
     */
    public static class RelieveEvent {
    }

    public static class InfoDismissEvent {
    }

    public static class CloseEvent {
    }

    public static class DismissEvent {
    }

    public static class ReloadEvent {
    }

    public static class RefreshEvent {
    }

    public static class LeaveMessageEvent {
    }

    public static class LeaveMessageEventPlaceholder {
    }

    /**
     * Handled the same way as a back press.
     */
    public static class PopBackEvent {
    }

    public static class ResetEvent {
    }

    public static class EditMottoEvent {
    }

    /**
     * Posted after a refresh so open fragments can take the updated info.
     */
    public static class CoupleInfoEvent {
        private CoupleInfoResult info;

        public CoupleInfoEvent(CoupleInfoResult info) {
            this.info = info;
        }

        public CoupleInfoResult getInfo() {
            return info;
        }
    }

    public static class CertificateEvent {
    }

    /**
     * Handled by MyCoupleActivity, which applies the color to its status bar.
     */
    public static class StatusBarColorEvent {
        private int color;

        public StatusBarColorEvent(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    public static class TextEvent {
        public String text;

        public TextEvent(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static class TokenInfo {
        private String token;
        private long expireTime;

        public TokenInfo(String token, long expireTime) {
            this.token = token;
            this.expireTime = expireTime;
        }

        public String getToken() {
            return token;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }

    public static class ErrorEvent {
        private int code;
        private String message;

        public ErrorEvent(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
