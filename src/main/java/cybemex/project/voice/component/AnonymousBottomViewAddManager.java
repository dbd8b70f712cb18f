/*
 * Shows up to three sliding prompt cards stacked at the bottom of a container for friend requests,
 * type-1 take-away invites and a type-2 notice, and also flies avatar images between two members.
 * addView takes a slot from getViewPosition, reuses that slot's pooled card, binds it by type,
 * slides it in and schedules a per-slot auto-dismiss. Button handlers and the timeout remove the
 * card and send replies through the API and socket helpers, whose result text is shown as a toast.
 * init must run first, because it creates every map and registers the add-friend event listener.
 */
package cybemex.project.voice.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.AnonymousElopingInvite;

public class AnonymousBottomViewAddManager implements Destroyable {

    /**
     * Row height in pixels; slot n is placed at container height minus n times this. With a 1000px
     * container and 210px rows, slot 1 sits at y 790, slot 2 at 580 and slot 3 at 370.
     */
    private static final int VIEW_HEIGHT = ScreenUtils.dip2px(70);//px
    /**
     * Slots are numbered 1 to this value; when all are busy, a new card takes over slot 1.
     */
    private static final int MAX_MESSAGE_COUNT = 3;
    /**
     * Cards now on screen, keyed by slot; a missing key means the slot is free.
     */
    private Map<Integer, View> mBottomViews;
    /**
     * One inflated card per slot, kept after it leaves the container so the next card in that slot
     * reuses it; only destroy empties it.
     */
    private Map<Integer, View> mBottomViewPool;
    private FrameLayout mContainer;
    /**
     * Flying avatar images keyed by the sender's user id; a second image for the same id replaces
     * the entry.
     */
    private Map<String, ImageView> mElopingViews;
    /**
     * Pending auto-dismiss tasks by slot, kept so they can be taken off the container's message
     * queue.
     */
    private final Map<Integer, Runnable> mBottomViewTimeouts = new HashMap<>();

    public AnonymousBottomViewAddManager(FrameLayout container) {
        mContainer = container;
    }

    /**
     * The listener is registered under this object as owner, which is what destroy later removes.
     */
    public void init() {
        RxToolKit.RxBuilder builder = RxToolKit.Build(ViewEvent.RequestAddFriendEvent.class, this);
        builder.action = o -> {
            requestAddFriend((ViewEvent.RequestAddFriendEvent) o);
        };
        builder.register();
        mBottomViews = new HashMap<>();
        mBottomViewPool = new HashMap<>();
        mElopingViews = new HashMap<>();
    }

    /**
     * 开启一个获取位开展示 如果可以展示 则执行展示
     */
    public void addView(EnterRoomResult.EnterRoomUserItem user, int type) {
        // This may evict slot 1 when all slots are busy, so it runs before any binding.
        int position = getViewPosition();
        // 创建或复用一个位置
        View view = mBottomViewPool.get(position);
        if (view == null) {
            view = View.inflate(mContainer.getContext(), R.layout.layout_anonymous_bottom_view_item, null);
            mBottomViewPool.put(position, view);
        }
        CircleImageView head = view.findViewById(R.id.bottom_head);
        TextView name = view.findViewById(R.id.bottom_name);
        TextView content = view.findViewById(R.id.bottom_content);
        TextView accept = view.findViewById(R.id.accept);
        accept.setTypeface(AppLifecycleDataStore.getTypeface());
        accept.setText(R.string.anonymity_accept);
        TextView refuse = view.findViewById(R.id.refuse);
        refuse.setTypeface(AppLifecycleDataStore.getTypeface());
        refuse.setText(R.string.anonymity_refuse);
        // Types 0 and 2 stay 5 s; type 1 raises this to 10 s below.
        int timeout = 5000;
        // A reused card keeps its old state, so each branch sets button visibility and text again.
        if (type == 2) {//脱单模式
            accept.setVisibility(View.GONE);
            refuse.setVisibility(View.GONE);
            name.setText("");
            content.setText(MessageUtils.getString(R.string.anonymity_love_msg));
            head.setImageResource(R.drawable.ico_anonymous_wenhao);
        } else if (type == 1 && user != null) {
            content.setText(MessageUtils.getString(R.string.anonymity_want_eloping));
            accept.setVisibility(View.VISIBLE);
            refuse.setVisibility(View.VISIBLE);
            accept.setOnClickListener(v -> onAcceptTakeAway(user, position, v));
            refuse.setOnClickListener(v -> onRefuseTakeAway(user, position, v));
            // Name prefers display.name over role.name; the avatar is only loaded when its URL is
            // non-empty.
            if (user.display != null && user.display.role != null) {
                if (!TextUtils.isEmpty(user.display.name)) {
                    name.setText(user.display.name);
                } else if (!TextUtils.isEmpty(user.display.role.name)) {
                    name.setText(user.display.role.name);
                }
                if (!TextUtils.isEmpty(user.display.role.avatar)) {
                    PicassoUtils.loadSizedUrl(head, 150, 150, user.display.role.avatar);
                }
            }
            timeout = 10000;
        } else if (type == 0 && user != null) {
            content.setText(MessageUtils.getString(R.string.anonymity_friend_add));
            accept.setVisibility(View.VISIBLE);
            refuse.setVisibility(View.VISIBLE);
            accept.setOnClickListener(v -> onAddFriendClick(user, position, v));
            refuse.setOnClickListener(v -> dismissBottomView(position, v));
            // In a pure anonymous room only role name and avatar are shown, otherwise the user's
            // own name and avatar.
            if (VoiceRoomDataSourceManager.getInstance().isPureAnonymousRoom()) {
                if (user.display != null && user.display.role != null) {
                    if (!TextUtils.isEmpty(user.display.role.name)) {
                        name.setText(user.display.role.name);
                    }
                    if (!TextUtils.isEmpty(user.display.role.avatar)) {
                        PicassoUtils.loadSizedUrl(head, 150, 150, user.display.role.avatar);
                    }
                }
            } else {
                name.setText(user.name);
                PicassoUtils.loadSizedUrl(head, 150, 150, user.avatar);
            }
        } else {
            // Any other type, or type 0 or 1 with a null user, shows nothing, although slot 1 may
            // already have been evicted and a card inflated.
            return;
        }
        // Starts one container width to the left; animating translationX to 0 slides it in over
        // 500 ms.
        view.setX(-mContainer.getWidth());
        view.setY(mContainer.getHeight() - VIEW_HEIGHT * position);
        view.animate().translationX(0).setDuration(500).start();
        mContainer.addView(view);
        mBottomViews.put(position, view);
        // This timeout is not cancelled by destroy(). Accepting an eloping invite or reusing the
        // slot cancels it.
        Runnable timeoutTask = () -> onBottomViewTimeout(position, type, user);
        // Drops any older timer for this slot first, so a previous card's timeout cannot dismiss
        // this one.
        cancelBottomViewTimeout(position);
        mBottomViewTimeouts.put(position, timeoutTask);
        // Runs on the container's UI thread after 5 or 10 s.
        mContainer.postDelayed(timeoutTask, timeout);
    }

