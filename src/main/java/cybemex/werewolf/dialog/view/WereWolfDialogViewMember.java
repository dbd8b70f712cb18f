/*
 * Shows one member as a head image with the seat number drawn over it, and tells registered
 * observers each time the shown member changes. setMember fills or clears the views and then
 * passes the old and new member to every observer in order. Detaching from the window drops all
 * observers, so they must be added again after the view is reattached.
 */
package cybemex.werewolf.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garteria.PLog;
import com.calmelix.R;

import java.util.ArrayList;

import cybemex.project.common.view.HeadDecorView;
import cybemex.werewolf.model.WereWolfGameMember;

public class WereWolfDialogViewMember extends FrameLayout {

    public interface Observer {
        void onMemberChanged(WereWolfGameMember from, WereWolfGameMember to);
    }

    public final TextView positionText;
    public final HeadDecorView headView;

    public boolean selectable = false;
    public WereWolfGameMember member;
    public int index;
    /**
     * Notified in insertion order by setMember.
     */
    public final ArrayList<Observer> observers = new ArrayList<>();

    private void setPosition(int position) {
        positionText.setVisibility(View.VISIBLE);
        positionText.setText(String.valueOf(position));
    }

    /**
     * A null member hides the number and shows the none placeholder; otherwise the old decoration
     * is cleared before the new avatar box is applied. Observers fire after the views change, even
     * when the new member is the same one or null.
     */
    public final void setMember(WereWolfGameMember member) {
        if (member == null) {
            positionText.setVisibility(View.GONE);
            headView.clearHeadDecorate();
            headView.setImageResource(R.drawable.ico_werewolf_dialog_selected_none);
        } else {
            setPosition(member.memberPosition);
            headView.clearHeadDecorate();
            headView.setHeadDecorate(member.avatar_box);
            headView.setUserHeadImageUrl(member.memberHead);
        }
        WereWolfGameMember original = this.member;
        this.member = member;
        for (Observer observer : observers) {
            observer.onMemberChanged(original, this.member);
        }
    }

    public int getMemberPosition() {
        // Needs a member: before any setMember, or after setMember(null), this throws
        // NullPointerException.
        return member.memberPosition;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelectedAble(boolean selectable) {
        this.selectable = selectable;
    }

    public WereWolfDialogViewMember(Context context) {
        this(context, null);
    }

    public WereWolfDialogViewMember(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The number is bold yellow 18dp text with a black shadow offset by 2; adding headView first
     * puts the number on top, and setClipChildren(false) lets the children draw outside this
     * view's bounds.
     */
    public WereWolfDialogViewMember(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        positionText = new TextView(context);
        positionText.setTextColor(positionText.getContext().getResources().getColor(R.color.color_FFDE56));
        positionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        positionText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        positionText.setShadowLayer(2, 2, 2, Color.BLACK);

        headView = new HeadDecorView(context);
        addView(headView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(positionText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setClipChildren(false);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        PLog.debug("DialogViewMember", "onAttachedToWindow: ");
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PLog.debug("DialogViewMember", "onDetachedFromWindow: ");
        // Clearing here releases the observers along with the view, so anything that needs updates
        // after reattach has to register again.
        observers.clear();
    }
}
