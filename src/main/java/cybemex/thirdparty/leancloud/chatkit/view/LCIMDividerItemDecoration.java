/*
 * Draws a horizontal divider under each visible RecyclerView child, using the theme's
 * android:listDivider drawable. getItemOffsets reserves the drawable's intrinsic height below
 * every item, and onDraw paints the divider into that gap. The divider spans the list's width
 * minus its left and right padding.
 */
package cybemex.thirdparty.leancloud.chatkit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class LCIMDividerItemDecoration extends RecyclerView.ItemDecoration {

  private Drawable mDivider;

  private static final int[] ATTRS = new int[]{
      android.R.attr.listDivider
  };

  public LCIMDividerItemDecoration(Context context) {
    final TypedArray ta = context.obtainStyledAttributes(ATTRS);
    // The drawable is resolved once, here. Both overrides dereference it, so the Context's theme
    // must supply listDivider.
    this.mDivider = ta.getDrawable(0);
    // Must come after getDrawable, because a recycled TypedArray can no longer be read.
    ta.recycle();
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();

    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);

      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      // Example: a child with bottom 120 px and bottomMargin 8, and a 2 px divider, gets the
      // divider drawn from y 128 to 130. That band is inside the bottom offset reserved below the
      // margin.
      int top = child.getBottom() + params.bottomMargin;
      int bottom = top + mDivider.getIntrinsicHeight();

      mDivider.setBounds(left, top, right, bottom);
      mDivider.draw(c);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Only the bottom edge gets space, matching where onDraw paints, so the last item also gets a
    // divider below it.
    outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
  }
}
