/*
 * Base for setting row presenters. It holds the room context, wires the view's click and check
 * intents to observers on attach, and gives subclasses a shared not-owner toast. Each subclass
 * decides what onItemClick and setChecked do.
 */
package cybemex.werewolf.render.presenter;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.IWereWolfRoomSettingItemView;

import unnamed.WereWolfRoomSettingObserver;

public abstract class WereWolfRoomSettingItemBasePresenter<T extends IWereWolfRoomSettingItemView> extends RenderPresenter<T, WereWolfRoomSettingRender> {

    public final WereWolfRoomContext context;

    public WereWolfRoomSettingItemBasePresenter(WereWolfRoomContext context) {
        this.context = context;
    }

    public WereWolfRoomContext getContext() {
        return context;
    }

    /**
     * Subclasses that override onAttach must call super, or their rows stop reporting clicks and
     * checks.
     */
    @Override
    public void onAttach(T view) {
        // 监听点击和勾选事件
        view.clickIntent().observe(this, new WereWolfRoomSettingObserver(this, 0));
        view.checkIntent().observe(this, new WereWolfRoomSettingObserver(this, 1));
    }

    public void showNotOwnerToast() {
        // The message depends on whether the room is purchased: one string resource for purchased
        // rooms and another otherwise. Both are sent as a RenderToast.
        if (context.isPurchased()) {
            String toast = Environment.app.getString(R.string.string_werewolf_not_room_owner);
            render(new WereWolfRoomSettingRender.RenderToast(toast));
        } else {
            String toast = Environment.app.getString(R.string.werewolf_room_no_master);
            render(new WereWolfRoomSettingRender.RenderToast(toast));
        }
    }

    @Override
    public void onDetach(T view) {
    }

    public abstract void onItemClick();

    public abstract void setChecked(boolean checked);
}
