/*
 * Shows the result of a check: a single member tile filled from the given member, plus an HTML
 * sentence naming the revealed role. The role key is turned into a display name by
 * WereWolfString.getRoleName and formatted into a string resource. A single button closes the
 * dialog.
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

public class WereWolfCardCheckResultDialog extends WereWolfBaseDialog {

    public WereWolfCardCheckResultDialog(@NonNull Context context, String role, WereWolfSelectMember member) {
        super(context);
        setTitle(Environment.app.getString(R.string.operation_check));
        View mContentView = View.inflate(context, com.calmelix.R.layout.layout_werewolf_dialog_check_result, null);
        WereWolfSelectMemberHolder mMemberHolder = new WereWolfSelectMemberHolder(mContentView);
        mMemberHolder.setPosition(member.memberPosition);
        // The self and last-protected positions get -1 instead of values from member, unlike the
        // grid adapter, which copies both from each member.
        mMemberHolder.setSelfPosition(-1);
        mMemberHolder.setLastProtectPosition(-1);
        mMemberHolder.setName(member.memberName);
        mMemberHolder.setHead(member.memberImage);
        // The tile is always shown unselected, since it is a result and not a choice.
        mMemberHolder.setSelect(false);
        TextView checkText = mContentView.findViewById(com.calmelix.R.id.id_werewolf_checkresult_text);
        // Html.fromHtml with a flags argument needs API 24 or later.
        checkText.setText(Html.fromHtml(Environment.app.getString(com.calmelix.R.string.werewolf_game_check_result_text, WereWolfString.getRoleName(role)), Html.FROM_HTML_MODE_LEGACY));
        setDialogContentView(mContentView);
        setButtonType(0);
        getOneButton().setOnClickListener(v -> onDismissClick(v));
    }

    private void onDismissClick(View v) {
        dismiss();
    }

    /**
     * Lets code that holds only a dialog reference trigger the private close handler, for example
     * from a method reference.
     */
    public static void dismissOnClick(WereWolfCardCheckResultDialog dialog, View v) {
        dialog.onDismissClick(v);
    }

}
