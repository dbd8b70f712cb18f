/*
 * A fixed-size floating card that shows a game's icon and name, with an accept button. The card
 * places itself just above an anchor view in a parent layout. showGame fills the content, and
 * attachTo positions and adds the card once. The host clears isAttached when it removes the card,
 * and the observer set here is the target of confirmation.
 */
package cybemex.project.minigame.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils
import cybemex.project.common.utils.MessageUtils
import unnamed.ViewClickDispatcher

class MiniGameChangeGameView : FrameLayout {
    private val gameIcon: ImageView
    private val gameText: TextView

    @JvmField
    var observer: MiniGameChangeGameViewObserver? = null
    /**
     * The size is converted to pixels once per instance. The same value sizes the inflated root
     * and drives the centring maths in attachTo.
     */
    private val itemWidth = ScreenUtils.dpToPx(200f)
    private val itemHeight = ScreenUtils.dpToPx(60f)
    var parentView: ViewGroup? = null
    var isAttached: Boolean = false

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * A null context throws here because of the non-null assertion.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        val linearRoot = View.inflate(this.context, R.layout.layout_minigame_view_finish_change_game, null)
        addView(linearRoot, ViewGroup.LayoutParams(itemWidth, itemHeight))
        gameIcon = findViewById(R.id.game_icon)
        gameText = findViewById(R.id.game_text)
        val accept = findViewById<Button>(R.id.game_accept)
        // Accept clicks are routed through ViewClickDispatcher with this view and 20, not handled
        // inline.
        accept.setOnClickListener(ViewClickDispatcher(this, 20))
    }

    fun showGame(url: String?, gameName: String?) {
        // If either value is missing, the card keeps whatever icon and text it already showed.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(gameName)) {
            return
        }
        val context = this.context
        PicassoUtils.loadSimple(context, url, gameIcon)
        gameText.text = MessageUtils.getString(R.string.string_mini_game_change_game_sytarex, gameName)
    }

    fun attachTo(view: View?, parentView: ViewGroup?) {
        // Only the first call with both views non-null adds this view; isAttached is reset
        // only by the host (dismissChangeGame), so until then later calls do nothing.
        if (view != null && parentView != null && !this.isAttached) {
            val locations = IntArray(2)
            view.getLocationInWindow(locations)
            val viewX = locations[0]
            val viewY = locations[1]
            // Centres the card horizontally on the anchor. For example, with an anchor at x=300,
            // width 100, and itemWidth 400, the result is 300+50-200=150.
            val targetX = viewX + (view.width / 2) - itemWidth / 2
            // The card's bottom edge meets the anchor's top. Window coordinates are assigned
            // directly as the card's x and y in parentView.
            val targetY = viewY - itemHeight
            this.x = targetX.toFloat()
            this.y = targetY.toFloat()
            // The raised elevation draws the card above siblings that sit at default elevation.
            this.elevation = 6f
            parentView.addView(this)
            this.parentView = parentView
            this.isAttached = true
        }
    }

    fun setObserver(observer: MiniGameChangeGameViewObserver) {
        this.observer = observer
    }

    interface MiniGameChangeGameViewObserver {
        fun onConfirm()
    }
}
