/*
 * Shows couple achievements as badges with a localized name, and opens CoupleAchievementDialog
 * when a badge is tapped. achievements must be assigned before the RecyclerView asks for the item
 * count. clickEnabled decides whether unearned badges (lv 0 or less) accept taps, and it is also
 * handed to the dialog.
 */
package cybemex.couple.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garteria.picture.ImageLoader
import com.mirezo.ToolKit
import cybemex.couple.R
import cybemex.couple.dialog.CoupleAchievementDialog
import cybemex.couple.model.CoupleAchievement
import cybemex.project.common.utils.setOnClickListenerWithProtector

class CoupleAchievementAdapter : RecyclerView.Adapter<CoupleAchievementAdapter.ViewHolder>() {
    lateinit var achievements: List<CoupleAchievement.Achievement>
    var clickEnabled = false
    override fun getItemCount(): Int {
        return achievements.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val achievement = achievements[position]
        if (achievement.lv > 0) {
            holder.image.setBackgroundResource(R.drawable.ico_couple_achievement)
        } else {
            holder.image.setBackgroundResource(R.drawable.ico_couple_no_achievement)
        }
        // The icon for the current level is looked up by lv in urls. If info or urls is null, no
        // image is loaded and only the background set above shows.
        achievement.info?.urls?.get(achievement.lv)?.apply {
            ImageLoader.loadImage(holder.image.context, this, holder.image)
        }
        if (ToolKit.isSimplifiedChinese) {
            holder.name.text = achievement.info?.name
        } else {
            holder.name.text = achievement.info?.name_tw
        }

        //当前等级不可点击查看
        if (!clickEnabled && achievement.lv <= 0) {
            holder.image.setOnClickListener(null)
            return
        }
        holder.image.setOnClickListenerWithProtector { _ ->
            if (achievement.info?.urls?.isEmpty() == true){
                return@setOnClickListenerWithProtector
            }
            // Opens this achievement's level dialog.
            CoupleAchievementDialog(holder.image.context, achievement, clickEnabled).show()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_couple_achievement_item, parent, false)
        return ViewHolder(view);
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.achievement)
        val name: TextView = view.findViewById(R.id.achievement_name)
    }
}
