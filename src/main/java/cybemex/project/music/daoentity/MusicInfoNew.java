/*
 * Extends MusicInfo with one extra public _id string field.
 */
package cybemex.project.music.daoentity;

import com.mirezo.action.Keepable;

public class MusicInfoNew extends MusicInfo implements Keepable {
    public String _id;
}
