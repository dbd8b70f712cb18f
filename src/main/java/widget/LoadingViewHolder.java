/*
 * Adds a full-size FrameLayout to the game container's root layout to host loading UI, and starts
 * it hidden. The message view, cancel button, progress bar and toast are not assigned here.
 * hideContent clears and hides the message and the button only when they are set, and always hides
 * the container.
 */
package widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bridge.LoadingDisplay;
import runtime.GameContainer;

public class LoadingViewHolder implements LoadingDisplay {

    public final Activity activity;
    public final FrameLayout container;
    public TextView messageView;
    public Button cancelButton;
    public ProgressBar progressBar;

    public Toast toast;

    public LoadingViewHolder(Activity activity, GameContainer gameContainer) {
        this.activity = activity;
        container = new FrameLayout(this.activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        gameContainer.rootLayout.addView(container, params);
        // Called from the constructor so the overlay starts invisible, while the message and
        // button fields are still null.
        hideContent();
    }

    public final void hideContent() {
        if (messageView != null) {
            messageView.setText("");
            messageView.setVisibility(View.INVISIBLE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.INVISIBLE);
        }
        container.setVisibility(View.INVISIBLE);
    }
}
