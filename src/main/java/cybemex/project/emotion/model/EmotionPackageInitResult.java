/*
 * Holds the docs list of packages parsed from the special-packages reply.
 */
package cybemex.project.emotion.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class EmotionPackageInitResult implements Keepable {

    public ArrayList<EmotionPackage> docs;

}
