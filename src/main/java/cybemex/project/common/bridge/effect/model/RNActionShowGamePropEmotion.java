/*
 * An emotion action from the server, extended with the on-screen x, y, width and height of a view,
 * kept as plain public ints.
 */
package cybemex.project.common.bridge.effect.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.action.ServerActionShowGameEmotion;

public class RNActionShowGamePropEmotion extends ServerActionShowGameEmotion implements Keepable {
    public int viewX;

    public int viewY;

    public int viewWidth;

    public int viewHeight;
}
