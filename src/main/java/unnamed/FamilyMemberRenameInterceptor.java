/*
 * Intercepts clicks while the rename popup is loading by returning its loading flag. The flag is
 * read fresh on each click rather than captured at construction.
 */
package unnamed;

import android.view.View;

import com.cybemex.family.view.FamilyMemberReNamePopUpWindow;
import com.mirezo.IClickIntercept;

public final class FamilyMemberRenameInterceptor implements IClickIntercept {
    public final FamilyMemberReNamePopUpWindow popup;

    public FamilyMemberRenameInterceptor(FamilyMemberReNamePopUpWindow familyMemberReNamePopUpWindow) {
        this.popup = familyMemberReNamePopUpWindow;
    }

    @Override
    public final boolean isIntercept(View view) {
        return this.popup.loading;
    }
}
