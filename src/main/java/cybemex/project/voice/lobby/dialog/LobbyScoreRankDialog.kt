/*
 * A dialog that shows a user's mini-game data on two tabs, score and rank, and switches between
 * them when a tab title is tapped. The constructor sizes the window, inflates the layout, binds
 * the views and opens the tab picked by isScore before it attaches the click listeners. Each tab
 * restyles the titles, then draws from its cached result if one is present and otherwise shows the
 * spinner and starts a request through ApiManager. The responses are handed back through
 * onScoreDataResult and onRankDataResult, which cache the result and either fill the shared
 * RecyclerView or show the no-data text.
 */
package cybemex.project.voice.lobby.dialog

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.view.SpaceItemDecoration
import cybemex.project.voice.lobby.adapter.LobbyGameAdapter
import cybemex.project.voice.lobby.adapter.LobbyGameRankAdapter
import cybemex.project.voice.lobby.data.GameMiNiReecords
import unnamed.CommonHelper
import unnamed.RankDialogResultCallback

class LobbyScoreRankDialog(context: Context, val userId: String?, isScore: Boolean) : SafeDialog(context, R.style.DarkDialog) {

    /**
     * Score cache. applyScoreData writes it even when the response is null, so a failed load is
     * retried the next time the score tab opens.
     */
    private var myUserInfoResult: UserInfoResult? = null

    /**
     * Rank cache. It is written only for a non-null response, so a null response leaves it empty
     * and the rank tab requests again later.
     */
    private var myGameMiNiReecords: GameMiNiReecords? = null

    private var callback: ((String) -> Unit)? = null

    private var lobbyTitleBg: ImageView

    private var ltvScore: TextView
    private var ltvRank: TextView
    private var livScore: ImageView
    private var livRank: ImageView
    private var vpLobby: RecyclerView
    private var tvNoData: TextView
    private val progressLoading: ProgressBar

    init {
        // The width is 300dp unless that leaves a margin of no more than a quarter of the screen.
        // For example, on a 1440px screen with 300dp equal to 900px, 540 > 360 and the width is
        // 900; on a 1080px screen, 180 > 270 fails and the width is 1026.
        val mWidth = ScreenUtils.dp2px(300F)
        val layoutParams = window!!.attributes
        val screenWidth = ScreenUtils.screenWidth
        if (screenWidth - mWidth > (screenWidth * 0.25f).toInt()) {
            layoutParams.width = mWidth
        } else {
            layoutParams.width = (screenWidth * 0.95f).toInt()
        }
        window!!.attributes = layoutParams
        // The content view has to be set before any findViewById call below, or the non-null view
        // fields could not be bound.
        setContentView(getContextView())
        lobbyTitleBg = findViewById(R.id.lobby_title_bg)
        ltvScore = findViewById(R.id.ltv_score)
        ltvRank = findViewById(R.id.ltv_rank)
        livScore = findViewById(R.id.liv_score)
        livRank = findViewById(R.id.liv_rank)
        vpLobby = findViewById(R.id.vp_lobby)
        tvNoData = findViewById(R.id.tvNoData)

        // The decoration is added once here rather than on each tab switch, so the item spacing
        // does not build up.
        vpLobby.addItemDecoration(SpaceItemDecoration(5))
        // Bound before showScore or showRank runs, because either one may start a request that
        // shows this spinner.
        progressLoading = findViewById(R.id.progress_loading)
        if (isScore) {
            showScore()
        } else {
            showRank()
        }
        listener()
    }

    private fun getContextView(): View {
        return CommonHelper.inflateView(LayoutInflater.from(context), R.layout.lobby_game_record_dialog,
                null, true, true)
    }


