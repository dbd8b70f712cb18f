/*
 * Handles the first back press in FamilyTitleListActivity by passing EmptyRenderIntent.EMPTY to
 * the view's selectIntent. It then hands the press on to the dispatcher so the next handler runs.
 */
package com.cybemex.family;

import androidx.activity.OnBackPressedCallback;

import cybemex.project.common.architecture.EmptyRenderIntent;

class FamilyTitleBackPressedCallback extends OnBackPressedCallback {
    final FamilyTitleListActivity activity;

    public FamilyTitleBackPressedCallback(FamilyTitleListActivity familyTitleListActivity) {
        super(true);
        this.activity = familyTitleListActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.view.selectIntent.k(EmptyRenderIntent.EMPTY);
        // Disabled before re-dispatching; otherwise the dispatcher would call this same callback
        // again, endlessly.
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
