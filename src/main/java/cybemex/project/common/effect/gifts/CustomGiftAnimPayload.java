package cybemex.project.common.effect.gifts;

import android.graphics.PointF;

import java.util.Collections;
import java.util.List;

public class CustomGiftAnimPayload
{
    public String type;
    public String curveName = null;
    public String labelName = null;
    public String giftType = null;
    public PointF startPoint;
    public PointF endPoint;
    /**
     * Shared immutable empty list, so calling add on it throws UnsupportedOperationException.
     * Assign a new list instead.
     */
    public List frames = Collections.emptyList();
    /**
     * Offsets and indices start at -1, so an unset value can be told apart from 0.
     */
    public int startOffset = -1;
    public int endOffset = -1;
    public List points = Collections.emptyList();
    public int loopCount = 0;
    public int repeatCount = 0;
    public int startIndex = -1;
    public int endIndex = -1;

    {
        //默认曲线类型
        CurveType curveType = CurveType.DEFAULT;
    }

    public List paths = Collections.emptyList();
    public String fromPath;
    public String toPath;
    public String label;
    public String animName;
    public String imageUrl;

    // Where the animation runs: from fromPoint to toPoint (or to each of toPoints), the seats it
    // starts and ends at, and the drawn size (-1 for the item's own size).
    public List<CurveType> curveTypes;
    public PointF fromPoint;
    public PointF toPoint;
    public List<PointF> toPoints;
    public int fromPosition = -1;
    public int toPosition = -1;
    public List<Integer> toPositions;
    public int width = -1;
    public int height = -1;
    public String tag;
    public String likeId;
    // The names, curve and resources of a staged (before, aim, after) animation.
    public String curve;
    public String beforeName;
    public String afterName;
    public String aimName;
    public String beforeRes;
    public String afterRes;
    public String aimRes;
    // The sender's and receiver's avatar and name in the animation's tags.
    public String fromImage;
    public String fromText;
    public String toImage;
    public String toText;
    public String imageLocal;
    public String imageRemote;
    // A relationship gift: its key (a) and target (s), and the two users as
    // (name n, image m, id r) and (name p, image o, id q).
    public String a;
    public String s;
    public String n;
    public String m;
    public String r;
    public String p;
    public String o;
    public String q;
}
