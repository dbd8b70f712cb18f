/*
 * Floating tip bubble that points at another view: showTips places an arrowed container just above
 * the target, centres the arrow on it, and starts a CountDownView that calls hideTips when it
 * ends. hideTips cancels any running countdown and hides the whole view. showTips calls it first,
 * so only one countdown runs at a time.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garteria.view.ScreenUtils;
import com.calmelix.R;

import cybemex.project.common.utils.CountDownView;
import cybemex.project.common.view.ArrowRectangleViewGroup;
import cybemex.werewolf.WereWolfRoomContext;

public class WerewolfTipsView extends FrameLayout {
    public final Context context;
    public final ArrowRectangleViewGroup container;
    public final TextView countDownText;
    public final TextView tipsText;
    public CountDownView countDownView;
    public WereWolfRoomContext gameContext;
    public final int strokeWidth;
    /**
     * The arrow height is a raw 24 handed to the container, while strokeWidth is converted from 2
     * dp.
     */
    public final int arrowHeight;
    public final int containerHeight;


    public WerewolfTipsView(Context context) {
        this(context, null);
    }

    public WerewolfTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WerewolfTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        strokeWidth = ScreenUtils.dp2px(2);
        arrowHeight = 24;
        View header = LayoutInflater.from(context).inflate(R.layout.layout_werewolf_view_prepare_tips, this, false);
        addView(header);
        container = findViewById(R.id.container);
        container.setNeedStroke(true);
        container.setStrokeWidth(strokeWidth);
        container.setStrokeColor(context.getResources().getColor(com.R.color.color_F0C15D));
        // Padding equal to the stroke width keeps the content inside the drawn border.
        container.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        container.setArrowHeight(arrowHeight);

        countDownText = findViewById(R.id.tv_countdown);
        tipsText = findViewById(R.id.tv_tips);

        container.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Measured once here and kept; showTips measures again rather than reading this value.
        containerHeight = container.getMeasuredHeight();

        setVisibility(View.GONE);
    }

    public void setGameContext(WereWolfRoomContext gameContext) {
        this.gameContext = gameContext;
    }

    /**
     * Shows the tip text above target, with its arrow pointing at the target's centre, and hides
     * it again after countdown seconds. A tips of 0 (the prepare button's delayed tip) keeps the
     * layout's own text.
     */
    public void showTips(View target, int tips, int countdown) {
        hideTips();
        if (tips != 0) {
            tipsText.setText(tips);
        }
        int[] targetLocation = new int[2];
        int[] selfLocation = new int[2];
        target.getLocationOnScreen(targetLocation);
        getLocationOnScreen(selfLocation);
        // Measured again because new tip text can change the bubble's width.
        container.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = container.getMeasuredWidth();
        int centerX = targetLocation[0] - selfLocation[0] + target.getWidth() / 2;
        // Clamps the bubble inside this view. Example: view width 1000, bubble 300, target centre
        // 950 gives 800, clamped to 700, arrow offset 250; a centre of 100 gives -50, clamped to
        // 0, arrow offset 100.
        int left = Math.max(0, Math.min(centerX - width / 2, getWidth() - width));
        container.setX(left);
        // The bubble's bottom edge lands on the target's top edge, in this view's coordinates.
        container.setY(targetLocation[1] - selfLocation[1] - container.getMeasuredHeight());
        container.setArrowOffset(centerX - left);
        setVisibility(View.VISIBLE);
        countDownView = new CountDownView(countDownText, countdown, () -> hideTips());
        countDownView.start();
    }

    public void hideTips() {
        if (countDownView != null) {
            countDownView.cancel();
            countDownView = null;
        }
        setVisibility(View.GONE);
    }

}
