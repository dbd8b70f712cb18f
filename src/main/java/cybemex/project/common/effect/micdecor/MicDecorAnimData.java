/*
 * Data for a mic decoration animation: an opening frame, a list of frames to repeat, and a
 * repeatIFS value defaulting to 200.
 */
package cybemex.project.common.effect.micdecor;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class MicDecorAnimData implements Keepable {
    public short repeatIFS = 200;
    public MicDecorFrame firstFrame;
    public List<MicDecorFrame> repeatFrames;

    /**
     * Returns a new ArrayList holding the same frame objects, so the list can change independently
     * while its frames stay shared.
     */
    public List<MicDecorFrame> createCopy(List<MicDecorFrame> src) {
        return new ArrayList<>(src);
    }

    public static class MicDecorFrame implements Keepable {
        public String local;
        public String remote;
    }


}
