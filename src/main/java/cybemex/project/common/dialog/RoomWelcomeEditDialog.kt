/*
 * Lets the user edit a short text of at most 20 characters in a cancelable dialog and hands the
 * entered text to a callback. The constructor inflates the layout and binds the three views before
 * wiring listeners. Each text change refreshes the counter view with the current length and a
 * "/20" suffix, and text over 20 characters is cut back to its first 20. The confirm view and the
 * static onConfirmClick both pass non-empty text to the callback, and neither dismisses the
 * dialog.
 */
package cybemex.project.common.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.text.TextWatcher
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView

import com.R
import com.garteria.PLog

import unnamed.CommonHelper

class RoomWelcomeEditDialog : SafeDialog {

    private var lbConfirm: TextView? = null;
    private var letImportRoomSize: TextView? = null;
    private var letImportRoom: EditText? = null;
    /**
     * Set through setOnRoomNameClickedListener; while it is null, confirming does nothing.
     */
    private var callback: ((String) -> Unit)? = null;

    constructor(context: Context) : super(context, R.style.DarkDialog) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_dialog_room_welcome, null));
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // Must run before initListener and initEditText, which act only on views that findViews
        // has bound.
        findViews();
        initWindow();
        initData();
        initListener();
        initEditText(letImportRoom);
    }

    private fun initListener() {
        lbConfirm?.setOnClickListener {
            val letImportRoomSize = letImportRoom?.text.toString();
            if (!TextUtils.isEmpty(letImportRoomSize)) {
                callback?.invoke(letImportRoom?.text.toString());
            }
        }
        letImportRoom?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                PLog.debug("onTextChanged", "s = $s");
                if (s != null) {
                    var string = s.toString();

                    var length = string.length;

                    // For example, typing the fifth character passes length 5 together with "/20"
                    // to the counter view.
                    letImportRoomSize?.let { CommonHelper.setTextWithIntPrefix(it, "/20", length) };
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Limit the input to 20 characters
                if (s.length > 20) {
                    // setText re-enters this watcher: onTextChanged sets the counter to 20, and
                    // this check then sees 20 and stops, so a 25-character paste ends as its first
                    // 20 characters.
                    letImportRoom?.setText(s.subSequence(0, 20).toString());
                    letImportRoom?.requestFocus();
                    // Replacing the text resets the cursor, so it is moved back to the end.
                    letImportRoom?.setSelection(letImportRoom?.text?.length ?: 0);
                }

            }

        });
    }

    private fun initEditText(let_import_room: EditText?) {
        let_import_room?.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
                return false;
            }

            // Returning false stops the selection action mode from starting, so no cut, copy or
            // paste menu appears.
            override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                return false;
            }

            override fun onDestroyActionMode(mode: ActionMode) {
            }

            override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                return false;
            }

        };
        let_import_room?.isLongClickable = false;
    }

    private fun initData() {

    }

    private fun findViews() {
        lbConfirm = findViewById(R.id.lb_confirm);
        letImportRoomSize = findViewById(R.id.let_import_room_size);
        letImportRoom = findViewById(R.id.let_import_room);
    }

    private fun initWindow() {
        val window = window;
        val params = window?.attributes;
        window?.attributes = params;
    }

    fun setName(name: String?) {
        // Goes through the text watcher, so a name longer than 20 characters is shortened and the
        // counter is updated.
        letImportRoom?.setText(name);
        letImportRoom?.setSelection(letImportRoom?.text?.length ?: 0);
    }

    override fun release() {

    }

    fun setOnRoomNameClickedListener(callback: (String) -> Unit) {
        // Replaces any earlier callback; only one is kept.
        this.callback = callback;
    }

    companion object {
        /** The confirm click as the dispatcher hands it on; blank input is ignored. */
        @JvmStatic
        fun onConfirmClick(dialog: RoomWelcomeEditDialog, view: View?) {
            val text = dialog.letImportRoom?.text.toString()
            if (!TextUtils.isEmpty(text)) {
                dialog.callback?.invoke(text)
            }
        }
    }
}
