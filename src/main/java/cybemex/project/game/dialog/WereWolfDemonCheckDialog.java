/*
 * Asks the player to pick one member for a demon_check action, with the base single-pick dialog
 * doing all the work.
 */
package cybemex.project.game.dialog;

import android.content.Context;

import com.AppResources;

import java.util.List;

import cybemex.project.game.helper.GameResourceHelper;
import cybemex.project.game.model.WereWolfSelectMember;

public class WereWolfDemonCheckDialog extends WereWolfOnePersonSelectDialog {

    public WereWolfDemonCheckDialog(Context context, List<WereWolfSelectMember> members) {
        super(context, members, GameResourceHelper.getString(AppResources.StringRes.check_card_title), "demon_check", 0);
    }
}