    private fun getRankUserInfo(userId: String) {
        // An empty id returns before the spinner is shown, so the list area keeps whatever it
        // showed before.
        if (TextUtils.isEmpty(userId)) return
        progressLoading.visibility = View.VISIBLE
        try {
            // The rank request does not send userId; it only passes this dialog and 1 to
            // RankDialogResultCallback.
            ApiManager.getMiniGameRecords(RankDialogResultCallback(this, 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The exception argument is ignored; only the result is forwarded, inside runSafely.
     */
    fun onRankDataResult(result: GameMiNiReecords?, e: Exception?) {
        runSafely {
            applyRankData(result, this@LobbyScoreRankDialog)
        }
    }

    fun applyRankData(result: GameMiNiReecords?, dialog: LobbyScoreRankDialog) {
        // A null result is not cached; the no-data message is shown instead, and the error
        // argument is not read here.
        if (result != null) {
            dialog.myGameMiNiReecords = result
            dialog.initRankData(result)
        } else {
            dialog.progressLoading.visibility = View.GONE
            dialog.tvNoData.visibility = View.VISIBLE
            dialog.vpLobby.visibility = View.INVISIBLE
        }
    }

    private fun getScoreUserInfo(userId: String) {
        if (TextUtils.isEmpty(userId)) return
        progressLoading.visibility = View.VISIBLE
        try {
            // The response is cast to UserInfoResult? before it is forwarded, so a null response
            // reaches initData as null.
            ApiManager.getUserInfoWithStatus(
                    { e, result ->
                        onScoreDataResult((result as UserInfoResult?), e)
                    },
                    "dialog", userId, false
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onScoreDataResult(result: UserInfoResult?, e: Exception?) {
        runSafely {
            applyScoreData(this@LobbyScoreRankDialog, result)
        }
    }

    /**
     * Unlike applyRankData, this caches the result even when it is null.
     */
    fun applyScoreData(dialog: LobbyScoreRankDialog, result: UserInfoResult?) {
        dialog.myUserInfoResult = result
        dialog.initData(result)
    }

    private fun initData(result: UserInfoResult?) {
        if (result != null) {
            runSafely { showScoreRecords(result) }
        } else {
            progressLoading.visibility = View.GONE
            tvNoData.visibility = View.VISIBLE
            vpLobby.visibility = View.INVISIBLE
        }
    }

    private fun initRankData(data: GameMiNiReecords) {
        runSafely { showRankRecords(data) }
    }


    private fun listener() {
        ltvRank.setOnClickListener { onRankTabClick(it) }
        ltvScore.setOnClickListener { onScoreTabClick(it) }
    }

    private fun onRankTabClick(view: View) {
        showRank()
    }

    private fun showRank() {
        lobbyTitleBg.setImageResource(R.drawable.ic_rank_title_bg)
        livRank.visibility = View.VISIBLE
        livScore.visibility = View.GONE
        ltvRank.typeface = Typeface.DEFAULT_BOLD
        ltvScore.typeface = Typeface.DEFAULT
        ltvRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        ltvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        ltvRank.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
        ltvScore.setTextColor(ContextCompat.getColor(context, R.color.color_B3FFFFFF))
        // Reusing the cached data means switching back to this tab does not request it again.
        if (myGameMiNiReecords != null) {
            initRankData(myGameMiNiReecords!!)
        } else if (userId != null) {
            getRankUserInfo(userId)
        }
    }

    private fun onScoreTabClick(view: View) {
        showScore()
    }

    private fun showScore() {
        lobbyTitleBg.setImageResource(R.drawable.ic_score_title_bg)
        livRank.visibility = View.GONE
        livScore.visibility = View.VISIBLE
        ltvScore.typeface = Typeface.DEFAULT_BOLD
        ltvRank.typeface = Typeface.DEFAULT
        ltvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        ltvRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        ltvScore.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
        ltvRank.setTextColor(ContextCompat.getColor(context, R.color.color_B3FFFFFF))
        if (myUserInfoResult != null) {
            initData(myUserInfoResult)
        } else if (userId != null) {
            getScoreUserInfo(userId)
        }
    }

    fun showScoreRecords(result: UserInfoResult) {
        progressLoading.visibility = View.GONE
        // The spinner is hidden before this check, so a response that arrives after the dialog is
        // closed clears the spinner but leaves the list unchanged.
        if (!isShowing) return
        val miniGameDatas = result.mini_game_datas
        // A result without mini_game_datas or without its pop list counts as having no data.
        if (miniGameDatas == null || miniGameDatas.pop == null) {
            tvNoData.visibility = View.VISIBLE
            vpLobby.visibility = View.INVISIBLE
            return
        }
        tvNoData.visibility = View.GONE
        vpLobby.visibility = View.VISIBLE
        // The adapter is replaced on every call rather than updated in place.
        vpLobby.adapter = LobbyGameAdapter(result.mini_game_datas.pop)
    }

    fun showRankRecords(it: GameMiNiReecords) {
        progressLoading.visibility = View.GONE
        if (!isShowing) return
        val data: MutableList<GameMiNiReecords.MiNiGameData>? = it.data
        if (data == null) {
            tvNoData.visibility = View.VISIBLE
            vpLobby.visibility = View.INVISIBLE
            return
        }
        tvNoData.visibility = View.GONE
        vpLobby.visibility = View.VISIBLE
        // most recently played first
        it.data.sortWith { first, second -> compareByLastPlayed(first, second) }
        // The sort changes the list inside the cached GameMiNiReecords in place, so the cached
        // copy stays in sorted order when it is shown again.
        vpLobby.adapter = LobbyGameRankAdapter(it.data)
    }

    fun setOnProfile(callback: ((String) -> Unit)) {
        this.callback = callback
    }

    /**
     * The override is empty, so releasing this dialog does nothing extra.
     */
    override fun release() {}

    companion object {
        /** Most recently played first. */
        @JvmStatic
        fun compareByLastPlayed(first: GameMiNiReecords.MiNiGameData, second: GameMiNiReecords.MiNiGameData): Int {
            val firstPlayedAt = first.last_played_at ?: 0L
            // A missing last_played_at counts as 0, so those entries sort last. With times 200 and
            // 100, 100.compareTo(200) is negative, so the entry played at 200 comes first.
            return (second.last_played_at ?: 0L).compareTo(firstPlayedAt)
        }
    }
}
