/*
 * MiniGameLoadTask compares urlMd5 here with the MD5 of the current game URL.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameZipRecord implements Keepable {
    public String urlMd5;
    public String game_type;
    public long fileLongth = 0;
    public String zipMd5;
}