    /**
     * No-op when the slot has no pending task.
     */
    private void cancelBottomViewTimeout(int position) {
        Runnable task = mBottomViewTimeouts.remove(position);
        if (task != null) {
            mContainer.removeCallbacks(task);
        }
    }

    private void requestAddFriend(ViewEvent.RequestAddFriendEvent data) {
        // Sends the friend request over the room socket together with the target user's seat
        // position from the room data.
        int position = VoiceRoomDataSourceManager.getInstance().findUserById(data.getToUserId()).position;
        RoomSocketEngineHelper.sendRequestFriendInGame(data.getToUserId(), position);
    }

    /**
     * 开启一个空闲位置，供使用
     */
    private int getViewPosition() {
        // The lowest free slot wins.
        for (int i = 1; i <= MAX_MESSAGE_COUNT; i++) {
            if (mBottomViews.get(i) == null) {
                return i;
            }
        }
        // all slots are busy: the first one is taken over, and its timeout runs now so an
        // unanswered eloping invite is still refused
        Runnable task = mBottomViewTimeouts.remove(1);
        if (task != null) {
            mContainer.removeCallbacks(task);
            // Running the task removes the card and, for type 1, sends the refusal; the next two
            // lines also cover a slot with no pending task.
            task.run();
        }
        mContainer.removeView(mBottomViews.get(1));
        mBottomViews.remove(1);
        return 1;
    }

