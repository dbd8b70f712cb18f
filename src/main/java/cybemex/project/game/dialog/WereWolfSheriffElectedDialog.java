/*
 * Announces the elected sheriff by filling a custom layout with the sheriff's seat number, name
 * and avatar. The seat number appears in two views. It offers one button that only closes the
 * dialog.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.ImageLoadHelper;

import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.utils.GameResourceHelper;

public class WereWolfSheriffElectedDialog extends WereWolfBaseDialog {

    public WereWolfSheriffElectedDialog(@NonNull Context context, WereWolfSelectMember sheriff) {
        super(context);
        setTitle(GameResourceHelper.getString(R.string.werewolf_game_sheriff_handover));
        View dialogContentView = View.inflate(context, R.layout.layout_werewolf_dialog_sheriff_elected, null);
        setTitle(GameResourceHelper.getString(R.string.werewolf_game_sheriff_elected_title));
        TextView title = dialogContentView.findViewById(R.id.id_werewolf_dialog_sheriff_text);
        TextView position = dialogContentView.findViewById(R.id.id_werewolf_dialog_member_position);
        ImageView head = dialogContentView.findViewById(R.id.id_werewolf_dialog_member_head);
        TextView name = dialogContentView.findViewById(R.id.id_werewolf_dialog_member_name);
        TextView sheriffPosition = dialogContentView.findViewById(R.id.id_werewolf_dialog_sheriff_position);
        // The seat goes through Integer.toString because a bare int passed to TextView.setText
        // would be read as a string resource id and fail to resolve.
        sheriffPosition.setText(Integer.toString(sheriff.memberPosition));
        title.setText(GameResourceHelper.getString(R.string.werewolf_game_sheriff_elected_text));
        // The same seat number fills the member's own position label, in addition to the sheriff
        // position text above.
        position.setText(Integer.toString((sheriff.memberPosition)));
        name.setText(sheriff.memberName);
        // ImageLoadHelper loads the avatar from memberImage into the head view, with default_head
        // passed as the default image.
        ImageLoadHelper.loadImage(context, sheriff.memberImage, head, R.mipmap.default_head);
        setDialogContentView(dialogContentView);
        setButtonType(0);
        getOneButton().setOnClickListener(v -> {
            dismiss();
        });
    }
}
