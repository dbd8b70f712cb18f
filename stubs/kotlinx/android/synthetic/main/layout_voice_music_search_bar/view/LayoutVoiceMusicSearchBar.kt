// Stand-in for the view properties that the Kotlin Android Extensions plugin (retired, not served)
// generated for layout_voice_music_search_bar: each looks its view up by id.
package kotlinx.android.synthetic.main.layout_voice_music_search_bar.view

import android.view.View
import android.widget.EditText
import com.R

val View.txt_search_info: EditText
    get() = findViewById<EditText>(R.id.txt_search_info)!!

val View.btn_search: View
    get() = findViewById<View>(R.id.btn_search)!!
