/*
 * Lists background choices from ConversationListBean items. Each item loads its image_url through
 * PicassoUtils, or shows a flat color and a default label when the URL is empty. selectedPosition
 * decides which row shows the check icon. Each image's click goes to a ClickDispatcher built with
 * the row position, the code 3 and this adapter.
 */
package cybemex.project.chat.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.google.android.material.imageview.ShapeableImageView

import cybemex.project.chat.bean.ConversationListBean

import unnamed.ClickDispatcher

class ChooseBgAdapter : RecyclerView.Adapter<ChooseBgAdapter.ShieldVH>() {
    /**
     * Elements are cast to ConversationListBean when bound. The list must be set before the
     * RecyclerView asks for the count, because getItemCount dereferences it with !!.
     */
    var items: ArrayList<*>? = null
    @JvmField
    var selectedPosition = 0
    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        val view = View.inflate(parent.context, R.layout.layout_choose_bg_item, null)
        return ShieldVH(view)
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val bean = items?.get(position) as ConversationListBean
        if (!TextUtils.isEmpty(bean.image_url)) {
            val imgUrl = bean.image_url
            PicassoUtils.loadWithLoader(holder.ivItem, imgUrl)
            holder.ivItemChoose.visibility = View.GONE
            holder.ltvDefault.visibility = View.GONE
        } else {
            holder.ivItem.setImageResource(R.color.color_F7F7F7)
            holder.ivItemChoose.visibility = View.VISIBLE
            holder.ltvDefault.visibility = View.VISIBLE
        }
        // This overrides the check visibility set just above, so only the selected row shows it,
        // with or without an image. For example, with selectedPosition 2, rows 0, 1 and 3 hide it.
        if (selectedPosition == position) {
            holder.ivItemChoose.visibility = View.VISIBLE
        } else {
            holder.ivItemChoose.visibility = View.GONE
        }
        holder.ivItem.setOnClickListener(ClickDispatcher(position, 3, this))
    }


    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {
        val ivItem: ShapeableImageView = view.findViewById(R.id.iv_item)
        val ltvDefault: TextView = view.findViewById(R.id.ltv_default)
        val ivItemChoose: ImageView = view.findViewById(R.id.iv_item_choose)
    }
}
