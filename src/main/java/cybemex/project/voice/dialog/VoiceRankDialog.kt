/*
 * Shows a voice room's popularity ranking or fans ranking under two tabs, using one RecyclerView
 * per ranking and a shared no-data view. Construction inflates the layout, sizes the window and
 * loads popularity first. Each load marks its tab, records which ranking was last requested, asks
 * VoiceApiManager for the current room's ranking, and passes the reply through runSafely to a
 * companion apply method. The apply methods record which ranking is shown, which the tab clicks
 * read to skip reloading it. An error, missing data or an empty list shows only the no-data view.
 */
package cybemex.project.voice.dialog

import cybemex.project.voice.model.VoiceRoomPopularityBean
import cybemex.project.voice.model.VoiceRoomFansRankBean
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.adapter.VoiceFansRankAdapter
import cybemex.project.voice.adapter.VoicePopularAdapter
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.model.VoiceFansRankBean
import cybemex.project.voice.model.VoicePopularBean

import unnamed.LogStringUtils

class VoiceRankDialog(context: Context) : SafeDialog(context, R.style.radius_dialog) {
    val TAG = "VoiceRankDialog"
    /**
     * Set by the apply methods when a result arrives, not when a tab is clicked, so clicking the
     * fans tab again before its reply lands starts a second request.
     */
    private var mIsFans = false
    /**
     * Set to the ranking last requested; applyPopularity discards its reply while this is true, so
     * a slow popularity reply cannot replace the fans list.
     */
    private var mRequestFans = false
    private lateinit var ivClose: View
    private lateinit var tvNoData: View
    private lateinit var rlPopular: RecyclerView
    private lateinit var rlFans: RecyclerView
    private lateinit var mPopular: TextView
    private lateinit var mFans: TextView

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        initView(context)
    }

    private fun initView(context: Context) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_voice_notice, null)
        dialogView.apply {
            ivClose = findViewById(R.id.iv_close)
            ivClose.setOnClickListener { dismiss() }
            tvNoData = findViewById(R.id.tv_no_data)
            rlPopular = findViewById<View>(R.id.rl_rank_list) as RecyclerView
            rlFans = findViewById<View>(R.id.rl_fans_list) as RecyclerView
            rlPopular.layoutManager = WrapContentLinearLayoutManager(rlPopular.context);
            rlFans.layoutManager = WrapContentLinearLayoutManager(rlFans.context)
            mPopular = findViewById(R.id.popular)
            mFans = findViewById(R.id.fans)
        }
        setContentView(dialogView)
        // Tabs only reload when switching away from the other tab
        mPopular.setOnClickListener {
            if (mIsFans) {
                loadPopularity()
            }
        }
        mFans.setOnClickListener {
            if (!mIsFans) {
                loadFansRank()
            }
        }
        val dialogWidth = ScreenUtils.dip2px(360f)
        val dialogWindow = window!!
        val layoutParams = dialogWindow.attributes
        layoutParams.run {
            // Use the fixed width when it leaves more than a quarter of the screen free, else 95% of the screen
            val width = ScreenUtils.screenWidth
            // E.g. with dialogWidth 1080 px, a 1600 px screen gives 520 > 400, so 1080; a 1440 px
            // screen gives 360, which is not > 360, so 1368.
            if (width - dialogWidth > (width * 0.25f).toInt()) {
                this.width = dialogWidth
            } else {
                this.width = (width * 0.95f).toInt()
            }
        }
        // Assigning the attributes back to the window is what applies the new width.
        window!!.attributes = layoutParams
        // mIsFans starts false, so the popularity tab is the one shown first.
        loadPopularity()
    }

    override fun release() {

    }

    /**
     * Marks the fans tab at once, before any reply, and makes any pending popularity reply be
     * ignored.
     */
    private fun loadFansRank() {
        switchTag(mFans)
        mRequestFans = true
        val roomId = VoiceRoomConfig.getRoomId()
        // The reply is cast to the fans bean type, which may be null, and applied to this dialog.
        VoiceApiManager.getRoomFansRank({ e, apiResult ->
            val result = apiResult as VoiceRoomFansRankBean?
            runSafely { applyFansRank(this, e, result) }
        }, roomId);
    }

    private fun loadPopularity() {
        switchTag(mPopular)
        mRequestFans = false
        val roomId = VoiceRoomConfig.getRoomId()
        VoiceApiManager.getRoomSenderPopRank({ e, apiResult ->
            val result = apiResult as VoiceRoomPopularityBean?
            runSafely { applyPopularity(this, e, result) }
        }, roomId);
    }

    /**
     * Strips the bottom drawable from both tabs while keeping each one's right-side drawable
     * (index 2), then marks the given tab; a null view leaves both tabs unmarked.
     */
    private fun switchTag(view: TextView?) {
        mPopular.setCompoundDrawables(null, null, mPopular.compoundDrawables[2], null)
        mFans.setCompoundDrawables(null, null, mFans.compoundDrawables[2], null)
        // The selected tab gets an underline drawable at the bottom
        view?.apply {
            val drawable = this@VoiceRankDialog.context.resources.getDrawable(R.drawable.drawable_voice_notice_tag_select)
            // setCompoundDrawables draws a drawable at the bounds it already has, so without these
            // bounds the underline would have zero size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            setCompoundDrawables(null, null, compoundDrawables[2], drawable)
        }
    }

    /**
     * The apply methods take the dialog as a parameter and reach its private views through
     * with(dialog).
     */
    companion object {
        /** The fans rank result. */
        @JvmStatic
        fun applyFansRank(dialog: VoiceRankDialog, e: Exception?, result: VoiceRoomFansRankBean?) {
            with(dialog) {
                // Set before the error check, so even a failed fans load counts as the fans tab
                // being shown and a later popularity click will reload.
                mIsFans = true
                if (e == null) {
                    try {
                        // A null result or null datas throws here and is caught below, giving the
                        // same no-data view as an empty list.
                        val datas: List<VoiceFansRankBean> = result!!.datas!!
                        if (datas.isNotEmpty()) {
                            val adapter = VoiceFansRankAdapter(datas)
                            rlFans.adapter = adapter
                            rlPopular.visibility = View.GONE
                            rlFans.visibility = View.VISIBLE
                            tvNoData.visibility = View.GONE
                        } else {
                            rlPopular.visibility = View.GONE
                            rlFans.visibility = View.GONE
                            tvNoData.visibility = View.VISIBLE
                        }
                    } catch (ex: Exception) {
                        rlPopular.visibility = View.GONE
                        rlFans.visibility = View.GONE
                        tvNoData.visibility = View.VISIBLE
                        LogStringUtils.log("error occur when loadRightData, error is ", ex.message, TAG)
                    }
                } else {
                    rlPopular.visibility = View.GONE
                    rlFans.visibility = View.GONE
                    tvNoData.visibility = View.VISIBLE
                }
            }
        }

        /** The popularity rank result. */
        @JvmStatic
        fun applyPopularity(dialog: VoiceRankDialog, e: Exception?, result: VoiceRoomPopularityBean?) {
            with(dialog) {
                // Returns without touching mIsFans or the views when the fans tab was requested
                // after this popularity request.
                if (mRequestFans) return
                mIsFans = false
                if (e == null) {
                    try {
                        // As with the fans result, a null result or null datas lands in the catch
                        // and shows the no-data view.
                        val datas: List<VoicePopularBean> = result!!.datas!!
                        if (datas.isNotEmpty()) {
                            val adapter = VoicePopularAdapter(datas)
                            rlPopular.adapter = adapter
                            rlPopular.visibility = View.VISIBLE
                            rlFans.visibility = View.GONE
                            tvNoData.visibility = View.GONE
                        } else {
                            rlPopular.visibility = View.GONE
                            rlFans.visibility = View.GONE
                            tvNoData.visibility = View.VISIBLE
                        }
                    } catch (ex: Exception) {
                        rlPopular.visibility = View.GONE
                        rlFans.visibility = View.GONE
                        tvNoData.visibility = View.VISIBLE
                        LogStringUtils.log("error occur when loadRightData, error is ", ex.message, TAG)
                    }
                } else {
                    rlPopular.visibility = View.GONE
                    rlFans.visibility = View.GONE
                    tvNoData.visibility = View.VISIBLE
                }
            }
        }
    }
}
