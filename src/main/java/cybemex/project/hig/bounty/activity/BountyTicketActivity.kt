/*
 * Shows one of four bounty list screens, selected by an integer type that start() passes through
 * TransportHelper. Type 0 shows certificates, types 1 and 2 show ticket lists, and type 3 shows
 * records. Each type sets the title and fills a ViewPager2 with swiping turned off. Type 1 also
 * reveals a header background and two text buttons that get their own TicketClickListener. The
 * activity subscribes to BountyEvent on the EventBus in onCreate and unsubscribes in onDestroy.
 */
package cybemex.project.hig.bounty.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.transport.TransportHelper
import com.cybemex.lib_tools.view.LImageView
import com.cybemex.lib_tools.view.UIDecoration

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.hig.bounty.action.BountyEvent
import cybemex.project.hig.bounty.adapter.FragmentViewPagerArrayAdapter
import cybemex.project.hig.bounty.fragment.BountyCertificateFragment
import cybemex.project.hig.bounty.fragment.BountyRecordFragment
import cybemex.project.hig.bounty.fragment.BountyTicketFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.TicketClickListener

class BountyTicketActivity : SafeActivity() {

    companion object {

        const val DEFAULT_TYPE: Int = 0

        @JvmStatic
        fun start(context: Context, type: Int) {
            val starter = Intent(context, BountyTicketActivity::class.java)
            // The type travels in TransportHelper under this class's simple name rather than in
            // the Intent, and onCreate reads it back under that key.
            TransportHelper.putTransportable(BountyTicketActivity::class.java.simpleName, type)
            context.startActivity(starter)
        }
    }

    private var type = DEFAULT_TYPE
    var viewPager: ViewPager2? = null
    private var titleBg: View? = null
    private var currentlyText: TextView? = null
    private var endedText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        setContentView(R.layout.layout_fragment_bounty_ticket)
        EventBus.getDefault().register(this)

        // If nothing is stored, the type falls back to 0, the certificates screen. A value outside
        // 0 to 3 matches no branch below, so the title keeps the layout's text and the pager gets
        // no adapter.
        type = TransportHelper.getTransport(BountyTicketActivity::class.java.simpleName) ?: DEFAULT_TYPE

        val titleText: TextView = findViewById(R.id.tv_title)
        val box: LImageView = findViewById(R.id.iv_back)
        currentlyText = findViewById(R.id.lt_currently)
        endedText = findViewById(R.id.ltv_ended)
        viewPager = findViewById(R.id.vp_list)
        titleBg = findViewById(R.id.title_bg)

        when (type) {
            0 -> {
                titleText.text = MessageUtils.getString(R.string.str_bounty_my_certificates)
                val fragments = listOf(BountyCertificateFragment())
                // With user input disabled, the pager never changes page by swiping. Only code can
                // move it.
                viewPager?.isUserInputEnabled = false
                viewPager?.adapter = FragmentViewPagerArrayAdapter(this, fragments)
            }

            1 -> {
                titleText.text = MessageUtils.getString(R.string.str_bounty_deduction_roll)
                setupPager()
                // Only type 1 makes the header background and the two text buttons visible. Every
                // other type leaves them at the layout's own visibility.
                titleBg?.visibility = View.VISIBLE
                currentlyText?.visibility = View.VISIBLE
                endedText?.visibility = View.VISIBLE
                currentlyText?.setOnClickListener(TicketClickListener(this, 1))
                endedText?.setOnClickListener(TicketClickListener(this, 2))
            }

            // Type 2 shows the same title as type 1, but setupPager gives it a single page.
            2 -> {
                titleText.text = MessageUtils.getString(R.string.str_bounty_deduction_roll)
                setupPager()
            }

            3 -> {
                titleText.text = MessageUtils.getString(R.string.str_bounty_my_record)
                val fragments = listOf(BountyRecordFragment(0))
                viewPager?.isUserInputEnabled = false
                viewPager?.adapter = FragmentViewPagerArrayAdapter(this, fragments)
            }
        }
        // Set after the when block, so the back view gets this listener for every type, including
        // unknown ones.
        box.setOnClickListener(TicketClickListener(this, 0))
    }

    /**
     * Reads the type field, so it must run after onCreate has assigned type. For example, type 1
     * yields pages BountyTicketFragment(0) and (1), and any other type yields only (0).
     */
    private fun setupPager() {
        val fragments = if (type == 1) {
            listOf(BountyTicketFragment(0), BountyTicketFragment(1))
        } else {
            listOf(BountyTicketFragment(0))
        }
        viewPager?.isUserInputEnabled = false
        viewPager?.adapter = FragmentViewPagerArrayAdapter(this, fragments)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in onCreate. onFriendChangeEvent is the method EventBus
        // delivers BountyEvent to, on the main thread.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendChangeEvent(bean: BountyEvent) {

        Utils.runSafely(::refresh)
    }

    private fun refresh() {
    }
}
