/*
 * Handles the gift wall screen's two clicks. Mode 0 opens the settings screen with the current
 * wall info, and any other mode closes the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garteria.transport.TransportHelper;

import cybemex.project.common.exhibition.gift.wall.GiftWallActivity;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallInfo;
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingActivity;
import cybemex.project.common.utils.ReportUtils;

public final class GiftWallClickListener implements  View.OnClickListener {

    public final GiftWallActivity activity;
    public final int mode;

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0 : {
                GiftWallInfo info = activity.giftWallInfo;
                Intent intent = new Intent(activity, GiftWallSettingActivity.class);
                // The info is not put in the Intent. It is registered with TransportHelper under
                // the key "GiftWallSettingActivity" before the activity starts.
                TransportHelper.putTransportable("GiftWallSettingActivity", info);
                activity.startActivity(intent);
                // The configuration report is sent as soon as the settings screen is launched,
                // whether or not any setting is changed later.
                ReportUtils.INSTANCE.giftWallDisplayCountConfigured();
                break;
            }
            default : activity.finish(); break;
        }
    }

    public GiftWallClickListener(GiftWallActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
