/*
 * Searches the gift list handed over under the "GiftWallSettingSearchActivity" transport key by
 * name and shows the matches in a four-column grid. Typing fills filteredItems with the entries
 * whose name contains the text, and clearing the text shows the full list again. A tap on a gift
 * posts GiftSortItemClick with that gift's type. A GiftSortItemUpdate event then removes the gift
 * of that type from the filter result and from the grid without rebuilding the list. The activity
 * is on the default EventBus from onCreate until finish or onDestroy, whichever comes first.
 */
package cybemex.project.common.exhibition.gift.wall.setting

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.tool.WrapContentGridLayoutManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GiftWallSettingSearchActivity : SafeActivity() {

    private var searchEdit: EditText? = null
    private var searchCloseIcon: ImageView? = null
    private var closeText: TextView? = null
    private var adapter: GiftWallSettingDownAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Replaced in onCreate by the transport list, which may be null.
     */
    private var allItems: List<UserInfoResult.GiftItem>? = arrayListOf()
    /**
     * Empty whenever the search text is empty; taps use it as the position source only while it
     * has entries.
     */
    private val filteredItems = arrayListOf<UserInfoResult.GiftItem>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun adapterUpdate(event: GiftEvent.GiftSortItemUpdate) {
        // The first item of the event type is dropped from the filter result and from the
        // adapter's own list. setItems copied the entries, so these are separate lists. allItems
        // is the sort page's downItems, which selectItem has already shrunk before posting.
        if (filteredItems.isNotEmpty()) {
            var item = filteredItems.find { it.type == event.mType }
            if (item != null) {
                filteredItems.remove(item)
            }
        }
        adapter?.items?.let {
            // Rows after the removed one are marked changed so they rebind and their tap handlers
            // pick up the shifted positions. Removing index 2 of six rows leaves five, and five
            // rows are marked from index 2.
            val index = it.indexOf(it.firstOrNull { item -> item?.type == event.mType })
            it.removeAt(index)
            adapter?.notifyItemRemoved(index)

            adapter?.notifyItemRangeChanged(index, it.size)
        }
    }


    /**
     * Unregisters as soon as finishing starts, so no further events reach a closing screen; the
     * check in onDestroy then finds it already gone.
     */
    override fun finish() {
        super.finish()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the content is set up, and guarded against a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setContentView(R.layout.layout_activity_gift_wall_setting_sort)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        try {
            val decorView = this.window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        BarUtils.setTransparentNavigationBar(this)
        setNavigationBarHeightView()

        searchEdit = findViewById(R.id.search)
        searchCloseIcon = findViewById(R.id.search_close)
        closeText = findViewById(R.id.close)
        recyclerView = findViewById(R.id.gifts_gridView)

        adapter = GiftWallSettingDownAdapter(this)
        recyclerView?.layoutManager = WrapContentGridLayoutManager(this, 4)
        recyclerView?.adapter = adapter


        closeText?.setOnClickListener {
            finish()
        }
        searchEdit?.setOnClickListener {
            searchEdit?.isCursorVisible = true
        }
        searchCloseIcon?.setOnClickListener {
            searchEdit?.setText("")
        }
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The clear icon shows only while there is text.
                searchCloseIcon?.visibility = if (TextUtils.isEmpty(p0.toString())) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                var keyword = p0.toString()
                filteredItems?.let {
                    // A non-empty keyword rebuilds filteredItems from allItems by a case-sensitive
                    // substring match on the name; gifts with a null name never match.
                    if (!TextUtils.isEmpty(keyword)) {
                        it.clear()
                        allItems?.let { items ->
                            val filter = ArrayList<UserInfoResult.GiftItem>()
                            for (item in items) {
                                if (item.name?.contains(keyword) == true) {
                                    filter.add(item)
                                }
                            }
                            it.addAll(filter)
                        }
                        // The adapter copies the entries, so later changes to filteredItems do not
                        // reach the grid by themselves.
                        adapter?.setItems(it)
                    } else {
                        it.clear()
                        // An empty keyword empties the filter and shows the full list.
                        adapter?.setItems(allItems)
                    }
                }
            }
        })
        adapter?.sortItemClickListener = object : GiftWallSettingSortFragment.OnSortItemClickListener {
            override fun onItemClick(position: Int) {
                try {
                    // The position indexes whichever list the grid shows: the filter result while
                    // it has entries, otherwise the full list. Any failure, such as a position
                    // past the end, is printed and the tap is ignored.
                    if (filteredItems.isNotEmpty()) {
                        EventBus.getDefault().post(GiftEvent.GiftSortItemClick(filteredItems[position]?.type))
                    } else {
                        EventBus.getDefault().post(GiftEvent.GiftSortItemClick(allItems?.get(position)?.type))
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
        // The list arrives through the transport helper; if it is null, the grid stays empty.
        allItems = TransportHelper.getTransport("GiftWallSettingSearchActivity") as List<UserInfoResult.GiftItem>?
        allItems?.let {
            adapter?.setItems(it)
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

}
