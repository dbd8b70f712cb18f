/*
 * Draws a bracket of fifteen player slots fed by seven table results, as a FrameLayout that
 * inflates one of two layouts chosen by the isBounty attribute. The constructor finds the slots,
 * twenty-two connector line views and, in bounty mode, fourteen score labels by building generated
 * id names, and stores them in positional lists. bindTableInfo maps each known table code to fixed
 * indices in those lists, binds the two players, wires their clicks and colors the winner's lines
 * and score labels through setScoreColors. setSudRoomContext registers a ViewUpdateObserver on a
 * room context's LiveData, passing this view along with a 1 or 0.
 */
package cybemex.project.hig.sud.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.R

import cybemex.project.hig.bounty.manager.bean.RecordBean
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import cybemex.project.hig.sud.context.SudRoomContext

import unnamed.CommonHelper
import unnamed.PlayerInfoClickListener
import unnamed.ViewUpdateObserver

class EightPeopleWarView : FrameLayout {

    companion object {
        /**
         * Used as the "first player won" case in setScoreColors, so it must stay equal to the
         * index that bindTableInfo treats as players[0].
         */
        val defaultIndex = 0

        /** A real player (not an "empty" slot) who is the table's winner. */
        fun isWinner(playersId: String, winnerId: String): Boolean {
            return TextUtils.equals(playersId, winnerId) && !TextUtils.equals(playersId, "empty")
        }
    }

    /**
     * Initialised here so the property has a value, then overwritten in the constructor body for
     * both modes. Property initialisers run before that body, and context is already set by then.
     */
    var victoryColors = ContextCompat.getColor(context, R.color.color_FFCD48)
    var defaultLineColor = ContextCompat.getColor(context, R.color.color_8363DB)
    /**
     * These two are drawable resource ids, not color ints; setScoreColors applies them with
     * setBackgroundResource. Unlike victoryColors and defaultLineColor, they stay the same in both
     * modes.
     */
    var eightScore = R.drawable.drawable_eight_score
    var default315fafLineColor = R.drawable.drawable_eight_score_315faf
    /**
     * Text colors paired with the two backgrounds above: eightScoreText goes on the winning side's
     * label, defaultLineColorText on any label that did not win.
     */
    var eightScoreText = ContextCompat.getColor(context, R.color.color_000000)
    var defaultLineColorText = ContextCompat.getColor(context, R.color.color_8fd6ff)

