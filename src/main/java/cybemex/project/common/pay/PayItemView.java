/*
 * A selectable payment option row built from an inflated layout that holds an icon, a label and a
 * check mark. Its selection lives in its own flag rather than in View's selected state. setSelect
 * swaps the background and the check icon to match, and the owner sets type, icon and label
 * directly through the public fields.
 */
package cybemex.project.common.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;

public class PayItemView extends FrameLayout {

    public final View container;
    public final ImageView icon;
    public final TextView label;
    public final ImageView checkIcon;
    /**
     * Set by the owning dialog after construction; null until then, so getType returns null for an
     * unset view.
     */
    public String type;
    /**
     * Written by setSelect and read by the overridden isSelected.
     */
    public boolean selected;

    public String getType() {
        return type;
    }

    public PayItemView(@NonNull Context context) {
        this(context, null);
    }

    public PayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PayItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout and returns the root, so container
        // is this view itself and the backgrounds below apply to the whole item.
        container = inflate(getContext(), R.layout.pay_item_layout, this);
        container.setBackgroundResource(R.drawable.pay_item_normal_bg);
        icon = (ImageView) container.findViewById(R.id.pay_item_iv);
        label = (TextView) container.findViewById(R.id.pay_item_tx);
        checkIcon = (ImageView) container.findViewById(R.id.pay_item_select);
    }

    /**
     * Final override that reports only the flag written by setSelect, so View.setSelected has no
     * effect on what this returns.
     */
    @Override
    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * Pairs each state with its drawable pair: the select background with the filled check, or the
     * normal background with the empty check.
     */
    public void setSelect(boolean select) {
        this.selected = select;
        if (selected) {
            container.setBackgroundResource(R.drawable.pay_item_select_bg);
            checkIcon.setImageResource(R.mipmap.pay_icon_check_s);
        } else {
            container.setBackgroundResource(R.drawable.pay_item_normal_bg);
            checkIcon.setImageResource(R.mipmap.pay_icon_check);
        }
    }
}
