/*
 * Binds a voice room's chat messages, held in an observable map keyed by Long, to rows of a
 * RecyclerView. Each row is inflated from one shared layout, and its sections are shown or hidden
 * by message type. The adapter registers itself as the map's observer when constructed and turns
 * each add, remove, update, range-remove and clear callback into the matching notify call; destroy
 * unregisters it and releases its handler. When a message arrives, the list either scrolls to the
 * bottom or, if the caller has turned that off, increments a counter that drives a new-message tip
 * view. Score rows pick their image by game type and can reuse decoded gif frames held in a sparse
 * array.
 */
package cybemex.project.voice.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.SpeechExecutor;
import com.garteria.EventDispatcher;
import com.garteria.ToolkitLogger;
import com.garteria.ToastToolKit;
import com.garteria.view.AIGCServiceCore;
import com.nornedex.GlobalUserState;
import com.mirezo.StringBuilders;
import com.mirezo.SpanUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import events.AppEvents;

import java.util.ArrayList;

import cybemex.project.AppDefaults;
import cybemex.project.MainApplication;
import cybemex.project.common.activity.PictureBrowseActivity;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.msgdecor.MsgDecorHelper;
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ObservableAdapterMap;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.VipNameItemAdapterView;
import cybemex.project.emotion.EmotionGifImageView;
import cybemex.project.ProjectConfig;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceInviteFriendDialog;
import cybemex.project.voice.manager.GameScoreReflection;
import cybemex.project.voice.view.FlexibleRecycleView;

import org.greenrobot.eventbus.EventBus;

/**
 * The same messageList that backs getItemCount and onBindViewHolder also pushes its changes here,
 * so the positions given in the callbacks must match the index order that getIndex reads.
 */
public class MessageAdapterNew extends RecyclerView.Adapter<MessageAdapterNew.ViewHolder> implements ObservableAdapterMap.Observer<SystemMessageItem> {
    public static final String VOICE_GIFT = "VoiceGift";
    public static final String VOICE_GIFT_MY = "VoiceGiftMy";
    public static final String VOICE_CHAT = "VoiceChat";
    public static final String VOICE_SYS = "VoiceSys";
    public static final String VOICE_MAIN = "VoiceMain";
    public static final String VOICE_ALL = "VoiceAll";

    /**
     * Compared with TAG in onBindViewHolder. When the adapter's tag equals this value, text rows
     * without a gift and system rows pass false as the last argument of Utils.settvMsgOnLongClick.
     */
    public final static String VOICE_VIDEO = "VOICE_VIDEO";
    public final static String VOICE_KTV = "VOICE_KTV";

    /**
     * Null when the four-argument constructor is used. In that case initNewMsgTips and
     * resetNewMsgTips do nothing and mNewMsgNum stays at zero.
     */
    private AppCompatTextView mTvNewMsgTips;
    /**
     * Released in destroy, which also unregisters the adapter from the message list.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    /**
     * 4dp converted to pixels once, when the class loads, and used for all four paddings of a text
     * bubble.
     */
    private static final int PADDING = AIGCServiceCore.dpToPx(4.0F);

    /**
     * Taken from the constructor's tag argument and compared with VOICE_VIDEO while binding.
     */
    private String TAG;
    /**
     * Read by onMessageAdded. When true, each new message scrolls the list to the bottom;
     * otherwise the message feeds the new-message counter. Callers set it, and this class never
     * changes it.
     */
    public boolean isScrollToBottom = true;
    /**
     * Rewritten for every added message. It is true only when that message's sender id is
     * non-empty and equals the current user's id, so it always describes the latest message alone.
     */
    public boolean isScrollToBottomBySelf = false;

    /**
     * Count of unseen text and image messages shown in the tip. initNewMsgTips increments it, and
     * resetNewMsgTips zeroes it when toBottom runs.
     */
    public int mNewMsgNum = 0;
    /**
     * Owned outside the adapter, which only reads it. The adapter stays registered as its observer
     * from construction until destroy.
     */
    private ObservableAdapterMap<Long, SystemMessageItem> messageList;
    private Context mContext;
    private FlexibleRecycleView listMsg;
    /**
     * Last-frame bitmaps for score rows. Nothing in this class removes entries.
     */
    private SparseArray<Bitmap> bitmapSparseArray;
    /**
     * Only the values 2 and 3 let the tip become visible when a message is counted. Any other
     * value hides it, including the default 0 left by the shorter constructor.
     */
    private int mVoiceRoomPageNum;

