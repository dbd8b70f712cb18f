/*
 * Builds a one-button result dialog. The shared member holder shows the captain's details, two
 * text views show the seat positions of handOver and captain, and the button only closes the
 * dialog.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.AppResources;

import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.model.WereWolfSelectMemberHolder;
import cybemex.project.game.utils.GameResourceHelper;

/**
 * 表明警长移交的结果的弹框
 */

public class WereWolfHandOverSheriffResultDialog extends WereWolfBaseDialog {

    public WereWolfHandOverSheriffResultDialog(@NonNull Context context, WereWolfSelectMember handOver, WereWolfSelectMember captain) {
        super(context);

        View view = View.inflate(context, AppResources.layout.layout_werewolf_dialog_handover_sheriff, null);
        // 初始化警长的信息
        WereWolfSelectMemberHolder mHolder = new WereWolfSelectMemberHolder(view);
        mHolder.showAsSelectMember(captain);
        // 获取警长原来的位置和移交之后的位置
        TextView position = view.findViewById(AppResources.id.id_werewolf_handover_from);
        TextView now = view.findViewById(AppResources.id.id_werewolf_handover_to);
        // Positions are printed as plain numbers, so handOver at seat 3 and captain at seat 7 show
        // "3" and "7". Both members must be non-null, because their fields are read directly.
        position.setText(Integer.toString(handOver.memberPosition));
        now.setText(Integer.toString(captain.memberPosition));

        setTitle(GameResourceHelper.getString(AppResources.string.sheriff_associate_title));

        setDialogContentView(view);
        setButtonType(0);
        // Closing is the only action; no result is reported back to the caller.
        getOneButton().setOnClickListener(v -> {
            dismiss();
        });
    }

}
