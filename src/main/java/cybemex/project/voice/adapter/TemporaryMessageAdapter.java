/*
 * Renders a one-to-one temporary chat as RecyclerView rows. Each row shows either the peer's
 * message on the left or the current user's message on the right, chosen by comparing the
 * message's receiver and sender to the global user id. Messages arrive through updateList (full
 * replace), update (append one), and updateProgress (record upload progress on the newest message
 * whose image matches, then rebind it). Listeners created while binding carry this adapter and a
 * code; the public static methods forward those clicks to private methods that open a profile or
 * the picture browser.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.activity.PictureBrowseActivity;
import cybemex.project.common.db.entity.RoomTempMsgRecordEntity;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.voice.msg.TempMsg;
import cybemex.project.voice.msg.TempUserInfo;

import unnamed.TemporaryMessageClickListener;
import unnamed.TempMessageClickListener;

public class TemporaryMessageAdapter extends RecyclerView.Adapter<TemporaryMessageAdapter.ViewHolder> {

    public static final String TAG = "TemporaryMessageAdapter";

    private Context mContext;
    /**
     * The chat peer, which supplies the avatar, sex, system-user check and id for left-side rows
     * and for the peer's profile.
     */
    private TempUserInfo mChatToUser;
    private List<TempMsg> mMsgList = new ArrayList<>();

    public TemporaryMessageAdapter(TempUserInfo user, Context context) {
        mChatToUser = user;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mMsgList.size();
    }

    /**
     * Appends at the end and notifies only that slot; with three messages present, the new one is
     * inserted at index 3.
     */
    public void update(TempMsg msg) {
        if (mMsgList == null) {
            return;
        }
        mMsgList.add(msg);
        notifyItemInserted(mMsgList.size() - 1);
    }

    /**
     * A null list is ignored; otherwise the contents are copied and every row is rebound.
     */
    public void updateList(List<TempMsg> list) {
        if (list == null) {
            return;
        }
        mMsgList.clear();
        mMsgList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Progress is keyed by the message's image string. The search runs from the newest message
     * backwards and stops at the first match. Messages without an image are skipped, and if
     * nothing matches, nothing changes.
     */
    public void updateProgress(String id, double progress) {
        if (mMsgList == null) {
            return;
        }
        for (int i = mMsgList.size() - 1; i >= 0; --i) {
            if (!TextUtils.isEmpty(mMsgList.get(i).entity.image) &&
                    TextUtils.equals(mMsgList.get(i).entity.image, id)) {
                // Stored as a fraction; binding multiplies it by 100 for the progress bar.
                mMsgList.get(i).score = progress;
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        TempMsg bean = mMsgList.get(position);
        RoomTempMsgRecordEntity entity = bean.entity;
        // The receiver test runs first, so a message whose receiver and sender are both the
        // current user is drawn on the left. The receiver must be non-null for equals, and so must
        // the sender when the second branch is reached.
        if (entity.receiver.equals(GlobalUserState.getGlobalState().getUserId())) {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            // Progress and failure markers belong to the right side and are hidden here because a
            // recycled holder may still show them.
            holder.imageProgress.setVisibility(View.GONE);
            holder.sendFailed.setVisibility(View.GONE);
            holder.userHeadView.setVisibility(View.VISIBLE);
            holder.myHeadView.setVisibility(View.GONE);
            holder.userHeadView.setUserSex(mChatToUser.getSex());
            // Only a non-system peer gets a clickable avatar.
            if (!mChatToUser.isSystemUser()) {
                holder.userHeadView.setOnClickListener(new TemporaryMessageClickListener(this, 0));
            }

            if (!TextUtils.isEmpty(mChatToUser.getAvatar())) {
                PicassoUtils.loadThumbnail(null, mChatToUser.getAvatar(), holder.userHeadView.getRealHeadImage(), R.mipmap.default_head);
            }
            // An image takes precedence over text. If both are empty, only a log line is written
            // and the content views keep their previous state.
            if (!TextUtils.isEmpty(entity.image)) {
                holder.leftMsg.setVisibility(View.GONE);
                holder.leftImage.setVisibility(View.VISIBLE);
                PicassoUtils.loadWithPlaceholder(null, entity.image, 200, 200, holder.leftImage, R.mipmap.ico_private_room_toolbox_sendimage);
                holder.leftImage.setOnClickListener(new TempMessageClickListener(this, bean, 0));
            } else if (!TextUtils.isEmpty(entity.content)) {
                holder.leftImage.setVisibility(View.GONE);
                holder.leftMsg.setVisibility(View.VISIBLE);
                holder.leftMsg.setText(entity.content);
            } else {
                PLog.d(TAG, "Error Msg content");
            }

        } else if (entity.sender.equals(GlobalUserState.getGlobalState().getUserId())) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.GONE);
            holder.userHeadView.setVisibility(View.GONE);
            holder.myHeadView.setVisibility(View.VISIBLE);
            holder.myHeadView.setUserSex(GlobalUserState.getGlobalState().getUserSex());
            holder.myHeadView.setOnClickListener(new TemporaryMessageClickListener(this, 1));
            String iconUrl = GlobalUserState.getGlobalState().getUserIcon();

            if (!TextUtils.isEmpty(iconUrl)) {
                PicassoUtils.loadThumbnail(null, iconUrl, holder.myHeadView.getRealHeadImage(), R.mipmap.default_head);
            }
            if (!TextUtils.isEmpty(entity.image)) {
                holder.rightMsg.setVisibility(View.GONE);
                holder.rightImage.setVisibility(View.VISIBLE);
                PicassoUtils.loadWithPlaceholder(null, entity.image, 200, 200, holder.rightImage, R.mipmap.ico_private_room_toolbox_sendimage);
                // score is the upload progress (0..1); a negative score marks a failed upload
                double progress = bean.score * 100;
                // Worked cases: a score of 0.42 becomes 42 and shows the bar at 42; a score of -1
                // becomes -100 and shows the failure icon; 0 or 1 (0 or 100) shows neither.
                if (progress > 0 && progress < 100) {
                    holder.imageProgress.setVisibility(View.VISIBLE);
                    holder.imageProgress.setProgress((int) progress);
                    holder.sendFailed.setVisibility(View.GONE);
                } else if (progress < 0) {
                    holder.imageProgress.setVisibility(View.GONE);
                    holder.sendFailed.setVisibility(View.VISIBLE);
                } else {
                    holder.imageProgress.setVisibility(View.GONE);
                    holder.sendFailed.setVisibility(View.GONE);
                }
                // The click listener is attached on every bind, so a failed or still-uploading
                // image still opens in the browser.
                holder.rightImage.setOnClickListener(new TempMessageClickListener(this, bean, 1));

            } else if (!TextUtils.isEmpty(entity.content)) {
                holder.rightImage.setVisibility(View.GONE);
                holder.rightMsg.setVisibility(View.VISIBLE);
                holder.imageProgress.setVisibility(View.GONE);
                holder.sendFailed.setVisibility(View.GONE);
                holder.rightMsg.setText(entity.content);
            } else {
                PLog.d(TAG, "Error Msg Text Type");
            }

        } else {
            PLog.d(TAG, "Error Msg Type");
        }
    }

    private void openChatUser(View view) {
        PersonalInfoActivity.Launch(mContext, mChatToUser.getUserId());
    }

    /**
     * The browser gets a one-element list holding this message's image, with the start position
     * set to 0.
     */
    private void openReceivedImage(TempMsg bean, View view) {
        Intent intent = new Intent(mContext, PictureBrowseActivity.class);

        ArrayList<String> list = new ArrayList<>();
        list.add(bean.entity.image);

        IntentDataHelper.setImageList(intent, list);
        IntentDataHelper.setImageCurPosition(intent, 0);
        mContext.startActivity(intent);
    }

    private void openMyInfo(View view) {
        PersonalInfoActivity.Launch(mContext, GlobalUserState.getGlobalState().getUserId());
    }

    /**
     * Builds the same single-image intent as the received-image path, but for a message the
     * current user sent.
     */
    private void openSentImage(TempMsg bean, View view) {
        Intent intent = new Intent(mContext, PictureBrowseActivity.class);

        ArrayList<String> list = new ArrayList<>();
        list.add(bean.entity.image);

        IntentDataHelper.setImageList(intent, list);
        IntentDataHelper.setImageCurPosition(intent, 0);
        mContext.startActivity(intent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_voice_temp_msg_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each row layout contains both the left and the right views, so the holder keeps references
     * to both and binding chooses which ones are visible.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout leftLayout;
        LinearLayout rightLayout;
        TextView leftMsg;
        TextView rightMsg;
        ImageView leftImage;
        ImageView rightImage;
        UserHeadView userHeadView;
        UserHeadView myHeadView;
        ProgressBar imageProgress;
        ImageView sendFailed;

        public ViewHolder(View itemView) {
            super(itemView);

            leftLayout = (LinearLayout) itemView.findViewById(R.id.left_layout);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.right_layout);
            leftMsg = (TextView) itemView.findViewById(R.id.left_msg);
            rightMsg = (TextView) itemView.findViewById(R.id.right_msg);
            leftImage = (ImageView) itemView.findViewById(R.id.left_image);
            rightImage = (ImageView) itemView.findViewById(R.id.right_image);
            userHeadView = (UserHeadView) itemView.findViewById(R.id.user_head_view);
            myHeadView = (UserHeadView) itemView.findViewById(R.id.my_head_view);
            imageProgress = (ProgressBar) itemView.findViewById(R.id.upload_progress);
            sendFailed = (ImageView) itemView.findViewById(R.id.send_failed);
        }
    }

    /**
     * Each static entry point takes the adapter explicitly and forwards to the matching private
     * method, with the clicked view passed along.
     */
    public static void onChatUserHeadClick(TemporaryMessageAdapter adapter, View v) {
        adapter.openChatUser(v);
    }

    public static void onMyHeadClick(TemporaryMessageAdapter adapter, View v) {
        adapter.openMyInfo(v);
    }

    public static void onReceivedImageClick(TemporaryMessageAdapter adapter, TempMsg tempMsg, View v) {
        adapter.openReceivedImage(tempMsg, v);
    }

    public static void onSentImageClick(TemporaryMessageAdapter adapter, TempMsg tempMsg, View v) {
        adapter.openSentImage(tempMsg, v);
    }

}
