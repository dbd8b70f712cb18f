/*
 * Animation data for a head decoration: pre-repeat and repeat frame lists of local and remote
 * string pairs, matching short values that default to 300, x and y scale, and an owner flag.
 */
package cybemex.project.common.effect.headdecor;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class HeadDecorAnimData implements Keepable {

    public short repeatIFS = 300;
    public short preRepeatIFS = 300;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;    //头上的装饰默认缩放比例1.0
    public boolean isOwner;

    public List<HeadDecorFrame> preRepeatFrames;
    public List<HeadDecorFrame> repeatFrames;

    public static class HeadDecorFrame implements Keepable {

        public String local;
        public String remote;
    }

    /**
     * Shallow copy: a new list holding the same frame objects, so resizing it leaves aList alone;
     * a null aList throws NullPointerException.
     */
    public List<HeadDecorFrame> createCopy(List<HeadDecorFrame> aList) {
        return new ArrayList<>(aList);
    }
}
