/*
 * Holds a decoration animation as three frame lists, each frame a local and a remote string, with
 * three timing values that all start at 120.
 */
package cybemex.project.common.effect.wealthdecor;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class WealthDecorAnimData implements Keepable {
    public long preRepeatIFS = 120;
    public long repeatIFS = 120;
    public long frameTime = 120;

    public List<WealthDecorFrame> preRepeatFrames;
    public List<WealthDecorFrame> repeatFrames;
    public List<WealthDecorFrame> frames;

    /**
     * Returns a new list holding the same frame objects, so reordering the copy leaves the
     * argument untouched but frame edits show in both.
     */
    public List<WealthDecorFrame> createCopy(List<WealthDecorFrame> frames){
        return new ArrayList<>(frames);
    }



    public static class WealthDecorFrame implements Keepable{
        public String local;
        public String remote;
    }
}
