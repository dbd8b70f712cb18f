/*
 * Binds one participant score row: avatar and name, score, elapsed time, and a rank taken from the
 * row position. The constructor decides where player details come from. With no roomContext, they
 * are looked up in userInfosList and the integral-round label depends on docs; otherwise the room
 * context supplies the sign-up data and showIntegralRound drives the label. The mutable fields are
 * read on every bind.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.R
import com.garteria.Environment
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import java.util.ArrayList
import cybemex.project.hig.bounty.action.BountyInFo
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.bounty.manager.bean.RecordBean
import unnamed.TextBuildUtils

class ParticipantAdapter(val roomContext: BountyRoomContext? = null) :
    BaseQuickAdapter<BountyInFo.ScoreItem, QuickViewHolder>() {

    var userInfosList: ArrayList<RecordBean.UserInfos>? = null

    var docs: RecordBean.Docs? = null

    /**
     * Used only when roomContext is non-null; true shows the ltv_integral_round label on every
     * row.
     */
    var showIntegralRound = false

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: BountyInFo.ScoreItem?
    ) {
        val head = holder.getView<ImageView>(R.id.user_head_circle_top)
        var headUrl = ""
        var userName: String? = ""

        if (roomContext == null) {
            val userUid = item?.user_id
            val userInfos = userInfosList?.firstOrNull { TextUtils.equals(it.id, userUid) }
            headUrl = userInfos?.image ?: ""
            userName = userInfos?.name
            // The label is shown only when this user id appears in docs.info.result.top_8; a null
            // anywhere along that path hides it.
            holder.setGone(R.id.ltv_integral_round,
                !(docs?.info?.result?.top_8?.any { TextUtils.equals(it, userUid) } ?: false))
        } else {
            val userInfos = roomContext.getSignUpData(item?.user_id)
            headUrl = userInfos?.image ?: ""
            userName = userInfos?.name
            holder.setGone(R.id.ltv_integral_round, !showIntegralRound)
        }

        PicassoUtils.loadThumbnail(context, headUrl, head, R.mipmap.default_head)
        holder.setText(R.id.ltv_participating, userName)

        holder.setText(R.id.ltv_integral, item?.score?.toString())

        // Formats the elapsed seconds as "[HH : ]MM : SS"
        val spendText = item?.time?.let {
            // Example: 3725 seconds gives hours 1, minutes 2 and secondsLeft 5, and seconds below
            // 10 get a literal "0" prefix, so they show as "05". With zero hours the hour part is
            // omitted. The text is empty when time or Environment.app is null.
            val seconds = it.toLong()
            Environment.app?.let {
                val hours = seconds / 3600
                val minutes = (seconds - (3600 * hours)) / 60
                val secondsLeft = (seconds - (3600 * hours)) - (minutes * 60)
                StringBuilder().also { builder ->
                    if (hours > 0) {
                        if (hours < 10) {
                            TextBuildUtils.appendWithLong(builder, "0", hours, " : ")
                        } else {
                            builder.append(hours).append(" : ")
                        }
                    }
                    // Integer division truncates toward zero, so minutes go negative only for
                    // totals of -60 or less. For example, -90 gives minutes -1 and secondsLeft
                    // -30, shown as "00 : 00".
                    if (minutes < 0) {
                        builder.append("00 : ")
                    } else if (minutes < 10) {
                        TextBuildUtils.appendWithLong(builder, "0", minutes, " : ")
                    } else {
                        builder.append(minutes).append(" : ")
                    }

                    if (secondsLeft < 0) {
                        builder.append("00")
                    } else if (secondsLeft < 10) {
                        builder.append("0").append(secondsLeft)
                    } else {
                        builder.append(secondsLeft)
                    }
                }.toString()
            } ?: ""
        }

        holder.setText(R.id.ltv_time, spendText)
        // The rank is the adapter position plus one, so the data must already be in ranking order.
        holder.setText(R.id.ltv_ranking, "${holder.adapterPosition + 1}")
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_bounty_participant_item, parent)
    }
}
