/*
 * Handles clicks on the family tag settings screen, chosen by mode. Mode 0 closes the activity,
 * and mode 1 sends an empty tag to updateGroupTags. Any other mode sends the tag_type of the entry
 * at selectedIndex. Both requests answer through FamilyTagApiCallback, tagged 1 and 2.
 */
package unnamed;

import android.view.View;

import com.cybemex.family.FamilyTagSettingActivity;

import cybemex.project.common.family.model.FamilyTags;
import cybemex.project.common.manager.ApiManager;

public final class FamilyTagSettingClickListener implements View.OnClickListener {
    public final int mode;

    public final FamilyTagSettingActivity activity;

    public FamilyTagSettingClickListener(FamilyTagSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                ApiManager.updateGroupTags(new FamilyTagApiCallback(activity, 1), "");
                return;
            }
            default: {
                // selectedIndex must be a valid index into tags, or get throws before any request
                // is made.
                String tagType = ((FamilyTags.FamilyTag) activity.tags.get(activity.selectedIndex)).tag_type;
                ApiManager.updateGroupTags(new FamilyTagApiCallback(activity, 2), tagType);
                return;
            }
        }
    }
}
