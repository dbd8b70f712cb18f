/*
 * Handles the image picker's callbacks on the chat screen, keyed by the picked file's key string.
 * Kind 0 finds the pending wrapper stored under the key and shows it as uploading. Any other kind
 * builds a new image message from the file and registers its wrapper in the manager's pending map
 * under that key. It then shows the wrapper and starts the upload. The later start, progress and
 * success tasks look the wrapper up by the same key. The key must therefore stay identical across
 * all callbacks for one image.
 */
package cybemex.project.chat.view;

import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import com.R;
import com.garteria.DateToolKit;
import com.nornedex.GlobalUserState;

import java.io.File;
import java.util.HashMap;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.LogHelper;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.bean.ConversationUser;
import cybemex.project.common.utils.MessageUtils;

import unnamed.ConversationUrlFunction;

/**
 * Runnable for the image picker callbacks of ConversationImagePickerObserver:
 * kind 0 marks an upload as started, any other kind adds the picked image
 * as a new message and starts its upload.
 */
public final class ImageUploadTask implements java.lang.Runnable {

    public final int kind;
    public final ConversationImagePickerObserver owner;
    public final String key;

    public ImageUploadTask(ConversationImagePickerObserver owner, String key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                String key = this.key;
                LogHelper.logMessage("onUploadStart " + key);
                ConversationMsgWrapper wrapper = ConversationViewManager.pendingMessages(owner.manager).get(key);
                // A start for a key with no pending wrapper is ignored.
                if (wrapper != null) {
                    // This is the same flag change the progress task makes: flag 2 cleared, flag 1
                    // set.
                    wrapper.clearFlag(2);
                    wrapper.addFlag(1);
                    ConversationViewManager.adapter(owner.manager).updateMessage(wrapper);
                }
                break;
            default:
                key = this.key;
                LogHelper.logMessage("onPicked " + key);
                // A key already present means this image was already added, so a repeated pick of
                // the same key adds no second message.
                if (ConversationViewManager.pendingMessages(owner.manager).get(key) == null) {
                    String p = key.contains("file://") ? key.replace("file://", "") : key;
                    // Read only the image size, without decoding the pixels
                    BitmapFactory.Options bfo = new BitmapFactory.Options();
                    bfo.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, the call returns no bitmap and only fills
                    // outWidth and outHeight, which are -1 when the file cannot be decoded.
                    BitmapFactory.decodeFile(p, bfo);
                    int width = bfo.outWidth;
                    int height = bfo.outHeight;
                    File imgFile = new File(p);
                    int cType = ConversationViewManager.chatInfo(owner.manager).params.chatType;
                    String fromId = GlobalUserState.INSTANCE.getUserId();
                    String toId = ConversationViewManager.chatInfo(owner.manager).params.targetId;
                    ConversationUser conversationUser = ConversationViewManager.chatInfo(owner.manager).params.user;
                    // File.length returns 0 for a file that does not exist, so a missing file
                    // gives a message of size 0 rather than an error.
                    long childSize = imgFile.length();
                    ConversationMsg msg = new ConversationMsg();
                    msg.cType = cType;
                    msg.from_id = fromId;
                    msg.to_id = toId;
                    msg.client_conversationId = ConversationHelper.getConversationId(cType, fromId, toId);
                    String utcTime = DateToolKit.currentUtcTime();
                    // One UTC timestamp serves as both the creation and the read time.
                    msg.created_at = utcTime;
                    msg.readed_at = utcTime;
                    msg.cov_data = new ConversationMsg.ConversationMsgData();
                    msg.cov_data.mType = -2;
                    // Copies client_msg_id as it stands on the freshly constructed message into
                    // the payload.
                    msg.cov_data.cMsgId = msg.client_msg_id;
                    msg.cov_data.data = new ConversationMsg.Data();
                    msg.cov_data.data.attrs = new HashMap<>();
                    msg.cov_data.data.text = MessageUtils.getString(R.string.lcim_message_shorthand_image);
                    ConversationHelper.putUserAttrs(msg.cov_data.data.attrs);
                    // Only chat types 1, 2 and 5 add extra attributes. Type 2 also stores the
                    // target as gid and type 5 as cid, while any other type keeps just the user
                    // attributes.
                    if (cType == 1) {
                        ConversationHelper.putSingleAttrs(msg.cov_data.data.attrs);
                    } else if (cType == 2) {
                        msg.gid = toId;
                        ConversationHelper.putFamilyAttrs(msg.cov_data.data.attrs);
                    } else if (cType == 5) {
                        msg.cid = toId;
                        ConversationHelper.putCrowdAttrs(msg.cov_data.data.attrs, conversationUser);
                    }
                    msg.cov_data.data.file = new ConversationMsg.File();
                    // Url and object id stay empty until the upload succeeds; UploadSuccessTask
                    // fills them in before resending.
                    msg.cov_data.data.file.url = "";
                    msg.cov_data.data.file.oId = "";
                    msg.cov_data.data.file.path = key;
                    msg.cov_data.data.file.meta = new ConversationMsg.File.Meta();
                    msg.cov_data.data.file.meta.size = childSize;
                    String extension = MimeTypeMap.getFileExtensionFromUrl(key);
                    // The MIME type comes from the key's extension; format falls back to an empty
                    // string only when getFileExtensionFromUrl returns null.
                    msg.cov_data.data.file.meta.format = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : "";
                    msg.cov_data.data.file.meta.height = height;
                    msg.cov_data.data.file.meta.width = width;
                    ConversationMsgWrapper item = new ConversationMsgWrapper(msg);
                    msg.setFeedBack(ConversationViewManager.chatInfo(owner.manager).params.feedBack);
                    item.clearFlag(2);
                    item.addFlag(1);
                    // The wrapper is registered before the upload starts, so the upload's start,
                    // progress and success callbacks, which look up this key, can find it.
                    ConversationViewManager.pendingMessages(owner.manager).put(key, item);
                    ConversationViewManager.adapter(owner.manager).addMessage(item);
                    ConversationViewManager.refreshLayout(owner.manager);
                    // The wrapper goes to the upload both inside ConversationUrlFunction, with 2,
                    // and as the last argument, alongside the key, the current upload token and
                    // the target id.
                    ConversationViewManager.uploadManager(owner.manager).startUpLoad(new ConversationUrlFunction(item, 2), key, ConversationViewManager.uploadPicker(owner.manager).getUploadToken(), ConversationViewManager.chatInfo(owner.manager).params.targetId, item);
                }
                break;
        }
    }
}
