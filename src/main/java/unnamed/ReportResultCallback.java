/*
 * ApiResult callback for WhisperReportDialog: kind 0 delivers loaded ReportInfo, and any other
 * kind delivers the string result of a report submission.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.whisperroom.ReportInfo;
import cybemex.project.whisperroom.dialog.WhisperReportDialog;

public final class ReportResultCallback implements ApiResult {

    public final int kind;
    public final WhisperReportDialog dialog;

    public ReportResultCallback(WhisperReportDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Exception e, Object data) {
        switch (kind) {
            case 0: {
                WhisperReportDialog.onReportInfoLoaded(e, (ReportInfo) data, dialog);
                break;
            }
            default: {
                // The argument order differs from the load handler: the dialog comes first, then
                // data, then the exception.
                WhisperReportDialog.onReportSubmitted(dialog, (String) data, e);
                break;
            }
        }
    }
}
