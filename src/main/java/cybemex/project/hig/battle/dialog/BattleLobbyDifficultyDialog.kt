/*
 * Shows a full-screen dialog with one row per configuration control: a slider, a read-only label,
 * a grid of levels or a list of options. The chosen integer for each control is kept in one map
 * under that control's key. Construction seeds the map from the caller, sets up the window,
 * inflates the layout and renders. Each builder fills in a missing or out-of-range value before
 * its view appears, and each user action writes the new value back to that map. Confirm passes a
 * copy of the map to the callback, and `updateControls` re-renders with new controls.
 */
package cybemex.project.hig.battle.dialog

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.MaxHeightScrollView
import com.cybemex.lib_tools.view.LImageView
import com.mirezo.ToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.floatwindow.util.DensityUtil
import cybemex.project.hig.battle.adapter.BattleLobbyLevelAdapter
import cybemex.project.hig.battle.bean.DifficultyListBean
import cybemex.project.hig.battle.bean.SudBattleModeConfigBean

import unnamed.CommonHelper
import unnamed.LogStringUtils
import unnamed.ObfuscationFreeHelpers

/**
 * 多人大厅难度配置弹窗，根据控件的 `type/layout/options` 渲染。
 */
internal class BattleLobbyDifficultyDialog(
    context: Context,
    controls: List<SudBattleModeConfigBean.Control>,
    selectedValues: Map<String, Int> = emptyMap(),
    private val title: String? = null,
    private val onConfirm: ((Map<String, Int>) -> Unit)? = null
) : SafeDialog(context) {

    /**
     * Kept so that `applyReadOnlyStyle` can find the buttons again after each re-render.
     */
    private lateinit var contentView: View
    private lateinit var llControls: LinearLayout
    /**
     * Replaced by `updateControls`; `renderControls` always draws from the current list.
     */
    private var controls: List<SudBattleModeConfigBean.Control>
    /**
     * Maps control key to the selected value and is shared by every builder and listener. Entries
     * are only added or overwritten, except in `release`, which clears them all.
     */
    private val values = HashMap<String, Int>()
    /**
     * Original confirm label, saved so the editable state can restore it after the read-only state
     * has replaced it.
     */
    private var confirmText: CharSequence? = null

    /**
     * The caller's values must be in the map before `initView`, because `ensureValue` only fills
     * keys that are still missing.
     */
    init {
        this.controls = controls
        values.putAll(selectedValues)
        initWindow()
        initView()
    }

    /**
     * Makes the window match the parent in both directions, with a transparent background and no
     * decor padding.
     */
    private fun initWindow() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setAttributes(attributes)
    }

    private fun initView() {
        val view = CommonHelper.inflateView(
            LayoutInflater.from(context),
            R.layout.dialog_battle_lobby_difficulty,
            null,
            true,
            true
        )
        setContentView(view)
        contentView = view

        view.findViewById<LImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        // The layout's own title text stays unless a non-empty title is supplied.
        title?.takeIf { it.isNotEmpty() }?.let { view.findViewById<TextView>(R.id.tv_title).text = it }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // The callback receives a copy, so later taps in the dialog do not change the map it was
        // handed. `applyReadOnlyStyle` sets this listener again right after rendering.
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onConfirm?.invoke(HashMap(values))
            dismiss()
        }
        llControls = view.findViewById(R.id.ll_controls)
        // Read before `applyReadOnlyStyle` can overwrite the button text.
        confirmText = view.findViewById<TextView>(R.id.tv_confirm).text
        // Caps the scrolling area at 55% of the screen height; for example, a 2000 px screen gives
        // 1100 px.
        view.findViewById<MaxHeightScrollView>(R.id.sv_controls)
            .setMaxHeight((context.resources.displayMetrics.heightPixels * MAX_HEIGHT_RATIO).toInt())
        renderControls()
        applyReadOnlyStyle()
    }

    /**
     * Both branches set the visibility, text and listener, because `updateControls` can switch
     * between the read-only and editable states in either direction.
     */
    private fun applyReadOnlyStyle() {
        // Only label rows: nothing to choose, so a single button just closes the dialog
        if (controls.isNotEmpty() && controls.all { it.type == "label" }) {
            contentView.findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.tv_confirm).apply {
                setText(R.string.battle_lobby_level_confirm)
                setOnClickListener { dismiss() }
            }
            return
        }
        contentView.findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        contentView.findViewById<TextView>(R.id.tv_confirm).apply {
            text = confirmText
            setOnClickListener {
                onConfirm?.invoke(HashMap(values))
                dismiss()
            }
        }
    }

    /**
     * Incoming values overwrite keys that already exist, and keys not in `selectedValues` keep
     * their earlier choice. The rebuilt rows then read from the merged map.
     */
    fun updateControls(controls: List<SudBattleModeConfigBean.Control>, selectedValues: Map<String, Int>) {
        this.controls = controls
        values.putAll(selectedValues)
        renderControls()
        applyReadOnlyStyle()
    }

    /**
     * Clears every row, then for each control resolves its key, fills a default value, builds the
     * view and adds the optional group title above it.
     */
    private fun renderControls() {
        llControls.removeAllViews()
        controls.forEach { control ->
            val id = controlKey(control)
            ensureValue(control, id)
            // `type` is checked before `layout`, so a slider or label whose `layout` is "grid"
            // still renders as a slider or label.
            val itemView = when {
                control.type == "slider" -> buildSlider(control, id)
                control.type == "label" -> buildLabel(control)
                control.layout == "grid" -> buildGrid(control, id)
                else -> buildList(control, id)
            }
            buildGroupTitle(control)?.let { llControls.addView(it) }
            llControls.addView(itemView)
        }
    }

    /**
     * Falls back from key to label to type. When all three are null the key is "", so such
     * controls share one map entry.
     */
    private fun controlKey(control: SudBattleModeConfigBean.Control): String {
        return control.key ?: control.label ?: control.type ?: ""
    }

    /**
     * Label rows never get a value. Any value already present is kept. Example: `wave_time` with
     * value 37, min 10, max 60 and step 5 becomes 35. `level_index` 0 becomes 1. `difficulty`
     * takes the first unlocked option, or `control.value` when there are no options or all are
     * locked.
     */
    private fun ensureValue(control: SudBattleModeConfigBean.Control, id: String) {
        if (control.type == "label") {
            return
        }
        if (values[id] != null) {
            return
        }

        values[id] = when (control.key) {
            "wave_time" -> alignSliderValue(control.value, control)
            "level_index" -> if (control.value > 0) control.value else 1
            "difficulty" -> control.options.orEmpty().firstOrNull { !it.isLocked }?.value ?: control.value
            else -> control.value
        }
    }

    /**
     * Only grid and list controls with a non-empty label get a centered title. Sliders show their
     * label inside their own layout, and label rows put it in the row text.
     */
    private fun buildGroupTitle(control: SudBattleModeConfigBean.Control): TextView? {
        val label = control.label ?: ""
        if (label.isEmpty() || control.type == "label" || control.type == "slider") {
            return null
        }

        return TextView(context).apply {
            text = label
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, GROUP_TITLE_TEXT_SIZE)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DensityUtil.dip2px(context, GROUP_TITLE_TOP_MARGIN)
            }
        }
    }

    /**
     * The row shows the text alone when the label is empty, and the label alone when the text is
     * empty. When both are present, it shows the label, a full-width colon and the text, built
     * through `concatThreeStrings`.
     */
    private fun buildLabel(control: SudBattleModeConfigBean.Control): View {
        val label = control.label ?: ""
        val text = control.text ?: ""
        val rowText = when {
            label.isEmpty() -> text
            text.isNotEmpty() -> ObfuscationFreeHelpers.concatThreeStrings(label, "：", text)
            else -> label
        }

        return LayoutInflater.from(context)
            .inflate(R.layout.item_battle_lobby_difficulty, llControls, false)
            .apply {
                findViewById<TextView>(R.id.tv_difficulty_name).text = rowText
                findViewById<TextView>(R.id.tv_difficulty_desc).visibility = View.GONE
                findViewById<LImageView>(R.id.iv_difficulty_state).visibility = View.GONE
                findViewById<LImageView>(R.id.iv_difficulty_lock).visibility = View.GONE
                // Clicks are disabled and any listener is cleared, so the row is display-only.
                isClickable = false
                setOnClickListener(null)
            }
    }

    /**
     * Nested scrolling is off, so the enclosing scroll view does the scrolling. The picked initial
     * level is written back to the map and overrides what `ensureValue` stored.
     */
    private fun buildGrid(control: SudBattleModeConfigBean.Control, id: String): View {
        val grid = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, GRID_SPAN_COUNT)
            isNestedScrollingEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val levels = buildLevelItems(control)
        val initialLevel = pickInitialLevel(levels, values[id] ?: control.value)
        values[id] = initialLevel

        // Declared first as null so the click lambda can reach the adapter it belongs to. A tap
        // stores the level, moves the adapter's selection and redraws every cell.
        var adapter: BattleLobbyLevelAdapter? = null
        adapter = BattleLobbyLevelAdapter(levels, initialLevel) { level ->
            values[id] = level
            adapter?.let {
                it.selectedValue = level
                it.notifyDataSetChanged()
            }
        }
        grid.adapter = adapter
        return grid
    }

    /**
     * Explicit options win, labelled by short label, then label, then the number. Otherwise levels
     * run from 1 to `totalLevelIndex`, falling back to `highestUnlockedLevel` and then to 1, and
     * levels above the highest unlocked one are locked. Example: total 10 and highest 3 give
     * unlocked 1–3 and locked 4–10. Highest 0 locks every level.
     */
    private fun buildLevelItems(control: SudBattleModeConfigBean.Control): List<BattleLobbyLevelAdapter.Level> {
        val options = control.options.orEmpty()
        if (options.isNotEmpty()) {
            return options.map { option ->
                BattleLobbyLevelAdapter.Level(
                    value = option.value,
                    label = option.shortLabel ?: option.label ?: option.value.toString(),
                    locked = option.isLocked
                )
            }
        }

        val totalCount = when {
            control.totalLevelIndex > 0 -> control.totalLevelIndex
            control.highestUnlockedLevel > 0 -> control.highestUnlockedLevel
            else -> 1
        }
        val highest = if (control.highestUnlockedLevel > 0) control.highestUnlockedLevel else 0
        return (1..totalCount).map { level ->
            BattleLobbyLevelAdapter.Level(
                value = level,
                label = level.toString(),
                locked = level > highest
            )
        }
    }

    /**
     * Builds one row per option; with no options, the layout stays empty. `rows` holds every row
     * so that a tap can clear the others.
     */
    private fun buildList(control: SudBattleModeConfigBean.Control, id: String): View {
        val listRoot = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        val rows = mutableListOf<View>()
        control.options.orEmpty().forEach { option ->
            val row = LayoutInflater.from(context)
                .inflate(R.layout.item_battle_lobby_difficulty, listRoot, false)
            val name = row.findViewById<TextView>(R.id.tv_difficulty_name)
            val desc = row.findViewById<TextView>(R.id.tv_difficulty_desc)
            val state = row.findViewById<LImageView>(R.id.iv_difficulty_state)
            val lock = row.findViewById<LImageView>(R.id.iv_difficulty_lock)

            name.text = optionText(option)
            // Locked rows show the lock icon and the localized unlock condition in full-width
            // parentheses, and they get no click listener.
            if (option.isLocked) {
                row.isSelected = false
                state.visibility = View.GONE
                lock.visibility = View.VISIBLE
                desc.visibility = View.VISIBLE
                desc.text = option.condition?.let { "（${localized(it)}）" } ?: ""
                row.isClickable = false
            } else {
                // Compared with the stored value, which `ensureValue` has already set for this
                // key.
                val selected = option.value == values[id]
                row.isSelected = selected
                state.visibility = if (selected) View.VISIBLE else View.GONE
                lock.visibility = View.GONE
                desc.visibility = View.GONE
                row.setOnClickListener {
                    values[id] = option.value
                    rows.forEach { item ->
                        val rowSelected = item === row
                        item.isSelected = rowSelected
                        item.findViewById<LImageView>(R.id.iv_difficulty_state).visibility =
                            if (rowSelected) View.VISIBLE else View.GONE
                    }
                }
            }

            rows.add(row)
            listRoot.addView(row)
        }
        return listRoot
    }

    /**
     * Progress counts steps above `min`. Example: min 10, max 60 and step 5 give a bar max of 10.
     * A stored 37 aligns to 35, which is progress 5.
     */
    private fun buildSlider(control: SudBattleModeConfigBean.Control, id: String): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_battle_lobby_slider, null, false)
        val label = view.findViewById<TextView>(R.id.tv_slider_label)
        val value = view.findViewById<TextView>(R.id.tv_slider_value)
        val min = view.findViewById<TextView>(R.id.tv_slider_min)
        val max = view.findViewById<TextView>(R.id.tv_slider_max)
        val seekBar = view.findViewById<SeekBar>(R.id.sb_slider)

        val rawMin = control.min
        val rawMax = if (control.max < rawMin) rawMin else control.max
        val step = if (control.step >= 1) control.step else 1
        val unit = control.unit ?: ""

        label.text = control.label ?: ""
        min.text = rawMin.toString()
        max.text = rawMax.toString()
        // Integer division floors, so when the range is not a multiple of the step, `max` itself
        // cannot be reached. Example: min 0, max 10 and step 3 give a bar max of 3, so the highest
        // value is 9.
        seekBar.max = ((rawMax - rawMin) / step).let { if (it < 0) 0 else it }
        val stepValue = values[id] ?: control.value
        val aligned = alignSliderValue(stepValue, control)
        values[id] = aligned
        val progress = (aligned - rawMin) / step
        // Coerced as a guard, so the progress always stays inside the bar's range.
        seekBar.progress = progress.coerceIn(0, seekBar.max)

        value.text = "${aligned}$unit"
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Stores every change, whether or not the user made it. Progress maps back as min plus
            // progress times step; for example, 10 + 5 × 5 = 35.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val selected = rawMin + progress * step
                values[id] = selected
                LogStringUtils.setTextWithIntPrefix(value, unit, selected)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        return view
    }

    /**
     * Uses the same bound and step normalization as `buildSlider`, so stored values always land on
     * a bar position. It clamps first, then floors to the step grid measured from `min`. Example:
     * 100 clamps to 60 and stays 60, and 37 becomes 35.
     */
    private fun alignSliderValue(value: Int, control: SudBattleModeConfigBean.Control): Int {
        val rawMin = control.min
        val rawMax = if (control.max < rawMin) rawMin else control.max
        val step = if (control.step >= 1) control.step else 1
        val clamped = value.coerceIn(rawMin, rawMax)
        return rawMin + ((clamped - rawMin) / step) * step
    }

    private fun optionText(option: SudBattleModeConfigBean.Option): String {
        return localized(option.name).takeIf { it.isNotEmpty() } ?: option.label ?: ""
    }

    /**
     * Picks the simplified or traditional variant from `ToolKit.isSimplifiedChinese`. A null name
     * or a missing variant gives "".
     */
    private fun localized(name: DifficultyListBean.LocalizedName?): String {
        if (name == null) {
            return ""
        }
        return if (ToolKit.isSimplifiedChinese) name.zhHans ?: "" else name.zhHant ?: ""
    }

    // Exact unlocked match first, then the highest unlocked level below it, then the first unlocked one
    private fun pickInitialLevel(levels: List<BattleLobbyLevelAdapter.Level>, preferred: Int): Int {
        // Example: levels 1–10 with 1–3 unlocked and preferred 7 give 3. Preferred 0 falls through
        // to the first unlocked level, 1. When every level is locked, the preferred value is
        // returned unchanged.
        levels.firstOrNull { !it.locked && it.value == preferred }?.let { return it.value }
        levels.filter { !it.locked && it.value <= preferred }.maxOfOrNull { it.value }?.let { return it }
        levels.firstOrNull { !it.locked }?.let { return it.value }
        return preferred
    }

    /**
     * The `isInitialized` check avoids touching `llControls` before `initView` has assigned it.
     * All stored choices are dropped.
     */
    override fun release() {
        if (::llControls.isInitialized) {
            llControls.removeAllViews()
        }
        values.clear()
    }

    companion object {
        /**
         * 0.55 is the scroll-area height ratio, 5 is the grid column count, and 8 and 14 are the
         * group title's top margin and text size in dp.
         */
        private const val MAX_HEIGHT_RATIO = 0.55f
        private const val GRID_SPAN_COUNT = 5
        private const val GROUP_TITLE_TOP_MARGIN = 8f
        private const val GROUP_TITLE_TEXT_SIZE = 14f
    }
}
