package cybemex.project.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.utils.MessageUtils;

/**
 * A sheet of choices that slides up from the bottom: an optional title, the items in the order
 * they were added and a cancel row. Tapping an item tells its listener the item's place (1 for
 * the first) and closes the sheet. The setters return the sheet, so it is built in one chain:
 * builder().setTitle(..).addSheetItem(..).show().
 */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), Gray("#8F8F8F");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    private TextView titleView;
    private TextView cancelView;
    private int itemCount = 0;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = newRow(Color.parseColor("#8F8F8F"));
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout);

        cancelView = newRow(Color.BLACK);
        cancelView.setText(MessageUtils.getString(R.string.str_cancel));
        cancelView.setOnClickListener(v -> dismiss());
        root.addView(cancelView);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            window.setAttributes(params);
        }
        return this;
    }

    private TextView newRow(int textColor) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setTextColor(textColor);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(50)));
        return row;
    }

    public ActionSheetDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * false hides the cancel row.
     */
    public ActionSheetDialog setCancelBtnEnable(boolean enable) {
        cancelView.setVisibility(enable ? View.VISIBLE : View.GONE);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        final int which = ++itemCount;
        TextView item = newRow(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        item.setText(text);
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(which);
            }
            dismiss();
        });
        itemsLayout.addView(item);
        return this;
    }

    public void show() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        try {
            if (isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
