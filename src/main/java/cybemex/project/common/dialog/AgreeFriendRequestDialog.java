/*
 * Shows a dark dialog for accepting or rejecting a friend request from one user id, sized to the
 * screen width. The two buttons and the Back key reach private handlers through listener helper
 * classes and the static entry points. Accept and reject send their request through ApiManager and
 * dismiss the dialog at once, without waiting for a reply. The static dispatch methods route
 * results into handlers. On success these notify the optional OnRefreshListener, and on error they
 * toast the payload. A successful add also reports the user id through UnifiedBridgeHelper.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.union.UnifiedBridgeHelper;

import unnamed.AgreeFriendRequestClickListener;
import unnamed.CommonHelper;
import unnamed.DialogKeyListener4;
import unnamed.FriendRequestCallback;
import unnamed.FriendRequestErrorRunnable;

public class AgreeFriendRequestDialog extends SafeDialog {

    private Context mContext;
    private String mUserId;

    private View tvReject;
    private View tvAccept;

    /**
     * Optional and single. Both result handlers check it for null before calling it.
     */
    private OnRefreshListener mListener;

    public AgreeFriendRequestDialog(@NonNull Context context, String userId) {
        super(context, R.style.DarkDialog);
        mContext = context;
        mUserId = userId;
        // initView must run before initListener, which reads the tvAccept and tvReject views that
        // initView looks up.
        init();
    }

    // Entry points used by the listener and callback helper classes.
    public static void onRejectClick(AgreeFriendRequestDialog dialog, View view) {
        dialog.rejectClick(view);
    }

    public static void dispatchAddFriendResult(Exception e, String payload, AgreeFriendRequestDialog dialog) {
        dialog.handleAddFriendResult(e, payload);
    }

    public static void dispatchAcceptResponse(Exception e, String payload, AgreeFriendRequestDialog dialog) {
        dialog.acceptRetry(payload, e);
    }

    public static void dispatchRejectResponse(Exception e, String payload, AgreeFriendRequestDialog dialog) {
        dialog.rejectRetry(payload, e);
    }

    public static void onAcceptClick(AgreeFriendRequestDialog dialog, View view) {
        dialog.acceptClick(view);
    }

    public static boolean dispatchKey(AgreeFriendRequestDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.keyDismiss(view, keyCode, event);
    }

    public static void dispatchRefreshResult(Exception e, String payload, AgreeFriendRequestDialog dialog) {
        dialog.refreshResult(e, payload);
    }

    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        // The same listener class is built with 1 for accept and 0 for reject, the same 1 and 0
        // pairing used with FriendRequestCallback and FriendRequestErrorRunnable on the accept and
        // reject paths.
        tvAccept.setOnClickListener(new AgreeFriendRequestClickListener(this, 1));
        tvReject.setOnClickListener(new AgreeFriendRequestClickListener(this, 0));
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = CommonHelper.inflateView(inflater, R.layout.layout_dialog_agree_friend_request, null, true, true);
        // Set on the root view. keyDismiss handles only the Back key, dismissing and consuming it,
        // and returns false for any other key.
        view.setOnKeyListener(new DialogKeyListener4(this, 0));
        setContentView(view);

        tvReject = findViewById(com.R.id.tv_reject);
        tvAccept = findViewById(com.R.id.tv_accept);
    }

    private void initWindow() {
        // Example with dip2px(360) = 1080 px: on a 1920 px screen, 840 px is left over, which
        // exceeds a quarter (480), so the width stays 1080. On a 1440 px screen, 360 is not more
        // than 360, so the width falls to 95%, that is 1368 px.
        int width = ScreenUtils.dip2px(360.0F);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (ScreenUtils.screenWidth - width > (int) (0.25F * ScreenUtils.screenWidth)) {
            params.width = width;
        } else {
            params.width = (int) (0.95F * ScreenUtils.screenWidth);
        }
        getWindow().setAttributes(params);
    }

    @Override
    public void release() {

    }

    private void acceptClick(View view) {
        // The dialog dismisses straight after sending. Later results touch only mListener, mUserId
        // and toasts, never the views.
        ApiManager.acceptFriend(new FriendRequestCallback(this, 1), mUserId);
        dismiss();
    }

    private void rejectClick(View view) {
        ApiManager.rejectFriend(new FriendRequestCallback(this, 0), mUserId);
        dismiss();
    }

    private void acceptRetry(String payload, Exception e) {
        // Wraps the error and payload in a runnable tagged 1, the accept tag, and runs it through
        // runSafely; rejectRetry does the same with tag 0.
        runSafely(new FriendRequestErrorRunnable(this, e, payload, 1));
    }

    private void rejectRetry(String payload, Exception e) {
        runSafely(new FriendRequestErrorRunnable(this, e, payload, 0));
    }

    public boolean keyDismiss(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    private void refreshResult(Exception e, String payload) {
        // A null exception counts as success. Otherwise the payload itself is the toast text.
        if (e == null) {
            if (mListener != null) {
                mListener.onRefreshData();
            }
        } else {
            ToastToolKit.showSafe(payload);
        }
    }

    private void handleAddFriendResult(Exception e, String payload) {
        if (e == null) {
            if (mListener != null) {
                mListener.onRefreshData();
            }
            // Sent only after a successful add, once the listener has been notified.
            UnifiedBridgeHelper.SendAddFriendAction(mUserId);
        } else {
            ToastToolKit.showSafe(payload);
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops refresh notifications.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }


    public interface OnRefreshListener {
        void onRefreshData();
    }
}
