/*
 * Adapts ReportDialog callbacks to the ApiResult and item-click listener interfaces, forwarding
 * each to a static ReportDialog method together with the stored dialog.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.dialog.ReportDialog;
import cybemex.project.common.dialog.ReportItemAdapter;
import cybemex.project.whisperroom.ReportInfo;

public final class ReportCallback implements ApiResult, ReportItemAdapter.OnClickItemListener {
    public final int kind;
    public final ReportDialog dialog;

    public ReportCallback(ReportDialog reportDialog, int kind) {
        this.kind = kind;
        this.dialog = reportDialog;
    }

    @Override
    public void onResult(Exception exception, Object obj) {
        // Kind 0 treats the API result as the String from a report submission; any other kind
        // treats it as ReportInfo. A non-null result of the other type throws ClassCastException.
        switch (kind) {
            case 0:
                ReportDialog.onReportSubmitted(dialog, (String) obj, exception);
                return;
            default:
                ReportDialog.onReportInfoFetched(dialog, (ReportInfo) obj, exception);
                return;
        }
    }

    @Override // cybemex.project.common.dialog.ReportItemAdapter.OnClickItemListener
    public void onItemClick(int i) {
        ReportDialog.onReportTypeTapped(dialog, i);
    }
}
