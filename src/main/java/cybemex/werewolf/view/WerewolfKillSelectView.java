/*
 * Shows up to eight numbered slots and a kill mark inside an inflated layout. showNumbers first
 * hides everything, then reveals one slot per number, starting at slot one or slot five depending
 * on its flag. The whole view carries a single click listener, and position is a plain value set
 * by the caller.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.ToolKit;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogClickListener2;

public class WerewolfKillSelectView extends FrameLayout {

    /**
     * Slots num1 to num8 in that order; showNumbers addresses them by index, so the add order
     * below matters.
     */
    public final ArrayList<TextView> numberViews = new ArrayList<>();
    public final ImageView killMark;
    public int position;

    public WerewolfKillSelectView(Context context) {
        this(context, null);
    }

    public WerewolfKillSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WerewolfKillSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent and then added through addView, so this FrameLayout wraps the
        // layout's root.
        View view = inflate(context, R.layout.layout_werewolf_kill_select_view, null);
        TextView view1 = view.findViewById(R.id.num1);
        TextView view2 = view.findViewById(R.id.num2);
        TextView view3 = view.findViewById(R.id.num3);
        TextView view4 = view.findViewById(R.id.num4);
        TextView view5 = view.findViewById(R.id.num5);
        TextView view6 = view.findViewById(R.id.num6);
        TextView view7 = view.findViewById(R.id.num7);
        TextView view8 = view.findViewById(R.id.num8);
        numberViews.add(view1);
        numberViews.add(view2);
        numberViews.add(view3);
        numberViews.add(view4);
        numberViews.add(view5);
        numberViews.add(view6);
        numberViews.add(view7);
        numberViews.add(view8);
        killMark = view.findViewById(R.id.kill_mark);
        addView(view);

        setOnClickListener(new DialogClickListener2(this, 1));

    }

    /**
     * Example: numbers [3, 7] with phantomWolfVisible false fill num5 and num6 (indices 4 and 5)
     * and show the kill mark; with true they fill num1 and num2.
     */
    public final void showNumbers(List<Integer> numbers, boolean phantomWolfVisible) {
        for (int i = 0, size = numberViews.size(); i < size; i++) {
            numberViews.get(i).setVisibility(View.GONE);
        }
        killMark.setVisibility(View.GONE);
        // An empty list leaves every slot and the kill mark hidden.
        if (ToolKit.isCollectionEmpty(numbers)) {
            return;
        }
        int index = 0;
        if (!phantomWolfVisible) {
            index = 4;
        }
        for (Integer number : numbers) {
            numberViews.get(index).setVisibility(View.VISIBLE);
            numberViews.get(index).setText(String.valueOf(number));
            killMark.setVisibility(View.VISIBLE);
            index++;
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