    //消息布局
    static class ViewHolder extends RecyclerView.ViewHolder {
        View llMemberContainer;
        View llNameContainer;
        ImageView ivPosition;
        VipNameItemAdapterView tvName;
        View family;
        CircleImageView familyIcon;
        View llMsgContainer;
        TextView tvMsg;
        ImageView ivGift;

        View llImageContainer;
        ImageView ivImage;
        View ivImageClick;
        ProgressBar ivImageProgress;

        View llSystemContainer;
        TextView tvSystemMsg;
        View llScoreContainer;
        ImageView ivScore;

        View llSpyMsgContainer;
        TextView tvSpyMsgTitle;
        TextView tvSpyMsg;

        EmotionGifImageView gifImageView;

        //ActionMessage视图
        ConstraintLayout actionMsgView;
        ImageView actionIcon;
        TextView actionType;
        TextView actionMsg;
        FrameLayout llBg;
        //彩票按钮
        FrameLayout lotteryMsgView;
        ImageView lotteryIcon;
        TextView lotteryMsg;

        //视频
        View videoView;
        //邀请进房
        TextView videoInvite;
        TextView ltvMessage;
        ColorStateList ltvMessageColors;


        /**
         * Looks up every section of item_msg once, so onBindViewHolder can toggle the sections per
         * type without searching the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            llMemberContainer = itemView.findViewById(R.id.ll_member_tag);
            llNameContainer = itemView.findViewById(R.id.ll_name_container);
            ivPosition = (ImageView) itemView.findViewById(R.id.iv_item_position);
            tvName = (VipNameItemAdapterView) itemView.findViewById(R.id.tv_item_name);
            family = itemView.findViewById(R.id.family_icon_container);
            familyIcon = (CircleImageView) itemView.findViewById(R.id.family_icon);
            llMsgContainer = itemView.findViewById(R.id.ll_msg_container);
            tvMsg = (TextView) itemView.findViewById(R.id.tv_item_msg);
            ivGift = (ImageView) itemView.findViewById(R.id.iv_item_gift);
            llImageContainer = itemView.findViewById(R.id.ll_image_msg_container);
            ivImage = (ImageView) itemView.findViewById(R.id.picture);
            ivImageClick = itemView.findViewById(R.id.id_click);
            ivImageProgress = (ProgressBar) itemView.findViewById(R.id.upload_progress);
            llSystemContainer = itemView.findViewById(R.id.ll_system_tag);
            tvSystemMsg = (TextView) itemView.findViewById(R.id.tv_item_system_msg);
            llScoreContainer = itemView.findViewById(R.id.ll_score_tag);
            ivScore = (ImageView) itemView.findViewById(R.id.iv_item_score);
            llSpyMsgContainer = itemView.findViewById(R.id.ll_spy_member_tag);
            tvSpyMsgTitle = (TextView) itemView.findViewById(R.id.tv_spy_item_name);
            tvSpyMsg = (TextView) itemView.findViewById(R.id.tv_spy_item_msg);
            gifImageView = (EmotionGifImageView) itemView.findViewById(R.id.emotion_gif);
            actionMsgView = itemView.findViewById(R.id.action_msg);
            actionIcon = itemView.findViewById(R.id.action_msg_icon);
            actionType = itemView.findViewById(R.id.action_msg_text);
            actionMsg = itemView.findViewById(R.id.action_msg_content);
            llBg = itemView.findViewById(R.id.frameLayout);
            lotteryMsgView = itemView.findViewById(R.id.lottery_msg);
            lotteryIcon = itemView.findViewById(R.id.lottery_icon);
            lotteryMsg = itemView.findViewById(R.id.lottery_msg_text);
            videoView = itemView.findViewById(R.id.video_view);
            videoInvite = (TextView) itemView.findViewById(R.id.video_invite);
            ltvMessage = (TextView) itemView.findViewById(R.id.ltv_message);
            // Saved before any bind changes the color, so a type-12 row can put back the layout's
            // own colors after the same holder showed a type-13 row in white.
            ltvMessageColors = ltvMessage.getTextColors();
            // Copies the bubble's text, trimmed of surrounding whitespace, to the clipboard. The
            // clipboard service is fetched through the application, and a null service skips both
            // the copy and the toast. Returning true consumes the long press.
            tvMsg.setOnLongClickListener(v -> {
                ClipboardManager systemService = (ClipboardManager) MainApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                if (systemService != null) {
                    ClipData data = ClipData.newPlainText(null, tvMsg.getText().toString().trim());
                    systemService.setPrimaryClip(data);
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_copy));
                }
                return true;
            });
        }
    }

    /**
     * Shorter constructor: no tip view and page number 0, so messages that arrive while
     * auto-scroll is off are not counted. Registering with messageList makes the list call back
     * into this adapter, and the caller must call destroy to undo that. With the item animator
     * removed, inserts and changes redraw without animation.
     */
    public MessageAdapterNew(String tag, Context context, FlexibleRecycleView listMsg, ObservableAdapterMap<Long, SystemMessageItem> messageList) {
        mContext = context;
        TAG = tag;
        this.listMsg = listMsg;
        this.listMsg.setItemAnimator(null);
        this.messageList = messageList;
        messageList.register(this);
        bitmapSparseArray = new SparseArray<>();
    }

