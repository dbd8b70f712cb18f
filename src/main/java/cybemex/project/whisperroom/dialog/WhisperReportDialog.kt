/*
 * Lets the user report the other party in a whisper room. On construction it fetches the report
 * types for the room and builds one radio button per type, with thin dividers between them, and
 * checks the first type. The yes button requires at least 15 characters of reason text after
 * spaces are removed. It then sends reportId, the selected type and the text through
 * ApiManager.reportUser, shows a toast for the outcome and closes the dialog. Network replies are
 * applied through runSafely.
 */
package cybemex.project.whisperroom.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.IWhisperRoomContext
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.whisperroom.ReportInfo
import cybemex.project.whisperroom.ReportInfo.ReportType
import cybemex.project.whisperroom.WhisperRoomApiManager

class WhisperReportDialog : SafeDialog {
    private var whisperContext: IWhisperRoomContext
    private var reportId: String?
    private var reportReasonContainer: LinearLayout
    private var reportReasons: EditText
    /**
     * This list stays index-aligned with radioButtons, because applyReportInfo adds one button per
     * type in order, and the dividers go only into the container.
     */
    private var reports: List<ReportType>? = null
    private val radioButtons: ArrayList<RadioButton> = ArrayList()
    /**
     * This value is sent when no report types were loaded, and it is replaced when a type is
     * checked.
     */
    private var type: String = "others"

    private var yesButton: View
    private var noButton: View

    constructor(context: Context, whisperContext: IWhisperRoomContext, reportId: String?) : super(context, R.style.radius_dialog) {
        this.whisperContext = whisperContext
        this.reportId = reportId

        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_whisper_dialog_report, null)
        setContentView(contentView)

        reportReasonContainer = contentView.findViewById(R.id.report_reason_container)
        reportReasons = contentView.findViewById(R.id.report_reasons)
        yesButton = contentView.findViewById(R.id.btn_yes)
        noButton = contentView.findViewById(R.id.btn_no)

        initData()
        initListener()
    }

    private fun initData() {
        // The room code is passed as the first argument of getReportInfo, alongside the room id.
        val otherUserId = whisperContext.getRoomCode()
        val roomId = whisperContext.getRoomId()

        WhisperRoomApiManager.getReportInfo(otherUserId, roomId) { result, error ->
            runSafely {
                applyReportInfo(error, result, this@WhisperReportDialog)
            }
        }
    }

    private fun initListener() {
        yesButton.setOnClickListener {
            val text = reportReasons.text.toString()

            // Only space characters are stripped before the length check, so "a b c" counts as 3,
            // while newlines and tabs still count toward the minimum of 15.
            if (text.replace(" ", "").length < 15) {
                ToastToolKit.showRes(R.string.string_whisper_report_hint)
                return@setOnClickListener
            }

            // Success and failure both show a toast and then close the dialog, so the typed reason
            // is not kept after a failed report.
            ApiManager.reportUser(reportId, type, text) { result, error ->
                runSafely {
                    if (error == null) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.game_report_success))
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.game_report_fail))
                    }
                    dismiss()
                }
            }
        }

        noButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The buttons sit in a plain LinearLayout rather than a RadioGroup, so exclusivity is kept by
     * hand: checking one button unchecks the rest and records its type.
     */
    private fun initReport() {
        reports?.let { reportTypes ->
            for (i in 0 until radioButtons.size) {
                val radioButton = radioButtons[i]
                radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        updateReportState(i)
                        type = reportTypes[i].type
                    }
                }
            }
        }
    }

    private fun updateReportState(index: Int) {
        for (i in 0 until radioButtons.size) {
            val button = radioButtons[i]
            // Unchecking fires the other buttons' listeners with isChecked false, which they
            // ignore, and a button already in the wanted state fires no change.
            button.isChecked = (index == i)
        }
    }

    override fun release() {

    }

    companion object {
        /** The report types arrived. */
        /** A report that failed: the failure toast, and the dialog closes as on success. */
        @JvmStatic
        fun handleReportError(error: Exception, dialog: WhisperReportDialog) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.game_report_fail))
            dialog.dismiss()
        }

        @JvmStatic
        fun applyReportInfo(error: Exception?, result: ReportInfo?, dialog: WhisperReportDialog) {
            // The companion sits inside the class, so with(dialog) reaches the private fields and
            // views.
            with(dialog) {
                // If there is an error, a null result or null report_types, nothing is built, and
                // type stays "others".
                if (error == null && result != null) {
                    val types = result.report_types
                    if (types != null) {
                        reports = result.report_types
                        // Three types give three 300x45 dp buttons and two 1 dp dividers, so five
                        // views are added to the container.
                        for (i in 0 until types.size) {
                            val radioButton = layoutInflater.inflate(R.layout.layout_whisper_radio_btn, null) as RadioButton
                            radioButton.layoutParams = ViewGroup.LayoutParams(ScreenUtils.dpToPx(300f), ScreenUtils.dpToPx(45f))
                            radioButton.text = types[i].content
                            radioButtons.add(radioButton)
                            reportReasonContainer.addView(radioButton)
                            if (i == 0) {
                                // The first type is checked before initReport adds listeners, so
                                // no listener fires and type is set here directly.
                                radioButton.isChecked = true
                                type = types[0].type
                            }

                            if (i != types.lastIndex) {
                                val gapView = View(context)
                                gapView.layoutParams = ViewGroup.LayoutParams(ScreenUtils.dpToPx(300f), ScreenUtils.dpToPx(1f))
                                gapView.setBackgroundColor(Color.parseColor("#ededf3"))
                                reportReasonContainer.addView(gapView)
                            }
                        }

                        initReport()
                    }
                }
            }
        }
    }
}
