/*
 * Shared base for setting rows. It wraps a WereWolfRoomSettingItemView and, in the constructor,
 * points that view's click and switch listeners at this wrapper. render maps models onto the row:
 * RenderSettingItem fills title, content, switch, row visibility and red dot, and RenderToast
 * shows a toast. Subclasses call super.render first and then react to their own model types. The
 * two RenderIntent fields carry taps and switch changes out to the caller.
 */
package cybemex.werewolf.render.view;

import android.view.View;

import com.garteria.ToastToolKit;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

import unnamed.CheckedChangeDispatcher;
import unnamed.ClickDispatcher2;

public abstract class WereWolfRoomSettingItemBaseViewWrapper implements IWereWolfRoomSettingItemView {

    public final WereWolfRoomSettingItemView view;

    public WereWolfRoomSettingItemBaseViewWrapper(WereWolfRoomSettingItemView view) {
        // The wrapped view is fixed for the wrapper's lifetime, and subclasses reach it directly
        // through this public field.
        this.view = view;
        this.view.setOnClickListener(new ClickDispatcher2(this, 25));
        this.view.setOnCheckChangeListener(new CheckedChangeDispatcher(this, 10));
    }

    /***************************************
     * 复写父类Render
     ***************************************/

    @Override
    public final boolean equals(Object obj) {
        // Two objects count as equal only when both are wrappers and their hashCode values match.
        return obj instanceof WereWolfRoomSettingItemBaseViewWrapper && obj.hashCode() == hashCode();
    }

    // -----------------------------------------------

    @Override
    public void render(WereWolfRoomSettingRender models) {
        // Any model that is neither a RenderSettingItem nor a RenderToast leaves the row untouched
        // here, so subclasses can handle their own types after this call.
        if (models instanceof WereWolfRoomSettingRender.RenderSettingItem) {
            WereWolfRoomSettingRender.RenderSettingItem res =
                    (WereWolfRoomSettingRender.RenderSettingItem) models;
            this.view.titleView.setText(res.getTitle());
            this.view.contentView.setText(res.getContent());
            this.view.setSwitch(res.isCheck());
            // GONE, not INVISIBLE, so a hidden row takes no space in the layout.
            this.view.setVisibility(res.isVisible() ? View.VISIBLE : View.GONE);
            this.view.redDotView.setVisibility(res.isRedDotVisible() ? View.VISIBLE : View.GONE);
        } else if (models instanceof WereWolfRoomSettingRender.RenderToast) {
            WereWolfRoomSettingRender.RenderToast res
                    = (WereWolfRoomSettingRender.RenderToast) models;
            ToastToolKit.showSafe(res.getContent());
        }
    }

    /***************************************
     * Render-Intent
     ***************************************/

    public final RenderIntent clickRenderIntent = new RenderIntent();

    /**
     * Each wrapper creates both intents once, so every call to clickIntent or checkIntent returns
     * the same instance.
     */
    public final RenderIntent checkRenderIntent = new RenderIntent();

    @Override
    public final RenderIntent clickIntent() {
        return clickRenderIntent;
    }

    @Override
    public final RenderIntent checkIntent() {
        return checkRenderIntent;
    }



}
