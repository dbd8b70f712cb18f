/*
 * Holds the list of packages parsed from the update-check reply.
 */
package cybemex.project.emotion.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class EmotionPackageUpdateResult implements Keepable {

    public List<EmotionPackage> list;

}
