/*
 * Shows a blocking progress dialog: the constructor inflates a title layout and a loading layout
 * into the BaseCustomDialog and keeps their text views, and setTitle and setMessage later write
 * into those views. The single button gets empty text and is disabled. Neither back nor an outside
 * touch can cancel the dialog, so only code can close it.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.R;

public class LoadingDialog extends BaseCustomDialog {

    private TextView title;
    private TextView main;

    public LoadingDialog(Context context) {
        super(context, true);

        View titleView = LayoutInflater.from(context).inflate(R.layout.layout_game_dialog_title, null);
        title = (TextView) titleView.findViewById(R.id.dialog_title);

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);

        main = (TextView) contentView.findViewById(R.id.loading_data);


        addTitleView(titleView);
        addContentView(contentView);
        setButtonType(1);
        setButtonOnlyConfirmText("");
        setOneButtonEnable(false);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    public void setMessage(String side) {
        if (main != null) {
            this.main.setText(side);
        }
    }

    public void setTitle(String str) {
        if (title != null) {
            this.title.setText(str);
        }
    }
}
