/*
 * Feeds the in-game chat ListView from two separate capped histories: messages typed
 * "observer_default" go to the observer list, and every other message goes to the player list.
 * mData points at whichever list the isObserver flag selects, so the switch methods change what
 * getCount, getItem and getView read without copying anything. Each added message is stamped with
 * the context's current sunset state. getView picks a row mode on the holder from the message type
 * string: chat with optional decor, gifts, judge notices, vote tallies or system lines.
 */
package cybemex.project.game.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.AppResources;
import com.mirezo.lifecycle.Destroyable;

import java.util.LinkedList;
import java.util.List;

import cybemex.project.common.effect.msgdecor.MessageDecorHelper;
import cybemex.project.game.WereWolfGameContext;
import cybemex.project.game.model.WereWolfGameMessage;
import cybemex.project.game.model.WereWolfMessageViewHolder;

public class WereWolfGameMessageAdapter extends BaseAdapter implements Destroyable {

    private static final String TAG = "WereWolfGameMessageAdap";
    private WereWolfGameContext mWolfGameContext;
    private List<WereWolfGameMessage> nativeMessages = new LinkedList<>();
    /**
     * What the ListView reads. It starts as a separate empty list, but after any addMessage or
     * switch call it is the very player or observer list object, so clearing mData clears that
     * history too.
     */
    private List<WereWolfGameMessage> mData = new LinkedList<>();

    private final int mAllMessageMaxSize;
    /**
     * Caps for each history, read once from the game context when the adapter is built.
     */
    private final int mPlayerMessageMaxSize;
    private final int mObserverMessageMaxSize;

    private List<WereWolfGameMessage> playerMessages = new LinkedList<>();
    private List<WereWolfGameMessage> observerMessages = new LinkedList<>();

    /**
     * Selects the shown history. addMessage only notifies the view when the new message lands in
     * the shown list, so filling the hidden list causes no redraw.
     */
    private boolean isObserver = false;

    public WereWolfGameMessageAdapter(WereWolfGameContext context) {
        this.mWolfGameContext = context;
        mAllMessageMaxSize = mWolfGameContext.getWereWolfMessageMaxCount();

        mPlayerMessageMaxSize = mWolfGameContext.getmWereWolfPlayerMessageMaxCount();

        mObserverMessageMaxSize = mWolfGameContext.getmWereWolfObserverMessageMaxCount();

    }

    /**
     * Re-stamps only the messages in the shown list with the context's sunset state. Messages in
     * the other history keep the flag they were added with until this runs while they are shown.
     */
    public void updateDayState() {
        for (WereWolfGameMessage message : mData) {
            message.setSunSet(mWolfGameContext.isSunSet());
        }
        notifyDataSetChanged();
    }

