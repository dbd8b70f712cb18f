/*
 * Carries the server's list_rev, which checkListRevision compares with the stored revision.
 */
package cybemex.project.emotion.model;

import com.mirezo.action.Keepable;

public class EmotionPackageListRevResult implements Keepable {

    public long list_rev;

}
