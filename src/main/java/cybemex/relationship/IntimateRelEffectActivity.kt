/*
 * Lists relationship effects for one relationship in a two-column grid. The id and special flag
 * arrive through TransportHelper. The list starts empty and is filled through
 * RelEffectResultCallback, which also serves as the swipe-to-refresh listener under another tag.
 * The activity is registered with EventBus between onCreate and onDestroy, and finishes itself
 * when a FlushedFinishEvent arrives.
 */
package cybemex.relationship

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garteria.transport.TransportHelper
import com.cybemex.lib_tools.view.UIDecoration

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.relationship.adapter.IntimaciesRelEffectAdapter
import cybemex.relationship.api.RelationshipApiManager
import cybemex.relationship.event.IntimateEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ItemSelectionHandler
import unnamed.RelEffectResultCallback
import unnamed.ViewClickDispatcher

class IntimateRelEffectActivity : SafeActivity() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    private var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var items: ArrayList<Any>? = null
    var adapter: IntimaciesRelEffectAdapter? = null
    @JvmField
    var intimaciesId: String? = ""
    var isSpecial: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; missing it would keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().register(this)
        //1. 全屏
        UIDecoration.makeStatusBarTransparent(window)
        //2. 状态栏字体适配
        UIDecoration.setLightStatusBar(this)
        setContentView(R.layout.layout_intimacies_bg_list)
        // This key is the class name; isSpecial is read from a separate key and may be null.
        intimaciesId = TransportHelper.getTransport("IntimateRelEffectActivity") as String?
        isSpecial = TransportHelper.getTransport("INTIMATERELEFFECTACTIVITY_IS_SPECIAL") as Boolean?
        recyclerView = findViewById(R.id.rv_intimacies)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        val title: TextView = findViewById(R.id.title)
        title.text = MessageUtils.getString(R.string.str_dissolution_choose_relationship_dress)
        val back: ImageView = findViewById(R.id.back)
        back.setOnClickListener(ViewClickDispatcher(this, 5))
        recyclerView?.layoutManager = WrapContentGridLayoutManager(2, RecyclerView.VERTICAL)
        swipeRefreshLayout?.setOnRefreshListener(RelEffectResultCallback(this, 1))
        items = ArrayList()
        // The adapter is built on the list just created, so the list object it holds is the same
        // one as items.
        adapter = IntimaciesRelEffectAdapter(items!!)
        recyclerView?.adapter = adapter
        adapter?.callback = ItemSelectionHandler(this, 1)
        // Sends intimaciesId as read, which is null if nothing was stored under the key.
        RelationshipApiManager.fetchRelEffectList(intimaciesId, RelEffectResultCallback(this, 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the UI thread, where finish is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendBlessEvent(event: IntimateEvent.FlushedFinishEvent) {
        finish()
    }
}
