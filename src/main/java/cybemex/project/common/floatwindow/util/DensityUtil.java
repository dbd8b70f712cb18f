package cybemex.project.common.floatwindow.util;

import android.content.Context;

/**
 * dp to pixel conversion with a given context's display density.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
