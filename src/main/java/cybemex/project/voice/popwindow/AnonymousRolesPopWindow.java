/*
 * Popup that loads anonymous roles, shows those of one chosen type in a paged grid, and seats the
 * current user with the role tapped. The constructor only builds the views; init(type) must be
 * called next to store the type and start the request. When the response arrives, onRolesLoaded
 * picks the matching roles and posts runRolesReady through a SafeHandler, which hides the status
 * text, fills the pager and only then attaches the click listener. A tap looks up the user's seat,
 * asks the sender to move up with that role and dismisses. Every dismiss notifies the display
 * listener and then destroys the handler and pager.
 */
package cybemex.project.voice.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.component.AnonymousMember;
import cybemex.project.voice.component.AnonymousMembersManager;
import cybemex.project.voice.component.AnonymousSender;
import cybemex.project.voice.model.AnonymousListResult;
import cybemex.project.voice.view.AnonymousRolesPagerGroup;

public class AnonymousRolesPopWindow extends PopupWindow implements Destroyable {

    private static final String TAG = "AnonymousRolesPopWindow";
    private Context mContext;

    private PopWindowDisplayListener mDisplayListener;

    private AnonymousRolesPagerGroup mAnonymousRolesPagerGroup;
    /**
     * Page capacity and column count passed to the pager's initResource.
     */
    private static final int ITEM_NUM_MAX = 15;
    private static final int ITEM_NUM_COLUMN = 5;
    /**
     * Replaced wholesale by each load; it may become null when no entry matches the type.
     */
    private List<AnonymousListResult.AnonymousRole> mAnonymousRoles = new ArrayList<>();
    private SafeHandler mSafeHandler = new SafeHandler();
    private TextView mContent;
    private String mType;
    private AnonymousSender mSender;
    private AnonymousMembersManager mMembersManager;

    public AnonymousRolesPopWindow(Context context, AnonymousSender anonymousSender, AnonymousMembersManager membersManager, PopWindowDisplayListener listener) {
        this.mContext = context;
        this.mSender = anonymousSender;
        this.mMembersManager = membersManager;
        mDisplayListener = listener;
        initView();
    }

    /**
     * Returns the roles of the first entry whose child_type equals type, or null when the list is
     * null, empty or has no match. TextUtils.equals treats two nulls as equal, so a null type
     * matches an entry whose child_type is also null.
     */
    private List<AnonymousListResult.AnonymousRole> getAnonymousRole(List<AnonymousListResult.Anonymous> list, String type) {
        if (null != list && list.size() > 0) {
            for (AnonymousListResult.Anonymous anonymous : list) {
                if (TextUtils.equals(anonymous.child_type, type)) {
                    return anonymous.roles;
                }
            }
        }
        return null;
    }

    private void initListener() {
        // Attached only from runRolesReady, so taps cannot arrive before the pager has data.
        this.mAnonymousRolesPagerGroup.setOnItemClickedListener(this::onRoleSelected);
    }

    private void initRequest() {
        // Forwards the exception and the result, cast to AnonymousListResult, to onRolesLoaded.
        ApiManager.getAnonymousList((e, result) -> onRolesLoaded((AnonymousListResult) result, e));
    }

    private void initView() {
        View base = View.inflate(mContext, R.layout.layout_pop_voice_anonymous_roles, null);
        // The root must be focusable in touch mode, or back presses would never reach
        // onKeyPressed.
        base.setFocusable(true);
        base.setFocusableInTouchMode(true);
        base.setOnKeyListener(this::onKeyPressed);
        setContentView(base);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Zero alpha gives a fully transparent background.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.voice_emotion_pop);
        mContent = base.findViewById(R.id.anonymous_content);
        mAnonymousRolesPagerGroup = base.findViewById(R.id.anonymous_pager);
        mAnonymousRolesPagerGroup.initResource(R.layout.emotion_viewpage_item, ITEM_NUM_MAX, ITEM_NUM_COLUMN, R.mipmap.gift_index_pink, R.mipmap.gift_index_white);
    }


    /**
     * Does nothing, so the first callback passed to upSeat has no effect.
     */
    public static void ignoreItemClick(int position, String message) {

    }

    /**
     * Shows the given message at once; position is ignored.
     */
    public static void showToast(int position, String message) {
        ToastToolKit.showNow(message);
    }


    /**
     * Static bridge that forwards to the owner's private handler.
     */
    public static void onRoleSelected(AnonymousRolesPopWindow owner, AnonymousListResult.AnonymousRole role) {
        owner.onRoleSelected(role);
    }

    private void onRoleSelected(AnonymousListResult.AnonymousRole role) {
        // seat stays -1 when the manager has no member for the current user id.
        AnonymousMember member = mMembersManager.getMember(GlobalUserState.getGlobalState().getUserId());
        int seat = -1;
        if (member != null) {
            seat = member.getPosition();
        }
        mSender.upSeat(seat, role.role, AnonymousRolesPopWindow::ignoreItemClick, AnonymousRolesPopWindow::showToast);
        // Dismissing here also destroys the handler and pager.
        dismiss();
    }

    /**
     * Run through the SafeHandler, so it is skipped once destroy has released the handler.
     */
    public void runRolesReady() {
        mContent.setVisibility(View.GONE);
        mAnonymousRolesPagerGroup.setData(mAnonymousRoles);
        initListener();
    }

    /**
     * Static bridge that forwards to the owner's private load handler.
     */
    public static void onRolesLoaded(AnonymousRolesPopWindow owner, AnonymousListResult result, Exception e) {
        owner.onRolesLoaded(result, e);
    }

    private void onRolesLoaded(AnonymousListResult result, Exception e) {
        mAnonymousRoles = getAnonymousRole(result.anonymouses, mType);
        // Roles are shown only when a match was found and no exception came back; otherwise the
        // status text shows a loading-error string.
        if (null != mAnonymousRoles && e == null) {
            mSafeHandler.postSafely(this::runRolesReady);
        } else {
            mContent.setText(R.string.mini_game_resource_loading_error);
        }
    }

    /**
     * Back dismisses and consumes the event; every other key returns false so normal handling
     * continues.
     */
    public boolean onKeyPressed(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                dismiss();
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void destroy() {
        mSafeHandler.release();
        if (mAnonymousRolesPagerGroup != null) {
            mAnonymousRolesPagerGroup.destroy();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The listener hears onShow before the window is displayed.
        if (mDisplayListener != null) {
            mDisplayListener.onShow();
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Must follow construction; without it no request runs and the pager stays empty.
     */
    public void init(String type) {
        mType = type;
        initRequest();
    }

    @Override
    public void dismiss() {
        // The window closes first, then the listener is told, then resources are released, so the
        // listener still sees live views.
        super.dismiss();
        if (mDisplayListener != null) {
            mDisplayListener.onDismiss();
        }
        destroy();
    }

}
