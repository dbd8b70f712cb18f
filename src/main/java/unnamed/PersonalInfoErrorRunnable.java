/*
 * Runnable that carries an Exception back to PersonalInfoActivity's static handler for a like,
 * delete-friend or block result, chosen by the type given at construction.
 */
package unnamed;

import cybemex.project.common.activity.PersonalInfoActivity;

public final class PersonalInfoErrorRunnable implements Runnable {
    public final int type;
    public final PersonalInfoActivity activity;
    public final Exception exception;

    public PersonalInfoErrorRunnable(PersonalInfoActivity personalInfoActivity, Exception exc, int i) {
        this.type = i;
        this.activity = personalInfoActivity;
        this.exception = exc;
    }

    @Override
    public final void run() {
        // Any type other than 0 or 1 goes to the block handler, the same as type 2.
        switch (this.type) {
            case 0:
                PersonalInfoActivity.onLikeResult(this.activity, this.exception);
                return;
            case 1:
                PersonalInfoActivity.onDeleteFriendResult(this.activity, this.exception);
                return;
            default:
                PersonalInfoActivity.onBlockResult(this.activity, this.exception);
                return;
        }
    }
}
