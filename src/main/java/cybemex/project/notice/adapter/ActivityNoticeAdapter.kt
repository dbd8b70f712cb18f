/*
 * Binds one activity notice card per item. Most controls depend on whether the signed-in user's id
 * from GlobalUserState equals the creator's from_user_info.user_id, with a missing creator id
 * compared as "". The creator sees the join list, its marker and the option icon. Everyone else
 * sees a join or cancel button styled by is_join. Each bind attaches new nested adapters for the
 * start times and, for the creator, the joined users' images.
 */
package cybemex.project.notice.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nornedex.GlobalUserState
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild.mContext
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.notice.entity.ActivityNoticeBean

class ActivityNoticeAdapter(val readOnly: Boolean) : BaseQuickAdapter<ActivityNoticeBean.DataBean.DocsBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ActivityNoticeBean.DataBean.DocsBean?) {
        if (null == item) return

        PicassoUtils.loadWithLoader(
            holder.getView(R.id.activity_bg_iv),
            item.background ?: ""
        )
        holder.setText(R.id.activity_theme_tv, item.theme ?: "")
        // Shows the from_user prefix followed by the creator's name, or the prefix alone when the
        // name is null.
        holder.setText(R.id.from_user_name_tv, context.getString(R.string.from_user) + (item.from_user_info?.name ?: ""))

        // A new ActivityTimeAdapter and layout manager replace whatever the recycled view held; a
        // null begin_time gives an empty list.
        holder.getView<RecyclerView>(R.id.activity_time_rv).apply {
            val timeBean = item.begin_time ?: listOf()
            ActivityTimeAdapter().also {
                layoutManager = WrapContentLinearLayoutManager(mContext)
                adapter = it
                it.submitList(timeBean)
            }
        }
        // The join list and point_iv below share one condition: the viewer is the creator and
        // join_list has at least one entry.
        holder.setVisible(
            R.id.join_list_rv,
            (GlobalUserState.getGlobalState()
                .userId == (item.from_user_info?.user_id ?: "")) && (item.join_list?.size ?: 0) > 0
        )
        holder.setVisible(
            R.id.point_iv,
            (GlobalUserState.getGlobalState()
                .userId == (item.from_user_info?.user_id ?: "")) && (item.join_list?.size ?: 0) > 0
        )
        // Filled for the creator even when join_list is empty; the visibility set above already
        // hides it then.
        if (GlobalUserState.getGlobalState().userId == (item.from_user_info?.user_id ?: "")) {
            holder.getView<RecyclerView>(R.id.join_list_rv).apply {
                val joinBean = (item.join_list ?: listOf()).map {
                    it.image
                }
                ActivityJoinAdapter().also {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = it
                    it.submitList(joinBean)
                }
            }
        }
        // Negative totals display as 0, and a null total as an empty string; for example -3 gives
        // 0 and 12 gives 12.
        holder.setText(
            R.id.people_number_tv, MessageUtils.getString(
                R.string.add_activity_person_num,
                if ((item.join_total ?: 0) < 0) 0 else item.join_total ?: ""
            )
        )

        holder.setVisible(
            R.id.option_iv,
            GlobalUserState.getGlobalState().userId == (item.from_user_info?.user_id ?: "")
        )
        // Driven by the per-item isShowOption flag, not by ownership.
        holder.setVisible(R.id.option_group, item.isShowOption)

        // Only non-creators see this button. Its background, text colour and label all switch on
        // is_join, and a null is_join counts as not joined.
        holder.setVisible(
            R.id.add_activity_btn,
            GlobalUserState.getGlobalState().userId != (item.from_user_info?.user_id ?: "")
        )
        holder.setBackgroundResource(
            R.id.add_activity_btn,
            if (item.isIs_join == true) R.drawable.drawable_common_f4f1ff_8dp else R.drawable.drawable_common_ffeb5d_8dp
        )
        holder.setTextColor(
            R.id.add_activity_btn,
            ContextCompat.getColor(mContext, if (item.isIs_join == true) R.color.color_7B7F90 else R.color.color_8B572A)
        )
        holder.setText(
            R.id.add_activity_btn,
            mContext.getString(if (item.isIs_join == true) R.string.cancel_add else R.string.add_activity)
        )
        // Text and size are only set when recruit_info.status is 1. Otherwise the button is hidden
        // and keeps whatever an earlier bind gave it.
        holder.setVisible(R.id.view_recruit_btn, item.recruit_info.status == 1)
        if (item.recruit_info.status == 1) {
            // The creator, and every card when readOnly is true, read view_recruitment. Other
            // viewers get a label from user_recruit.status: 0 gives sign up, 1 gives already
            // signed up, and any other value gives "--".
            val realStr =
                if (TextUtils.equals(GlobalUserState.getGlobalState().userId, item.from_user_info?.user_id
                        ?: "") || readOnly
                ) {
                    mContext.getString(R.string.view_recruitment)
                } else {
                    when (item.user_recruit.status) {
                        0 -> {
                            mContext.getString(R.string.sign_up_recruit)
                        }

                        1 -> {
                            mContext.getString(R.string.already_sign_up_recruit)
                        }

                        else -> {
                            "--"
                        }
                    }
                }
            // Uses 15 dp when user_recruit.status is 1 and 17 dp otherwise, including for the
            // creator and read-only cards.
            holder.getView<AppCompatButton>(R.id.view_recruit_btn)
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (item.user_recruit.status == 1) 15f else 17f)
            holder.setText(R.id.view_recruit_btn, realStr)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_activity_notice, parent)
    }
}
