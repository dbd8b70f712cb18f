/*
 * Binds each clickable part of the personal info screen to its handler on PersonalInfoActivity.
 * One instance is made per view, and the mode given at construction picks which of the seventeen
 * static handlers runs.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.activity.PersonalInfoActivity;

public final class PersonalInfoActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final PersonalInfoActivity activity;

    /**
     * Only the activity and mode are stored; the clicked view arrives with each onClick call and
     * is passed along with the activity.
     */
    public PersonalInfoActivityClickListener(PersonalInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 15 each call one handler: back, send gift, gift wall, family, intimacies,
        // guard list, relationship service, album, entry, like, picture view, game record, add
        // friend, chat, more and follow.
        switch (this.mode) {
            case 0:
                PersonalInfoActivity.onBackClick(activity, view);
                return;
            case 1:
                PersonalInfoActivity.onSendGiftClick(activity, view);
                return;
            case 2:
                PersonalInfoActivity.onGiftWallClick(activity, view);
                return;
            case 3:
                PersonalInfoActivity.onFamilyClick(activity, view);
                return;
            case 4:
                PersonalInfoActivity.onIntimaciesClick(activity, view);
                return;
            case 5:
                PersonalInfoActivity.onGuardListClick(activity, view);
                return;
            case 6:
                PersonalInfoActivity.openRelationshipService(activity, view);
                return;
            case 7:
                PersonalInfoActivity.onAlbumClick(activity, view);
                return;
            case 8:
                PersonalInfoActivity.onEntryClick(activity, view);
                return;
            case 9:
                PersonalInfoActivity.onLikeClick(activity, view);
                return;
            case 10:
                PersonalInfoActivity.openPictureView(activity, view);
                return;
            case 11:
                PersonalInfoActivity.openGameRecord(activity, view);
                return;
            case 12:
                PersonalInfoActivity.onAddFriendClick(activity, view);
                return;
            case 13:
                PersonalInfoActivity.onChatClick(activity, view);
                return;
            case 14:
                PersonalInfoActivity.onMoreClick(activity, view);
                return;
            case 15:
                PersonalInfoActivity.onFollowClick(activity, view);
                return;
            // Mode 16 and every other value outside 0 to 15 open the gift level handler, so any
            // unlisted mode runs that handler.
            default:
                PersonalInfoActivity.onGiftLevelClick(activity, view);
        }
    }
}
