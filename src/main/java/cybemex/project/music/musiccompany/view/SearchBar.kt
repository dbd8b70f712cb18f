/*
 * A search bar view that filters a locally held list of MusicDataEntity by substring, or hands the
 * raw query to onSearchClick when that is set. Typing filters live only when onSearchClick is
 * null. The search button and the keyboard search action both run the same dispatch, then clear
 * focus and hide the keyboard. Filter results go to the callback given to setCallBack, and
 * onClearListener is told whenever the text becomes empty.
 */
package cybemex.project.music.musiccompany.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.R
import com.mirezo.action.Keepable

import cybemex.project.music.daoentity.MusicDataEntity

class SearchBar(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), Keepable {

    private var mEditText: EditText? = null
    private var mSearch: ImageView? = null

    private var stockList = arrayListOf<MusicDataEntity>()

    /**
     * This block runs before the properties declared below it, so onSearchClick, onClearListener
     * and callback are assigned only after init() returns. Nothing inside init() may invoke them
     * directly.
     */
    init {
        init()
    }

    private fun init() {
        // Inflated with no root and then added with explicit MATCH_PARENT by WRAP_CONTENT params,
        // because the layout root's own params are not kept when there is no parent.
        val view = View.inflate(context, R.layout.layout_fm_view_music_search_bar, null)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(view, layoutParams)
        mEditText = findViewById(R.id.txt_search_info_fm)
        mSearch = findViewById(R.id.btn_search_fm)
        mEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // When the text becomes empty and onSearchClick is null, search("") first sends the
            // whole list to the callback, and then onClearListener gets the empty string.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (onSearchClick == null) {
                    search(s.toString())
                }
                if (TextUtils.isEmpty(s.toString())) {
                    onClearListener?.invoke(s.toString())
                }
            }
        })
        mSearch?.setOnClickListener {
            onSearchClicked(this, it)
        }
        mEditText?.setOnEditorActionListener { textView, i, keyEvent ->
            onEditorAction(this, textView, i, keyEvent)
        }
    }

    fun hideKeyBoard() {
        try {
            val imm = mEditText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
            if (imm is InputMethodManager) {
                imm.hideSoftInputFromWindow(mEditText?.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getEditText(): EditText? {
        return mEditText
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in the next search.
     */
    fun changeStock(stockList: ArrayList<MusicDataEntity>) {
        this.stockList = stockList
    }

    /**
     * Same dispatch as the button, but focus and keyboard are left alone.
     */
    fun search() {
        if (onSearchClick != null) {
            onSearchClick?.invoke(mEditText?.text.toString())
            return
        }
        search(mEditText?.text.toString())
    }

    fun search(info: String) {
        val searchList = arrayListOf<MusicDataEntity>()
        stockList.forEach {
            if (matchesSearch(info, it)) {
                searchList.add(it)
            }
        }
        callback(searchList)
    }

    private fun matchesSearch(str: String, dataEntity: MusicDataEntity): Boolean {
        // Matching is case-sensitive, so the query "lo" misses a song named "Love". An empty query
        // matches every entry.
        return dataEntity.song_name.contains(str) || dataEntity.author_name.contains(str) || TextUtils.isEmpty(str)
    }

    fun clearSearchInfo() {
        // Setting the text triggers onTextChanged, so this also fires onClearListener and, when
        // onSearchClick is null, a full-list callback.
        mEditText?.setText("")
    }

    fun setCallBack(callback: (ArrayList<MusicDataEntity>) -> Unit) {
        this.callback = callback
    }

    var onSearchClick: ((String) -> Unit)? = null
    var onClearListener: ((String) -> Unit)? = null
    /**
     * The default does nothing, so results of any search made before setCallBack are discarded.
     */
    private var callback: ((ArrayList<MusicDataEntity>) -> Unit) = {

    }

    companion object {
        @JvmStatic
        fun onSearchClicked(bar: SearchBar, view: View) {
            with(bar) {
                if (onSearchClick != null) {
                    onSearchClick?.invoke(mEditText?.text.toString())
                } else {
                    search(mEditText?.text.toString())
                }
                mEditText?.clearFocus()
                hideKeyBoard()
            }
        }

        /**
         * Only IME_ACTION_SEARCH is handled. Returning false in every case lets the default editor
         * action handling run as well.
         */
        @JvmStatic
        fun onEditorAction(bar: SearchBar, textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean = with(bar) {
            if (EditorInfo.IME_ACTION_SEARCH == i) {
                if (onSearchClick != null) {
                    onSearchClick?.invoke(mEditText?.text.toString())
                } else {
                    search(mEditText?.text.toString())
                }
                mEditText?.clearFocus()
                hideKeyBoard()
            }
            return false
        }
    }
}