    /**
     * Positional list of the fifteen player slots, filled in id-suffix order 0..14. bindTableInfo
     * indexes it directly, so order matters.
     */
    var peopleWarViewS = mutableListOf<PeopleWarView>()
    /**
     * Connector line views from ids view1..view22, stored at indices 0..21, so view1 is mView[0].
     * Across all table codes in bindTableInfo, each of the 22 indices is used by exactly one code.
     */
    var mView = mutableListOf<View>()
    /**
     * Score labels from ids ltv_score_0..13 at matching indices. In bindTableInfo each of the 14
     * indices is claimed by exactly one table code.
     */
    var scoreView = mutableListOf<TextView>()
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        setBackgroundColor(0)
        // The attribute is read before inflating because it decides both the layout and the line
        // colors. The TypedArray is recycled immediately after the single boolean is taken.
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.EightPeopleWarView)
        val isBounty = typedArray.getBoolean(R.styleable.EightPeopleWarView_isBounty, false)
        typedArray.recycle()
        if (isBounty){
            victoryColors = ContextCompat.getColor(context, R.color.color_73FAFF)
            defaultLineColor = ContextCompat.getColor(context, R.color.color_33000000)
            inflate(context, R.layout.layout_eight_people_bounty, this)
        }else{
            victoryColors = ContextCompat.getColor(context, R.color.color_FFCD48)
            defaultLineColor = ContextCompat.getColor(context, R.color.color_8363DB)
            inflate(context, R.layout.layout_eight_people_war, this)
        }
        // Ids are looked up by name through reflection on R.id. A missing field is only printed
        // and skipped, so every later entry moves down one index. The fixed indices in
        // bindTableInfo then point at the wrong slot or run past the end.
        for (i in 0..14) {
            try {
                val id = R.id::class.java.getField("uhv_people_war_$i").getInt(null)
                val damageView = findViewById<View>(id)
                // The cast is not inside the catch blocks. Every uhv_people_war_ id found must
                // therefore be a PeopleWarView in the inflated layout, or construction fails.
                val peopleWarView = damageView as PeopleWarView
                // Each slot is told its own index, through a different setter for each mode. Slot
                // 3, for example, gets setBountyPostiton(3) or setPostiton(3).
                if(isBounty){
                    peopleWarView.setBountyPostiton(i)
                }else{
                    peopleWarView.setPostiton(i)
                }
                peopleWarViewS.add(peopleWarView)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }
        }
        // Runs from 1 rather than 0 because the ids are view1..view22; list index = id suffix − 1.
        for (i in 1..22) {
            try {
                val id = R.id::class.java.getField("view$i").getInt(null)
                val damageView = findViewById<View>(id)
                mView.add(damageView)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }
        }
        // Only the bounty layout fills scoreView. With the war layout the list is empty, and
        // bindTableInfo writes the scores to labels that are not shown.
        if (isBounty){
            for (i in 0..13) {
                try {
                    val id = R.id::class.java.getField("ltv_score_$i").getInt(null)
                    val damageView = findViewById<View>(id)
                    val scoreTextView = damageView as TextView
                    scoreView.add(scoreTextView)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * 游戏胜利者id和用户id相等
     */
    fun isWinner(playersId: String, winnerId: String): Boolean{
        return Companion.isWinner(playersId, winnerId)
    }

    /**
     * Keys outside the seven codes below are ignored, and a null map does nothing. Each handled
     * table needs at least two entries in players, or the [0]/[1] reads throw. A code bound again
     * simply rebinds the same slots. The 5xxx codes each have two lines per side, while the 6xxx
     * codes and 7000 have one.
     */
    fun bindTableInfo(tableInfoMap: MutableMap<String, TableInfoChampionshipsBean>?, players: ArrayList<RecordBean.UserInfos>?) {
        tableInfoMap?.forEach { (tip, tableInfo) ->
            when (tip) {
                "5000" -> {
                    // The slot index, the click listener number, the score label indices and the
                    // line indices are fixed per code. Across all seven codes the listener numbers
                    // cover 0..14 once each.
                    peopleWarViewS[0].bindPlayerFromList(players, tableInfo.players[0], tableInfo)
                    peopleWarViewS[2].bindPlayerFromList(players, tableInfo.players[1], tableInfo)
                    peopleWarViewS[0].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 8))
                    peopleWarViewS[2].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 14))
                    // getOrElse returns a fresh detached TextView whenever the index is absent, so
                    // the same branch works for both layouts without checks.
                    val textView = scoreView.getOrElse(0) { TextView(context) }
                    val textView1 = scoreView.getOrElse(1) { TextView(context) }
                    textView.visibility = View.VISIBLE
                    textView1.visibility = View.VISIBLE
                    // pk_score entry 0 goes to the first player's label and entry 1 to the
                    // second's. How CommonHelper formats or handles a short list is decided there.
                    CommonHelper.setListItemText(tableInfo.pk_score,0,textView)
                    CommonHelper.setListItemText(tableInfo.pk_score,1,textView1)
                    // players[0] is tested first, so if both ids matched the winner, the first
                    // player would be marked. A winner of "empty", or one matching neither id,
                    // falls to the reset branch.
                    when {
                        isWinner(tableInfo.players[0], tableInfo.winner) -> {
                            // Only the winner's two lines are recolored here. The other side's
                            // lines keep whatever color they already had.
                            mView[0].setBackgroundColor(victoryColors)
                            mView[1].setBackgroundColor(victoryColors)
                            setScoreColors(defaultIndex, textView, textView1)
                        }
                        isWinner(tableInfo.players[1], tableInfo.winner) -> {
                            mView[2].setBackgroundColor(victoryColors)
                            mView[3].setBackgroundColor(victoryColors)
                            setScoreColors(1, textView, textView1)
                        }
                        else -> {
                            // No winner yet: all four lines go back to defaultLineColor and both
                            // labels get the non-winning style.
                            mView[0].setBackgroundColor(defaultLineColor)
                            mView[1].setBackgroundColor(defaultLineColor)
                            mView[2].setBackgroundColor(defaultLineColor)
                            mView[3].setBackgroundColor(defaultLineColor)
                            setScoreColors(2, textView, textView1)
                        }
                    }
                }
                "5001" -> {
                    peopleWarViewS[5].bindPlayerFromList(players, tableInfo.players[0], tableInfo)
                    peopleWarViewS[6].bindPlayerFromList(players, tableInfo.players[1], tableInfo)
                    peopleWarViewS[5].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 0))
                    peopleWarViewS[6].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 1))
                    val textView = scoreView.getOrElse(4) { TextView(context) }
                    val textView1 = scoreView.getOrElse(5) { TextView(context) }
                    textView.visibility = View.VISIBLE
                    textView1.visibility = View.VISIBLE
                    CommonHelper.setListItemText(tableInfo.pk_score,0,textView)
                    CommonHelper.setListItemText(tableInfo.pk_score,1,textView1)
                    when {
                        isWinner(tableInfo.players[0], tableInfo.winner) -> {
                            mView[6].setBackgroundColor(victoryColors)
                            mView[7].setBackgroundColor(victoryColors)
                            setScoreColors(defaultIndex, textView, textView1)
                        }
                        isWinner(tableInfo.players[1], tableInfo.winner) -> {
                            mView[8].setBackgroundColor(victoryColors)
                            mView[9].setBackgroundColor(victoryColors)
                            setScoreColors(1, textView, textView1)
                        }
                        else -> {
                            mView[6].setBackgroundColor(defaultLineColor)
                            mView[7].setBackgroundColor(defaultLineColor)
                            mView[8].setBackgroundColor(defaultLineColor)
                            mView[9].setBackgroundColor(defaultLineColor)
                            setScoreColors(2, textView, textView1)
                        }
                    }
                }
                "5002" -> {
                    peopleWarViewS[13].bindPlayerFromList(players, tableInfo.players[0], tableInfo)
                    peopleWarViewS[14].bindPlayerFromList(players, tableInfo.players[1], tableInfo)
                    peopleWarViewS[13].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 2))
                    peopleWarViewS[14].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 3))
                    val textView = scoreView.getOrElse(12) { TextView(context) }
                    val textView1 = scoreView.getOrElse(13) { TextView(context) }
                    textView.visibility = View.VISIBLE
                    textView1.visibility = View.VISIBLE
                    CommonHelper.setListItemText(tableInfo.pk_score,0,textView)
                    CommonHelper.setListItemText(tableInfo.pk_score,1,textView1)
                    when {
                        isWinner(tableInfo.players[0], tableInfo.winner) -> {
                            mView[17].setBackgroundColor(victoryColors)
                            mView[18].setBackgroundColor(victoryColors)
                            setScoreColors(defaultIndex, textView, textView1)
                        }
                        isWinner(tableInfo.players[1], tableInfo.winner) -> {
                            mView[19].setBackgroundColor(victoryColors)
                            mView[20].setBackgroundColor(victoryColors)
                            setScoreColors(1, textView, textView1)
                        }
                        else -> {
                            mView[17].setBackgroundColor(defaultLineColor)
                            mView[18].setBackgroundColor(defaultLineColor)
                            mView[19].setBackgroundColor(defaultLineColor)
                            mView[20].setBackgroundColor(defaultLineColor)
                            setScoreColors(2, textView, textView1)
                        }
                    }
                }
                "5003" -> {
                    peopleWarViewS[10].bindPlayerFromList(players, tableInfo.players[0], tableInfo)
                    peopleWarViewS[11].bindPlayerFromList(players, tableInfo.players[1], tableInfo)
                    peopleWarViewS[10].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 4))
                    peopleWarViewS[11].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 5))
                    val textView = scoreView.getOrElse(9) { TextView(context) }
                    val textView1 = scoreView.getOrElse(10) { TextView(context) }
                    textView.visibility = View.VISIBLE
                    textView1.visibility = View.VISIBLE
                    CommonHelper.setListItemText(tableInfo.pk_score,0,textView)
                    CommonHelper.setListItemText(tableInfo.pk_score,1,textView1)
                    when {
                        isWinner(tableInfo.players[0], tableInfo.winner) -> {
                            mView[12].setBackgroundColor(victoryColors)
                            mView[13].setBackgroundColor(victoryColors)
                            setScoreColors(defaultIndex, textView, textView1)
                        }
                        isWinner(tableInfo.players[1], tableInfo.winner) -> {
                            mView[14].setBackgroundColor(victoryColors)
                            mView[15].setBackgroundColor(victoryColors)
                            setScoreColors(1, textView, textView1)
                        }
                        else -> {
                            mView[12].setBackgroundColor(defaultLineColor)
                            mView[13].setBackgroundColor(defaultLineColor)
                            mView[14].setBackgroundColor(defaultLineColor)
                            mView[15].setBackgroundColor(defaultLineColor)
                            setScoreColors(2, textView, textView1)
                        }
                    }
                }
                "6000" -> {
                    // The 6xxx codes draw a single line per side. Here mView[4] belongs to
                    // players[0] and mView[5] to players[1].
                    peopleWarViewS[1].bindPlayerFromList(players, tableInfo.players[0], tableInfo)
                    peopleWarViewS[4].bindPlayerFromList(players, tableInfo.players[1], tableInfo)
                    peopleWarViewS[1].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 6))
                    peopleWarViewS[4].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 7))
                    val textView = scoreView.getOrElse(2) { TextView(context) }
                    val textView1 = scoreView.getOrElse(3) { TextView(context) }
                    textView.visibility = View.VISIBLE
                    textView1.visibility = View.VISIBLE
                    CommonHelper.setListItemText(tableInfo.pk_score,0,textView)
                    CommonHelper.setListItemText(tableInfo.pk_score,1,textView1)
                    when {
                        isWinner(tableInfo.players[0], tableInfo.winner) -> {
                            mView[4].setBackgroundColor(victoryColors)
                            setScoreColors(defaultIndex, textView, textView1)
                        }
                        isWinner(tableInfo.players[1], tableInfo.winner) -> {
                            mView[5].setBackgroundColor(victoryColors)
                            setScoreColors(1, textView, textView1)
                        }
                        else -> {
                            mView[4].setBackgroundColor(defaultLineColor)
                            mView[5].setBackgroundColor(defaultLineColor)
                            setScoreColors(2, textView, textView1)
                        }
                    }
                }
                "6001" -> {
                    peopleWarViewS[12].bindPlayerFromList(players, tableInfo.players[0], tableInfo)
                    peopleWarViewS[9].bindPlayerFromList(players, tableInfo.players[1], tableInfo)
                    peopleWarViewS[12].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 9))
                    peopleWarViewS[9].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 10))
                    val textView = scoreView.getOrElse(11) { TextView(context) }
                    val textView1 = scoreView.getOrElse(8) { TextView(context) }
                    textView.visibility = View.VISIBLE
                    textView1.visibility = View.VISIBLE
                    CommonHelper.setListItemText(tableInfo.pk_score,0,textView)
                    CommonHelper.setListItemText(tableInfo.pk_score,1,textView1)
                    when {
                        isWinner(tableInfo.players[0], tableInfo.winner) -> {
                            mView[16].setBackgroundColor(victoryColors)
                            setScoreColors(defaultIndex, textView, textView1)
                        }
                        isWinner(tableInfo.players[1], tableInfo.winner) -> {
                            mView[11].setBackgroundColor(victoryColors)
                            setScoreColors(1, textView, textView1)
                        }
                        else -> {
                            mView[16].setBackgroundColor(defaultLineColor)
                            mView[11].setBackgroundColor(defaultLineColor)
                            setScoreColors(2, textView, textView1)
                        }
                    }
                }
                "7000" -> {
                    // Only this code fills three slots: the two contenders go to slots 3 and 8,
                    // and slot 7 is bound with the winner id itself.
                    peopleWarViewS[3].bindPlayerFromList(players, tableInfo.players[0], tableInfo)
                    peopleWarViewS[8].bindPlayerFromList(players, tableInfo.players[1], tableInfo)
                    // Receives tableInfo.winner as-is, even before a result exists; what an
                    // "empty" or unmatched id shows is decided by bindPlayerFromList.
                    peopleWarViewS[7].bindPlayerFromList(players, tableInfo.winner, tableInfo)
                    peopleWarViewS[3].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 11))
                    peopleWarViewS[8].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 12))
                    peopleWarViewS[7].setOnClickListener(PlayerInfoClickListener(this, tableInfo, 13))
                    val textView = scoreView.getOrElse(6) { TextView(context) }
                    val textView1 = scoreView.getOrElse(7) { TextView(context) }
                    textView.visibility = View.VISIBLE
                    textView1.visibility = View.VISIBLE
                    CommonHelper.setListItemText(tableInfo.pk_score,0,textView)
                    CommonHelper.setListItemText(tableInfo.pk_score,1,textView1)
                    when {
                        // The winner's single line is mView[10] for players[0] or mView[21] for
                        // players[1].
                        isWinner(tableInfo.players[0], tableInfo.winner) -> {
                            mView[10].setBackgroundColor(victoryColors)
                            setScoreColors(defaultIndex, textView, textView1)
                        }
                        isWinner(tableInfo.players[1], tableInfo.winner) -> {
                            mView[21].setBackgroundColor(victoryColors)
                            setScoreColors(1, textView, textView1)
                        }
                        else -> {
                            mView[10].setBackgroundColor(defaultLineColor)
                            mView[21].setBackgroundColor(defaultLineColor)
                            setScoreColors(2, textView, textView1)
                        }
                    }
                }
            }
        }
    }
    /**
     * index 0 styles textView as the winner, 1 styles textView1 as the winner, and 2 styles both
     * as non-winners. Any other value leaves both labels untouched. Example: setScoreColors(1, a,
     * b) gives b the eightScore background with eightScoreText, and a the default315fafLineColor
     * background with defaultLineColorText.
     */
    fun setScoreColors(index: Int, textView: TextView, textView1: TextView) {
        when (index) {
            defaultIndex -> {
                textView.setTextColor(eightScoreText)
                textView1.setTextColor(defaultLineColorText)
                textView.setBackgroundResource(eightScore)
                textView1.setBackgroundResource(default315fafLineColor)
            }
            1 -> {
                textView.setTextColor(defaultLineColorText)
                textView1.setTextColor(eightScoreText)
                textView.setBackgroundResource(default315fafLineColor)
                textView1.setBackgroundResource(eightScore)
            }
            2 -> {
                textView.setTextColor(defaultLineColorText)
                textView1.setTextColor(defaultLineColorText)
                textView.setBackgroundResource(default315fafLineColor)
                textView1.setBackgroundResource(default315fafLineColor)
            }
            else -> {
            }
        }
    }

    /**
     * With a null context nothing is observed. This overload watches the table-info LiveData and
     * passes 1 to the observer.
     */
    fun setSudRoomContext(sudRoomContext: SudRoomContext?) {
        sudRoomContext?.observeLiveData(sudRoomContext.getTableInfoMapLiveData(), ViewUpdateObserver(1,this,sudRoomContext))
    }

    /**
     * Same method name overloaded for a BountyRoomContext. It watches ranking LiveData instead and
     * passes 0. A null context registers nothing.
     */
    fun setSudRoomContext(bountyRoomContext: BountyRoomContext?) {
        bountyRoomContext?.observeLiveData(bountyRoomContext.getRankingLiveData(), ViewUpdateObserver(0,this, bountyRoomContext))

    }

}
