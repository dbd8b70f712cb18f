/*
 * Runs one reporting step for a stored exception, chosen by the type fixed at construction. Types
 * 0 to 4 send the exception message to ReportEventUtils. Type 5 logs the exception with a
 * database-insert prefix and reports a fixed payment-order event. Any other type shows the
 * exception through MainActivityFloatWindowHelper.
 */
package unnamed;

import cn.sytarex.support.ReportRobot;

import com.quavonor.MainActivityFloatWindowHelper;

import cybemex.project.common.utils.ReportEventUtils;

/**
 * A Runnable that handles various error/exception reporting operations.
 */
public final class ExceptionReportRunnable implements Runnable {

    public final int type;
    public final Exception exception;

    public ExceptionReportRunnable(Exception exception, int type) {
        this.type = type;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // Types 0 through 4 all take the same path. A null exception makes getMessage throw before
        // anything is reported.
        switch (type) {
            case 0:
                ReportEventUtils.reportException(exception.getMessage());
                break;
            case 1:
                ReportEventUtils.reportException(exception.getMessage());
                break;
            case 2:
                ReportEventUtils.reportException(exception.getMessage());
                break;
            case 3:
                ReportEventUtils.reportException(exception.getMessage());
                break;
            case 4:
                ReportEventUtils.reportException(exception.getMessage());
                break;
            case 5:
                // Report order insertion failure
                StringBuilder sb = new StringBuilder();
                sb.append("insert it into db error: ");
                // The builder already holds the insert-error prefix when it is passed along with
                // the exception and the tag.
                GeneralUtils.logException(exception, sb, "GooglePayV2InAppHelper");
                ReportRobot.robot.report("INSERT_PAY_ORDER_FAILED");
                break;
            default:
                MainActivityFloatWindowHelper.showError(exception);
                break;
        }
    }
}
