/*
 * Shows one knockout pairing per row. The two player ids of each TableInfoChampionshipsBean are
 * resolved against userInfos; when both match, their avatars, names and click listeners are filled
 * in, and otherwise those views are cleared. The pair's pk_score is always written as "left :
 * right". userInfos is read on every bind, so it has to be assigned before the list is bound or
 * refreshed.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import java.util.ArrayList
import cybemex.project.hig.bounty.manager.bean.RecordBean
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import unnamed.LiveEliminateClickListener

class LiveEliminateAdapter : BaseQuickAdapter<TableInfoChampionshipsBean, QuickViewHolder>() {

    /**
     * Lookup table for player details. While it is null, every lookup returns null, so every row
     * shows the cleared state.
     */
    var userInfos: ArrayList<RecordBean.UserInfos>? = null

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: TableInfoChampionshipsBean?
    ) {
        // The icons, names and listeners are set only when both players are found in userInfos.
        // Otherwise those views are cleared.
        val user1 = findUserInfos(item?.players?.get(0))
        // players, when present, must hold at least two entries, because get(0) and get(1) are
        // indexed directly.
        val user2 = findUserInfos(item?.players?.get(1))
        if (user1 != null && user2 != null) {
            val icon1 = holder.getView<ImageView>(R.id.iv_user_icon_1)
            val icon2 = holder.getView<ImageView>(R.id.iv_user_icon_2)

            PicassoUtils.loadSimple(context, user1.image, icon1)
            icon1.setOnClickListener(LiveEliminateClickListener(this, user1, defaultIndex))

            PicassoUtils.loadSimple(context, user2.image, icon2)
            // The second listener gets defaultIndex + 1, so the left player carries index 0 and
            // the right player index 1.
            icon2.setOnClickListener(LiveEliminateClickListener(this, user2, defaultIndex + 1))

            holder.setText(R.id.ltv_name_1, user1.name)
            holder.setText(R.id.ltv_name_2, user2.name)
        } else {
            val icon1 = holder.getView<ImageView>(R.id.iv_user_icon_1)
            val icon2 = holder.getView<ImageView>(R.id.iv_user_icon_2)
            icon1.setImageDrawable(null)
            icon1.setOnClickListener(null)
            icon2.setImageDrawable(null)
            icon2.setOnClickListener(null)
            holder.setText(R.id.ltv_name_1, "")
            holder.setText(R.id.ltv_name_2, "")
        }

        holder.setText(R.id.ltv_pk, "${item?.pk_score?.get(0)} : ${item?.pk_score?.get(1)}")
    }

    /**
     * Scans the list in order and returns the first entry whose id equals userUid by
     * TextUtils.equals, which counts two nulls as equal. It returns null when userInfos is null or
     * nothing matches.
     */
    fun findUserInfos(userUid: String?): RecordBean.UserInfos? {
        userInfos?.let {
            for (item in it) {
                if (TextUtils.equals(item.id, userUid)) {
                    return item
                }
            }
        }

        return null
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_bounty_live_eliminate, parent)
    }

    companion object {
        const val defaultIndex = 0
    }
}
