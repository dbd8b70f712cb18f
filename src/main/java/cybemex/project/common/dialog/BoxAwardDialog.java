/*
 * Shows a reward dialog in one of two forms. One is a horizontal row of award icons with counts,
 * joined by plus signs. The other is a single fortune result with an icon and text, with the title
 * switched between win and no-win. Each constructor picks its form, and drawing goes through
 * Utils.runSafely with a DispatchRunnable5. The static render methods are the entry points into
 * the private draw methods, which fill main_award_view. The confirm button closes the dialog
 * through dismissBoxAwardDialog, which first removes any ad view.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;

import java.util.ArrayList;

import cybemex.project.common.model.AwardInfo;
import cybemex.project.common.model.FortuneResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;

import unnamed.DispatchRunnable5;

public class BoxAwardDialog extends SafeDialog implements View.OnClickListener {

    private Context mContext;
    private Button mConfirmBt;
    private TextView mAwardTitle;
    private TextView mAwardView;
    private LinearLayout adView;

    /**
     * The raw list is passed on to drawAwardList, which reads its elements as AwardInfo. Only this
     * form makes mAwardView visible.
     */
    public BoxAwardDialog(Context mContext, boolean wantInitAdView, ArrayList awardList) {
        super(mContext, R.style.DarkDialogAllowDismiss);
        this.mContext = mContext;
        setContentView(R.layout.layout_box_award);
        mAwardView = (TextView) findViewById(R.id.award_message);
        mAwardView.setVisibility(View.VISIBLE);
        initAwardView(awardList);
        initNativeAd(wantInitAdView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public BoxAwardDialog(Context mContext, boolean wantInitAdView, FortuneResult result) {
        super(mContext, R.style.DarkDialogAllowDismiss);
        this.mContext = mContext;
        setContentView(R.layout.layout_box_award);
        // Looked up before initJqueryrotateView because drawFortuneResult writes the win or no-win
        // title into it. Only this constructor sets it.
        mAwardTitle = (TextView) findViewById(R.id.task_title);
        initJqueryrotateView(result);
        initNativeAd(wantInitAdView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Sets only the layout. mContext, the confirm button and the award views stay unset, so
     * nothing is drawn and no click is wired.
     */
    public BoxAwardDialog(Context mContext) {
        super(mContext, R.style.DarkDialogAllowDismiss);
        setContentView(R.layout.layout_box_award);
    }

    private void initAwardView(ArrayList<AwardInfo> awardList) {
        // Tag 4 with the list here, tag 3 with the result in initJqueryrotateView.
        Utils.runSafely(new DispatchRunnable5(4, this, awardList));
    }

    private void drawAwardList(ArrayList<AwardInfo> awardInfoList) {
        // A null list leaves main_award_view untouched. An empty list clears it and adds nothing.
        if (awardInfoList != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.main_award_view);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.removeAllViews();
            for (int i = 0; i < awardInfoList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                // Each item's 25dp square icon is added first, so even a null entry leaves an
                // empty icon slot and its plus sign.
                LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(ScreenUtils.dip2px(25), ScreenUtils.dip2px(25));
                imageView.setLayoutParams(imageLp);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                layout.addView(imageView);
                AwardInfo info = awardInfoList.get(i);
                if (info != null) {
                    // The count text goes after the icon only when it is positive, so a count of 0
                    // shows the icon alone.
                    if (info.count > 0) {
                        TextView countView = new TextView(mContext);
                        countView.setPadding(10, 0, 10, 0);
                        countView.setTextSize(16);
                        countView.setTextColor(Color.parseColor("#754431"));
                        countView.setText(info.count + "");
                        layout.addView(countView);
                    }
                    // gold and dim map to bundled icons. Any other type, including null, loads
                    // info.img into a 25x32dp slot, with the default gift image as placeholder.
                    if (TextUtils.equals(info.type, "gold")) {
                        imageView.setImageResource(R.mipmap.icon_coin);
                    } else if (TextUtils.equals(info.type, "dim")) {
                        imageView.setImageResource(R.mipmap.icon_common_dim);
                    } else {
                        LinearLayout.LayoutParams defaultLp = new LinearLayout.LayoutParams(ScreenUtils.dip2px(25), ScreenUtils.dip2px(32));
                        imageView.setLayoutParams(defaultLp);
                        PicassoUtils.loadWithPlaceholder(mContext, info.img, ScreenUtils.dip2px(25), ScreenUtils.dip2px(32), imageView, R.mipmap.ic_default_gift);
                    }
                }
                // Adds a plus after every item but the last. For 3 items, i = 0 and i = 1 each get
                // one, giving icon + icon + icon, with any counts after their icons.
                if (awardInfoList.size() > 1 && i < (awardInfoList.size() - 1)) {
                    TextView plusView = new TextView(mContext);
                    plusView.setPadding(10, 0, 10, 0);
                    plusView.setTextSize(14);
                    plusView.setText("+");
                    plusView.setTextColor(Color.parseColor("#754431"));
                    layout.addView(plusView);
                }
            }
        }
    }

    private void initJqueryrotateView(FortuneResult result) {
        Utils.runSafely(new DispatchRunnable5(3, this, result));
    }

    private void drawFortuneResult(FortuneResult result) {
        if (result != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.main_award_view);
            // The shared container turns vertical here, with the icon on top and the text below.
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.removeAllViews();
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(ScreenUtils.dip2px(40), ScreenUtils.dip2px(40));
            imageView.setLayoutParams(imageLp);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            TextView contentView = new TextView(mContext);
            contentView.setPadding(10, 20, 10, 15);
            contentView.setGravity(Gravity.CENTER);
            contentView.setTextSize(14);
            layout.addView(imageView);
            layout.addView(contentView);
            // Only result 1 counts as a win and reads result.gift. Any other value shows the
            // no-award title, the no-award message and the sorry icon.
            if (result.result == 1) {
                mAwardTitle.setText(MessageUtils.getString(R.string.award_title));
                contentView.setText(MessageUtils.getString(R.string.award_content, result.gift.txt));
                if (TextUtils.equals(result.gift.type, "gold")) {
                    imageView.setImageResource(R.mipmap.icon_coin);
                } else if (TextUtils.equals(result.gift.type, "dim")) {
                    imageView.setImageResource(R.mipmap.icon_common_dim);
                } else {
                    // Other gift images load at 35x45dp into the 40dp square view.
                    PicassoUtils.loadWithPlaceholder(mContext, result.gift.img, ScreenUtils.dip2px(35), ScreenUtils.dip2px(45), imageView, R.mipmap.ic_default_gift);
                }
            } else {
                mAwardTitle.setText(MessageUtils.getString(R.string.no_award_title));
                contentView.setText(MessageUtils.getString(R.string.no_award_message));
                imageView.setImageResource(R.mipmap.icon_sorry);
            }
        }
    }

    public void removeAdView() {
        // adView is cleared after removal, so repeat calls do nothing.
        if (adView != null) {
            LinearLayout mainView = (LinearLayout) findViewById(R.id.ad_container);
            mainView.removeView(adView);
            adView = null;
        }
    }

    public void dismissBoxAwardDialog() {
        // Acts only while showing, so calling it twice or before show does nothing.
        if (isShowing()) {
            removeAdView();
            dismiss();
        }
    }

    public void showBoxAwardDialog() {
        if (!isShowing()) {
            show();
        }
    }

    private void initNativeAd(boolean wantInitAdView) {
        // The confirm click is wired whatever wantInitAdView is.
        mConfirmBt = (Button) findViewById(R.id.confirm);
        mConfirmBt.setOnClickListener(this);
    }

    @Override
    public void release() {

    }

    public static void renderAwardList(BoxAwardDialog dialog, ArrayList awardList) {
        dialog.drawAwardList(awardList);
    }

    public static void renderFortuneResult(BoxAwardDialog dialog, FortuneResult result) {
        dialog.drawFortuneResult(result);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so any click here closes
        // through dismissBoxAwardDialog.
        dismissBoxAwardDialog();
    }

}
