/*
 * Maps string keys to entries, each holding a file name and an MD5 string.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

import java.util.HashMap;

public class MiniGameMainFest implements Keepable {
    public HashMap<String, MiniGameMainFestItem> itemList;
    public static class MiniGameMainFestItem implements Keepable {
        public String fileName;
        public String fileMD5;
    }
}
