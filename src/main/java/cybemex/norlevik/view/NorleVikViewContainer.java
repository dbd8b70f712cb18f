package cybemex.norlevik.view;

import android.view.ViewGroup;
import android.widget.TextView;

import com.garteria.PLog;

import cybemex.norlevik.interfaces.FlightGameUIComponent;

public class NorleVikViewContainer implements FlightGameUIComponent {

    public final ViewGroup containerView;
    public NorleVikView norleVikView;
    public boolean isInit = false;

    public boolean audioConnected = false;
    public boolean gameConnected = false;

    public NorleVikViewContainer(ViewGroup viewGroup) {
        this.containerView = viewGroup;
    }

    public boolean visible = false;

    /**
     * The flag is always stored, but the game context and label are only updated once the chess
     * view is ready.
     */
    public final void setAudioConnected(boolean audioConnected) {
        this.audioConnected = audioConnected;
        // norleVikView is not assigned in the constructor, and the manager's onDestroy sets it back
        // to null, so it is touched only while it is there.
        if (!this.isInit || this.norleVikView == null) return;
        this.norleVikView.rootViewContainerContext.setMAudioConnected(audioConnected);
        // the connection label is only shown when logging is enabled
        if (PLog.enabled) {
            TextView statusView = this.norleVikView.audioStatusView;
            // The status label may be absent, so the text is set only when the view exists.
            if (statusView != null) {
                statusView.setText(audioConnected ? "\u5df2\u8fde\u63a5" : "\u672a\u8fde\u63a5");
            }
        }
    }
}
