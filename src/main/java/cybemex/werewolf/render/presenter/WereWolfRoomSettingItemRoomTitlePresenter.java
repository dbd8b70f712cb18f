/*
 * Manages the room title row and also serves as the edit screen's content context, supplying its
 * colour and input decor, hint and heading. The full title lives in the title field, and attaching
 * and saving both render a shortened copy. Only the room master can open the editor, and saving
 * stores the new text, updates the row, sends it through RoomSocketEngineHelper and destroys the
 * editor.
 */
package cybemex.werewolf.render.presenter;

import android.text.Editable;
import android.widget.EditText;

import com.garteria.Environment;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import cybemex.project.common.context.IRoomColorDecor;
import cybemex.project.common.context.IRoomEditContentContext;
import cybemex.project.common.context.IRoomInputDecor;
import cybemex.project.common.context.RoomTitleInputDecor;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.context.WerewolfRoomColorDecor;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomTitleView;

public class WereWolfRoomSettingItemRoomTitlePresenter extends WereWolfRoomSettingItemBasePresenter<WereWolfRoomSettingItemRoomTitleView> implements IRoomEditContentContext {

    public String title;

    public WereWolfRoomSettingItemRoomTitlePresenter(WereWolfRoomContext context) {
        super(context);
    }

    @Override
    public final void onAttach(WereWolfRoomSettingItemRoomTitleView view) {
        super.onAttach(view);
        // title must be assigned before attach, because updateTitle reads its length.
        updateTitle(title);
    }

    @Override
    public final void onItemClick() {
        WereWolfRoomContext context = getContext();
        if (context.isRoomMaster()) {
            render(new WereWolfRoomSettingRender.RenderUpdateRoomTitle(this));
        } else {
            showNotOwnerToast();
        }
    }

    @Override
    public final void setChecked(boolean isChecked) {

    }

    @Override
    public final IRoomColorDecor getColorDecor() {
        // Each call returns a new decor object.
        return new WerewolfRoomColorDecor();
    }

    @Override
    public final IRoomInputDecor getEditDecor() {
        return new RoomTitleInputDecor();
    }

    @Override
    public final String getInputHint() {
        return MessageUtils.getString(R.string.werewolf_setting_room_name);
    }

    @Override
    public final String getTitle() {
        return MessageUtils.getString(R.string.string_werewolf_setting_room_title);
    }

    @Override
    public final void initInputText(EditText editText) {
        editText.setText(title);
        Editable editable = editText.getText();
        // Setting the selection at the text length puts the cursor after the existing title.
        editText.setSelection(editable.length());
    }

    @Override
    public final void onSaveListener(String show, Destroyable destroyable) {
        // The field is updated before rendering and sending, so the next time the editor opens it
        // starts from the saved text.
        title = show;
        updateTitle(title);
        RoomSocketEngineHelper.sendUpdateTitle(title, "");
        destroyable.destroy();
    }

    public final void updateTitle(String title) {
        String simpleTitle = title;
        // Titles longer than eight characters keep their first eight plus "...": "Werewolves!" (11
        // characters) becomes "Werewolv...", and an eight-character title is shown whole.
        if (simpleTitle.length() > 8) {
            simpleTitle = new StringBuilder().append(title, 0, 8).append("...").toString();
        }
        String mTitle = Environment.app.getString(R.string.string_werewolf_setting_room_title);
        render(new WereWolfRoomSettingRender.RenderSettingItem(mTitle, simpleTitle, false, true));
    }
}
