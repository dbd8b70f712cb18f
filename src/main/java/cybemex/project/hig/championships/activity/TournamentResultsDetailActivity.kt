/*
 * Shows a championship's matches in two forms: a list of result rows and an eight-player bracket.
 * start() hands the event object to TransportHelper under a fixed key and launches the activity.
 * onCreate reads the object back under the same key, builds rows from its table_info map and
 * reverses them. It then walks the map again to bind players into bracket slots and colour the
 * connecting lines. The rows go to the adapter at the end. The event object is the only shared
 * state, so start() must run first or the screen shows nothing.
 */
package cybemex.project.hig.championships.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.championships.action.ChampionshipsInFoRnEvent
import cybemex.project.hig.championships.action.TournamentResultsDetailBean
import cybemex.project.hig.championships.adapter.TouramentResultsAdapter
import cybemex.project.hig.sud.view.EightPeopleWarView
import cybemex.project.hig.sud.view.PeopleWarView

/**
 * All work happens once in onCreate. The event object, the row list and the bracket are filled
 * there and never refreshed, so a new event needs a new launch through start().
 */
class TournamentResultsDetailActivity : SafeActivity() {

    companion object {
        /**
         * Level given to any match whose winner is still "empty", whatever its round. Decided
         * matches get 1, 2 or 3 instead.
         */
        const val DEFAULT_INDEX = 0

        /**
         * 启动
         */
        fun start(context: Context, maniFest: ChampionshipsInFoRnEvent) {
            // The event is not put into the intent extras. It travels through TransportHelper
            // instead, so the key string on the next line must stay identical to the one onCreate
            // reads.
            val intent = Intent(context, TournamentResultsDetailActivity::class.java)
            TransportHelper.putTransportable("TournamentResultsDetailActivity", maniFest)
            // Opens the screen without the window transition animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivity(intent)
        }

    }

    // 赛事信息
    private var tournamentInfo: ChampionshipsInFoRnEvent? = null
    /**
     * Its only job is to close the screen; the click listener is set at the end of onCreate.
     */
    private var backButton: ImageView? = null

    // 届次号
    private var tournamentNumberView: TextView? = null

    // 赛程图
    private var bracketView: EightPeopleWarView? = null

    // 赛事结果列表
    private var resultsList: RecyclerView? = null

    // 适配器
    private val adapter by lazy { TouramentResultsAdapter() }

    // 数据源
    private val resultBeans = arrayListOf<TournamentResultsDetailBean>()

