/*
 * Full-screen, non-cancelable dialog for a sunset action that shows a title, a seconds counter,
 * optional tips and role icons in up to three groups of three. The constructor reads the
 * ServerActionSunSet once to fill all of these. showDialog starts a CountDownTask whose per-second
 * ticks post a SunSetTitleUpdater through the room context and whose finish calls destroy. destroy
 * closes the window, cancels the task and sets a flag that isRelease reports, so callers can tell
 * the dialog has been torn down.
 */
package cybemex.werewolf.dialog.view;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.Environment;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.model.action.ServerActionSunSet;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.werewolf.WereWolfManifestHelper;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.utils.WereWolfString;

import unnamed.MessageFormatUtil;

public class WereWolfDialogViewSunSet extends SafeDialog implements WereWolfDialogView {

    private static final String TAG = "DialogViewSunSet";
    private TextView mCount, mTitle, mTips;
    private View mGodParty, mThirdParty, mWolfParty;
    /**
     * Role keys copied from the server's parts, one list per icon group; mList2 feeds the werewolf
     * group and mList3 the third-party group.
     */
    private List<String> mList1 = new ArrayList<>(), mList2 = new ArrayList<>(), mList3 = new ArrayList<>();
    /**
     * Three fixed image slots per group, filled in the constructor with image1 to image9 in order.
     */
    private List<ImageView> mImage1 = new ArrayList<>(), mImage2 = new ArrayList<>(), mImage3 = new ArrayList<>();
    private WereWolfRoomContext mRoomContext;
    private ServerActionSunSet mSunSet;
    private CountDownTaskManager.CountDownTask mCountDownTask;
    private boolean isRelease = false;

