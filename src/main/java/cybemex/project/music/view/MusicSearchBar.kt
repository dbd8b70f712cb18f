/*
 * A search bar that inflates its own layout and filters a supplied MusicInfo list by song name or
 * author name. Without onSearchClick, each text change runs search, which collects matches and
 * gives them to the callback from setCallBack. With onSearchClick set, typing does nothing, and
 * the raw text goes to that handler only on the button, the IME search action or search().
 * changeStock must supply the list before local search can match anything. setOnEditorAction must
 * be called to turn on the keyboard search action.
 */
package cybemex.project.music.view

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
import cybemex.project.music.daoentity.MusicInfo

class MusicSearchBar(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), Keepable {

    /**
     * Gets each result list from search, and does nothing until setCallBack replaces it.
     */
    private var callback: (ArrayList<MusicInfo>) -> Unit = {}
    /**
     * When non-null, this replaces local filtering: live search stops, and explicit submits pass
     * the query text here.
     */
    var onSearchClick: ((String) -> Any?)? = null
    private var mEditText: EditText? = null
    private var mSearch: ImageView? = null
    /**
     * Starts empty, so search returns no results until changeStock replaces this list.
     */
    private var stockList: List<MusicInfo> = ArrayList()


    init {
        init()
    }


    private fun init() {
        val view = View.inflate(context, R.layout.layout_fm_view_music_search_bar, null)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        addView(view, layoutParams)
        mEditText = findViewById(R.id.txt_search_info_fm)
        mSearch = findViewById(R.id.btn_search_fm)
        mEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Live filtering runs only in local mode.
                if (onSearchClick == null)
                    search(s.toString())
            }
        })
        // Routes the query the same way as onSearchButtonClick.
        mSearch?.setOnClickListener {
            if (onSearchClick != null) {
                onSearchClick?.invoke(mEditText?.text.toString())
            } else {
                search(mEditText?.text.toString())
            }
            mEditText?.clearFocus()
            hideKeyBoard()
        }
    }

    // An empty query matches every entry.
    private fun match(searchInfo: String, musicInfo: MusicInfo): Boolean {
        val author = musicInfo.author_name
        val name = musicInfo.song_name
        // contains is case-sensitive, so the query "Lo" matches "Love" but not "love".
        if (name != null && name.contains(searchInfo)) {
            return true
        }
        if (author != null && author.contains(searchInfo)) {
            return true
        }
        // A non-empty query that matched neither field rejects the entry. An entry whose name and
        // author are both null is kept only for an empty query.
        if (!TextUtils.isEmpty(searchInfo)) {
            return false
        }
        return true
    }

    fun changeHint(text: Int) {
        mEditText?.setHint(text)
    }

    fun changeStock(stockList: List<MusicInfo>) {
        this.stockList = stockList
    }

    fun clearSearchInfo() {
        mEditText?.let {
            // Skips setText when the field is already empty. Otherwise clearing fires
            // onTextChanged, which in local mode reruns search with "" and returns the whole stock
            // list.
            it.text?.toString()?.let {
                if (it.length > 0) {
                    mEditText?.setText("");
                }
            }
        }
    }

    fun getSearchInfo(): String? {
        return mEditText?.text?.toString()
    }

    fun hideKeyBoard() {
        try {
            // If the context or the service is null, the cast throws, and the catch below absorbs
            // that along with any other failure.
            val inputManager = mEditText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(mEditText?.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike search(String), this returns nothing, and the local path relies only on the callback.
     */
    fun search() {
        onSearchClick?.let {
            it.invoke(mEditText?.text.toString())
            return
        }
        search(mEditText?.text.toString())
    }

    fun search(info: String): List<MusicInfo> {
        val searchList = ArrayList<MusicInfo>()
        stockList.forEach {
            if (match(info, it)) {
                searchList.add(it)
            }
        }
        // The callback fires even for an empty list, so listeners can clear stale results.
        callback.invoke(searchList)
        return searchList
    }

    fun setCallBack(callback: (ArrayList<MusicInfo>) -> Unit) {
        this.callback = callback
    }

    /**
     * Must be called explicitly, since init does not attach an editor action listener.
     */
    fun setOnEditorAction() {
        mEditText?.setOnEditorActionListener { textView, actionId, keyEvent ->
            onEditorAction(this, textView, actionId, keyEvent)
        }
    }

    companion object {
        /** The search button: the query goes to onSearchClick when set, else to search. */
        @JvmStatic
        fun onSearchButtonClick(bar: MusicSearchBar, v: View?) {
            if (bar.onSearchClick != null) {
                bar.onSearchClick?.invoke(bar.mEditText?.text.toString())
            } else {
                bar.search(bar.mEditText?.text.toString())
            }
            bar.mEditText?.clearFocus()
            bar.hideKeyBoard()
        }

        @JvmStatic
        fun onEditorAction(bar: MusicSearchBar, textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean = with(bar) {
            // Other IME actions, such as Done or Go, fall through untouched.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (onSearchClick != null) {
                    onSearchClick?.invoke(mEditText?.text.toString())
                } else {
                    search(mEditText?.text.toString())
                }
                mEditText?.clearFocus()
                hideKeyBoard()
            }
            // Always returns false, so the event is not marked as handled and the default editor
            // handling still runs.
            false
        }
    }
}
