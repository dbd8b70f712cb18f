/*
 * One floating gift board: it inflates an Avalon or werewolf layout, shows the sender's and
 * receiver's avatars and names, the gift image and a running count, and moves between points given
 * by the manager. Each public chained call only queues an invoke method on the board's own
 * SafeHandler, so effects happen later and in call order. show restarts a 3-second timer whose
 * runnable hands the board to its Action listener, and destroy releases the handler.
 */
package cybemex.project.common.exhibition.gift.giftboard;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.GarteRia;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.UserMonitor;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;

public class GiftBoardView implements Destroyable {

    public static final int DEFAULT_WIDTH = com.garteria.view.ScreenUtils.dip2px(280);
    public static final int DEFAULT_HEIGHT = com.garteria.view.ScreenUtils.dip2px(60);
    /**
     * Dismiss delay in milliseconds, restarted by every show.
     */
    public static final long DISMISS_SECOND = 3000;

    private View mView;

    private CircleImageView mFromIv, mToIv;

    private ImageView mGift;

    private TextView mGiftCount;

    private TextView mFromText;
    private TextView mToText;

    /**
     * Starts at 0, so the first addCount shows 1 and a third matching gift shows 3.
     */
    private int mCount = 0;

    /**
     * Target top-left point. mLastPoint is where the view was last put and stays null until the
     * first move; that null decides between instant placement and animation.
     */
    private PointF mPoint = null;

    private PointF mLastPoint = null;

    private SafeHandler mSafeHandler;

    private String mGiftType;

    private boolean isShowing = false;

    /**
     * Together with mGiftType these form the key isEqual compares; they stay 0 and null until the
     * queued updateInfo and updateGiftIv run.
     */
    private int mFromPosition = 0;
    private int mToPosition = 0;
    private boolean mIsAvalon;

    public GiftBoardView(ViewGroup root, Action<GiftBoardView> action, boolean isAvalon) {
        mSafeHandler = new SafeHandler();
        mDismissListener = action;
        mIsAvalon = isAvalon;
        if (isAvalon) {
            mView = View.inflate(root.getContext(), R.layout.layout_gift_view_giftboard_avalon, null);
        } else {
            mView = View.inflate(root.getContext(), R.layout.layout_gift_view_giftboard_werewolf, null);
        }
        mFromIv = mView.findViewById(R.id.id_giftboard_left_iv);
        mToIv = mView.findViewById(R.id.id_giftboard_right_iv);
        mGift = mView.findViewById(R.id.id_giftboard_gift_iv);
        mGiftCount = mView.findViewById(R.id.id_giftboard_gift_count);
        mFromText = mView.findViewById(R.id.textViewSend);
        mToText = mView.findViewById(R.id.textViewReceive);
    }

    /**************************
     * public api
     ***********************/

    public GiftBoardView updateInfo(RoomMember.RoomMemberData main, RoomMember.RoomMemberData au, String giftType) {
        postSafely(() -> invokeUpdateInfo(main, au, giftType));
        return this;
    }

    public GiftBoardView addCount() {
        postSafely(() -> invokeAddCount());
        return this;
    }

    public GiftBoardView moveTo() {
        postSafely(() -> invokeMoveTo());
        return this;
    }

    public void show() {
        postSafely(() -> invokeShow());
    }

    /**
     * The identity check reads mPoint now while the assignment is queued, so only a PointF object
     * that is already applied is skipped; a point still waiting in the queue is not seen.
     */
    public GiftBoardView updatePoint(PointF point) {
        if (mPoint == point) {
            return this;
        }
        postSafely(() -> invokeUpdatePoint(point));
        return this;
    }

    public GiftBoardView updateGiftIv(String giftType, String giftImage) {
        postSafely(() -> invokeUpdateGiftIv(giftType, giftImage));
        return this;
    }

    public void addViewToRoot(ViewGroup root) {
        postSafely(() -> invokeAddViewToRoot(root));
    }

    /**************
     * end of public api
     * *********/


