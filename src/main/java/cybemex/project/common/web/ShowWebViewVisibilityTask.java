/*
 * Changes the loading view of the ShowWebViewActivity held by a CustomClient, with id 0 also
 * starting a new ShowWebViewActivity.
 */
package cybemex.project.common.web;

import android.content.Intent;
import android.view.View;

public final class ShowWebViewVisibilityTask implements Runnable {
    /** 0 reopens the activity and hides the loading view, any other value shows it. */
    public final int $id;
    public final ShowWebViewActivity.CustomClient target;

    public ShowWebViewVisibilityTask(ShowWebViewActivity.CustomClient customClient, int id) {
        this.$id = id;
        this.target = customClient;
    }

    @Override
    public final void run() {
        int id = this.$id;
        ShowWebViewActivity.CustomClient customClient = this.target;
        switch (id) {
            case 0:
                int code = ShowWebViewActivity.CustomClient.defaultCode;
                // An explicit intent with no extras, so the new ShowWebViewActivity receives no
                // url or data from here; the loading view hidden next belongs to the current
                // activity.
                Intent intent = new Intent(customClient.activity, ShowWebViewActivity.class);
                customClient.activity.startActivity(intent);
                customClient.activity.loadingView.setVisibility(View.GONE);
                return;
            default:
                customClient.activity.loadingView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
