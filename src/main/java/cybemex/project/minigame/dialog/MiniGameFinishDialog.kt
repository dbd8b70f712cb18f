/*
 * Shows the end-of-round result of a two-player mini game and offers the next steps: play again,
 * find a new opponent, change the game, add the opponent as a friend, or send a quick reaction.
 * The constructor binds the views and fills them from the game-over and score data in initView. If
 * the opponent has already left, it starts a five-second countdown that ends in close(). After
 * that, the owner passes socket events in through updateState and updateNotify, which move the
 * dialog into a replay, change-opponent or change-game state and show tooltips. The user's choices
 * go out through the MiniGameContext as "replay", "notify" or "friend_require" messages. close()
 * posts an event that ends the dialog's flow, and release() cuts the dialog off from the context
 * and the countdown.
 */
package cybemex.project.minigame.dialog

import android.graphics.Point
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import it.sephiroth.android.library.tooltip.Tooltip
import org.json.JSONObject
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.MiniGameSocketEngine
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.minigame.MiniGameItem
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.minigame.MiniGameContext
import cybemex.project.minigame.event.MiniGameChangeGameEvent
import cybemex.project.minigame.event.MiniGameFinishEvent
import cybemex.project.minigame.model.MiniGameNotify
import cybemex.project.minigame.model.MiniGameOver
import cybemex.project.minigame.model.MiniGameReplay
import cybemex.project.minigame.view.MiniGameChangeGameView
import unnamed.CommonHelper

/**
 * miniGameOverData is read with !! in initView, so a null value throws while the dialog is being
 * built. miniGameScoreData may be null, which skips the score, level and friend-status section.
 * oppoLeave decides whether a countdown starts as soon as the dialog is built.
 */
