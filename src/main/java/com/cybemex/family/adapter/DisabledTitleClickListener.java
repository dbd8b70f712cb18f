/*
 * Answers any click by showing the toast text from string_family_title_enable. It reads nothing
 * from the clicked view.
 */
package com.cybemex.family.adapter;

import android.view.View;

import com.garteria.ToastToolKit;
import com.cybemex.family.R;

public final class DisabledTitleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        ToastToolKit.showRes(R.string.string_family_title_enable);
    }
}
