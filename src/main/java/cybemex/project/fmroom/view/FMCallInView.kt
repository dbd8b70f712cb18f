/*
 * Builds a call-in request panel by inflating its layout into this FrameLayout and looking up the
 * detail area, agree and disagree buttons, head and name views. The agree button gets
 * FMCallInClickListener with index 0 and the disagree button gets index 1. The room context comes
 * from ContextHelper, and construction throws when it is null.
 */
package cybemex.project.fmroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.R

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.view.UserHeadView

import unnamed.FMCallInClickListener

class FMCallInView @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context!!, attributeSet, defStyleAttr) {

    val roomContext: IFMRoomContext
    val detailContainer: View
    val agreeButton: View
    val disagreeButton: View
    val userHeadView: UserHeadView
    val userNameView: TextView
    var curUserItem: EnterRoomResult.EnterRoomUserItem? = null

    /**
     * Must be assigned before use, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var dismissRunnable: Runnable
    /**
     * Returns null until curUserItem is set.
     */
    fun getCurUserId() = curUserItem?.id


    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_fm_dialog_call_in, null)
        addView(inflate)
        roomContext = ContextHelper.getFMRoomContext()!!
        detailContainer = inflate.findViewById(R.id.rl_user_detail_container)
        agreeButton = inflate.findViewById(R.id.liv_agree)
        disagreeButton = inflate.findViewById(R.id.liv_disagree)
        // The explicit cast throws ClassCastException if the layout's view is not a UserHeadView.
        userHeadView = inflate.findViewById(R.id.user_head_view) as UserHeadView
        userNameView = inflate.findViewById(R.id.voice_user_name)
        agreeButton.setOnClickListener(FMCallInClickListener(this, 0))
        disagreeButton.setOnClickListener(FMCallInClickListener(this, 1))
    }
}