class MiniGameFinishDialog(
    miniGameContext: MiniGameContext,
    miniGameOverData: MiniGameOver?,
    miniGameScoreData: MiniGameOver.ScoreData?,
    oppoLeave: Boolean
) : SafeDialog(miniGameContext.context, R.style.DarkDialogAllowDismiss), View.OnClickListener {

    private val mRoot: ViewGroup
    private val mClose: View

    private val mResultImageView: ImageView
    private val mResultReason: TextView
    private val mTodayRecord: TextView
    private val mTodayScore: TextView
    private val mLeftUserHead: ImageView
    private val mRightUserHead: ImageView
    private val mLeftName: TextView
    private val mRightName: TextView
    private lateinit var mLeftTag: ImageView
    private lateinit var mRightTag: ImageView
    private lateinit var mScoreText: TextView
    private lateinit var mLevelUpText: TextView

    private lateinit var mActionReturnList: View
    private val mMatchAgainView: View
    private val mPlayAgainView: View
    val mChangeGameView: View
    private val mAddFriendView: View
    private lateinit var mActionLike: View
    private lateinit var mActionCiao: View
    private lateinit var mActionEncourage: View
    private lateinit var mActionPraise: View

    /**
     * release() sets this to null. After that, methods that reach it with !! throw, and those that
     * use ?. do nothing.
     */
    var mMiniGameContext: MiniGameContext? = null
    private var mMiniGameOverData: MiniGameOver? = null
    private var mMiniGameScoreData: MiniGameOver.ScoreData? = null
    /**
     * The single general tooltip over an action button. Each updateAndShowToolTipView call removes
     * the previous one before storing the new one, so at most one exists at a time.
     */
    private var mMiniGameTooltip: Tooltip.TooltipView? = null
    /**
     * The reaction bubbles for the opponent's avatar (right) and the user's avatar (left) are kept
     * apart from the general tooltip, so a reaction does not replace a countdown or friend tip.
     */
    private var mMiniGameActionRightTooltip: Tooltip.TooltipView? = null
    private var mMiniGameActionLeftTooltip: Tooltip.TooltipView? = null
    private var mMiniGameReplay: MiniGameReplay? = null

    /**
     * Set only by updateState when a replay message arrives, and never cleared in this class.
     * mOpponentReady suppresses the waiting tip in changeAgain, and mSelfReady suppresses the
     * opponent's replay invitation tip.
     */
    private var mOpponentReady = false
    private var mSelfReady = false

    /**
     * Handed to CountDownTask as the starting count, and also used for the first tooltip text
     * before the first tick arrives.
     */
    private val COUNTDOWN = 5
    private var mCountDownTask: CountDownTaskManager.CountDownTask? = null
    /**
     * Records which tooltip the running countdown created, so ticks can tell whether a later
     * tooltip has replaced it.
     */
    private var mCountDownTooltip: Tooltip.TooltipView? = null

    /**
     * Filled in by initView. updateNotify uses mUserId to decide whether a reaction goes on the
     * left or the right avatar.
     */
    private var mUserId: String? = ""
    private var mOppoId: String? = ""

    private var mOppoLeave: Boolean = false

    init {
        setContentView(R.layout.layout_minigame_dialog_game_finish)
        mRoot = findViewById(R.id.id_dialog_root_parent)
        mClose = findViewById(R.id.id_dialog_close)
        mClose.setOnClickListener(this)
        mResultImageView = findViewById(R.id.id_mini_game_result)
        mResultReason = findViewById(R.id.id_mini_game_over_reason)
        mTodayRecord = findViewById(R.id.id_mini_game_today_record)
        mTodayScore = findViewById(R.id.id_mini_game_today_score)

        mLeftUserHead = findViewById(R.id.id_mini_game_left_user)
        mRightUserHead = findViewById(R.id.id_mini_game_right_user)
        mLeftName = findViewById(R.id.id_mini_game_left_name)
        mRightName = findViewById(R.id.id_mini_game_right_name)
        mLeftTag = findViewById(R.id.id_mini_game_left_tag)
        mRightTag = findViewById(R.id.id_mini_game_right_tag)
        mScoreText = findViewById(R.id.id_mini_game_score)
        mLevelUpText = findViewById(R.id.id_mini_game_levelup)
        mActionReturnList = findViewById(R.id.id_return_list)
        mActionReturnList.setOnClickListener(this)

        mMatchAgainView = findViewById(R.id.action_change_oppo)
        mMatchAgainView.setOnClickListener(this)
        mPlayAgainView = findViewById(R.id.action_again)
        mPlayAgainView.setOnClickListener(this)
        mChangeGameView = findViewById(R.id.action_change_game)
        mChangeGameView.setOnClickListener(this)
        mAddFriendView = findViewById(R.id.action_add_friend)
        mAddFriendView.setOnClickListener(this)
        mActionLike = findViewById(R.id.action_like)
        mActionLike.setOnClickListener(this)
        mActionCiao = findViewById(R.id.action_bye)
        mActionCiao.setOnClickListener(this)
        mActionEncourage = findViewById(R.id.action_encourage)
        mActionEncourage.setOnClickListener(this)
        mActionPraise = findViewById(R.id.action_praise)
        mActionPraise.setOnClickListener(this)

        mMiniGameContext = miniGameContext
        mMiniGameOverData = miniGameOverData
        mMiniGameScoreData = miniGameScoreData
        initView()

        resizeDialog(-1, -1)
        // With this off, back presses and outside taps do not dismiss the dialog, so the user
        // leaves through close() or one of the action buttons.
        setCancelable(false)
        mOppoLeave = oppoLeave
        // the opponent already left: start the countdown right away
        if (oppoLeave) {
            // Posting defers the switch until the view's queue runs, after it has been attached
            // and laid out. The tooltip placement reads the view's width and screen location,
            // which are not settled during construction.
            if (isMatch()) {
                mMatchAgainView.post { turnIntoChangeOppo() }
            } else {
                mChangeGameView.post { turnIntoChangeGame() }
            }
        }
    }

    /**
     * Runs once from the constructor, after all views are bound and the three data fields are set.
     */
    private fun initView() {
        val user = GlobalUserState.getGlobalState()
        val userId = user.userId
        mUserId = userId
        // When the context has no opponent, oppoId is null. The score lookup, the tag lookup and
        // the friend-status request all receive that null.
        val opponent = mMiniGameContext!!.opponent
        val oppoId = opponent?.id
        mOppoId = oppoId

        val overData = mMiniGameOverData!!
        // A tie is checked before a win. The reason line is only filled on a win with a non-empty
        // reason, so ties and losses keep the layout's default state.
        if (overData.isTie) {
            mResultImageView.setImageResource(R.mipmap.ico_minigame_even)
        } else if (overData.isWin(userId)) {
            mResultImageView.setImageResource(R.mipmap.ico_minigame_win)
            val reason = overData.overReason()
            if (TextUtils.isEmpty(reason)) {
                mResultReason.visibility = View.GONE
            } else {
                mResultReason.visibility = View.VISIBLE
                mResultReason.text = reason
            }
        } else {
            mResultImageView.setImageResource(R.mipmap.ico_minigame_lose)
        }

        val myIcon = user.userIcon
        val opponentIcon = mMiniGameContext!!.opponent?.avatar
        val myName = user.userName
        val opponentName = mMiniGameContext!!.opponent?.name
        PicassoUtils.loadThumbnail(context, myIcon, mLeftUserHead, R.mipmap.default_head)
        PicassoUtils.loadThumbnail(context, opponentIcon, mRightUserHead, R.mipmap.default_head)
        mLeftName.text = myName
        mRightName.text = opponentName

        try {
            mTodayRecord.text = MessageUtils.getString(R.string.mini_game_v2_today_number, mMiniGameOverData!!.history_data.totalCount.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            mTodayRecord.visibility = View.GONE
        }

        mTodayRecord.visibility = View.GONE

        try {
            // Both scores come from the history data by user id. A missing history or an exception
            // from the lookup leaves the score line as the layout defines it.
            val myScore = mMiniGameOverData!!.getScoreFromHistory(userId)
            val opponentScore = mMiniGameOverData!!.getScoreFromHistory(oppoId)
            mTodayScore.text = MessageUtils.getString(R.string.mini_game_v2_game_score, myScore.toString(), opponentScore.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Visibility and enabled state are set together. The countdown paths later disable this
        // button without hiding it.
        if (mMiniGameContext!!.isAgainAble) {
            mPlayAgainView.visibility = View.VISIBLE
            mPlayAgainView.isEnabled = true
        } else {
            mPlayAgainView.visibility = View.GONE
            mPlayAgainView.isEnabled = false
        }

        // The rematch button appears only when isMatch() is true, so chat launches never show it.
        if (isMatch()) {
            mMatchAgainView.visibility = View.VISIBLE
        } else {
            mMatchAgainView.visibility = View.GONE
        }

        try {
            // If a player is missing from the users map, only that player's tag is skipped.
            val user = findUser(this, userId)
            val opponent = findUser(this, oppoId)
            if (user != null && !TextUtils.isEmpty(user.mini_game_title)) {
                PicassoUtils.loadSimple(context, user.mini_game_title, mLeftTag)
            }
            if (opponent != null && !TextUtils.isEmpty(opponent.mini_game_title)) {
                PicassoUtils.loadSimple(context, opponent.mini_game_title, mRightTag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The score, the level line and the friend-status request all depend on score data being
        // present. Without it those views keep their layout defaults, and the add-friend button is
        // never toggled here.
        if (mMiniGameScoreData != null) {
            try {
                val data = mMiniGameScoreData!!
                // A non-empty msg replaces the numeric change. Otherwise, 0 hides the line but
                // keeps its space (INVISIBLE), +15 shows the win string with "15", and -10 shows
                // the lose string with "-10".
                if (TextUtils.isEmpty(data.msg)) {
                    val value = data.changeVal
                    when {
                        value == 0 -> mScoreText.visibility = View.INVISIBLE
                        value > 0 -> mScoreText.text = Html.fromHtml(MessageUtils.getString(R.string.mini_game_v2_win_score, value.toString()), Html.FROM_HTML_MODE_LEGACY)
                        else -> mScoreText.text = Html.fromHtml(MessageUtils.getString(R.string.mini_game_v2_lose_score, value.toString()), Html.FROM_HTML_MODE_LEGACY)
                    }
                } else {
                    mScoreText.visibility = View.VISIBLE
                    mScoreText.text = data.msg
                }
                val old = data.oldLevelInfo
                val new = data.levelInfo.level
                // Levels are compared by their numeric value. For example, old 3 and new 4 shows
                // the level-up line; an equal or lower level shows otherMsg if there is one and
                // hides the line if there is not.
                if (new.`val` > old.`val`) {
                    mLevelUpText.visibility = View.VISIBLE
                    mLevelUpText.text = Html.fromHtml(MessageUtils.getString(R.string.mini_game_v2_level_up), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    try {
                        if (TextUtils.isEmpty(data.otherMsg)) {
                            mLevelUpText.visibility = View.GONE
                        } else {
                            mLevelUpText.visibility = View.VISIBLE
                            mLevelUpText.text = Html.fromHtml(MessageUtils.getString(R.string.mini_game_v2_other_msg, data.otherMsg), Html.FROM_HTML_MODE_LEGACY)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mLevelUpText.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                // An exception anywhere in the score block, such as missing level info, hides both
                // lines. The score line keeps its space; the level line does not.
                e.printStackTrace()
                mScoreText.visibility = View.INVISIBLE
                mLevelUpText.visibility = View.GONE
            }

            // show the add friend button only when the opponent is not a friend yet
            ApiManager.getUserInfoWithStatus({ e, result ->
                runSafely {
                    if (e == null) {
                        try {
                            PLog.i("MiniGame", (result as UserInfoResult).is_friend.toString())
                            if (result.is_friend) {
                                runSafely { hideAddFriendView() }
                            } else {
                                runSafely { showAddFriendView() }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
            }, "dialog", oppoId, false)
        }
    }

    // the last matching entry wins
    private fun findUser(dialog: MiniGameFinishDialog, id: String?): EnterRoomResult.EnterRoomUserItem? {
        // Returns null when there is no game-over data, no users map or no entry with a matching
        // id.
        var item: EnterRoomResult.EnterRoomUserItem? = null
        if (dialog.mMiniGameOverData != null && dialog.mMiniGameOverData!!.users != null) {
            val items = dialog.mMiniGameOverData!!.users.entries
            for (entry in items) {
                // TextUtils.equals treats two nulls as equal, so a null id matches entries whose
                // value or value id is null.
                if (TextUtils.equals(entry.value?.id, id)) {
                    item = entry.value
                }
            }
        }
        return item
    }

    /**
     * A non-empty launch password marks a chat launch, except when the launch came from a whisper
     * room or carries a lobby room id.
     */
    private fun isFromChat(): Boolean {
        if (isFromWhisperRoom()) {
            return false
        }
        // Uses !! on the context, so after release() this throws. isMatch() catches that.
        return !TextUtils.isEmpty(mMiniGameContext!!.miniGameLaunch.password) && !isFromLobby()
    }

    private fun isFromLobby(): Boolean {
        // A non-empty fromRoomId is what marks a lobby launch.
        return !TextUtils.isEmpty(mMiniGameContext!!.miniGameLaunch.fromRoomId)
    }

    /**
     * True when the launch is neither from a lobby nor from chat. That includes whisper-room
     * launches, because isFromChat returns false for them.
     */
    private fun isFromMatch(): Boolean {
        return !isFromLobby() && !isFromChat()
    }

    private fun isFromWhisperRoom(): Boolean {
        // A released context or a missing launch counts as not a whisper room.
        return mMiniGameContext?.miniGameLaunch?.isFromWhisperRoom ?: false
    }

    /**
     * Whisper room and lobby give true, chat gives false, and every other launch falls through to
     * isFromMatch, which is then true. So the result is false only for chat launches, or when an
     * exception is thrown, for example after release().
     */
    private fun isMatch(): Boolean {
        try {
            if (isFromWhisperRoom()) {
                return true
            }
            if (isFromLobby()) {
                return true
            }
            if (isFromChat()) {
                return false
            }
            return isFromMatch()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun sendMessageToServer(type: String, payload: String) {
        // Becomes a no-op once release() has cleared the context.
        mMiniGameContext?.sendMessage(type, payload)
    }

    /**
     * Reached when the opponent asks to replay. The invitation tip appears only while the user has
     * not pressed replay yet.
     */
    private fun turnIntoReplay() {
        mPlayAgainView.post {
            if (!mSelfReady) {
                updateAndShowToolTipView(mPlayAgainView, MessageUtils.getString(R.string.mini_game_v2_opponent_again))
            }
        }
    }

    /**
     * Reached when the opponent chose a new opponent or had already left. Replay and change-game
     * are disabled, and close() runs when the count reaches its end.
     */
    private fun turnIntoChangeOppo() {
        mMatchAgainView.post {
            mPlayAgainView.isEnabled = false
            mChangeGameView.isEnabled = false
            // Any earlier countdown is cancelled and destroyed first, so only one task can reach
            // onFinish and call close().
            mCountDownTask?.cancelTask()
            mCountDownTask?.destroyTask()
            mCountDownTask = CountDownTaskManager.CountDownTask(COUNTDOWN, object : CountDownTaskManager.CountDownTaskListener {
                override fun onTick(seconds: Int) {
                    updateTipTextCountDown(MessageUtils.getString(R.string.mini_game_v2_opponent_change_opponent, seconds.toString()))
                }

                override fun onFinish() {
                    close()
                }
            })
            // This must be shown before startTask(), because onTick updates the countdown tooltip
            // while it is still held in mMiniGameTooltip.
            updateAndShowToolTipView(mMatchAgainView, MessageUtils.getString(R.string.mini_game_v2_opponent_change_opponent, COUNTDOWN.toString()))
            // If any other general tooltip is shown later, ticks stop changing text, but the task
            // keeps counting and still closes the dialog at the end.
            mCountDownTooltip = mMiniGameTooltip
            mCountDownTask!!.startTask()
        }
    }

    /**
     * Same countdown as turnIntoChangeOppo, but it leaves the change-game button enabled, so the
     * user can still pick a game before the count ends.
     */
    private fun turnIntoChangeGame() {
        mChangeGameView.post {
            mPlayAgainView.isEnabled = false
            mCountDownTask?.cancelTask()
            mCountDownTask?.destroyTask()
            mCountDownTask = CountDownTaskManager.CountDownTask(COUNTDOWN, object : CountDownTaskManager.CountDownTaskListener {
                override fun onTick(seconds: Int) {
                    updateTipTextCountDown(MessageUtils.getString(R.string.mini_game_v2_opponent_change_game, seconds.toString()))
                }

                override fun onFinish() {
                    close()
                }
            })
            updateAndShowToolTipView(mChangeGameView, MessageUtils.getString(R.string.mini_game_v2_opponent_change_game, COUNTDOWN.toString()))
            mCountDownTooltip = mMiniGameTooltip
            mCountDownTask!!.startTask()
        }
    }

    /**
     * Handles a game-change proposal. If the proposal names the current user as its opponent
     * field, only its type is recorded. Otherwise a proposal whose type differs from the recorded
     * one is shown beside the change-game button. For example, after the user's own request for
     * type A, a proposal of type A shows nothing, but type B shows the view.
     */
    fun turnIntoChangeGame(msg: String?, video: String?, type: String?, opponent: String?) {
        mChangeGameView.post(Runnable {
            if (CommonHelper.isCurrentUser(opponent)) {
                mSytarexGameType = type ?: ""
                return@Runnable
            }
            if (!TextUtils.equals(type, mSytarexGameType)) {
                //switch the game view
                mMiniGameTooltip?.remove()
                // The proposal view is created once and reused. Its observer is replaced on each
                // proposal, so confirming always requests the latest proposal's type.
                if (mChangeGameSytarexView == null) {
                    mChangeGameSytarexView = MiniGameChangeGameView(context)
                    mChangeGameSytarexView!!.showGame(msg, video)
                    mChangeGameSytarexView!!.setObserver(object : MiniGameChangeGameView.MiniGameChangeGameViewObserver {
                        override fun onConfirm() {
                            mMiniGameContext?.changeGameAtGameOver(type)
                        }
                    })
                    mChangeGameSytarexView!!.attachTo(mChangeGameView, mRoot)
                } else {
                    mChangeGameSytarexView!!.showGame(msg, video)
                    mChangeGameSytarexView!!.setObserver(object : MiniGameChangeGameView.MiniGameChangeGameViewObserver {
                        override fun onConfirm() {
                            mMiniGameContext?.changeGameAtGameOver(type)
                        }
                    })
                    // dismissChangeGame detaches the view and clears isAttached, so a later
                    // proposal attaches it again here.
                    if (!mChangeGameSytarexView!!.isAttached) {
                        mChangeGameSytarexView!!.attachTo(mChangeGameView, mRoot)
                    }
                }
            }
        })
    }

    /**
     * Detaches the proposal view from whatever parent holds it but keeps the object for reuse.
     * Errors during removal are caught and logged.
     */
    fun dismissChangeGame() {
        if (mChangeGameSytarexView?.parentView != null) {
            try {
                mChangeGameSytarexView?.parentView!!.removeView(mChangeGameSytarexView!!)
                mChangeGameSytarexView!!.isAttached = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * In every isMatch() case the dialog asks for a new opponent; chat launches ask for a game
     * change instead. Both paths send a "replay" message and post an event.
     */
    fun close() {
        if (isMatch()) {
            changeOppoOld()
        } else {
            changeGameOld()
        }
    }


    /**
     * Shows a waiting tip unless the opponent is already marked ready, then sends a replay request
     * whether or not the tip was shown.
     */
    private fun changeAgain() {
        if (!mOpponentReady) {
            updateAndShowToolTipView(mPlayAgainView, MessageUtils.getString(R.string.mini_game_v2_opponent_me))
        }
        val json = JSONObject()
        try {
            json.put("replay", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sendMessageToServer("replay", json.toString())
    }

    /**
     * Sends {"change_game":true} under the "replay" message type. In match flows it then posts a
     * change-game event; otherwise it posts the finish event.
     */
    private fun changeGameOld() {
        val json = JSONObject()
        try {
            json.put("change_game", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sendMessageToServer("replay", json.toString())
        if (isMatch()) {
            RxToolKit.post(MiniGameChangeGameEvent())
        } else {
            RxToolKit.post(MiniGameFinishEvent())
        }
    }

    /**
     * Sends {"change_oppo":true} under the "replay" message type, then always posts the finish
     * event.
     */
    private fun changeOppoOld() {
        val json = JSONObject()
        try {
            json.put("change_oppo", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sendMessageToServer("replay", json.toString())
        RxToolKit.post(MiniGameFinishEvent())
    }

    /**
     * Chat launches skip the picker and use the message-based change. Any other launch opens the
     * game picker, dismissing an earlier picker first so only one is open.
     */
    private fun changeGameNew() {

        if (isFromChat()) {
            changeGameOld()
            return
        }

        mChangeGameDialog?.dismiss()

        mChangeGameDialog = MiniGameChangeGameDialog(context, object : MiniGameChangeGameDialog.MiniGameChangeGameObserver {
            override fun onGameChosen(item: MiniGameItem) {
                PLog.i("MiniGame", "select game->$item")
                mMiniGameContext?.changeGameAtGameOver(item.type)
                // After a pick, any open proposal view is detached, since the chosen game
                // supersedes it.
                mChangeGameView.post { dismissChangeGame() }
            }
        }).also {
            it.show()
        }
    }

    /**
     * Lobby and whisper-room launches leave through the message-based path and the finish event.
     * Other launches ask the context for a new opponent and keep the dialog open.
     */
    private fun changeOppoRematch() {
        if (isFromLobby() || isFromWhisperRoom()) {
            changeOppoOld()
            return
        }
        mMiniGameContext?.changeOppoAtGameOver()
    }


    /**
     * The reaction buttons send a "notify" message, each with its own type value built by
     * MiniGameSocketEngine. Replies come back through updateNotify.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.action_change_game) {
            changeGameNew()
        } else if (v.id == R.id.action_change_oppo) {
            changeOppoRematch()
        } else if (v.id == R.id.action_again) {
            changeAgain()
        } else if (v.id == R.id.id_dialog_close) {
            close()
        } else if (v.id == R.id.action_add_friend) {
            sendMessageToServer("friend_require", MiniGameSocketEngine.buildTypeJson("require"))
        } else if (v.id == R.id.action_like) {
            sendMessageToServer("notify", MiniGameSocketEngine.buildTypeJson("go1"))
        } else if (v.id == R.id.action_encourage) {
            sendMessageToServer("notify", MiniGameSocketEngine.buildTypeJson("go5"))
        } else if (v.id == R.id.action_bye) {
            sendMessageToServer("notify", MiniGameSocketEngine.buildTypeJson("go2"))
        } else if (v.id == R.id.action_praise) {
            sendMessageToServer("notify", MiniGameSocketEngine.buildTypeJson("go4"))
        } else if (v.id == R.id.id_return_list) {
            // Sets the return-to-list flag before close(), so the flag is in place when close()
            // posts its event.
            mMiniGameContext?.miniGameLaunch?.setNeedReturnList(true)
            close()
        }
    }

    /**
     * Writes into the countdown tooltip while it is current. If a later tooltip has replaced the
     * countdown one, the tick text is dropped.
     */
    fun updateTipTextCountDown(msg: String?) {
        if (mMiniGameTooltip != null && mMiniGameTooltip === mCountDownTooltip) {
            mMiniGameTooltip?.c(msg)
        }
    }

    /**
     * Clears the context so later calls through it become no-ops or throw and are caught.
     * Cancelling the countdown stops a pending onFinish from calling close(). Sticky subscriptions
     * registered for this dialog are removed, and an open game picker is dismissed.
     */
    override fun release() {
        mMiniGameContext = null
        mMiniGameTooltip = null
        if (mCountDownTask != null) {
            mCountDownTask!!.cancelTask()
            mCountDownTask!!.destroyTask()
        }
        RxToolKit.removeSticky(this)
        if (mChangeGameDialog != null && mChangeGameDialog!!.isShowing) {
            mChangeGameDialog!!.dismiss()
        }
    }

    /**
     * All three tooltips are removed and the root's children are cleared before the dialog itself
     * is dismissed.
     */
    override fun dismiss() {
        mMiniGameTooltip?.remove()
        mMiniGameActionRightTooltip?.remove()
        mMiniGameActionLeftTooltip?.remove()
        mRoot.removeAllViews()
        super.dismiss()
    }

    /**
     * A message from the user only marks the user ready. A message from the opponent marks them
     * ready if replay is set, then picks one state in the order change game, change opponent,
     * replay. For example, change_game and replay both true gives the change-game countdown,
     * although mOpponentReady is still set.
     */
    fun updateState(miniGameReplay: MiniGameReplay) {
        mMiniGameReplay = miniGameReplay
        runSafely {
            try {
                if (TextUtils.equals(miniGameReplay.user_id, GlobalUserState.getGlobalState().userId)) {
                    if (mMiniGameReplay!!.replay) {
                        mSelfReady = true
                    }
                } else {
                    if (mMiniGameReplay!!.replay) {
                        mOpponentReady = true
                    }
                    if (mMiniGameReplay != null) {
                        if (mMiniGameReplay!!.change_game) {
                            turnIntoChangeGame()
                        } else if (mMiniGameReplay!!.change_oppo) {
                            turnIntoChangeOppo()
                        } else if (mMiniGameReplay!!.replay) {
                            turnIntoReplay()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on the add-friend button's queue, because tooltip placement needs its layout. Friend
     * messages drive the general tooltip and the button's enabled state. Reaction messages go to
     * the left bubble when they come from the user and to the right bubble otherwise.
     */
    fun updateNotify(miniGameNotify: MiniGameNotify) {
        mAddFriendView.post {
            if (TextUtils.equals(miniGameNotify.serverType, "friend_require_server")) {
                if (TextUtils.equals(miniGameNotify.type, "require_add")) {
                    updateAndShowToolTipView(mAddFriendView, MessageUtils.getString(R.string.string_mini_game_finish_button_require_friend))
                } else if (TextUtils.equals(miniGameNotify.type, "add_friend_success")) {
                    updateAndShowToolTipView(mAddFriendView, MessageUtils.getString(R.string.string_mini_game_finish_button_has_been_friend))
                    mAddFriendView.isEnabled = false
                } else if (TextUtils.equals(miniGameNotify.type, "require_sended")) {
                    // The two checks are independent. When both hold, the second tooltip replaces
                    // the first, since both use mMiniGameTooltip.
                    if (miniGameNotify.is_friend) {
                        updateAndShowToolTipView(mAddFriendView, MessageUtils.getString(R.string.string_mini_game_finish_button_has_been_friend))
                        mAddFriendView.isEnabled = false
                    }
                    if (CommonHelper.isCurrentUser(miniGameNotify.from)) {
                        updateAndShowToolTipView(mAddFriendView, MessageUtils.getString(R.string.mini_game_replay_success))
                    }
                }
            } else if (TextUtils.equals(miniGameNotify.serverType, "notify_server") && (TextUtils.equals(miniGameNotify.type, "go1")
                        || TextUtils.equals(miniGameNotify.type, "go2") || TextUtils.equals(miniGameNotify.type, "go3")
                        || TextUtils.equals(miniGameNotify.type, "go4") || TextUtils.equals(miniGameNotify.type, "go5"))) {
                if (TextUtils.equals(miniGameNotify.from, mUserId)) {
                    updateAndShowLeftActionToolTip(miniGameNotify.msg)
                } else {
                    updateAndShowRightActionToolTip(miniGameNotify.msg)
                }
            }
        }
    }

    /**
     * The anchor is the target's horizontal center, 10dp above its top edge in screen coordinates.
     * For example, a 200px-wide view at (100, 800) with 10dp = 30px gives (200, 770). Any previous
     * general tooltip is removed before the new one is attached to mRoot.
     */
    fun updateAndShowToolTipView(targetView: View, msg: String) {
        val location = IntArray(2)
        val xOffset = targetView.width / 2
        val yOffset = ScreenUtils.dpToPx(10f)
        targetView.getLocationOnScreen(location)
        location[0] = location[0] + xOffset
        location[1] = location[1] - yOffset
        val point = Point(location[0], location[1])
        mMiniGameTooltip?.remove()
        val builder = Tooltip.Builder()
        builder.b()
        builder.d = Point(point)
        builder.b = Tooltip.Gravity.TOP
        builder.b()
        builder.a = msg
        builder.b()
        builder.f = 500
        builder.b()
        builder.e = false
        builder.b()
        builder.j = false
        builder.b()
        builder.h = 0
        builder.g = R.style.ToolTipLayoutMiniGameFinish
        builder.a()
        mMiniGameTooltip = Tooltip.a(context, builder)
        mMiniGameTooltip!!.a(ScreenUtils.dpToPx(10f))
        mMiniGameTooltip!!.b(context.resources.getColor(R.color.color_222222))
        mMiniGameTooltip!!.requestLayout()
        mMiniGameTooltip!!.d(mRoot)
    }

    /**
     * Does nothing for a null message. The anchor is the avatar's center, two-thirds of the way
     * down, minus 10dp. For example, a top of 400, a height of 150 and 10dp = 30px give y = 400 +
     * 100 - 30 = 470, with the bubble set to bottom gravity.
     */
    private fun updateAndShowRightActionToolTip(msg: String?) {
        if (msg == null) {
            return
        }
        val location = IntArray(2)
        val xOffset = mRightUserHead.width / 2
        val yOffset = ScreenUtils.dpToPx(10f)
        mRightUserHead.getLocationOnScreen(location)
        location[0] = location[0] + xOffset
        location[1] = location[1] + mRightUserHead.height * 2 / 3 - yOffset
        val point = Point(location[0], location[1])
        mMiniGameActionRightTooltip?.remove()
        val builder = Tooltip.Builder()
        builder.b()
        builder.d = Point(point)
        builder.b = Tooltip.Gravity.BOTTOM
        builder.b()
        builder.a = msg
        val width = ScreenUtils.dpToPx(200f)
        builder.b()
        builder.f = width
        builder.b()
        builder.e = false
        builder.b()
        builder.j = false
        builder.b()
        builder.h = 0
        builder.g = R.style.ToolTipLayoutMiniGameAction
        builder.a()
        mMiniGameActionRightTooltip = Tooltip.a(context, builder)
        mMiniGameActionRightTooltip!!.a(ScreenUtils.dpToPx(10f))
        mMiniGameActionRightTooltip!!.b(ContextCompat.getColor(context, R.color.color_FFFFFF))
        mMiniGameActionRightTooltip!!.requestLayout()
        mMiniGameActionRightTooltip!!.d(mRoot)
    }

    /**
     * Does nothing for a null message. The anchor is the left avatar's horizontal center, 10dp
     * above its top, with the bubble set to top gravity. It replaces only the previous left
     * bubble.
     */
    private fun updateAndShowLeftActionToolTip(msg: String?) {
        if (msg == null) {
            return
        }
        val location = IntArray(2)
        val xOffset = mLeftUserHead.width / 2
        val yOffset = ScreenUtils.dpToPx(10f)
        mLeftUserHead.getLocationOnScreen(location)
        location[0] = location[0] + xOffset
        location[1] = location[1] - yOffset
        val point = Point(location[0], location[1])
        mMiniGameActionLeftTooltip?.remove()
        val builder = Tooltip.Builder()
        builder.b()
        builder.d = Point(point)
        builder.b = Tooltip.Gravity.TOP
        builder.b()
        builder.a = msg
        val width = ScreenUtils.dpToPx(200f)
        builder.b()
        builder.f = width
        builder.b()
        builder.e = false
        builder.b()
        builder.j = false
        builder.b()
        builder.h = 0
        builder.g = R.style.ToolTipLayoutMiniGameAction
        builder.a()
        mMiniGameActionLeftTooltip = Tooltip.a(context, builder)
        mMiniGameActionLeftTooltip!!.a(ScreenUtils.dpToPx(10f))
        mMiniGameActionLeftTooltip!!.b(ContextCompat.getColor(context, R.color.color_FFFFFF))
        mMiniGameActionLeftTooltip!!.requestLayout()
        mMiniGameActionLeftTooltip!!.d(mRoot)
    }

    /**
     * Holds the open game picker so changeGameNew can replace it and release() can dismiss it.
     */
    private var mChangeGameDialog: MiniGameChangeGameDialog? = null

    /**
     * Created on the first change-game proposal from the opponent and then reused.
     */
    private var mChangeGameSytarexView: MiniGameChangeGameView? = null
    fun hideAddFriendView() {
        mAddFriendView.visibility = View.GONE
    }

    fun showAddFriendView() {
        mAddFriendView.visibility = View.VISIBLE
    }

    /**
     * The game type of the user's own latest change request. Opponent proposals with the same type
     * are not shown.
     */
    private var mSytarexGameType: String = ""

    companion object {
        /** The opponent's info: the add-friend button shows only while they are not a friend yet. */
        @JvmStatic
        fun onUserInfoResult(e: Exception?, result: UserInfoResult?, dialog: MiniGameFinishDialog) {
            dialog.runSafely(Runnable {
                // An error or a null result leaves the button as it is.
                if (e == null && result != null) {
                    dialog.mAddFriendView.visibility = if (result.is_friend) View.GONE else View.VISIBLE
                }
            })
        }
    }
}
