/*
 * Shows the judge-voice setting row with the chosen voice as its subtitle and keeps it current. On
 * attach it renders once and registers with the default EventBus. Each UpdateJudgeSoundEvent,
 * delivered on the main thread, re-renders the row until detach unregisters it. A click only emits
 * a RenderJudgeSound render for the view to act on.
 */
package cybemex.werewolf.render.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.sytarex.support.SharePreStoreUtils;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.project.AppDecorateKt;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.WerewolfJudgeSoundActivity;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemJudgeSoundView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WereWolfRoomSettingItemJudgeSoundPresenter
        extends
        WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemJudgeSoundView> {

    public WereWolfRoomSettingItemJudgeSoundPresenter(WereWolfRoomContext roomContext) {
        super(roomContext);
    }

    @Override
    public void onItemClick() {
        render(new WereWolfRoomSettingRender.RenderJudgeSound());
    }

    @Override
    public void setChecked(boolean isCheck) {

    }

    @Override
    public void onAttach(WereWolfRoomSettingItemJudgeSoundView item) {
        super.onAttach(item);
        renderSoundItem();
        // Registering after the first render means the row is drawn before any event arrives;
        // attach and detach must pair, since EventBus rejects a subscriber that registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach(WereWolfRoomSettingItemJudgeSoundView item) {
        EventBus.getDefault().unregister(this);
    }

    public void renderSoundItem() {
        String title = Environment.app.getString(R.string.string_werewolf_setting_room_judge_audio);
        Context context = this.context.getAndroidContext();
        // The in-memory style wins over the stored preference, which is read only when the style
        // is null or empty.
        String judgeSoundType = AppDecorateKt.style;
        // fall back to the stored choice when no type is set in memory
        if (TextUtils.isEmpty(judgeSoundType)) {
            judgeSoundType = SharePreStoreUtils.getString(context, "WerewolfJudgeSoundActivity", "judge_sound_type", "");
        }
        // A type matching none of the four branches leaves the subtitle empty, so an empty type
        // shows just the title.
        String subtitle = "";
        if (judgeSoundType.equals("classic")) {
            subtitle = Environment.app.getString(R.string.string_judge_sound_classic);
        } else if (judgeSoundType.equals("male")) {
            subtitle = Environment.app.getString(R.string.string_judge_sound_male);
        } else if (judgeSoundType.equals("female")) {
            subtitle = Environment.app.getString(R.string.string_judge_sound_female);
        } else if (judgeSoundType.equals("cantonese")) {
            subtitle = Environment.app.getString(R.string.string_judge_sound_cantonese);
        }
        // Checked is passed as false because this row carries a title and subtitle rather than a
        // switch state.
        render(new WereWolfRoomSettingRender.RenderSettingItem(title, subtitle, false, true));
    }

    /**
     * The main thread mode makes the render reach the view on the UI thread, whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WerewolfJudgeSoundActivity.UpdateJudgeSoundEvent event) {
        renderSoundItem();
    }

}
