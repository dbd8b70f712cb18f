/*
 * Shows chat messages as bullets that scroll across a container in a fixed number of horizontal
 * slots. Incoming server chat is queued FIFO through the observer, and startMessage takes the head
 * of the queue whenever a slot is free and the manager is shown. When a bullet's animation ends,
 * its slot is freed and the next queued message starts. init must run before use to register the
 * observer and set the slot count from the performance level; destroy removes the observer again.
 */
package cybemex.project.voice.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Destroyable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.manager.datamanager.LightWeightDataSourceObserverAdapter;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

public class VoiceRoomBulletMessageManager implements Destroyable {

    private FrameLayout mContainer;
    private List<SystemMessageItem> mMessages;
    /**
     * Slots that currently have a bullet on screen; a slot with no entry is free.
     */
    private Map<Integer, View> mBulletViews;//[position,View]
    /**
     * One inflated view kept per slot and reused for every message shown in that slot.
     */
    private Map<Integer, View> mBulletViewPool;//[position,View]
    private boolean mSwitch;
    /**
     * Two slots until init replaces this with performance level × 2, so a level of 3 gives 6
     * slots.
     */
    private int mMessageCount = 2;
    /**
     * Vertical spacing between slots; bullets are 50dp tall, which leaves a 10dp gap between rows.
     */
    private static final int MESSAGE_HEIGHT = ScreenUtils.dp2px(60.0F);

    public VoiceRoomBulletMessageManager(FrameLayout container) {
        mContainer = container;
        mMessages = new LinkedList<>();
        mBulletViews = new HashMap<>();
        mBulletViewPool = new HashMap<>();
    }

    private LightWeightDataSourceObserverAdapter mObserverAdapter = new LightWeightDataSourceObserverAdapter() {
        @Override
        public void onServerActionChat(SystemMessageItem messageItem) {
            addMessage(messageItem);
        }
    };

    /**
     * 获取第几个弹幕的位置 1..mMessageCount，没有空位时返回0
     */
    private int getBulletPosition() {
        // While the manager is hidden, no slot is offered, so queued messages wait.
        if (!mSwitch || mBulletViews == null) {
            return 0;
        }
        for (int i = 1; i <= mMessageCount; i++) {
            if (mBulletViews.get(i) == null) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 开始发送弹幕
     */
    private void startMessage() {
        int bulletPosition = getBulletPosition();
        if (bulletPosition > 0) {
            //有合适的position.那么进行message  item的打开
            View view = null;
            // With an empty queue, view stays null and the free slot remains unused.
            if (mMessages.size() > 0) {
                SystemMessageItem messageItem = mMessages.get(0);
                mMessages.remove(messageItem);
                view = mBulletViewPool.get(bulletPosition);
                if (view == null) {
                    view = View.inflate(mContainer.getContext(), R.layout.layout_voice_bullet_message_item, null);
                    mBulletViewPool.put(bulletPosition, view);
                }
                CircleImageView userHead = view.findViewById(R.id.bullet_head);
                TextView userName = view.findViewById(R.id.user_name);
                TextView bulletMessage = view.findViewById(R.id.bullet_message);

                if (messageItem != null) {
                    userName.setText(messageItem.getName());
                    // Long messages are cut to 40 characters with an ending ellipsis.
                    bulletMessage.setText(MessageUtils.subStringWithEllipsizeEnd(messageItem.getMsg(), 40));
                    if (userHead != null && messageItem.getUser() != null) {
                        PicassoUtils.loadThumbnail(null, messageItem.getUser().avatar, userHead, R.mipmap.default_head);
                    }
                }
            }
            if (view != null) {
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(spec, spec);
                view.setX(mContainer.getWidth());
                // Slot n sits (n − 1) × 60dp from the top; for example, slot 3 sits at 120dp.
                view.setY((bulletPosition - 1) * MESSAGE_HEIGHT);
                // The view starts at the container's right edge and slides left until its whole
                // measured width has left the view, taking 9 seconds.
                view.animate().translationX(-view.getMeasuredWidth()).setDuration(9000).start();
                view.animate().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Freeing the slot before calling startMessage lets the same slot take the
                        // next queued message right away.
                        mContainer.removeView(mBulletViews.get(bulletPosition));
                        mBulletViews.remove(bulletPosition);
                        startMessage();
                    }
                });
                mContainer.addView(view, view.getMeasuredWidth(), ScreenUtils.dp2px(50.0F));
                mBulletViews.put(bulletPosition, view);
            }
        }

    }

    public void init() {
        VoiceRoomDataSourceManager.getInstance().addLightWeightDataSourceObserver(mObserverAdapter);
        mMessages.clear();
        mBulletViews.clear();
        mBulletViewPool.clear();
        mMessageCount = GlobalUserState.getGlobalState().getPerformance() * 2;
    }


    public void show() {
        mSwitch = true;
        mContainer.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        mSwitch = false;
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
        mMessages.clear();
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    public void addMessage(SystemMessageItem message) {
        if (!mSwitch) {
            return;
        }
        // Only messages flagged as barrage are queued; all others are dropped.
        if (message != null && message.mBarrage) {
            mMessages.add(message);
            startMessage();
        }
    }

    @Override
    public void destroy() {
        VoiceRoomDataSourceManager.getInstance().removeLightWeightDataSourceObserver(mObserverAdapter);
        mMessages.clear();
        mBulletViews.clear();
        mBulletViewPool.clear();
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }
}
