/*
 * Handles a room background settings screen's list taps, long presses, upload progress and API
 * results for RoomBgSetActivity. A long press on a URL-backed background offers deletion unless
 * the image is a current background, a voice room's KTV background, or still uploading. A tap on
 * an entry with a resource image and no URL runs ordered permission and rate checks before
 * starting the image picker. Upload progress drives either the cover progress bar or the first
 * list item, and cancellation follows the activity's destroyed flag. API and upload completions
 * are posted to the UI thread.
 */
package unnamed

import android.text.TextUtils
import android.view.View

import com.R
import com.garteria.ToastToolKit
import com.chad.library.adapter4.BaseQuickAdapter
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.mirezo.action.ApiResult

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.roombg.bean.RoomBgApiResultBean
import cybemex.project.roombg.bean.RoomBgBean
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.utils.PositionHelper

import org.json.JSONObject

class RoomBgListCallback(private val activity: RoomBgSetActivity, private val type: Int) : ApiResult<Any?>, BaseQuickAdapter.OnItemClickListener<RoomBgBean>, BaseQuickAdapter.OnItemLongClickListener<RoomBgBean>, UpCompletionHandler, UpProgressHandler, UpCancellationSignal {

    constructor(pickerCallback: Any?, activity: RoomBgSetActivity, type: Int) : this(activity, type)

    override fun progress(key: String?, percent: Double) {
        // Qiniu reports percent as a fraction, so 0.456 becomes 45 after toInt truncates.
        val progress = (percent * 100).toInt()
        LogHelper.logInt(progress, "图片上传进度: ", "RoomBgSetActivity")
        this.activity.apply {
            // Cover uploads use the dedicated bar. Otherwise only values up to 99 are written into
            // the first adapter item, so its progress stays within 1..99, which onLongClick treats
            // as still uploading.
            if (bgType == "cover") {
                coverUploadProgress?.visibility = View.VISIBLE
                coverUploadProgress?.progress = progress
            } else if (progress <= 99) {
                (adapter.items.firstOrNull() as RoomBgBean?)?.progress = progress
                adapter.notifyItemChanged(0)
            }
        }
    }

    override fun isCancelled(): Boolean {
        // Qiniu polls this signal, so destroying the activity cancels an upload in flight.
        return this.activity.destroyed
    }

    override fun onResult(error: Exception?, result: Any?) {
        // type fixes which result this instance handles. Type 0 posts MultiActionRunnable2 with
        // code 16 and the list result. Any other type posts EventDispatchTask kind 1 with only the
        // error.
        when (type) {

            0 -> {
                this.activity.runOnUiThreadSafely(MultiActionRunnable2(error, 16, this.activity, result as RoomBgApiResultBean?))
            }

            else -> {
                this.activity.runOnUiThreadSafely(EventDispatchTask(1, error, this.activity))
            }
        }
    }

