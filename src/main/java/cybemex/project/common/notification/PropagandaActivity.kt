/*
 * Hosts the propaganda dialog fragment and finishes itself once that fragment reports its
 * dismissal through EventBus. Registration on the default bus happens in onCreate and is undone in
 * onDestroy, so the dismiss subscriber only fires while the activity is alive.
 */
package cybemex.project.common.notification

import android.os.Bundle
import cybemex.project.common.activity.SafeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PropagandaActivity : SafeActivity() {

    private val tag = "PropagandaActivity"

    companion object {
        const val defaultRequestCode = 0
    }

    override fun onActivityWindowInitFinish() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        val fragmentManager = supportFragmentManager
        // Looking up by tag reuses a fragment restored after recreation, and the isAdded check
        // below keeps it from being added a second time.
        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = PropagandaFragment()
        }
        fragment.arguments = intent.extras

        if (!isFinishing && !fragment.isAdded) {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(defaultRequestCode, fragment, tag)
            transaction.commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissEvent(event: PropagandaFragment.PropagandaDismissEvent) {
        finish()
    }
}
