/*
 * Wraps a list of card entries, each with props_type, card_left and cost_count, and lets callers
 * pick out the avalon_append entry.
 */
package cybemex.project.common.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

public class AvalonAppendCardInfos implements Keepable {

    public List<AvalonAppendCardInfo> data;

    public static class AvalonAppendCardInfo implements Keepable {
        public String props_type;
        public int card_left;
        public int cost_count;
    }

    /**
     * Scans data in list order and returns the first entry whose props_type equals avalon_append.
     * It returns null when ToolKit.isEmpty reports data empty or when no entry matches.
     */
    @Nullable
    public AvalonAppendCardInfo getAvalonAppendCard(){
        if (!ToolKit.isEmpty(data)){
            for (AvalonAppendCardInfo appendCard: data){
                if (TextUtils.equals("avalon_append", appendCard.props_type)){
                    return appendCard;
                }
            }
        }
        return null;
    }
}
