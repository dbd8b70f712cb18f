/*
 * Extends RecyclerView so that, after every size change, it posts a RoleUpdateRunnable with the
 * new height, the old height, the code 3 and itself.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.RoleUpdateRunnable;

public class WereWolfRecyclerView extends RecyclerView {

    public static final int defaultFlag = 0;

    public WereWolfRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WereWolfRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting queues the runnable on the UI thread to run after onSizeChanged returns, not
        // inside it.
        post(new RoleUpdateRunnable(h, oldh, 3,this));
    }
}
