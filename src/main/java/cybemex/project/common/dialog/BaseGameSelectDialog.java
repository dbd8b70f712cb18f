/*
 * Builds a game dialog with a title row holding a title and an optional countdown label, and
 * blocks Back and outside touches from cancelling it. showDialog(count) shows it and, for a
 * positive count, starts a CountDownView on the label with this dialog as its finish callback.
 * When onFinish runs, the dialog dismisses itself unless it is destroyed.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.garteria.PLog;

import cybemex.project.common.utils.CountDownView;

public class BaseGameSelectDialog extends BaseCustomDialog implements CountDownView.CountDownFinish, ICountDownDialog {

    private static final String TAG = "BaseGameSelectDialog";

    private TextView title;
    private TextView countView;
    private CountDownView countDownView;

    public BaseGameSelectDialog(Context context) {
        super(context);
        View titleView = LayoutInflater.from(context).inflate(R.layout.layout_game_dialog_title, null);
        title = titleView.findViewById(R.id.dialog_title);
        countView = titleView.findViewById(R.id.dialog_count_down);
        addTitleView(titleView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Does not call super.cancel. It only calls the running countdown's onFinish and drops the
     * reference, so a second call does nothing.
     */
    @Override
    public void cancel() {
        if (countDownView != null) {
            countDownView.onFinish();
            countDownView = null;
        }
    }

    @Override
    public void onFinish() {
        // Does nothing once the dialog is destroyed.
        if (!isDestroy()) {
            if (countDownView != null) {
                countDownView.cancel();
            }
            dismiss();
        }
    }

    public void setCustomView(View view) {
        addContentView(view);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void showDialog(int count) {
        // Negative counts are only logged, and the dialog is not shown. A count of 0 shows it with
        // the label hidden. A count of 10, for example, shows it and starts a 10-count
        // CountDownView.
        if (count >= 0) {
            showDialog();
            if (count != 0) {
                countView.setVisibility(View.VISIBLE);
                countDownView = new CountDownView(countView, count, this);
                countDownView.start();
            } else {
                countView.setVisibility(View.GONE);
            }
        } else {
            PLog.logInfo(TAG, "Attention seconds is negative");
        }
    }

}
