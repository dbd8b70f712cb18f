/*
 * Bottom sheet with two option rows and a cancel row, whose labels depend on the isSubjectPicker
 * flag. The init block inflates the layout, binds the views and sets their text in one pass, so
 * the dialog is ready to show once constructed.
 */
package cybemex.project.chat.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.R
import com.google.android.material.bottomsheet.BottomSheetDialog

import cybemex.project.common.utils.MessageUtils

import unnamed.DispatchClickListener

class SettingSubjectImagePickerDialog(private val context: Context, isSubjectPicker: Boolean) : BottomSheetDialog(context, R.style.CommentsDialog) {
    @JvmField
    var albumSelectionView: TextView? = null
    @JvmField
    var pictureView: TextView? = null
    private var cancelView: TextView? = null

    companion object {
        const val ACTION_NONE = 0
    }

    init {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.layout_subject_image_picker, null))
        albumSelectionView = findViewById(R.id.tv_album_selection)
        pictureView = findViewById(R.id.tv_picture)
        // true gives the album and take-a-picture labels; false reuses the same two rows for
        // inviting new members and deleting a group member.
        if (isSubjectPicker) {
            albumSelectionView?.text = MessageUtils.getString(com.R.string.sing_select_album_selection)
            pictureView?.text = MessageUtils.getString(com.R.string.sing_select_take_a_picture)
        } else {
            albumSelectionView?.text = MessageUtils.getString(com.R.string.conversation_chat_invite_new_members)
            pictureView?.text = MessageUtils.getString(com.R.string.conversation_chat_delete_group_member)
        }
        cancelView = findViewById(R.id.tv_cance)
        // Only the cancel row gets a listener in this class; the two public fields leave the other
        // rows for outside code to wire.
        cancelView?.setOnClickListener(DispatchClickListener(this, 25))
    }
}
