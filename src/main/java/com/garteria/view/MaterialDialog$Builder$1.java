package com.garteria.view;

import android.view.View;

/**
 * Focus change listener; prints the new focus flag to standard output.
 */
class MaterialDialog$Builder$1 implements View.OnFocusChangeListener {

    MaterialDialog$Builder$1() {
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        System.out.println("-->" + b);
        throw null;
    }
}
