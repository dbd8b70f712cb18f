/*
 * Fills a flow layout with a user's medals, and a VIP label when it applies. It prefers
 * server-provided titles over custom texts.
 */
package cybemex.project.common.effect.medal;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.nornedex.UserVipInfo;
import com.mirezo.action.Action;

import java.util.ArrayList;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.view.FlowLayout;

public class MedalPatch {

    /**
     * Defaults: countLimit 10, scale 1.0 and renderLimit 3.
     */
    public static void bindMedalsWithDefaults(UserInfoResult.UserRoleInfo result, UserVipInfo data,
                                              FlowLayout medalView, TextView vipView, String vipViewColor, Action callback) {
        bindMedals(result, data, medalView, vipView, vipViewColor, 10, 1.0f, 3, callback);
    }

    public static void bindMedals(UserInfoResult.UserRoleInfo result, UserVipInfo data,
                                  FlowLayout medalView, TextView vipView, String vipViewColor,
                                  int countLimit, float scale, int renderLimit, Action callback) {
        try {
            // renderLimit and scale go to the title path, and countLimit to the custom-text path.
            if (result.titles != null && !result.titles.isEmpty()) {
                medalView.addMedals(result.titles, scale, renderLimit, callback);
                medalView.setVisibility(View.VISIBLE);
                // The VIP label appears only when titles are shown and the VIP data is active with
                // a level above 0; level 3 shows "VIP 3".
                if (data != null && data.active && data.lvl > 0 && vipView != null) {
                    vipView.setText("VIP " + data.lvl);
                    vipView.setVisibility(View.VISIBLE);
                }
            } else if (result.customs != null && result.customs.size() > 0) {
                ArrayList<String> texts = new ArrayList<>(result.customs);
                medalView.addTextViewsWithVipInfo(texts, Color.parseColor(vipViewColor),
                        countLimit, true, data);
                medalView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
