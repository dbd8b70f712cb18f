/*
 * Shows the AI-generated couple avatars for two users in a three-column grid, with both users'
 * head images above the grid. onCreate reads the couple info stored in TransportHelper under this
 * activity's name. It loads both heads, keeps the target id and requests the avatars. A
 * pull-to-refresh repeats the same request with that id. applyCpAvatars stops the refresh spinner
 * and, on success, swaps in a new adapter built from the returned records.
 */
package cybemex.couple.activity

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garteria.PicassoUtils
import com.garteria.transport.TransportHelper

import cybemex.couple.R
import cybemex.couple.adapter.AllCpAvatarsAiAdapter
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.couple.AllCpAvatarsAiResult
import cybemex.project.common.model.couple.CoupleInfoResult
import cybemex.project.common.tool.WrapContentGridLayoutManager

class CouplePhotoStudioActivity : SafeActivity(){
    var backButton: ImageView? = null
    var leftHeadView: ImageView? = null
    var rightHeadView: ImageView? = null
    var recyclerView: RecyclerView? = null
    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Rebuilt on every successful load rather than updated in place, so each load replaces the
     * whole list.
     */
    var adapter: AllCpAvatarsAiAdapter?=null
    /**
     * Set in onCreate before the first request; the refresh listener reads this field, so every
     * refresh asks for the same target.
     */
    var targetId: String? = null
    companion object {
         const val INITIAL_VALUE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_couple_activity_photo_studio)
        initFulScreenWindow()
        setNavigationBarHeightView()
        backButton = findViewById(R.id.iv_back)
        recyclerView = findViewById(R.id.recyclerview)
        refreshLayout = findViewById(R.id.sl_swipe)
        leftHeadView = findViewById(R.id.left_head)
        rightHeadView = findViewById(R.id.right_head)
        // Three cells per row.
        recyclerView?.layoutManager = WrapContentGridLayoutManager(this, 3)
        backButton?.setOnClickListener {
            finish()
        }
        refreshLayout?.setOnRefreshListener {
           ApiManager.getCpAvatars(targetId,PhotoStudioDataCallback (this))
        }

        // The key is this activity's own name; a null result stays null through the nullable cast
        // and sends the activity to the else branch.
        val transport = TransportHelper.getTransport("CouplePhotoStudioActivity") as CoupleInfoResult?
        if (transport != null) {
            PicassoUtils.loadWithLoader(leftHeadView, transport.user_info.image)
            PicassoUtils.loadWithLoader(rightHeadView, transport.target_info.image)
            targetId = transport.target_id
            ApiManager.getCpAvatars(targetId,PhotoStudioDataCallback (this))
        } else {
            finish()
        }
    }

}
// Shows the loaded avatars once the request has finished; the list is only read when there was no error.
internal fun applyCpAvatars(activity: CouplePhotoStudioActivity,e:Exception?,data: AllCpAvatarsAiResult?) {
    // Cleared before the error check, so the spinner stops whether or not the request failed.
    activity.refreshLayout?.isRefreshing = false
    if (e == null) {
        activity.adapter = AllCpAvatarsAiAdapter(data!!.records)
        activity.recyclerView?.adapter = activity.adapter
    }
}
