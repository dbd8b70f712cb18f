/*
 * Lays out vote views in rows of four, adding a new centred horizontal row whenever the current
 * row is full. Rows are tracked in creation order alongside a running item count that decides the
 * target row. removeAllViews resets both the tracked rows and the count, so filling starts again
 * from the first row.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

public class VoteNumberLayout extends LinearLayout implements Destroyable {

    private Context mContext;
    /**
     * Number of vote views per row.
     */
    private int col = 4;
    private List<LinearLayout> childrenView = new ArrayList<>();

    private int itemChildCount = 0;

    public VoteNumberLayout(Context context) {
        super(context);
        init(context);
    }

    public VoteNumberLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoteNumberLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void addVoteView(View vote) {
        if (vote == null) return;
        itemChildCount++;
        // The row index is (count - 1) / col. Counts 1–4 go to row 0, 5–8 to row 1 and 9–12 to row 2.
        int position = (itemChildCount - 1) / col;
        LinearLayout linearLayout = null;
        if (childrenView.size() > 0) {
            try {
                // When position equals the number of rows so far, get throws and the catch leaves
                // linearLayout null, so a new row is created.
                linearLayout = childrenView.get(position);
            } catch (IndexOutOfBoundsException e) {
            }
        }
        if (linearLayout == null) {
            linearLayout = new LinearLayout(mContext);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = ScreenUtils.dp2px(2.0F);
            linearLayout.setLayoutParams(lp);
            linearLayout.setOrientation(HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);
            // Each new row is inserted at index 0, so the most recently created row appears on top
            // while childrenView keeps creation order.
            addView(linearLayout, 0);
            childrenView.add(linearLayout);
        }
        linearLayout.addView(vote);
        PLog.d("VoteNumberLayout", "bevote: " + itemChildCount);
    }

    @Override
    public void destroy() {
        // Only the row list is cleared; the count and the views already added stay as they are.
        childrenView.clear();
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        childrenView.clear();
        itemChildCount = 0;
    }
}
