/*
 * Asks the local player whether to run for sheriff and sends the answer through
 * RoomSocketEngineHelper.sendElection. The left button sends false and the right button sends
 * true, and each one closes the dialog after sending.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.R;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.game.utils.GameResourceHelper;

public class WereWolfRunInElectionDialog extends WereWolfBaseDialog {

    public WereWolfRunInElectionDialog(@NonNull Context context) {
        super(context);
        setTitle(GameResourceHelper.getString(R.string.election_sheriff));
        View dialogContentView = View.inflate(context, R.layout.layout_werewolf_dialog_run_in_election, null);
        setDialogContentView(dialogContentView);
        // Type 1 is set before the two-button getters are used, matching how every two-button
        // dialog here pairs setButtonType(1) with getTwoButtonLeft and getTwoButtonRight.
        setButtonType(1);
        // This is the left button of the pair, and pressing it declines the candidacy.
        Button mOneMid = getTwoButtonLeft();
        mOneMid.setText(R.string.cancel_election);
        mOneMid.setOnClickListener(v -> {
            RoomSocketEngineHelper.sendElection(false);
            dismiss();
        });
        Button mRight = getTwoButtonRight();
        mRight.setText(R.string.confirm_election);
        mRight.setOnClickListener(v -> {
            RoomSocketEngineHelper.sendElection(true);
            dismiss();
        });
    }
}
