/*
 * Shows the result of a wolf's self-destruct: a role image, the member's seat number and a fixed
 * message, closed by a single button.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.AppResources;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.game.helper.GameResourceHelper;
import cybemex.project.game.model.WereWolfSelectMember;

public class WereWolfBoomDialog extends WereWolfBaseDialog {

    public WereWolfBoomDialog(@NonNull Context context, boolean isKing, WereWolfSelectMember member) {
        super(context);
        View view = View.inflate(context, AppResources.layout.layout_werewolf_dialog_boom, null);
        ImageView imageView = view.findViewById(AppResources.id.id_werewolf_boom_iv);
        TextView message = view.findViewById(AppResources.id.id_werewolf_boom_message);
        TextView mPosition = (TextView) view.findViewById(AppResources.id.id_member_position);
        // isKing picks the werewolf king picture; any other caller gets the plain wolf picture.
        if (isKing) {
            imageView.setImageResource(AppResources.ImageRes.room_role_werewolf_king);
        } else {
            imageView.setImageResource(AppResources.ImageRes.room_role_wolf);
        }
        setTitle(MessageUtils.getString(AppResources.StringRes.string_werewolf_boom_dialog_title));
        // The seat is shown exactly as memberPosition holds it, with no offset added.
        mPosition.setText(Integer.toString(member.memberPosition));
        message.setText(GameResourceHelper.getString(AppResources.StringRes.werewolf_game_boom_message));
        setDialogContentView(view);
        // Button type 0 goes with getOneButton, so the one button only closes the dialog.
        setButtonType(0);
        getOneButton().setOnClickListener((v) -> {
            dismiss();
        });
    }
}