    /**
     * The image is sized like the source member, added, recorded under the source user id, then
     * animated toward the target over 3 s while shrinking to 0.3 scale. Any exception, such as a
     * null member or point, is printed and not rethrown.
     */
    public void addElopingView(AnonymousElopingInvite data, AnonymousMember from, AnonymousMember to) {
        try {
            ImageView elopingView = new ImageView(mContainer.getContext());
            elopingView.setLayoutParams(new FrameLayout.LayoutParams(from.getWidth(), from.getHeight()));
            elopingView.setX(from.getPoint().x);
            // The image's top edge is one member height above the member's point.
            elopingView.setY(from.getPoint().y - from.getHeight());
            PicassoUtils.loadSimple(null, data.avatar, elopingView);
            mContainer.addView(elopingView);
            if (from.getUser() != null) {
                mElopingViews.put(from.getUser().id, elopingView);
            }
            // Example: target point (400, 600), size 100x100, and 10dp and 30dp giving 30 and 90
            // px, ends at translationX 420 and translationY 460.
            elopingView.animate().setDuration(3000)
                    .translationX(to.getPoint().x + to.getWidth() / 2 - ScreenUtils.dip2px(10))
                    .translationY(to.getPoint().y - to.getHeight() / 2 - ScreenUtils.dip2px(30))
                    .scaleX(0.3f).scaleY(0.3f).start();
            // Fires even when removeElopingView already removed the image.
            mContainer.postDelayed(() -> onElopingViewTimeout(elopingView, from), 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the image early; the pending 10 s timeout still runs and resets taking_away.
     */
    public void removeElopingView(String userId) {
        View view = mElopingViews.get(userId);
        mContainer.removeView(view);
        mElopingViews.remove(userId);
    }

    /**
     * Besides removing the image, it clears the shared taking_away flag when an anonymous status
     * exists.
     */
    public void onElopingViewTimeout(ImageView imageView, AnonymousMember member) {
        mContainer.removeView(imageView);
        if (member.getUser() != null) {
            mElopingViews.remove(member.getUser().id);
        }
        if (VoiceRoomDataSourceManager.getInstance().getAnonymousStatus() != null) {
            VoiceRoomDataSourceManager.getInstance().getAnonymousStatus().taking_away = false;
        }
    }

    /**
     * Forwards to the instance method of the given owner.
     */
    public static void onAddFriendClick(AnonymousBottomViewAddManager owner, EnterRoomResult.EnterRoomUserItem user, int position, View target) {
        owner.onAddFriendClick(user, position, target);
    }

    /**
     * The card is removed right away without waiting for the server reply.
     */
    private void onAddFriendClick(EnterRoomResult.EnterRoomUserItem user, int position, View target) {
        String id = user.id;
        // The callback result is cast to String and used as the toast text.
        ApiManager.acceptFriend((e, result) -> postFriendResult(user, (String) result, e), id);
        mContainer.removeView(mBottomViews.get(position));
        mBottomViews.remove(position);
    }

    private void postFriendResult(EnterRoomResult.EnterRoomUserItem user, String name, Exception e) {
        // Posting to the container runs the toast and bridge call on the UI thread.
        mContainer.post(() -> onAddFriendResult(e, user, name));
    }

    /**
     * The bridge action is only sent on success; the toast is shown in both cases.
     */
    public static void onAddFriendResult(Exception e, EnterRoomResult.EnterRoomUserItem user, String name) {
        if (e == null) {
            UnifiedBridgeHelper.SendAddFriendAction(user.id);
        }
        ToastToolKit.showSafe(name);
    }

    private void dismissBottomView(int position, View target) {
        mContainer.removeView(mBottomViews.get(position));
        mBottomViews.remove(position);
    }

    public static void onAcceptTakeAway(AnonymousBottomViewAddManager owner, EnterRoomResult.EnterRoomUserItem user, int position, View target) {
        owner.onAcceptTakeAway(user, position, target);
    }

    /**
     * Cancelling the timeout stops the automatic type-1 refusal from also being sent for this
     * invite.
     */
    private void onAcceptTakeAway(EnterRoomResult.EnterRoomUserItem user, int position, View target) {
        VoiceSocketHelper.applyTakeAway(user.id, true, null, (result, name) -> showNoticeToast(result, name));
        cancelBottomViewTimeout(position);
        mContainer.removeView(mBottomViews.get(position));
        mBottomViews.remove(position);
    }

    public static void onRefuseTakeAway(AnonymousBottomViewAddManager owner, EnterRoomResult.EnterRoomUserItem user, int position, View target) {
        owner.onRefuseTakeAway(user, position, target);
    }

    private void onRefuseTakeAway(EnterRoomResult.EnterRoomUserItem user, int position, View target) {
        VoiceSocketHelper.applyTakeAway(user.id, false, null, (result, name) -> showAddedToast(result, name));
        mContainer.removeView(mBottomViews.get(position));
        mBottomViews.remove(position);
    }

    /**
     * Only type 1 sends a refusal when unanswered; types 0 and 2 are just dismissed. For type 1
     * the user is non-null, as addView returned early otherwise.
     */
    private void onBottomViewTimeout(int position, int type, EnterRoomResult.EnterRoomUserItem user) {
        mContainer.removeView(mBottomViews.get(position));
        mBottomViews.remove(position);
        if (type == 1) {//如果是脱单超时未响应 则推送SOCKET消息
            VoiceSocketHelper.applyTakeAway(user.id, false, null, (result, name) -> showBulletToast(result, name));
        }

    }

    /**
     * Each of these three toasts only show the name string and ignore the int argument.
     */
    public static void showNoticeToast(int result, String name) {
        ToastToolKit.showSafe(name);
    }

    public static void showBulletToast(int type, String name) {
        ToastToolKit.showSafe(name);
    }

    public static void showAddedToast(int type, String name) {
        ToastToolKit.showSafe(name);
    }

    @Override
    public void destroy() {
        // Unregisters the listener added in init, then empties the maps.
        RxToolKit.removeSticky(this);
        mBottomViews.clear();
        mElopingViews.clear();
        mBottomViewPool.clear();
    }
}
