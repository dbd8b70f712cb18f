/*
 * Shows the backgrounds of one relationship in a pull-to-refresh grid and sends the user's choice
 * back to IntimateSpaceActivity through EventBus. onCreate reads the relationship id, wires the
 * adapter's two lambdas and loads the list, and each refresh calls fetchBgList to refill bgList.
 * The adapter's listener opens a camera/phone picker sheet whose items post OpenAlbumEvent and
 * close the screen. Its callback posts FlushedIntimateEvent and closes it. The activity stays
 * registered from onCreate to onDestroy so that a FlushedFinishEvent can also close it.
 */
package cybemex.relationship

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garteria.transport.TransportHelper
import com.cybemex.lib_tools.view.UIDecoration

import java.util.ArrayList

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.relationship.adapter.IntimaciesBgAdapter
import cybemex.relationship.api.RelationshipApiManager
import cybemex.relationship.bean.RelationshipBgBean
import cybemex.relationship.event.IntimateEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntimateBgActivity : SafeActivity() {
    companion object {
        const val DEFAULT_MODE = 0
    }

    private var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var bgList: ArrayList<RelationshipBgBean.RelationshipBgBeanItem>? = null
    var adapter: IntimaciesBgAdapter? = null
    @JvmField
    var intimateId: String? = ""
    private var pickerDialog: ActionSheetDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        setContentView(R.layout.layout_intimacies_bg_list)
        // The id is read under the same key that IntimateSpaceActivity.openBgActivity stores it
        // with. A null result of the cast is passed on to fetchNexusBackgroundList unchanged.
        intimateId = TransportHelper.getTransport("IntimateBgActivity") as String?
        recyclerView = findViewById(R.id.rv_intimacies)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        recyclerView?.layoutManager = WrapContentGridLayoutManager(2, 1)
        swipeRefreshLayout?.setOnRefreshListener {
            fetchBgList()
        }
        // bgList exists before the adapter is built on it. fetchBgList changes this list in place
        // and then notifies the adapter.
        bgList = ArrayList()
        adapter = IntimaciesBgAdapter(bgList!!)
        recyclerView?.adapter = adapter
        adapter?.listener = { _, _ ->
            showPhotoPickerDialog()
        }
        // FlushedIntimateEvent makes IntimateSpaceActivity reload its details, including the
        // background, before this screen closes.
        adapter?.callback = { _, _, _ ->
            EventBus.getDefault().post(IntimateEvent.FlushedIntimateEvent())
            finish()
        }
        fetchBgList()
    }

    private fun fetchBgList() {
        RelationshipApiManager.fetchNexusBackgroundList(intimateId) { _, result: RelationshipBgBean? ->
            runOnUiThreadSafely {
                // Every response stops the refresh spinner, including one with a null result.
                swipeRefreshLayout?.isRefreshing = false
                // A null result keeps the rows already shown. Otherwise the old rows are dropped,
                // so a result whose backgrounds is null leaves the grid empty.
                if (result != null) {
                    if (bgList?.isNotEmpty() == true) {
                        bgList?.clear()
                    }
                    result.backgrounds?.let { bgList?.addAll(it) }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    fun showPhotoPickerDialog() {
        try {
            // The sheet is built once and reused. Later calls only show it if it is not already on
            // screen.
            if (pickerDialog == null) {
                pickerDialog = ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(
                                MessageUtils.getString(com.R.string.string_image_pick_from_camera),
                                ActionSheetDialog.SheetItemColor.Blue,
                                { _ ->
                                    EventBus.getDefault().post(IntimateEvent.OpenAlbumEvent(true))
                                    // The camera item posts OpenAlbumEvent(true) and closes this
                                    // screen. IntimateSpaceActivity handles that event by starting
                                    // the camera picker.
                                    finish()
                                })
                        .addSheetItem(
                                MessageUtils.getString(com.R.string.string_image_pick_from_phone),
                                ActionSheetDialog.SheetItemColor.Blue,
                                { _ ->
                                    EventBus.getDefault().post(IntimateEvent.OpenAlbumEvent(false))
                                    // The phone item posts OpenAlbumEvent(false), which makes
                                    // IntimateSpaceActivity open the file picker instead.
                                    finish()
                                })
            }
            if (pickerDialog?.isShowing == false) {
                pickerDialog?.show()
            }
        } catch (e: Exception) {
            // Any failure while building or showing the sheet is only printed, and no picker
            // opens.
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * IntimateSpaceActivity posts this event from its onDestroy, so this list closes when the
     * space screen goes away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendBlessEvent(event: IntimateEvent.FlushedFinishEvent) {
        finish()
    }
}
