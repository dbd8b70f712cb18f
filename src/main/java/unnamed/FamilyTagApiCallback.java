package unnamed;

import com.cybemex.family.FamilyTagSettingActivity;
import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.project.common.family.model.FamilyTags;

/**
 * Result of the family tag requests of FamilyTagSettingActivity: mode 0 loads the list, mode 1
 * clears the tag and mode 2 saves the selected one. Each answers with the whole tag list, which
 * replaces the shown one on the UI thread; a failure shows its message.
 */
public final class FamilyTagApiCallback implements ApiResult {
    public final int mode;
    public final FamilyTagSettingActivity activity;

    public FamilyTagApiCallback(FamilyTagSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(Exception e, Object result) {
        FamilyTags tags = (FamilyTags) result;
        activity.runOnUiThreadSafely(() -> {
            if (e == null && tags != null) {
                activity.setTags(tags.list);
            } else if (e != null) {
                ToastToolKit.showSafe(e.getMessage());
            }
        });
    }
}
