/*
 * Performs steps of a family settings screen as runnables: showing a loading indicator offset by
 * 45dp, sending the edited family fields to the server, and hiding a blocking loader. Type 2 does
 * no work itself; it hands a type 3 instance to the activity's runOnUiThreadSafely so that the
 * loader is dismissed through that call.
 */
package unnamed;

import com.garteria.view.ScreenUtils;
import com.cybemex.family.FamilySettingActivity;

import cybemex.project.common.manager.FamilyApiManager;

public final class FamilySettingRunnable implements Runnable
{

    public final com.cybemex.family.FamilySettingActivity activity;

    public final int type;


    public FamilySettingRunnable(com.cybemex.family.FamilySettingActivity familySettingActivity, int flag)
    {
        this.type = flag;
        this.activity = familySettingActivity;
    }

    public final void run()
    {
        switch (this.type)
        {
            case 0:
                // dpToPx turns 45dp into pixels for the screen density; that value is the first
                // argument, and the other three are zero.
                this.activity.initLoading(ScreenUtils.dpToPx(45F), 0, 0, 0);
                return;

            case 1:
                // The five field values are read from the activity at run time, not at
                // construction, so edits made in between are included; the reply goes to a
                // FamilySettingCallback of type 7.
                FamilyApiManager.updateGroupInfo(this.activity.familyName, this.activity.familyShortName, this.activity.familyDesc, this.activity.familyImage, this.activity.familyTag, new FamilySettingCallback(this.activity, 7));
                return;

            case 2:
                this.activity.runOnUiThreadSafely(new FamilySettingRunnable(this.activity, 3));
                return;

            default:
                this.activity.dismissBlockLoading();
        }
    }
}
