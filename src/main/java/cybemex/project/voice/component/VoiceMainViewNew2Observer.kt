/*
 * Tracks a picked chat image from local pick to sent chat message. Each picker callback is posted
 * to the owner's safeHandler and handled by a companion dispatch function. dispatchPicked adds a
 * local picture message under a derived key and starts the upload with that key. The start,
 * progress, error and success functions find that message in VoiceRoomDataSourceManager by the
 * same Long key and update its image flags. Success also sends the image chat message through
 * RoomSocketEngineHelper.
 */
package cybemex.project.voice.component

import android.text.TextUtils
import com.garteria.PLog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import unnamed.GeneralUtils

class VoiceMainViewNew2Observer(owner : VoiceMainViewNew2) : WrapImagePicker.EmptyImageMessagePickerObserver(){

    private val owner : VoiceMainViewNew2 = owner

    override fun onUploadSuccess(path: String, key: String, url: String, selectImageKey: Long) {
        // Each callback only schedules work on the owner's safeHandler; the companion functions do
        // the updating.
        owner.safeHandler.postSafely { dispatchUploadSuccess(owner, path, selectImageKey, key, url) }
    }

    override fun onPicked(path: String, selImageKey: Int) {
        owner.safeHandler.postSafely { dispatchPicked(owner ,path, selImageKey) }
    }

    override fun onUploadError(path: String, error: Exception, selectImageKey: Long) {
        owner.safeHandler.postSafely { dispatchUploadError(owner ,path, selectImageKey) }
    }

    override fun onUploadStart(path: String, selectImageKey: Long) {
        owner.safeHandler.postSafely { dispatchUploadStart(owner,path, selectImageKey) }
    }

    override fun onUploadProgress(path: String, percent: Double, selectImageKey: Long) {
        owner.safeHandler.postSafely { dispatchUploadProgress(owner ,path, selectImageKey, percent) }
    }

    /**
     * Every dispatch function takes the view explicitly and uses the shared
     * VoiceRoomDataSourceManager instance. When no message matches the key, or the message has no
     * image, the stored list is left as it is.
     */
    companion object {

        //onUploadSuccess(path,key,url,selectImageKey)
        fun dispatchUploadSuccess(vmvn : VoiceMainViewNew2,path: String, selectImageKey: Long,key: String, url: String) {
            PLog.logInfo(vmvn.TAG, "onUpload" +
                    "Success" +
                    " " +
                    path)
            // The finished state is progress 100, not uploading and no error, written back under
            // the same key.
            val systemMessageItem = VoiceRoomDataSourceManager.getInstance().getMessage(selectImageKey)
            if (systemMessageItem != null && systemMessageItem.image != null) {
                val image = systemMessageItem.image
                image.client_upload_progress = 100
                image.client_is_uploading = false
                image.err = false
                VoiceRoomDataSourceManager.getInstance().updateMessage(selectImageKey, systemMessageItem)
            }
            // The chat message is sent even when the local message was not found. It carries the
            // upload key and url, and 0L as its third argument.
            RoomSocketEngineHelper.sendImageChatMessage(key, url, 0L)
        }

        //onPicked(path, selImageKey)
        fun dispatchPicked(vmvn : VoiceMainViewNew2,path: String, selImageKey: Int) {
            PLog.logInfo(vmvn.TAG, "onPicked " + path)
            val sendImageMsg = SystemMessageItem()
            val user = GeneralUtils.findSelfUserItem(VoiceRoomDataSourceManager.getInstance())
            // Nothing is added and no upload starts unless the self user is found with a non-empty
            // id.
            if (user != null && !TextUtils.isEmpty(user.id)) {
                sendImageMsg.setType(7)
                sendImageMsg.setName(user.name)
                sendImageMsg.setUser(user)
                // The image starts at progress 0, marked uploading and without error. Its url
                // holds the local path.
                val image = ServerActionChat.ServerActionChatImage()
                image.url = path
                image.client_is_uploading = true
                image.client_upload_progress = 0
                image.err = false
                sendImageMsg.image = image
                val time = System.currentTimeMillis()
                // Mixes the current time with the picker's index: time 1000 and index 3 give 2003.
                // The later dispatch functions look the message up by this key, so the same key is
                // passed to startUpLoad.
                val mSelectImageKey = (time * 2 + selImageKey).toLong()
                VoiceRoomDataSourceManager.getInstance().addPictureMessage(mSelectImageKey, sendImageMsg)
                // If mWrapImagePicker is null, the message stays in the list in its uploading
                // state and no upload starts.
                vmvn.mWrapImagePicker?.startUpLoad(VoiceRoomConfig.getRoomId(),
                        path,
                        vmvn.safeHandler, mSelectImageKey)
            }
        }

        //onUploadError(path, selectImageKey)
        fun dispatchUploadError(vmvn : VoiceMainViewNew2,path: String, selectImageKey: Long) {
            PLog.logInfo(vmvn.TAG, "onUploadError " + path)
            val item = VoiceRoomDataSourceManager.getInstance().getMessage(selectImageKey)
            if (item != null && item.image != null) {
                // Resets progress to 0 and sets err. Only this path also stores the key on the
                // image itself.
                item.image.client_upload_progress = 0
                item.image.client_is_uploading = false
                item.image.err = true
                item.image.mSelectImageKey = selectImageKey
                VoiceRoomDataSourceManager.getInstance().updateMessage(selectImageKey, item)
            }
        }

        //onUploadStart(path,selectImageKey)
        fun dispatchUploadStart(vmvn : VoiceMainViewNew2,path: String, selectImageKey: Long) {
            PLog.logInfo(vmvn.TAG, "onUploadStart " + path)
            val item = VoiceRoomDataSourceManager.getInstance().getMessage(selectImageKey)
            if (item != null && item.image != null) {
                item.image.client_upload_progress = 0
                item.image.client_is_uploading = true
                item.image.err = false
                VoiceRoomDataSourceManager.getInstance().updateMessage(selectImageKey, item)
                // The list scrolls to the bottom only when the message was found.
                vmvn.adapter?.toBottom()
            }
        }

        //onUploadProgress(path,selectImageKey,progress)
        fun dispatchUploadProgress(vmvn : VoiceMainViewNew2,path: String, selectImageKey: Long, percent : Double) {
            PLog.logInfo(vmvn.TAG, "onUploadProgress " + path)
            val item = VoiceRoomDataSourceManager.getInstance().getMessage(selectImageKey)
            if (item != null && item.image != null) {
                // The percent is scaled by 100, so 0.25 becomes 25.
                val progress = percent * 100
                // only refresh the message on every fifth percent
                if ((progress % 5).toInt() == 0) {
                    item.image.client_upload_progress = progress.toInt()
                    item.image.client_is_uploading = true
                    item.image.err = false
                    VoiceRoomDataSourceManager.getInstance().updateMessage(selectImageKey, item)
                }
            }
        }

    }

}
