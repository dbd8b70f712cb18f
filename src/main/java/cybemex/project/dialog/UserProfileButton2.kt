package cybemex.project.dialog

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.R
import com.cybemex.lib_tools.view.LFrameLayout
import cybemex.project.common.utils.SafeCoroutineDispatcher

/**
 * 用户详情中的第二行操作按钮View（私聊、加好友、送礼）。The buttons' clicks are handled by the
 * dispatchers that hold this view; the add-friend results come back through UserProfileButtonAction.
 */
class UserProfileButton2(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : LFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Two-argument form used by XML inflation. It passes 0 as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, DEFAULT_FLAG)

    companion object {
        const val DEFAULT_FLAG = 0
    }

    val dispatcher = SafeCoroutineDispatcher()

    /** The viewer's own down-seat (SwitchClickListener 27), among this row's children. */
    val downSeatButton: View?
        get() = findViewById(R.id.btn_down_seat)

    /** Any answer to the add-friend request closes the card, on the view's dispatcher. */
    fun dismissAfterAddFriend(dialog: Dialog) {
        dispatcher.postSafely { dialog.dismiss() }
    }
}
