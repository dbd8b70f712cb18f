/*
 * Lobby panel shown while a rank session runs, driven by a FireFoxRankManager through the
 * IFireFoxRank callbacks. init must run first so the manager and child views are bound. startRank
 * then shows the panel, resets the count to 1 and the time to 0, and wires both buttons, while
 * socketSuccess reveals the stop button. endRank hides the panel; when refresh is true it also
 * toasts success and asks the hosting lobby activity to run a task one second later.
 */
package com.android.firefox.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.firefox.R
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.interfaces.IFireFoxRank
import com.android.firefox.manager.FireFoxRankManager

import cybemex.project.findActivity
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.utils.MessageUtils

import unnamed.LogStringUtils
import unnamed.DispatchFunction0
import unnamed.FireFoxLobbyTask

class FireFoxLobbyRankingView : ConstraintLayout, IFireFoxRank {

    companion object {
        const val DEFAULT_RANK = 0
    }

    var rankManager: FireFoxRankManager? = null
    private var backRoomButton: ImageView? = null
    private var stopRankButton: ImageView? = null
    private var rankNumText: TextView? = null
    private var rankTimeText: TextView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Views are found by ID inside this layout, so its children must already exist; until this
     * runs every view field stays null and every update is skipped through the safe calls.
     */
    override fun init(manager: FireFoxRankManager?) {
        this.rankManager = manager
        backRoomButton = findViewById(R.id.back_room)
        stopRankButton = findViewById(R.id.stop_rank)
        rankNumText = findViewById(R.id.rank_num2)
        rankTimeText = findViewById(R.id.rank_time_second)
    }

    override fun endRank(refresh: Boolean) {
        // The stop button is hidden again so that it only reappears after the next socketSuccess.
        stopRankButton?.visibility = View.GONE
        this.visibility = View.GONE
        if (refresh) {
            (findActivity(context) as? FireFoxLobbyActivity)?.run {
                FireFoxLobbyActivity.showToast2(MessageUtils.getString(R.string.fox_rank_success))
                this.runOnUiThreadSafely(FireFoxLobbyTask(this, 1), 1000)
            }
        }
    }

    override fun socketSuccess() {
        stopRankButton?.visibility = View.VISIBLE
    }

    override fun startRank() {
        this.visibility = View.VISIBLE
        updateRankNum(1)
        updateRankTime(0)
        backRoomButton?.setOnClickListenerWithProtector {
            DispatchFunction0(this@FireFoxLobbyRankingView, 22)()
        }

        stopRankButton?.setOnClickListenerWithProtector {
            // Stopping is delegated to the manager rather than hiding the panel directly.
            rankManager?.endRank()
        }
    }

    override fun updateRankNum(num: Int) {
        rankNumText?.text = num.toString()
    }

    override fun updateRankTime(time: Int) {
        // Formatting of the number with the "s" text is left to LogStringUtils.
        rankTimeText?.let { LogStringUtils.setTextWithIntPrefix(it, "s", time) }
    }
}
