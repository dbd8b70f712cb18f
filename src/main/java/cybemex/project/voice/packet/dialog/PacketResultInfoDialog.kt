/*
 * Shows a full-screen dialog listing the grab results for one packet id. Construction inflates the
 * layout, wires the close button, then requests the results through ApiManager and loads the
 * background image. The request's callback passes through runSafely into applyInfoResult, which
 * replaces the adapter's items and hides the loading text. The adapter starts with an empty list,
 * so the list stays blank until a reply with results arrives. initView must run first, because
 * initListeners and initData use the views it looks up.
 */
package cybemex.project.voice.packet.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.mirezo.action.ApiResult

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.Utils
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.packet.PacketResultInfoAdapter
import cybemex.project.voice.packet.model.PacketResultInfo

import unnamed.CommonHelper

class PacketResultInfoDialog(context: Context, private val packetId: String) : SafeDialog(context, R.style.DarkDialog) {

    private var mBg: ImageView? = null
    private var mClose: View? = null
    private var mInfo: androidx.recyclerview.widget.RecyclerView? = null
    private var mLoading: TextView? = null
    /**
     * Lazy, so the first read in initView creates the instance; applyInfoResult later updates that
     * same instance, so its new items reach the RecyclerView it was attached to.
     */
    private val mInfoAdapter by lazy {
        createInfoAdapter()
    }

    init {
        initView()
        initListeners()
        initData()
    }

    private fun initData() {
        // The reply goes through runSafely before applyInfoResult touches the views; error, info
        // or both may be null.
        ApiManager.getLuckyBagGrabResult(packetId, ApiResult<PacketResultInfo> { e, info ->
            runSafely { applyInfoResult(e, info, this) }
        })
        // If the topic, its lucky_bag_config or the URL is null, null is passed as the URL; the
        // image is requested at a fixed 494 by 542 size with the small packet background as
        // placeholder.
        PicassoUtils.loadSizedWithPlaceholder(context,
                VoiceTopicManager.getInstance().getTopic()?.lucky_bag_config?.luckybag_bg_small,
                mBg, 494, 542, R.drawable.ic_packet_dialog_bg_s)
    }

    private fun initListeners() {
        mClose?.setOnClickListener { dismiss() }
    }

    private fun initView() {
        val parent: View = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.layout_dialog_packet_result, null, true, true)
        // Only the back key is handled, by dismissing and returning true to consume it; every
        // other key returns false, so default handling continues.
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
        mClose = parent.findViewById(R.id.close)
        mInfo = parent.findViewById(R.id.info)
        mLoading = parent.findViewById(R.id.loading)
        mInfo?.layoutManager = WrapContentLinearLayoutManager(context)
        // This read of mInfoAdapter creates it, empty.
        mInfo?.adapter = mInfoAdapter
        setContentView(parent)
        setCanceledOnTouchOutside(false)
        // -1 is MATCH_PARENT for both width and height, so the window covers the whole screen.
        window?.setLayout(-1, -1)
        Utils.setWindowStatusBarColor(this, R.color.color_00000000);
    }


    override fun release() {
    }

    companion object {
        /** The result list's adapter, empty at first. Also the target of the unnamed SingletonProvider kind 14. */
        @JvmStatic
        fun createInfoAdapter(): PacketResultInfoAdapter = PacketResultInfoAdapter().also {
            it.items = arrayListOf()
        }

        /** The grab results arrived; they are shown on the UI thread. */
        @JvmStatic
        fun onPacketResult(e: Exception?, info: PacketResultInfo?, dialog: PacketResultInfoDialog) {
            dialog.runSafely { applyInfoResult(e, info, dialog) }
        }

        @JvmStatic
        fun applyInfoResult(e: Exception?, info: PacketResultInfo?, dialog: PacketResultInfoDialog) {
            // The companion sits inside the class, so with(dialog) can reach the private
            // mInfoAdapter and mLoading.
            with(dialog) {
                // On an error, a null info or null results the list keeps its current, at first
                // empty, items; the loading text is hidden in every case.
                if (e == null && info != null) {
                    info.results?.let {
                        mInfoAdapter.items = it
                        // The whole list is replaced, so a full refresh is used rather than ranged
                        // notifications.
                        mInfoAdapter.notifyDataSetChanged()
                    }
                }
                mLoading?.visibility = View.GONE
            }
        }
    }
}
