/*
 * Backs a chat ListView with SystemMessageItem rows and keeps it at the newest row when it should
 * be. Messages arrive through the constructor, addMessage, refreshMessageList (which fetches the
 * item from VoiceRoomDataSourceManager by id) or restoreMessage, and each is followed by
 * notifyDataSetChanged and, when needed, toBottom. A scroll listener on the same ListView updates
 * two flags: one decides whether new messages auto-scroll, and the other drives ToBottomChanged
 * events. getView chooses a row look by the item's integer type, toggling containers on one
 * ViewHolder. No message may be added after destroy.
 */
package cybemex.project.voice.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garteria.PicassoUtils;
import com.garteria.PLog;
import com.garteria.EventPoster;
import com.garteria.view.DisplayUtils;
import com.garteria.ToastToolKit;
import com.AppResources;
import com.nornedex.GlobalUserState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.activity.PictureBrowseActivity;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.msgdecor.MessageDecorHelper;
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.VipNameItemAdapterView;
import cybemex.project.emotion.EmotionGifImageView;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.ds.LimitList;
import cybemex.project.voice.manager.GameScoreReflection;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

public class MessageAdapter extends BaseAdapter {
    /**
     * Four dp are converted to pixels once, at class load, and used as the padding on every side
     * of the text bubble in type 1 rows.
     */
    private static final int PADDING = DisplayUtils.dpToPx(4.0F);
    private Context mContext;
    /**
     * Backing store for every row; getCount, getItem and getView all read from it, and destroy
     * sets it to null.
     */
    private LimitList<SystemMessageItem> messageList = new LimitList<>();
    private ListView listMsg;
    /**
     * True only after scrolling settles with the last row visible, and any scroll in progress
     * clears it. addMessage and refreshMessageList auto-scroll only while it holds.
     */
    private boolean isScrollToBottom = true;
    /**
     * Last bottom state seen by onScroll, starting true. Each callback compares against it, so a
     * ToBottomChanged event is posted only when the state flips.
     */
    private boolean moveToBottom = true;

    /**
     * The given items are copied into the adapter's own list, and the scroll listener is bound to
     * listMsg, replacing any scroll listener it already had.
     */
    public MessageAdapter(Context context, ListView listMsg, List<SystemMessageItem> messageItems) {
        this.mContext = context;
        this.listMsg = listMsg;
        this.messageList.clear();
        this.messageList.addAll(messageItems);
        initListScrollListener();
    }

