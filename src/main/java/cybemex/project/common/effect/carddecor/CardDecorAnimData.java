/*
 * Keepable decoration animation data: top and bottom frame lists whose frames each have a local
 * and remote reference, repeat values defaulting to 150, and dialog and title background frames.
 */
package cybemex.project.common.effect.carddecor;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class CardDecorAnimData implements Keepable {

    public static class CardDecorFrame implements Keepable {
        public String local;
        public String remote;
    }

    public List<CardDecorFrame> topFrames;
    public List<CardDecorFrame> bottomFrames;

    public short topRepeatIFS = 150;
    public short bottomRepeatIFS = 150;

    public CardDecorFrame dialogBgFrame;
    public CardDecorFrame titleBgFrame;

    /**
     * Create a copy of the given frame list.
     */
    public List<CardDecorFrame> createCopy(List<CardDecorFrame> origin) {
        // This is a shallow copy: the new list holds the same frame objects, and a null origin
        // throws.
        return new ArrayList<>(origin);
    }

}
