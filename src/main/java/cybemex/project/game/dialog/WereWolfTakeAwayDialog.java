/*
 * Opens the single-target picker for a take-away choice, passing the takeaway title, the action
 * string "take_away" and mode value 0 to WereWolfOnePersonSelectDialog.
 */
package cybemex.project.game.dialog;

import android.content.Context;

import com.R;

import java.util.List;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.game.model.WereWolfSelectMember;

public class WereWolfTakeAwayDialog extends WereWolfOnePersonSelectDialog {
    public WereWolfTakeAwayDialog(Context context, List<WereWolfSelectMember> members) {
        super(context, members, MessageUtils.getString(R.string.takeaway_title), "take_away", 0);
    }
}
