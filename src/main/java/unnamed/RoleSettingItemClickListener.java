package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cybemex.project.common.model.action.ServerActionHighConfig;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemChangeRoleView;

/**
 * Handles picks from three role popups in the werewolf room setting view, chosen by kind. Each
 * case dismisses its popup, reads the picked string by position from the matching list and stores
 * it as the tag of a text view. When the string is not empty, the case shows the config's display
 * text for it. Only the people pick then refreshes the peer and extra roles with the same value.
 */
public final class RoleSettingItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final WereWolfRoomSettingItemChangeRoleView view;
    public final ServerActionHighConfig config;

    public RoleSettingItemClickListener(WereWolfRoomSettingItemChangeRoleView view, ServerActionHighConfig config, int kind) {
        this.kind = kind;
        this.view = view;
        this.config = config;
    }

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        switch (kind) {
            case 0:
                WereWolfRoomSettingItemChangeRoleView view = this.view;
                ServerActionHighConfig config = this.config;
                view.godsPopWindow.dismiss();
                // position indexes godList directly, so the list must still match the popup's
                // rows, and the cast assumes String entries.
                String value = (String) view.godList.get(position);
                TextView textView = view.peopleText;
                // The tag is set before the empty check, so an empty pick still replaces the tag
                // while the old text stays on screen.
                textView.setTag(value);
                // Any exception from building the display text is printed and swallowed, so the
                // tag stays updated and both role refreshes below still run.
                try {
                    if (!TextUtils.isEmpty(value)) {
                        textView.setText(config.parts.peopleDisplay(value));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                //设置平民同步角色
                view.refreshPeerRole(config, value);
                //设置神同步角色
                view.refreshExtraRole(config, value);
                return;
            case 1:
                WereWolfRoomSettingItemChangeRoleView wereWolfRoomSettingDialog1 = this.view;
                ServerActionHighConfig serverActionHighConfig = this.config;
                wereWolfRoomSettingDialog1.peerPopWindow.dismiss();
                // Kind 1 repeats these steps for the werewolf text, with no role refresh
                // afterwards.
                String peerString = (String) wereWolfRoomSettingDialog1.peerList.get(position);
                TextView peerText = wereWolfRoomSettingDialog1.werewolfText;
                peerText.setTag(peerString);
                try {
                    if (!TextUtils.isEmpty(peerString)) {
                        peerText.setText(serverActionHighConfig.parts.werewolfDisplay(peerString));
                    }
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
                return;
            default:
                WereWolfRoomSettingItemChangeRoleView wereWolfRoomSettingDialog2 = this.view;
                ServerActionHighConfig serverActionHighConfig1 = this.config;
                wereWolfRoomSettingDialog2.extraPopWindow.dismiss();
                // Kind 2 and above repeat these steps for the extra role text, again without
                // refreshing any other role.
                String extraString = (String) wereWolfRoomSettingDialog2.extraList.get(position);
                TextView extraText = wereWolfRoomSettingDialog2.extraText;
                extraText.setTag(extraString);
                try {
                    if (!TextUtils.isEmpty(extraString)) {
                        extraText.setText(serverActionHighConfig1.parts.extraDisplay(extraString));
                    }
                } catch (Exception exception3) {
                    exception3.printStackTrace();
                }
                return;
        }
    }
}
