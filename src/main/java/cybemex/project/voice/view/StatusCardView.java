/*
 * Shows a game status card with a title, a system message, the player's word, a two-sided vote
 * area and a seconds countdown. Callers toggle each section with the show methods and fill in text
 * with the change methods. The countdown writes to tvLeftSeconds. It is cancelled on each restart,
 * whenever the card stops being VISIBLE, and on destroy. By default it hides the card when it
 * finishes.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AppResources;
import com.mirezo.action.Destroyable;

import cybemex.project.common.utils.CountDownView;

public class StatusCardView extends RelativeLayout implements Destroyable {

    private TextView tvCardTitle;
    private View llCardContent;

    private TextView tvSystemMsg;

    private View llWordShow;
    private TextView tvYourWord;

    private View llVote;
    private View llVoteGoodMan;
    private View llVoteSpy;

    private TextView tvVoteGoodMan;
    private TextView tvVoteSpy;

    private View llAlarm;
    private TextView tvLeftSeconds;

    /**
     * Set only by initCountView and null until then, hence the null checks in cancel,
     * setVisibility and destroy.
     */
    private CountDownView countDownView;

    private boolean isShow = false;

    public StatusCardView(Context context) {
        super(context);
        init(context);
    }

    public StatusCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor; all view fields stay null until it has inflated the layout and
     * looked them up.
     */
    private void init(Context context) {
        addView(inflate(context, AppResources.LayoutRes.layout_state_card, null));
        tvCardTitle = (TextView) findViewById(AppResources.IdRes.tv_card_title);
        llCardContent = (View) findViewById(AppResources.IdRes.ll_card_content);

        tvSystemMsg = (TextView) findViewById(AppResources.IdRes.tv_card_system_msg);

        llWordShow = (View) findViewById(AppResources.IdRes.ll_card_content_description);
        tvYourWord = (TextView) findViewById(AppResources.IdRes.tv_card_your_word_content);

        llVote = (View) findViewById(AppResources.IdRes.ll_card_vote);
        llVoteGoodMan = (View) findViewById(AppResources.IdRes.ll_card_content_vote_good_man);
        llVoteSpy = (View) findViewById(AppResources.IdRes.ll_card_content_vote_spy);

        tvVoteGoodMan = (TextView) findViewById(AppResources.IdRes.tv_card_good_man);
        tvVoteSpy = (TextView) findViewById(AppResources.IdRes.tv_card_spy);

        llAlarm = (View) findViewById(AppResources.IdRes.ll_alarm_container);
        tvLeftSeconds = (TextView) findViewById(AppResources.IdRes.tv_left_second);
    }

    /**
     * The default finish action hides the card through the setVisibility override below, which
     * also cancels the countdown.
     */
    public CountDownView.CountDownFinish countDownFinish = () -> StatusCardView.this.setVisibility(GONE);

    /**
     * The old countdown is cancelled first, so two never tick on the same label. A null finish
     * falls back to countDownFinish. second is passed to CountDownView as the starting value.
     */
    public void initCountView(int second, CountDownView.CountDownFinish finish) {
        cancel();
        if (finish == null)
            countDownView = new CountDownView(tvLeftSeconds, second, countDownFinish);
        else
            countDownView = new CountDownView(tvLeftSeconds, second, finish);
        // The label's text format comes from the str_voice_second_with_s string resource.
        countDownView.setCountDownRule(AppResources.StringRes.str_voice_second_with_s);
        countDownView.cancel();
        countDownView.start();
    }

    /**
     * Each show method switches one section between VISIBLE and GONE, so a hidden section takes no
     * layout space.
     */
    public void showSystemMsg(boolean isShow) {
        if (isShow) {
            tvSystemMsg.setVisibility(VISIBLE);
        } else {
            tvSystemMsg.setVisibility(GONE);
        }
    }

    public void showWordDescription(boolean isShow) {
        if (isShow) {
            llWordShow.setVisibility(VISIBLE);
        } else {
            llWordShow.setVisibility(GONE);
        }
    }

    public void showVote(boolean isShow) {
        if (isShow) {
            llVote.setVisibility(VISIBLE);
        } else {
            llVote.setVisibility(GONE);
        }
    }

    public void showAlarm(boolean isShow)
    {
        if(isShow)
        {
            llAlarm.setVisibility(VISIBLE);
        }
        else
        {
            llAlarm.setVisibility(GONE);
        }
    }

    /**
     * Stops the current countdown but keeps the object; the next initCountView replaces it.
     */
    public void cancel() {
        if (countDownView != null) {
            countDownView.cancel();
        }
    }

    public void changeTitle(CharSequence title) {
        tvCardTitle.setText(title);
    }

    public void changeSystemMsg(CharSequence msg) {
        tvSystemMsg.setText(msg);
    }

    public void changeYourWord(CharSequence word) {
        tvYourWord.setText(word);
    }

    public void changeVoteGoodMan(CharSequence text) {
        tvVoteGoodMan.setText(text);
    }

    public void changeVoteSpy(CharSequence text) {
        tvVoteSpy.setText(text);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE stop the countdown, so a hidden card never keeps ticking.
        if (visibility != VISIBLE) {
            if (countDownView != null) {
                countDownView.cancel();
            }
        }
    }

    @Override
    public void destroy() {
        // Only the countdown needs stopping here; the views need no release.
        if (countDownView != null) {
            countDownView.cancel();
        }
    }
}
