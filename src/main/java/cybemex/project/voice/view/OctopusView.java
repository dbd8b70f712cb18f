/*
 * Shows a number as three digits, hundreds, tens and ones, in three TextViews, with a staggered
 * jump animation. setResult splits a number into those digits. jump starts the same animation on
 * each text with offsets of 0, 500 and 1000 ms, and fillAfter keeps the end state. resetView swaps
 * in another layout and looks up the three texts again, so that layout must contain the same ids.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.mirezo.action.Destroyable;

public class OctopusView extends RelativeLayout implements Destroyable {

    private Context mContext;

    private TextView tvBai;
    private TextView tvShi;
    private TextView tvGe;

    public OctopusView(Context context) {
        super(context);
        init(context);
    }

    public OctopusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OctopusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        initView();
    }


    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_voice_game_zhangyuji, null);
        addView(view);

        tvBai = (TextView) findViewById(R.id.tv_zyj_bai);
        tvShi = (TextView) findViewById(R.id.tv_zyj_shi);
        tvGe = (TextView) findViewById(R.id.tv_zyj_ge);
    }

    @Override
    public void destroy() {
        // Clearing the animations also drops the state kept by fillAfter, so the texts go back to
        // their untransformed look.
        tvBai.clearAnimation();
        tvShi.clearAnimation();
        tvGe.clearAnimation();
    }

    public void jump() {
        Animation animationBai = AnimationUtils.loadAnimation(mContext, R.anim.anim_small_game_chou_mic);
        animationBai.setFillAfter(true);
        tvBai.startAnimation(animationBai);

        Animation animationShi = AnimationUtils.loadAnimation(mContext, R.anim.anim_small_game_chou_mic);
        animationShi.setFillAfter(true);
        animationShi.setStartOffset(500);
        tvShi.startAnimation(animationShi);

        Animation animationGe = AnimationUtils.loadAnimation(mContext, R.anim.anim_small_game_chou_mic);
        animationGe.setFillAfter(true);
        animationGe.setStartOffset(1000);
        tvGe.startAnimation(animationGe);
    }


    /**
     * For example, 472 gives 4, 7 and 2. The hundreds value is not taken mod 10, so 1234 shows 12
     * in the hundreds text, and negative results show digits with a minus sign.
     */
    public void setResult(int result) {
        int bai = result / 100;
        int shi = result % 100 / 10;
        int ge = result % 10;
        tvBai.setText(String.valueOf(bai));
        tvShi.setText(String.valueOf(shi));
        tvGe.setText(String.valueOf(ge));
    }

    public void resetView(int resourceId) {
        // Every child is removed, including the earlier layout, before the new one is added.
        // Animations running on the old texts do not carry over.
        removeAllViews();
        View view = View.inflate(mContext, resourceId, null);
        addView(view);

        tvBai = (TextView) findViewById(R.id.tv_zyj_bai);
        tvShi = (TextView) findViewById(R.id.tv_zyj_shi);
        tvGe = (TextView) findViewById(R.id.tv_zyj_ge);
    }

}
