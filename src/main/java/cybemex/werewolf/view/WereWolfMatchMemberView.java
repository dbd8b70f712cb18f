/*
 * Drives one seat of the werewolf match screen. It finds the seat's layout through a resource name
 * built from the position, shows the seated member's name, head, head decoration and mic, and runs
 * the speaking animation. The seat registers itself as a process listener once the root view runs
 * its posted task, and it then receives speak and unspeak signals that carry a seat position.
 * updateMember fills the seat or, given null, returns it to the empty state; head images load
 * asynchronously, and their callbacks are posted through a handler. destroy stops the animation,
 * unregisters the listener and drops the view references.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.garteria.PicassoUtils;
import com.garteria.picture.GlideCallback;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.lang.reflect.Field;

import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.MicDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.werewolf.WereWolfGameProcess;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;

import org.json.JSONObject;

/**
 * Extends WereWolfGameProcess so the room context can deliver process signals to it; the speak and
 * unspeak overrides below are the signals it acts on.
 */
public class WereWolfMatchMemberView extends WereWolfGameProcess implements Destroyable {

    private static final String TAG = "WereWolfMatchMemberView";

    private WereWolfRoomContext mWolfGameContext;
    private Context mContext;
    private int mRootViewId;
    private int mViewPosition;

    private View mRootView;
    private VipNameView mMemberName;
    private HeadDecorView mMemberHead;
    private MicDecorView mPositionSpeakingAnim;

    private WereWolfGameMember mMember;

    /**
     * Game position of the seated member, kept separately from mViewPosition, which only chooses
     * the layout slot and the effect tasks.
     */
    private int mMemberPosition;

    private SafeHandler mSafeHandler = new SafeHandler();

    public WereWolfMatchMemberView(WereWolfRoomContext context, View root, int viewPosition) {
        this.mWolfGameContext = context;
        this.mContext = context.getAndroidContext();
        this.mViewPosition = viewPosition;
        initView(root);
        // Registration is posted to the root view, so it runs on the UI thread after the
        // constructor has returned.
        mRootView.post(() -> registerAsProcessListener());
    }

    public void registerAsProcessListener() {
        mWolfGameContext.registerProcessListener(this);
    }

    private void initView(View root) {
        // the seat view id is looked up by name from the position
        String viewName = "id_werewolf_match_position_" + mViewPosition;
        int id = 0;
        // If no such field exists, the exception is printed and mRootView and the child views stay
        // null.
        try {
            Field field = R.id.class.getField(viewName);
            id = field.getInt(null);
            mRootViewId = id;
            mRootView = root.findViewById(id);
            mRootView.setVisibility(View.VISIBLE);
            mMemberHead = mRootView.findViewById(R.id.member_head);
            mMemberName = mRootView.findViewById(R.id.member_name);
            mPositionSpeakingAnim = mRootView.findViewById(R.id.member_speaking);
            // The mic view gets its idle first frame and its speaking animation resource before
            // any signal arrives.
            setDefaultMicAnimNotInSpeech();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private void setDefaultMicAnimNotInSpeech() {
        mPositionSpeakingAnim.setDefaultFirstFrameRes(R.drawable.ico_werewolf_mic_speak_0);
        mPositionSpeakingAnim.setDefaultAnimRes(R.drawable.drawable_werewolf_mic_speak);
    }

    private void handleSpeak(boolean speak) {
        if (speak) {
            turnIntoSpeaking();
        } else {
            turnIntoUnSpeak();
        }
    }

    /**
     * Resets the seat to empty: it asks EffectsUtils to remove the remaining animation tasks for
     * this view position, clears the head decoration, shows the empty-seat image, blanks the name
     * and stops the mic animation.
     */
    private void turnIntoNoPerson() {
        EffectsUtils.postRemainAnimationTaskRemove(this.mViewPosition);
        mMemberHead.clearHeadDecorate();
        mMemberHead.setImageResource(R.mipmap.ico_werewolf_member_match_empty);
        mMemberName.setText("");
        // mMemberPosition is left as it was, but speak signals only act while a member is set.
        turnIntoUnSpeak();
        // Setting mMember to null makes later speak signals be ignored, and it is the condition
        // that pending head-load callbacks check.
        mMember = null;
    }

    private void turnIntoUnSpeak() {
        mPositionSpeakingAnim.setVisibility(View.GONE);
        mPositionSpeakingAnim.stopAnim(false);
    }

    private void turnIntoSpeaking() {
        mPositionSpeakingAnim.setVisibility(View.VISIBLE);
        mPositionSpeakingAnim.startAnim();
    }

    /**
     * The listener is unregistered before the view references are set to null, and the handler is
     * released last.
     */
    @Override
    public void destroy() {
        turnIntoUnSpeak();
        mWolfGameContext.unRegisterProcessListener(this);
        mMemberHead.setHeadDecorate(null);

        mPositionSpeakingAnim = null;
        mMemberHead = null;
        mMemberName = null;
        mMember = null;
        mSafeHandler.release();
    }

    public View getView() {
        return mRootView;
    }

    /**
     * This acts only when a member is set and the position equals mMemberPosition.
     * It returns false in every case.
     */
    @Override
    public boolean handleSpeak(int position, JSONObject signal) {
        if (mMember != null && mMemberPosition == position) {
            handleSpeak(true);
        }
        return false;
    }

    /**
     * Unlike handleSpeak, this does not check mMember, so an unspeak for the last occupant's
     * position still hides the mic after the seat was emptied; it also returns false in every
     * case.
     */
    @Override
    public boolean handleUnSpeak(int position, JSONObject signal) {
        if (mMemberPosition == position) {
            handleSpeak(false);
        }
        return false;
    }

    /**
     * A non-null member replaces whatever the seat showed before; null sends the seat to the empty
     * state.
     */
    public void updateMember(final WereWolfGameMember member) {
        this.mMember = member;
        if (mMember != null) {
            // Incoming speak and unspeak signals are compared against this position.
            mMemberPosition = mMember.memberPosition;
            AppLifecycleDataStore.bindDisplayName(
                    mMemberName,
                    member.memberId,
                    member.memberName
            );
            // The old name effect is cleared before the new member's VIP info and name effect are
            // applied.
            mMemberName.clearNameEffect();
            mMemberName.handleVipInfo(member.vipInfo);
            mMemberName.setNameEffect(member.name_effect);
            mMemberHead.setVisibility(View.VISIBLE);
            mMemberHead.setHeadDecorate(member.avatar_box);
            mPositionSpeakingAnim.loadMic(member.mic);
            // Both outcomes of the head load post the same check, so a seat that was emptied while
            // the image loaded is reset again and shows the empty image instead of the late
            // result.
            GlideCallback callback = new GlideCallback() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (mSafeHandler != null) {
                        mSafeHandler.postSafely(() -> {
                            // the member may have left while the head was loading
                            if (mMember == null) {
                                turnIntoNoPerson();
                            }
                        });
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (mSafeHandler != null) {
                        mSafeHandler.postSafely(() -> {
                            // the member may have left while the head was loading
                            if (mMember == null) {
                                turnIntoNoPerson();
                            }
                        });
                    }
                    return false;
                }
            };
            // Loads the member's head URL as a circular image into the inner image of the head
            // view, passing default_head and the callback above.
            PicassoUtils.loadCircleCallback(this.mContext,
                    member.memberHead,
                    com.R.mipmap.default_head,
                    mMemberHead.getRealHeadImage(),
                    callback);
        } else {
            turnIntoNoPerson();
        }
    }
}
