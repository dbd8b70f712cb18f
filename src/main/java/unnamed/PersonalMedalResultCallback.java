/*
 * Receives API results for the personal medal screen and moves their handling to the UI thread
 * through runOnUiThreadSafely. Kind 0 casts the result to MedalSortBean and passes it, with the
 * error, to a RunnableDispatcher2 of kind 23. Any other kind passes only the error and the
 * activity to a DispatchRunnable20 of kind 21.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.medal.MedalSortBean;
import cybemex.project.common.effect.medal.PersonalMedalActivity;

public final class PersonalMedalResultCallback implements ApiResult {
    public final int kind;
    public final PersonalMedalActivity activity;

    public PersonalMedalResultCallback(PersonalMedalActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Exception e, Object o) {
        switch (this.kind) {
            case 0: {
                final MedalSortBean t = (MedalSortBean)o;
                final PersonalMedalActivity activity = this.activity;
                activity.runOnUiThreadSafely(new RunnableDispatcher2(activity, t, e, 23));
                return;
            }
            default: {
                final String s = (String)o;
                final PersonalMedalActivity activity2 = this.activity;
                activity2.runOnUiThreadSafely(new DispatchRunnable20(21, e, activity2));
                return;
            }
        }
    }
}
