/*
 * A dialog that lists anonymous identities for whisper mode. Construction inflates the layout,
 * attaches the adapter to the RecyclerView, requests the list through ApiManager and wires up the
 * clicks. When the list arrives, handleAnonymousListLoaded stores it in mAnonymousList and passes
 * it to the adapter. A row click reads child_type from that stored list. Only a master, as
 * reported by PositionHelper.isMaster, sends the switch request; anyone else gets a toast.
 */
package cybemex.project.voice.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.adapter.VoiceWhisperModeItemAdapter
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.model.AnonymousListResult
import cybemex.project.voice.utils.PositionHelper

class VoiceWhisperModeSelectDialog(mContext: Context) :
    SafeDialog(mContext, R.style.radius_dialog) {
    /********************************* data **********************************/
    private lateinit var mModeView: RecyclerView
    /**
     * The list stays empty until a load succeeds. Adapter row positions index into this list, so
     * it must stay the same list the adapter was given.
     */
    private var mAnonymousList: List<AnonymousListResult.Anonymous> = arrayListOf()

    /************************************ ui ************************************/
    private lateinit var mClose: ImageView
    private lateinit var mItemAdapter: VoiceWhisperModeItemAdapter

    init {
        val v = LayoutInflater.from(mContext).inflate(R.layout.layout_voice_dialog_whisper_mode, null)
        setContentView(v)
        mModeView = v.findViewById(R.id.modeView)
        mModeView.layoutManager = WrapContentLinearLayoutManager(mContext)
        mClose = v.findViewById(R.id.close)
        mItemAdapter = VoiceWhisperModeItemAdapter(mContext)
        mModeView.adapter = mItemAdapter

        initData()
        initListener()
    }

    private fun initData() {
        // 获取身份数据,加载adapter
        ApiManager.getAnonymousList { error, result -> handleAnonymousListLoaded(error, this, result as? AnonymousListResult) }
    }

    private fun initListener() {
        mItemAdapter.setAnonymousClickedListener { position ->
            if (PositionHelper.isMaster()) {
                VoiceSocketHelper.changeToWhisperMode(
                    mAnonymousList[position].child_type,
                    { code, message -> onWhisperModeCallback(code, message) },
                    { code, error -> showWhisperModeError(code, error) }
                )
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_whisper_mode_not_master))
            }
            // The dialog closes right after the request is sent, before any answer arrives. The
            // failure toast still shows because showWhisperModeError does not use the dialog.
            dismiss()
        }
        mClose.setOnClickListener { dismiss() }
    }

    override fun release() {
    }

    companion object {
        /** The whisper-mode switch's success answer (CallbackDispatcher3 default): nothing to do. */
        @JvmStatic
        fun onWhisperModeCallback(code: Int, message: String?) {
        }

        /** The whisper-mode switch's failure answer (WereWolfCallbackDispatcher kind 0): its message is shown. */
        @JvmStatic
        fun showWhisperModeError(code: Int, error: String?) {
            ToastToolKit.showSafe(error)
        }

        /**
         * The identity list's answer: on error the list stays empty and no message is shown. Also
         * the target of the unnamed CallbackRunnable kind 15.
         */
        @JvmStatic
        fun handleAnonymousListLoaded(error: Exception?, dialog: VoiceWhisperModeSelectDialog, result: AnonymousListResult?) {
            with(dialog) {
                runSafely {
                    if (error == null) {
                        // The adapter gets the same list object that click positions are read
                        // from, which keeps each row index matched to its identity.
                        mAnonymousList = (result as AnonymousListResult).anonymouses
                        mItemAdapter.updateList(mAnonymousList)
                    }
                }
            }
        }
    }
}
