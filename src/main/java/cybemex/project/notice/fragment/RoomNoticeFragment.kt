/*
 * Shows the current room's notice and lets only the room master or the master position submit
 * changes. initView hides the submit button and locks the text field for anyone else, then
 * requests the notice for VoiceRoomConfig.getRoomId(), passing a callback bound to this fragment.
 * safeHandler is a main-looper handler exposed as a plain field.
 */
package cybemex.project.notice.fragment

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.R
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.Utils
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.utils.PositionHelper
import unnamed.DispatchClickListener
import unnamed.RoomNoticeResultCallback

class RoomNoticeFragment : BaseFragment() {
    companion object {
        /**
         * Returns true if the room context reports self as room master, or else if
         * PositionHelper.isMaster() is true; a null room context falls through to the second
         * check.
         */
        fun canEditNotice(): Boolean {
            return (ContextHelper.getFMRoomContext()?.selfIsRoomMaster() == true) || PositionHelper.isMaster()
        }
    }

    var noticeEt: AppCompatEditText? = null
    var submitBtn: AppCompatButton? = null

    @JvmField
    val safeHandler = object : SafeHandler(Looper.getMainLooper()) {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_notice
    }

    override fun initView(view: View) {
        noticeEt = view.findViewById(R.id.notice_et)
        submitBtn = view.findViewById(R.id.submit_btn)

        noticeEt?.let { Utils.hideSoftInput(it) }
        submitBtn?.setOnClickListener(DispatchClickListener(this, 14))
        // Button visibility and field editability follow the same canEditNotice check.
        submitBtn?.visibility = if (canEditNotice()) View.VISIBLE else View.GONE
        if (!canEditNotice()) {
            disableEditing()
        }

        VoiceApiManager.getRoomNotice(RoomNoticeResultCallback(this, 0), VoiceRoomConfig.getRoomId())
    }

    /**
     * Clears focus first and then turns off focusability, so the text stays readable but cannot
     * take input; the cursor is hidden as well.
     */
    fun disableEditing() {
        noticeEt?.clearFocus()
        noticeEt?.isFocusableInTouchMode = false
        noticeEt?.isFocusable = false
        noticeEt?.isCursorVisible = false
    }
}
