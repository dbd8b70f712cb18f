/*
 * Full-screen dialog that shows the player a role: its icon, a line with the role's name, the
 * skill text and the winning target. The constructor fills every view from the role key once and
 * wires the confirm button. showDialog starts a countdown in the countdown text view and shows the
 * window. dismiss closes the window and then cancels that countdown, so it stops ticking once the
 * dialog is gone.
 */
package cybemex.werewolf.dialog.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.Environment;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.effect.manifest.WereWolfManifest;
import cybemex.project.common.utils.CountDownView;
import cybemex.werewolf.WereWolfManifestHelper;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.utils.WereWolfString;

import unnamed.ClickDispatcher2;
import unnamed.MultiCallbackHandler;

public class WereWolfDialogViewRoleResult extends SafeDialog implements WereWolfDialogView {
    private TextView mCountDown, mRole, mSkill, mTarget;
    private Button mConfirm;
    private CountDownView mCountDownView;
    private WereWolfRoomContext mRoomContext;
    private ImageView mImageView;
    /**
     * Target text shared by every fallback good-side role (seer, people, witch, hunter, guard,
     * magician); the next constant is shared by werewolf, werewolf_king and demon.
     */
    private static final int good_people_point = R.string.goodman_point;
    private static final int bad_people_point = R.string.badman_point;

    public WereWolfDialogViewRoleResult(WereWolfRoomContext context, String roleMessage) {
        super(context.getAndroidContext(), R.style.DarkDialog);
        this.mRoomContext = context;
        setContentView(com.calmelix.R.layout.layout_werewolf_dialog_view_role_result);
        mCountDown = findViewById(com.calmelix.R.id.countdown);
        mImageView = findViewById(com.calmelix.R.id.role);
        mRole = findViewById(com.calmelix.R.id.your_role);
        mSkill = findViewById(com.calmelix.R.id.skill);
        mTarget = findViewById(com.calmelix.R.id.target);
        mConfirm = findViewById(com.calmelix.R.id.confirm);
        initRoleMessage(roleMessage);
        mConfirm.setOnClickListener(new ClickDispatcher2(this, 14));
        AppDecorateKt.setWindowSize(this.getWindow(), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Window styling failures are printed and ignored, so the dialog is still built, just with
        // the default status bar, animation or background.
        try {
            this.getWindow().setStatusBarColor(0);
            this.getWindow().setWindowAnimations(R.style.ActivityAlphaAnimation);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onConfirmClick(View v) {
        dismiss();
    }

    private void initDisplayRole(String roleName) {
        WereWolfManifestHelper.setIconImage(mImageView, roleName);
    }

    /**
     * An empty or null key leaves the icon and all texts at their layout defaults. A display item
     * found in the manifest takes priority over the built-in table. Otherwise the name comes from
     * WereWolfString and the skill and target come from the fixed keys below. A key outside that
     * list still gets an icon and a name, but its skill and target texts are left as they were.
     */
    private void initRoleMessage(String roleMessage) {
        if (!TextUtils.isEmpty(roleMessage)) {
            TextView skill = mSkill;
            TextView target = mTarget;
            // The icon is looked up from the raw key before the manifest check, so it is set on
            // both paths.
            initDisplayRole(roleMessage);
            WereWolfManifest.WereWolfManifestItemDisplayItem displayItem = WereWolfManifestHelper.findDisplayItem(roleMessage);
            if (displayItem != null) {
                initRoleName(displayItem.name);
                skill.setText(displayItem.description);
                target.setText(displayItem.target);
            } else {
                initRoleName(WereWolfString.getRoleName(roleMessage));
                if (roleMessage.equals("seer")) {
                    skill.setText(R.string.skill_seek);
                    target.setText(good_people_point);
                } else if (roleMessage.equals("people")) {
                    skill.setText(R.string.skill_people);
                    target.setText(good_people_point);
                } else if (roleMessage.equals("witch")) {
                    skill.setText(R.string.skill_witch);
                    target.setText(good_people_point);
                } else if (roleMessage.equals("hunter")) {
                    skill.setText(R.string.skill_hunter);
                    target.setText(good_people_point);
                } else if (roleMessage.equals("werewolf")) {
                    skill.setText(R.string.skill_wolf);
                    target.setText(bad_people_point);
                } else if (roleMessage.equals("cupid")) {
                    skill.setText(R.string.skill_cupid);
                    target.setText(R.string.point_cupid);
                } else if (roleMessage.equals("guard")) {
                    // Some branches resolve the string first while others pass the resource id;
                    // both put the same kind of text in the view.
                    skill.setText(Environment.app.getString(R.string.role_guard_skill));
                    target.setText(good_people_point);
                } else if (roleMessage.equals("werewolf_king")) {
                    skill.setText(Environment.app.getString(R.string.role_werewolf_king_skill));
                    target.setText(bad_people_point);
                } else if (roleMessage.equals("demon")) {
                    skill.setText(Environment.app.getString(com.calmelix.R.string.werewolf_role_demon_skill));
                    target.setText(bad_people_point);
                } else if (roleMessage.equals("magician")) {
                    skill.setText(Environment.app.getString(com.calmelix.R.string.werewolf_role_magician_skill));
                    target.setText(good_people_point);
                } else if (roleMessage.equals("knight")) {
                    skill.setText(Environment.app.getString(com.calmelix.R.string.werewolf_role_knight_skill));
                    target.setText(com.calmelix.R.string.werewolf_role_knight_point);
                } else if (roleMessage.equals("black_werewolf_king")) {
                    skill.setText(Environment.app.getString(com.calmelix.R.string.werewolf_role_dark_wolf_king_skill));
                    target.setText(com.calmelix.R.string.werewolf_role_dark_wolf_king_point);
                }
            }
        }
    }

    private void initRoleName(String roleName) {
        // Skipped when empty, so a role with no resolvable name keeps the layout's default text in
        // the name line.
        if (TextUtils.isEmpty(roleName)) {
            return;
        }
        // The name is inserted into a string resource and parsed as legacy HTML, so markup in the
        // resource or the name is rendered rather than shown as text.
        this.mRole.setText(Html.fromHtml(Environment.app.getString(com.calmelix.R.string.werewolf_role_result_your_role, roleName), Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    @Deprecated
    public void release() {

    }

    @Override
    public void showDialog(int time, WereWolfDialogViewDismissObserver dismissObserver) {
        // A time of zero or less neither starts a countdown nor shows the dialog.
        if (time > 0) {
            mCountDownView = new CountDownView(mCountDown, time, new MultiCallbackHandler(WereWolfDialogViewRoleResult.this, 9));
            mCountDownView.setCountDownRule(R.string.room_timer_second);
            mCountDownView.start();
            show();
        }
    }

    @Override
    public void dismiss() {
        // The countdown is cancelled after the window closes; if showDialog never started one the
        // field is still null and only the window is closed.
        super.dismiss();
        if (mCountDownView != null) {
            mCountDownView.cancel();
        }
    }

    /**
     * Static entry point that lets code outside the class run the private confirm handler, which
     * just dismisses the dialog.
     */
    public static void handleConfirmClick(WereWolfDialogViewRoleResult result, View view) {
        result.onConfirmClick(view);
    }
}