    /**
     * Steps run in order: inflate and find views, build the row list, fill the bracket, then
     * submit the rows. Both loops read the same tournamentInfo, so it must be loaded before either
     * runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the findViewById calls below, or they would all return
        // null.
        setContentView(R.layout.activity_tournament_results_detail)
        // Makes both system bars transparent, so the layout draws behind them.
        BarUtils.setTransparentStatusBar(window)
        BarUtils.setTransparentNavigationBar(this)

        // The cast is to a nullable type, so a missing entry gives null. With null, the title gets
        // a null room_id, both loops are skipped and an empty list is submitted. An entry of
        // another type would throw ClassCastException here.
        tournamentInfo = TransportHelper.getTransport("TournamentResultsDetailActivity") as ChampionshipsInFoRnEvent?
        backButton = findViewById(R.id.iv_back)
        // These IDs must match the layout. A wrong one leaves the field null, and every later use
        // is a safe call, so that part of the screen silently stays unbound.
        bracketView = findViewById(R.id.epwv_cham)
        resultsList = findViewById(R.id.iv_results)
        tournamentNumberView = findViewById(R.id.liv_tournament_numbe)

        // 初始化列表
        resultsList?.let { recyclerView ->
            recyclerView.layoutManager = WrapContentLinearLayoutManager(recyclerView.context)
        }
        // The layout manager is set first so the RecyclerView can measure rows as soon as the
        // adapter has data.
        resultsList?.adapter = adapter

        // 设置界次号
        tournamentNumberView?.text = MessageUtils.getString(R.string.str_sud_winner_tournament_number, tournamentInfo?.room_id)

        // Each table_info entry is one match, keyed by a code whose first two characters give the
        // round. Example: a decided "21…" match gets level 2, a decided "30…" match level 3, a
        // decided "13…" match level 1, and any undecided one 0.
        tournamentInfo?.table_info?.let { tableInfo ->
            for ((key, value) in tableInfo) {
                // 根据轮次确定层级，未决出胜者时为默认值
                val accurateLevel = when {
                    // Checked first, so an undecided final still gets DEFAULT_INDEX rather than 3.
                    TextUtils.equals("empty", value.winner) -> DEFAULT_INDEX
                    key.startsWith("30") -> 3
                    key.startsWith("20") || key.startsWith("21") -> 2
                    else -> 1
                }
                // All six fields start as empty strings. Any player without a matching userInfos
                // entry keeps empty strings in the row instead of details.
                var winnerAvatar: String? = ""
                var winnerName: String? = ""
                var winnerId: String? = ""
                var loseId: String? = ""
                var loseAvatar: String? = ""
                var loseName: String? = ""
                if (!TextUtils.equals("empty", value.winner)) {
                    // The loser is the last player whose ID differs from the winner. With the
                    // usual two players, that is simply the other one.
                    for (player in value.players) {
                        if (!TextUtils.equals(player, value.winner)) {
                            loseId = player
                        }
                    }

                    // One pass over userInfos fills both sides. If an ID appears more than once
                    // there, the last match overwrites earlier ones.
                    tournamentInfo?.userInfos?.let {
                        for (userData in it) {
                            if (TextUtils.equals(value.winner, userData.id)) {
                                winnerAvatar = userData.image
                                winnerName = userData.name
                                winnerId = userData.id
                            }
                            if (TextUtils.equals(loseId, userData.id)) {
                                loseAvatar = userData.image
                                loseName = userData.name
                            }
                        }
                    }
                } else {
                    // With no winner yet, players[0] fills the "winner" fields and every later
                    // index fills the "loser" fields. Here loseId comes from userInfos, so it
                    // stays empty when the player has no profile. In the decided branch it is
                    // taken straight from players.
                    value.players.forEachIndexed { index, item ->
                        tournamentInfo?.userInfos?.let {
                            for (userData in it) {
                                if (index == 0) {
                                    if (TextUtils.equals(item, userData.id)) {
                                        winnerAvatar = userData.image
                                        winnerName = userData.name
                                        winnerId = userData.id
                                    }
                                } else {
                                    if (TextUtils.equals(item, userData.id)) {
                                        loseAvatar = userData.image
                                        loseName = userData.name
                                        loseId = userData.id
                                    }
                                }
                            }
                        }
                    }
                }
                // One row per map entry, in the map's iteration order. The whole list is reversed
                // afterwards, before it reaches the adapter.
                resultBeans.add(
                    TournamentResultsDetailBean(
                        winnerAvatar, winnerName, winnerId,
                        loseAvatar, loseName, loseId, accurateLevel,
                        value.win_type
                    )
                )
            }
        }
        // 反转list，以保证重排序
        resultBeans.reverse()

        // Each round prefix maps to fixed slot indices in peopleWarViewS and fixed line indices in
        // mView: "10" to slots 0/2, "11" to 5/6, "12" to 13/14, "13" to 10/11, "20" to 1/4, "21"
        // to 12/9 and "30" to 3/8 plus winner slot 7. Changing the bracket layout means updating
        // these numbers.
        bracketView?.let { eightPeopleWarView ->
            val tableInfo = tournamentInfo?.table_info
            val userInfos = tournamentInfo?.userInfos
            if (tableInfo != null) {

                // The checks are separate ifs, not else-ifs. Each prefix is a different
                // two-character string, so one key still triggers at most one block. A key with no
                // known prefix is skipped.
                for ((key, value) in tableInfo) {
                    // Every block reads players[0] and players[1] directly, so each bracket match
                    // needs at least two players or it throws IndexOutOfBoundsException.
                    if (key != null && key.startsWith("10")) {
                        // 绑定数据 选手一
                        val winnerOne = (eightPeopleWarView.peopleWarViewS[0] as PeopleWarView)
                        winnerOne.bindPlayerFromGiftList(userInfos, value.players[0], value)
                        // 绑定数据 选手二
                        val winnerThree = (eightPeopleWarView.peopleWarViewS[2] as PeopleWarView)
                        winnerThree.bindPlayerFromGiftList(userInfos, value.players[1], value)
                        // 选手一胜出
                        if (EightPeopleWarView.isWinner(value.players[0], value.winner)) {
                            eightPeopleWarView.mView[0].setBackgroundColor(eightPeopleWarView.victoryColors)
                            eightPeopleWarView.mView[1].setBackgroundColor(eightPeopleWarView.victoryColors)
                            // 选手二胜出
                        } else if (EightPeopleWarView.isWinner(value.players[1], value.winner)) {
                            eightPeopleWarView.mView[2].setBackgroundColor(eightPeopleWarView.victoryColors)
                            eightPeopleWarView.mView[3].setBackgroundColor(eightPeopleWarView.victoryColors)
                        } else {
                            eightPeopleWarView.mView[0].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[1].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[2].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[3].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                        }
                    }
                    if (key != null && key.startsWith("11")) {
                        // 绑定数据 选手一
                        val winnerOne = (eightPeopleWarView.peopleWarViewS[5] as PeopleWarView)
                        winnerOne.bindPlayerFromGiftList(userInfos, value.players[0], value)
                        // 绑定数据 选手二
                        val winnerThree = (eightPeopleWarView.peopleWarViewS[6] as PeopleWarView)
                        winnerThree.bindPlayerFromGiftList(userInfos, value.players[1], value)
                        // 选手一胜出
                        if (EightPeopleWarView.isWinner(value.players[0], value.winner)) {
                            eightPeopleWarView.mView[6].setBackgroundColor(eightPeopleWarView.victoryColors)
                            eightPeopleWarView.mView[7].setBackgroundColor(eightPeopleWarView.victoryColors)
                            // 选手二胜出
                        } else if (EightPeopleWarView.isWinner(value.players[1], value.winner)) {
                            eightPeopleWarView.mView[8].setBackgroundColor(eightPeopleWarView.victoryColors)
                            eightPeopleWarView.mView[9].setBackgroundColor(eightPeopleWarView.victoryColors)
                        } else {
                            eightPeopleWarView.mView[6].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[7].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[8].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[9].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                        }
                    }
                    if (key != null && key.startsWith("12")) {
                        // 绑定数据 选手一
                        val winnerOne = (eightPeopleWarView.peopleWarViewS[13] as PeopleWarView)
                        winnerOne.bindPlayerFromGiftList(userInfos, value.players[0], value)
                        // 绑定数据 选手二
                        val winnerThree = (eightPeopleWarView.peopleWarViewS[14] as PeopleWarView)
                        winnerThree.bindPlayerFromGiftList(userInfos, value.players[1], value)
                        // 选手一胜出
                        if (EightPeopleWarView.isWinner(value.players[0], value.winner)) {
                            eightPeopleWarView.mView[17].setBackgroundColor(eightPeopleWarView.victoryColors)
                            eightPeopleWarView.mView[18].setBackgroundColor(eightPeopleWarView.victoryColors)
                            // 选手二胜出
                        } else if (EightPeopleWarView.isWinner(value.players[1], value.winner)) {
                            eightPeopleWarView.mView[19].setBackgroundColor(eightPeopleWarView.victoryColors)
                            eightPeopleWarView.mView[20].setBackgroundColor(eightPeopleWarView.victoryColors)
                        } else {
                            eightPeopleWarView.mView[17].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[18].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[19].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[20].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                        }
                    }
                    if (key != null && key.startsWith("13")) {
                        // 绑定数据 选手一
                        val winnerOne = (eightPeopleWarView.peopleWarViewS[10] as PeopleWarView)
                        winnerOne.bindPlayerFromGiftList(userInfos, value.players[0], value)
                        // 绑定数据 选手二
                        val winnerThree = (eightPeopleWarView.peopleWarViewS[11] as PeopleWarView)
                        winnerThree.bindPlayerFromGiftList(userInfos, value.players[1], value)
                        // 选手一胜出
                        if (EightPeopleWarView.isWinner(value.players[0], value.winner)) {
                            eightPeopleWarView.mView[12].setBackgroundColor(eightPeopleWarView.victoryColors)
                            eightPeopleWarView.mView[13].setBackgroundColor(eightPeopleWarView.victoryColors)
                            // 选手二胜出
                        } else if (EightPeopleWarView.isWinner(value.players[1], value.winner)) {
                            eightPeopleWarView.mView[14].setBackgroundColor(eightPeopleWarView.victoryColors)
                            eightPeopleWarView.mView[15].setBackgroundColor(eightPeopleWarView.victoryColors)
                        } else {
                            eightPeopleWarView.mView[12].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[13].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[14].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[15].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                        }
                    }
                    // Second-round blocks colour only one line per player, and the undecided case
                    // resets just those two.
                    if (key != null && key.startsWith("20")) {
                        // 绑定数据 选手一
                        val winnerOne = (eightPeopleWarView.peopleWarViewS[1] as PeopleWarView)
                        winnerOne.bindPlayerFromGiftList(userInfos, value.players[0], value)
                        // 绑定数据 选手二
                        val winnerTwo = (eightPeopleWarView.peopleWarViewS[4] as PeopleWarView)
                        winnerTwo.bindPlayerFromGiftList(userInfos, value.players[1], value)
                        // 选手一胜出
                        if (EightPeopleWarView.isWinner(value.players[0], value.winner)) {
                            eightPeopleWarView.mView[4].setBackgroundColor(eightPeopleWarView.victoryColors)
                        } else if (EightPeopleWarView.isWinner(value.players[1], value.winner)) {
                            eightPeopleWarView.mView[5].setBackgroundColor(eightPeopleWarView.victoryColors)
                        } else {
                            eightPeopleWarView.mView[4].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[5].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                        }
                    }
                    if (key != null && key.startsWith("21")) {
                        // 绑定数据 选手一
                        val winnerOne = (eightPeopleWarView.peopleWarViewS[12] as PeopleWarView)
                        winnerOne.bindPlayerFromGiftList(userInfos, value.players[0], value)
                        // 绑定数据 选手二
                        val winnerTwo = (eightPeopleWarView.peopleWarViewS[9] as PeopleWarView)
                        winnerTwo.bindPlayerFromGiftList(userInfos, value.players[1], value)
                        // 选手一胜出
                        if (EightPeopleWarView.isWinner(value.players[0], value.winner)) {
                            eightPeopleWarView.mView[16].setBackgroundColor(eightPeopleWarView.victoryColors)
                        } else if (EightPeopleWarView.isWinner(value.players[1], value.winner)) {
                            eightPeopleWarView.mView[11].setBackgroundColor(eightPeopleWarView.victoryColors)
                        } else {
                            eightPeopleWarView.mView[16].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[11].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                        }
                    }
                    if (key != null && key.startsWith("30")) {
                        // 绑定数据 选手一
                        val winnerOne = (eightPeopleWarView.peopleWarViewS[3] as PeopleWarView)
                        winnerOne.bindPlayerFromGiftList(userInfos, value.players[0], value)
                        // 绑定数据 选手二
                        val winnerNine = (eightPeopleWarView.peopleWarViewS[8] as PeopleWarView)
                        winnerNine.bindPlayerFromGiftList(userInfos, value.players[1], value)
                        // 绑定数据 胜者
                        val winnerEight = (eightPeopleWarView.peopleWarViewS[7] as PeopleWarView)
                        // The third slot is bound with value.winner as is. For an undecided final
                        // that is the "empty" value, not a player ID.
                        winnerEight.bindPlayerFromGiftList(userInfos, value.winner, value)
                        // 选手一胜出
                        if (EightPeopleWarView.isWinner(value.players[0], value.winner)) {
                            eightPeopleWarView.mView[10].setBackgroundColor(eightPeopleWarView.victoryColors)
                            // 选手二胜出
                        } else if (EightPeopleWarView.isWinner(value.players[1], value.winner)) {
                            eightPeopleWarView.mView[21].setBackgroundColor(eightPeopleWarView.victoryColors)
                        } else {
                            // 未分胜负 置灰
                            eightPeopleWarView.mView[10].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                            eightPeopleWarView.mView[21].setBackgroundColor(eightPeopleWarView.defaultLineColor)
                        }
                    }
                }
            }
        }

        // The same resultBeans instance is submitted after it has been reversed. It is not copied
        // here, so later changes to resultBeans would touch the list the adapter holds.
        adapter.submitList(resultBeans)
        // Only closes this activity. Nothing is written back to TransportHelper or returned to the
        // caller.
        backButton?.setOnClickListener {
            finish()
        }
    }
}
