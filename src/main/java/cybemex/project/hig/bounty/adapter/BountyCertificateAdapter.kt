/*
 * Shows each honor document's cover image in a grid or list cell, inflating the certificate item
 * layout per cell and loading the cover into its image view through PicassoUtils, with the upload
 * icon passed as the placeholder.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.view.ViewGroup

import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild

import cybemex.project.hig.bounty.manager.bean.HonorWallBean

class BountyCertificateAdapter : BaseQuickAdapter<HonorWallBean.HonorDocs, QuickViewHolder>() {
        val docCache = HashMap<Any?, Any?>()
        /**
         * The cover URL comes from a null-safe chain, so a null item or any missing level passes a
         * null URL along with the placeholder drawable.
         */
        public override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: HonorWallBean.HonorDocs?) {
                PicassoUtils.loadPlaceholderSized(UMSLEnvelopeBuild.mContext, item?.tournament_info?.info?.honor_info?.honor_cover_image,
                        holder.getView(R.id.image), R.drawable.icon_billboard_upload)
        }

        public override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                // The holder only inflates the layout; all per-item data is applied in
                // onBindViewHolder.
                val holder = QuickViewHolder(R.layout.layout_bounty_certificate_item, parent)
                return holder
        }
}
