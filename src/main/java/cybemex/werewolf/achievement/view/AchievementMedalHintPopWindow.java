/*
 * A small non-focusable popup that shows one line of hint text from an inflated layout, sized to
 * its content but at least 30dp wide and 20dp tall. The content view is measured once at
 * construction with unspecified specs, so its measured size is known before the popup is shown.
 */
package cybemex.werewolf.achievement.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteria.view.ScreenUtils;
import com.calmelix.R;

public class AchievementMedalHintPopWindow extends PopupWindow {

    public final TextView hintText;
    public final View popView;

    public AchievementMedalHintPopWindow(Context context) {
        super(context);
        this.popView = View.inflate(context, R.layout.layout_werewolf_achievement_medal_hint, null);
        setContentView(popView);
        this.hintText = (TextView) getContentView().findViewById(R.id.pop_hint);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not focusable, so showing it leaves key input with the window underneath.
        this.setFocusable(false);
        popView.setMinimumHeight(ScreenUtils.dpToPx(20.0f));
        popView.setMinimumWidth(ScreenUtils.dpToPx(30.0f));
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }
}
