/*
 * Callback contract for reported event names and purchase result items; ApplicationReporter calls
 * only onReport.
 */
package cybemex.project.common.reporter;

import cybemex.project.common.model.PurchaseResult;

public interface ApplicationReporterListener {
    void onReport(String eventName);

    void onPurchaseResult(PurchaseResult.PurchaseResultItem item);
}
