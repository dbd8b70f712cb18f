/*
 * Decides at attach time, from the room's game type, whether the cut-speak row is shown. High-king
 * types and "simple_10" get a visible row titled with the cut-speak string; every other type gets
 * a hidden, unchecked row with empty text. setChecked only stores the flag and does not re-render,
 * so a value set after attach appears on the next attach.
 */
package cybemex.werewolf.render.presenter;

import android.text.TextUtils;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.config.WereWolfConfig;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemCutSpeakView;

public class WereWolfRoomSettingItemCutSpeakPresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemCutSpeakView> {

    public boolean checked = false;

    public WereWolfRoomSettingItemCutSpeakPresenter(WereWolfRoomContext context) {
        super(context);
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    @Override
    public void onAttach(WereWolfRoomSettingItemCutSpeakView view) {
        super.onAttach(view);
        // Both visible branches render the same row; they differ only in the test that selects
        // them.
        if (WereWolfConfig.isHighKing(context.getGameType())) {
            String content = Environment.app.getString(R.string.werewolf_can_cut_speak);
            render(new WereWolfRoomSettingRender.RenderSettingItem(content, "", checked, true));
        } else if (TextUtils.equals(context.getGameType(), "simple_10")) {
            String content = Environment.app.getString(R.string.werewolf_can_cut_speak);
            render(new WereWolfRoomSettingRender.RenderSettingItem(content, "", checked, true));
        } else {
            render(new WereWolfRoomSettingRender.RenderSettingItem("", "", false, false));
        }
    }

    @Override
    public void onDetach(WereWolfRoomSettingItemCutSpeakView view) {

    }
}
