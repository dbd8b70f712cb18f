/*
 * Shows the seer's check result for one member: the member's position, name and head image, and a
 * text naming the camp that WereWolfString.getRoleCampNameRes derives from roleName. It has one
 * button, which only dismisses, and it sends no message.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.Environment;

import cybemex.werewolf.model.WereWolfSelectMember;
import cybemex.werewolf.model.WereWolfSelectMemberHolder;
import cybemex.werewolf.utils.WereWolfString;

public class WereWolfSeerCheckResultDialog extends WereWolfBaseDialog {

    public WereWolfSeerCheckResultDialog(@NonNull Context context, String roleName, WereWolfSelectMember selectedMember) {
        super(context);
        setTitle(Environment.app.getString(R.string.operation_check));
        View contentView = View.inflate(context, com.calmelix.R.layout.layout_werewolf_dialog_check_result, null);
        WereWolfSelectMemberHolder holder = new WereWolfSelectMemberHolder(contentView);
        holder.setPosition(selectedMember.memberPosition);
        // -1 is passed for the self and last-protect positions, so no real seat is marked on this
        // read-only card.
        holder.setSelfPosition(-1);
        holder.setLastProtectPosition(-1);
        holder.setName(selectedMember.memberName);
        holder.setHead(selectedMember.memberImage);
        holder.setSelect(false);
        TextView textView = contentView.findViewById(com.calmelix.R.id.id_werewolf_checkresult_text);
        // The camp name string is resolved first and inserted into the result template.
        // Html.fromHtml in legacy mode then renders any markup the template contains.
        textView.setText(Html.fromHtml(Environment.app.getString(com.calmelix.R.string.werewolf_game_check_result_text, Environment.app.getString(WereWolfString.getRoleCampNameRes(roleName))), Html.FROM_HTML_MODE_LEGACY));
        setDialogContentView(contentView);
        setButtonType(0);
        getOneButton().setOnClickListener((v) -> {
            dismiss();
        });
    }
}
