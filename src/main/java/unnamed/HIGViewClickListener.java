/*
 * Routes a click to one of HIGView's static handlers by mode: 0 close, 1 rule, and any other value
 * start. Each handler receives both the owning HIGView and the clicked view, so one listener class
 * can serve several buttons.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.view.HIGView;

public final class HIGViewClickListener implements View.OnClickListener {
    public final int mode;

    public final HIGView view;

    public HIGViewClickListener(HIGView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                HIGView.onCloseClick(this.view, view);
                return;
            }
            case 1: {
                HIGView.onRuleClick(this.view, view);
                return;
            }
            default: {
                HIGView.onStartClick(this.view, view);
            }
        }
    }
}
