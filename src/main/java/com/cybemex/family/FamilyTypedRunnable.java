/*
 * Runs one of three UI actions on a target picked by an integer type. Types 0 and 1 take a photo
 * or pick an image for a FamilySettingActivity. Any other type shows a network-unavailable toast
 * and clears refresh and paging state on a FamilyMembersActivity. The caller must pair each type
 * with the matching activity class, because run casts target without checking and a mismatch
 * throws ClassCastException.
 */
package com.cybemex.family;

import com.garteria.ToastToolKit;

import cybemex.project.MainApplication;
import cybemex.project.common.utils.MessageUtils;

public final class FamilyTypedRunnable implements Runnable {
    public final int type;
    public final Object target;

    public FamilyTypedRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    // 0 opens the camera, 1 opens the image picker, otherwise reports a network failure
    @Override
    public final void run() {
        Object target = this.target;
        switch (type) {
            case 0: {
                FamilySettingActivity activity = (FamilySettingActivity) target;
                // Any exception from option setup or the picker module is printed and swallowed,
                // so run never throws back to whoever posted it.
                try {
                    activity.ensurePickerOptions();
                    MainApplication.instance.getPickerModule2()
                            .openCameraWithActivity(activity.pickerOptions, new FamilyImageCameraPromise(activity), activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                FamilySettingActivity activity = (FamilySettingActivity) target;
                try {
                    activity.ensurePickerOptions();
                    MainApplication.instance.getPickerModule2()
                            .openPickerWithActivity(activity.pickerOptions, new FamilyImagePickPromise(activity), activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // Every type other than 0 and 1 lands here, so the target must then be a
                // FamilyMembersActivity.
                FamilyMembersActivity activity = (FamilyMembersActivity) target;
                ToastToolKit.showSafe(MessageUtils
                        .getString(com.R.string.network_is_unavailable));
                // After the toast, the same teardown as a failed member load runs: the refresh
                // spinner stops, the page helper ends load-more, and request locks are released.
                activity.refreshLayout.setRefreshing(false);
                activity.pageHelper.loadMoreFinish();
                activity.requestAllUnLock();
            }
        }

    }
}
