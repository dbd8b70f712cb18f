/*
 * Click listener that routes each control on the PK panel to its static handler on PKControlView,
 * with the mode fixed at construction picking the handler. Modes 0 to 10 each have their own
 * handler, and any other value goes to the settings handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.pk.PKControlView;

public final class PKControlClickListener implements View.OnClickListener {
    public final PKControlView view;
    public final int mode;

    public PKControlClickListener(PKControlView pKControlView, int i) {
        this.mode = i;
        this.view = pKControlView;
    }

    @Override
    public final void onClick(View view) {
        // The parameter shadows the field: this.view is the PK panel, and view is the control that
        // was clicked. Both are passed to the handler.
        switch (this.mode) {
            case 0:
                PKControlView.onStartPkClick(this.view, view);
                return;
            case 1:
                PKControlView.onEndPkClick(this.view, view);
                return;
            case 2:
                PKControlView.onCloseClick(this.view, view);
                return;
            case 3:
                PKControlView.onRuleClick(this.view, view);
                return;
            case 4:
                PKControlView.onDurationClick(this.view, view);
                return;
            case 5:
                PKControlView.onLeftTeamClick(this.view, view);
                return;
            case 6:
                PKControlView.onRightTeamClick(this.view, view);
                return;
            case 7:
                PKControlView.onPunishmentClick(this.view, view);
                return;
            case 8:
                PKControlView.onResetClick(this.view, view);
                return;
            case 9:
                PKControlView.onConfirmClick(this.view, view);
                return;
            case 10:
                PKControlView.onCancelClick(this.view, view);
                return;
            default:
                PKControlView.onSettingClick(this.view, view);
                return;
        }
    }
}
