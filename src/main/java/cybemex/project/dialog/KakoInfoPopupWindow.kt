/*
 * A focusable popup, 150 dp wide with a transparent background, that shows the str_kako string
 * rendered as HTML in its normal TextView. Because it is focusable, it can take input focus while
 * shown.
 */
package cybemex.project.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.LayoutInflater
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.hint.SafePopWindow
import cybemex.project.common.utils.MessageUtils

class KakoInfoPopupWindow(context: Context?) : SafePopWindow(context) {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_kako_info, null, false)
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = ScreenUtils.dpToPx(150f)
        contentView.findViewById<TextView>(R.id.normal).text = Html.fromHtml(MessageUtils.getString(R.string.str_kako))
    }

    override fun release() {
    }
}
