/*
 * Floating friend-request prompt with an avatar, a message, and approve and refuse buttons, at a
 * fixed 220x70 dp size, horizontally centered at 15% of screen height. Approve calls the accept
 * API, and its callback is posted back to show a toast, notify the bridge, dismiss and record the
 * user id. Refuse sends a reject without a callback, then toasts, dismisses and records the id at
 * once. Dismissal is posted, runs the external listener, then hides the root.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Set;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.component.BasicViewComponent;
import cybemex.project.common.effect.IFriendRequestView;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;

public class RequestFriendView extends BasicViewComponent implements View.OnClickListener, IFriendRequestView {

    private View mRoot;
    private CircleImageView mCircleImageView;
    private TextView mTextView;
    private Button mApprove;
    private Button mRefuse;
    private String mUserId;
    private String mUserName;
    private String mUserIv;
    /**
     * Caller-supplied set; this user's id is added after a successful approve or a refuse, so the
     * caller sees it.
     */
    private Set<String> mMemo;
    private Runnable mDismissListener;

    public RequestFriendView(final Context context, String userId, String userName, String userIv, Set<String> memo) {
        mRoot = View.inflate(context, R.layout.layout_add_friend_view, null);
        mCircleImageView = mRoot.findViewById(R.id.request_friend_iv);
        mTextView = mRoot.findViewById(R.id.request_friend_msg);
        mApprove = mRoot.findViewById(R.id.approve);
        mRefuse = mRoot.findViewById(R.id.refuse);

        mApprove.setOnClickListener(this);
        mRefuse.setOnClickListener(this);

        mUserId = userId;
        mUserName = userName;
        mUserIv = userIv;
        mMemo = memo;

        String init = AppDecorateKt.style;
        PicassoUtils.loadThumbnail(context, userIv, mCircleImageView, R.mipmap.default_head);

        // The name passes through Utils.filterUserName with the argument 9 before it is formatted
        // into the message resource.
        mTextView.setText(MessageUtils.getString(R.string.in_game_add_friend_msg, Utils.filterUserName(mUserName, 9)));
    }

    private void approve() {
        final String userId = mUserId;
        // The callback casts its data to String, but only the exception decides the outcome.
        ApiManager.acceptFriend((e, data) -> forwardApproveError((String) data, e), userId);

    }

    /**
     * On failure only the exception message is shown; the prompt stays and the memo is unchanged,
     * so approve can be pressed again.
     */
    public void onApproveResult(Exception ex) {
        if (ex == null) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.add_friend_success));
            UnifiedBridgeHelper.SendAddFriendAction(mUserId);
            dismiss();
            putIntoMemo();
        } else {
            ToastToolKit.showSafe(ex.getMessage());
        }
    }

    public void forwardApproveError(String data, Exception ex) {
        // Deferred through postSafely so that the toast and the dismissal run outside the API
        // callback.
        postSafely(() -> onApproveResult(ex));
    }

    public void runDismissAndHide() {
        // The listener runs before the root is hidden.
        if (mDismissListener != null) mDismissListener.run();
        mRoot.setVisibility(View.GONE);
    }

    private void putIntoMemo(){
        mMemo.add(mUserId);
    }

    public void dismiss() {
        postSafely(() -> runDismissAndHide());
    }

    @Override
    public int getHeight() {
        return ScreenUtils.dpToPx(70.0F);
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public int getWidth() {
        return ScreenUtils.dpToPx(220.0F);
    }

    @Override
    public int getX() {
        // E.g. on a 1080 px wide screen at density 3, the width is 660 px, so x = (1080 - 660) / 2
        // = 210.
        return (ScreenUtils.getScreenWidth() - getWidth()) / 2;
    }

    @Override
    public int getY() {
        // E.g. on a 2400 px tall screen, y = 360.
        return (int) (ScreenUtils.getScreenHeight() * 0.15f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.approve) {
            approve();
        } else if (id == R.id.refuse) {
            refuse();
        }
    }

    private void refuse() {
        // No callback is passed, so the success toast, dismissal and memo update happen whatever
        // the request's result.
        ApiManager.rejectFriend(null, mUserId);
        ToastToolKit.showSafe(MessageUtils.getString(R.string.refuse_friend_success));
        dismiss();
        putIntoMemo();
    }

    @Override
    public void setDismissListener(Runnable listener) {
        mDismissListener = listener;
    }

}
