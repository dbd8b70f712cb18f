/*
 * Shows one mini game's icon, name, level progress and online statistics in a dialog, with two
 * tabs that switch between the online ("multi") and single-player detail panels. The constructor
 * sizes the window, inflates the layout, binds the views, fills in the fixed game data and then
 * requests the online scores. The single-player best score is requested again each time its tab is
 * shown. Network results, whether from the inline lambda or from the companion entry points, are
 * applied only inside runSafely, and the buttons open web pages, launch a room, or share and then
 * dismiss.
 */
package cybemex.project.voice.lobby.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.R
import com.garteria.PicassoUtils
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant

import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.minigame.MiniGameItem
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.GradeView
import cybemex.project.common.web.WebViewActivity
import cybemex.project.minigame.MiniGamesApiManager
import cybemex.project.minigame.model.MiniGamesListResult
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.lobby.data.LobbyDataStock

import unnamed.CommonHelper
import unnamed.LobbyGameInfoCallback

/**
 * 大厅中游戏信息的 dialog
 */
class LobbyGameInfoDialog(context: Context, val game: MiniGameItem, val root: View) :
    SafeDialog(context, R.style.DarkDialog) {
    /**
     * All view fields stay null until initView runs, and every use goes through ?., so a view id
     * missing from the layout leaves that part of the dialog untouched.
     */
    private var mGameIcon: ImageView? = null
    private var mGameName: TextView? = null
    private var mGameLv: TextView? = null
    private var mGameProgress: ProgressBar? = null
    private var mGameProgressCount: TextView? = null
    private var mGameIns: ImageView? = null
    private var mGameRank: ImageView? = null
    private var mGameStars: GradeView? = null
    private var mGameMultiIcon: ImageView? = null
    private var mGameSingleMultiIcon: ImageView? = null
    private var mGameMulti: TextView? = null
    private var mGameSingle: TextView? = null
    private var mGameMultiDetail: View? = null
    private var mGameSingleDetail: View? = null
    //联机
    private var mGameTodayCount: TextView? = null
    private var mGameTodayWin: TextView? = null
    private var mGameTodayLose: TextView? = null
    private var mGameTodayWinWin: TextView? = null
    private var mGameTodayHighWin: TextView? = null
    private var mGameTodayRank: TextView? = null
    //单机
    private var mGameBestScore: TextView? = null
    private var mGameSingleStart: View? = null
    private var mGameHigh: View? = null
    private var mGameFriend: View? = null


    init {
        val dialogWidth = ScreenUtils.dip2px(360f)
        val window = window
        val attributes = window!!.attributes
        // The dialog keeps its fixed 360dp width only if more than a quarter of the screen is left
        // over; for example, 1080px against a 1600px screen leaves 520 > 400, so the width is
        // 1080. With 1080px against 1440px, 360 > 360 fails, so the width becomes 0.95 × 1440 =
        // 1368.
        if (ScreenUtils.screenWidth - dialogWidth > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            attributes.width = dialogWidth
        } else {
            attributes.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        window.attributes = attributes
        val view = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.lobby_game_info_dialog, null, true, true)
        setContentView(view)
        // initView must run first, because initData and initListener only reach the views through
        // the fields it assigns.
        initView(view)
        initData()
        initListener()
    }

    private fun initData() {
        PicassoUtils.loadSizedPlaceholder(context, game.icon, 150, 150, mGameIcon, R.mipmap.gift_placeholder)
        mGameName?.text = game.name
        // Only single-player games show the single tab, the start button and the single rank
        // button, and the multi tab is clickable only for them, since for other games it is the
        // only tab.
        if (game.single) {
            mGameSingle?.visibility = View.VISIBLE
            mGameMulti?.isEnabled = true
            mGameSingleStart?.visibility = View.VISIBLE
            mGameRank?.visibility = View.VISIBLE
        } else {
            mGameSingle?.visibility = View.GONE
            mGameMulti?.isEnabled = false
            mGameSingleStart?.visibility = View.GONE
            mGameRank?.visibility = View.GONE
        }
        // The online scores are requested for every game, whether or not it has a single-player
        // mode.
        updateMultiGameInfo()
    }

    private fun updateMultiGameInfo() {
        MiniGamesApiManager.fetchGameList(false) { e, result ->
            if (e == null && result != null && result.mini_game_scores != null) {
                runSafely { applyMultiGameScores(result) }
            }
        }
    }

    private fun updateSingleGameInfo() {
        // A new request is issued on every switch to the single tab. The answer is routed back
        // through the callback object built with this dialog and kind 0.
        MiniGamesApiManager.fetchSingleGameScore(game.type, LobbyGameInfoCallback(this, 0))
    }

    private fun initListener() {
        mGameIns?.setOnClickListenerWithProtector { openHelp() }
        mGameRank?.setOnClickListenerWithProtector { openSingleRank() }
        mGameMulti?.setOnClickListenerWithProtector { showMultiTab() }
        mGameSingle?.setOnClickListenerWithProtector { showSingleTab() }
        // mGameHigh opens the online ranking, while mGameRank opens the single-player ranking.
        mGameHigh?.setOnClickListenerWithProtector { openMultiRank() }
        mGameSingleStart?.setOnClickListenerWithProtector { launchGameRoom() }
        mGameFriend?.setOnClickListenerWithProtector { shareLobby() }
    }

    private fun initView(view: View) {
        mGameIcon = view.findViewById(R.id.lobby_title_icon)
        mGameName = view.findViewById(R.id.lobby_title)
        mGameLv = view.findViewById(R.id.lobby_lv)
        mGameStars = view.findViewById(R.id.gradeView)
        mGameProgress = view.findViewById(R.id.lobby_progress)
        mGameProgressCount = view.findViewById(R.id.lobby_progress_text)
        mGameIns = view.findViewById(R.id.lobby_ins)
        mGameRank = view.findViewById(R.id.lobby_rank)
        //联机
        mGameMulti = view.findViewById(R.id.multi)
        mGameMultiIcon = view.findViewById(R.id.multi_icon)
        mGameSingle = view.findViewById(R.id.single)
        mGameSingleMultiIcon = view.findViewById(R.id.single_icon)
        mGameMultiDetail = view.findViewById(R.id.multi_details)
        mGameTodayCount = view.findViewById(R.id.today_count_num)
        mGameTodayWin = view.findViewById(R.id.today_win_num)
        mGameTodayLose = view.findViewById(R.id.today_lose_num)
        mGameTodayWinWin = view.findViewById(R.id.today_win_win_count)
        mGameTodayHighWin = view.findViewById(R.id.today_high_win_num)
        mGameTodayRank = view.findViewById(R.id.today_rank_num)
        //单机
        mGameSingleDetail = view.findViewById(R.id.single_details)
        mGameBestScore = view.findViewById(R.id.best_score_count)
        mGameSingleStart = view.findViewById(R.id.single_game)
        mGameHigh = view.findViewById(R.id.high)
        mGameFriend = view.findViewById(R.id.friend)
    }

    fun launchGameRoom() {
        // The room is launched with the voice room id currently held in VoiceRoomConfig, together
        // with this game's type and id.
        RoomLaunchActivity.startAmusementWithGameId(
            context, game.type, VoiceRoomConfig.getRoomId(), game.game_id)
    }

    fun openSingleRank() {
        // The page address is the request base URL plus a fixed path and the game type as the
        // query value.
        WebViewActivity.startWithTitleColor(context, Constant.getRequestUrl() + "/single_game_rank?game_type=${game.type}", "#ff9e54")
    }


    override fun release() {
        //do nothing
    }

    fun openMultiRank() {
        WebViewActivity.startWithTitleColor(context, Constant.getRequestUrl() + "/game_rank?game_type=${game.type}", "#ff9e54")
    }

    fun openHelp() {
        // game.help is appended directly to the base URL, so it must already begin with its own
        // path separator.
        WebViewActivity.startWithToken(context, Constant.getRequestUrl() + game.help)
    }

    /**
     * Highlights the multi tab (darker colour, 14sp, icon shown) and dims the single tab. Unlike
     * showSingleTab, it does not request fresh data.
     */
    fun showMultiTab() {
        mGameMulti?.setTextColor(ContextCompat.getColor(context, R.color.color_3B3E47))
        mGameMulti?.textSize = 14f
        mGameMultiIcon?.visibility = View.VISIBLE
        mGameSingle?.setTextColor(ContextCompat.getColor(context, R.color.color_B33B3E47))
        mGameSingle?.textSize = 12f
        mGameSingleMultiIcon?.visibility = View.GONE

        mGameMultiDetail?.visibility = View.VISIBLE
        mGameSingleDetail?.visibility = View.GONE
    }

    fun showSingleTab() {
        mGameMulti?.setTextColor(ContextCompat.getColor(context, R.color.color_B33B3E47))
        mGameMulti?.textSize = 12f
        mGameMultiIcon?.visibility = View.GONE
        mGameSingle?.setTextColor(ContextCompat.getColor(context, R.color.color_3B3E47))
        mGameSingle?.textSize = 14f
        mGameSingleMultiIcon?.visibility = View.VISIBLE

        mGameMultiDetail?.visibility = View.GONE
        mGameSingleDetail?.visibility = View.VISIBLE
        // Showing the single tab always triggers a new best-score request.
        updateSingleGameInfo()
    }


    private fun applyMultiGameScores(result: MiniGamesListResult) {
        try {
            // Scores are looked up by game.type in the datas map. If there is no entry, the code
            // skips to the level-1 fallback below.
            val scores = result.mini_game_scores.datas?.get(game.type)
            if (scores != null) {
                var todayData = scores.today_data
                if (todayData != null) {
                    mGameTodayCount?.text = "${todayData.total}"
                    mGameTodayWin?.text = "${todayData.win}"
                    mGameTodayLose?.text = "${todayData.lost}"
                    mGameTodayWinWin?.text = "${todayData.cont_win}"
                    mGameTodayHighWin?.text = "${todayData.max_cont_win}"
                }
                val rank = scores.rank
                // The rank is zero-based, so 0 is shown as 1. A negative rank leaves the previous
                // text in place.
                if (rank >= 0) {
                    mGameTodayRank?.text = "${rank + 1}"
                }
                if (scores.level != null) {
                    mGameLv?.text = "LV.${scores.level.`val`}"
                    // The config row is chosen by level, so LV.2 reads row 1, and that row's
                    // element 2 is the score needed per star.
                    val config = LobbyDataStock.getInstance().mConfig.get(scores.level.`val` - 1)
                    val totalScore = config.get(2)
                    // Example: with a per-star score of 100, a score of 333 and 3 stars, nowScore
                    // is 333 − 300 = 33.
                    val nowScore = scores.level.score - scores.level.star * totalScore
                    mGameProgressCount?.text = MessageUtils.getString(R.string.str_lobby_scores, nowScore, totalScore)
                    // This uses integer division, so 33 × 100 / 100 = 33, which selects the middle
                    // drawable. Thresholds are below 30 for small, below 65 for middle, and
                    // otherwise the full bar. A progress of 0 or less leaves both the bar and its
                    // drawable unchanged.
                    val progress = (nowScore * 100 / totalScore)
                    if (progress > 0) {
                        if (progress < 30) {
                            mGameProgress?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.drawable_game_info_progress_small)
                        } else if (progress < 65) {
                            mGameProgress?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.drawable_game_info_progress_middle)
                        } else {
                            mGameProgress?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.drawable_game_info_progress)
                        }
                        mGameProgress?.progress = progress
                    }
                    mGameStars?.setGrade(scores.level.star.toFloat(), false, false)
                    // Returning here skips the level-1 fallback, which applies only when there is
                    // no score entry or no level.
                    return
                }
            }
            // The fallback shows level 1 with no stars and 0 out of the first config row's
            // per-star score; it does not change the progress bar.
            mGameLv?.text = "LV.1"
            mGameStars?.setGrade(0f, false, false)
            val config = LobbyDataStock.getInstance().mConfig.get(0)
            val totalScore = config.get(2)
            val nowScore = 0
            mGameProgressCount?.text = MessageUtils.getString(R.string.str_lobby_scores, nowScore, totalScore)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applySingleBestScore(result: MiniGamesListResult.MiniSingleGameScore) {
        // A score of zero or less keeps whatever text the layout holds. Otherwise the score is
        // shown divided by 1000, so 12345 becomes 12.345.
        if (result.score > 0) {
            mGameBestScore?.text = "${result.score / 1000f}"
        }
    }

    fun shareLobby() {
        // The root view is handed over under the key "lobby_content_view" only when lobby share
        // content exists. The share itself goes ahead either way.
        if (PublicShareManager.getLobbyShareContent() != null) {
            TransportHelper.putTransportable("lobby_content_view", root)
        }
        var bridgeData = ShareBridgeData("share_from_lobby_user")
        bridgeData.userName = GlobalUserState.getGlobalState().userName
        bridgeData.roomId = VoiceRoomConfig.getRoomId()
        // The share goes through the provider registered as "werewolf", carrying the user's name
        // and the current room id, and the dialog is dismissed right after.
        SharePoolManager.getProvider("werewolf").shareToSystem(context, bridgeData)
        dismiss()
    }

    companion object {
        /** The single game's best score, as LobbyGameInfoCallback kind 0 delivers it. */
        @JvmStatic
        fun onSingleGameResult(dialog: LobbyGameInfoDialog, score: MiniGamesListResult.MiniSingleGameScore?, e: Exception?) {
            // Errors and null scores are dropped silently, so the best-score text keeps its
            // previous value.
            if (e == null && score != null) {
                dialog.runSafely { dialog.applySingleBestScore(score) }
            }
        }

        /** The multi games' scores, as LobbyGameInfoCallback's other kinds deliver them. */
        @JvmStatic
        fun onMultiGameResult(dialog: LobbyGameInfoDialog, result: MiniGamesListResult?, e: Exception?) {
            // This applies the same checks as the lambda in updateMultiGameInfo, so both paths
            // update the panel in the same way.
            if (e == null && result != null && result.mini_game_scores != null) {
                dialog.runSafely { dialog.applyMultiGameScores(result) }
            }
        }
    }
}
