/*
 * Turns an action-sheet item tap into a "success" response whose JSON object holds the tapped
 * index as tapIndex. If building the object throws a JSONException, the error is printed and no
 * response is sent.
 */
package widget;

import android.content.DialogInterface;

import bridge.ActionSheetHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemClickListener implements DialogInterface.OnClickListener {

    public final ActionSheetHandler host;

    public ItemClickListener(ActionSheetHandler host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject object = new JSONObject();
            object.put("tapIndex", which);
            host.respond("success", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
