/*
 * Handles clicks on a group QR code screen, where both actions first save the QR image to the
 * album. Index 0 only saves, then shows a saved or failed toast. Any other index opens the share
 * screen for the background view after a successful save. In both paths a null return from
 * saveQrCodeToAlbum counts as failure.
 */
package unnamed;

import android.view.View;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.chat.fragment.SettingGroupQrCodeFragment;
import cybemex.project.common.activity.ShareViewShotActivity;

public final class QrCodeSaveClickListener implements View.OnClickListener {
    public final int index;
    public final SettingGroupQrCodeFragment fragment;

    public QrCodeSaveClickListener(SettingGroupQrCodeFragment settingGroupQrCodeFragment, int i) {
        this.index = i;
        this.fragment = settingGroupQrCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                SettingGroupQrCodeFragment settingGroupQrCodeFragment = this.fragment;
                if (settingGroupQrCodeFragment.saveQrCodeToAlbum() != null) {
                    ToastToolKit.showRes(R.string.conversation_chat_image_saved);
                    return;
                } else {
                    ToastToolKit.showRes(R.string.conversation_chat_save_image_failed);
                    return;
                }
            default:
                SettingGroupQrCodeFragment settingGroupQrCodeFragment2 = this.fragment;
                // Sharing does not start when the save fails, and this path shows no success
                // toast.
                if (settingGroupQrCodeFragment2.saveQrCodeToAlbum() == null) {
                    ToastToolKit.showRes(R.string.conversation_chat_save_image_failed);
                    return;
                }
                try {
                    View bgView = settingGroupQrCodeFragment2.bgView;
                    // With no bgView, the click ends quietly after the save. Exceptions from
                    // launching are logged through LogStringUtils instead of propagating to the
                    // click dispatcher.
                    if (bgView != null) {
                        ShareViewShotActivity.launchWithShareType(settingGroupQrCodeFragment2.getActivity(), bgView, "from_two_dimensional_code");
                        return;
                    }
                    return;
                } catch (Exception e) {
                    LogStringUtils.debugLogConcat("shareQrCodeImage error: ", e.getMessage(), "SettingGroupQrCodeFragment");
                    return;
                }
        }
    }
}
