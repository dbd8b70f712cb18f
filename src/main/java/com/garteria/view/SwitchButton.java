package com.garteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's on/off switch.
 */
public class SwitchButton extends SwitchCompat {

    /** A listener that is told only the new state. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * Hands each change on to listener, except while protecting is set.
     */
    public static class CheckBoxChangeProtector implements CompoundButton.OnCheckedChangeListener {
        public boolean protecting;
        public CompoundButton.OnCheckedChangeListener listener;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!protecting && listener != null) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        }
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the state at once, without the thumb's slide. */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        jumpDrawablesToCurrentState();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener == null ? null
                : (CompoundButton.OnCheckedChangeListener) (buttonView, isChecked) -> listener.onCheckedChanged(isChecked));
    }

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }
}
