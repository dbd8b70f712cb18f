/*
 * Asks the player to pick one member for a fight_away action, reusing the base single-pick dialog
 * with the knight's title.
 */
package cybemex.project.game.dialog;

import android.content.Context;

import com.AppResources;

import java.util.List;

import cybemex.project.game.helper.GameResourceHelper;
import cybemex.project.game.model.WereWolfSelectMember;

public class WereWolfFightAwayDialog extends WereWolfOnePersonSelectDialog {

    public WereWolfFightAwayDialog(Context context, List<WereWolfSelectMember> members) {
        super(context, members, GameResourceHelper.getString(AppResources.StringRes.string_werewolf_knight_dialog_title), "fight_away", 0);
    }
}
