/*
 * Packages a response-completion step as a Runnable. It holds an error, the dialog and an index,
 * and run hands the error and dialog to one of two static AdministratorTopDialog finishers.
 */
package unnamed;

import cybemex.liteVideo.diaog.AdministratorTopDialog;

public final class AdministratorTopDialogAction implements Runnable {

    public final int actionIndex;
    public final Exception error;
    public final AdministratorTopDialog dialog;

    /**
     * @param actionIndex 0 = finishRecommendResponse, else finishTopResponse
     */
    public AdministratorTopDialogAction(Exception error, AdministratorTopDialog dialog, int actionIndex) {
        this.actionIndex = actionIndex;
        this.error = error;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Any nonzero index, negative ones included, takes the top branch; only exactly 0 reaches
        // finishRecommendResponse.
        if (actionIndex != 0) AdministratorTopDialog.finishTopResponse(error, dialog);
        else AdministratorTopDialog.finishRecommendResponse(error, dialog);
    }
}
