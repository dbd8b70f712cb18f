/*
 * Runnable that applies a family tag result to a FamilyTagSettingActivity, using the exception,
 * tags and mode captured at construction. Mode 0 shows the loaded tags or a no-badge message.
 * Other modes apply a tag list and then call sendSaveFamilyInfoToRn on UnifiedBridgeHelper.
 */
package unnamed;

import com.R;
import com.cybemex.family.FamilyTagSettingActivity;

import java.util.List;

import cybemex.project.common.family.model.FamilyTags;
import cybemex.project.common.union.UnifiedBridgeHelper;

public final class FamilyTagsTask implements Runnable {

    public final int mode;

    public final FamilyTagSettingActivity activity;
    public final Exception exception;
    public final FamilyTags tags;

    public FamilyTagsTask(FamilyTagSettingActivity familyTagSettingActivity, Exception exc, FamilyTags familyTags, int i) {
        mode = i;
        activity = familyTagSettingActivity;
        exception = exc;
        tags = familyTags;
    }

    @Override
    public final void run() {
        Exception exc = exception;
        FamilyTagSettingActivity familyTagSettingActivity = activity;
        FamilyTags familyTags = tags;
        switch (mode) {
            case 0:
                // Mode 0 shows the no-badge text in three cases: an exception, null tags, or a
                // null or empty list. Only a non-empty list reaches setTags.
                if (exc == null) {
                    if (familyTags != null) {
                        List<FamilyTags.FamilyTag> list = familyTags.list;
                        if (list != null && !list.isEmpty()) {
                            familyTagSettingActivity.setTags(familyTags.list);
                            return;
                        }
                    }
                    familyTagSettingActivity.resultText.setText(R.string.string_family_badge_no);
                    return;
                }
                familyTagSettingActivity.resultText.setText(R.string.string_family_badge_no);
                break;
            case 1:
                // With an exception or a null list, mode 1 and the default do nothing at all. An
                // empty list is still applied and reported.
                if (exc == null) {
                    List<FamilyTags.FamilyTag> list2 = familyTags.list;
                    if (list2 != null) {
                        familyTagSettingActivity.setTags(list2);
                        // The save notice comes after setTags, so it is sent only once the list
                        // has been applied.
                        UnifiedBridgeHelper.sendSaveFamilyInfoToRn();
                        break;
                    }
                }
                break;
            default:
                if (exc == null) {
                    List<FamilyTags.FamilyTag> list3 = familyTags.list;
                    if (list3 != null) {
                        familyTagSettingActivity.setTags(list3);
                        UnifiedBridgeHelper.sendSaveFamilyInfoToRn();
                        break;
                    }
                }
                break;
        }
    }
}
