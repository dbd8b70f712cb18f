/*
 * Shows a full-screen dimmed popup with a three-column grid of room topic types, with the "scene"
 * type removed. It dismisses itself when a topic is selected, when the content view is clicked, or
 * when BACK is pressed. The constructor does all the setup: it reads the current room type's
 * position from VoiceTopicManager, removes the scene entry and passes the position and the list to
 * VoiceTopicTypeAdapter. topicSelected lets code reacting to the dismissal tell a selection apart
 * from a cancel.
 */
package cybemex.project.voice.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PLog;

import java.util.List;

import cybemex.project.common.hint.SafePopWindow;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.voice.adapter.VoiceTopicTypeAdapter;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;

public class RoomTypePopWindow extends SafePopWindow {

    public static final int DEFAULT_POSITION = 0;

    public final RecyclerView topicRecyclerView;
    public final VoiceTopicTypeAdapter topicAdapter;

    /**
     * Set only in the selection callback and never reset in this class.
     */
    public boolean topicSelected = false;

    public RoomTypePopWindow(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_room_type_pop_window, null);
        view.setOnKeyListener(this::onKeyBack);
        // A click on the content view closes the popup without setting topicSelected.
        view.setOnClickListener(this::onClick);

        //set pop window
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A translucent black fill dims the screen behind the popup.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        // Focus lets the popup receive the BACK key that onKeyBack handles.
        setFocusable(true);
        setTouchable(true);

        //init recyclerView
        topicRecyclerView = view.findViewById(R.id.rv_voice_topic_type);
        topicRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 3));
        // The adapter starts with the position of the current room type highlighted, shifted back
        // by one when the "scene" entry left out sits before it.
        int type = VoiceTopicManager.getInstance().findTopicPositionByType(VoiceRoomConfig.getRoomType());
        VoiceTopicManager.Params params = VoiceTopicManager.getInstance().getTopic();
        List<VoiceTopicManager.Params.VoiceTopic> topics = null;
        if (params != null && params.getTopics() != null) {
            topics = params.getTopics();
            for (VoiceTopicManager.Params.VoiceTopic topic : topics) {
                if (topic.getType().equals("scene")) {
                    // For example, scene at index 1 and the room type at 3 leave the highlight at
                    // 2, which matches the list once scene is gone. A room type before scene keeps
                    // its position.
                    if (topics.indexOf(topic) < type) {
                        type--;
                    }
                    topics.remove(topic);
                    // Breaking right after remove keeps the for-each iterator from throwing
                    // ConcurrentModificationException. Only the first scene entry is removed.
                    break;
                }
            }
        } else {
            PLog.debug("RoomTypePopWindow", "fuck, get topic is null!");
        }
        // With no topics, the adapter gets the unshifted position and no list.
        topicAdapter = new VoiceTopicTypeAdapter(type);
        topicRecyclerView.setAdapter(topicAdapter);
        if (topics != null) {
            topicAdapter.updateTopicList(topics);
        }


        // Any selection sets topicSelected before dismissing, so a caller can check it once the
        // popup closes.
        topicAdapter.setOnSelectEvent(selected -> {
            topicSelected = true;
            dismiss();
        });
    }

    private boolean onKeyBack(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    private void onClick(View view) {
        dismiss();
    }

    /**
     * Declared final, so subclasses cannot override it.
     */
    @Override
    public final void release() {

    }
}
