/*
 * Shows a full-screen dialog for choosing which kind of packet to send. Each of the two image
 * buttons reads its entry from the current topic's lucky_bag_config.types and opens a
 * PacketSendDialog with a type key string and that entry. After the click this dialog always
 * closes. initView must run before initListeners and initData, because they use the views it looks
 * up.
 */
package cybemex.project.voice.packet.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.Utils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.manager.VoiceTopicManager

import unnamed.CommonHelper

class PacketSelectDialog(context: Context) : SafeDialog(context, R.style.DarkDialog) {

    private var mBg: ImageView? = null
    private var mClose: View? = null
    private var mUser: ImageView? = null
    private var mLike: ImageView? = null

    init {
        initView()
        initListeners()
        initData()
    }

    private fun initData() {
        PicassoUtils.loadSizedWithPlaceholder(context,
                VoiceTopicManager.getInstance().getTopic()?.lucky_bag_config?.luckybag_bg_small,
                mBg, 494, 542, R.drawable.ic_packet_dialog_bg_s)
    }

    private fun initListeners() {
        // If the topic, config, types or user_count is null, no send dialog opens, but this dialog
        // still closes.
        mUser?.setOnClickListenerWithProtector {
            VoiceTopicManager.getInstance().getTopic()?.lucky_bag_config?.types?.user_count?.let {
                // The send dialog is a separate window, so dismissing this one on the next line
                // leaves it open.
                PacketSendDialog(context, "user_count", it).show()
            }
            dismiss()
        }
        mLike?.setOnClickListenerWithProtector {
            // Same flow as the user button, keyed "press_like_add" with its own config entry.
            VoiceTopicManager.getInstance().getTopic()?.lucky_bag_config?.types?.press_like_add?.let {
                PacketSendDialog(context, "press_like_add", it).show()
            }
            dismiss()
        }
        mClose?.setOnClickListener { dismiss() }
    }

    private fun initView() {
        val parent: View = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.layout_dialog_packet_select, null, true, true)
        // The back key dismisses and is consumed; other keys return false and keep their default
        // handling.
        parent.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        mBg = parent.findViewById(R.id.packet_bg)
        mUser = parent.findViewById(R.id.packet_item_user)
        mLike = parent.findViewById(R.id.packet_item_like)
        mClose = parent.findViewById(R.id.close)
        setContentView(parent)
        setCanceledOnTouchOutside(false)
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        window?.setLayout(-1, -1)
        Utils.setWindowStatusBarColor(this, R.color.color_00000000);
    }


    override fun release() {
    }

}
