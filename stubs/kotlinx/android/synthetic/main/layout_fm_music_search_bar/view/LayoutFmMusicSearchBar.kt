// Stand-in for the view properties that the Kotlin Android Extensions plugin (retired, not served)
// generated for layout_fm_music_search_bar: each looks its view up by id.
package kotlinx.android.synthetic.main.layout_fm_music_search_bar.view

import android.view.View
import android.widget.EditText
import com.R

val View.txt_search_info_fm: EditText
    get() = findViewById<EditText>(R.id.txt_search_info_fm)!!

val View.btn_search_fm: View
    get() = findViewById<View>(R.id.btn_search_fm)!!
