/*
 * Top-level list of werewolf backgrounds, with a version defaulting to 1.
 */
package cybemex.project.common.effect.constant;

import com.mirezo.action.Keepable;

import java.util.List;

public class WereWolfBackGroundManifest implements Keepable {
    public List<WereWolfBackGround> backgrounds;
    public int version = 1;
}
