/*
 * IClickIntercept whose isIntercept returns false for any view, letting every click through.
 */
package unnamed;

import android.view.View;

import com.mirezo.IClickIntercept;

public final class NoInterceptClickListener implements IClickIntercept {
    @Override
    public final boolean isIntercept(View view) {
        return false;
    }
}
