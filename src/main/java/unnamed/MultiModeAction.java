/*
 * Receives a Boolean and, when it differs from the flag captured at construction, switches the FM
 * room's sound type and refreshes the title view.
 */
package unnamed;

import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;


import cybemex.project.fmroom.ui.FMTitleView;

public final class MultiModeAction implements Action {
    public final boolean flag;
    public final Destroyable target;
    public final int id;

    /**
     * The only constructor fixes id to 2, so func always takes its default branch.
     */
    public MultiModeAction(boolean flag, FMTitleView fMTitleView) {
        this.id = 2;
        this.flag = flag;
        this.target = fMTitleView;
    }

    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        int i = this.id;
        boolean flag = this.flag;
        Destroyable destroyable = this.target;
        switch (i) {
            default:
                // true becomes 1 and false becomes 0; obj must be a non-null Boolean, since
                // unboxing null throws NullPointerException. Example: flag false and obj true give
                // 1 against 0, so type 1 is stored, applied and the title refreshed. An obj equal
                // to flag changes nothing.
                int mediaType = ((Boolean) obj).booleanValue() ? 1 : 0;
                FMTitleView fMTitleView = (FMTitleView) destroyable;
                if (mediaType != (flag ? 1 : 0)) {
                    fMTitleView.mFMRoomContext.setSoundType(mediaType);
                    // Applies the value just stored, read back through getSoundType.
                    fMTitleView.mFMRoomContext.applyMediaType(fMTitleView.mFMRoomContext.getSoundType(), true);
                    fMTitleView.refreshMediaType();
                    return;
                }
                return;
        }
    }
}
