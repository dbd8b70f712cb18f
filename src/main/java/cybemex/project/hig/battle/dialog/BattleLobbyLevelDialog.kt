/*
 * Shows a dialog where the user picks a level from a RecyclerView list and a duration from a seek
 * bar, then hands both to the confirm callback. Construction clamps the level range and snaps the
 * starting duration before the window and views are set up, because the adapter and seek bar read
 * those values. The seek bar works in step units: progress p stands for minDuration + p * step.
 * After layout, the duration label is moved to sit over the thumb. While the dialog is showing,
 * updateConfig can replace both ranges and rebuild the list and the bar.
 */
package cybemex.project.hig.battle.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.cybemex.lib_tools.view.LImageView

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.hig.battle.adapter.BattleLobbyLevelAdapter

import unnamed.CommonHelper

class BattleLobbyLevelDialog(
    context: Context,
    private var totalLevels: Int = DEFAULT_TOTAL_LEVELS,
    private var maxUnlockedLevel: Int = DEFAULT_UNLOCKED_LEVEL,
    initialLevel: Int = 1,
    private var minDuration: Int = DEFAULT_DURATION_MIN,
    private var maxDuration: Int = DEFAULT_DURATION_MAX,
    initialDuration: Int = DEFAULT_DURATION_MIN,
    step: Int = 1,
    private val onConfirm: ((level: Int, duration: Int) -> Unit)? = null
) : SafeDialog(context) {

    companion object {
        const val DEFAULT_TOTAL_LEVELS = 15
        const val DEFAULT_UNLOCKED_LEVEL = 5
        const val DEFAULT_DURATION_MIN = 15
        const val DEFAULT_DURATION_MAX = 30
    }

    private lateinit var levelAdapter: BattleLobbyLevelAdapter
    private lateinit var sbDuration: SeekBar
    private lateinit var tvDurationValue: TextView
    private lateinit var tvDurationMin: TextView
    private lateinit var tvDurationMax: TextView

    /**
     * Clamped to at least 1, so the divisions in alignDuration, progressMax and progressOf never
     * divide by zero.
     */
    private val step: Int = step.coerceAtLeast(1)
    private var currentLevel: Int = initialLevel
    private var currentDuration: Int

    /**
     * Order matters here: the level and duration values must be clamped before initView builds the
     * adapter and sets the seek bar from them.
     */
    init {
        currentDuration = alignDuration(initialDuration)
        applyLevelRange(totalLevels, maxUnlockedLevel, initialLevel)
        initWindow()
        initView()
    }

    // Snaps the duration onto the step grid that starts at minDuration.
    private fun alignDuration(duration: Int): Int {
        // Rounds down onto the grid: with min 15, max 30 and step 4, a duration of 22 gives offset
        // 7, 7 / 4 = 1, so the result is 19.
        val value = duration.coerceIn(minDuration, maxDuration)
        if (step <= 1) return value
        val offset = value - minDuration
        return minDuration + (offset / step) * step
    }

    /**
     * Clamps in order so each range is valid: total 0 becomes 1; maxUnlocked 8 with total 5
     * becomes 5; selected 7 then becomes 5.
     */
    private fun applyLevelRange(total: Int, maxUnlocked: Int, selected: Int) {
        totalLevels = total.coerceAtLeast(1)
        maxUnlockedLevel = maxUnlocked.coerceIn(1, totalLevels)
        currentLevel = selected.coerceIn(1, maxUnlockedLevel)
    }

    /**
     * The third argument is true for every level above maxUnlockedLevel.
     */
    private fun buildLevels(): MutableList<BattleLobbyLevelAdapter.Level> {
        return (1..totalLevels).mapTo(ArrayList(totalLevels)) { level ->
            BattleLobbyLevelAdapter.Level(
                level,
                level.toString(),
                level > maxUnlockedLevel
            )
        }
    }

    private fun initView() {
        val contentView = CommonHelper.inflateView(
            LayoutInflater.from(context),
            R.layout.dialog_battle_lobby_level,
            null,
            true,
            true
        )
        setContentView(contentView)

        contentView.findViewById<LImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // Taps in the list go through selectLevel, which keeps currentLevel and the adapter's
        // selection in step.
        levelAdapter = BattleLobbyLevelAdapter(buildLevels(), currentLevel) { level ->
            selectLevel(level)
        }

        contentView.findViewById<RecyclerView>(R.id.rv_levels).apply {
            adapter = levelAdapter
        }

        sbDuration = contentView.findViewById(R.id.sb_duration)
        tvDurationValue = contentView.findViewById(R.id.tv_duration_value)
        tvDurationMin = contentView.findViewById(R.id.tv_duration_min)
        tvDurationMax = contentView.findViewById(R.id.tv_duration_max)

        tvDurationMin.text = minDuration.toString()
        tvDurationMax.text = maxDuration.toString()

        // The max is set before the progress, so the progress is checked against the new max. With
        // min 15, max 30 and step 5, max is 3 and a duration of 25 gives progress 2.
        sbDuration.max = progressMax()
        sbDuration.progress = progressOf(currentDuration)
        sbDuration.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so changes made in code also update currentDuration and the
                // label.
                selectDuration(durationOf(progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        refreshDurationValue()
        // Posted so it runs after layout; before that the widths are 0 and
        // updateDurationValuePosition returns without moving the label.
        sbDuration.post { updateDurationValuePosition() }

        contentView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Sends the current level and duration, then closes the dialog.
            onConfirm?.invoke(currentLevel, currentDuration)
            dismiss()
        }
    }

    private fun initWindow() {
        // Makes the window fill the screen with no decor padding and a transparent background.
        val layoutParams = window?.let { currentWindow ->
            currentWindow.decorView?.setPadding(0, 0, 0, 0)
            currentWindow.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes = layoutParams
    }

    override fun release() {

    }

    /**
     * The integer division drops any remainder: with min 15, max 30 and step 4, the max is 3, so
     * the top of the bar is 27.
     */
    private fun progressMax(): Int = ((maxDuration - minDuration) / step).coerceAtLeast(0)

    private fun durationOf(progress: Int): Int = minDuration + progress * step

    /**
     * Clamped to the bar's range, so an off-grid or out-of-range duration still maps to a valid
     * position.
     */
    private fun progressOf(duration: Int): Int {
        val progress = (duration - minDuration) / step
        return progress.coerceIn(0, progressMax())
    }

    private fun refreshDurationValue() {
        tvDurationValue.text = currentDuration.toString()
        updateDurationValuePosition()
    }

    // Centers the value label over the seek bar thumb, kept within the bar's width.
    private fun updateDurationValuePosition() {
        if (!::sbDuration.isInitialized || !::tvDurationValue.isInitialized) return
        val thumb = sbDuration.thumb ?: return
        val seekBarWidth = sbDuration.width
        val labelWidth = tvDurationValue.width
        if (seekBarWidth <= 0 || labelWidth <= 0) return

        // With a 300px bar, a 40px label and the thumb centred at 290, x is 270, which is clamped
        // to 260 so the label stays inside the bar.
        val translationXMax = (seekBarWidth - labelWidth).coerceAtLeast(0)
        val thumbCenter = thumb.bounds.centerX()
        val x = (thumbCenter - labelWidth / 2).coerceIn(0, translationXMax)
        tvDurationValue.translationX = x.toFloat()
    }

    private fun selectDuration(duration: Int) {
        currentDuration = duration
        refreshDurationValue()
    }

    fun selectLevel(level: Int) {
        // The early return skips rebinding the whole list when the same level is tapped again.
        if (currentLevel == level) {
            return
        }
        currentLevel = level
        levelAdapter.selectedValue = level
        // Rebinds every row so both the old and the new selection are redrawn.
        levelAdapter.notifyDataSetChanged()
    }

    fun updateConfig(
        total: Int,
        maxUnlocked: Int,
        selectedLevel: Int,
        durationMin: Int,
        durationMax: Int,
        selectedDuration: Int
    ) {
        // Calls are ignored unless the dialog is showing.
        if (!isShowing) return
        minDuration = durationMin
        // A max below the min is raised to the min, which keeps progressMax at 0 or more and the
        // coerceIn ranges valid.
        maxDuration = if (durationMax >= durationMin) durationMax else durationMin
        applyLevelRange(total, maxUnlocked, selectedLevel)
        levelAdapter.levels = buildLevels()
        levelAdapter.selectedValue = currentLevel
        levelAdapter.notifyDataSetChanged()
        tvDurationMin.text = minDuration.toString()
        tvDurationMax.text = maxDuration.toString()
        // As in initView, the new max is set first; only then is the duration snapped to the new
        // range and the bar moved to it.
        sbDuration.max = progressMax()
        currentDuration = alignDuration(selectedDuration)
        sbDuration.progress = progressOf(currentDuration)
        refreshDurationValue()
        sbDuration.post { updateDurationValuePosition() }
    }
}
