/*
 * Shows the result of a seer check: the checked member's card and a message that names the role
 * found. roleType is mapped to a string resource by GameResourceHelper.getRoleName. That resource
 * is resolved to text, inserted into werewolf_game_check_result_text and parsed as HTML for
 * display. The dialog sends nothing, and its one button only dismisses it.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.R;

import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.model.WereWolfSelectMemberHolder;
import cybemex.project.game.utils.GameResourceHelper;

public class WereWolfSeerCheckResultDialog extends WereWolfBaseDialog {

    public WereWolfSeerCheckResultDialog(@NonNull Context context, String roleType, WereWolfSelectMember info) {
        super(context);
        setTitle(GameResourceHelper.getString(R.string.operation_check));
        View dialogContentView = View.inflate(context, R.layout.layout_werewolf_check_result, null);
        // The member card is display-only: -1 is passed for the own and last-protected seats and
        // it is left unselected.
        WereWolfSelectMemberHolder memberForm = new WereWolfSelectMemberHolder(dialogContentView);
        memberForm.setPosition(info.memberPosition);
        memberForm.setSelfPosition(-1);
        memberForm.setLastProtectPosition(-1);
        memberForm.setName(info.memberName);
        memberForm.setHead(info.memberImage);
        memberForm.setSelect(false);
        TextView mMsg = (TextView) dialogContentView.findViewById(R.id.id_werewolf_checkresult_text);
        // Html.fromHtml with a flags argument exists from API 24 (N). Older devices use the
        // one-argument form, which is deprecated on newer ones, and both branches produce the same
        // text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mMsg.setText(Html.fromHtml(GameResourceHelper.getString(R.string.werewolf_game_check_result_text,
                    new Object[]{GameResourceHelper.getString(GameResourceHelper.getRoleName(roleType))}), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mMsg.setText(Html.fromHtml(GameResourceHelper.getString(R.string.werewolf_game_check_result_text,
                    new Object[]{GameResourceHelper.getString(GameResourceHelper.getRoleName(roleType))})));
        }
        setDialogContentView(dialogContentView);
        setButtonType(0);
        getOneButton().setOnClickListener(v -> {
            dismiss();
        });
    }
}
