/*
 * Applies the outcome of a family-info load to FamilyInfoActivity. The outcome is either an
 * exception or a result. On error it shows the message as a toast. On a non-null result it stores
 * the data on the activity, rebuilds the light info, updates FamilyMemo, and binds the views and
 * apply button. It then starts follow-up requests for the background, the title list when a title
 * type is set, and the week rank. Last, it passes the data to the synopsis fragment if one exists.
 * Mode 0 also takes the family id from the result; any other mode keeps the activity's existing
 * id.
 */
package unnamed;

import android.text.TextUtils;

import com.garteria.ToastToolKit;
import com.cybemex.family.FamilyInfoActivity;
import com.cybemex.family.fragment.FamilySynopsisFragment;

import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.manager.FamilyApiManager;

public final class FamilyInfoLoadedRunnable implements Runnable {
    /**
     * Chooses the branch in run: 0 adopts result.group._id as the family id, and any other value
     * keeps activity.familyId as it is.
     */
    public final int mode;

    public final FamilyInfoActivity activity;
    /**
     * When non-null this takes precedence over result, so only the message is shown and nothing on
     * the activity changes.
     */
    public final Exception error;
    public final FamilyInfoApiResult result;

    public FamilyInfoLoadedRunnable(FamilyInfoActivity activity,
                                    Exception error,
                                    FamilyInfoApiResult result,
                                    int mode) {
        this.mode = mode;
        this.activity = activity;
        this.error = error;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                int token = activity.DEFAULT_INT;
                if (error != null) {
                    ToastToolKit.showSafe(error.getMessage());
                } else {
                    if (result != null) {
                        // This must come before getBackground and requestWeekRank below, because
                        // both read activity.familyId; result.group must be non-null here.
                        activity.familyId = result.group._id;
                        activity.data = result;
                        activity.buildLightInfo();
                        FamilyMemo.UpdateMemo(activity.data);
                        activity.bindInfo();
                        activity.updateApplyButton();
                        String familyId = activity.familyId;
                        // The follow-up requests report back through FamilyInfoApiResultCallback,
                        // tagged with modes 1 and 3.
                        FamilyApiManager.getBackground(new FamilyInfoApiResultCallback(activity, 1), familyId);
                        String titleType = activity.data.group.current_title_type;
                        // A null or empty current_title_type skips the title-list request
                        // entirely.
                        if (!TextUtils.isEmpty(titleType)) {
                            FamilyApiManager.getFamilyTitleList(new DispatchingCallback(22, activity, titleType));
                        }

                        FamilyApiManager.requestWeekRank(this.activity.familyId, new FamilyInfoApiResultCallback(activity, 3));
                        FamilySynopsisFragment fragment = activity.synopsisFragment;
                        // When the synopsis fragment does not exist yet, it gets no data from this
                        // path.
                        if (fragment != null) {
                            fragment.setApiResult(this.activity.data);
                        }
                    }

                }
                break;
            }
            default: {
                int token = activity.DEFAULT_INT;
                if (error != null) {
                    ToastToolKit.showSafe(error.getMessage());
                } else {
                    // This is the same flow as mode 0 minus the id assignment, so the background
                    // and week-rank requests use whatever familyId the activity already held.
                    if (result != null) {
                        activity.data = result;
                        activity.buildLightInfo();
                        FamilyMemo.UpdateMemo(activity.data);
                        activity.bindInfo();
                        activity.updateApplyButton();
                        String familyId = activity.familyId;
                        FamilyApiManager.getBackground(new FamilyInfoApiResultCallback(activity, 1), familyId);
                        String titleType = activity.data.group.current_title_type;
                        if (!TextUtils.isEmpty(titleType)) {
                            FamilyApiManager.getFamilyTitleList(new DispatchingCallback(22, activity, titleType));
                        }

                        FamilyApiManager.requestWeekRank(this.activity.familyId, new FamilyInfoApiResultCallback(activity, 3));
                        FamilySynopsisFragment fragment = activity.synopsisFragment;
                        if (fragment != null) {
                            fragment.setApiResult(this.activity.data);
                        }
                    }

                }
                break;
            }
        }
    }
}
