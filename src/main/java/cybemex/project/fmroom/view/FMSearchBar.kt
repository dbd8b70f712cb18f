/*
 * Shows a search box that filters an in-memory MusicInfo list by the typed text and passes the
 * matches to a callback. changeStock sets the list and setCallBack sets the receiver, and search
 * reads both at call time. With no onSearchClick handler, each text change and each button press
 * filters locally. With a handler, typing does nothing and the button sends the raw text to the
 * handler. A button press also clears focus and hides the keyboard.
 */
package cybemex.project.fmroom.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.R
import com.mirezo.action.Keepable
import kotlinx.android.synthetic.main.layout_fm_music_search_bar.view.*
import cybemex.project.common.db.entity.MusicInfo

class FMSearchBar(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), Keepable {
    var onSearchClick: ((String) -> Unit)? = null
    /**
     * Replaced by changeStock and read fresh by each search, so a new list takes effect on the
     * next keystroke.
     */
    private var stockList: List<MusicInfo> = mutableListOf()
    private var callback: (ArrayList<MusicInfo>) -> Unit = {}

    init {
        init()
    }

    fun changeStock(stockList: List<MusicInfo>) {
        this.stockList = stockList
    }

    fun setCallBack(callback: (ArrayList<MusicInfo>) -> Unit) {
        this.callback = callback
    }

    private fun init() {
        val view = View.inflate(context, R.layout.layout_fm_music_search_bar, null);
        addView(view)
        txt_search_info_fm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Live filtering runs only without an external handler; with one, nothing happens
                // until the button is pressed.
                if (onSearchClick == null) {
                    search(s.toString())
                }
            }
        })
        btn_search_fm.setOnClickListener {
            if (onSearchClick != null) {
                onSearchClick?.invoke(txt_search_info_fm.text.toString())
            } else {
                search(txt_search_info_fm.text.toString())
            }
            // Dropping focus before hiding the keyboard keeps the field from asking for the
            // keyboard again.
            txt_search_info_fm.clearFocus()
            hideKeyBoard()
        }
    }

    fun clearSearchInfo() {
        txt_search_info_fm.setText("")
    }

    fun changeHint(resId: Int) {
        txt_search_info_fm.setHint(resId)
    }

    fun search(info: String) {
        // This is a case-sensitive substring test on the song or author name. An empty query
        // matches every item, so clearing the box gives back the whole stock list.
        val musicSearch = { musicData: MusicInfo ->
            musicData.song_name.contains(info) || musicData.author_name.contains(info) || TextUtils.isEmpty(info)
        }
        val result = arrayListOf<MusicInfo>()
        stockList.forEach {
            if (musicSearch(it)) {
                result.add(it)
            }
        }
        // The callback fires even with no matches, passing an empty list so the receiver can clear
        // its display.
        callback(result)
    }

    private fun hideKeyBoard() {
        try {
            val inputManager = txt_search_info_fm.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(txt_search_info_fm.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
