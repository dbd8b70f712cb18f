/*
 * Lets the user pick one bet option for `gameType` from a three-column grid and sends the choice
 * over the voice socket. The options come from the constructor's `config`. When that is null, they
 * come from `HigApiManager.fetchBetConfig`, whose reply passes through `onBetConfigLoaded` into
 * `applyBetConfig`. Both paths run the same steps: preselect the option matching `updateConfig`'s
 * current bet type, give the list to the adapter, and replace the sure button's listener with one
 * that opens or changes the bet config. `noBetVisible` turns the dialog into a change-bet dialog,
 * whose extra button closes the bet config.
 */
package cybemex.project.hig.sud.dialog

import cybemex.project.hig.model.HigSudBetConfig
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.hig.manager.HigApiManager
import cybemex.project.hig.model.HigSudUpdateBetConfig
import cybemex.project.hig.sud.adapter.HigSudBetItemAdapter
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.ServerActionRoomGameState

class HigSudStartBetDialog(
        mContext: Context,
        val gameType: String,
        var config: List<ServerActionRoomGameState.ServerActionSudBetConfig>?,
        var updateConfig: HigSudUpdateBetConfig?
) : SafeDialog(mContext, R.style.radius_dialog) {

    private val mModeView: RecyclerView
    private val mTitle: TextView
    private val mClose: TextView
    private val mSure: TextView
    private val mNoBet: TextView
    private val mItemAdapter: HigSudBetItemAdapter

    init {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_sud_bet, null)
        setContentView(contentView)
        mModeView = contentView.findViewById(R.id.modeView)
        // Three options per row.
        mModeView.layoutManager = WrapContentGridLayoutManager(mContext, 3)
        mTitle = contentView.findViewById(R.id.title)
        mClose = contentView.findViewById(R.id.cancel)
        mSure = contentView.findViewById(R.id.sure)
        mNoBet = contentView.findViewById(R.id.no_bet)
        mItemAdapter = HigSudBetItemAdapter()
        mModeView.adapter = mItemAdapter
        initWindow()
        // `initListener` must run before `initData`. The sure listener set in `initData` (or later
        // in `applyBetConfig`) then replaces the dismiss-only one. In the reverse order, sure
        // would only close the dialog.
        initListener()
        initData()
    }

    private fun initData() {
        if (config == null) {
            // Until this reply arrives, and also when it fails, the sure button only dismisses the
            // dialog.
            HigApiManager.fetchBetConfig({ e, result -> onBetConfigLoaded(e, result as HigSudBetConfig?, this) }, gameType)
        } else {
            // An option is selected only when its type equals the current bet type. For example,
            // with types "a" and "b" and a current type of "b", only "b" is selected.
            // `TextUtils.equals` counts two nulls as equal, so with no current bet, any option
            // whose type is null is selected.
            config?.forEach { item ->
                item.select = TextUtils.equals(item.type, updateConfig?.bet_config?.type)
            }
            mItemAdapter.items = config
            mSure.setOnClickListenerWithProtector {
                config?.apply {
                    // Only the first selected option is sent. If none is selected, nothing is sent
                    // but the dialog still closes.
                    firstOrNull { it.select }?.let { configItem ->
                        val roomGameState = VoiceRoomDataSourceManager.getInstance().getRoomGameState()
                        // A bet config is changed with `setSudBetConfig` only when the room's game
                        // state reports it as already open. A missing state holder, a null value
                        // or a closed config all go to `openSudBetConfig`.
                        if (roomGameState != null) {
                            val state = roomGameState.value
                            if (state != null && state.openSudBetConfig) {
                                VoiceSocketHelper.setSudBetConfig(configItem.type)
                            } else {
                                VoiceSocketHelper.openSudBetConfig(configItem.type)
                            }
                        } else {
                            VoiceSocketHelper.openSudBetConfig(configItem.type)
                        }
                    }
                }
                dismiss()
            }
        }
    }

    private fun initListener() {
        mClose.setOnClickListener { dismiss() }
        mSure.setOnClickListenerWithProtector { dismiss() }
        // This button is made visible by `noBetVisible`. It closes the room's bet config before
        // dismissing.
        mNoBet.setOnClickListenerWithProtector {
            VoiceSocketHelper.closeSudBetConfig()
            dismiss()
        }
    }

    private fun initWindow() {
        val dialogWidth = ScreenUtils.dip2px(360F)
        val params = window?.attributes
        // Fixed width when it leaves enough margin, otherwise 95% of the screen width
        if (ScreenUtils.screenWidth - dialogWidth > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            params?.width = dialogWidth
        } else {
            params?.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        window?.attributes = params
    }

    override fun release() {
    }

    /**
     * Call after construction to switch the title to the change-bet wording and show the no-bet
     * button.
     */
    fun noBetVisible() {
        mTitle.setText(R.string.str_sud_change_bet)
        mNoBet.visibility = View.VISIBLE

    }


    companion object {
        /** The bet config fetch's answer, handed on to the dialog's handler (CallbackDispatcher6 kind 15). */
        @JvmStatic
        fun onBetConfigLoaded(e: Exception?, betConfig: HigSudBetConfig?, dialog: HigSudStartBetDialog) {
            dialog.runSafely { applyBetConfig(e, betConfig, dialog) }
        }

        /** Fills the list from a fetched bet config (CaseRunnable kind 12). */
        @JvmStatic
        fun applyBetConfig(e: Exception?, betConfig: HigSudBetConfig?, dialog: HigSudStartBetDialog) {
            with(dialog) {
                // On an error or a null config, nothing here changes, so the list stays empty and
                // sure keeps its dismiss-only listener.
                if (e == null && betConfig != null) {
                    // The fetched list is stored in `config`, so the sure listener below reads the
                    // same objects whose select flags are set here.
                    config = betConfig.config
                    config?.forEach { item ->
                        item.select = TextUtils.equals(item.type, updateConfig?.bet_config?.type)
                    }
                    mItemAdapter.items = config
                    mSure.setOnClickListenerWithProtector {
                        config?.apply {
                            firstOrNull { it.select }?.let { configItem ->
                                val roomGameState = VoiceRoomDataSourceManager.getInstance().getRoomGameState()
                                if (roomGameState != null) {
                                    val state = roomGameState.value
                                    if (state != null && state.openSudBetConfig) {
                                        VoiceSocketHelper.setSudBetConfig(configItem.type)
                                    } else {
                                        VoiceSocketHelper.openSudBetConfig(configItem.type)
                                    }
                                } else {
                                    VoiceSocketHelper.openSudBetConfig(configItem.type)
                                }
                            }
                        }
                        dismiss()
                    }
                }
            }
        }
    }
}
