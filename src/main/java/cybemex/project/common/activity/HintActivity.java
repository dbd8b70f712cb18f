/*
 * Shows a single message dialog as the whole activity. Title and message default to string
 * resources. Non-empty "TITLE" and "MESSAGE" intent extras replace them before the dialog is
 * built.
 */
package cybemex.project.common.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.R;

import cybemex.project.common.dialog.MsgDialog;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;

import unnamed.ViewClickDispatcher;

public class HintActivity extends SafeActivity {

    public static final int HINT_FLAG = 0;

    /**
     * Defaults are resolved at construction, so they stay in place whenever the intent gives no
     * usable extras.
     */
    public String title = MessageUtils.getString(R.string.dialog_hint);
    public String message = MessageUtils.getString(R.string.exit_app_by_leancloud_change);

    public MsgDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setWindowStatusBarColor(this,android.R.color.transparent);
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("TITLE");
            String message = getIntent().getStringExtra("MESSAGE");
            // Null or empty extras are skipped, which keeps the default text instead of showing a
            // blank dialog.
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }
            if (!TextUtils.isEmpty(message)) {
                this.message = message;
            }
        }
        // The dialog's button listener is a ViewClickDispatcher bound to this activity with action
        // 0.
        dialog = new MsgDialog(this, title, message, new ViewClickDispatcher(this, 0));
        dialog.show();
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }
}
