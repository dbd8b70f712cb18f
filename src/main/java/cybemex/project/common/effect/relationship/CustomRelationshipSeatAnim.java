/*
 * Adds to the gift animation data a list of frames to repeat and the frame rate for those frames,
 * which starts at 120.
 */
package cybemex.project.common.effect.relationship;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;

public class CustomRelationshipSeatAnim extends CustomGiftAnim implements Keepable {
    /**
     * 重复帧
     */
    public List<HeadDecorAnimData.HeadDecorFrame> repeatFrames;

    /**
     * 重复帧的帧率
     */

    public int repeatIFS = 120;

}
