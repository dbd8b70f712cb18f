/*
 * Switch subclass with only a code constructor and no added behavior.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.widget.Switch;

public class LSwitch extends Switch {
    public LSwitch(Context context) {
        super(context);
    }
}
