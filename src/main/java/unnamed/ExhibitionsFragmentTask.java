/*
 * A Runnable that forwards to one of four static ExhibitionsFragment methods, chosen by the mode
 * given at construction, so each action can be queued as a plain task.
 */
package unnamed;

import cybemex.project.common.exhibition.ExhibitionsFragment;

public final class ExhibitionsFragmentTask implements Runnable {

    public final int mode;

    public final ExhibitionsFragment fragment;

    public ExhibitionsFragmentTask(ExhibitionsFragment exhibitionsFragment, int mode) {
        this.mode = mode;
        this.fragment = exhibitionsFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ExhibitionsFragment.setSelectedId(this.fragment);
                return;
            case 1:
                ExhibitionsFragment.applyAdditionalFunctions(this.fragment);
                return;
            case 2:
                ExhibitionsFragment.updateAdditionalFunctionsUi(this.fragment);
                return;
            // Every mode other than 0, 1 and 2 refreshes the exhibitions.
            default:
                ExhibitionsFragment.refreshExhibitions(this.fragment);
                return;
        }
    }
}
