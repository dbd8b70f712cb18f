/*
 * Reuses the single-target picker so the sheriff can choose who receives the badge. It sends
 * action "hand_over" with mode value 1, where the check and take-away pickers pass 0.
 */
package cybemex.project.game.dialog;

import android.content.Context;

import com.R;

import java.util.ArrayList;

import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.utils.GameResourceHelper;

public class WereWolfSheriffChooseHandleOverDialog extends WereWolfOnePersonSelectDialog {
    public WereWolfSheriffChooseHandleOverDialog(Context context, ArrayList<WereWolfSelectMember> members) {
        super(context, members, GameResourceHelper.getString(R.string.handover_title), "hand_over", 1);
    }
}
