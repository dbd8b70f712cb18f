/*
 * Maps three buttons of a rob-sing top view to its rob-sing context. Kind 0 starts the countdown,
 * kind 1 prepares, and any other kind clears the songs. The context is read from the view on each
 * click.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.ui.RobSingTopView;

public final /* synthetic */ class RobSingTopClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ RobSingTopView view;

    public /* synthetic */ RobSingTopClickListener(RobSingTopView robSingTopView, int i) {
        this.kind = i;
        this.view = robSingTopView;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (this.kind) {
            case 0:
                this.view.robSingContext.startCountDown();
                return;
            case 1:
                this.view.robSingContext.prepare();
                return;
            default:
                this.view.robSingContext.clearSongs();
                return;
        }
    }
}
