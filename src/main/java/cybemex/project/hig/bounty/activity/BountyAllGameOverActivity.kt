/*
 * Shows the end-of-competition screen for a bounty game: champion and runner-up avatars, names and
 * gift lists, plus a share panel with the game image, the champion and the player count. onCreate
 * takes the result bean and the room context from TransportHelper and closes at once if either is
 * absent. The room context decides whether the current user is the champion, the runner-up or
 * neither, and that choice sets the self markers and the share button. Both the return button and
 * the share button only finish the activity.
 */
package cybemex.project.hig.bounty.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.transport.TransportHelper
import com.cybemex.lib_tools.view.UIDecoration
import com.mirezo.ClickProtector

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.action.BountyAllGameOverBean
import cybemex.project.hig.bounty.action.BountyInFo
import cybemex.project.hig.bounty.adapter.BountyAllGameOverAdapter
import cybemex.project.hig.bounty.context.BountyRoomContext

class BountyAllGameOverActivity : SafeActivity() {

    /**
     * Both fields are set in onCreate from TransportHelper, and the rest of onCreate reads them
     * only after the null check.
     */
    var allGameOverBean: BountyAllGameOverBean? = null
    var roomContext: BountyRoomContext? = null

    var returnText: TextView? = null
    var shareText: TextView? = null

    var winnerNameText: TextView? = null
    var runnerUpNameText: TextView? = null
    var winnerHeadTop: CircleImageView? = null
    var runnerUpHeadBottom: CircleImageView? = null
    var topGiftList: RecyclerView? = null
    var bottomGiftList: RecyclerView? = null

    var rootLayout: ConstraintLayout? = null
    var shareLayout: ConstraintLayout? = null

    var selfHeadTop: CircleImageView? = null
    var selfHeadBottom: CircleImageView? = null

    /**
     * Two separate adapter instances keep the champion and runner-up gift lists independent.
     */
    private val championGiftsAdapter by lazy {
        BountyAllGameOverAdapter()
    }
    private val runnerGiftsAdapter by lazy {
        BountyAllGameOverAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        window.decorView.setBackgroundResource(R.color.color_00000000)
        setContentView(R.layout.layout_dialog_game_bounty_over_all)

        // Both objects are fetched by string key. The casts are to nullable types, so a missing
        // entry yields null, while an entry of another type throws ClassCastException.
        roomContext = TransportHelper.getTransport("TAG_BOUNTY") as BountyRoomContext?
        allGameOverBean = TransportHelper.getTransport("BountyAllGameOverActivity") as BountyAllGameOverBean?

        if (allGameOverBean == null || roomContext == null) {
            // Returning right after finish stops the view setup below from running without data.
            finish()
            return
        }
        winnerHeadTop = findViewById(R.id.user_head_circle_top)
        runnerUpHeadBottom = findViewById(R.id.user_head_circle_but)
        winnerNameText = findViewById(R.id.ltv_name)
        runnerUpNameText = findViewById(R.id.ltv_name_but)
        returnText = findViewById(R.id.liv_match_game_return)
        shareText = findViewById(R.id.liv_match_game_share)
        topGiftList = findViewById(R.id.rv_top)
        bottomGiftList = findViewById(R.id.rv_but)
        shareLayout = findViewById(R.id.cl_share)
        rootLayout = findViewById(R.id.cl_root)
        selfHeadTop = findViewById(R.id.user_head_top_me)
        selfHeadBottom = findViewById(R.id.user_head_but_me)

        PicassoUtils.loadWithLoaderPlaceholder(winnerHeadTop, allGameOverBean?.winnerItem?.image, R.mipmap.default_head)
        PicassoUtils.loadWithLoaderPlaceholder(runnerUpHeadBottom, allGameOverBean?.twoRoomUserItem?.image, R.mipmap.default_head)

        winnerNameText?.text = MessageUtils.getString(R.string.str_bounty_winner_this_competition) + allGameOverBean?.winnerItem?.name
        runnerUpNameText?.text = allGameOverBean?.twoRoomUserItem?.name

        // Each gift list is a single-row horizontal grid.
        topGiftList?.layoutManager = WrapContentGridLayoutManager(1, RecyclerView.HORIZONTAL)
        bottomGiftList?.layoutManager = WrapContentGridLayoutManager(1, RecyclerView.HORIZONTAL)
        topGiftList?.adapter = championGiftsAdapter
        bottomGiftList?.adapter = runnerGiftsAdapter

        championGiftsAdapter.submitList(allGameOverBean?.championGifts)
        runnerGiftsAdapter.submitList(allGameOverBean?.runnerGifts)

        // let yields null when the winner or its id is missing, and comparing with true turns that
        // null into false. An absent winner therefore never counts as the current user.
        val isSelfWinner = allGameOverBean?.winnerItem?.id?.let {
            roomContext?.isAdminId(it)
        } == true
        // The champion sees the top marker and the share button, and the runner-up sees only the
        // bottom marker. Anyone else sees no marker and no share button.
        if (isSelfWinner) {
            selfHeadTop?.visibility = View.VISIBLE
            shareText?.visibility = View.VISIBLE
            selfHeadBottom?.visibility = View.GONE
        } else {
            val isSelfRunnerUp = allGameOverBean?.twoRoomUserItem?.id?.let {
                roomContext?.isAdminId(it)
            } == true
            if (isSelfRunnerUp) {
                selfHeadTop?.visibility = View.GONE
                selfHeadBottom?.visibility = View.VISIBLE
                shareText?.visibility = View.GONE
            } else {
                selfHeadTop?.visibility = View.GONE
                selfHeadBottom?.visibility = View.GONE
                shareText?.visibility = View.GONE
            }
        }


        returnText?.setOnClickListener { finish() }

        // The share button goes through a ClickProtector with a 2000 ms time intercept, and its
        // action finishes the activity on the UI thread.
        val clickProtector = object : ClickProtector() {
            override fun onClickWithProtector(v: View) {
                runOnUiThreadSafely {
                    finish()
                }
            }
        }
        clickProtector.addIntercept(ClickProtector.ClickTimeIntercept(2000L))
        shareText?.setOnClickListener(clickProtector)




        //分享页
        val gameImage: ImageView = findViewById(R.id.liv_game)
        // These share-panel views have non-null types, so a layout missing one of these ids fails
        // here with NullPointerException.
        val civShareChampionHead: CircleImageView = findViewById(R.id.civ_share_champion_head)
        val champeionName: TextView = findViewById(R.id.liv_share_champion_name)
        val champeionElite: TextView = findViewById(R.id.liv_share_champion_elite)
        PicassoUtils.loadWithLoader(gameImage, allGameOverBean?.image)
        PicassoUtils.loadWithLoaderPlaceholder(civShareChampionHead, allGameOverBean?.winnerItem?.image, R.mipmap.default_head)
        champeionName.text = allGameOverBean?.winnerItem?.name
        // Builds the match name, two spaces, the player count and 人, so a match named Cup with 8
        // players shows "Cup  8人 ". The live data value must be a BountyInFo or null, or the cast
        // throws.
        champeionElite.text = "${allGameOverBean?.name}  ${(roomContext?.getMatchLiveData()?.value as BountyInFo?)?.player_count}人 "

    }

    companion object {
        const val initialValue = 0
    }

}
