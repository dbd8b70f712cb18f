/*
 * Shows two members side by side, the source on the left and the target on the right, under a
 * caller-supplied title; its one button only closes it.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.AppResources;

import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.model.WereWolfSelectMemberHolder;

public class WereWolfConfirmLoversDialog extends WereWolfBaseDialog {

    public WereWolfConfirmLoversDialog(@NonNull Context context, String title, WereWolfSelectMember source, WereWolfSelectMember target) {
        super(context);
        setTitle(title);
        View view = View.inflate(context, AppResources.layout.layout_werewolf_dialog_confirm_lovers, null);
        View left = view.findViewById(AppResources.id.id_werewolf_left_member);
        View right = view.findViewById(AppResources.id.id_werewolf_right_member);
        WereWolfSelectMemberHolder leftHolder = new WereWolfSelectMemberHolder(left);
        WereWolfSelectMemberHolder rightHolder = new WereWolfSelectMemberHolder(right);
        // showAsSelectMember fills each holder from its member, so swapping the two arguments
        // swaps the sides.
        leftHolder.showAsSelectMember(source);
        rightHolder.showAsSelectMember(target);
        setDialogContentView(view);
        setButtonType(0);
        getOneButton().setOnClickListener((v) -> {
            dismiss();
        });
    }
}
