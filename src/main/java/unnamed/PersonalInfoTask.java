/*
 * Runnable that defers one of six static PersonalInfoActivity operations chosen by mode. The
 * operations are, in order: scrolling to the next intimacies, smooth scrolling to the top,
 * building gift tabs from user info, clearing the friend remark, loading pet data, and refreshing
 * user info. Modes 0 to 4 pick the first five in that order, and any other value refreshes the
 * user info.
 */
package unnamed;

import cybemex.project.common.activity.PersonalInfoActivity;

public final class PersonalInfoTask implements Runnable {

    public final int mode;

    /**
     * Held as a strong reference until the task runs.
     */
    public final PersonalInfoActivity activity;

    public PersonalInfoTask(PersonalInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PersonalInfoActivity activity = this.activity;
                PersonalInfoActivity.scrollToNextIntimacies(activity);
                break;
            case 1:
                PersonalInfoActivity activity2 = this.activity;
                PersonalInfoActivity.scrollToTopSmooth(activity2);
                break;
            case 2:
                PersonalInfoActivity activity3 = this.activity;
                PersonalInfoActivity.initGiftTabsFromUserInfo(activity3);
                break;
            case 3:
                PersonalInfoActivity activity4 = this.activity;
                PersonalInfoActivity.clearFriendRemark(activity4);
                break;
            case 4:
                PersonalInfoActivity activity5 = this.activity;
                PersonalInfoActivity.loadPetData(activity5);
                break;
            default:
                PersonalInfoActivity activity6 = this.activity;
                PersonalInfoActivity.refreshUserInfo(activity6);
                break;
        }
    }
}
