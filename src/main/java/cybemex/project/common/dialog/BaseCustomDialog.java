package cybemex.project.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.R;
import com.garteria.view.ScreenUtils;

/**
 * Dark dialog made of a title area, a content area and a row of buttons: one button
 * (setButtonType(1)) or cancel and confirm (setButtonType(2)). Subclasses add their title and
 * content views. With fixedWidth, the window is 345dp wide when that leaves more than a quarter
 * of the screen spare, and 95% of the screen otherwise.
 */
public class BaseCustomDialog extends SafeDialog {

    private final ViewGroup mTitleContainer;
    private final ViewGroup mContentContainer;
    private final Button mOnlyButton;
    private final Button mCancelButton;
    private final Button mConfirmButton;

    private final int dialogMaxWidth = ScreenUtils.dip2px(345f);

    public BaseCustomDialog(Context context) {
        this(context, false);
    }

    public BaseCustomDialog(Context context, boolean fixedWidth) {
        super(context, R.style.DarkDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleContainer = new FrameLayout(context);
        mContentContainer = new FrameLayout(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        mOnlyButton = new Button(context);
        mCancelButton = new Button(context);
        mConfirmButton = new Button(context);
        LinearLayout.LayoutParams weighted = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(mOnlyButton, new LinearLayout.LayoutParams(weighted));
        buttons.addView(mCancelButton, new LinearLayout.LayoutParams(weighted));
        buttons.addView(mConfirmButton, new LinearLayout.LayoutParams(weighted));
        root.addView(mTitleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mContentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // No button shows until setButtonType picks the row.
        setButtonType(0);
        mOnlyButton.setOnClickListener(v -> dismiss());
        mCancelButton.setOnClickListener(v -> dismiss());
        mConfirmButton.setOnClickListener(v -> dismiss());
        if (fixedWidth && getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            int spare = (int) (ScreenUtils.getScreenWidth() * 0.25F);
            if (ScreenUtils.getScreenWidth() - dialogMaxWidth > spare) {
                params.width = dialogMaxWidth;
            } else {
                params.width = (int) (ScreenUtils.getScreenWidth() * 0.95F);
            }
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void release() {

    }

    public void addTitleView(View view) {
        if (view != null) {
            mTitleContainer.addView(view);
        }
    }

    public void addContentView(View view) {
        if (view != null) {
            mContentContainer.addView(view);
        }
    }

    /**
     * 1 shows the single button, 2 shows cancel and confirm; any other type shows none.
     */
    public void setButtonType(int type) {
        mOnlyButton.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mCancelButton.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        mConfirmButton.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    public void setButtonOnlyConfirmText(String text) {
        mOnlyButton.setText(text);
    }

    public void setOneButtonEnable(boolean enable) {
        mOnlyButton.setEnabled(enable);
    }

    public void setOnlyButtonListener(View.OnClickListener listener) {
        mOnlyButton.setOnClickListener(listener);
    }

    public void setConfirmString(String text) {
        mConfirmButton.setText(text);
    }

    public void setCancelString(String text) {
        mCancelButton.setText(text);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mConfirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancelButton.setOnClickListener(listener);
    }

    /**
     * Shows the dialog unless it is already showing.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }
}
