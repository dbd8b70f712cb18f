/*
 * Read-only dialog showing the members at the server's result positions, with a title, optional
 * content text and a single button that only dismisses it. A select count of 0 is passed to the
 * base dialog, since nothing here is chosen.
 */
package cybemex.project.game.dialog

import android.text.TextUtils
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.R
import com.garteria.view.ViewSizes
import cybemex.project.common.model.action.ServerActionSelectResult
import cybemex.project.common.utils.Utils
import cybemex.project.game.WereWolfGameContext

class WereWolfServerSelectResultDialog(wereWolfGameContext: WereWolfGameContext, serverActionSelectResult: ServerActionSelectResult) : WereWolfBaseSelectDialog(wereWolfGameContext.androidContext, wereWolfGameContext.getSelectMember(serverActionSelectResult.positions), 0) {
    init {
        setTitle(serverActionSelectResult.title)
        // The content view is only shown when the server sent text for it.
        if (!TextUtils.isEmpty(serverActionSelectResult.content)) {
            val content = findViewById<TextView>(R.id.content)
            content.visibility = View.VISIBLE
            content.text = serverActionSelectResult.content
        }
        setButtonType(0)
        getOneButton().setOnClickListener {
            dismiss()
        }
    }

    override fun onInitGridView(gridView: GridView?) {
        gridView?.apply {
            val count = mSelectMemberAdapter.count
            // The grid is resized only for one to three members, using per-cell sizes of 70 and 74
            // dp. Zero members, or four or more, keep the base layout.
            if (count < 4 && count > 0)
                Utils.customGridViewAndChildHeightAndWidth(mGridView, count, ViewSizes.dp(70f), ViewSizes.dp(74f))
        }
    }
}
