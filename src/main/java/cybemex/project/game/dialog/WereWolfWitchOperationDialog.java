/*
 * Witch poison selection: WereWolfOnePersonSelectDialog built from the witch's candidate list,
 * with the poison title, the "poison" action key and 1 as its last argument.
 */
package cybemex.project.game.dialog;

import android.content.Context;

import com.R;

import java.util.ArrayList;

import cybemex.project.game.utils.GameResourceHelper;
import cybemex.project.game.model.WereWolfSelectMember;

public class WereWolfWitchOperationDialog extends WereWolfOnePersonSelectDialog {
    public WereWolfWitchOperationDialog(Context context, ArrayList<WereWolfSelectMember> mWitchMembers) {
        super(context, mWitchMembers, GameResourceHelper.getString(R.string.posion_title), "poison", 1);
    }
}
