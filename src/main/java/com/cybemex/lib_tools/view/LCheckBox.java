/*
 * AppCompatCheckBox subclass with only a code constructor, so it cannot be inflated from layout
 * XML.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;

public class LCheckBox extends AppCompatCheckBox {

    /**
     * Default constructor override
     */
    public LCheckBox(Context context) {
        super(context);
    }
}
