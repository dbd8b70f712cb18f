/*
 * Packs one of two deferred calls into a Runnable. The kind set by the chosen constructor decides
 * whether run updates a CacheClearingActivity's upload progress or starts a
 * MusicGmeCompanyManager's raw music flow, each with the stored int and boolean.
 */
package unnamed;

import cybemex.project.cacheclearing.CacheClearingActivity;
import cybemex.project.music.musiccompany.tecent.music.MusicGmeCompanyManager;

public final class ActivityOrMusicRunnable implements Runnable {
    /**
     * Both kinds share this field and value; the two constructors take the int and boolean in
     * different orders but store them in the same fields.
     */
    public final boolean flag;
    public final int value;
    public final int kind;
    public final Object target;

    public ActivityOrMusicRunnable(CacheClearingActivity activity, boolean flag, int value) {
        this.kind = 0;
        this.target = activity;
        this.flag = flag;
        this.value = value;
    }

    public ActivityOrMusicRunnable(MusicGmeCompanyManager manager, int songId, boolean isSortedByTime) {
        this.kind = 1;
        this.target = manager;
        this.value = songId;
        this.flag = isSortedByTime;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                CacheClearingActivity activity = (CacheClearingActivity) this.target;
                activity.updateUploadProgress(this.value, this.flag);
                return;
            default:
                MusicGmeCompanyManager industryManager = (MusicGmeCompanyManager) this.target;
                MusicGmeCompanyManager.startRawMusicCompany(industryManager, this.value, this.flag);
                return;
        }
    }
}
