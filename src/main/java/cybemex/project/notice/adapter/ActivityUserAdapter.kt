/*
 * Binds joined-user entries to rows inflated from item_activity_user. Each row hands the user's
 * image to PicassoUtils.loadWithLoader and shows the name and signature text.
 */
package cybemex.project.notice.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.notice.entity.ActivityJoinUserBean

class ActivityUserAdapter : BaseQuickAdapter<ActivityJoinUserBean.DataBean.DocsBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ActivityJoinUserBean.DataBean.DocsBean?) {
        // Null items are skipped, so nothing is bound for that position.
        item?.let {

            val imageIv = holder.getView<ImageView>(R.id.user_image_iv)
            val userImage = it.image
            PicassoUtils.loadWithLoader(imageIv, userImage)
            holder.setText(R.id.name_tv, it.name)
            holder.setText(R.id.signature_tv, it.signature)

        }
    }

    /**
     * Every view type gets the same layout; viewType and context are not used.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_activity_user, parent)
    }
}