    /**
     * Full constructor for screens that want a new-message tip. voiceRoomPageNum decides whether
     * that tip may become visible, which happens only for 2 or 3.
     */
    public MessageAdapterNew(String tag, Context context, FlexibleRecycleView listMsg, AppCompatTextView tvNewMsgTips,
                             int voiceRoomPageNum, ObservableAdapterMap<Long, SystemMessageItem> messageList) {
        mContext = context;
        TAG = tag;
        this.listMsg = listMsg;
        this.mTvNewMsgTips = tvNewMsgTips;
        this.mVoiceRoomPageNum = voiceRoomPageNum;
        this.listMsg.setItemAnimator(null);
        this.messageList = messageList;
        messageList.register(this);
        bitmapSparseArray = new SparseArray<>();
    }

    /**
     * Releases the handler and unregisters from the list, so the list stops delivering callbacks
     * to this adapter. A null list is skipped.
     */
    public void destroy() {
        mSafeHandler.release();
        if (messageList != null) {
            messageList.unregister(this);
        }
    }

    @Override
    public int getItemCount() {
        // Zero when no list is set; otherwise the list's current size, which must agree with the
        // notify calls already issued.
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the row's position as its id, so the id follows the index rather than the message.
        return position;
    }

    @Override
    public void onMessageClear(int itemCount) {
        // Removes rows 0 through itemCount - 1, where itemCount is the size the list reported for
        // the clear.
        notifyItemRangeRemoved(0, itemCount);
    }

    @Override
    public void onMessageRemovedRange(int positionStart, int positionEnd) {
        // positionEnd is exclusive. For example, start 3 and end 7 remove four rows, 3 through 6.
        notifyItemRangeRemoved(positionStart, positionEnd - positionStart);
    }

    /**
     * Brings row n to the top of the list in one of three ways. Example with rows 10 to 20
     * visible: n = 5 lies above the screen and is handled by scrollToPosition. n = 14 is on
     * screen, so child 14 - 10 = 4 is taken and the list scrolls by that child's top, leaving it
     * flush with the top edge. n = 30 lies below, so scrollToPositionWithOffset places it at
     * offset 0. Any exception inside the block is swallowed, and nothing moves.
     */
    public static void MoveToPosition(WrapContentLinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        try {
            int firstItem = manager.findFirstVisibleItemPosition();
            int lastItem = manager.findLastVisibleItemPosition();
            if (n <= firstItem) {
                mRecyclerView.scrollToPosition(n);
            } else if (n <= lastItem) {
                int top = mRecyclerView.getChildAt(n - firstItem).getTop();
                mRecyclerView.scrollBy(0, top);
            } else {
                manager.scrollToPositionWithOffset(n, 0);
            }
        } catch (Exception e) {
            // NOOP
        }

    }

    /**
     * Does nothing without a list or layout manager. The layout manager must be a
     * WrapContentLinearLayoutManager, because the cast happens here, outside MoveToPosition's try
     * block.
     */
    public void smoothMoveToPosition(int position) {
        if (listMsg != null && listMsg.getLayoutManager() != null) {
            MoveToPosition((WrapContentLinearLayoutManager) listMsg.getLayoutManager(), listMsg, position);
        }
    }

