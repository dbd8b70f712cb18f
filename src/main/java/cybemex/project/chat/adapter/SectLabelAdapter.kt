/*
 * Shows each DisplayAttrs as a coloured text label in a RecyclerView. It picks the simplified or
 * traditional Chinese string according to ToolKit.isSimplifiedChinese.
 */
package cybemex.project.chat.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.mirezo.ToolKit

import cybemex.project.chat.bean.ConversationCrowdChatListBean

class SectLabelAdapter(val data: List<ConversationCrowdChatListBean.DisplayAttrs>) : RecyclerView.Adapter<SectLabelAdapter.ShieldVH>() {

    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {

        private val ltvText = view.findViewById<TextView>(R.id.ltv_text)

        fun getLtvText() = ltvText
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val vh = holder
        val bean = data[position]

        // If the bean or its text is null, the label is set to null, which a TextView displays as
        // empty.
        vh.getLtvText().text = if (ToolKit.isSimplifiedChinese) bean?.text?.zh_cn else bean?.text?.zh_tw
        // A missing colour falls back to white. Color.parseColor throws IllegalArgumentException
        // on a malformed colour string.
        vh.getLtvText().setTextColor(Color.parseColor(bean?.color ?: "#FFFFFF"))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {

        // The view is inflated with a null root, so layout params from the item XML's root element
        // are not applied against the RecyclerView.
        val view = View.inflate(parent.context, R.layout.layout_sect_label_item, null)
        return ShieldVH(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
