/*
 * Shows the result of a check: one member card, drawn without a self or protect marker, and a
 * formatted line naming the role that the server returned as type. A single button closes it.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.AppResources;

import cybemex.project.game.helper.GameResourceHelper;
import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.model.WereWolfSelectMemberHolder;

public class WereWolfCardCheckResultDialog extends WereWolfBaseDialog {

    public WereWolfCardCheckResultDialog(@NonNull Context context, String type, WereWolfSelectMember member) {
        super(context);
        setTitle(GameResourceHelper.getString(AppResources.StringRes.operation_check));
        View view = View.inflate(context, AppResources.layout.layout_werewolf_check_result, null);
        WereWolfSelectMemberHolder holder = new WereWolfSelectMemberHolder(view);
        holder.setPosition(member.memberPosition);
        // A position of -1 for self and last protect keeps either marker off the checked member's
        // card.
        holder.setSelfPosition(-1);
        holder.setLastProtectPosition(-1);
        holder.setName(member.memberName);
        holder.setHead(member.memberImage);
        // The card is shown unselected because this dialog only displays the result.
        holder.setSelect(false);
        TextView mCheckText = (TextView) view.findViewById(AppResources.id.id_werewolf_checkresult_text);
        // The role name from getRoleName(type) fills the result text, which is parsed as HTML; API
        // 24 and later use the explicit legacy mode, and older systems use the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCheckText.setText(Html.fromHtml(GameResourceHelper.formatString(AppResources.StringRes.werewolf_game_check_result_text,
                    new Object[]{GameResourceHelper.getRoleName(type)}), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mCheckText.setText(Html.fromHtml(GameResourceHelper.formatString(AppResources.StringRes.werewolf_game_check_result_text,
                    new Object[]{GameResourceHelper.getRoleName(type)})));
        }
        setDialogContentView(view);
        setButtonType(0);
        getOneButton().setOnClickListener((v) -> {
            dismiss();
        });
    }
}
