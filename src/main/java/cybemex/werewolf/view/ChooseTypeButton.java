/*
 * Button that carries a list of PopItem entries and an OnChooseTypeListener for other code to
 * read. Every constructor ends in the three-argument one, which stores the context and sends
 * clicks to ClickDispatcher3 with code 20. The View-taking constructor also adds the button to
 * that container when it is a ViewGroup.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.Serializable;
import java.util.List;

import cybemex.werewolf.adapter.ChooseTypeAdapter;

import unnamed.ClickDispatcher3;

public class ChooseTypeButton extends Button {

    public final Context context;
    /**
     * Raw list holding the exact reference given to setPopItems, with no copy, so later changes to
     * that list show here; it is null until set.
     */
    public List popItems;
    public ChooseTypeAdapter.OnChooseTypeListener onChooseTypeListener;

    /**
     * Always 0, assigned in the static initializer.
     */
    public static final int defaultType;

    static {
        defaultType = 0;
    }

    public ChooseTypeButton(Context context) {
        // The cast picks the AttributeSet overload, since a bare null would match both it and the
        // View constructor.
        this(context, (AttributeSet) null);
    }

    /**
     * A button made in code for the bottom bar: it is added to container when that is a
     * ViewGroup.
     */
    public ChooseTypeButton(Context context, View container) {
        this(context, (AttributeSet) null);
        // instanceof is false for null, so a null or non-ViewGroup container leaves the button
        // unattached.
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(this);
        }
    }

    public ChooseTypeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseTypeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOnClickListener(new ClickDispatcher3(this, 20));
    }

    public void setOnChooseTypeListener(ChooseTypeAdapter.OnChooseTypeListener listener) {
        this.onChooseTypeListener = listener;
    }

    public void setPopItems(List<PopItem> items) {
        popItems = items;
    }

    /**
     * Serializable pair of id and message; the no-argument constructor leaves id at 0 and msg
     * null.
     */
    public static class PopItem implements Serializable {
        public int id;
        public String msg;

        public PopItem() {

        }

        public PopItem(int id, String msg) {
            this.id = id;
            this.msg = msg;
        }
    }
}
