/*
 * Shows a title and message from intent extras with yes and no buttons. When "left_time" is
 * positive, it counts down once per tick, appends the remaining seconds to the title, and finishes
 * the activity when the count reaches zero.
 */
package cybemex.project.common.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.R

import unnamed.ActivityFinishClickListener

class GlobalSystemMsgDialogActivity : SafeActivity() {

    companion object {
        const val DEFAULT_LEFT_TIME = 0
    }

    private var messageView: TextView? = null
    private var titleView: TextView? = null
    private var yesButton: View? = null
    private var noButton: View? = null
    /**
     * Seconds remaining; zero or less means no countdown and a plain title.
     */
    private var leftTime: Int = 0
    private var titleText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_countdown)
        titleView = findViewById(R.id.title)
        messageView = findViewById(R.id.message)
        yesButton = findViewById(R.id.btn_yes)
        noButton = findViewById(R.id.btn_no)
        leftTime = intent.getIntExtra("left_time", DEFAULT_LEFT_TIME)
        titleText = intent.getStringExtra("title") ?: ""
        messageView?.text = intent.getStringExtra("message")
        updateCountdownText(leftTime)
        if (leftTime > 0) {
            // The first tick is scheduled without a delay argument, and each later tick reposts
            // itself after 1000 ms.
            runOnUiThreadSafely(countDownRunnable)
        }
        yesButton?.setOnClickListener(ActivityFinishClickListener(this, 0))
        noButton?.setOnClickListener(ActivityFinishClickListener(this, 1))
    }

    override fun onActivityWindowInitFinish() {

    }

    /**
     * Initialised with the instance, so it already exists when onCreate schedules it. Example:
     * left_time 3 shows "(3)", ticks to "(2)" and "(1)", then finishes when the count reaches 0.
     */
    private val countDownRunnable = object : Runnable {
        override fun run() {
            leftTime--
            if (leftTime <= 0) {
                finish()
            } else {
                updateCountdownText(leftTime)
                runOnUiThreadSafely(this, 1000)
            }
        }
    }

    private fun updateCountdownText(leftTime: Int) {
        if (leftTime > 0) {
            // Example: titleText "Notice" with 5 gives "Notice(5)".
            titleView?.text = titleText + String.format("(%d)", leftTime)
        } else {
            titleView?.text = titleText
        }
    }

}
