/*
 * Holds one order row's views. The three lateinit fields are set by OrderAdapter right after
 * construction and throw if read earlier.
 */
package cybemex.project.common.pay.google

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class PayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var iconView: ImageView
    lateinit var orderIdText: TextView
    lateinit var orderTimeText: TextView
}