    /**
     * Scrolls to the last row, then clears the new-message count and hides the tip. Exceptions are
     * printed, not rethrown.
     */
    public void toBottom() {
        try {
            int index = getItemCount() - 1;
            listMsg.scrollToPosition(index);
            resetNewMsgTips();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The message and its user are read once. The click lambdas below capture this message, so
        // they act on whatever message the row showed at its latest bind.
        SystemMessageItem message = messageList.getIndex(position);
        EnterRoomResult.EnterRoomUserItem user = message.getUser();
        //设置长按
        holder.tvMsg.setOnLongClickListener(null);

        // Every type shares one holder class, so each case sets the visibility of the sections it
        // relies on. A section a case leaves untouched keeps the state from the row's previous
        // message. Types with no case only get the name click listener below.
        switch (message.getType()) {
            // Plain chat text: avatar, name and a bubble with fixed padding and the message's own
            // color, plus an optional gift image.
            case 1: {
                holder.videoView.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.llMsgContainer.setVisibility(View.VISIBLE);
                holder.tvMsg.setVisibility(View.VISIBLE);
                holder.tvName.setText(message.getName());
                holder.tvMsg.setText(message.getMsg());
                holder.tvMsg.setPadding(PADDING, PADDING, PADDING, PADDING);
                holder.tvMsg.setBackgroundResource(R.drawable.bg_msg);
                holder.tvMsg.setTextColor(message.getColor());
                SpeechExecutor.loadSizedImage(holder.ivPosition.getContext(), message.getUserIcon(), 150, 150, holder.ivPosition, AppDefaults.getDefaultAvatar());
                holder.llImageContainer.setVisibility(View.GONE);
                holder.gifImageView.setVisibility(View.GONE);
                holder.actionMsgView.setVisibility(View.GONE);
                holder.lotteryMsgView.setVisibility(View.GONE);
                // VIP styling and the family icon are applied only when the message carries a
                // user. An empty group image hides the family icon.
                if (user != null) {
                    holder.tvName.handleVipInfo(user.vipInfo);
                    if (!TextUtils.isEmpty(message.getGroupImage())) {
                        holder.family.setVisibility(View.VISIBLE);
                        SpeechExecutor.loadImage(holder.family.getContext(), message.getGroupImage(), holder.familyIcon, R.mipmap.ico_family_default);
                    } else {
                        holder.family.setVisibility(View.GONE);
                    }
                }
                // canBack is true when the message has an exhibition type. For such a gift row,
                // ivGift is filled and shown, the user's message-box decor is skipped, and the
                // long-click flag is false.
                final boolean canBack;
                if (!TextUtils.isEmpty(message.getExhibitionType())) {
                    holder.ivGift.setVisibility(View.VISIBLE);
                    EffectsManager.FillGiftImageView(message.getExhibitionType(), message.getExhibitionImage(), holder.ivGift);
                    canBack = true;
                } else {
                    canBack = false;
                    holder.ivGift.setVisibility(View.GONE);
                }

                // Decor is looked up by the user's message_box_type. An unknown type returns null,
                // and no decor is applied.
                if (!canBack) {
                    if (user != null
                            && user.message_box != null && !TextUtils.isEmpty(user.message_box.message_box_type)) {
                        MsgDecorManiFest.MsgDecorManiFestItem item = EffectsManager.GetMsgDecorItem(user.message_box.message_box_type);
                        if (item != null) {
                            MsgDecorHelper.applyDecor(holder.tvMsg, holder.tvMsg, item.animate);
                        }
                    }
                }

                // The third argument is always false for gift rows. For other rows it is false
                // only when TAG equals VOICE_VIDEO.
                if (canBack) {
                    Utils.settvMsgOnLongClick(holder.tvMsg, user, false);
                } else {
                    Utils.settvMsgOnLongClick(holder.tvMsg, user, !TextUtils.equals(TAG, VOICE_VIDEO));
                }
            }
            break;
            // System notice: the text and its color go into tvSystemMsg. The member header, text
            // bubble, score, spy, image, gif, action and lottery sections are hidden.
            case 2: {
                holder.videoView.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.VISIBLE);
                holder.tvMsg.setVisibility(View.VISIBLE);
                holder.tvSystemMsg.setText(message.getMsg());
                holder.tvSystemMsg.setTextColor(message.getColor());
                holder.llImageContainer.setVisibility(View.GONE);
                holder.gifImageView.setVisibility(View.GONE);
                holder.actionMsgView.setVisibility(View.GONE);
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.lotteryMsgView.setVisibility(View.GONE);
                Utils.settvMsgOnLongClick(holder.tvMsg, user, !TextUtils.equals(TAG, VOICE_VIDEO));
            }
            break;
            // Game-score row: member header with a score image and no text bubble. The image
            // depends on the message's game type.
            case 4: {
                holder.videoView.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.llScoreContainer.setVisibility(View.VISIBLE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.gifImageView.setVisibility(View.GONE);
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.tvName.setText(message.getName());
                if (user != null) {
                    holder.tvName.handleVipInfo(user.vipInfo);
                    if (!TextUtils.isEmpty(message.getGroupImage())) {
                        holder.family.setVisibility(View.VISIBLE);
                        SpeechExecutor.loadImage(holder.family.getContext(), message.getGroupImage(), holder.familyIcon, R.mipmap.ico_family_default);
                    } else {
                        holder.family.setVisibility(View.GONE);
                    }
                }
                SpeechExecutor.loadSizedImage(holder.ivPosition.getContext(), message.getUserIcon(), 150, 150, holder.ivPosition, AppDefaults.getDefaultAvatar());
                holder.llImageContainer.setVisibility(View.GONE);
                // The score image is chosen by game type and may come from the bitmap cache.
                setImageByGameType(position, holder, message);
                holder.actionMsgView.setVisibility(View.GONE);
                holder.lotteryMsgView.setVisibility(View.GONE);
            }
            break;
            // Spy-game row: title from the name, and body from the message aligned with the
            // message's own gravity. No avatar or member header is shown.
            case 5: {
                holder.videoView.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.gifImageView.setVisibility(View.GONE);
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.VISIBLE);
                holder.tvSpyMsgTitle.setText(message.getName());
                holder.tvSpyMsg.setText(message.getMsg());
                holder.tvSpyMsg.setGravity(message.getGravity());
                holder.llImageContainer.setVisibility(View.GONE);
                holder.actionMsgView.setVisibility(View.GONE);
                holder.lotteryMsgView.setVisibility(View.GONE);
            }
            break;
            // Image message: member header plus picture section, with the same message-box decor
            // lookup as text rows. While client_is_uploading is set, the progress bar shows
            // client_upload_progress. The picture loads from image.url at 200 by 200, with the
            // send-image icon as placeholder.
            case 7: {
                holder.videoView.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.gifImageView.setVisibility(View.GONE);
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.tvName.setText(message.getName());
                SpeechExecutor.loadSizedImage(holder.ivPosition.getContext(), message.getUserIcon(), 150, 150, holder.ivPosition, AppDefaults.getDefaultAvatar());
                holder.llImageContainer.setVisibility(View.VISIBLE);
                holder.actionMsgView.setVisibility(View.GONE);
                holder.lotteryMsgView.setVisibility(View.GONE);
                if (user != null) {
                    holder.tvName.handleVipInfo(user.vipInfo);
                    if (!TextUtils.isEmpty(message.getGroupImage())) {
                        holder.family.setVisibility(View.VISIBLE);
                        SpeechExecutor.loadImage(holder.family.getContext(), message.getGroupImage(), holder.familyIcon, R.mipmap.ico_family_default);
                    } else {
                        holder.family.setVisibility(View.GONE);
                    }
                }
                if (user != null && user.message_box != null && !TextUtils.isEmpty(user.message_box.message_box_type)) {
                    MsgDecorManiFest.MsgDecorManiFestItem item = EffectsManager.GetMsgDecorItem(user.message_box.message_box_type);
                    if (item != null) {
                        MsgDecorHelper.applyDecor(holder.tvMsg, holder.tvMsg, item.animate);
                    }
                }
                ServerActionChat.ServerActionChatImage image = message.image;
                if (image != null) {
                    if (image.client_is_uploading) {
                        holder.ivImageProgress.setVisibility(View.VISIBLE);
                        holder.ivImageProgress.setProgress(message.image.client_upload_progress);
                    } else {
                        holder.ivImageProgress.setVisibility(View.GONE);
                    }
                    SpeechExecutor.loadSizedImage(holder.ivImage.getContext(), message.image.url, 200, 200, holder.ivImage, R.mipmap.ico_private_room_toolbox_sendimage);
                }
                // Checks message.image when tapped, not when bound, and ignores the tap if it is
                // null. The picture browser gets a one-element list opened at index 0, and a
                // landscape-off event is posted after the activity starts.
                holder.ivImageClick.setOnClickListener(v -> {
                    if (message.image == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                    ArrayList<String> data = new ArrayList<>();
                    data.add(message.image.url);
                    IntentDataHelper.setImageList(intent, data);
                    IntentDataHelper.setImageCurPosition(intent, 0);
                    mContext.startActivity(intent);
                    EventBus.getDefault().post(new ActivityEvent.VideoTurnOffLandscapeOrientatio());
                });
            }
            break;
            // Share action card: fixed icon, title, text and background from resources. Tapping
            // opens the invite-friend dialog and posts the landscape-off event.
            case 9:
                holder.videoView.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.actionMsgView.setVisibility(View.VISIBLE);
                holder.actionIcon.setImageResource(R.mipmap.ic_voice_action_msg_invite);
                holder.actionType.setText(MessageUtils.getString(R.string.title_share));
                holder.actionMsg.setText(MessageUtils.getString(R.string.str_room_invite_comment));
                holder.llBg.setBackgroundResource(R.mipmap.ic_bg_voice_action_msg);
                holder.lotteryMsgView.setVisibility(View.GONE);
                holder.actionMsgView.setOnClickListener(v -> {
                    VoiceInviteFriendDialog dialog = new VoiceInviteFriendDialog(mContext);
                    dialog.show();
                    EventBus.getDefault().post(new ActivityEvent.VideoTurnOffLandscapeOrientatio());
                });
                break;

            // Emotion message: member header, with the gif view showing message.emotionItem in
            // place of text.
            case 8: {
                holder.videoView.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.tvName.setText(message.getName());
                SpeechExecutor.loadSizedImage(holder.ivPosition.getContext(), message.getUserIcon(), 150, 150, holder.ivPosition, AppDefaults.getDefaultAvatar());
                holder.llImageContainer.setVisibility(View.GONE);
                if (user != null) {
                    holder.tvName.handleVipInfo(user.vipInfo);
                    if (!TextUtils.isEmpty(message.getGroupImage())) {
                        holder.family.setVisibility(View.VISIBLE);
                        SpeechExecutor.loadImage(holder.family.getContext(), message.getGroupImage(), holder.familyIcon, R.mipmap.ico_family_default);
                    } else {
                        holder.family.setVisibility(View.GONE);
                    }
                }
                holder.gifImageView.setVisibility(View.VISIBLE);
                holder.gifImageView.showEmotion(message.emotionItem);
                holder.actionMsgView.setVisibility(View.GONE);
                holder.lotteryMsgView.setVisibility(View.GONE);
            }
            break;
            // Lottery row: member header plus a lottery card with the message's icon loaded at 150
            // by 150 without a placeholder.
            case 11:
                holder.videoView.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.tvName.setText(message.getName());
                SpeechExecutor.loadSizedImage(holder.ivPosition.getContext(), message.getUserIcon(), 150, 150, holder.ivPosition, AppDefaults.getDefaultAvatar());
                holder.llImageContainer.setVisibility(View.GONE);
                holder.gifImageView.setVisibility(View.GONE);
                holder.actionMsgView.setVisibility(View.GONE);
                holder.lotteryMsgView.setVisibility(View.VISIBLE);

                if (user != null) {
                    holder.tvName.handleVipInfo(user.vipInfo);
                    if (!TextUtils.isEmpty(message.getGroupImage())) {
                        holder.family.setVisibility(View.VISIBLE);
                        SpeechExecutor.loadImage(holder.family.getContext(), message.getGroupImage(), holder.familyIcon, R.mipmap.ico_family_default);
                    } else {
                        holder.family.setVisibility(View.GONE);
                    }
                }
                // Only the text after the last full-width comma becomes a clickable span in
                // #FFEB1B. With no such comma, or with one only at index 0, the plain text is
                // shown. Example: a 10-character message with the comma at index 4 passes start 5
                // and end 9, its last index. Tapping the span posts DrawerBoxEvent with the
                // message's drawer type.
                if (!TextUtils.isEmpty(message.getMsg()) && message.getMsg().lastIndexOf("，") > 0) {
                    SpanUtils.setClickableSpan(holder.lotteryMsg,
                            message.getMsg(),
                            "#FFEB1B",
                            message.getMsg().lastIndexOf("，") + 1,
                            message.getMsg().length() - 1,
                            () -> EventBus.getDefault().post(new ActivityEvent.DrawerBoxEvent(message.getDrawerType())));
                } else {
                    holder.lotteryMsg.setText(message.getMsg());
                }
                SpeechExecutor.loadImageNoPlaceholder(null, message.getIcon(), holder.lotteryIcon, 150, 150);
                break;
            // Cinema welcome row: only the video section is visible. Its text comes from resources
            // and is drawn in the layout's saved colors.
            case 12:
                holder.llMemberContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.llImageContainer.setVisibility(View.GONE);
                holder.gifImageView.setVisibility(View.GONE);
                holder.actionMsgView.setVisibility(View.GONE);
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.lotteryMsgView.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.VISIBLE);
                holder.ltvMessage.setText(MessageUtils.getString(R.string.str_video_welcome_final_wolf_cinema));
                holder.ltvMessage.setTextColor(holder.ltvMessageColors);
                // The invite shares the room id, the current user's name and the room password
                // through the configured share provider, with an empty string when no password is
                // set. It then posts the landscape-off event.
                holder.videoInvite.setOnClickListener(v -> {
                    String psw = TextUtils.isEmpty(VoiceRoomConfig.getPsw()) ? "" : VoiceRoomConfig.getPsw();
                    ShareBridgeData data = new ShareBridgeData("share_from_video");
                    data.userName = GlobalUserState.getGlobalState().getUserName();
                    data.roomId = VoiceRoomConfig.getRoomId();
                    data.password = psw;
                    SharePoolManager.getProvider(ProjectConfig.shareProviderKey).g(holder.videoInvite.getContext(), data);
                    EventBus.getDefault().post(new ActivityEvent.VideoTurnOffLandscapeOrientatio());
                });
                break;
            // KTV welcome row: the same video section and share flow as type 12, but with a
            // different source tag and welcome text.
            case 13:
                holder.llMemberContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.llImageContainer.setVisibility(View.GONE);
                holder.gifImageView.setVisibility(View.GONE);
                holder.actionMsgView.setVisibility(View.GONE);
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.lotteryMsgView.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.VISIBLE);
                holder.ltvMessage.setText(MessageUtils.getString(R.string.str_video_welcome_final_wolf_ktv));
                // Type 13 sets the welcome text to white. Type 12 restores the layout's color.
                holder.ltvMessage.setTextColor(Color.WHITE);
                // Shares with source "share_from_ktv", reading the password and room id at tap
                // time. This listener posts no landscape-off event.
                holder.videoInvite.setOnClickListener(v -> {
                    String psw = TextUtils.isEmpty(VoiceRoomConfig.getPsw()) ? "" : VoiceRoomConfig.getPsw();
                    ShareBridgeData data = new ShareBridgeData("share_from_ktv");
                    data.userName = GlobalUserState.getGlobalState().getUserName();
                    data.roomId = VoiceRoomConfig.getRoomId();
                    data.password = psw;
                    SharePoolManager.getProvider(ProjectConfig.shareProviderKey).g(holder.videoInvite.getContext(), data);
                });
                break;
        }

