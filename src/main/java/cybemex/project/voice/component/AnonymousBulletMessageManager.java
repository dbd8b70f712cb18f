/*
 * Queues two kinds of bullet messages and scrolls each right to left across one of five stacked
 * rows, starting at the top of the container. Each addMessage call queues an item and calls
 * startMessage, which claims a free row, takes the eloping queue before plain messages, binds a
 * pooled view and starts a 9 s animation. When that animation ends the row is freed and
 * startMessage runs again, so queued items drain one by one. init must be called before any
 * message is added.
 */
package cybemex.project.voice.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.model.AnonymousElopingInfo;

public class AnonymousBulletMessageManager implements Destroyable {

    /**
     * Row n's top is at (n - 1) times this height.
     */
    private static final int MESSAGE_HEIGHT = ScreenUtils.dip2px(60);//px
    private static final int MAX_MESSAGE_COUNT = 5;
    private FrameLayout mContainer;
    private List<SystemMessageItem> mMessages;
    private List<AnonymousElopingInfo> mElopingMessages;
    private Map<Integer, View> mBulletViews;
    /**
     * Plain-message views use keys 1 to 5 and eloping views use row plus 5, keys 6 to 10, so each
     * row keeps one view of each layout.
     */
    private Map<Integer, View> mBulletViewPool;

    public AnonymousBulletMessageManager(FrameLayout container) {
        mContainer = container;
    }

    public void addMessage(SystemMessageItem item) {
        if (item != null) {
            mMessages.add(item);
            startMessage();
        }
    }

    public void addMessage(AnonymousElopingInfo info) {
        if (info != null) {
            mElopingMessages.add(info);
            startMessage();
        }
    }

    /**
     * 开启一个获取位开展示 如果可以展示 则执行展示
     */
    private int getBulletPosition() {
        // Returns the lowest free row, or 0 when all five are busy.
        for (int i = 1; i <= MAX_MESSAGE_COUNT; i++) {
            if (mBulletViews.get(i) == null) {
                return i;
            }
        }
        return 0;
    }

    private void startMessage() {
        int position = getBulletPosition();
        //优先找脱单系统消息
        View view = null;
        // When every row is busy, the item stays queued until an animation end frees a row.
        if (position > 0) {
            // Eloping items are always shown before plain messages.
            if (mElopingMessages.size() > 0) {
                AnonymousElopingInfo info = mElopingMessages.get(0);
                mElopingMessages.remove(info);
                view = mBulletViewPool.get(position + MAX_MESSAGE_COUNT);
                if (view == null) {
                    view = View.inflate(mContainer.getContext(), R.layout.layout_anonymous_bullet_eloping_item, null);
                    mBulletViewPool.put(position + MAX_MESSAGE_COUNT, view);
                }
                CircleImageView head_from = view.findViewById(R.id.bullet_head_from);
                CircleImageView head_to = view.findViewById(R.id.bullet_head_to);
                TextView message = view.findViewById(R.id.bullet_message);
                if (info != null && head_from != null && head_to != null) {
                    // A secret_love item hides both avatars and shows fixed text; any other type
                    // shows both avatars and a text formatted with both names.
                    if (TextUtils.equals(info.type, "secret_love")) {
                        head_from.setVisibility(View.GONE);
                        head_to.setVisibility(View.GONE);
                        message.setText(MessageUtils.getString(R.string.anonymity_eloping_love_msg));
                    } else {
                        head_from.setVisibility(View.VISIBLE);
                        head_to.setVisibility(View.VISIBLE);
                        PicassoUtils.loadSimple(null, info.from.avatar, head_from);
                        PicassoUtils.loadSimple(null, info.to.avatar, head_to);
                        message.setText(MessageUtils.getString(R.string.anonymity_eloping_msg, info.from.name, info.to.name));
                    }
                }
            } else if (mMessages.size() > 0) {
                SystemMessageItem item = mMessages.get(0);
                mMessages.remove(item);
                view = mBulletViewPool.get(position);
                if (view == null) {
                    view = View.inflate(mContainer.getContext(), R.layout.layout_anonymous_bullet_message_item, null);
                    mBulletViewPool.put(position, view);
                }
                CircleImageView head = view.findViewById(R.id.bullet_head);
                TextView message = view.findViewById(R.id.bullet_message);
                if (item != null) {
                    message.setText(item.getMsg());
                    if (head != null) {
                        // Prefers the role avatar from the display data, otherwise the user's own
                        // avatar.
                        if (item.getUser().display != null && item.getUser().display.role != null) {
                            PicassoUtils.loadSimple(null, item.getUser().display.role.avatar, head);
                        } else {
                            PicassoUtils.loadSimple(null, item.getUser().avatar, head);
                        }

                    }
                }
            }

            // view stays null only when both queues were empty, and then no row is taken.
            if (view != null) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#bf7bfb"));
                gradientDrawable.setCornerRadius(ScreenUtils.dip2px(25));
                gradientDrawable.setStroke(ScreenUtils.dip2px(2), Color.WHITE);
                gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
                LinearLayout bg_view = view.findViewById(R.id.bullet_bg);
                bg_view.setBackground(gradientDrawable);
                // Starts one width to the right and moves to one width left of the container: with
                // width 1080 that is 2160 px over 9 s, ending fully off screen.
                view.setX(mContainer.getWidth());
                // Row 1 sits at y 0 and row 3 at twice the row height.
                view.setY((position - 1) * MESSAGE_HEIGHT);
                view.animate().translationX(-mContainer.getWidth()).setDuration(9000).start();
                int finalPosition = position;
                // The listener is set on the view's shared animator, replacing any earlier one on
                // a reused view; on end it frees the row and starts the next queued message.
                view.animate().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mContainer.removeView(mBulletViews.get(finalPosition));
                        mBulletViews.remove(finalPosition);
                        startMessage();
                    }
                });

                mContainer.addView(view);
                mBulletViews.put(position, view);
            }
        }
    }

    @Override
    public void destroy() {
        // Animations already running still end and call startMessage, which then finds empty
        // queues and does nothing.
        mMessages.clear();
        mElopingMessages.clear();
        mBulletViews.clear();
        mBulletViewPool.clear();
    }

    /**
     * Creates the queues and maps that every other method uses.
     */
    public void init() {
        mMessages = new LinkedList<>();
        mElopingMessages = new LinkedList<>();
        mBulletViews = new HashMap<>();
        mBulletViewPool = new HashMap<>();
    }
}
