/*
 * Binds a list of relationship task entries into RecyclerView rows, each with a numbered task
 * line, a description and two status labels. onCreateViewHolder inflates the row layout, and
 * ShieldVH looks up its four text views once. onBindViewHolder then fills them from the item at
 * that position, picking the plain or _tw name and description fields by
 * ToolKit.isSimplifiedChinese. Rows whose task type is only_tip get plain text and hide both
 * labels, while other rows format a progress line and pick labels by status. When a task has a
 * button_url, the description gains a colored clickable tail that passes the url to
 * urlClickListener.
 */
package cybemex.relationship.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mirezo.ToolKit

import cybemex.project.common.utils.MessageUtils
import cybemex.relationship.R
import cybemex.relationship.bean.RelationshipTaskBean

import unnamed.ArgClickListener
import unnamed.RelationshipTaskInvoker
import unnamed.ViewClickDispatcher3

/**
 * items is untyped, and each element is cast to RelationshipTaskBean.RelationshipList in
 * onBindViewHolder, so any other element type throws ClassCastException there.
 */
class TaskListAdapter(val items: ArrayList<*>) : RecyclerView.Adapter<TaskListAdapter.ShieldVH>() {
    var clickListener: RelationshipTaskInvoker? = null
    /**
     * Receives the task's button_url when the clickable tail of a description is tapped; while it
     * is null, a tap does nothing.
     */
    var urlClickListener: RelationshipTaskInvoker? = null
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val item = items[position] as RelationshipTaskBean.RelationshipList

        if(TextUtils.equals(item.task_info.type, "only_tip")){
            holder.ltvFinish.visibility = View.GONE
            holder.ltvNoFinish.visibility = View.GONE
            if(ToolKit.isSimplifiedChinese){
                // Numbering is 1-based, so position 0 shows as "1." in front of the name.
                holder.ltvTaskContent.text = "${(position + 1)}." + item.task_info?.name
                holder.ltvMissionRewards.text = item.task_info?.describe
            }else{
                holder.ltvTaskContent.text = "${(position + 1)}." + item.task_info?.name_tw
                holder.ltvMissionRewards.text = item.task_info?.describe_tw
            }
        }else{
            if(ToolKit.isSimplifiedChinese){
                // The resource is formatted with the name, current value, condition and 1-based
                // row number, in that order.
                holder.ltvTaskContent.text = MessageUtils.getString(R.string.str_task_challenge_content, item.task_info?.name, item.now_value, item.task_info?.condition, (position + 1).toString())
                holder.ltvMissionRewards.text = item.task_info?.describe
            }else{
                holder.ltvTaskContent.text = MessageUtils.getString(R.string.str_task_challenge_content, item.task_info?.name_tw, item.now_value, item.task_info?.condition, (position + 1).toString())
                holder.ltvMissionRewards.text = item.task_info?.describe_tw
            }
            // A new listener is set on every bind, and status 2 replaces it with one bound to this
            // item, so a recycled row does not keep the listener of an item bound earlier.
            holder.ltvFinish.setOnClickListener(ViewClickDispatcher3(21))
            // A status other than 1, 2 or 3 matches no branch, so both labels keep the visibility
            // and text left by the last item bound to this holder.
            when(item!!.status){
                1->{
                    holder.ltvNoFinish.visibility = View.VISIBLE
                    holder.ltvFinish!!.visibility = View.GONE
                    holder.ltvNoFinish!!.text = MessageUtils.getString(R.string.str_relationship_to_be_continued)
                }
                2->{
                    holder.ltvNoFinish!!.visibility = View.GONE
                    holder.ltvFinish!!.visibility = View.VISIBLE
                    holder.ltvFinish!!.text = MessageUtils.getString(com.R.string.fox_rank_season_get_award)
                    holder.ltvFinish!!.setOnClickListener(ArgClickListener(24, this, item!!))
                }
                3->{
                    holder.ltvNoFinish!!.visibility = View.VISIBLE
                    holder.ltvFinish!!.visibility = View.GONE
                    holder.ltvNoFinish!!.text = MessageUtils.getString(R.string.str_relationship_completed)
                }
            }
        }

        //点击方法
        if(!TextUtils.isEmpty(item.task_info?.button_url)){
            // Reads back the description set above, so the tail is appended to whichever language
            // variant was chosen.
            val textStr = holder.ltvMissionRewards.text.toString()
            val str = textStr + "  " + MessageUtils.getString(R.string.str_relationship_task_click_to_view)
            val spanStr = SpannableString(str)

            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //跳转到链接详情
                    urlClickListener?.invoke(item.task_info.button_url)
                }
            }
            // The click span covers exactly the last four characters, from length - 4 to length;
            // for a 20-character string that is indices 16 through 19.
            spanStr.setSpan(clickableSpan, spanStr.length - 4, spanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val underlineSpan: UnderlineSpan = object : UnderlineSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    // The text color is looked up from resources on every draw of the span, and
                    // super.updateDrawState is not called.
                    ds.color = holder.ltvMissionRewards.resources.getColor(com.R.color.color_FF5850)
                }
            }
            spanStr.setSpan(underlineSpan, spanStr.length -4 , spanStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // The span string replaces the plain description set earlier, which is what makes the
            // spans render.
            holder.ltvMissionRewards.text = spanStr
            //TextView可点击
            holder.ltvMissionRewards.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_intimacies_task_list_item, parent, false)
        return ShieldVH(view)
    }

    /**
     * The four views are looked up once per holder, so binds reuse them instead of calling
     * findViewById again.
     */
    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {
        val ltvTaskContent: TextView = itemView.findViewById(R.id.ltv_task_content)
        val ltvMissionRewards:TextView = itemView.findViewById(R.id.ltv_mission_rewards)
        val ltvFinish: TextView = itemView.findViewById(R.id.ltv_finish)
        val ltvNoFinish: TextView = itemView.findViewById(R.id.ltv_no_finish)
    }
}
