/*
 * Serves the music subject fragment both as a click listener for its topic lists and as an API
 * callback. A click looks up the tapped topic and posts a ChooseTopicEvent, then a
 * CloseActivityEvent, on the default EventBus. That order lets subscribers receive the choice
 * before the close. API results are posted to the fragment as a RunnableDispatcher2 carrying the
 * error, the bean and the fragment.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.mirezo.action.ApiResult;

import cybemex.project.music.musiccompany.MusicSubjectActivity;
import cybemex.project.music.musiccompany.event.MusicEvent;
import cybemex.project.music.musiccompany.fragment.MusicSubjectFragment;
import cybemex.project.music.musiccompany.model.MusicSubjectBean;
import cybemex.project.music.musiccompany.model.MusicTopicBean;

import org.greenrobot.eventbus.EventBus;

public final class MusicSubjectItemListener implements BaseQuickAdapter.OnItemClickListener, ApiResult {
    // Selects which variant this instance runs.
    public final int kind;
    public final MusicSubjectFragment fragment;

    public MusicSubjectItemListener(MusicSubjectFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int i2 = this.kind;
        MusicSubjectFragment musicSubjectFragment = this.fragment;
        // Kind 0 reads the tapped item from the adapter held in emptyTopicsLazy, and any other
        // kind reads it from getTopicAdapter. In both cases the position must lie within that
        // adapter's items, or get throws.
        switch (i2) {
            case 0:
                EventBus eventBus = EventBus.getDefault();
                MusicTopicBean.MusicTopic topic = (MusicTopicBean.MusicTopic) ((MusicSubjectFragment.MusicTopicAdapter) musicSubjectFragment.emptyTopicsLazy.getValue()).getItems().get(i);
                eventBus.post(new MusicEvent.ChooseTopicEvent(topic));
                EventBus.getDefault().post(new MusicSubjectActivity.CloseActivityEvent());
                return;
            default:
                EventBus.getDefault().post(new MusicEvent.ChooseTopicEvent((MusicTopicBean.MusicTopic) musicSubjectFragment.getTopicAdapter().getItems().get(i)));
                EventBus.getDefault().post(new MusicSubjectActivity.CloseActivityEvent());
                return;
        }
    }

    @Override
    public void onResult(Exception error, Object result) {
        // The same kind field drives both interfaces. Kind 1 casts result to MusicSubjectBean and
        // uses dispatcher variant 5. Every other kind, including 0, casts to MusicTopicBean and
        // uses variant 6, so a click instance built with kind 0 would also answer onResult through
        // this default branch.
        switch (this.kind) {
            case 1:
                MusicSubjectBean it2 = (MusicSubjectBean) result;
                MusicSubjectFragment musicSubjectFragment2 = this.fragment;
                musicSubjectFragment2.post(new RunnableDispatcher2(error, 5, it2, musicSubjectFragment2));
                return;
            default:
                MusicTopicBean it = (MusicTopicBean) result;
                MusicSubjectFragment musicSubjectFragment = this.fragment;
                musicSubjectFragment.post(new RunnableDispatcher2(error, 6, it, musicSubjectFragment));
                return;
        }
    }
}
