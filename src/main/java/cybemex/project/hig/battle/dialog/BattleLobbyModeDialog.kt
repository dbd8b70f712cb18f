/*
 * Shows a full-screen dialog with a transparent background that lists battle modes as rows in a
 * scrollable column, marks one row as selected, and passes the chosen mode id to onConfirm when
 * the confirm view is tapped. The constructor builds the window and the view straight away.
 * initView finds llModeList before renderModes inflates one row per mode in list order, so child i
 * always matches modes[i]. currentSelected is the shared state: row clicks and onModeSelected
 * change it, then call refreshSelection, which restyles the existing rows instead of rebuilding
 * them. The close icon dismisses without calling onConfirm.
 */
package cybemex.project.hig.battle.dialog

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.R
import com.garteria.view.MaxHeightScrollView
import com.cybemex.lib_tools.view.LImageView

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.hig.battle.bean.SudBattleModeConfigBean

import unnamed.CommonHelper

/**
 * currentSelected holds a mode id (compared with mode.mode), not a list index. If no mode has that
 * id, no row is marked, and confirm still reports that id.
 */
class BattleLobbyModeDialog(
    context: Context,
    private val modes: List<SudBattleModeConfigBean.Mode>,
    private var currentSelected: Int = DEFAULT_MODE,
    private val onConfirm: ((Int) -> Unit)? = null
) : SafeDialog(context) {

    /**
     * Null until initView runs. renderModes and buildModeRow throw while it is null, but
     * refreshSelection just returns.
     */
    private var llModeList: LinearLayout? = null

    init {
        initWindow()
        initView()
    }

    /**
     * Only the rows are removed and llModeList stays set, so a later refreshSelection finds no
     * children and changes nothing.
     */
    override fun release() {
        llModeList?.removeAllViews()
    }

    // -------------------- 渲染 --------------------

    private fun initWindow() {
        // With no window, no sizing is done. Zero decor padding, MATCH_PARENT in both dimensions
        // and transparent backgrounds let the layout cover the whole screen. The attributes are
        // assigned back at the end so the changes take effect.
        val w = window ?: return
        w.decorView.setPadding(0, 0, 0, 0)
        val attributes = w.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        w.decorView.setBackgroundColor(Color.TRANSPARENT)
        w.setBackgroundDrawableResource(android.R.color.transparent)
        w.attributes = attributes
    }

    private fun initView() {
        val root = CommonHelper.inflateView(
            LayoutInflater.from(context), R.layout.dialog_battle_lobby_mode, null, true, true
        )
        setContentView(root)
        root.findViewById<LImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        llModeList = root.findViewById(R.id.ll_mode_list)
        // 列表最大高度为屏幕高度的 55%，超出可滚动
        val sv = root.findViewById<MaxHeightScrollView>(R.id.sv_mode_list)
        // For example, a 2000 px tall screen caps the list at 1100 px.
        sv.setMaxHeight((context.resources.displayMetrics.heightPixels * MAX_HEIGHT_RATIO).toInt())

        root.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Reports the value at the moment of the tap, which is the constructor value if no row
            // was ever tapped.
            onConfirm?.invoke(currentSelected)
            dismiss()
        }

        renderModes()
    }

    private fun renderModes() {
        val container = llModeList ?: throw IllegalStateException("llModeList")
        // Clearing first keeps a repeated call from duplicating rows. Only index 0 gets first =
        // true.
        container.removeAllViews()
        modes.forEachIndexed { index, mode ->
            container.addView(buildModeRow(mode, first = index == 0))
        }
    }

    private fun buildModeRow(mode: SudBattleModeConfigBean.Mode, first: Boolean): View {
        val container = llModeList ?: throw IllegalStateException("llModeList")
        val row = LayoutInflater.from(context)
            .inflate(R.layout.item_battle_lobby_mode, container, false)
        val selected = mode.mode == currentSelected
        row.isSelected = selected
        row.findViewById<TextView>(R.id.tv_mode_name).text = modeTitle(mode)
        row.findViewById<LImageView>(R.id.iv_mode_check).visibility = if (selected) View.VISIBLE else View.GONE
        // 缺省行高 48dp；行距 12dp，首行 14dp
        val lp = (row.layoutParams as? LinearLayout.LayoutParams) ?: LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, dp(48)
        )
        lp.topMargin = dp(if (first) 14 else 12)
        row.layoutParams = lp
        row.setOnClickListener {
            // Tapping the row that is already selected does nothing.
            if (mode.mode != currentSelected) {
                currentSelected = mode.mode
                refreshSelection()
            }
        }
        return row
    }

    private fun refreshSelection() {
        val container = llModeList ?: return
        // Matches children to modes by position. Children beyond modes.size are skipped.
        for (i in 0 until container.childCount) {
            val row = container.getChildAt(i)
            val mode = modes.getOrNull(i) ?: continue
            val selected = mode.mode == currentSelected
            row.isSelected = selected
            row.findViewById<LImageView>(R.id.iv_mode_check).visibility =
                if (selected) View.VISIBLE else View.GONE
        }
    }

    /** modeName 为空时按模式取本地标题 */
    private fun modeTitle(mode: SudBattleModeConfigBean.Mode): String {
        val modeName = mode.modeName
        if (!modeName.isNullOrEmpty()) return modeName
        // Id 2 gets the challenge title. Every other id, including the default 1, gets the classic
        // title.
        return when (mode.mode) {
            2 -> context.getString(R.string.battle_lobby_mode_challenge) // 挑战模式
            else -> context.getString(R.string.battle_lobby_mode_classic) // 经典模式
        }
    }

    /**
     * The result is truncated, not rounded: at density 2.625, 14dp gives 36.75, which becomes 36
     * px.
     */
    private fun dp(dp: Int): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
        ).toInt()

    companion object {
        private const val TAG = "BattleLobbyModeDialog"
        private const val DEFAULT_MODE = 1
        // 列表框最大高度占屏幕高度的比例，超出部分在列表框内滚动
        private const val MAX_HEIGHT_RATIO = 0.55f

        /** A tap on a mode row, as the row's own click does: a new mode becomes the selection. */
        @JvmStatic
        fun onModeSelected(mode: SudBattleModeConfigBean.Mode?, dialog: BattleLobbyModeDialog?, view: View?) {
            // A null mode or null dialog makes this do nothing.
            if (mode == null || dialog == null) return
            if (mode.mode != dialog.currentSelected) {
                dialog.currentSelected = mode.mode
                dialog.refreshSelection()
            }
        }
    }
}
