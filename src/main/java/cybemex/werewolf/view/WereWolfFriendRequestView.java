/*
 * Builds the content of a friend-request dialog, an inflated layout showing the requester's avatar
 * and name with approve and refuse buttons, sized and placed through the IFriendRequestView
 * getters. Approve calls acceptFriend with a callback handler, while refuse calls rejectFriend and
 * acts at once. The static helpers forward callback results to onApproveResult, onApproveError and
 * onDismissed. Dismissal and error handling are posted through mSafeHandler, which destroy
 * releases, and each handled user id is added to the caller's memo set.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garteria.PicassoUtils;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Set;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.effect.IFriendRequestView;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;

import unnamed.BridgeEventTask;
import unnamed.IndexedTaskRunnable;
import unnamed.MultiCallbackHandler;

public class WereWolfFriendRequestView implements Destroyable, IFriendRequestView, View.OnClickListener {

    private View mRoot;
    private CircleImageView mCircleImageView;
    private TextView mTitle;
    private TextView mName;
    private Button mApprove;
    private Button mRefuse;

    private Runnable mDismissListener;
    private String mUserId;
    private String mUserName;
    private String mUserIv;
    /**
     * The caller's set, kept by reference, so ids added after approve or refuse are visible to the
     * caller.
     */
    private Set<String> mMemo;

    /**
     * Posts for this view go through this handler; destroy releases it.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    public WereWolfFriendRequestView(Context context, String userId, String userName, String userIv, Set<String> memo) {
        mRoot = View.inflate(context, R.layout.layout_werewolf_dialog_friend_request_new, null);
        mTitle = ((TextView) mRoot.findViewById(R.id.id_werewolf_base_dialog_title));
        mCircleImageView = ((CircleImageView) mRoot.findViewById(R.id.request_friend_iv));
        mName = ((TextView) mRoot.findViewById(R.id.id_werewolf_user_name));
        mApprove = ((Button) mRoot.findViewById(R.id.id_werewolf_dialog_two_button_confirm));
        mRefuse = ((Button) mRoot.findViewById(R.id.id_werewolf_dialog_two_button_cancel));
        mApprove.setOnClickListener(this);
        mRefuse.setOnClickListener(this);
        this.mUserId = userId;
        this.mUserName = userName;
        this.mUserIv = userIv;
        this.mMemo = memo;
        // Falls back to the default head image for the avatar.
        PicassoUtils.loadThumbnail(context,
                userIv,
                mCircleImageView,
                com.R.mipmap.default_head);
        mTitle.setText(com.R.string.dialog_hint);
        mName.setText(mUserName);

        // A failure to adjust the dialog width is only logged, leaving the layout's own width.
        try {
            AppDecorateKt.setDialogWidth(mRoot.findViewById
                    (R.id.id_werewolf_base_dialog_root).getLayoutParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry points that take the view as their first argument and forward to instance
     * methods; onRequestFailed forwards to onApproveResult, which handles both success (a null
     * exception) and failure.
     */
    public static void lambdaFriendRequest(WereWolfFriendRequestView view, String status, Exception e) {
        view.onApproveError(status, e);
    }

    public static void onRequestFailed(WereWolfFriendRequestView view, Exception e) {
        view.onApproveResult(e);
    }

    public static void onDelayedRun(WereWolfFriendRequestView view) {
        view.onDismissed();
    }

    @Override
    public void setDismissListener(Runnable listener) {
        this.mDismissListener = listener;
    }

    @Override
    public String getUserId() {
        return this.mUserId;
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public int getWidth() {
        // 320 dp in pixels; getX centers that width horizontally.
        return ScreenUtils.dip2px(320);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getX() {
        return (ScreenUtils.getScreenWidth() - getWidth()) / 2;
    }

    @Override
    public int getY() {
        // Top edge at 21 percent of screen height, so a 2000 px screen gives 420.
        return (int) (0.21f * ScreenUtils.getScreenHeight());
    }

    @Override
    public void destroy() {
        mSafeHandler.release();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id because this one listener serves both buttons.
        int id = v.getId();
        if (id == R.id.id_werewolf_dialog_two_button_confirm) {
            approve();
        } else if (id == R.id.id_werewolf_dialog_two_button_cancel) {
            refuse();
        }
    }


    /**
     * 同意请求
     */

    private void approve() {
        ApiManager.acceptFriend(new MultiCallbackHandler(this, 10), mUserId);
    }

    /**
     * A null exception means success: toast, notify through UnifiedBridgeHelper, dismiss, then
     * remember the user id. Otherwise the exception message is toasted and the dialog stays.
     */
    public void onApproveResult(Exception e) {
        if (e == null) {
            ToastToolKit.showSafe(MessageUtils.getString(com.R.string.add_friend_success));
            UnifiedBridgeHelper.SendAddFriendAction(mUserId);
            dismiss();
            putIntoMemo();
        } else {
            ToastToolKit.showSafe(e.getMessage());
        }
    }

    private void onApproveError(String status, Exception e) {
        // status is not used; the exception is handed to a task posted through mSafeHandler.
        postSafely(new BridgeEventTask(28, this, e));
    }

    /**
     * 拒绝请求
     */

    private void refuse() {
        // The request is sent without a callback, so the toast, dismissal and memo update happen
        // at once, whatever the server returns.
        ApiManager.rejectFriend(null, mUserId);
        ToastToolKit.showSafe(MessageUtils.getString(com.R.string.refuse_friend_success));
        dismiss();
        putIntoMemo();
    }


    public void onDismissed() {
        // Runs the dismiss listener, if set, before hiding the root view.
        if (mDismissListener != null) mDismissListener.run();
        mRoot.setVisibility(View.GONE);
    }

    public void dismiss() {
        // Dismissal is posted through mSafeHandler instead of being done directly.
        postSafely(new IndexedTaskRunnable(this, 22));
    }

    private void putIntoMemo() {
        // A duplicate id leaves the set unchanged.
        mMemo.add(mUserId);
    }

    public void postSafely(Runnable runnable) {
        mSafeHandler.postSafely(runnable);
    }

}