    public void addMessage(WereWolfGameMessage message) {
        if (message != null) {
            message.setSunSet(mWolfGameContext.isSunSet());
            if (TextUtils.equals("observer_default", message.getType())) {
                // The head is dropped only when the list already exceeds the cap, so it holds at
                // most cap + 1 entries. With a cap of 50, the 51st add gives 51 items, and the
                // 52nd removes the oldest first, leaving 51 again.
                if (observerMessages.size() > mObserverMessageMaxSize) {
                    observerMessages.remove(0);
                }
                observerMessages.add(message);
                if (isObserver) {
                    // Reassigning mData here points the adapter at the observer history even if
                    // mData was still the initial empty list.
                    mData = this.observerMessages;
                    notifyDataSetChanged();
                }
            } else {
                if (playerMessages.size() > mPlayerMessageMaxSize) {
                    playerMessages.remove(0);
                }
                playerMessages.add(message);
                if (!isObserver) {
                    mData = this.playerMessages;
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void switchToPlayerMessage() {
        this.isObserver = false;
        this.mData = this.playerMessages;
        notifyDataSetChanged();
    }

    /**
     * Leaving observer mode this way also empties the observer history, so returning to it later
     * starts with no messages.
     */
    public void switchToPlayerMessageAndClearObserver() {
        this.isObserver = false;
        this.mData = this.playerMessages;
        observerMessages.clear();
        notifyDataSetChanged();
    }

    public void switchToObserverMessage() {
        this.isObserver = true;
        this.mData = this.observerMessages;
        notifyDataSetChanged();
    }

    /**
     * Clearing mData first empties whichever history it currently aliases before the view is told;
     * the remaining lists are then emptied directly.
     */
    public void clearAll() {
        this.mData.clear();
        notifyDataSetChanged();
        this.nativeMessages.clear();
        this.playerMessages.clear();
        this.observerMessages.clear();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public WereWolfGameMessage getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder stored in the row's tag when the ListView passes a recycled view, and
     * inflates a new row only on first use. The row's mode and content are chosen purely by the
     * message's type string.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WereWolfMessageViewHolder viewHodler;
        if (convertView == null) {
            convertView = View.inflate(mWolfGameContext.getAndroidContext(), AppResources.layout.layout_werewolf_msg_list_item, null);
            viewHodler = new WereWolfMessageViewHolder(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (WereWolfMessageViewHolder) convertView.getTag();
        }
        WereWolfGameMessage message = getItem(position);
        String type = message.getType();
        if (TextUtils.equals(type, "member")) {
            viewHodler.showMemberView();
            viewHodler.setFromPosition(message.getFromPosition());
            viewHodler.setMemberMessage(message.getMessage());
            // When applyDecor reports that no decor was applied, the message view falls back to
            // DEFAULT_PADDING on all four sides.
            if (!MessageDecorHelper.applyDecor(viewHodler.getMessageContainer(), viewHodler.getMessageView(), message.getMessageDecor())) {
                int padding = WereWolfMessageViewHolder.DEFAULT_PADDING;
                viewHodler.getMessageView().setPadding(padding, padding, padding, padding);
            }
        } else if (TextUtils.equals(type, "member_gift")) {
            viewHodler.showGiftView();
            viewHodler.setFromPosition(message.getFromPosition());
            viewHodler.setMemberMessage(message.getMessage());
            viewHodler.setGiftMessage(message.getMessage_gift());
        } else if (TextUtils.equals(type, "judge_red")) {
            viewHodler.showJudgeView();
            viewHodler.setRedStyle();
            viewHodler.setJudgeMessage(message.getMessage());
            // Judge rows read the sunset state from the context at bind time, not the flag stamped
            // on the message.
            viewHodler.setSunSet(mWolfGameContext.isSunSet());
            viewHodler.setMessageType(message.getMessage_type());
        } else if (TextUtils.equals(type, "judge_blue")) {
            viewHodler.showJudgeView();
            viewHodler.setBlueStyle();
            viewHodler.setJudgeMessage(message.getMessage());
            viewHodler.setSunSet(mWolfGameContext.isSunSet());
            viewHodler.setMessageType(message.getMessage_type());
        } else if (TextUtils.equals(type, "judge_vote")) {
            viewHodler.showVoteView();
            viewHodler.setBlueStyle();
            viewHodler.setMessageType(message.getMessage_type());
            viewHodler.setSunSet(mWolfGameContext.isSunSet());
            viewHodler.setVoteInfo(mWolfGameContext, message.getVote_info());
        } else if (TextUtils.equals(type, "system")) {
            viewHodler.showSystemView();
            viewHodler.setSystemMessage(message.getMessage());
        } else if (TextUtils.equals(type, "observer_default")) {
            viewHodler.showMemberView();
            viewHodler.setFromPosition(message.getFromPosition());
            viewHodler.setMemberMessage(message.getMessage());
            if (!MessageDecorHelper.applyDecor(viewHodler.getMessageContainer(), viewHodler.getMessageView(), message.getMessageDecor())) {
                int padding = WereWolfMessageViewHolder.DEFAULT_PADDING;
                viewHodler.getMessageView().setPadding(padding, padding, padding, padding);
            }
        }

        return convertView;
    }

    @Override
    public void destroy() {
        this.mData.clear();
        notifyDataSetChanged();
    }

}