    public WereWolfDialogViewSunSet(WereWolfRoomContext context, ServerActionSunSet sunSet) {
        super(context.getAndroidContext(), R.style.DarkDialog);
        this.mRoomContext = context;
        setContentView(com.calmelix.R.layout.layout_werewolf_sunset_placeholder);
        mTitle = findViewById(com.calmelix.R.id.title);
        mCount = findViewById(com.calmelix.R.id.count);
        mTips = findViewById(com.calmelix.R.id.tips);
        mGodParty = findViewById(com.calmelix.R.id.god_party);
        mThirdParty = findViewById(com.calmelix.R.id.third_party);
        mWolfParty = findViewById(com.calmelix.R.id.werewolf_party);
        mSunSet = sunSet;
        mImage1.add((ImageView) findViewById(com.calmelix.R.id.image1));
        mImage1.add((ImageView) findViewById(com.calmelix.R.id.image2));
        mImage1.add((ImageView) findViewById(com.calmelix.R.id.image3));
        mImage2.add((ImageView) findViewById(com.calmelix.R.id.image4));
        mImage2.add((ImageView) findViewById(com.calmelix.R.id.image5));
        mImage2.add((ImageView) findViewById(com.calmelix.R.id.image6));
        mImage3.add((ImageView) findViewById(com.calmelix.R.id.image7));
        mImage3.add((ImageView) findViewById(com.calmelix.R.id.image8));
        mImage3.add((ImageView) findViewById(com.calmelix.R.id.image9));
        int duration = mSunSet.duration;
        // Day 1 gets a fixed first-night title; later days pass day_index - 1, so day 3 becomes
        // getSunText(2, "sunset").
        if (mSunSet.day_index == 1) {
            mTitle.setText(Environment.app.getString(com.calmelix.R.string.werewolf_first_night));
        } else {
            mTitle.setText(WereWolfString.getSunText(mSunSet.day_index - 1, "sunset"));
        }
        // duration is divided by 1000 with truncation, so 15500 becomes 15, which is then wrapped
        // between "(" and "s)".
        mCount.setText(getCountDownText(duration / 1000));
        AppDecorateKt.setWindowSize(this.getWindow(), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        List<List<String>> parts = mSunSet.parts;
        if (!ToolKit.isCollectionEmpty(parts)) {
            int size = parts.size();
            // Only sizes 1 to 3 are read. Any other size matches no case and leaves all three
            // lists empty, which hides every group. Case 1 has no break but is the last case, so
            // nothing falls through.
            switch (size) {
                case 3: {
                    mList1.addAll(parts.get(0));
                    mList2.addAll(parts.get(1));
                    mList3.addAll(parts.get(2));
                    break;
                }
                case 2: {
                    mList1.addAll(parts.get(0));
                    mList2.addAll(parts.get(1));
                    break;
                }
                case 1: {
                    mList1.addAll(parts.get(0));
                }
            }
        }
        // The second part goes to the werewolf group and the third to the third-party group, not
        // in view-id order.
        initRole(mList1, mImage1, mGodParty);
        initRole(mList2, mImage2, mWolfParty);
        initRole(mList3, mImage3, mThirdParty);
        // The back key cannot close the dialog; it closes only through dismiss or destroy.
        this.setCancelable(false);
        try {
            this.getWindow().setStatusBarColor(0);
            this.getWindow().setWindowAnimations(R.style.ActivityAlphaAnimation);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tips are optional; without them the tips view keeps its layout text.
        if (sunSet.tips != null) {
            mTips.setText(sunSet.tips.getTip());
        }
    }

    /**
     * Slots are cleared first so icons from an earlier call do not linger. Roles beyond the
     * group's three slots are dropped, an empty role leaves its slot blank, and an empty list
     * hides the whole group.
     */
    private void initRole(List<String> list, List<ImageView> image, View layoutView) {
        clearImage(image);
        if (ToolKit.isCollectionEmpty(list)) {
            layoutView.setVisibility(View.GONE);
            return;
        }
        layoutView.setVisibility(View.VISIBLE);
        for (int index = 0; index < list.size(); index++) {
            String role = list.get(index);
            if (index >= image.size()) {
                return;
            }
            ImageView imageView = image.get(index);
            if (!TextUtils.isEmpty(role)) {
                WereWolfManifestHelper.setIconImage(imageView, role);
            } else {
                imageView.setImageBitmap(null);
            }
        }
    }

    private String getCountDownText(int time) {
        return MessageFormatUtil.wrapInt(time, "(", "s)");
    }

    public void showDialog(int time, boolean show, WereWolfDialogViewDismissObserver dismissObserver) {
        // A non-positive time tears the dialog down instead of showing it, even if it was never
        // displayed.
        if (time <= 0) {
            destroy();
        } else {
            // Cancels the task from any earlier call so only one countdown drives the counter
            // updates and the self-destroy.
            if (mCountDownTask != null) {
                mCountDownTask.cancelTask();
            }
            mCountDownTask = new CountDownTaskManager.CountDownTask(time, new CountDownTaskManager.CountDownTaskListener() {
                @Override
                public void onStart(int time) {
                }

                @Override
                public void onTick(long restTime) {
                }

                @Override
                public void onTick(int seconds) {
                    // Each whole-second tick is handed to the room context as a SunSetTitleUpdater
                    // instead of changing views directly inside the listener.
                    mRoomContext.post(new SunSetTitleUpdater(WereWolfDialogViewSunSet.this, seconds));
                }

                @Override
                public void onFinish() {
                    destroy();
                }
            });
            mCountDownTask.startTask();
            // With show false the countdown still runs and still destroys the dialog when it ends,
            // but the window is never shown.
            if (show) {
                show();
            }
        }
    }

    @Override
    public void showDialog(int time, WereWolfDialogViewDismissObserver dismissObserver) {
        showDialog(time, true, dismissObserver);
    }

    private void clearImage(List<ImageView> list) {
        for (ImageView image : list) {
            image.setImageBitmap(null);
        }
    }

    /**
     * Repeat calls, such as a manual destroy followed by the countdown finishing, only set the
     * flag again, because of the showing check and the null check.
     */
    public void destroy() {
        if (isShowing()) {
            this.dismiss();
        }
        if (mCountDownTask != null) {
            mCountDownTask.cancelTask();
            mCountDownTask = null;
        }
        isRelease = true;
    }

    public boolean isRelease() {
        return isRelease;
    }

    @Override
    @Deprecated
    public void release() {

    }

    /**
     * This and the other static accessors give callers outside the class access to private
     * members: the room context, the count view and the seconds formatter.
     */
    public static WereWolfRoomContext getRoomContext(WereWolfDialogViewSunSet dialogViewSunSet) {
        return dialogViewSunSet.mRoomContext;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public static String formatCountDownText(WereWolfDialogViewSunSet dialogViewSunSet, int time) {
        return dialogViewSunSet.getCountDownText(time);
    }

    public static TextView getCountView(WereWolfDialogViewSunSet dialogViewSunSet) {
        return dialogViewSunSet.mCount;
    }

}
