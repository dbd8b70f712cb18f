/*
 * Turns a click on the start game button into an action chosen by the button's current state: in
 * NORMAL, a seat count check and then the match mode dialog; in the other handled states, one room
 * message: stop_pair, prepare, start_prepare, or start with callbacks.
 */
package cybemex.werewolf.view;

import android.view.View;

import com.garteria.Environment;
import com.garteria.ToastToolKit;
import com.calmelix.R;

import cybemex.werewolf.dialog.WereWolfMatchModeDialog;

import org.json.JSONObject;

import unnamed.MultiCallbackHandler;
import unnamed.WereWolfCallbackDispatcher;

public final class StartGameButtonClickListener implements View.OnClickListener {
    public final WereWolfStartGameButton self;

    public StartGameButtonClickListener(WereWolfStartGameButton self) {
        this.self = self;
    }

    @Override
    public final void onClick(View v) {
        // self.state must not be null, since switching on a null enum throws NullPointerException.
        // PREPARED and unlisted states ignore the click.
        switch (self.state) {
            case NORMAL:
                // Example: with a minimum of 4 and 3 seated positions, a toast shows the minimum
                // of 4 and no dialog opens; with 4 or more seated, the dialog opens.
                if (self.roomContext.getSitedPositionsSize() < self.roomContext.getMinPairCount()) {
                    ToastToolKit.showSafe(Environment.app.getString(R.string.werewolf_match_not_enough_person,
                            Integer.toString(self.roomContext.getMinPairCount())));
                } else {
                    WereWolfMatchModeDialog modeDialog = new WereWolfMatchModeDialog(self.roomContext);
                    modeDialog.show();
                }
                break;
            case MATCHING:
                self.roomContext.sendMessage("stop_pair");
                break;
            case PREPARING:
                self.roomContext.sendMessage("prepare");
                break;
            case PREPARED:
                break;
            case NORMAL_START:
                self.roomContext.sendMessage("start_prepare");
                break;
            case OLD_NORMAL:
                // Only the start message carries an empty JSON body plus a dispatcher and a
                // handler bound to this button.
                self.roomContext.sendMessage("start",
                        new JSONObject(),
                        new WereWolfCallbackDispatcher(18),
                        new MultiCallbackHandler(self, 14));
                break;
            default:
                break;
        }
    }
}