        // A new listener is built on every bind and attached to the name container, whatever the
        // type. It reads the user at click time and does nothing for messages without one.
        // Otherwise it logs the click, posts a UserClickEvent with the user's id, and posts the
        // landscape-off event.
        StringBuilders clickListener = new StringBuilders() {
            @Override
            public void onClickWithProtector(View v) {
                EnterRoomResult.EnterRoomUserItem item = message.getUser();
                if (item != null) {
                    ToolkitLogger.logEvent("VoiceRoomMsgClickEvent", "llNameContainer");
                    EventDispatcher.post(new AppEvents.UserClickEvent(item.id));
                    EventBus.getDefault().post(new ActivityEvent.VideoTurnOffLandscapeOrientatio());
                }
            }
        };

        clickListener.addIntercept(new StringBuilders.ClickIntervalIntercept(500L));
        holder.llNameContainer.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All types share one layout and one holder. viewType is not used, so a recycled holder
        // can move between types, which is why every bind resets visibility.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Unknown game types show no image.
     */
    private void setImageByGameType(int position, @NonNull ViewHolder holder, SystemMessageItem message) {
        // The drawable and scale are reset first, because a recycled holder may still show an
        // earlier score image at the fruit machine's 2x scale. This reset also leaves unknown game
        // types blank.
        Bitmap bitmap = null;
        holder.ivScore.setImageDrawable(null);
        holder.ivScore.setScaleX(1f);
        holder.ivScore.setScaleY(1f);
        switch (message.getGameType()) {
            // Static images come from the score through GameScoreReflection. The two egg colors
            // below follow the same pattern.
            case "points": {
                holder.ivScore.setImageResource(GameScoreReflection.scoreToImageId(message.getScore()));
                break;
            }
            case "fruit_machine": {
                // The fruit frame is looked up by adapter position. If it is absent, the frame is
                // decoded from the gif named by the score; a score of 3, for example, reads
                // gif/game/fruit/fruit_3.gif.
                bitmap = bitmapSparseArray.get(position);
                if (bitmap == null) {
                    bitmap = GameScoreReflection.getLastBitmapByGif(mContext, "gif/game/fruit/fruit_" + message.getScore() + ".gif");
                }

                holder.ivScore.setImageBitmap(bitmap);
                // The fruit frame is drawn at twice its size. Other game types draw at normal
                // scale.
                holder.ivScore.setScaleX(2f);
                holder.ivScore.setScaleY(2f);
                break;
            }
            case "extract": {
                // Example: a score of 7 gives gif/game/extract/extract_7.gif, and the frame is
                // keyed by that string's hashCode, so every row with score 7 shares one entry.
                String path = "gif/game/extract/extract_" + message.getScore() + ".gif";
                bitmap = bitmapSparseArray.get(path.hashCode());
                if (bitmap == null) {
                    bitmap = GameScoreReflection.getLastBitmapByGif(mContext, path);
                    // The frame is cached under its path's hash, so later binds with the same
                    // score reuse it.
                    bitmapSparseArray.put(path.hashCode(), bitmap);
                }

                holder.ivScore.setImageBitmap(bitmap);
                break;
            }
            case "gift_egg_blue": {
                holder.ivScore.setImageResource(GameScoreReflection.blueEggToImageId(message.getScore()));
                break;
            }
            case "gift_egg_pink": {
                holder.ivScore.setImageResource(GameScoreReflection.pinkEggToImageId(message.getScore()));
                break;
            }
        }
    }

