/*
 * Binds achievement levels as pages of a banner. Each page shows the level number, a status label
 * and left/right arrows whose icon tells whether the neighbouring level is earned. Items arrive as
 * Any and are cast to CoupleAchievement.AchievementLevel. The context field must be set before
 * pages are created, and currentLevel picks which earned level is labelled as current.
 */
package cybemex.couple.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import cybemex.couple.R
import cybemex.couple.model.CoupleAchievement

class CoupleAchievementLevelAdapter(mDatas: MutableList<Any>?) : BannerAdapter<Any, RecyclerView.ViewHolder>(mDatas) {
    var context: Context? = null;
    var currentLevel = 0;

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // Inflates from the context field rather than parent.context, so that field must be
        // non-null by the time the banner creates its first page.
        var view = LayoutInflater.from(context).inflate(R.layout.layout_couple_achievement_level_item, parent, false)
        // Overrides the layout params so every page fills the whole banner.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return BannerViewHolder(view);
    }

    /**
     * Caches the four child views once per page; the public getters hand them to onBindView.
     */
    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var view: View = view
        private val mLv: TextView = view.findViewById(R.id.achievement_lvl)
        private val mLvName: TextView = view.findViewById(R.id.achievement_lvl_name)
        private val mArrowLeft: ImageView = view.findViewById(R.id.achievement_lvl_arrow_left)
        private val mArrowRight: ImageView = view.findViewById(R.id.achievement_lvl_arrow_right)

        val lv: TextView
            get() = mLv

        val lvName: TextView
            get() = mLvName

        val arrowLeft: ImageView
            get() = mArrowLeft

        val arrowRight: ImageView
            get() = mArrowRight
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: Any?, position: Int, size: Int) {
        val holder = holder as BannerViewHolder
        val data = data as CoupleAchievement.AchievementLevel?
        if (context == null || data == null) {
            return
        }
        holder.lv.text = "LV" + data.level

        if (data.finish) {
            //已获得的成就
            holder.lv.setBackgroundResource(R.drawable.ico_couple_achievement_lvl)
            // Example: with currentLevel 2, earned level 2 shows the current label, while earned
            // levels 1 and 3 show the finished label.
            if (data.level == currentLevel) {
                holder.lvName.setText(R.string.couple_cp_achievement_current)
            } else {
                holder.lvName.setText(R.string.couple_cp_achievement_finish)
            }

            // Level 1 has no previous level, so its left arrow is INVISIBLE, which unlike GONE
            // still takes up layout space.
            if (data.level > 1) {
                holder.arrowLeft.visibility = View.VISIBLE
                holder.arrowLeft.setImageResource(R.drawable.ico_couple_achievement_lvl_arrow_left)
            } else {
                holder.arrowLeft.visibility = View.INVISIBLE
            }

            if (data.isLast) {
                holder.arrowRight.visibility = View.INVISIBLE
            } else {
                holder.arrowRight.visibility = View.VISIBLE
                // The right arrow uses the earned icon only when the next level is also finished.
                if(data.nextFinish){
                    holder.arrowRight.setImageResource(R.drawable.ico_couple_achievement_lvl_arrow_right)
                }else{
                    holder.arrowRight.setImageResource(R.drawable.ico_couple_no_achievement_lvl_arrow_right)
                }
            }
        } else {
            //未获得的成就
            holder.lv.setBackgroundResource(R.drawable.ico_couple_no_achievement_lvl)

            // An unearned level always shows the unearned label and unearned arrow icons, whatever
            // currentLevel or nextFinish hold.
            holder.lvName.setText(com.R.string.couple_cp_achievement_no)

            if (data.level > 1) {
                holder.arrowLeft.visibility = View.VISIBLE
                holder.arrowLeft.setImageResource(R.drawable.ico_couple_no_achievement_lvl_arrow_left)
            } else {
                holder.arrowLeft.visibility = View.INVISIBLE
            }

            if (data.isLast) {
                holder.arrowRight.visibility = View.INVISIBLE
            } else {
                holder.arrowRight.visibility = View.VISIBLE
                holder.arrowRight.setImageResource(R.drawable.ico_couple_no_achievement_lvl_arrow_right)
            }
        }
    }
}
