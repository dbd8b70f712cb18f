/*
 * Builds a friend-request panel by inflating a dialog layout into this FrameLayout and looking up
 * its buttons and user display views. The room context is taken from ContextHelper. Each of the
 * four buttons gets an FMAddFriendViewClickListener with its own index from 0 to 3, and the
 * checkbox gets a CheckedChangeDispatcher. Construction throws if the context or the room context
 * is null, because both are force-unwrapped.
 */
package cybemex.project.fmroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import com.R

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.view.UserHeadView

import unnamed.CheckedChangeDispatcher
import unnamed.FMAddFriendViewClickListener

class FMAddFriendView @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context!!, attributeSet, defStyleAttr) {
    companion object {
        const val DEFAULT_STATE = 0
    }

    @JvmField
    val roomContext: IFMRoomContext
    val detailContainer: View
    val sureButton: View
    val cancelButton: View
    val closeButton: View
    val userHeadView: UserHeadView
    val userNameView: TextView
    val userLevelView: TextView
    val userPopularityView: TextView
    @JvmField
    var curUserItem: EnterRoomResult.EnterRoomUserItem? = null

    var closeFriendRequest = false
    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var dismissRunnable: Runnable

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_voice_receive_friend, null)
        addView(inflate, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Throws NullPointerException when no room context is available at construction time.
        roomContext = ContextHelper.getFMRoomContext()!!
        detailContainer = inflate.findViewById(R.id.rl_user_detail_container)
        sureButton = inflate.findViewById(R.id.btn_sure)
        cancelButton = inflate.findViewById(R.id.btn_cancel)
        // These lookups search this view's tree, which already holds the inflated layout after
        // addView.
        userHeadView = findViewById(R.id.user_head_view)
        userNameView = findViewById(R.id.voice_user_name)
        userLevelView = findViewById(R.id.voice_user_level)
        userPopularityView = findViewById(R.id.voice_user_popularity)
        userPopularityView.visibility = View.GONE
        closeButton = findViewById(R.id.ibtn_close)
        sureButton.setOnClickListener(FMAddFriendViewClickListener(this, 0))
        cancelButton.setOnClickListener(FMAddFriendViewClickListener(this, 1))
        detailContainer.setOnClickListener(FMAddFriendViewClickListener(this, 2))
        closeButton.setOnClickListener(FMAddFriendViewClickListener(this, 3))
        val checkBox = findViewById<CheckBox>(R.id.close_friend_request)
        // closeFriendRequest is still false here, so the checkbox always starts unchecked.
        checkBox.isChecked = closeFriendRequest
        checkBox.setOnCheckedChangeListener(CheckedChangeDispatcher(this, 0))
    }
}
