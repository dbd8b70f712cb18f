/*
 * Filters an in-memory list of MusicDataEntity by song or author name and passes the matches to a
 * callback. The list comes from changeStock and the callback from setCallBack; before they are
 * set, search filters an empty list and the default callback ignores the result. With
 * onSearchClick null, every text change filters live and the button filters too; once it is set,
 * typing filters nothing and the button hands the raw text to onSearchClick instead. After either,
 * the button clears focus and hides the keyboard.
 */
package cybemex.project.voice.musiccompany.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import com.AppResources
import com.mirezo.action.Keepable

import java.util.ArrayList

import kotlinx.android.synthetic.main.layout_voice_music_search_bar.view.*

import cybemex.project.common.db.entity.MusicDataEntity

class SearchBar : LinearLayout, Keepable {

    private var stockList = ArrayList<MusicDataEntity>()

    private var callback: (ArrayList<MusicDataEntity>) -> Unit = { list ->

    }

    var onSearchClick: ((text: String) -> Unit)? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    fun changeStock(stockList: ArrayList<MusicDataEntity>) {
        // Keeps the caller's list reference, not a copy, so later changes the caller makes to it
        // show up in the next search.
        this.stockList = stockList
    }

    fun setCallBack(callback: (ArrayList<MusicDataEntity>) -> Unit) {
        this.callback = callback
    }

    private fun init() {
        addView(View.inflate(context, AppResources.layout.layout_voice_music_search_bar, null))
        txt_search_info.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Live filtering happens only when no external search handler is set.
                if (onSearchClick == null) {
                    search((s.toString()))
                }
            }
        })

        btn_search.setOnClickListener {
            if (onSearchClick != null) {
                onSearchClick?.invoke(txt_search_info.text.toString())
            } else {
                search(txt_search_info.text.toString())
            }
            txt_search_info.clearFocus()
            hideKeyBoard()
        }
    }

    /**
     * Uses case-sensitive substring matching; an empty query matches every item, so clearing the
     * text yields the full list. Example: "ab" matches song "Cabin" but not "ABBA".
     */
    fun search(info: String) {
        val list = ArrayList<MusicDataEntity>()
        val match: (MusicDataEntity) -> Boolean = { musicData ->
            if (musicData.song_name.contains(info) || musicData.author_name.contains(info) || TextUtils.isEmpty(info)) {
                true
            } else {
                false
            }
        }
        for (music in stockList) {
            if (match(music)) {
                list.add(music)
            }
        }
        // Always called, with an empty list when nothing matches.
        callback.invoke(list)
    }

    private fun hideKeyBoard() {
        // Any failure getting or using the input method service is printed and otherwise ignored.
        try {
            val imm = txt_search_info.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(txt_search_info.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearSearchInfo() {
        // setText triggers onTextChanged, so when onSearchClick is null this also runs search with
        // an empty query and hands the whole list to the callback.
        txt_search_info.setText("")
    }
}
