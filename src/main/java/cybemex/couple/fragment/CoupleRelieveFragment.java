/*
 * Builds the couple dissolution screen: two avatars with names, a blessing value, and one of two
 * layouts. In the normal state it shows a married-date panel with one dissolve action. While a
 * divorce is under way it shows a countdown, with actions that depend on which side asked for the
 * divorce. onCreateView binds every view and then calls updateView, so coupleInfo must be assigned
 * before the view is created for anything to show; updateView can be called again later to redraw.
 * When time remains, updateView draws the digits and posts countdownTask one second later.
 */
package cybemex.couple.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.couple.R;
import cybemex.project.common.activity.SafeFragment;
import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.utils.Utils;

import unnamed.DispatchRunnable10;
import unnamed.RelieveClickListener;

public class CoupleRelieveFragment extends SafeFragment {

    /**
     * Source of all displayed data; while it is null, updateView and updateCountdown leave every
     * view as it is.
     */
    public CoupleInfoResult coupleInfo;

    public CircleImageView headLeft;
    public TextView headLeftName;
    public CircleImageView headRight;
    public TextView headRightName;
    public TextView blessingValue;
    public TextView marriedTime;
    /**
     * Panel that holds the countdown; updateView shows it only in the divorcing state.
     */
    public View relievePassivityView;

    /**
     * Action views whose visibility and click listeners are chosen in updateView; each Dim view is
     * shown and hidden together with its force or withdraw view.
     */
    public View relieveView;
    public View relievePassivityForceView;
    public View relieveForceView;
    public View relieveWithdrawView;
    public View relieveForceDim;
    public View relieveWithdrawDim;

    /**
     * Digit views for the countdown: tens then units of hours, minutes and seconds.
     */
    public TextView relievingH1;
    public TextView relievingH2;
    public TextView relievingM1;
    public TextView relievingM2;
    public TextView relievingS1;
    public TextView relievingS2;

    /**
     * Seconds left in the pending divorce, copied from coupleInfo.left_divorced_time by updateView
     * and read by updateCountdown.
     */
    public long divorceRemainSeconds = 0;
    /**
     * This task is kept in a final field so that removeCallbacks can find and cancel the same
     * instance before updateView posts it again.
     */
    public final DispatchRunnable10 countdownTask = new DispatchRunnable10(this, 2);

