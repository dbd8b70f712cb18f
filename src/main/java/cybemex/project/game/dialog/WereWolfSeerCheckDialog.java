/*
 * Opens the shared single-target picker for the seer's check, passing the check-card title, the
 * action string "check" and mode value 0 to WereWolfOnePersonSelectDialog.
 */
package cybemex.project.game.dialog;

import android.content.Context;

import com.R;

import java.util.List;

import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.utils.GameResourceHelper;

public class WereWolfSeerCheckDialog extends WereWolfOnePersonSelectDialog {
    public WereWolfSeerCheckDialog(Context context, List<WereWolfSelectMember> members) {
        super(context, members, GameResourceHelper.getString(R.string.check_card_title), "check", 0);
    }
}
