/*
 * Builds one row of the settings list. The constructor inflates the row layout into this frame,
 * looks up the title, arrow, content, red dot and switch children, and configures them from the
 * title, hint and itemMode attributes. The item mode decides whether the row shows only the
 * switch, or the arrow and content text instead. Wrappers read the title through getTitle to
 * caption their dialogs.
 */
package cybemex.werewolf.render.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.view.SwitchButton;
import com.calmelix.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 通用设置列表
 */
public class WereWolfRoomSettingItemView extends FrameLayout {

    public final TextView titleView;
    public final TextView arrowView;
    public final TextView contentView;
    public final View redDotView;
    public final SwitchButton switchButton;
    public WereWolfRoomSettingItemView(@NonNull Context context) {
        this(context, null);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public WereWolfRoomSettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WereWolfRoomSettingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added explicitly, so the fields below can be
        // resolved with findViewById on this frame.
        final View child = inflater.inflate(R.layout.layout_werewolf_room_setting_item, this, false);
        addView(child);
        this.titleView = (TextView) findViewById(R.id.title);
        this.arrowView = (TextView) findViewById(R.id.arrow);
        this.contentView = (TextView) findViewById(R.id.content);
        this.redDotView = findViewById(R.id.red_dot);
        this.switchButton = (SwitchButton) findViewById(R.id.switchButton);
        if (arrowView != null) {
            // The arrow text is a glyph string displayed in the icon font loaded from assets.
            arrowView.setTypeface(Typeface.createFromAsset(arrowView.getContext().getAssets(), "fonts/iconfont.ttf"));
            arrowView.setText(arrowView.getContext().getString(com.R.string.string_common_arrow_right));
        }
        // Values come from the XML attributes and from defStyleAttr; when itemMode is missing it
        // defaults to 1, which gives the arrow-and-content layout.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WereWolfRoomSettingItemView, defStyleAttr, 0);
        if (typedArray != null) {
            titleView.setText(typedArray.getString(R.styleable.WereWolfRoomSettingItemView_title));
            contentView.setText(typedArray.getString(R.styleable.WereWolfRoomSettingItemView_hint));

            // mode 0 shows the switch, any other mode shows the arrow and the content
            int mode = typedArray.getInt(R.styleable.WereWolfRoomSettingItemView_itemMode, 1);
            if (mode == 0) {
                switchButton.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                redDotView.setVisibility(View.GONE);
            } else {
                switchButton.setVisibility(View.GONE);
                arrowView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                redDotView.setVisibility(View.GONE);
            }
            // Recycling returns the TypedArray to the shared pool, and it is not read after this.
            typedArray.recycle();
        }
    }


    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener onCheckChangeListener) {
        // The caller's listener is wrapped in a CheckBoxChangeProtector with protecting set to
        // false, and the switch gets the wrapper rather than the listener itself.
        SwitchButton.CheckBoxChangeProtector protector = new SwitchButton.CheckBoxChangeProtector();
        protector.protecting = false;
        protector.listener = onCheckChangeListener;
        switchButton.setOnCheckChangeListener(protector);
    }

    /**
     * Source-retained marker with no members, so nothing of it remains after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

    public void setSwitch(boolean b) {
        this.switchButton.setCheckedImmediately(b);
    }

}
