/*
 * Shows the result of a knight's duel: the knight image, the member's seat and a fixed heading,
 * plus a detail line built from the server's death info. The detail line is filled only when
 * exactly one death is reported; otherwise it stays empty. A single button closes the dialog.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.AppResources;

import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.game.helper.GameResourceHelper;
import cybemex.project.game.model.WereWolfSelectMember;

public class WereWolfFightDialog extends WereWolfBaseDialog {

    public WereWolfFightDialog(@NonNull Context context, WereWolfSelectMember member, ServerActionFightAwayResult result) {
        super(context);
        View view = View.inflate(context, AppResources.layout.layout_werewolf_dialog_fight, null);
        ImageView imageView = (ImageView) view.findViewById(AppResources.id.id_werewolf_boom_iv);
        TextView condtion = (TextView) view.findViewById(AppResources.id.id_werewolf_boom_message);
        TextView position = (TextView) view.findViewById(AppResources.id.id_member_position);
        TextView detail = (TextView) view.findViewById(AppResources.id.id_werewolf_boom_detail);
        imageView.setImageResource(AppResources.ImageRes.room_role_knight);
        setTitle(MessageUtils.getString(AppResources.StringRes.dialog_hint));
        condtion.setGravity(Gravity.CENTER);
        // Stays empty when result is null, death_info is null or its size is not one, or the
        // reason matches neither case below.
        String message = "";

        // Only a single death entry is read, so a report with zero or several deaths shows no
        // detail.
        if (result != null && result.death_info != null && result.death_info.size() == 1) {
            DeathInfo.DeathInfoItem item = result.death_info.get(0);
            // For apologize_death, the knight and the killer are named. Both server values get one
            // added, so knight 2 and killer 4 are shown as 3 and 5.
            if (TextUtils.equals(item.reason, "apologize_death")) {
                message += MessageUtils.getString(AppResources.StringRes.string_werewolf_knight_fight_people,
                        Integer.toString(result.knight + 1), Integer.toString(item.killer + 1));
            }
            // For fight_away, the knight and the killed member are named, with the same plus-one
            // shift; knight 0 and killed 6 are shown as 1 and 7.
            if (TextUtils.equals(item.reason, "fight_away")) {
                message += MessageUtils.getString(AppResources.StringRes.string_werewolf_knight_fight_wolf,
                        Integer.toString(result.knight + 1), Integer.toString(item.killed + 1));
            }
        }

        condtion.setText(GameResourceHelper.getString(AppResources.StringRes.string_werewolf_game_fight));
        detail.setText(message);
        position.setVisibility(View.VISIBLE);
        // The member's seat is shown as memberPosition holds it, without the plus-one shift used
        // in the detail line.
        position.setText(Integer.toString(member.memberPosition));
        setDialogContentView(view);
        setButtonType(0);
        getOneButton().setOnClickListener((v -> {
            dismiss();
        }));
    }
}
