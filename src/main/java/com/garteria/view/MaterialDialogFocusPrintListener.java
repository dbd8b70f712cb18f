/*
 * Focus-change listener that prints an arrow followed by the new focus flag to standard output.
 */
package com.garteria.view;

import android.view.View;

class MaterialDialogFocusPrintListener implements View.OnFocusChangeListener {

    MaterialDialogFocusPrintListener() {
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        System.out.println("-->" + b);
        throw null;
    }
}
