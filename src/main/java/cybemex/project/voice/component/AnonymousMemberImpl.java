/*
 * Drives one draggable avatar in an anonymous voice room. It binds a user record to an inflated
 * item view, loads the avatar and name, shows mic state and volume in an icon, and shows a vote
 * count that hides itself after a delay. When the bound user is the current user, touch drags move
 * the view inside a bounding rectangle, and each step is reported through AnonymousSender as
 * fractions of screen width. Other users' views are placed by updatePosition on the same scale. A
 * dirty flag lets AnonymousMembersManager sweep away stale members, and clicks open a user dialog.
 */
package cybemex.project.voice.component;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.picture.GlideCallback;
import com.garteria.view.ScreenUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.nornedex.AvatarBox;

import cybemex.project.UserMonitor;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.voice.dialog.AnonymousSceneUserDialog;
import cybemex.project.voice.dialog.AnonymousUserDialog;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.utils.VoiceRoomDecorate;

public class AnonymousMemberImpl implements
        AnonymousMember,
        GlideCallback,
        View.OnTouchListener,
        View.OnClickListener {

    /**
     * Move states passed to sendMove: STATE_MOVING for each drag step and STATE_STATIC when the
     * drag ends.
     */
    public final static int STATE_STATIC = 0;
    public final static int STATE_MOVING = 1;


    private static final String TAG = "AnonymousMember";

    private float mScreenWidth = ScreenUtils.screenWidth;
    private float mScreenHeight = ScreenUtils.screenHeight;
    private View mContainer;
    private HeadDecorView.HeadDecorateImageView mImageView;
    private ImageView mMic;
    private TextView mName;
    private View mNameContainer;
    private TextView mVote;
    private AnonymousSender mAnonymousSender;

    private AnonymousSceneUserDialog dialog;

    /**
     * Current drag state; it becomes STATE_MOVING only on a down event over the current user's own
     * view.
     */
    private int state = STATE_STATIC;

    /**
     * Touch point inside the view at ACTION_DOWN, used as the anchor for every move step.
     */
    private float mTouchDownX;
    private float mTouchDownY;

    /**
     * Last position placed on screen, in pixels. Each drag step adds to it, and it is the value
     * sent on release.
     */
    private float mX;
    private float mY;

    /**
     * Drag bounds in pixels, set by updateBound. boundX+boundWidth is the right edge and
     * boundY+boundHeight is the bottom edge.
     */
    private float boundX;
    private float boundY;
    private float boundWidth;
    private float boundHeight;


    private EnterRoomResult.EnterRoomUserItem mEnterRoomUserItem;
    private SafeHandler mSafeHandler = new SafeHandler();

    private String mUserHead;
    private int mTouchSlop;
    private int mPosition;
    /**
     * Set by markDirty and cleared by clearDirty or destroy. AnonymousMembersManager.clearDirty
     * removes members that are still marked.
     */
    private boolean isDirty = false;

    public AnonymousMemberImpl(View view, AnonymousSender anonymousSender) {
        mContainer = view;
        mAnonymousSender = anonymousSender;
        mTouchSlop = ViewConfiguration.get(mContainer.getContext()).getScaledTouchSlop();
        mImageView = (HeadDecorView.HeadDecorateImageView) mContainer.findViewById(R.id.member_show);
        mMic = (ImageView) view.findViewById(R.id.member_mic);
        mName = (TextView) view.findViewById(R.id.member_name);
        mNameContainer = view.findViewById(R.id.member_name_container);
        mVote = (TextView) view.findViewById(R.id.member_vote);
        mContainer.setOnTouchListener(this);
        mContainer.setOnClickListener(this);
    }

    @Override
    public PointF getPoint() {
        // Screen position of the avatar image after VoiceRoomDecorate adjusts it. y moves down by
        // half of height minus width, using integer division; for example, width 100 and height
        // 120 add 10.
        int[] location = new int[2];
        mImageView.getLocationOnScreen(location);

        VoiceRoomDecorate.decorateAnonymousAnimRoomViewPosition(mContainer.getContext(), location);

        float x = location[0];
        float y = location[1];
        y += (getHeight() - getWidth()) / 2;
        return new PointF(x, y);
    }

    @Override
    public PointF requestPoint(float x, float y) {
        return new PointF(x * mScreenWidth, y * mScreenWidth);
    }


    @Override
    public View getView() {
        return mContainer;
    }

    @Override
    public void bindUser(EnterRoomResult.EnterRoomUserItem user) {
        mPosition = user.position;
        mEnterRoomUserItem = user;
        updateUserDisplay(user.display);
        updateState(user.state);
        if (UserMonitor.isCurrentUser(user.id)) {
            mNameContainer.setBackgroundResource(R.drawable.drawable_common_f3a536_15dp);
        } else {
            mNameContainer.setBackgroundResource(R.drawable.drawable_common_99000000_15dp);
        }
    }

    @Override
    public EnterRoomResult.EnterRoomUserItem getUser() {
        return mEnterRoomUserItem;
    }

    @Override
    public void unBindUser() {
        // With the user nulled, updateDisplay, updateName, volume updates, clicks and avatar
        // decoration do nothing until bindUser. The position and the dirty flag are kept.
        mEnterRoomUserItem = null;
        mImageView.clearDecorAnim();
        mName.setText("");
        mMic.setImageBitmap(null);
    }

    @Override
    public void updateVote(int num, long delay) {
        // Cancels any pending hide so only the latest delay counts. For example, votes at 0 ms and
        // 1000 ms with delay 3000 hide the label at 4000 ms.
        mSafeHandler.removeCallbacks(mClearVoteRunnable);
        mVote.setVisibility(View.VISIBLE);
        mVote.setText(MessageUtils.getString(R.string.anonymity_vote, Integer.toString(num)));
        mSafeHandler.postDelaySafely(mClearVoteRunnable, delay);
    }


    @Override
    public void updateDisplay(EnterRoomResult.UserDisplay display) {
        if (mEnterRoomUserItem != null) {
            updateUserDisplay(display);
        }
    }

    @Override
    public void updateName() {
        if (mEnterRoomUserItem != null ){
            EnterRoomResult.UserDisplay dis = mEnterRoomUserItem.display;
            if (dis != null){
                mName.setText(dis.name);
            }
        }
    }

    @Override
    public void updateState(String state) {
        if (TextUtils.equals(state, "mute_free")) {
            mMic.setImageResource(R.drawable.ico_anonymous_close_mic);
        } else if (TextUtils.equals(state, "free") || TextUtils.isEmpty(state)) {
            mMic.setImageResource(R.drawable.ico_anonymous_mic_1);
            if (!VoiceRoomAudioSocketManager.getInstance().isConnected() && getSelfSpeaker()) {
                VoiceRoomAudioConfigBean config = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
                PLog.d("OrbitEngineManager", "restore room, start " + config.mediaServer.server_type);
                VoiceRoomAudioSocketManager.getInstance().Start(config);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While taking_away is set, the listener returns false without changing state, so no drag
        // can start.
        if (VoiceRoomDataSourceManager.getInstance().getAnonymousStatus() != null && VoiceRoomDataSourceManager.getInstance().getAnonymousStatus().taking_away) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the current user's own view can be dragged. Returning true claims the
                // gesture, so the following move and up events reach this listener.
                if (isSelf()) {
                    state = STATE_MOVING;
                    mTouchDownX = event.getX();
                    mTouchDownY = event.getY();

                    updateX(mContainer.getX());
                    updateY(mContainer.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_MOVING) {
                    // Event coordinates are relative to the view, which the previous step already
                    // moved. This offset is therefore the increment since that step, and it is
                    // added to the stored mX.
                    float x = (event.getX() - mTouchDownX) + mX;
                    x = xEdge(x);
                    updateX(x);
                    mContainer.setX(x);

                    float y = (event.getY() - mTouchDownY) + mY;
                    y = yEdge(y);
                    updateY(y);
                    mContainer.setY(y);
                    // Every step is sent as STATE_MOVING. Up and cancel both send STATE_STATIC
                    // with the last clamped position.
                    sendMove(state, mX, mY);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (state == STATE_MOVING) {
                    state = STATE_STATIC;
                    sendMove(state, mX, mY);
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_MOVING) {
                    state = STATE_STATIC;
                    sendMove(state, mX, mY);
                    return false;
                }
                break;
        }
        return false;
    }


    private boolean getSelfSpeaker() {
        // Returns true when no anonymous status is loaded, so updateState may start audio in that
        // case.
        EnterRoomResult.AnonymousStatus status = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
        if (status != null) {
            return status.client_self_speaker;
        }
        return true;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Loads the same avatar again through PicassoUtils, with this object as the callback.
        showUserImageView(mUserHead);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The decoration type is "room_" plus the bound user's role value, so display and role on
        // the bound record must be non-null here.
        if (mEnterRoomUserItem != null) {
            AvatarBox box = new AvatarBox();
            box.avatar_box_type = getRole();
            mImageView.setHeadDecorAnim(box);
        }
        return false;
    }

    private String getRole() {
        return "room_" + mEnterRoomUserItem.display.role.role;
    }


    @Override
    public int getWidth() {
        return mImageView.getWidth();
    }

    @Override
    public int getHeight() {
        return mImageView.getHeight();
    }

    @Override
    public void updateBound(float x, float y, float width, float height) {
        boundX = x * mScreenWidth;
        boundY = y * mScreenWidth;
        boundWidth = width * mScreenWidth - boundX;
        boundHeight = height * mScreenWidth - boundY;
    }

    public float xEdge(float x) {
        // The right edge is checked before the left. With bounds 100..900 and a 120 px view, x 850
        // becomes 780, x 50 becomes 100, and x 400 is unchanged.
        if (x + mContainer.getWidth() >= boundX + boundWidth) {
            return boundX + boundWidth - mContainer.getWidth();
        }
        if (x <= boundX) {
            return boundX;
        }
        return x;
    }

    public float yEdge(float y) {
        // Clamps vertically in the same way, against boundY and boundY+boundHeight.
        if (y + mContainer.getHeight() >= boundY + boundHeight) {
            return boundY + boundHeight - mContainer.getHeight();
        }
        if (y <= boundY) {
            return boundY;
        }
        return y;
    }


    @Override
    public void updateAudioVolume(int volume) {
        // Applies only to a bound user who can speak. Levels step every 10: 1–10 gives mic_1,
        // 21–30 gives mic_3 (so 25 gives mic_3), and anything above 50 gives mic_6. A volume of 0
        // or below leaves the icon unchanged.
        if (mEnterRoomUserItem != null && mEnterRoomUserItem.isCanSpeak()) {
            if ((volume > 0) && (volume <= 10)) {
                mMic.setImageResource(R.drawable.ico_anonymous_mic_1);

            } else if ((volume > 10) && (volume <= 20)) {
                mMic.setImageResource(R.drawable.ico_anonymous_mic_2);
            } else if ((volume > 20) && (volume <= 30)) {
                mMic.setImageResource(R.drawable.ico_anonymous_mic_3);
            } else if ((volume > 30) && (volume <= 40)) {
                mMic.setImageResource(R.drawable.ico_anonymous_mic_4);
            } else if ((volume > 40) && (volume <= 50)) {
                mMic.setImageResource(R.drawable.ico_anonymous_mic_5);
            } else if (volume > 50) {
                mMic.setImageResource(R.drawable.ico_anonymous_mic_6);
            }
        }
    }

    private void updateUserDisplay(EnterRoomResult.UserDisplay display) {
        // Nothing changes without a display and a role. The role name is used when the display
        // name is empty.
        if (display != null && display.role != null) {
            showUserImageView(display.role.avatar);
            if (!TextUtils.isEmpty(display.name)) {
                mName.setText(display.name);
            } else {
                mName.setText(display.role.name);
            }
        }
    }

    /**
     * Posted by updateVote with its delay to hide the vote label.
     */
    private Runnable mClearVoteRunnable = () -> clearVoteView();

    @Override
    public boolean isSelf() {
        if (mEnterRoomUserItem != null) {
            return UserMonitor.isCurrentUser(mEnterRoomUserItem.id);
        }
        return false;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public void destroy() {
        unBindUser();
        mAnonymousSender = null;
        mSafeHandler.release();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        clearDirty();
    }

    @Override
    public boolean isDirty() {
        return isDirty;
    }

    @Override
    public void markDirty() {
        isDirty = true;
    }

    @Override
    public void clearDirty() {
        isDirty = false;
    }

    public void clearVoteView() {
        mVote.setVisibility(View.GONE);
    }

    /**
     * Another user's move from the server, in fractions of screen width like sendMove sends.
     */
    @Override
    public void updatePosition(float x, float y) {
        // The converted position is also stored in mX and mY, which keeps the drag base in sync
        // with where the view now sits.
        PointF point = requestPoint(x, y);
        updateX(point.x);
        updateY(point.y);
        mContainer.setX(point.x);
        mContainer.setY(point.y);
    }

    private void sendMove(int state, float x, float y) {
        if (mAnonymousSender != null) {
            // Divides both axes by screen width, matching requestPoint.
            mAnonymousSender.sendMove(state, x / mScreenWidth, y / mScreenWidth);
        }
    }

    private void showUserImageView(String avatar) {
        // Kept so that onLoadFailed can load the same avatar again.
        mUserHead = avatar;
        PicassoUtils.loadCallback(mContainer.getContext(), mUserHead, mImageView, this);
    }


    private void updateY(float y) {
        mY = y;
    }

    private void updateX(float x) {
        mX = x;
    }

    @Override
    public void onClick(View view) {
        if (mEnterRoomUserItem == null) {
            return;
        }
        // Pure anonymous rooms open a new dialog per click. Otherwise a dialog is built for the
        // currently bound user whenever none is showing.
        if (VoiceRoomDataSourceManager.getInstance().isPureAnonymousRoom()) {
            new AnonymousUserDialog(mContainer.getContext(), mAnonymousSender, mEnterRoomUserItem).show();
        } else {
            if(dialog==null || !dialog.isShowing()){
                dialog = new AnonymousSceneUserDialog(mContainer.getContext(),mAnonymousSender,mEnterRoomUserItem,mEnterRoomUserItem.id);
            }
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }
}
