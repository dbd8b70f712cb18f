/*
 * Describes one editable room text field: its color decor, its input limits, the title and hint
 * text, how the EditText is set up, and what happens to the text on save.
 */
package cybemex.project.common.context;

import android.widget.EditText;

import com.mirezo.action.Destroyable;

public interface IRoomEditContentContext {
    IRoomColorDecor getColorDecor();

    IRoomInputDecor getEditDecor();

    //修改内容
    void initInputText(EditText editText);

    void onSaveListener(String data, Destroyable destroyable);

    //title 标题
    String getTitle();

    //edit hint
    String getInputHint();

}
