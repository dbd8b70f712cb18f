/*
 * Runnable that dismisses one notice on an FM container function view when run. Kind 0 dismisses
 * the call-in notice and any other kind dismisses the add-friend notice, both through static
 * methods taking the view.
 */
package unnamed;

import cybemex.project.fmroom.FMContainerFunctionView;

public final class FunctionViewTask implements Runnable {

    public final int kind;
    public final FMContainerFunctionView view;

    public FunctionViewTask(FMContainerFunctionView fMContainerFunctionView, int kind) {
        this.kind = kind;
        this.view = fMContainerFunctionView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FMContainerFunctionView.dismissCallInNotice(this.view);
                return;
            default:
                FMContainerFunctionView.dismissAddFriendNotice(this.view);
                return;
        }
    }
}
