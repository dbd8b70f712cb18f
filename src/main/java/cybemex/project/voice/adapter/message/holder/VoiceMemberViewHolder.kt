/*
 * Shows a member's chat message under the shared head layout and supports copying it with a long
 * press. Each bind resets the padding, background and white text colour, then chooses one of three
 * looks. An exhibition gift shows the gift image and uses gift margins. A message-box decoration
 * from the user's profile clears the margins and loads the decoration onto the text. Otherwise the
 * gift margins are used. Because holders are recycled, every branch sets the margins it needs
 * rather than relying on earlier state.
 */
package cybemex.project.voice.adapter.message.holder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.MainApplication
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.msgdecor.MsgDecorToolKit
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils

class VoiceMemberViewHolder(rootView: ViewGroup, private val tag: String) : VoiceBaseHeadViewHolder(rootView) {
    private var tvMsg: TextView
    /**
     * Horizontal padding is 10dp and vertical padding is 7.5dp, converted to pixels once per
     * holder and reapplied on every bind.
     */
    private val padding = ScreenUtils.dpToPx(10f)
    private val paddingTop = ScreenUtils.dpToPx(7.5f)
    val mContainer: View = View.inflate(rootView.context, R.layout.layout_voice_member, null)

    init {
        mMsgContainer.addView(mContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        tvMsg = mContainer.findViewById(R.id.tv_item_msg)
        // Long-press copying is wired once here. Every bind later passes the view and user to
        // Utils.settvMsgOnLongClick.
        tvMsg.setOnLongClickListener { v -> copyMessageOnLongClick(this, v) }
    }

    companion object {
        fun copyMessageOnLongClick(holder: VoiceMemberViewHolder, v: View): Boolean {
            val cmb = MainApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE)
            if (cmb != null) {
                (cmb as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, holder.tvMsg.text.toString().trim { it <= ' ' }))
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_copy))
                return true
            } else {
                // Both branches return true, so the long press counts as consumed even when no
                // clipboard service is available.
                return true
            }
        }
    }

    private fun setGift() {
        // The cast requires tvMsg's parent in the member layout to be a LinearLayout. The gift
        // placement is a 7dp start margin and a 4dp top margin.
        val layoutParams = tvMsg.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginStart = ScreenUtils.dpToPx(7F)
        layoutParams.topMargin = ScreenUtils.dpToPx(4F)
        tvMsg.layoutParams = layoutParams
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        super.onBindData(systemMessageItem)
        tvMsg.text = systemMessageItem.msg
        tvMsg.setPadding(padding, paddingTop, padding, paddingTop)
        tvMsg.setBackgroundResource(R.drawable.drawable_voice_new_bg_msg_sys)
        tvMsg.setTextColor(Color.parseColor("#FFFFFF"))
        // A non-empty exhibitionType takes priority over any message-box decoration the user has.
        if (!TextUtils.isEmpty(systemMessageItem.exhibitionType)) {
            ivGift.visibility = View.VISIBLE
            EffectsManager.FillGiftImageView(systemMessageItem.exhibitionType, systemMessageItem.exhibitionImage, ivGift)
            setGift()
            Utils.settvMsgOnLongClick(tvMsg, user, false)
        } else {
            ivGift.visibility = View.GONE
            // The decoration path needs a non-null user and message_box, a non-empty
            // message_box_type, and a matching decoration item. If any of these is missing, the
            // code falls back to the gift margins.
            if (user != null && user!!.message_box != null && !TextUtils.isEmpty(user!!.message_box.message_box_type)) {
                val msgBoxType = EffectsManager.GetMsgDecorItem(user!!.message_box.message_box_type)
                if (msgBoxType != null) {
                    val layoutParams = tvMsg.layoutParams as LinearLayout.LayoutParams
                    layoutParams.marginStart = ScreenUtils.dpToPx(0F)
                    layoutParams.topMargin = ScreenUtils.dpToPx(0F)
                    tvMsg.layoutParams = layoutParams
                    MsgDecorToolKit.loadMsgDecor(tvMsg, tvMsg, msgBoxType.animate)
                } else {
                    setGift()
                }
            } else {
                setGift()
            }
            // The third argument is false only when this holder's tag is exactly "VOICE_VIDEO".
            // The gift branch above always passes false.
            Utils.settvMsgOnLongClick(tvMsg, user,
                    !TextUtils.equals(tag, "VOICE_VIDEO")
            )
        }
    }
}
