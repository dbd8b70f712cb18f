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
}
