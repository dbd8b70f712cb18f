/*
 * Hosts the gift wall settings screen. It reads the GiftWallInfo handed over under the
 * "GiftWallSettingActivity" transport key, seeds one shared GiftSortStatus from it and shows
 * GiftWallSettingFragment in the fragment container. Tapping the setting text stacks a
 * GiftWallSettingSortFragment in the same container over the dimmed settings page and swaps the
 * setting and finish texts; closeSortPage undoes both. The sort page receives the activity's own
 * sortStatus object rather than a copy, so it reads and writes the same state. If no info arrives,
 * only the back and finish listeners are wired.
 */
package cybemex.project.common.exhibition.gift.wall.setting

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.exhibition.gift.wall.model.GiftSortStatus
import cybemex.project.common.exhibition.gift.wall.model.GiftWallInfo

import unnamed.GiftWallSettingClickListener

/*
* 礼物墙设置
* */
class GiftWallSettingActivity : SafeActivity() {

    private var backIcon: ImageView? = null
    var settingText: TextView? = null
    var finishText: TextView? = null

    var settingFragment: GiftWallSettingFragment? = null
    var sortFragment: GiftWallSettingSortFragment? = null
    /**
     * Set to true each time the sort page is opened.
     */
    var sortDirty = false

    var giftWallInfo: GiftWallInfo? = null
    /**
     * Created once per activity; every sort page opened from here receives this same instance.
     */
    val sortStatus = GiftSortStatus()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_gift_wall_setting)
        // Lets the screen turn the display on and show over the keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        try {
            val decorView = this.window.decorView
            // Lays content out behind the status bar, which is then made transparent; a failure
            // here is only printed, so the screen still opens.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        BarUtils.setTransparentNavigationBar(this)
        setNavigationBarHeightView()

        backIcon = findViewById(R.id.iv_back)
        settingText = findViewById(R.id.tv_setting)
        finishText = findViewById(R.id.tv_finish)
        // Null when nothing was handed over under this key; the cast accepts null, and all the
        // setup below is then skipped.
        giftWallInfo = TransportHelper.getTransport("GiftWallSettingActivity") as GiftWallInfo?
        giftWallInfo?.let { info ->
            var number = info.show_count
            // Starts the sort state with the wall's current show count, every sort type set to
            // DOWN and POPULAR selected.
            sortStatus.settingCount = number
            sortStatus.sortStatus[GiftWallSettingSortFragment.SortType.POPULAR] = GiftWallSettingSortFragment.SortStatus.DOWN
            sortStatus.sortStatus[GiftWallSettingSortFragment.SortType.VALUE] = GiftWallSettingSortFragment.SortStatus.DOWN
            sortStatus.sortStatus[GiftWallSettingSortFragment.SortType.COUNT] = GiftWallSettingSortFragment.SortStatus.DOWN
            sortStatus.sortType = GiftWallSettingSortFragment.SortType.POPULAR

            val fragment = GiftWallSettingFragment()
            fragment.giftInfo = info
            settingFragment = fragment
            val localSettingFragment = settingFragment
            // Skips the transaction when the activity is already closing, so no commit runs on a
            // finishing activity.
            if (!isFinishing) {
                localSettingFragment?.let { fragment ->
                    if (!fragment.isAdded) {
                        supportFragmentManager.beginTransaction()
                                .add(R.id.fragment_container, fragment, null)
                                .commit()
                        // The settings page starts with the setting text shown and the finish text
                        // hidden.
                        settingText?.visibility = View.VISIBLE
                        finishText?.visibility = View.GONE
                    }
                }
            }

            settingText?.setOnClickListener {
                sortDirty = true

                val findViewById = findViewById<View>(R.id.fragment_container)
                // Dims the settings page to 20% opacity and disables its container while the sort
                // page sits over it.
                findViewById.alpha = 0.2F
                findViewById.isEnabled = false

                // A new sort fragment is built on each tap, replacing the reference that
                // closeSortPage later removes.
                val fragment = GiftWallSettingSortFragment()
                fragment.wallInfo = info
                fragment.sortStatus = sortStatus
                sortFragment = fragment
                if (!isFinishing) {
                    sortFragment?.let { fragment ->
                        if (!fragment.isAdded) {
                            // Added, not replaced, into the same container, so the settings
                            // fragment stays beneath with its state.
                            supportFragmentManager.beginTransaction()
                                    .setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out)
                                    .add(R.id.fragment_container, fragment, null)
                                    .commit()
                            settingText?.visibility = View.GONE
                            finishText?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        backIcon?.setOnClickListener {
            finish()
        }
        // Saving sends the display list; the listener closes the sort page once the list passes
        // its checks.
        finishText?.setOnClickListener(GiftWallSettingClickListener(this, 1))
    }

    /**
     * Restores full opacity and the enabled state, removes the current sort fragment if it is
     * attached, and brings back the setting text; the settings fragment itself is left in place.
     */
    fun closeSortPage() {
        // 关闭排序页，恢复设置页
        val findViewById = findViewById<View>(R.id.fragment_container)
        findViewById.alpha = 1F
        findViewById.isEnabled = true
        sortFragment?.let { fragment ->
            if (fragment.isAdded) {
                supportFragmentManager.beginTransaction()
                        .remove(fragment)
                        .commit()
            }
        }
        settingText?.visibility = View.VISIBLE
        finishText?.visibility = View.GONE
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }

}
