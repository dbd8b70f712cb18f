/*
 * Routes a view's key events to one of several dialogs or popups, chosen by the index given at
 * construction. The stored target is cast to the class that index expects. Every branch returns
 * whether the event was consumed, and Android uses that to decide whether other handling still
 * runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.android.firefox.dialog.FireFoxShieldDialog;
import com.android.firefox.dialog.FireFoxSysMsgDialog;
import com.android.firefox.dialog.FireFoxUserDialog;

import cybemex.norlevik.dialog.FlightFriendDialog;
import cybemex.norlevik.popupwindow.NorleVikOperatePopupWindow;
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallWarningDialog;
import cybemex.project.common.hint.SafePopWindow;
import cybemex.project.music.musiccompany.dialog.KtvChorusDialog;
import cybemex.project.voice.video.dialog.IptvAddChannelDialog;
import cybemex.relationship.dailogfragment.GiftButtonDailog;
import cybemex.relationship.dailogfragment.RelationshipShareDailog;

/**
 * Each instance serves one target, and whoever creates it fixes which index goes with which target
 * type; a mismatched pair throws ClassCastException on the first key event.
 */
public final class DialogKeyListener3 implements View.OnKeyListener {

    /**
     * Selects the branch in onKey; any value without its own case (for example 5 or 12) falls to
     * the default branch, which treats target as a RelationshipShareDailog.
     */
    public final int caseIndex;
    /**
     * Held as Object so one class can serve every dialog type; each branch casts it back.
     */
    public final Object target;

    public DialogKeyListener3(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled;
        switch (this.caseIndex) {
            case 0:
                return FireFoxShieldDialog.onViewKey((FireFoxShieldDialog) this.target, view, keyCode, keyEvent);
            case 1:
                return FireFoxSysMsgDialog.onKeyDismiss((FireFoxSysMsgDialog) this.target, view, keyCode, keyEvent);
            case 2:
                return FireFoxUserDialog.onKeyDismiss((FireFoxUserDialog) this.target, view, keyCode, keyEvent);
            case 3:
                // The popup is handled inline, and only KEYCODE_BACK dismisses it. The action is
                // not checked, so both the down and the up event of one press reach dismiss().
                SafePopWindow popupWindow = (NorleVikOperatePopupWindow) this.target;
                // Stays false for every other key, so the popup leaves those events to the default
                // handling.
                handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    handled = true;
                }

                return handled;
            case 4:
                return ((FlightFriendDialog) this.target).onDialogKeyPressed(view, keyCode, keyEvent);
            case 7:
                return GiftButtonDailog.onDialogKey((GiftButtonDailog) this.target, view, keyCode, keyEvent);
            case 10:
                return GiftWallWarningDialog.handleKey((GiftWallWarningDialog) this.target, view, keyCode, keyEvent);
            case 13:
                return ((IptvAddChannelDialog) this.target).handleBackKey(view, keyCode, keyEvent);
            case 16:
                return KtvChorusDialog.onViewKey((KtvChorusDialog) this.target, view, keyCode, keyEvent);
            default:
                return RelationshipShareDailog.handleBackKey((RelationshipShareDailog) this.target, view, keyCode, keyEvent);
        }
    }
}