    private void initListScrollListener() {
        listMsg.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                PLog.debug("MessageAdapter", "onScrollStateChanged" + state);
                // Only an idle list can count as at the bottom. For example, with 20 rows, going
                // idle with last visible position 19 sets the flag, while flinging or touch
                // scrolling always clears it.
                if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断当前滚动到最后一行
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        isScrollToBottom = true;
                    } else {
                        isScrollToBottom = false;
                    }
                } else {
                    isScrollToBottom = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                PLog.debug("MessageAdapter", "onScroll" + firstVisibleItem + ", " + visibleItemCount + ", " + totalItemCount);
                // Uses a non-short-circuit OR, and an empty viewport counts as bottom. Example:
                // first 10, visible 5, total 15 gives 10 + 5 == 15, so bottom is true; first 8
                // with the same counts gives false.
                boolean bottom = visibleItemCount < 1 | (firstVisibleItem + visibleItemCount == totalItemCount);
                // XOR is true only when the new bottom state differs from the stored one, so
                // repeated callbacks at the same position post nothing.
                if (moveToBottom ^ bottom) {
                    PLog.debug("MessageAdapter", "status change: " + bottom);
                    moveToBottom = bottom;
                    EventPoster.post(new VoiceEvent.ToBottomChanged(moveToBottom));
                }
            }
        });
    }

    /**
     * Selects the last row, which passes -1 when there are no rows. Any exception from the
     * ListView is printed and swallowed, so callers never fail on it.
     */
    public void toBottom() {
        try {
            listMsg.setSelection(getCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the user id of the row whose name area was tapped, or an empty string when the row
     * has no user.
     */
    public interface OnNameClickListener {
        void onNameClick(String userId);
    }

    private OnNameClickListener onNameClickListener;

    public void setOnNameClickListener(OnNameClickListener onNameClickListener) {
        this.onNameClickListener = onNameClickListener;
    }

    /**
     * Adds nothing. It only triggers a redraw of the current rows when the data source holds a
     * message for msgId.
     */
    public void refreshMessageListOnlyMessage(Long msgId) {
        if (VoiceRoomDataSourceManager.getInstance().getLatestMessage(msgId) != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends, redraws, then scrolls to the end if the user was resting at the bottom. A message
     * whose user id matches the signed-in user's non-empty id scrolls to the end regardless, so
     * one's own messages are always brought into view.
     */
    public void addMessage(SystemMessageItem systemMessageItem) {
        messageList.add(systemMessageItem);
        notifyDataSetChanged();
        if (isScrollToBottom) {
            toBottom();
        }
        EnterRoomResult.EnterRoomUserItem user = systemMessageItem.getUser();
        // The empty string stands for no user and can never equal a non-empty own id, so a message
        // without a user never forces a scroll.
        String userId = "";
        if (user != null) {
            userId = user.id;
        }
        String myUserId = GlobalUserState.getGlobalState().getUserId();
        if (!TextUtils.isEmpty(myUserId) && TextUtils.equals(myUserId, userId)) {
            toBottom();
        }
    }

    public void removeMessage(SystemMessageItem systemMessageItem) {
        messageList.remove(systemMessageItem);
        notifyDataSetChanged();
    }

    /**
     * Works like addMessage, except the item is looked up in VoiceRoomDataSourceManager by msgId.
     * When nothing is found, the list and the view are left untouched.
     */
    public void refreshMessageList(Long msgId) {
        SystemMessageItem item = VoiceRoomDataSourceManager.getInstance().getLatestMessage(msgId);
        if (item != null) {
            messageList.add(item);
            notifyDataSetChanged();
            if (isScrollToBottom) {
                toBottom();
            }
            EnterRoomResult.EnterRoomUserItem user = item.getUser();
            String userId = "";
            if (user != null) {
                userId = user.id;
            }
            String myUserId = GlobalUserState.getGlobalState().getUserId();
            if (!TextUtils.isEmpty(myUserId) && TextUtils.equals(myUserId, userId)) {
                toBottom();
            }
        }
    }

    /**
     * Replaces the whole list and always jumps to the last row, whatever the scroll flags say.
     */
    public void restoreMessage(Collection<SystemMessageItem> collection) {
        messageList.clear();
        messageList.addAll(collection);
        notifyDataSetChanged();
        toBottom();
    }

    @Override
    public int getCount() {
        // Guards the null list left by destroy, so the ListView sees zero rows afterwards.
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a missing view is inflated from item_msg.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.item_msg, null);
        }
        // The tag is checked separately from convertView, so a reused view that carries no holder
        // still gets one.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        SystemMessageItem item = messageList.get(position);
        // Each branch sets the visibility of the containers it relies on, because a recycled view
        // keeps whatever the previous row's type left shown or hidden. Types not listed here leave
        // the view as it was last bound.
        switch (item.getType()) {
            // Member text row: avatar, name with VIP styling, and the message in a padded bubble
            // coloured by the item.
            case 1:
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.llMsgContainer.setVisibility(View.VISIBLE);
                holder.tvMsg.setVisibility(View.VISIBLE);
                holder.tvName.setText(item.getName());
                holder.tvMsg.setText(item.getMsg());
                holder.tvMsg.setPadding(PADDING, PADDING, PADDING, PADDING);
                holder.tvMsg.setBackgroundResource(AppResources.DrawableRes.bg_msg);
                holder.tvMsg.setTextColor(item.getColor());
                holder.showUserHead(item.getUserIcon());
                holder.llImageContainer.setVisibility(View.GONE);
                holder.gifImageView.setVisibility(View.GONE);
                EnterRoomResult.EnterRoomUserItem user = item.getUser();
                if (user != null) {
                    holder.tvName.handleVipInfo(user.vipInfo);
                }
                // consumed records that an exhibition type claimed the gift slot. The sender's
                // message box decoration is applied to the bubble only when it did not.
                boolean consumed = false;
                // A supported exhibition type shows its gift image. An unsupported one leaves the
                // slot INVISIBLE, so its layout space stays reserved. With no exhibition type, the
                // slot is GONE.
                if (TextUtils.isEmpty(item.getExhibitionType()) == false) {
                    if (EffectsManager.SupportThisType(item.getExhibitionType())) {
                        holder.ivGift.setVisibility(View.VISIBLE);
                        EffectsManager.FillGiftImageView(item.getExhibitionType(), holder.ivGift);
                        consumed = true;
                    } else {
                        holder.ivGift.setVisibility(View.INVISIBLE);
                        consumed = true;
                    }
                } else {
                    holder.ivGift.setVisibility(View.GONE);
                }
                if (!consumed) {
                    // Decoration needs a user, a message_box and a non-empty box type. It is
                    // skipped when EffectsManager returns no entry for that type.
                    if (user != null && user.message_box != null && !TextUtils.isEmpty(user.message_box.message_box_type)) {
                        MsgDecorManiFest.MsgDecorManiFestItem msgDecorItem = EffectsManager.GetMsgDecorItem(user.message_box.message_box_type);
                        if (msgDecorItem != null) {
                            MessageDecorHelper.apply(holder.tvMsg, holder.tvMsg, msgDecorItem.animate);
                        }
                    }
                }
                break;
            // System row: only the system container and its text are shown, coloured by the item.
            case 2:
                holder.llMemberContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.VISIBLE);
                holder.tvMsg.setVisibility(View.VISIBLE);
                holder.tvSystemMsg.setText(item.getMsg());
                holder.tvSystemMsg.setTextColor(item.getColor());
                holder.llImageContainer.setVisibility(View.GONE);
                holder.gifImageView.setVisibility(View.GONE);
                break;
            // Titled row: the item's name becomes the title, the body takes the item's gravity,
            // and the member containers are hidden.
            case 5:
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.gifImageView.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.VISIBLE);
                holder.tvSpyMsgTitle.setText(item.getName());
                holder.tvSpyMsg.setText(item.getMsg());
                holder.tvSpyMsg.setGravity(item.getGravity());
                holder.llImageContainer.setVisibility(View.GONE);
                break;
            // Score row: avatar and name plus an image that GameScoreReflection picks from the
            // item's score; the text bubble is hidden.
            case 4:
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.llScoreContainer.setVisibility(View.VISIBLE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.gifImageView.setVisibility(View.GONE);
                holder.tvName.setText(item.getName());
                if (item.getUser() != null) {
                    holder.tvName.handleVipInfo(item.getUser().vipInfo);
                }
                holder.showUserHead(item.getUserIcon());
                holder.llImageContainer.setVisibility(View.GONE);
                holder.ivScore.setImageResource(GameScoreReflection.scoreToImageId(item.getScore()));
                break;
            // Emotion row: avatar and name, with the animated emotion from item.emotionItem in
            // place of text.
            case 8:
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.tvName.setText(item.getName());
                holder.showUserHead(item.getUserIcon());
                holder.llImageContainer.setVisibility(View.GONE);
                // Reuses the user variable declared in the type 1 branch, since switch cases share
                // one scope; it is assigned here before use.
                user = item.getUser();
                if (user != null) {
                    holder.tvName.handleVipInfo(user.vipInfo);
                }
                holder.gifImageView.setVisibility(View.VISIBLE);
                holder.gifImageView.showEmotion(item.emotionItem);
                break;
            // Image row: avatar, name and a picture message, with upload progress while it is
            // being sent.
            case 7:
                holder.llSystemContainer.setVisibility(View.GONE);
                holder.llScoreContainer.setVisibility(View.GONE);
                holder.llSpyMsgContainer.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.gifImageView.setVisibility(View.GONE);
                holder.llMsgContainer.setVisibility(View.GONE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.tvName.setText(item.getName());
                holder.showUserHead(item.getUserIcon());
                holder.llImageContainer.setVisibility(View.VISIBLE);
                user = item.getUser();
                if (user != null) {
                    holder.tvName.handleVipInfo(user.vipInfo);
                }
                if (user != null && user.message_box != null && !TextUtils.isEmpty(user.message_box.message_box_type)) {
                    MsgDecorManiFest.MsgDecorManiFestItem msgDecorItem = EffectsManager.GetMsgDecorItem(user.message_box.message_box_type);
                    if (msgDecorItem != null) {
                        MessageDecorHelper.apply(holder.tvMsg, holder.tvMsg, msgDecorItem.animate);
                    }
                }
                // While the client is uploading, the progress bar shows client_upload_progress. In
                // either state the picture loads from item.image.url at 200 by 200, with the
                // send-image icon as placeholder.
                if (item.image != null) {
                    if (item.image.client_is_uploading) {
                        holder.ivImageProgress.setVisibility(View.VISIBLE);
                        holder.ivImageProgress.setProgress(item.image.client_upload_progress);
                    } else {
                        holder.ivImageProgress.setVisibility(View.GONE);
                    }
                    PicassoUtils.loadWithPlaceholder(holder.ivImage.getContext(), item.image.url, 200, 200, holder.ivImage, AppResources.ImageRes.ico_private_room_toolbox_sendimage);
                }
                // The handler reads item.image when tapped, not at bind time, and opens
                // PictureBrowseActivity with a one-image list starting at index 0.
                holder.ivImageClick.setOnClickListener(v -> {
                    if (item.image == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                    ArrayList<String> images = new ArrayList<>();
                    images.add(item.image.url);
                    IntentDataHelper.setImageList(intent, images);
                    IntentDataHelper.setImageCurPosition(intent, 0);
                    mContext.startActivity(intent);
                });
                break;
            default:
                break;
        }
        // The name click handler is bound only when a listener is set. finalUserId copies userId
        // because a lambda may capture only effectively final locals.
        if (onNameClickListener != null) {
            EnterRoomResult.EnterRoomUserItem user = item.getUser();
            String userId = "";
            if (user != null) {
                userId = user.id;
            }
            String finalUserId = userId;
            holder.llNameContainer.setOnClickListener(v -> {
                onNameClickListener.onNameClick(finalUserId);
            });
        }
        return convertView;
    }

    /**
     * Maps a seat position to a tag image id. Position 0 gives the master tag, and positions 1
     * through VoiceRoomConfig.getMaxChairNumber() look up the field named voice_tag_ plus the
     * number by reflection, so 3 reads voice_tag_3. A missing or inaccessible field, or a larger
     * position, falls back to the other tag.
     */
    private int findIdByPosition(int position) {
        int id;
        if (position == 0) {
            id = AppResources.ImageRes.voice_tag_master;
        } else {
            if (position <= VoiceRoomConfig.getMaxChairNumber()) {
                try {
                    Field field = AppResources.ImageRes.class.getDeclaredField("voice_tag_" + position);
                    // The field is static, so null is passed as the instance.
                    return field.getInt(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            id = AppResources.ImageRes.voice_tag_other;
        }
        return id;
    }

    /**
     * Holds every sub-view of item_msg, found once per inflated row, so getView only toggles and
     * fills them.
     */
    static class ViewHolder {
        View llMemberContainer;
        View llNameContainer;
        ImageView ivPosition;
        VipNameItemAdapterView tvName;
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

        /**
         * Loads an avatar URL into the head image at 150 by 150, with the default head as
         * placeholder.
         */
        public void showUserHead(String url) {
            PicassoUtils.loadWithPlaceholder(ivPosition.getContext(), url, 150, 150, ivPosition, AppResources.ImageRes.default_head);
        }

        public ViewHolder(View itemView) {
            llMemberContainer = itemView.findViewById(AppResources.IdRes.ll_member_tag);
            llNameContainer = itemView.findViewById(AppResources.IdRes.ll_name_container);
            ivPosition = itemView.findViewById(AppResources.IdRes.iv_item_position);
            tvName = itemView.findViewById(AppResources.IdRes.tv_item_name);
            llMsgContainer = itemView.findViewById(AppResources.IdRes.ll_msg_container);
            tvMsg = itemView.findViewById(AppResources.IdRes.tv_item_msg);
            ivGift = itemView.findViewById(AppResources.IdRes.iv_item_gift);
            llImageContainer = itemView.findViewById(AppResources.IdRes.ll_image_msg_container);
            ivImage = itemView.findViewById(AppResources.IdRes.picture);
            ivImageClick = itemView.findViewById(AppResources.IdRes.id_click);
            ivImageProgress = itemView.findViewById(AppResources.IdRes.upload_progress);
            llSystemContainer = itemView.findViewById(AppResources.IdRes.ll_system_tag);
            tvSystemMsg = itemView.findViewById(AppResources.IdRes.tv_item_system_msg);
            llScoreContainer = itemView.findViewById(AppResources.IdRes.ll_score_tag);
            ivScore = itemView.findViewById(AppResources.IdRes.iv_item_score);
            llSpyMsgContainer = itemView.findViewById(AppResources.IdRes.ll_spy_member_tag);
            tvSpyMsgTitle = itemView.findViewById(AppResources.IdRes.tv_spy_item_name);
            tvSpyMsg = itemView.findViewById(AppResources.IdRes.tv_spy_item_msg);
            gifImageView = itemView.findViewById(AppResources.IdRes.emotion_gif);
            // A long press copies the bubble's trimmed text to the clipboard through the
            // application context and shows a copied toast. It returns true to consume the press.
            tvMsg.setOnLongClickListener(v -> {
                ClipboardManager clipboard = (ClipboardManager) MainApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(tvMsg.getText().toString().trim());
                ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_voice_copy));
                return true;
            });
        }
    }

    /**
     * Empties the list and redraws before dropping it, so the ListView shows no rows. The adapter
     * must not receive messages after this.
     */
    public void destroy() {
        messageList.clear();
        notifyDataSetChanged();
        messageList = null;
    }
}
