/*
 * A single-person selection dialog that passes its parent the members, the knight dialog title
 * string, "fight_away" and 0.
 */
package cybemex.werewolf.dialog;

import android.content.Context;

import com.calmelix.R;

import java.util.List;

import cybemex.project.common.utils.MessageUtils;

import cybemex.werewolf.model.WereWolfSelectMember;

public class WereWolfFightAwayDialog extends WereWolfOnePersonSelectDialog {

    public WereWolfFightAwayDialog(Context context, List<WereWolfSelectMember> members) {
        super(context, members, MessageUtils.getString(R.string.string_werewolf_knight_dialog_title), "fight_away", 0);
    }
}
