/*
 * Builds a non-cancelable dialog with a close button and two containers into which callers insert
 * their own title and content views.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.R;

public class ShareDialog extends SafeDialog {

    private View mClose;
    private ViewGroup mDialogTitle;
    private ViewGroup mDialogContent;
    private Runnable mDismissRunnable;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.DarkDialog);
        setContentView(R.layout.layout_share_outof_game_dialog);
        mClose = findViewById(R.id.id_dialog_close);
        mClose.setOnClickListener(view -> onCloseClick(view));
        mDialogContent = (ViewGroup) findViewById(R.id.id_dialog_content);
        mDialogTitle = (ViewGroup) findViewById(R.id.id_dialog_title);
        // Back presses and outside taps do not close it, so closing relies on the close button and
        // the dismiss runnable.
        setCancelable(false);
        resizeDialog(-1, -2);
    }

    public void onCloseClick(View view) {
        // The close button does not dismiss the dialog itself; with no runnable set, a click does
        // nothing.
        if (mDismissRunnable != null) {
            mDismissRunnable.run();
        }
    }

    @Override
    public void release() {

    }

    public void setDismissRunnable(Runnable dismissRunnable) {
        this.mDismissRunnable = dismissRunnable;
    }

    /**
     * Overloads the framework's two-argument addContentView; views are appended in call order,
     * nothing removes them, and null is ignored.
     */
    public void addContentView(View view) {
        if (view != null) {
            mDialogContent.addView(view);
        }
    }

    public void addTitleView(View view) {
        if (view != null) {
            mDialogTitle.addView(view);
        }
    }
}
