/*
 * Carries an anchor user's id, name and image as plain strings.
 */
package cybemex.project.voice.dj.model;

import com.mirezo.action.Keepable;

public class AnchorUserInfo implements Keepable {

    public String id;
    public String name;
    public String image;

}
