/*
 * Holds one user's id, name, avatar and integer sex.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameUser implements Keepable {
    public String id;
    public String name;
    public String avatar;
    public int sex;
}
