/*
 * Handles clicks on the all-task screen by action code, either closing the activity or selecting a
 * tab together with the matching pager page.
 */
package unnamed

import android.view.View
import cybemex.couple.activity.CoupleAllTaskActivity

class CoupleTaskClickListener(val activity:CoupleAllTaskActivity,val action: Int):View.OnClickListener{
    override fun onClick(view: View) {
        when(action){
            0 -> {activity.finish()}
            1 -> {activity.selectFirstTab()
                activity.vpList.currentItem = 0}
            2 -> {activity.selectSecondTab()
                activity.vpList.currentItem = 1}
            else -> {activity.selectThirdTab()
                activity.vpList.currentItem = 2 }
        }
    }

}
