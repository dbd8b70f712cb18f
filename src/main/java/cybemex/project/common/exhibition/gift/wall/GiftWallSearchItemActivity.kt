/*
 * Hosts a search screen over a gift-wall pager fragment that another component has left in
 * TransportHelper under the key "GiftWallSearchItemActivity". In onCreate the activity registers
 * with EventBus, sets its layout, adds window flags, draws behind a transparent status bar and
 * then calls initListener. initListener finds the views, attaches click listeners and a text
 * watcher, and places the fragment into the gifts_gridView container. Each text change is
 * forwarded to the fragment's searchGift and shows or hides the clear button. If no fragment was
 * left in TransportHelper, the activity finishes at once, and a GiftWallEmptyItemClick event hides
 * the keyboard.
 */
package cybemex.project.common.exhibition.gift.wall

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.exhibition.gift.GiftEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.GiftWallSearchClickListener

class GiftWallSearchItemActivity : SafeActivity() {

    @JvmField
    var searchInput: EditText? = null
    private var searchClearButton: ImageView? = null
    private var closeButton: TextView? = null
    /**
     * The fragment is obtained from TransportHelper, not created here. It is null when nothing was
     * left under this activity's key.
     */
    private var pagerFragment: GiftWallViewPagerFragment? = null
    private var giftsGridView: ViewGroup? = null


    companion object {

        const val INITIAL_STATE = 0

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the fragment is attached so onEvent can already receive
        // GiftWallEmptyItemClick; the matching unregister happens in finish(), or in onDestroy()
        // when the activity is destroyed without finish().
        EventBus.getDefault().register(this)
        setContentView(R.layout.layout_activity_gift_wall_item_search)
        addDefaultFlag()
        fitWindow()
        initListener()
    }

    /**
     * Unregisters as soon as finish is called, so no further events reach a closing activity.
     * onDestroy checks isRegistered, so this path does not lead to a second unregister there.
     */
    override fun finish() {
        super.finish()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    private fun initListener() {
        BarUtils.setTransparentNavigationBar(this)
        searchInput = findViewById(R.id.search)
        searchClearButton = findViewById(R.id.search_close)
        closeButton = findViewById(R.id.close)
        giftsGridView = findViewById(R.id.gifts_gridView)
        // All three views use the same listener class and are told apart by the integer: 0 for
        // close, 1 for the search field and 2 for the clear button.
        closeButton?.setOnClickListener(
            GiftWallSearchClickListener(
                this,
                0
            )
        )
        searchInput?.setOnClickListener(
            GiftWallSearchClickListener(
                this,
                1
            )
        )
        searchClearButton?.setOnClickListener(
            GiftWallSearchClickListener(
                this,
                2
            )
        )
        searchInput?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Typing "ro" shows the clear button and calls searchGift("ro"). Deleting back to
                // "" hides the button and calls searchGift(""), so the fragment is queried on
                // every change.
                val string = s.toString()
                searchClearButton?.visibility = if (!TextUtils.isEmpty(string)) View.VISIBLE else View.GONE
                pagerFragment?.searchGift(s.toString())
            }

        })
        // The nullable cast turns a missing entry into null, which the next check handles.
        pagerFragment = TransportHelper.getTransport("GiftWallSearchItemActivity") as GiftWallViewPagerFragment?
        if (pagerFragment == null) {
            // finish() does not return from this method, but the let below is skipped because
            // pagerFragment is null.
            finish()
        }
        pagerFragment?.let {
            // Adding a fragment instance that is already attached makes FragmentManager throw, so
            // the add happens only when the instance is not yet added.
            if (!it.isAdded) {
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.gifts_gridView,
                        it,
                        "GiftWallViewPagerFragment"
                    )
                    .commit()
            }
        }
    }

    private fun fitWindow() {
        // Any exception here is printed and ignored, which leaves the default window decoration.
        try {
            // These flags let the content lay out under the status bar with stable insets, and the
            // transparent colour lets that content show through.
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addDefaultFlag() {
        // When this window is shown, it turns the screen on and dismisses a non-secure keyguard.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
    }


    /**
     * MAIN delivery runs hideKeyBoard on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftEvent.GiftWallEmptyItemClick) {
        hideKeyBoard(searchInput)
    }
}
