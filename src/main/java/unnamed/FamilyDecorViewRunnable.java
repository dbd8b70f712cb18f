/*
 * Runnable that performs one head-decoration action on a family decor view, so the action can be
 * posted or scheduled as a task.
 */
package unnamed;

import cybemex.project.common.view.FamilyDecorView;

public final class FamilyDecorViewRunnable implements Runnable
{

    public final cybemex.project.common.view.FamilyDecorView decorView;

    /**
     * Final and set once in the constructor, so an instance performs the same action every time it
     * runs.
     */
    public final int type;


    public FamilyDecorViewRunnable(cybemex.project.common.view.FamilyDecorView familyDecorView, int flag)
    {
        this.type = flag;
        this.decorView = familyDecorView;
    }

    public final void run()
    {
        // Type 0 clears the head decoration. Any other value rechecks it (the view's measure
        // re-check).
        switch (this.type)
        {
            case 0:
                this.decorView.clearHeadDecorateInner();
                return;

            default:
                this.decorView.recheckHeadDecorate();
        }
    }
}
