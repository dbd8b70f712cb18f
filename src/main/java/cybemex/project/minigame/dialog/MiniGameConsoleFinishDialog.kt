/*
 * Shows the end-of-game screen for a console mini game: the user's avatar and name, then either a
 * score with a rank loaded in the background, or a win, loss or draw line. When isNone() holds,
 * the score is shown and MiniGameRecordTask runs on a worker thread, and its reply comes back
 * through onRangeLoaded to fill in the rank. Otherwise the result line is set and the AI record
 * for this game type is updated. The dialog cannot be cancelled, so it is left through the return
 * or replay buttons.
 */
package cybemex.project.minigame.dialog

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils
import com.garteria.ThreadToolKit
import com.nornedex.GlobalUserState

import java.math.BigDecimal

import cybemex.project.MainApplication
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils
import cybemex.project.minigame.MiniGameContext
import cybemex.project.minigame.model.MiniGameOverForConsole
import cybemex.project.minigame.utils.MiniGameUtils

import unnamed.MiniGameRecordTask

class MiniGameConsoleFinishDialog(mMiniGameContext: MiniGameContext, miniGameOverForConsole: MiniGameOverForConsole, timeStart: Long) : SafeDialog(mMiniGameContext.context, R.style.DarkDialogAllowDismiss), View.OnClickListener {

    /**
     * Game context that the buttons act on, set once in init from the constructor argument.
     */
    private var mMiniGameContext: MiniGameContext? = null

    private val miniGameOverForConsole: MiniGameOverForConsole

    private val mUserHead: ImageView

    private val mUserText: TextView

    private val mScore: TextView

    private val mPlaceHolder1: View;
    private val mRange: TextView

    private val mPlaceHolder2: View;

    private val mReturn: View

    private val mReplay: View

    init {
        this.mMiniGameContext = mMiniGameContext
        setContentView(R.layout.layout_minigame_dialog_console_game_finish)
        this.miniGameOverForConsole = miniGameOverForConsole
        mUserHead = findViewById(R.id.user_head)
        mUserText = findViewById(R.id.user_name)
        mScore = findViewById(R.id.user_score)
        mPlaceHolder1 = findViewById(R.id.placeholder1)
        mRange = findViewById(R.id.user_range)
        mPlaceHolder2 = findViewById(R.id.placeholder2)
        mReturn = findViewById(R.id.action_return)
        mReturn.setOnClickListener(this)
        mReplay = findViewById(R.id.action_again)
        mReplay.setOnClickListener(this)
        PicassoUtils.loadThumbnail(mUserHead.context, GlobalUserState.getGlobalState().userIcon, mUserHead, R.mipmap.default_head)
        mUserText.text = GlobalUserState.getGlobalState().userName
        val game_result = miniGameOverForConsole.game_result
        var game_result_value = miniGameOverForConsole.game_result_value
        val score_mode = miniGameOverForConsole.score_mode
        // When isNone() holds, the score comes from game_result, or in "time" mode from timeStart
        // read as elapsed milliseconds.
        if (miniGameOverForConsole.isNone()) {
            if (TextUtils.equals(score_mode, "time")) {
                // elapsed milliseconds shown as seconds with two decimals
                val seconds = try {
                    // With a scale of 3, timeStart = 12345 becomes 12.345 and rounds half up to
                    // "12.35".
                    BigDecimal.valueOf(timeStart, 3).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                mScore.text = MessageUtils.getString(R.string.string_mini_game_console_score_time, seconds)
                // In time mode the elapsed milliseconds replace game_result_value, so the record
                // task ranks by time.
                game_result_value = timeStart
            } else {
                mScore.text = MessageUtils.getString(R.string.string_mini_game_console_score, game_result)
            }
            val score = game_result_value;
            // A placeholder rank shows until the worker replies, and stays if the reply carries an
            // error.
            mRange.text = MessageUtils.getString(R.string.string_mini_game_console_range_counting)
            // Passes the user id, game type, score and timeStart, with onRangeLoaded as the
            // callback for the rank.
            ThreadToolKit.runOnWorker(MiniGameRecordTask(GlobalUserState.getGlobalState().userId, mMiniGameContext.miniGameLaunch?.type, score, timeStart, this::onRangeLoaded))
        } else {
            // In this branch the two placeholders swap visibility and the rank text is never
            // filled in.
            mPlaceHolder1.visibility = View.VISIBLE
            mPlaceHolder2.visibility = View.GONE
            // Each check sets mScore on its own, so if none holds the score text stays as the
            // layout has it.
            if (miniGameOverForConsole.isWin()) {
                mScore.text = MessageUtils.getString(R.string.string_mini_game_console_score, MessageUtils.getString(R.string.user_temp_dialog_win))
            }
            if (miniGameOverForConsole.isLose()) {
                mScore.text = MessageUtils.getString(R.string.string_mini_game_console_score, MessageUtils.getString(R.string.user_temp_dialog_lose))
            }
            if (miniGameOverForConsole.isPeace()) {
                mScore.text = MessageUtils.getString(R.string.string_mini_game_console_score, MessageUtils.getString(R.string.string_mini_game_console_peace))
            }
            // The level stored is ai_level_change when isAiLevelChange() holds, otherwise
            // ai_level, along with winning_streak_change.
            MainApplication.instance.getMiniGameAIRecordHelper().updateAiRecord(GlobalUserState.getGlobalState().userId, mMiniGameContext.miniGameLaunch?.type, if (miniGameOverForConsole.isAiLevelChange()) miniGameOverForConsole.ai_level_change else miniGameOverForConsole.ai_level, miniGameOverForConsole.winning_streak_change)
        }

        resizeDialog(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Back presses don't close the dialog, so it ends only through the return or replay
        // actions.
        setCancelable(false)
    }

    fun setRangeText(dialog: MiniGameConsoleFinishDialog, rangeResult: Int?) {
        dialog.mRange.text = MessageUtils.getString(R.string.string_mini_game_console_range, rangeResult.toString())
    }

    private fun onRangeLoaded(rangeResult: Int?, e: Exception?) {
        // Errors are dropped, and the rank label keeps its placeholder text.
        if (e == null) {
            runSafely { setRangeText(this, rangeResult) }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (v.id == R.id.action_return) {
            // Return tears down the whole game context instead of only closing this dialog.
            mMiniGameContext?.forceDestroy("")
        } else if (v.id == R.id.action_again) {
            // A scored game replays with an empty JSON object, while an AI game sends its
            // serialized AI record, or nothing if no record is returned.
            if (miniGameOverForConsole.isNone()) {
                mMiniGameContext?.sendMiniGameMessage("replay", "{}");
            } else {
                val record = MiniGameUtils.getOrCreateAiRecord(mMiniGameContext?.miniGameLaunch?.type)
                if (record != null) {
                    mMiniGameContext?.sendMiniGameMessage("replay", GsonParser.getGson().toJson(record))
                }
            }
        }
    }


    /**
     * Nothing is held that needs clearing; the game context stays set.
     */
    override fun release() {}

    companion object {
        /** The rank reply of the record task, handled as onRangeLoaded does. */
        @JvmStatic
        fun onFinishResult(dialog: MiniGameConsoleFinishDialog, rangeResult: Int?, e: Exception?) {
            // Gives the record task's reply to the dialog's private onRangeLoaded.
            dialog.onRangeLoaded(rangeResult, e)
        }
    }
}
