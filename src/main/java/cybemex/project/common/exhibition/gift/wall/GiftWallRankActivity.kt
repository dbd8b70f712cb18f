/*
 * Sets up the gift rank screen. It draws edge to edge behind transparent status and navigation
 * bars, looks up the header and list views, starts the rank list request through ApiManager with
 * CallbackDispatcher6, and wires the back and info buttons. All view references are nullable
 * fields filled in onCreate, so they stay null until setContentView and findViewById have run.
 */
package cybemex.project.common.exhibition.gift.wall

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.BarUtils

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.exhibition.gift.wall.adapter.GiftWallRankAdapter
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.setOnClickListenerWithProtector

import unnamed.CallbackDispatcher6
import unnamed.ViewClickHandler
import unnamed.ViewFactory

class GiftWallRankActivity : SafeActivity() {
    companion object {
        const val defaultIndex = 0
    }

    private var backBtn: ImageView? = null
    private var infoBtn: ImageView? = null
    private var list: RecyclerView? = null
    private var adapter: GiftWallRankAdapter? = null
    private var myRank: ImageView? = null
    private var rank: TextView? = null
    private var head: CircleImageView? = null
    private var name: TextView? = null
    private var giftLevelSmall: ImageView? = null
    private var giftLevelStar: ViewGroup? = null
    private var giftCount: TextView? = null
    private var giftScore: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_gift_wall_rank)
        // Asks the system to dismiss a non-secure keyguard and to turn the screen on when this
        // window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        try {
            val decor = window.decorView
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar, which
            // the transparent color then shows through.
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        BarUtils.setTransparentNavigationBar(this)
        backBtn = findViewById(R.id.iv_back)
        infoBtn = findViewById(R.id.iv_info)
        list = findViewById(R.id.gifts_rank)
        list?.layoutManager = WrapContentLinearLayoutManager(this@GiftWallRankActivity)
        myRank = findViewById(R.id.my_rank)
        rank = findViewById(R.id.rank)
        head = findViewById(R.id.head)
        name = findViewById(R.id.name)
        giftLevelSmall = findViewById(R.id.gift_level_small)
        giftLevelStar = findViewById(R.id.gift_level_star)
        giftCount = findViewById(R.id.gift_count)
        giftScore = findViewById(R.id.gift_score)

        // The rank request is issued once per onCreate, so recreating the activity, e.g. on
        // rotation, requests it again.
        ApiManager.getGiftRankList(CallbackDispatcher6(this, 7))
        backBtn?.setOnClickListener(ViewClickHandler(this, 18))
        infoBtn?.setOnClickListenerWithProtector { ViewFactory(this, 3)() }
    }
}
