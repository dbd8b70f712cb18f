package cybemex.project.common;

import android.app.Activity;

public enum RNActivityManager {

    INSTANCE;

    private Activity mActivity;

    public void BindRNActivity(Activity activity) {
        this.mActivity = activity;
    }

    public Activity GetRNActivity() {
        return this.mActivity;
    }

    public void UnRegisterRNActivity() {
        this.mActivity = null;
    }
}
