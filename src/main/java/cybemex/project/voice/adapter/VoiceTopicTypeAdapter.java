package cybemex.project.voice.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirezo.action.Action;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.voice.manager.VoiceTopicManager;

/**
 * The room types (topics) a master can pick for the room, one cell each, with the picked one
 * marked. A tap picks the cell and tells the select listener.
 */
public class VoiceTopicTypeAdapter extends RecyclerView.Adapter<VoiceTopicTypeAdapter.TopicHolder> {

    private final List<VoiceTopicManager.Params.VoiceTopic> topics = new ArrayList<>();
    private int selectedPosition;
    private Action<VoiceTopicManager.Params.VoiceTopic> selectAction;
    private Runnable selectRunnable;

    public VoiceTopicTypeAdapter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void updateTopicList(List<VoiceTopicManager.Params.VoiceTopic> list) {
        topics.clear();
        if (list != null) {
            topics.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnSelectEvent(Action<VoiceTopicManager.Params.VoiceTopic> action) {
        this.selectAction = action;
    }

    public void setOnSelectEvent(Runnable runnable) {
        this.selectRunnable = runnable;
    }

    /** The picked topic, or null when the pick is outside the list. */
    public VoiceTopicManager.Params.VoiceTopic getSelectedTopic() {
        if (selectedPosition >= 0 && selectedPosition < topics.size()) {
            return topics.get(selectedPosition);
        }
        return null;
    }

    public void destroy() {
        selectAction = null;
        selectRunnable = null;
        topics.clear();
    }

    @NonNull
    @Override
    public TopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 16, 8, 16);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TopicHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicHolder holder, int position) {
        VoiceTopicManager.Params.VoiceTopic topic = topics.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(topic.getDescription());
        boolean selected = position == selectedPosition;
        view.setSelected(selected);
        view.setTextColor(selected ? Color.WHITE : Color.LTGRAY);
        view.setBackgroundColor(selected ? 0xFF9C4DB7 : 0x33FFFFFF);
        view.setOnClickListener(v -> {
            int picked = holder.getAdapterPosition();
            if (picked == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = picked;
            notifyDataSetChanged();
            if (selectAction != null) {
                selectAction.func(topics.get(picked));
            }
            if (selectRunnable != null) {
                selectRunnable.run();
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    static class TopicHolder extends RecyclerView.ViewHolder {
        TopicHolder(TextView view) {
            super(view);
        }
    }
}
