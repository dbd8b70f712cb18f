/*
 * Click handler for a block-user confirmation: it sends a GET to the /block/add/ path for userId
 * with the current token, then dismisses the dialog. The dialog closes right after submitting,
 * without waiting for the reply, which reaches the caller only through BlockUserCallback.
 */
package cybemex.project.common.manager;

import android.view.View;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.mirezo.action.ApiResult;

import cybemex.project.common.dialog.BlackWarningDialog;

import unnamed.LogStringUtils;

public final class BlockUserClickListener implements View.OnClickListener {
    /**
     * Appended to the request path, so it must not be null or empty for a meaningful request.
     */
    public final String userId;
    public final ApiResult callback;
    public final boolean flag;
    public final BlackWarningDialog dialog;

    public BlockUserClickListener(String userId, ApiResult callback, boolean flag, BlackWarningDialog dialog) {
        this.userId = userId;
        this.callback = callback;
        this.flag = flag;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = LogStringUtils.concat("/block/add/", this.userId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        // callback, userId and flag are all handed to BlockUserCallback, which handles the server's
        // answer.
        builder.callback = new BlockUserCallback(this.callback, this.userId, this.flag);
        builder.build().submit();
        dialog.dismiss();
    }
}
