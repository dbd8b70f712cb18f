/*
 * Opens the one-person selection dialog over the given members, passing the take-away title
 * string, the "boom_away" type and 0 as the last argument.
 */
package cybemex.project.game.dialog;

import android.content.Context;

import com.AppResources;

import java.util.List;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.game.model.WereWolfSelectMember;

public class WereWolfBoomAwayDialog extends WereWolfOnePersonSelectDialog {

    public WereWolfBoomAwayDialog(Context context, List<WereWolfSelectMember> mData) {
        super(context, mData, MessageUtils.getString(AppResources.string.takeaway_title),"boom_away",0);
    }
}
