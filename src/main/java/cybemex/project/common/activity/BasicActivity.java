package cybemex.project.common.activity;

import androidx.appcompat.app.AppCompatActivity;

import cybemex.project.common.dialog.EnterLoadingDialog;
import cybemex.project.common.manager.AppManager;

/**
 * Root of the app's activities. It counts started activities through AppManager, which treats the
 * first start as coming to the foreground and the last stop as going to the background, and it
 * offers a blocking loading dialog that subclasses may replace.
 */
public abstract class BasicActivity extends AppCompatActivity {

    private EnterLoadingDialog basicLoadingDialog;

    @Override
    protected void onStart() {
        super.onStart();
        AppManager.onEnterForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppManager.onEnterBackground();
    }

    public void showLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (basicLoadingDialog == null) {
            basicLoadingDialog = new EnterLoadingDialog(this);
        }
        if (!basicLoadingDialog.isShowing()) {
            basicLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (basicLoadingDialog != null && basicLoadingDialog.isShowing()) {
            basicLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
