package cybemex.project.common.functionbox.action

import android.content.Context

import com.R

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.web.TransWebViewActivity

class FmDrawerAction(val context: Context): BoxAction(R.drawable.drawable_common_000000_6dp,R.string.str_music_tip_default) {
    /**
     * Construction throws unless an FM room context exists.
     */
    private val roomContext = ContextHelper.getFMRoomContext()!!

    // The drawer page; url (BoxAction's) holds the entry's icon.
    var targetUrl: String? = ""
    override fun performAction() {
        super.performAction()
        // The room id is joined with "?", so targetUrl should carry no query of its own.
        TransWebViewActivity.start(context, targetUrl + "?" + "room_id=" + roomContext.getRoomId())
    }
}