    /**
     * 刷新新消息提示
     */
    private void initNewMsgTips(SystemMessageItem message) {
        // Nothing is counted without a tip view. Gift messages, meaning those with a non-empty
        // exhibition type, are never counted.
        if (mTvNewMsgTips == null) {
            return;
        }
        if (!TextUtils.isEmpty(message.getExhibitionType())) {
            return;
        }
        // Only text (type 1) and image (type 7) messages count. For counts 1 to 99 the tip shows
        // the number followed by the strip_new_message string, so 5 gives "5" and that string.
        // From 100 on, the fixed nine-nine-plus string is shown while the counter keeps rising.
        if (message.getType() == 1 || message.getType() == 7) {
            mNewMsgNum++;
            mTvNewMsgTips.setText(mNewMsgNum < 100 ?
                    String.valueOf(mNewMsgNum).concat(mContext.getResources().getString(R.string.strip_new_message))
                    : mContext.getResources().getString(R.string.new_message_nine_nine_plus));
            // The tip is shown only on pages 2 and 3. On any other page the text still updates,
            // but the tip stays hidden.
            if (mVoiceRoomPageNum == 2) {
                mTvNewMsgTips.setVisibility(View.VISIBLE);
            } else if (mVoiceRoomPageNum == 3) {
                mTvNewMsgTips.setVisibility(View.VISIBLE);
            } else {
                mTvNewMsgTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Zeroes the counter and hides the tip. Without a tip view the counter is left alone, but
     * initNewMsgTips never raises it in that case.
     */
    private void resetNewMsgTips() {
        if (mTvNewMsgTips != null) {
            mNewMsgNum = 0;
            mTvNewMsgTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageAdded(int index, SystemMessageItem model) {
        // The insert is notified before scrolling, so the RecyclerView already knows the new last
        // row when toBottom scrolls to it.
        notifyItemInserted(index);
        if (isScrollToBottom) {
            toBottom();
        } else {
            initNewMsgTips(model);
        }

        // The sender id is empty for messages without a user, so such messages never count as the
        // current user's own.
        EnterRoomResult.EnterRoomUserItem enterRoomUserItem = model.getUser();
        String senderId = "";
        if (enterRoomUserItem == null) {
            senderId = "";
        } else {
            senderId = enterRoomUserItem.id;
        }

        final String userId = GlobalUserState.getGlobalState().getUserId();

        if (!TextUtils.isEmpty(userId) && TextUtils.equals(userId, senderId)) {
            isScrollToBottomBySelf = true;
        } else {
            isScrollToBottomBySelf = false;
        }
    }

    @Override
    public void onMessageRemoved(int index, SystemMessageItem model) {
        // Removes one row. The list has already dropped the item at this index.
        notifyItemRemoved(index);
    }

    @Override
    public void onMessageUpdated(int index, SystemMessageItem model) {
        // Rebinds the row at this index, re-running the type switch with the message's current
        // state; on an image row, for example, this redraws the new upload progress.
        notifyItemChanged(index);
    }
}
