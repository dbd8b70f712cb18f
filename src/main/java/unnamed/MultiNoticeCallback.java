/*
 * Adapter for an FM multi-notice view. A confirmed sure dialog calls clearMessagesIfMaster, and an
 * API result is cast to String and passed, with its exception, to onLotteryConfigLoaded.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.fmroom.ui.FMMultiNoticeView;
import cybemex.project.voice.dialog.VoiceSureDialog;

public final class MultiNoticeCallback implements VoiceSureDialog.OnSureListener, ApiResult {

    public final FMMultiNoticeView view;

    public MultiNoticeCallback(FMMultiNoticeView fMMultiNoticeView) {
        this.view = fMMultiNoticeView;
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        FMMultiNoticeView.onLotteryConfigLoaded(this.view, (String) obj, exc);
    }

    @Override
    public void onSure() {
        FMMultiNoticeView.clearMessagesIfMaster(this.view);
    }
}
