package unnamed;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements Runnable {

    public final int kind;
    public final ContentLoadingProgressBar bar;

    public ProgressBarRunnable(ContentLoadingProgressBar bar, int kind) {
        this.kind = kind;
        this.bar = bar;
    }

    @Override
    public final void run() {
        // Kind 0 sets View.GONE and any other kind sets View.VISIBLE, both applied directly to
        // the bar when the task runs.
        switch (kind) {
            case 0: {
                bar.setVisibility(View.GONE);
                return;
            }
            default: {
                ContentLoadingProgressBar item = bar;
                item.getClass();
                System.currentTimeMillis();
                bar.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
