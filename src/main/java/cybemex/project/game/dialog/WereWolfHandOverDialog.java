/*
 * Configures WereWolfOnePersonSelectDialog for this case, passing the candidate list through
 * unchanged together with the hand-over title string, the key "hand_over" and the value 1.
 */
package cybemex.project.game.dialog;

import android.content.Context;

import com.AppResources;

import java.util.List;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.game.model.WereWolfSelectMember;

public class WereWolfHandOverDialog extends WereWolfOnePersonSelectDialog {

    /**
     * 专门用于显示警长移交的弹框
     */
    public WereWolfHandOverDialog(Context context, List<WereWolfSelectMember> dataList) {
        super(context, dataList, MessageUtils.getString(AppResources.string.handover_title), "hand_over", 1);
    }
}
