/*
 * Contract for one room-setting row: it draws a WereWolfRoomSettingRender model and exposes two
 * intents, one for taps and one for switch changes.
 */
package cybemex.werewolf.render.view;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.architecture.RenderView;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;

public interface IWereWolfRoomSettingItemView extends RenderView<WereWolfRoomSettingRender> {

    RenderIntent clickIntent();

    RenderIntent checkIntent();
}
