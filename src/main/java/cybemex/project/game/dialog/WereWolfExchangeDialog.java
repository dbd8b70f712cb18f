/*
 * Lets the player pick exactly two members and sends their positions to CardExchangeHelper as an
 * exchange; its one button does nothing until two are picked.
 */
package cybemex.project.game.dialog;

import android.content.Context;

import com.AppResources;

import java.util.List;

import cybemex.project.game.helper.CardExchangeHelper;
import cybemex.project.game.helper.GameResourceHelper;
import cybemex.project.game.model.WereWolfSelectMember;

public class WereWolfExchangeDialog extends WereWolfBaseSelectDialog {

    public WereWolfExchangeDialog(Context context, List<WereWolfSelectMember> members) {
        super(context, members, 2);
        initView(GameResourceHelper.getString(AppResources.StringRes.werewolf_role_magician_title));
    }

    private void initView(String title) {
        setTitle(title);
        setButtonType(0);
        getOneButton().setOnClickListener((v) -> {
            if (selectIslegal()) {
                List<Integer> list = getRealPosition();
                // Both positions are shifted down by one before sending, so picks 3 and 5 are sent
                // as 2 and 4.
                CardExchangeHelper.sendExchange(list.get(0) - 1, list.get(1) - 1);
                dismiss();
            }
        });
    }

    /**
     * A null list or any count other than two is rejected, so one or three picks keep the dialog
     * open.
     */
    private boolean selectIslegal() {
        List<Integer> list = getRealPosition();
        if (list == null || list.size() != 2) {
            return false;
        } else {
            return true;
        }
    }
}