    public CoupleRelieveFragment() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout's root gets no layout params generated from
        // container.
        View view = inflater.inflate(R.layout.layout_couple_fragment_relieve, null);
        ImageView back = (ImageView) view.findViewById(R.id.title_back);
        // The back arrow gets listener code 0; updateView attaches codes 1 to 4 to the other
        // actions.
        back.setOnClickListener(new RelieveClickListener(this, 0));
        headLeft = (CircleImageView) view.findViewById(R.id.head_left);
        headLeftName = (TextView) view.findViewById(R.id.head_left_name);
        headRight = (CircleImageView) view.findViewById(R.id.head_right);
        headRightName = (TextView) view.findViewById(R.id.head_right_name);
        blessingValue = (TextView) view.findViewById(R.id.couple_blessing_value);
        marriedTime = (TextView) view.findViewById(R.id.couple_time);
        relievePassivityView = view.findViewById(R.id.couple_relieve_passivity);
        relieveView = view.findViewById(R.id.relieve);
        relievePassivityForceView = view.findViewById(R.id.relieve_passivity_force);
        relieveForceView = view.findViewById(R.id.relieve_force);
        relieveWithdrawView = view.findViewById(R.id.relieve_withdraw);
        relieveForceDim = view.findViewById(R.id.relieve_force_dim);
        relieveWithdrawDim = view.findViewById(R.id.relieve_withdraw_dim);
        relievingH1 = (TextView) view.findViewById(R.id.relieving_h1);
        relievingH2 = (TextView) view.findViewById(R.id.relieving_h2);
        relievingM1 = (TextView) view.findViewById(R.id.relieving_m1);
        relievingM2 = (TextView) view.findViewById(R.id.relieving_m2);
        relievingS1 = (TextView) view.findViewById(R.id.relieving_s1);
        relievingS2 = (TextView) view.findViewById(R.id.relieving_s2);
        // Draws coupleInfo straight away, which is why every view field must be bound above first.
        updateView();
        return view;
    }

    public final void updateView() {
        if (coupleInfo != null) {
            if (coupleInfo.isDivorcing()) {
                relievePassivityView.setVisibility(View.VISIBLE);
                final CoupleInfoResult.CoupleUserInfo user = coupleInfo.user_info;
                final CoupleInfoResult.CoupleUserInfo target = coupleInfo.target_info;
                // Either side may be null; that side's avatar and name then keep their current
                // content.
                if (user != null) {
                    PicassoUtils.loadSizedWithPlaceholder(headLeft.getContext(), user.image, headLeft, 150, 150, com.R.mipmap.default_head);
                    // Names are set as received here, while the other branch passes them through
                    // Utils.filterUserName with a limit of 10.
                    headLeftName.setText(user.name);
                }
                if (target != null) {
                    PicassoUtils.loadSizedWithPlaceholder(headRight.getContext(), target.image, headRight, 150, 150, com.R.mipmap.default_head);
                    headRightName.setText(target.name);
                }
                // marriedTime is not touched in this branch, so it keeps whatever text it had.
                if (coupleInfo.selfIsDivorcingAsker()) {
                    // 我发起的离婚申请
                    relieveView.setVisibility(View.GONE);

                    relievePassivityForceView.setVisibility(View.GONE);

                    relieveForceView.setVisibility(View.VISIBLE);
                    relieveForceDim.setVisibility(View.VISIBLE);

                    relieveWithdrawView.setVisibility(View.VISIBLE);
                    relieveWithdrawDim.setVisibility(View.VISIBLE);

                    relieveForceView.setOnClickListener(new RelieveClickListener(this, 2));
                    relieveWithdrawView.setOnClickListener(new RelieveClickListener(this, 3));
                } else {
                    // 对方向我发起的离婚申请
                    relieveView.setVisibility(View.GONE);

                    relievePassivityForceView.setVisibility(View.VISIBLE);

                    relieveForceView.setVisibility(View.GONE);
                    relieveForceDim.setVisibility(View.GONE);

                    relieveWithdrawView.setVisibility(View.GONE);
                    relieveWithdrawDim.setVisibility(View.GONE);

                    relievePassivityForceView.setOnClickListener(new RelieveClickListener(this, 4));
                }

                // The countdown starts only for a positive remainder; at 0 or below, the digit
                // views keep their previous text.
                divorceRemainSeconds = coupleInfo.left_divorced_time;
                if (divorceRemainSeconds > 0) {
                    // Removing any queued task first keeps repeated updateView calls from stacking
                    // several one-second posts.
                    removeCallbacks(countdownTask);
                    // Digits are drawn at once, so the first display does not wait for the delayed
                    // task.
                    updateCountdown();
                    post(countdownTask, 1000);
                }
            } else {
                final CoupleInfoResult.CoupleUserInfo user = coupleInfo.user_info;
                final CoupleInfoResult.CoupleUserInfo target = coupleInfo.target_info;
                if (user != null) {
                    PicassoUtils.loadSizedWithPlaceholder(headLeft.getContext(), user.image, headLeft, 150, 150, com.R.mipmap.default_head);
                    headLeftName.setText(Utils.filterUserName(user.name, 10));
                }
                if (target != null) {
                    PicassoUtils.loadSizedWithPlaceholder(headRight.getContext(), target.image, headRight, 150, 150, com.R.mipmap.default_head);
                    headRightName.setText(Utils.filterUserName(target.name, 10));
                }
                // The married date is shown only outside the divorcing state.
                marriedTime.setText(Utils.sGetCoupleMarriedDate(coupleInfo.married_at));

                // Normal state: only the single dissolve action, with listener code 1, stays
                // visible.
                relievePassivityView.setVisibility(View.GONE);

                relieveView.setVisibility(View.VISIBLE);

                relieveForceView.setVisibility(View.GONE);
                relieveForceDim.setVisibility(View.GONE);

                relieveWithdrawView.setVisibility(View.GONE);
                relieveWithdrawDim.setVisibility(View.GONE);

                relievePassivityForceView.setVisibility(View.GONE);
                relieveView.setOnClickListener(new RelieveClickListener(this, 1));
            }
            // Set in both states; popular is a long and is printed as a plain decimal.
            blessingValue.setText(java.lang.Long.toString(coupleInfo.popular));
        }
    }

    // Shows the remaining seconds as two-digit hours, minutes and seconds
    public final void updateCountdown() {
        if (coupleInfo != null) {
            // Worked example: 7384 s → h = 2, remainder 184 → m = 3, s = 4, shown as 02 03 04.
            long time = divorceRemainSeconds;
            int h = (int) (time / 3600);
            int h_left = (int) (time % 3600);
            int m = (int) (h_left / 60);
            int s = (int) (h_left % 60);
            // Values under 10 get a leading "0" tens digit.
            if (h < 10) {
                relievingH1.setText("0");
                relievingH2.setText(String.valueOf(h));
            } else {
                // At 100 hours or more, h / 10 has two digits and H1 shows both, e.g. 125 h shows
                // "12" and "5".
                relievingH1.setText(String.valueOf(h / 10));
                relievingH2.setText(String.valueOf(h % 10));
            }
            if (m < 10) {
                relievingM1.setText("0");
                relievingM2.setText(String.valueOf(m));
            } else {
                relievingM1.setText(String.valueOf(m / 10));
                relievingM2.setText(String.valueOf(m % 10));
            }
            if (s < 10) {
                relievingS1.setText("0");
                relievingS2.setText(String.valueOf(s));
            } else {
                relievingS1.setText(String.valueOf(s / 10));
                relievingS2.setText(String.valueOf(s % 10));
            }
        }
    }
}
