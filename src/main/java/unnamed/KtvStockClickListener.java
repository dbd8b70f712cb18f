/*
 * Routes clicks from the KTV stock screen to static handlers on KTVStockUIController, with one
 * listener instance per control and its type choosing the handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.ktv.KTVStockUIController;

public final class KtvStockClickListener implements View.OnClickListener {
    // Selects which click handler onClick() dispatches to.
    public final int type;
    public final KTVStockUIController controller;

    public KtvStockClickListener(KTVStockUIController ktvStockUIController, int i) {
        this.type = i;
        this.controller = ktvStockUIController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 goes to the ordered tab, 1 to the resource tab and 2 to the local tab; any other
        // value, negative ones included, goes to the upload handler. Each handler receives the
        // controller and the clicked view.
        switch (this.type) {
            case 0:
                KTVStockUIController.onOrderedTabClick(this.controller, view);
                return;
            case 1:
                KTVStockUIController.onResourceTabClick(this.controller, view);
                return;
            case 2:
                KTVStockUIController.onLocalTabClick(this.controller, view);
                return;
            default:
                KTVStockUIController.onUploadClick(this.controller, view);
                return;
        }
    }
}
