/*
 * Callback for the member rename popup's API requests. It hands the window and the exception to a
 * FamilyRenameRunnable, run through the window's runSafely; the runnable never receives the result
 * value.
 */
package unnamed;

import com.cybemex.family.view.FamilyMemberReNamePopUpWindow;
import com.mirezo.action.ApiResult;

public final class FamilyRenameApiResult implements ApiResult {

    public final int mode;

    public final FamilyMemberReNamePopUpWindow window;

    public FamilyRenameApiResult(FamilyMemberReNamePopUpWindow window, int mode) {
        this.mode = mode;
        this.window = window;
    }

    @Override
    public final void onResult(Exception e, Object obj) {
        FamilyMemberReNamePopUpWindow familyMemberReNamePopUpWindow = window;
        Integer num = (Integer) obj;
        // Mapping from this mode to the runnable's mode: 0 becomes 1, 1 becomes 0, 2 stays 2, and
        // any other value becomes 3.
        switch (mode) {
            case 0:
                familyMemberReNamePopUpWindow.runSafely(new FamilyRenameRunnable(window, e, 1));
                break;
            case 1:
                familyMemberReNamePopUpWindow.runSafely(new FamilyRenameRunnable(window, e, 0));
                break;
            case 2:
                familyMemberReNamePopUpWindow.runSafely(new FamilyRenameRunnable(window, e, 2));
                break;
            default:
                familyMemberReNamePopUpWindow.runSafely(new FamilyRenameRunnable(window, e, 3));
                break;
        }
    }
}
