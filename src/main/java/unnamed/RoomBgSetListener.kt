/*
 * Acts as one room-background settings screen's list click handlers, Qiniu upload progress,
 * completion and cancel hooks, and API result callback, all working on state held by the activity.
 * A tap on the built-in add entry runs permission and rate checks and then opens the image picker.
 * A long press on a custom background offers deletion only when that image is not in use by any
 * known background. Upload progress is written to the first list item, and both the upload
 * completion and the API result go to the UI thread through MultiActionRunnable2 with their own
 * mode numbers.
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
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.roombg.RoomKtvBgSetActivity
import cybemex.project.roombg.bean.RoomBgApiResultBean
import cybemex.project.roombg.bean.RoomBgBean
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import org.json.JSONObject

class RoomBgSetListener(private val activity: RoomKtvBgSetActivity) :
        BaseQuickAdapter.OnItemLongClickListener<RoomBgBean>,
        BaseQuickAdapter.OnItemClickListener<RoomBgBean>, ApiResult<Any?>, UpProgressHandler, UpCompletionHandler, UpCancellationSignal {


    /**
     * Returns true (consumed) for every custom background, whether or not deletion is offered;
     * built-in entries return false.
     */
    override fun onLongClick(adapter: BaseQuickAdapter<RoomBgBean, *>, view: View, position: Int): Boolean {
        val roomBgBean = activity.adapter.items[position]
        if (roomBgBean.imgResId == 0 && roomBgBean.url.isNotEmpty()) { // 自定义背景

            val defBg = roomBgBean.url

            // Every URL goes through the same getIndexOfStr(url, "?") call, so matches are made on
            // that result rather than on the raw URL. A missing URL becomes an empty string first.
            val defIndex = Utils.getIndexOfStr(defBg, "?")
            val ktvBg = VoiceRoomConfig.getRoomKtvBackGround()

            val defDuet = Utils.getIndexOfStr(activity.defaultBg?.url ?: "", "?")
            val leftKey = Utils.getIndexOfStr(activity.leftBg?.url ?: "", "?")
            val rightDuet = Utils.getIndexOfStr(activity.rightBg?.url ?: "", "?")
            val defaultKtv = Utils.getIndexOfStr(ktvBg?.left?.url ?: "", "?")
            val rightKtv = Utils.getIndexOfStr(ktvBg?.right?.url ?: "", "?")
            // The first check compares against the KTV background config and the activity's
            // default, left and right backgrounds. Any match falls through to the
            // is_use_bg_not_delete toast.
            if (!TextUtils.equals(defIndex, defaultKtv)
                    && !TextUtils.equals(defIndex, rightKtv) && !TextUtils.equals(defIndex, defDuet) && !TextUtils.equals(defIndex, leftKey)
                    && !TextUtils.equals(defIndex, rightDuet)) {

                val defIndex = Utils.getIndexOfStr(defBg, "?")
                // The second check uses the ordinary room background config (its url and its left,
                // center and right slots) plus the activity's mid background.
                val ktvBg = VoiceRoomConfig.getRoomBackGround()

                val defLeft = Utils.getIndexOfStr(activity.leftBg?.url ?: "", "?")
                val defCenter = Utils.getIndexOfStr(activity.midBg?.url ?: "", "?")
                val defRight = Utils.getIndexOfStr(activity.rightBg?.url ?: "", "?")
                val defKey = Utils.getIndexOfStr(activity.defaultBg?.url ?: "", "?")
                val defaultKtvK = Utils.getIndexOfStr(ktvBg?.url ?: "", "?")
                val defaultKtv = Utils.getIndexOfStr(ktvBg?.left?.url ?: "", "?")
                val defaultKtvC = Utils.getIndexOfStr(ktvBg?.center?.url ?: "", "?")
                val defaultKtvR = Utils.getIndexOfStr(ktvBg?.right?.url ?: "", "?")


                if (!TextUtils.equals(defIndex, defLeft) && !TextUtils.equals(defIndex, defCenter) && !TextUtils.equals(defIndex, defRight) && !TextUtils.equals(defIndex, defKey) &&
                        !TextUtils.equals(defIndex, defaultKtvK) && !TextUtils.equals(defIndex, defaultKtv)
                        && !TextUtils.equals(defIndex, defaultKtvC) && !TextUtils.equals(defIndex, defaultKtvR)) {

                    // Progress from 1 to 99 means this item is still uploading. Values 0 and 100
                    // are allowed through to the delete sheet.
                    if (roomBgBean.progress in 1..99) {
                        ToastToolKit.showNow(activity.getString(R.string.is_up_load_bg_not_delete))
                        return true
                    }
                    // Any sheet already showing is dismissed before it is replaced, so two sheets
                    // are never left open.
                    val dialog = activity.actionSheetDialog
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                    val actionSheetDialog = activity.actionSheetDialog
                    actionSheetDialog?.takeIf { it.isShowing }?.dismiss()
                    // The delete item's MultiTypeCallback is given the bean, the activity, the
                    // position and mode 18.
                    activity.actionSheetDialog = ActionSheetDialog(activity)
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(MessageUtils.getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue,
                                    MultiTypeCallback(roomBgBean, activity, position, 18))
                    activity.actionSheetDialog?.show()
                    return true
                }

                // Reached when the image matches one of the ordinary room backgrounds.
                ToastToolKit.showNow(activity.getString(R.string.is_use_bg_not_other_delete))
                return true
            }
            ToastToolKit.showNow(activity.getString(R.string.is_use_bg_not_delete))
            return true
        }
        return false
    }

    override fun onClick(adapter: BaseQuickAdapter<RoomBgBean, *>, view: View, position: Int) {
        val roomBgBean = activity.adapter.items[position]
        // Only the built-in entry (resource id set, empty URL) starts a pick; taps on real
        // backgrounds do nothing here.
        if (roomBgBean.imgResId != 0 && roomBgBean.url.isEmpty()) {
            activity.imagePicker.apply {
                if (activity.isUploading) {
                    ToastToolKit.showRes(R.string.str_upload_cur_is_uploading)
                    return
                }
                // A null upLoadTimeController skips both this check and the next one, because null
                // == false is false.
                if (activity.upLoadTimeController?.canUpload() == false) {
                    ToastToolKit.showRes(R.string.str_upload_time_limit)
                    return
                }
                if (activity.upLoadTimeController?.hasLimit() == false) {
                    ToastToolKit.showRes(R.string.str_private_room_custom_background_no_permission)
                    return
                }
                // The change is allowed for the deed owner, for a trust user whose rights allow
                // all functions, or when the room right lets hosts change the background.
                // PositionHelper.isMaster must still pass after this.
                if (!(VoiceRoomConfig.isDeedOwner() || VoiceRoomDataSourceManager.getInstance().isTrustUser && VoiceRoomConfig.getRight().trustCanUseAllFunction()) &&
                        !VoiceRoomConfig.getRight().canHostChangeBg()) {
                    ToastToolKit.showRes(R.string.str_no_permission_to_change)
                    return
                }
                if (!PositionHelper.isMaster()) {
                    ToastToolKit.showRes(R.string.str_no_permission_to_change)
                    return
                }
                // Caps the picked image at 720 by 1650 before opening the picker.
                updateImagePickSize(720, 1650)
                startPick(activity)
            }
        }
    }

    override fun progress(key: String?, percent: Double) {
        // Converts the fraction to a whole percent by truncating, so 0.456 gives 45.
        val itemP = (percent * 100).toInt()
        LogStringUtils.logConcatInt(itemP, "图片上传进度: ", "RoomBgSetActivity")
        // A value of 100 is never written here, so this method leaves the bar at its last value
        // below 100.
        if (itemP <= 99) {
            // Progress always goes to the first item, row 0, whichever entry is uploading.
            activity.adapter.items.firstOrNull()?.progress = itemP
            activity.adapter.notifyItemChanged(0)
        }
    }

    override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
        // Passes info, response and the activity to MultiActionRunnable2 with mode 23, run through
        // runOnUiThreadSafely.
        activity.runOnUiThreadSafely(MultiActionRunnable2(info, 23, response, activity))
    }

    override fun isCancelled(): Boolean {
        // Once the activity is destroyed this returns true, which signals the Qiniu uploader to
        // cancel.
        return activity.destroyed
    }

    override fun onResult(exception: Exception?, result: Any?) {
        // A null result stays null through this cast; a non-null result of another type throws
        // ClassCastException.
        val bean = result as RoomBgApiResultBean?
        activity.runOnUiThreadSafely(MultiActionRunnable2(exception, 21, activity, bean))
    }


}
