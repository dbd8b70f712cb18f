/*
 * Lets the user pick one of thirteen voice-change types for anonymous mode and apply it. The radio
 * buttons are gathered in order and tagged with their list index, and the current type from the
 * anonymous status is checked at start. onCheckedChanged keeps the group single-choice and records
 * the chosen index. Confirming sends that index to OrbitEngineManager and stores it only when the
 * engine returns 0.
 */
package cybemex.project.voice.anonymous

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton

import com.R

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.setDialogWindowWidth
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

/**
 * 匿名变声
 */
class AnonymousChangeVoiceDialog(context: Context) : SafeDialog(context, R.style.DarkDialogAllowDismiss), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private val mRadioList = mutableListOf<RadioButton>()

    private lateinit var mBack: View

    private lateinit var mSure: View

    /**
     * -1 means no choice has been made; confirming then just dismisses without calling the engine.
     */
    private var mSelectIndex = -1

    init {
        // The layout must be set before initView, whose findViewById lookups need its views.
        setContentView(R.layout.layout_anonymous_change_voice)
        setCancelable(false)
        initView()
        setDialogWindowWidth(window)
    }

    private fun initView() {
        mBack = findViewById(R.id.back)
        mSure = findViewById(R.id.sure)
        mRadioList.add(findViewById(R.id.radio_0))
        mRadioList.add(findViewById(R.id.radio_1))
        mRadioList.add(findViewById(R.id.radio_2))
        mRadioList.add(findViewById(R.id.radio_3))
        mRadioList.add(findViewById(R.id.radio_4))
        mRadioList.add(findViewById(R.id.radio_5))
        mRadioList.add(findViewById(R.id.radio_6))
        mRadioList.add(findViewById(R.id.radio_7))
        mRadioList.add(findViewById(R.id.radio_8))
        mRadioList.add(findViewById(R.id.radio_9))
        mRadioList.add(findViewById(R.id.radio_10))
        mRadioList.add(findViewById(R.id.radio_11))
        mRadioList.add(findViewById(R.id.radio_12))
        // Tags match list positions, from radio_0 as 0 through radio_12 as 12. onCheckedChanged
        // reads them back as indexes into mRadioList.
        var index = 0
        mRadioList.forEach {
            it.setOnCheckedChangeListener(this)
            it.tag = index
            index++
        }
        mBack.setOnClickListener(this)
        mSure.setOnClickListener(this)
        // Listeners are attached first, so checking the saved type goes through onCheckedChanged
        // and sets mSelectIndex too. For example, a saved type of 4 checks radio_4 and makes 4 the
        // selection. The type must be within 0 to 12 to index the list.
        val status = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus()
        if (status != null) {
            val index = status.client_cur_voice_type
            if (index >= 0) {
                mRadioList[index].isChecked = true
            }
        }
    }

    private fun clearAllSelect() {
        mRadioList.forEach {
            it.isChecked = false
        }
    }

    override fun release() {

    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Unchecks all buttons, then restores the state of the one that fired, leaving it as the
        // only checked button and its tag as mSelectIndex.
        clearAllSelect()
        val index = buttonView.tag as Int
        mRadioList[index].isChecked = isChecked
        mSelectIndex = index
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> {
                dismiss()
            }
            R.id.sure -> {
                if (mSelectIndex >= 0) {
                    val code = OrbitEngineManager.INSTANCE.changeVoiceType(mSelectIndex)
                    // A nonzero code returns early: the type is not saved and the dialog stays
                    // open.
                    if (code != 0) {
                        return
                    }
                    VoiceRoomDataSourceManager.getInstance().updateAnonymousVoiceType(mSelectIndex)
                }
                dismiss()
            }
        }
    }
}
