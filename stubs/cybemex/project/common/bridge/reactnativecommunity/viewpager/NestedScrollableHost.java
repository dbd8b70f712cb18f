// Stand-in for react-native-pager-view's NestedScrollableHost (not served here): the frame that holds
// a pager view's ViewPager2.
package cybemex.project.common.bridge.reactnativecommunity.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NestedScrollableHost extends FrameLayout {
    public NestedScrollableHost(Context context) {
        super(context);
    }

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
