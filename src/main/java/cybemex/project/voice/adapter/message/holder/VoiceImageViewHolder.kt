/*
 * Shows an image message under the shared header, with an upload progress bar and an error marker,
 * and opens a full-screen browser of the room's images when tapped. The image layout is inflated
 * once in init and added to the header's msg_container. Each bind refreshes the header, then the
 * progress, picture and error state from the item's image, and then sets the tap listener. Taps
 * route through the companion: a normal tap starts PictureBrowseActivity at this image's position,
 * and an error tap posts an ActivityEvent.ImageErr on EventBus.
 */
package cybemex.project.voice.adapter.message.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.activity.PictureBrowseActivity
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import org.greenrobot.eventbus.EventBus

class VoiceImageViewHolder(rootView: ViewGroup) :
    VoiceBaseHeadViewHolder(rootView) {

    val mContainer: View
    private var ivImage: ImageView
    private var livErr: ImageView
    private var ivImageClick: View
    private var ivImageProgress: ProgressBar

    init {
        mContainer = View.inflate(rootView.context, R.layout.layout_voice_image, null)
        ivImage = mContainer.findViewById(R.id.picture)
        livErr = mContainer.findViewById(R.id.liv_err)
        ivImageClick = mContainer.findViewById(R.id.id_click)
        ivImageProgress = mContainer.findViewById(R.id.upload_progress)
        mMsgContainer.addView(
            mContainer,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    companion object {
        @JvmStatic
        fun onImageClick(voiceImageViewHolder: VoiceImageViewHolder, data: SystemMessageItem, view: View) {
            openImageBrowser(voiceImageViewHolder, data, view)
        }

        fun onImageErrClick(data: SystemMessageItem, view: View) {
            reportImageErr(data, view)
        }

        private fun reportImageErr(data: SystemMessageItem, view: View) {
            val image = data.image
            // The event carries the image's selection key and url.
            val event = ActivityEvent.ImageErr(image.mSelectImageKey, image.url)
            EventBus.getDefault().post(event);
        }

        private fun openImageBrowser(voiceImageViewHolder: VoiceImageViewHolder, data: SystemMessageItem, view: View) {
            // Collects the url of each message that has an image, in message order, skipping
            // messages without one. If the data source returns no list, nothing opens.
            var imageList = VoiceRoomDataSourceManager.getInstance().getMessageList()
                ?.map { it.image?.url }
                ?.filterNotNull()
                ?.toList()
            if (imageList != null) {
                val intent: Intent =
                    Intent(voiceImageViewHolder.ivImageClick.context, PictureBrowseActivity::class.java)
                IntentDataHelper.setImageList(intent, ArrayList(imageList))
                // indexOf returns the first matching url, so with duplicate urls the browser
                // starts at the earliest one. It returns -1 if this url is not in the list.
                IntentDataHelper.setImageCurPosition(intent, imageList.indexOf(data.image.url))
                voiceImageViewHolder.ivImageClick.context.startActivity(intent)
                EventBus.getDefault().post(ActivityEvent.VideoTurnOffLandscapeOrientatio());
            }
        }
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        super.onBindData(systemMessageItem)
        // The progress and error views are only updated when the item has an image; otherwise they
        // keep their state from the last bind.
        systemMessageItem.image?.let { image ->
            if (image.client_is_uploading) {
                ivImageProgress.visibility = View.VISIBLE
                // The progress bar shows client_upload_progress while client_is_uploading is set,
                // and is hidden otherwise.
                ivImageProgress.progress = systemMessageItem.image.client_upload_progress
            } else {
                ivImageProgress.visibility = View.GONE
            }
            PicassoUtils.loadWithPlaceholder(
                ivImage.context,
                systemMessageItem.image.url,
                200,
                200,
                ivImage, R.mipmap.ico_private_room_toolbox_sendimage
            )
            if (systemMessageItem.image.err) {
                livErr.visibility = View.VISIBLE
                // The error listener is attached only when the error flag is set. When the marker
                // is gone it keeps any earlier listener, but a gone view receives no taps.
                livErr.setOnClickListener { view -> onImageErrClick(systemMessageItem, view) }
            } else
                livErr.visibility = View.GONE
        }


        // Set on every bind, outside the image check, so a tap always opens the browser for the
        // currently bound item.
        ivImageClick.setOnClickListener { view -> onImageClick(this, systemMessageItem, view) }
    }
}
