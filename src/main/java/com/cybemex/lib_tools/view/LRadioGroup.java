package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

/**
 * Radio group built on RelativeLayout so its buttons can be positioned freely. It keeps at most
 * one of its RadioButton children checked.
 */
public class LRadioGroup extends RelativeLayout {

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.</p>
     */
    public interface OnCheckedChangeListener {
        void onCheckedIdChanged();
    }

    public LRadioGroup(Context context) {
        super(context);
        // super is called here because the override below only stores a delegate. The group's own
        // listener has to be the one installed on the parent.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    public LRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // The caller's listener is chained behind the internal one, which still assigns ids and
        // attaches the tracker.
        passThroughListener.setDelegate(listener);
    }

    @IdRes
    public int checkedId = View.NO_ID;

    // tracks children radio buttons checked state
    public final CompoundButton.OnCheckedChangeListener checkedStateTracker = new CheckedStateTracker();

    // when true, checkedStateTracker discards events
    public boolean checkInProgress = false;

    public OnCheckedChangeListener checkedChangeListener;
    public final PassThroughHierarchyChangeListener passThroughListener = new PassThroughHierarchyChangeListener();

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public final RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RelativeLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params fill the group in both directions.
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof RelativeLayout.LayoutParams;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reported as a RadioGroup so that accessibility services describe it as one.
        return RadioGroup.class.getName();
    }

    /**
     * Called by a child RadioButton when its checked state changes.
     */
    public static void setCheckedIdInternal(LRadioGroup view,int checkedId){
        view.setCheckedId(checkedId);
    }

    private void setCheckedId(@IdRes int checkedId) {
        this.checkedId = checkedId;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedIdChanged();
        }
    }

    /**
     * <p>Returns the identifier of the checked radio button in this group,
     * or -1 when no radio button is checked.</p>

     * @return the unique id of the selected radio button in this group
     */
    @IdRes
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                // A button that is added already checked wins. The previously checked button is
                // unchecked while checkInProgress is set, so the tracker ignores that change.
                checkInProgress = true;
                if (checkedId != View.NO_ID) {
                    View v = findViewById(checkedId);
                    if ((v != null) && (v instanceof RadioButton)) {
                        ((RadioButton) v).setChecked(false);
                    }
                }
                checkInProgress = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (checkedId != View.NO_ID) {
            checkInProgress = true;
            View v = findViewById(checkedId);
            if (v != null && v instanceof RadioButton) {
                ((RadioButton) v).setChecked(true);
            }
            checkInProgress = false;
            setCheckedId(checkedId);
        }
    }

    public class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (checkInProgress) {
                return;
            }
            // Keeps the tracker from reacting to the setChecked(false) it issues on the old
            // button.
            checkInProgress = true;
            if (checkedId != -1) {
                View v = findViewById(checkedId);
                if (v != null && v instanceof RadioButton) {
                    ((RadioButton) v).setChecked(false);
                }
            }
            checkInProgress = false;
            // The button whose state changed becomes checkedId, and the listener is told.
            int id = buttonView.getId();
            // inform listener
            setCheckedIdInternal(LRadioGroup.this,id);
        }
    }


    /**
     * <p>A pass-through listener acts upon the events and dispatches them
     * to another listener. This allows the radio group to set its own internal
     * hierarchy change listener without preventing the user to setup his.</p>
     */
    public class PassThroughHierarchyChangeListener implements
            ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;


        /**
         * {@inheritDoc}
         */
        @Override
        public final void onChildViewAdded(View parent, View child) {
            if (parent == LRadioGroup.this && child instanceof RadioButton) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    id = View.generateViewId();
                    child.setId(id);
                }
                ((RadioButton) child).setOnCheckedChangeListener(
                        checkedStateTracker);
            }
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onChildViewRemoved(View parent, View child) {
            // Detaches the tracker so that removed buttons no longer change the group's state.
            if (parent == LRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }

        public void setDelegate(ViewGroup.OnHierarchyChangeListener listener) {
            this.mOnHierarchyChangeListener = listener;
        }
    }
}
