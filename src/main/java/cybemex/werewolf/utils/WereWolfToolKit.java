/*
 * Shows a system message dialog with a single confirm button. Its click listener is given the
 * dialog and action 0, and type is passed through to showDialog.
 */
package cybemex.werewolf.utils;

import android.content.Context;
import android.widget.Button;

import com.R;
import com.garteria.Environment;

import cybemex.werewolf.dialog.WereWolfSystemMsgDialog;

import unnamed.WereWolfSystemMsgClickListener;

public class WereWolfToolKit {

    public static void showSystemMessage(Context context, int type, String message) {
        WereWolfSystemMsgDialog dialog = new WereWolfSystemMsgDialog(context);
        dialog.setMessage(message);
        dialog.setButtonType(1);
        Button button = dialog.getOneMid();
        button.setText(Environment.app.getString(R.string.confirm));
        // action 0 dismisses the dialog
        button.setOnClickListener(new WereWolfSystemMsgClickListener(dialog, 0));
        // The dialog is shown only after the message, button text and listener are set.
        dialog.showDialog(type);
    }

}