    /**************************
     * member invoke api
     ***********************/
    private void invokeUpdateInfo(RoomMember.RoomMemberData main, RoomMember.RoomMemberData au, String giftType) {
        if (mView == null || main == null || au == null) {
            return;
        }
        mFromPosition = main.position;
        mToPosition = au.position;
        // Avalon sender line: the name is clipped by GarteRia.ellipsize with a length of 6 and a
        // suffix string is appended; the last two characters get the accent colour and the rest
        // are white, so the suffix is taken to be two characters long.
        if (mIsAvalon) {
            String mainName = GarteRia.ellipsize(6, main.userName) + MessageUtils.getString(R.string.string_gift_board_text2);
            SpannableString mainSpannableString = new SpannableString(mainName);
            mainSpannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, mainName.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mainSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FEEDA1")), mainName.length() - 2, mainName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mFromText.setText(mainSpannableString);

            // Receiver line: the clipped name is followed by the gift name, and only the gift name
            // gets the accent colour; for example, a 4-character name and a 3-character gift name
            // colour characters 0 to 4 white and 4 to 7 accent.
            String giftName = EffectsManager.GetGiftNameByType(giftType);

            String AuName = GarteRia.ellipsize(6, au.userName) + giftName;
            SpannableString AuNameSpannableString = new SpannableString(AuName);
            AuNameSpannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, AuName.length() - giftName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AuNameSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FEEDA1")), AuName.length() - giftName.length(), AuName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mToText.setText(AuNameSpannableString);
        } else {
            // Werewolf layout: a seat above 12, or UserMonitor.isAvalon returning true, uses the
            // down-seat string with the name only; otherwise the string also shows the seat
            // number.
            if (mFromPosition > 12 || UserMonitor.isAvalon()) {
                mFromText.setText(MessageUtils.getString(R.string.string_common_gift_board_send_down_seat, main.userName));
            } else {
                mFromText.setText(MessageUtils.getString(R.string.string_common_gift_board_send, mFromPosition, main.userName));
            }
            if (mToPosition > 12 || UserMonitor.isAvalon()) {
                mToText.setText(MessageUtils.getString(R.string.string_common_gift_board_receive_down_seat, au.userName));
            } else {
                mToText.setText(MessageUtils.getString(R.string.string_common_gift_board_receive, mToPosition, au.userName));
            }
        }
        PicassoUtils.loadThumbnail(mView.getContext(), main.userImage, mFromIv, R.mipmap.default_head);
        PicassoUtils.loadThumbnail(mView.getContext(), au.userImage, mToIv, R.mipmap.default_head);
    }

    public void invokeAddCount() {
        mCount++;
        mGiftCount.setText(MessageUtils.getString(R.string.gifts_record_item_number_string, Integer.toString(mCount)));
    }

    /**
     * The first call with a target places the view at once and records the point; later calls
     * animate over 400 ms from the last point. Points are compared by reference, and the manager
     * passes its shared slot objects, so an unchanged slot does nothing.
     */
    public void invokeMoveTo() {
        if (mLastPoint == null && mPoint != null) {
            mView.setX(mPoint.x);
            mView.setY(mPoint.y);
            mLastPoint = mPoint;
            return;
        }
        if (mPoint != mLastPoint) {
            ObjectAnimator animator = GiftBoardAnimFactory.createMoveAnimator(mView, mLastPoint, mPoint, 400);
            animator.start();
            mLastPoint = mPoint;
        }
    }

    /**
     * The pending dismiss is removed before reposting, which restarts the 3-second countdown, so
     * the board stays up while matching gifts keep arriving.
     */
    public void invokeShow() {
        isShowing = true;
        mSafeHandler.removeCallbacks(mDismissRunnable);
        mSafeHandler.postDelaySafely(mDismissRunnable, DISMISS_SECOND);
    }

    private void invokeUpdatePoint(PointF point) {
        mPoint = point;
    }

    public void invokeUpdateGiftIv(String giftType, String giftImage) {
        mGiftType = giftType;
        EffectsManager.FillGiftImageView(giftType, giftImage, mGift);
    }

    /**
     * Avalon boards are added invisible and slide in once the view is attached, through View.post;
     * other boards appear directly at the position set by moveTo.
     */
    private void invokeAddViewToRoot(ViewGroup root) {
        if (root != null) {
            if (mIsAvalon) {
                mView.setVisibility(View.INVISIBLE);
                root.addView(mView);
                mView.post(this::invokeSlideIn);
            } else {
                root.addView(mView);
            }
        }
    }

    /**
     * The view starts 90+84+138 dp to the left of its resting place and decelerates to
     * translationX 0 over 500 ms; the offset is set before the view becomes visible so it never
     * shows at rest first.
     */
    public void invokeSlideIn() {
        mView.setTranslationX(-com.garteria.view.ScreenUtils.dip2px(90 + 84 + 138));
        mView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "translationX", -com.garteria.view.ScreenUtils.dip2px(90 + 84 + 138), 0);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
    /*************** end of member invoke api ************/


    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Merge key the manager uses: sender seat, receiver seat and gift type, with TextUtils.equals
     * treating two null types as equal.
     */
    public boolean isEqual(int from, int to, String giftType) {
        return mFromPosition == from && mToPosition == to && TextUtils.equals(mGiftType, giftType);
    }

    public String getGiftType() {
        return mGiftType;
    }

    public int getFromPosition() {
        return mFromPosition;
    }

    public int getToPosition() {
        return mToPosition;
    }

    public View getView() {
        return mView;
    }


    private Action<GiftBoardView> mDismissListener;
    /**
     * Hands the board to the listener, which in the manager posts dismissView; isShowing is
     * cleared only when a listener is set.
     */
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDismissListener != null) {
                mDismissListener.func(GiftBoardView.this);
                isShowing = false;
            }
        }
    };

    private void postSafely(Runnable runnable) {
        mSafeHandler.postSafely(runnable);
    }

    /**
     * Only the handler is released here; the manager removes the view from the root itself.
     */
    @Override
    public void destroy() {
        mSafeHandler.release();
    }

}