    override fun onLongClick(adapter: BaseQuickAdapter<RoomBgBean, *>, view: View, position: Int): Boolean {
        this.activity.apply {
            val item = adapter.items[position] as RoomBgBean
            // Built-in entries with a resource id or an empty URL skip this branch and return
            // false, leaving the long press unconsumed.
            if (item.imgResId == 0 && item.url.isNotEmpty()) {
                val imgUrl = (adapter.items[position] as RoomBgBean).url
                // Voice rooms read their current background from VoiceRoomConfig, and other rooms
                // read it from the room context's live data, which may be null.
                val noticeBean = if (roomType == "voice_room") {
                    VoiceRoomConfig.getRoomBackGround()
                } else {
                    ContextHelper.getRoomContext()?.getRoomBackgroundLiveData()?.value as EnterRoomResult.RoomConfigRoomInfoBackGround?
                }

                //不能删除使用中的背景
                val tempUrl = Utils.getIndexOfStr(imgUrl, "?")

                // Despite its name, isEquals is true only when the image differs from all eight
                // candidates: the default, left, middle and right backgrounds, and the room
                // background with its left, center and right parts. Every URL goes through
                // Utils.getIndexOfStr with "?", and missing ones become empty strings.
                val isEquals = !TextUtils.equals(tempUrl, Utils.getIndexOfStr(defaultBg?.url ?: "", "?"))
                        && !TextUtils.equals(tempUrl, Utils.getIndexOfStr(leftBg?.url ?: "", "?"))
                        && !TextUtils.equals(tempUrl, Utils.getIndexOfStr(midBg?.url ?: "", "?"))
                        && !TextUtils.equals(tempUrl, Utils.getIndexOfStr(rightBg?.url ?: "", "?"))
                        && !TextUtils.equals(tempUrl, Utils.getIndexOfStr(noticeBean?.url ?: "", "?"))
                        && !TextUtils.equals(tempUrl, Utils.getIndexOfStr(noticeBean?.left?.url ?: "", "?"))
                        && !TextUtils.equals(tempUrl, Utils.getIndexOfStr(noticeBean?.center?.url ?: "", "?"))
                        && !TextUtils.equals(tempUrl, Utils.getIndexOfStr(noticeBean?.right?.url ?: "", "?"))

                if (isEquals) {

                    //KTV 的背景也不能删除
                    if (roomType == "voice_room") {
                        val imgUrlName = Utils.getIndexOfStr(item.url, "?")
                        val noticeBean = VoiceRoomConfig.getRoomKtvBackGround()
                        val isKtvBg = TextUtils.equals(imgUrlName, Utils.getIndexOfStr(noticeBean?.left?.url ?: "", "?"))
                                || TextUtils.equals(imgUrlName, Utils.getIndexOfStr(noticeBean?.right?.url ?: "", "?"))

                        if (isKtvBg) {
                            ToastToolKit.showNow(getString(R.string.is_use_bg_not_ktv_delete))
                            return true
                        }
                    }

                    //上传中的背景不能删除，1-99之间
                    if (item.progress in 1..99) {
                        // Progress 0 and 100 fall outside this range, so items that never uploaded
                        // or finished uploading can still be deleted.
                        ToastToolKit.showNow(getString(R.string.is_up_load_bg_not_delete))
                        return true
                    }

                    if (actionSheet != null && actionSheet!!.isShowing) {
                        actionSheet?.dismiss()
                    }
                    if (actionSheet != null && actionSheet!!.isShowing) {
                        actionSheet!!.dismiss()
                    }
                    // A fresh sheet replaces any earlier one. Its single delete entry hands the
                    // item and its position to MultiTypeCallback with code 15.
                    actionSheet = ActionSheetDialog(this)
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(MessageUtils.getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue, MultiTypeCallback(item, this, position, 15))
                    actionSheet?.show()
                    // Every path inside the URL-backed branch returns true, so the long press is
                    // consumed even when deletion is refused.
                    return true
                } else {
                    ToastToolKit.showNow(getString(R.string.is_use_bg_not_delete))
                    return true
                }
            }
        }

        return false
    }

    override fun onClick(adapter: BaseQuickAdapter<RoomBgBean, *>, view: View, position: Int) {
        this.activity.apply {

            val item = adapter.items[position] as RoomBgBean
            // Only an entry with a resource image and an empty URL goes on to picking; any item
            // with a URL or without a resource id ignores the tap.
            if (item.imgResId == 0 || item.url.isNotEmpty()) {
                return
            }
            when {
                // Checks run in order, and the first failing one shows its toast and stops:
                // hasChanged, canUpload, hasLimit, then for voice rooms canChangeBg and isMaster.
                // A null upLoadTimeController skips both of its checks.
                hasChanged -> {
                    ToastToolKit.showRes(R.string.str_upload_cur_is_uploading)
                    return
                }
                upLoadTimeController?.canUpload() == false -> {
                    ToastToolKit.showRes(R.string.str_upload_time_limit)
                    return
                }
                upLoadTimeController?.hasLimit() == false -> {
                    ToastToolKit.showRes(R.string.str_private_room_custom_background_no_permission)
                    return
                }
                roomType == "voice_room" && !RoomBgSetActivity.canChangeBg() -> {
                    ToastToolKit.showRes(R.string.str_no_permission_to_change)
                    return
                }
                roomType == "voice_room" && !PositionHelper.isMaster() -> {
                    ToastToolKit.showRes(R.string.str_no_permission_to_change)
                    return
                }
            }
            // bgType is set to custom before picking, so progress callbacks for this upload update
            // the list item instead of the cover bar.
            imagePicker.updateImagePickSize(720, 1650)
            bgType = "custom"
            imagePicker.startPick(this)
        }
    }

    override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
        // Upload completion reaches MultiActionRunnable2 with code 18 on the UI thread, carrying
        // Qiniu's ResponseInfo and response JSON.
        activity.runOnUiThreadSafely(MultiActionRunnable2(info, 18, response, activity))
    }
}
