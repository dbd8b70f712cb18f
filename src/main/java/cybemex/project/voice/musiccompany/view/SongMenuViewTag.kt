/*
 * A RelativeLayout that inflates a tag layout into itself when it is built and shows a song count
 * as " x" followed by the number.
 */
package cybemex.project.voice.musiccompany.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.AppResources

class SongMenuViewTag : RelativeLayout {

    private lateinit var tvSongNumber: TextView

    constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * With no primary constructor, this block runs after the secondary constructor's super call,
     * so tvSongNumber is bound before any caller can use the view.
     */
    init {
        init(context)
    }

    private fun init(context: Context?) {
        val mainView = View.inflate(context, AppResources.LayoutRes.layout_music_menu_tag, null)
        initView(mainView)
        addView(mainView)
    }


    private fun initView(root: View) {
        tvSongNumber = root.findViewById(AppResources.IdRes.tv_music_song_menu) as TextView
    }

    fun refreshSongNumber(number: Int) {
        // Negative counts are clamped, so -3 shows " x0" and 5 shows " x5".
        val nums = if (number < 0) 0 else number
        tvSongNumber.text = " x$nums"
    }


}
