/*
 * Wrapper that collects a title, message, buttons and custom content, then builds an AlertDialog
 * with a custom layout on the first show(). Setters called before show() only store their values,
 * and the inner Builder applies them while it sets up the layout. Title, message and content
 * setters called after show() write straight into the Builder's views. Later show() calls reshow
 * the same dialog instead of rebuilding it.
 */
package com.garteria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytarex.widget.R;

import unnamed.CommonHelper;

@SuppressWarnings("unused")
public class MaterialDialog {

    public final Context context;
    public AlertDialog dialog;
    public Builder builder;
    public View customView;
    public int titleRes;
    public int messageRes;
    public boolean shown = false;
    public Button positiveButton;
    public Button negativeButton;
    public LinearLayout.LayoutParams buttonLayoutParams;

    public MaterialDialog(Context context) {
        this.context = context;
    }

    /**
     * Converts dp to px using the screen density and rounds to nearest by adding 0.5 before
     * truncating; at density 1.5, 9 dp gives 13.5 + 0.5, which becomes 14 px.
     */
    public final int dpToPx(float dps) {
        return (int) (dps * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Has an effect only after show() has created the builder and the dialog.
     */
    public final void disableCancelOnTouchOutside() {
        if (builder != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public final void setCustomView(View view) {
        customView = view;
        if (builder != null) {
            builder.setContent(view);
        }
    }

    /**
     * Before show() the value is only stored for the Builder; after show() the text is set
     * directly.
     */
    public final void setMessage(int messageRes) {
        this.messageRes = messageRes;
        if (builder != null) {
            builder.messageView.setText(messageRes);
        }
    }

    /**
     * The button is only created here; the Builder adds it to the layout, so it must be set before
     * the first show().
     */
    public final void setNegativeButton(int textRes, View.OnClickListener onClickListener) {
        negativeButton = new Button(context);
        // Kept in a field because the Builder sets the margins according to whether a positive
        // button is present.
        buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        negativeButton.setLayoutParams(buttonLayoutParams);
        negativeButton.setBackgroundResource(R.drawable.material_dialog_button);
        negativeButton.setText(textRes);
        negativeButton.setTextColor(context.getResources().getColor(R.color.color_00AA6E));
        negativeButton.setTextSize(14);
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setOnClickListener(onClickListener);
        negativeButton.setBackgroundResource(android.R.color.transparent);
    }

    public final void setPositiveButton(int textRes, View.OnClickListener onClickListener) {
        positiveButton = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        positiveButton.setLayoutParams(params);
        positiveButton.setBackgroundResource(R.drawable.material_dialog_button);
        positiveButton.setTextColor(context.getResources().getColor(R.color.color_00AA6E));
        positiveButton.setText(textRes);
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setTextSize(14);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins of 2 dp left, 12 dp right and 9 dp bottom, replacing the params set just above.
        params.setMargins(dpToPx(2.0f), 0, dpToPx(12.0f), dpToPx(9.0f));
        positiveButton.setLayoutParams(params);
        positiveButton.setOnClickListener(onClickListener);
        positiveButton.setBackgroundResource(android.R.color.transparent);
    }

    public final void setTitle(int titleRes) {
        this.titleRes = titleRes;
        if (builder != null) {
            builder.titleView.setText(titleRes);
        }
    }

    /**
     * The first call builds and shows the dialog through Builder; later calls only show it again.
     */
    public final void show() {
        if (!shown) {
            builder = new Builder();
        } else {
            dialog.show();
        }
        shown = true;
    }

    /**
     * Its constructor creates and shows the AlertDialog, so show() is the only place it is
     * created.
     */
    public class Builder {

        public final Window window;
        public final TextView titleView;
        public final TextView messageView;

        public Builder() {
            dialog = new AlertDialog.Builder(context).create();
            // The dialog is shown before its window content is replaced with the custom layout.
            dialog.show();

            // Clearing these flags lets text fields in the custom content take focus and open the
            // soft keyboard.
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            );

            window = dialog.getWindow();
            // set view
            View view = CommonHelper.inflateView(LayoutInflater.from(context),
                    R.layout.layout_material_dialog, null, true, true);

            // The back key does not dismiss the dialog.
            dialog.setCancelable(false);
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(view);
            // find view
            titleView = (TextView) window.findViewById(R.id.title);
            messageView = (TextView) window.findViewById(R.id.message);
            LinearLayout buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
            if (titleRes != 0) {
                titleView.setText(titleRes);
            }
            // A title of 0 hides the title view.
            if (titleRes == 0) {
                titleView.setVisibility(View.GONE);
            }
            if (messageRes != 0) {
                messageView.setText(messageRes);
            }
            if (positiveButton != null) {
                buttonLayout.addView(positiveButton);
            }
            // If a positive button is already present, the negative one goes in at index 1 with a
            // 12 dp left margin; otherwise it is the only button.
            if (buttonLayoutParams != null && negativeButton != null) {
                if (buttonLayout.getChildCount() > 0) {
                    buttonLayoutParams.setMargins(dpToPx(12.0f), 0, 0, dpToPx(9.0f));
                    negativeButton.setLayoutParams(buttonLayoutParams);
                    buttonLayout.addView(negativeButton, 1);
                } else {
                    negativeButton.setLayoutParams(buttonLayoutParams);
                    buttonLayout.addView(negativeButton);
                }
            }
            if (customView != null) {
                setContent(customView);
            }
            dialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Replaces the contents of the message_content_view container with the given view at full
         * width and height.
         */
        public final void setContent(final View view) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            // A ListView gets a fixed height equal to all its rows plus dividers, so it is not cut
            // short; three 48 px rows with 2 px dividers give 144 + 4 = 148 px.
            if (view instanceof ListView) {
                ListView lv = (ListView) view;
                ListAdapter listAdapter = lv.getAdapter();
                if (listAdapter != null) {
                    int totalHeight = 0;
                    for (int i = 0; i < listAdapter.getCount(); i++) {
                        View listItem = listAdapter.getView(i, null, lv);
                        // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
                        // height.
                        listItem.measure(0, 0);
                        totalHeight += listItem.getMeasuredHeight();
                    }
                    ViewGroup.LayoutParams mParams = lv.getLayoutParams();
                    mParams.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
                    lv.setLayoutParams(mParams);
                }
            }
            LinearLayout customViewContainer = (LinearLayout) window.findViewById(
                    R.id.message_content_view);
            if (customViewContainer != null) {
                customViewContainer.removeAllViews();
                customViewContainer.addView(view);
            }

            // After the replacement the container holds only the new view, so this focuses it when
            // it is an AutoCompleteTextView.
            for (int i = 0; i < customViewContainer.getChildCount(); i++) {
                if (customViewContainer.getChildAt(i) instanceof AutoCompleteTextView) {
                    AutoCompleteTextView et = (AutoCompleteTextView) customViewContainer.getChildAt(i);
                    et.setFocusable(true);
                    et.requestFocus();
                    et.setFocusableInTouchMode(true);
                }
            }
        }

    }

}
