/*
 * Click listener for MedalActivity whose submit branch turns the checked medals into a
 * comma-separated list of their types. It passes that list to ApiManager.setBadgeSortData together
 * with a MedalSortResultCallback of type 1.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import cybemex.project.common.effect.medal.MedalActivity;
import cybemex.project.common.effect.medal.NMedalBean;
import cybemex.project.common.manager.ApiManager;

public final class MedalActivityClickListener implements View.OnClickListener {
    // 0 closes the activity, any other value submits the medal types.
    public final int type;
    public final MedalActivity activity;

    public MedalActivityClickListener(MedalActivity medalActivity, int i) {
        this.type = i;
        this.activity = medalActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MedalActivity medalActivity = this.activity;
        switch (this.type) {
            case 0:
                medalActivity.finish();
                return;
            default:
                // Every type is followed by a comma, the last one included: checked medals of
                // types 3 and 7 give "3,7,", and no checked medals give an empty string. The list
                // keeps the order that getCheckedMedals returns.
                StringBuilder builder = new StringBuilder();
                ArrayList medals = medalActivity.getCheckedMedals();
                int size = medals.size();
                int i = 0;
                while (i < size) {
                    // Elements are cast to NMedalBean, so a list holding any other type throws
                    // ClassCastException.
                    Object o = medals.get(i);
                    i++;
                    builder.append(((NMedalBean) o).getType());
                    builder.append(",");
                }
                ApiManager.setBadgeSortData(builder.toString(), new MedalSortResultCallback(medalActivity, 1));
                return;
        }
    }
}
