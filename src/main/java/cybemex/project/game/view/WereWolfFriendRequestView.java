/*
 * Builds a floating friend-request card from an inflated layout that shows the requester's avatar
 * and name, with approve and refuse buttons routed through onClick. It supplies its own size and
 * screen position through the FloatingView methods. Approving calls the accept API and, on
 * success, shows a toast, sends an add-friend action, dismisses the card and adds the user id to
 * the caller's memo set. Refusing does the toast, dismissal and memo update at once without
 * waiting for a reply. UI work is posted through mSafeHandler, which destroy releases.
 */
package cybemex.project.game.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garteria.ImageLoader;
import com.garteria.ToastHelper;
import com.garteria.view.ScreenUtils;
import com.AppResources;
import com.common.lifecycle.Destroyable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Set;

import cybemex.project.common.api.UserInfoApi;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.RunnableFactory;
import cybemex.project.common.utils.SafeHandler;

public class WereWolfFriendRequestView implements View.OnClickListener, Destroyable, FloatingView {


    private View mRoot;
    private String mUserId;
    private String mUserName;
    private String mUserIv;
    /**
     * Set passed in by the caller and changed in place: the user id is added after a successful
     * approve or after any refuse.
     */
    private Set<String> mMemo;

    private SafeHandler mSafeHandler = new SafeHandler();


    private CircleImageView mCircleImageView;
    private TextView mTextView;
    private Button mApprove;
    private Button mRefuse;
    private Runnable mDismissListener;

    /**
     * Finds the views, wires both buttons to this listener, and starts loading the avatar from iv
     * into the circle image.
     */
    public WereWolfFriendRequestView(Context context, String id, String name, String iv, Set<String> memo) {
        mRoot = View.inflate(context, AppResources.LayoutRes.layout_werewolf_friend_request, null);
        mCircleImageView = (CircleImageView) mRoot.findViewById(AppResources.IdRes.request_friend_iv);
        mTextView = (TextView) mRoot.findViewById(AppResources.IdRes.id_werewolf_user_name);
        mApprove = (Button) mRoot.findViewById(AppResources.IdRes.approve);
        mRefuse = (Button) mRoot.findViewById(AppResources.IdRes.refuse);
        mApprove.setOnClickListener(this);
        mRefuse.setOnClickListener(this);
        mUserId = id;
        mUserName = name;
        mUserIv = iv;
        mMemo = memo;
        ImageLoader.loadImage(context, mUserIv, mCircleImageView, AppResources.ImageRes.default_head);
        mTextView.setText(mUserName);
    }

    @Override
    public int getHeight() {
        return ScreenUtils.dip2px(110f);
    }

    @Override
    public int getWidth() {
        return ScreenUtils.dip2px(200f);
    }

    /**
     * Centers the card horizontally; for a 1080 px screen and a width of 600 px, x is (1080 - 600)
     * / 2 = 240.
     */
    @Override
    public int getX() {

        return (ScreenUtils.getScreenWidth() - getWidth()) / 2;
    }

    /**
     * Places the top edge at 21 percent of screen height, truncated; a 1920 px screen gives 403.
     */
    @Override
    public int getY() {
        return (int) (ScreenUtils.getScreenHeight() * 0.21f);
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void destroy() {
        // Releases the handler that every post in this class goes through.
        mSafeHandler.release();
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public void setDismissListener(Runnable runnable) {
        mDismissListener = runnable;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.approve) {
            approve();
        } else if (id == AppResources.IdRes.refuse) {
            refuse();
        }
    }

    private void putIntoMemo() {
        mMemo.add(mUserId);
    }

    private void approve() {
        // ex is null on success. The callback body is reposted through postSafely before it
        // touches the UI; on failure the exception message is shown and the card stays open.
        UserInfoApi.acceptFriend(mUserId, (voice, ex) -> {
            postSafely(() -> {
                if (ex == null) {
                    ToastHelper.showToast(MessageUtils.getString(AppResources.StringRes.add_friend_success));
                    UnifiedBridgeHelper.SendAddFriendAction(mUserId);
                    dismiss();
                    putIntoMemo();
                } else {
                    ToastHelper.showToast(ex.getMessage());
                }
            });
        });
    }

    private void refuse() {
        // No callback is passed, so the result of the refuse call is ignored and the card closes
        // at once.
        UserInfoApi.refuseFriend(mUserId, null);
        postSafely(RunnableFactory.createMsgToastRunnable(MessageUtils.getString(AppResources.StringRes.refuse_friend_success)));
        dismiss();
        putIntoMemo();
    }

    public void postSafely(Runnable runnable) {
        mSafeHandler.postSafely(runnable);
    }

    /**
     * Runs the dismiss listener first, if one is set, then hides the root with GONE; both steps
     * happen inside a task posted through mSafeHandler.
     */
    public void dismiss() {
        postSafely(() -> {
            if (mDismissListener != null) {
                mDismissListener.run();
            }
            mRoot.setVisibility(View.GONE);
        });

    }
}
