package com.garteria.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the toasts of ToastToolKit.showCompat.
 */
public class ToastCompat {

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
