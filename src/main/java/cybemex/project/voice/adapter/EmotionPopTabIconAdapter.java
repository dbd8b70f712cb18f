/*
 * Shows a horizontal strip of emoticon-group tab icons, each with a thumbnail and a "new" badge
 * driven by the group's newType flag. When a click listener is set, tapping an icon reports its
 * position and then sends that group to ApiManager.setEmoticonGroup. The reply goes through
 * handleEmotionResult and postEmotionUpdate, which hide the badge, clear newType and store the
 * returned EmotionList in GlobalUserState. Each ViewHolder records the group it currently shows,
 * so the late reply can tell whether the row was recycled for another group.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.UIActuator;
import com.nornedex.EmotionList;
import com.nornedex.GlobalUserState;

import java.util.List;

import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.manager.ApiManager;

public class EmotionPopTabIconAdapter extends RecyclerView.Adapter<EmotionPopTabIconAdapter.ViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    private List<EmotionManiFest.Emotion> mTabIconEmotion;
    private OnClickItemListener onClickItemListener;

    public EmotionPopTabIconAdapter(Context context, List<EmotionManiFest.Emotion> tabStatus) {
        this.mTabIconEmotion = tabStatus;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.layout_pop_emotion_item_tab_icon, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items rather than throwing.
        return mTabIconEmotion != null ? mTabIconEmotion.size() : 0;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final EmotionManiFest.Emotion emotionGroup = mTabIconEmotion.get(i);
        // The click handler is attached only when a listener was set before this bind, so
        // setOnClickItemListener should be called before rows are bound.
        if (onClickItemListener != null) {
            viewHolder.imageBtn.setOnClickListener(view -> {
                /**
                 * 点击后取消新emotionGroup
                 */
                onClickItemListener.onItemClick(i);
                // The request callback hands back an untyped result, which is cast to EmotionList
                // here; the holder and group are captured so the reply can update this row later.
                ApiManager.setEmoticonGroup(emotionGroup.group,
                        (e, result) -> handleEmotionResult(viewHolder, emotionGroup, (EmotionList) result, e));

            });
        }
        // Records which group this recycled holder now shows; postEmotionUpdate compares against
        // it by reference before touching the badge.
        viewHolder.boundGroup = emotionGroup;
        PicassoUtils.loadSimple(mContext, emotionGroup.group_thumb, viewHolder.imageBtn);
        // Both branches set visibility because a recycled holder may still show the previous
        // group's badge.
        if (emotionGroup.newType) {
            viewHolder.imageBtnNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageBtnNew.setVisibility(View.GONE);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageBtn;
        ImageView imageBtnNew;
        EmotionManiFest.Emotion boundGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            imageBtn = itemView.findViewById(R.id.image_btn);
            imageBtnNew = itemView.findViewById(R.id.tab_icon_new);
        }
    }

    public interface OnClickItemListener {
        void onItemClick(int position);
    }


    public static void handleEmotionResult(final ViewHolder viewHolder, final EmotionManiFest.Emotion emotionGroup, final EmotionList result, Exception e) {
        // A failed request is dropped: the badge stays and newType stays true, so the next tap
        // sends the request again.
        if (e != null) {
            return;
        }
        postEmotionUpdate(viewHolder, emotionGroup, result);
    }

    private static void postEmotionUpdate(final ViewHolder viewHolder, final EmotionManiFest.Emotion emotionGroup, final EmotionList result) {
        UIActuator.post(() -> {
            // If the holder was rebound to a different group while the request ran, its badge
            // belongs to that group and is left alone; clearing newType below still hides this
            // group's badge at its next bind.
            if (viewHolder.boundGroup == emotionGroup) {
                viewHolder.imageBtnNew.setVisibility(View.GONE);
            }
            emotionGroup.newType = false;
            // Replaces the global emoticon list with the one the server returned for this group
            // change.
            GlobalUserState.getGlobalState().setEmotions(result);
        });
    }
}
