/*
 * Action callback that ignores its argument and hands a DatingSeatDismissRunnable for its
 * DatingHeadName to UIActuator.postSafely.
 */
package unnamed;

import com.garteria.UIActuator;
import com.mirezo.action.Action;

import cybemex.project.voice.dating.DatingHeadName;

public final class DatingHeadNameAction implements Action {
    public final int type;
    public final DatingHeadName headName;

    public DatingHeadNameAction(DatingHeadName datingHeadName, int i) {
        this.type = i;
        this.headName = datingHeadName;
    }

    @Override
    public final void func(Object obj) {
        int i = this.type;
        DatingHeadName datingHeadName = this.headName;
        // The numbering is reversed: action type 0 posts runnable type 2, type 1 posts type 1, and
        // any other value posts type 0, so the two classes' numbers must be changed together.
        switch (i) {
            case 0:
                UIActuator.postSafely(new DatingSeatDismissRunnable(datingHeadName, 2));
                return;
            case 1:
                UIActuator.postSafely(new DatingSeatDismissRunnable(datingHeadName, 1));
                return;
            default:
                UIActuator.postSafely(new DatingSeatDismissRunnable(datingHeadName, 0));
                return;
        }
    }
}
