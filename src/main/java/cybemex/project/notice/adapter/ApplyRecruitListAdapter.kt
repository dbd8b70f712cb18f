/*
 * Binds recruit entries to rows of layout_knockout_item. Each row loads the applicant image with a
 * default head placeholder and maps the type code to a localized role label. It also shows the
 * comment and toggles two indicators: an in-room label driven by ContextHelper.isUserInRoom, and a
 * private-chat icon.
 */
package cybemex.project.notice.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView

import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nornedex.GlobalUserState

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.notice.entity.RecruitListBean

class ApplyRecruitListAdapter : BaseQuickAdapter<RecruitListBean.DocsBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: RecruitListBean.DocsBean?) {
        item?.let {

            val imageIv = holder.getView<ImageView>(R.id.image_iv)
            val headImg = it.image
            PicassoUtils.loadWithLoaderPlaceholder(imageIv, headImg, R.mipmap.default_head)
            // Only the four exact lowercase codes are recognized, so a null or unknown type, such
            // as "Host", falls to base_null.
            val typeStr = when (it.type) {
                "sponsor" -> {
                    context.getString(R.string.sponsor)
                }
                "partner" -> {
                    context.getString(R.string.partner)
                }
                "host" -> {
                    context.getString(R.string.host)
                }
                "grapher" -> {
                    context.getString(R.string.grapher)
                }
                else -> {
                    context.getString(R.string.base_null)
                }
            }
            holder.setText(R.id.type_tv, typeStr)
                    .setText(R.id.comment_tv, it.comment)
                    .setGone(R.id.in_room_tv, !ContextHelper.isUserInRoom(it.user_id))
                    .setGone(R.id.private_chat_iv, TextUtils.equals(it.user_id, GlobalUserState.INSTANCE.getUserId()))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_knockout_item, parent)
    }

    companion object

}
