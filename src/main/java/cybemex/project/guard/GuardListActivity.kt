/*
 * Hosts two ranking fragments for one guard in a ViewPager2: the "a" list at page 0 and the "w"
 * list at page 1. Swiping is turned off, so pages change only through code. The guard id and image
 * come from TransportHelper under fixed keys, and the header controls get GuardListClickListener
 * instances told apart by an index. EventBus registration follows onResume and onPause, unless
 * ignoreResume skips one cycle. Bless events received from EventBus start an animation task.
 */
package cybemex.project.guard

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.transport.TransportHelper
import com.cybemex.lib_tools.view.UIDecoration
import com.mirezo.ToolKit

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.viewpage2.FragmentStateAdapter
import cybemex.project.guard.event.GuardEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CommonHelper
import unnamed.GuardListClickListener

class GuardListActivity : SafeActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    var headView: HeadDecorView? = null
    var helpView: ImageView? = null

    var backView: ImageView? = null

    @JvmField
    var weekView: ImageView? = null

    @JvmField
    var totalView: ImageView? = null

    var nameView: TextView? = null

    @JvmField
    var viewPager: ViewPager2? = null

    var roomAdapter: RoomListAdapter? = null

    /**
     * Drawable ids for the two tab buttons, overwritten in onCreate with the simplified or
     * traditional set according to ToolKit.isSimplifiedChinese.
     */
    @JvmField
    var totalSelectedIcon = R.drawable.ic_guard_total_simplified_selected
    @JvmField
    var totalNormalIcon: Int = R.drawable.ic_guard_total_simplified_not
    @JvmField
    var weekSelectedIcon = R.drawable.ic_guard_week_simplified_selected
    @JvmField
    var weekNormalIcon: Int = R.drawable.ic_guard_week_simplified_not

    var animationGroup: AnimationViewGroup? = null

    /**
     * When true, the next onPause keeps the EventBus registration and the next onResume does not
     * register again; onResume then resets it to false, so it covers exactly one cycle.
     */
    var ignoreResume = false

    var guardId: String? = ""
    var guardName: String? = ""
    var guardImage: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        setContentView(R.layout.layout_guard_list)
        headView = findViewById(R.id.liv_head)
        helpView = findViewById(R.id.liv_help)
        backView = findViewById(R.id.liv_back)
        weekView = findViewById(R.id.liv_guard_week)
        totalView = findViewById(R.id.liv_guard_total)
        nameView = findViewById(R.id.ltv_name)
        viewPager = findViewById(R.id.vp_list)
        animationGroup = findViewById(R.id.animationViewGroup)
        //动画不需要事件
        animationGroup?.setDontNeedEventForAnim(true)

        // The transported value is cast with as String?, so a null passes but a non-String value
        // throws ClassCastException.
        guardId = TransportHelper.getTransport("guard_id") as String?

        val fragments = listOf(GuardFragment("a", guardId),
                GuardFragment("w", guardId))
        // With user input off, the tab click listeners are the way to change pages.
        viewPager?.isUserInputEnabled = false
        viewPager?.offscreenPageLimit = 1
        roomAdapter = RoomListAdapter(fragments, this)
        viewPager?.adapter = roomAdapter

        guardName = TransportHelper.getTransport("guard_name") as String?
        guardImage = TransportHelper.getTransport("guard_image") as String?

        headView?.setUserHeadImageUrl(guardImage)
        // The transported name is replaced here: the current user's own id gives the
        // string_whisper_me text, and any other id gives "Ta".
        guardName = if (CommonHelper.isCurrentUser(guardId)) {
            MessageUtils.getString(R.string.string_whisper_me)
        } else {
            "Ta"
        }
        val name = guardName
        nameView?.text = MessageUtils.getString(R.string.str_guard_of_guardianship, name)
        //适配繁体和简体
        if (ToolKit.isSimplifiedChinese) {
            totalSelectedIcon = R.drawable.ic_guard_total_simplified_selected
            totalNormalIcon = R.drawable.ic_guard_total_simplified_not
            weekSelectedIcon = R.drawable.ic_guard_week_simplified_selected
            weekNormalIcon = R.drawable.ic_guard_week_simplified_not
        } else {
            totalSelectedIcon = R.drawable.ic_guard_total_traditional_selected
            totalNormalIcon = R.drawable.ic_guard_total_traditional_not
            weekSelectedIcon = R.drawable.ic_guard_week_traditional_selected
            weekNormalIcon = R.drawable.ic_guard_week_traditional_not
        }
        weekView?.setImageResource(totalSelectedIcon)
        totalView?.setImageResource(weekNormalIcon)

        backView?.setOnClickListener(GuardListClickListener(this, 0))
        weekView?.setOnClickListener(GuardListClickListener(this, 1))
        totalView?.setOnClickListener(GuardListClickListener(this, 2))
        helpView?.setOnClickListener(GuardListClickListener(this, 3))
    }

    override fun onDestroy() {
        super.onDestroy()
        animationGroup?.release()
        // Unregisters here as well, covering a destroy that follows an onPause in which
        // ignoreResume kept the registration.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        if (!ignoreResume) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws when an already registered subscriber registers again, so this check
        // mirrors the one in onPause.
        if (!ignoreResume) {
            EventBus.getDefault().register(this)
        }
        ignoreResume = false
    }

    /**
     * Serves the fragments built by the activity instead of creating new ones, so position 0 is
     * the "a" fragment and position 1 the "w" fragment.
     */
    class RoomListAdapter(private val mFragments: List<Fragment>, activity: GuardListActivity)
        : FragmentStateAdapter(activity) {

        fun getFragments(): List<Fragment> {
            return mFragments
        }

        override fun createFragment(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getItemCount(): Int {
            return mFragments.size
        }
    }

    /**
     * ThreadMode.MAIN already delivers on the main thread; the animation task is still handed to
     * runOnUiThreadSafely from SafeActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendBlessEvent(event: GuardEvent.SendBlessEvent) {
        runOnUiThreadSafely(GuardBlessAnimationTask(this, event))
    }
}
