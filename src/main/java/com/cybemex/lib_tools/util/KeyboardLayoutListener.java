/*
 * Package-private global-layout listener that keeps a reference to a SoftHideKeyBoardUtil
 * instance.
 */
package com.cybemex.lib_tools.util;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    SoftHideKeyBoardUtil softHideKeyBoardUtil;

    @Override
    public final void onGlobalLayout() {
        throw null;
    }
}
