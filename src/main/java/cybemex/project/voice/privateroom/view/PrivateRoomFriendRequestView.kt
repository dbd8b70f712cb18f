/*
 * Builds a fixed-size card for a private-room member's pending friend request, with approve,
 * refuse and close buttons and a tappable area that opens the member's profile. A host places it
 * using getView and the size and position getters, and can register a dismiss callback. Approve
 * calls UserInfoApi.addFriend and handles the reply in handleAddFriendResult, while refuse calls
 * refuseFriend without waiting for an answer. A successful approve or any refuse records the
 * member id in the caller's shared memo set. UI work is posted through mSafeHandler, which destroy
 * releases.
 */
package cybemex.project.voice.privateroom.view

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.AppResources
import com.mirezo.action.Destroyable
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.api.UserInfoApi
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.RunnableFactory
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.view.UserHeadView
import cybemex.project.common.effect.IFriendRequestView
import cybemex.project.voice.privateroom.model.PrivateRoomMemberData

class PrivateRoomFriendRequestView(private var mUserData: PrivateRoomMemberData, private val mContext: Context, memo: MutableSet<String>) :
        View.OnClickListener, Destroyable, IFriendRequestView {
    private val mSafeHandler = SafeHandler()

    /**
     * Set owned by the caller; this class only adds member ids to it and never reads or removes
     * them.
     */
    private val mMemo: MutableSet<String> = memo

    private val mRootView: View = View.inflate(mContext, AppResources.LayoutRes.layout_dialog_voice_add_friend_view, null)

    private val mUserHead = mRootView.findViewById<View>(AppResources.IdRes.user_head_view) as UserHeadView
    private val mUserName = mRootView.findViewById<View>(AppResources.IdRes.voice_user_name) as TextView
    private val mUserLevel = mRootView.findViewById<View>(AppResources.IdRes.voice_user_level) as TextView
    private val mUserContainer: View = mRootView.findViewById(AppResources.IdRes.rl_user_detail_container)
    private val mClose: View = mRootView.findViewById(AppResources.IdRes.ibtn_close)
    private val mApprove = mRootView.findViewById<View>(AppResources.IdRes.btn_sure) as Button
    private val mRefuse = mRootView.findViewById<View>(AppResources.IdRes.btn_cancel) as Button

    private var mDismissListener: Runnable? = null

    /**
     * A missing icon becomes an empty URL, and the level is shown as, for example, "LV 5" for
     * level 5.
     */
    init {
        mUserHead.setUserHeadImageUrl(mUserData.getMemberIcon() ?: "")
        mUserName.text = mUserData.getMemberName()
        mUserLevel.text = "LV ${mUserData.getMemberLevel()}"

        mClose.setOnClickListener(this)
        mApprove.setOnClickListener(this)
        mRefuse.setOnClickListener(this)
        mUserContainer.setOnClickListener(this)
    }

    override fun destroy() {
        mSafeHandler.release()
    }

    override fun getHeight(): Int {
        return ScreenUtils.dpToPx(165f)
    }

    override fun getWidth(): Int {
        return ScreenUtils.dpToPx(300f)
    }

    /**
     * Centres the card horizontally: with a 1080px screen and a 900px width, x is (1080 - 900) / 2
     * = 90.
     */
    override fun getX(): Int {
        return (ScreenUtils.getScreenWidth() - getWidth()) / 2
    }

    /**
     * Places the card's bottom edge 110dp above the bottom of the screen.
     */
    override fun getY(): Int {
        return ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(110f) - getHeight()
    }

    override fun getView(): View {
        return mRootView
    }

    override fun getUserId(): String {
        return mUserData.getMemberId() ?: ""
    }

    override fun setDismissListener(dismissListener: Runnable?) {
        mDismissListener = dismissListener
    }

    override fun onClick(v: View?) {
        v?.apply {
            when (id) {
                AppResources.IdRes.ibtn_close -> {
                    dismiss()
                }

                // The result string is ignored; the outcome depends only on whether the callback
                // supplies an error.
                AppResources.IdRes.btn_sure -> {
                    UserInfoApi.addFriend(mUserData.getMemberId(), object : UserInfoApi.Callback<String> {
                        override fun onResult(result: String?, error: Exception?) {
                            handleAddFriendResult(result, error)
                        }

                    })
                }

                // No callback is passed, so the toast, dismissal and memo entry happen at once,
                // whatever the server answers.
                AppResources.IdRes.btn_cancel -> {
                    UserInfoApi.refuseFriend(mUserData.getMemberId(), null)
                    mSafeHandler.postSafely(RunnableFactory.createMsgToastRunnable(MessageUtils.getString(AppResources.StringRes.refuse_friend_success)))
                    dismiss()
                    putIntoMemo()
                }

                AppResources.IdRes.rl_user_detail_container -> {
                    PersonalInfoActivity.Launch(mContext, mUserData.getMemberId())
                }
            }
        }
    }

    /**
     * On an error the card stays open and shows the error text, and no memo entry is made, so
     * approve can be tapped again.
     */
    private fun handleAddFriendResult(result: String?, e: Exception?) {
        mSafeHandler.postSafely({
            if (e == null) {
                ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.add_friend_success))
                UnifiedBridgeHelper.SendAddFriendAction(mUserData.getMemberId())
                dismiss()
                putIntoMemo()
            } else {
                ToastToolKit.showSafe(e.message)
            }
        })
    }

    /**
     * A null member id is stored as an empty string.
     */
    private fun putIntoMemo() {
        mMemo.add(mUserData.getMemberId() ?: "")
    }

    /**
     * Runs the listener before hiding the root view; the view is only set to GONE here, not
     * detached from its parent.
     */
    fun dismiss() {
        mSafeHandler.postSafely({
            mDismissListener?.run()
            mRootView.visibility = View.GONE
        })
    }
}
