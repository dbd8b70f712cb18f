/*
 * A PopupWindow subclass that adds only a click callback interface and a public adapter slot; the
 * list view inflates the content and fills the adapter itself.
 */
package cybemex.werewolf.achievement.view;

import android.content.Context;
import android.widget.PopupWindow;

import cybemex.werewolf.achievement.adapter.AchievementListFilterAdapter;
import cybemex.werewolf.achievement.model.AchievementFilterListItem;

public class AchievementFilterListPopWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemSelected(AchievementFilterListItem item);
    }

    public AchievementListFilterAdapter adapter;


    public AchievementFilterListPopWindow(Context context) {
        super(context);
    }
}
