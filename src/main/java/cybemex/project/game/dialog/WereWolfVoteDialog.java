/*
 * Single-choice vote dialog: WereWolfOnePersonSelectDialog with the vote title, the "vote" action
 * key and 1 as its last argument, and its left button relabelled as cancel-election.
 */
package cybemex.project.game.dialog;

import android.content.Context;

import com.R;

import java.util.List;

import cybemex.project.game.utils.GameResourceHelper;
import cybemex.project.game.model.WereWolfSelectMember;

public class WereWolfVoteDialog extends WereWolfOnePersonSelectDialog {


    public WereWolfVoteDialog(Context context, List<WereWolfSelectMember> members) {
        super(context, members, GameResourceHelper.getString(R.string.vote_title), "vote", 1);
        getTwoButtonLeft().setText(R.string.cancel_election);
    }
}
