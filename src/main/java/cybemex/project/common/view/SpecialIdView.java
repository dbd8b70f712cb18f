/*
 * Shows a special ID as an icon followed by its number in a VipNameView. The icon and the text
 * effect are chosen by the ID's level from SpecialIdManager's manifest. One text size attribute
 * sizes both the text and the icon. When the manifest has no complete entry for the level, the
 * view requests the manifest; the RN-label variant also keeps the label and tries again every 500
 * ms. When the view is marked for RN, every layout request also posts an ActionRunner built with
 * this view.
 */
package cybemex.project.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.R;
import com.garteria.picture.ImageLoader;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.bridge.specialid.RNSpecialLable;
import cybemex.project.common.effect.specialid.SpecialIdManager;
import cybemex.project.common.effect.specialid.SpecialIdManiFest;
import cybemex.project.common.model.EnterRoomResult;

import unnamed.ActionRunner;

public class SpecialIdView extends LinearLayout {

    private final AppCompatImageView mIcon;
    private final VipNameView mText;

    private boolean isForRn = false;
    /**
     * Label kept for the delayed retry. Only the latest one is retried.
     */
    private RNSpecialLable mSpecial;

    private final Runnable mRetry = new Runnable() {
        @Override
        public void run() {
            setSpecial(mSpecial);
        }
    };

    public SpecialIdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialIdView(Context context) {
        this(context, null);
    }


    public SpecialIdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpecialIdView);
        // The size is read as a plain integer in sp, 12 by default. The icon is a square of 1.3
        // times that in dp, so size 12 gives a 15.6 dp icon.
        int textSize = a.getInteger(R.styleable.SpecialIdView_txt_size, 12);
        int textColor = a.getColor(R.styleable.SpecialIdView_txt_color, Color.BLACK);


        mIcon = new AppCompatImageView(getContext());
        mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(textSize * 1.3f), ScreenUtils.dpToPx(textSize * 1.3f));
        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        imageLayoutParams.setMarginEnd(ScreenUtils.dpToPx(2.0f));
        addView(mIcon, imageLayoutParams);
        // The icon stays hidden until setSpecial finds a manifest entry.
        mIcon.setVisibility(GONE);


        mText = new VipNameView(getContext());
        addView(mText);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mText.setTextColor(textColor);
        mText.setVisibility(VISIBLE);

        a.recycle();

    }

    public void setForRn(boolean b) {
        isForRn = b;
    }

    @SuppressLint("SetTextI18n")
    public void setSpecial(EnterRoomResult.SpecialId special) {
        // A null ID is ignored. Missing manifest data triggers a request but no retry, so nothing
        // is shown until a later call succeeds.
        if (special == null) return;
        SpecialIdManiFest.SpecialIdManiFestItem find = SpecialIdManager.findItemByLevel(special.lv);
        // An entry counts only when both animate and icon are set. If either is missing, the level
        // is treated as unknown.
        if (find == null || find.animate == null || find.icon == null) {
            SpecialIdManager.requestSpecialIdManifest();
            return;
        }
        ImageLoader.loadImage(mIcon.getContext(), find.icon.getIcon(), mIcon);
        mIcon.setVisibility(VISIBLE);
        mText.setText(String.valueOf(special.sid));
        mText.setSpecialEffect(special.lv);
    }

    @SuppressLint("SetTextI18n")
    public void setSpecial(RNSpecialLable special) {
        SpecialIdManiFest.SpecialIdManiFestItem find = SpecialIdManager.findItemByLevel(special.lv);
        if (find == null || find.animate == null || find.icon == null) {
            SpecialIdManager.requestSpecialIdManifest();
            mSpecial = special;
            // The retry is posted on the text view and runs this method again with the stored
            // label after 500 ms. It is posted again each time the entry is still missing.
            mText.postDelayed(mRetry, 500);
            return;
        }
        ImageLoader.loadImage(mIcon.getContext(), find.icon.getIcon(), mIcon);
        mIcon.setVisibility(VISIBLE);
        mText.setText(String.valueOf(special.sid));
        mText.setSpecialEffect(special.lv);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Only views marked for RN post the extra task, one for each layout request, built from
        // this view and the number 25.
        if (isForRn) {
            post(new ActionRunner(this, 25));
        }
    }

    // 供投递的布局任务回调
    public static void measureAndLayout(SpecialIdView view) {
        view.measureAndLayoutSelf();
    }

    private void measureAndLayoutSelf() {
        // 按当前尺寸重新measure和layout
        int width = getWidth();
        int height = getHeight();

        // Exact specs from the current width and height keep the view's own size unchanged while
        // its children are measured and placed again.
        final int parentW = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        final int parentH = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        measure(parentW, parentH);

        this.layout(getLeft(), getTop(), getRight(), getBottom());
    }

    public ImageView getImageView(){
        return mIcon;
    }

    public VipNameView getTextView(){
        return mText;
    }

    public void setColor(int color){
        mText.setTextColor(color);
    }
}
