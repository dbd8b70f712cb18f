/*
 * Lets the user pick a score from 1 to 9 in a voice game and reports it through
 * OnOkClickedListener on confirm. initScoreViews builds each score view's R.id field name, looks
 * the field up by reflection, tags the view with its number and stores it in scoreTvs under that
 * number. A tap on a score view stores that number in currentScore and repaints the highlight.
 * Confirm passes currentScore to the listener and closes, while cancel or back only close. The
 * default score 5 is both highlighted and selected at start, so confirming without a tap reports
 * 5.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import java.lang.reflect.Field;
import java.util.HashMap;

import cybemex.project.common.dialog.SafeDialog;

import unnamed.ActionClickListener2;
import unnamed.CommonHelper;
import unnamed.DialogKeyListener2;
import unnamed.GeneralUtils;
import unnamed.VoiceGameScoreDialogClickListener;

public class VoiceGameScoreDialog extends SafeDialog implements Destroyable {

    private static final String TAG = "VoiceGameScoreDialog";

    private static final int DEFAULT_SCORE = 5;
    private View btnSure;
    private View btnCancel;

    private OnOkClickedListener onOkClickedListener;
    /**
     * Keyed by score. The loops in initListener and updateUI walk keys 1 through size, so they
     * rely on the keys running contiguously from 1, which holds when all nine fields resolve.
     */
    private HashMap<Integer, TextView> scoreTvs = new HashMap<>();
    /**
     * Kept in step with the highlight: both start at DEFAULT_SCORE and change together in
     * onScoreClick.
     */
    private int currentScore = DEFAULT_SCORE;
    private Context mContext;

    public VoiceGameScoreDialog(@NonNull Context context) {
        this(context, R.style.radius_dialog);
    }

    public VoiceGameScoreDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.init();
    }

    // Entry points used by the generated listener classes.
    public static boolean dispatchKey(VoiceGameScoreDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.handleKeyDown(view, keyCode, event);
    }

    public static void dispatchSureClick(VoiceGameScoreDialog dialog, View view) {
        dialog.onSureClick(view);
    }

    public static void dispatchCancelClick(VoiceGameScoreDialog dialog, View view) {
        dialog.onCancelClick(view);
    }

    public static void dispatchScoreClick(VoiceGameScoreDialog dialog, TextView textView, View view) {
        dialog.onScoreClick(textView, view);
    }

    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        btnSure.setOnClickListener(new VoiceGameScoreDialogClickListener(this, 0));
        btnCancel.setOnClickListener(new VoiceGameScoreDialogClickListener(this, 1));
        // Runs after initView has filled scoreTvs. Each listener carries its own TextView so the
        // tap handler can read that view's tag.
        for (int i = 1; i <= scoreTvs.size(); i++) {
            TextView textView = scoreTvs.get(i);
            textView.setOnClickListener(new ActionClickListener2(12, this, textView));
        }

    }

    // Score views tv_num_1 .. tv_num_9 are looked up by their R.id field names.
    private void initScoreViews(View v) {
        for (int i = 1; i <= 9; i++) {
            String resName = GeneralUtils.concatIntString(i, "tv_num_");
            try {
                // If no R.id field has this name, the exception is printed and that score is left
                // out of the map.
                Field field = R.id.class.getField(resName);
                TextView textView = v.findViewById(field.getInt(null));
                // The tag is the boxed score, which onScoreClick later reads back.
                textView.setTag(i);
                scoreTvs.put(i, textView);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        View v = CommonHelper.inflate(LayoutInflater.from(mContext), R.layout.layout_dialog_voice_game_score, null, true, true);
        v.setOnKeyListener(new DialogKeyListener2(this, 7));
        setContentView(v);
        btnSure = v.findViewById(R.id.btn_sure);
        btnCancel = v.findViewById(R.id.btn_cancel);
        initScoreViews(v);
        // Highlights the default only after initScoreViews has filled the map. Called earlier, it
        // would find no views.
        updateUI(DEFAULT_SCORE);
    }

    private void initWindow() {
        int dialogWidth = ScreenUtils.dip2px(380);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidth = ScreenUtils.screenWidth;
        boolean wideEnough = screenWidth - dialogWidth > ((int) (((float) screenWidth) * 0.25f));
        if (wideEnough) {
            lp.width = dialogWidth;
        } else {
            lp.width = (int) (((float) screenWidth) * 0.95f);
        }
        // Anchored to the bottom and lifted by dip2px(80), like the friend and free-style prompts.
        lp.gravity = Gravity.BOTTOM;
        lp.y = ScreenUtils.dip2px(80);
        dialogWindow.setAttributes(lp);
        dialogWindow.setAttributes(lp);
    }

    private void onSureClick(View v) {
        if (onOkClickedListener != null) {
            // Reports the stored score, not a value read from the views.
            onOkClickedListener.onOkClicked(currentScore);
        }
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onScoreClick(TextView textView, View v) {
        // Unboxes the Integer tag set in initScoreViews. Tapping the view tagged 7 sets
        // currentScore to 7 and gives view 7 the color_FDF661 background and every other view
        // color_7056D6.
        int score = (int) textView.getTag();
        currentScore = score;
        updateUI(score);
    }

    private boolean handleKeyDown(View v, int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            b = true;
        }

        return b;
    }

    private void updateUI(int score) {
        for (int i = 1; i <= scoreTvs.size(); i++) {
            TextView textView = scoreTvs.get(i);
            if (textView != null) {
                // Exactly the view whose key equals score gets the selected background. A score
                // outside 1 to size leaves no view selected.
                if (i == score) {
                    textView.setBackgroundResource(R.color.color_FDF661);
                } else {
                    textView.setBackgroundResource(R.color.color_7056D6);
                }
            }
        }
    }

    public void setOnOkClickedListener(OnOkClickedListener onOkClickedListener) {
        this.onOkClickedListener = onOkClickedListener;
    }

    public interface OnOkClickedListener {
        void onOkClicked(int score);
    }

    @Override
    public void destroy() {
        // Empties the map, after which updateUI repaints nothing. currentScore keeps its last
        // value.
        scoreTvs.clear();
    }

    @Override
    public void release() {

    }
}
