/*
 * Handles two buttons on the personal medal screen. Kind 0 closes the activity. Other kinds send
 * the current order of the checked medals to ApiManager.setNewRoleSort, with a
 * PersonalMedalResultCallback of variant 1 receiving the reply.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;

import cybemex.project.common.effect.medal.PersonalMedalActivity;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UserInfoResult;

public final class PersonalMedalClickListener implements View.OnClickListener {
    // Selects which variant this instance runs.
    public final int kind;
    public final PersonalMedalActivity activity;

    public PersonalMedalClickListener(PersonalMedalActivity personalMedalActivity, int i) {
        this.kind = i;
        this.activity = personalMedalActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        PersonalMedalActivity personalMedalActivity = this.activity;
        switch (i) {
            case 0:
                personalMedalActivity.finish();
                return;
            default:
                // Sends the role ids of the checked medals as a comma-separated list.
                StringBuilder stringBuilder = new StringBuilder();
                // Ids follow the iteration order of checkedMedals, and each id is followed by a
                // comma. For example, role ids 7 then 3 give "7,3," with a trailing comma, and no
                // checked medals gives an empty string.
                Iterator it = personalMedalActivity.checkedMedals.iterator();
                while (it.hasNext()) {
                    stringBuilder.append(((UserInfoResult.MedalEffect) it.next()).role_id);
                    stringBuilder.append(",");
                }
                ApiManager.setNewRoleSort(stringBuilder.toString(), new PersonalMedalResultCallback(personalMedalActivity, 1));
                return;
        }
    }
}
