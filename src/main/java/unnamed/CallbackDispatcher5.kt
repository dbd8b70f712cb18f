/*
 * Routes one asynchronous callback to the handler picked by an integer opcode, while also serving
 * as an action-sheet click listener, a socket callback and a login/register listener. The
 * constructor stores a target and two arguments, and each handler casts them to the types its own
 * code expects. The caller must pair the opcode with matching objects, or the cast throws
 * ClassCastException. Only onResult reads the opcode. The other three overrides each forward to
 * one fixed handler. Several onResult branches hand work to a UI thread through post or
 * runOnUiThreadSafely instead of running it inline.
 */
package unnamed

import android.view.View
import com.facebook.react.bridge.Callback
import com.quavonor.share.ShareUtilsActivity
import com.quavonor.share.VoiceShareActivity
import com.quavonor.share.WereWolfShareActivity
import com.mirezo.action.Action
import com.mirezo.action.ApiResult
import com.umeng.socialize.bean.SHARE_MEDIA
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.functions.Function1
import cybemex.project.chat.fragment.SettingSubjectFragment
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.activity.RoomEditContentActivity
import cybemex.project.common.config.IsTouristDestroyEvent
import cybemex.project.common.dialog.LoginRegisterDialog
import cybemex.project.common.effect.constant.WereWolfBackGround
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.common.utils.UploadUtils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.voice.activity.VoiceRoomBackGroundActivity
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.dialog.YouTuBeWebDialog
import cybemex.project.whisperroom.dialog.WhisperGradeDialog
import cybemex.share.ShareCodeBean
import cybemex.werewolf.WereWolfGameActivity
import cybemex.werewolf.dialog.WereWolfBuySceneDialog
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemBasePresenter
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomCallPresenter

/**
 * The meaning and expected type of target, argument1 and argument2 change with the opcode and with
 * which interface method is called, so one instance is only valid for the path it was built for.
 */
class CallbackDispatcher5 constructor (
    val target : Any?,
    val opcode : Int,
    val argument1 : Any?,
    val argument2 : Any?
    ) : ApiResult<Any?>,
    ActionSheetDialog.OnSheetItemClickListener, SocketCallBack,
    LoginRegisterDialog.LoginRegisterListener {

    /**
     * Takes the same four values in a different order, with argument1 typed as String, and
     * reorders them for the primary constructor. For example, (t, a2, "x", 4) gives target t,
     * opcode 4, argument1 "x" and argument2 a2.
     */
    constructor(target: Any?, argument2: Any?, argument1: String?, opcode: Int) : this(target, opcode, argument1, argument2)

    /**
     * No branch checks error itself; each one passes error on with the result, so the receiving
     * handler decides what a non-null error means.
     */
    override fun onResult(error: Exception?, result: Any?) {
        // Opcodes 3, 6 and 7, and any above 10, have no case here, so nothing runs for
        // them.
        when (opcode) {
            // The upload-token result goes into TaskRunnable3 with tag 22 and is posted on the
            // fragment, so the work runs later rather than inside this callback.
            0 -> {
                (target as SettingSubjectFragment).post(TaskRunnable3(error, result as UpLoadTokenResult?, target, argument1 as String?, argument2 as WrapImagePicker.ImagePickerObserver?, 22))
            }
            // Opcodes 1, 5 and 9 share one shape: the share-code result, an AtomicReference and
            // the SHARE_MEDIA channel go to a task run through the activity's runOnUiThreadSafely.
            // Opcode 1 uses TaskRunnable3 with tag 24, and opcodes 5 and 9 use ShareTask2 with
            // tags 3 and 4.
            1 -> {
                (target as ShareUtilsActivity).runOnUiThreadSafely(TaskRunnable3(target, error, result as ShareCodeBean?, argument1 as AtomicReference<*>?, argument2 as SHARE_MEDIA?, 24))
            }
            2 -> {
                // Runs on the calling thread without a hop, and argument2 is the React Native
                // bridge Callback that receives the outcome.
                UploadUtils.onUploadComplete(argument1 as String?, target as UnifiedBridgeModel.RNImageUploadResult?, argument2 as Callback?, result as UpLoadTokenResult?, error)
            }
            4 -> {
                // Also runs inline; the two String arguments and the user-id list are forwarded
                // together with any error.
                VoiceRoomDataSourceManager.dispatchRelationshipDressLoaded(target as VoiceRoomDataSourceManager?, argument1 as String?, argument2 as String?, result as UserIdsListBean?, error)
            }
            5 -> {
                (target as VoiceShareActivity).runOnUiThreadSafely(ShareTask2(target, error, result as ShareCodeBean?, argument1 as AtomicReference<*>?, argument2 as SHARE_MEDIA?, 3))
            }
            8 -> {
                // The presenter's view must be an Android View, because the runnable (tag 20) is
                // posted on it; only the error is forwarded here, not the result.
                val presenter: WereWolfRoomSettingItemBasePresenter<*> = target as WereWolfRoomSettingItemRoomCallPresenter
                (presenter.view as View).post(DispatchRunnable4(presenter, error, argument1 as String?, argument2 as RoomEditContentActivity?, 20))
            }
            9 -> {
                (target as WereWolfShareActivity).runOnUiThreadSafely(ShareTask2(target,  error, result as ShareCodeBean?, argument1 as AtomicReference<*>?, argument2 as SHARE_MEDIA?, 4))
            }
            10 -> {
                // argument1 must be a (Boolean?) -> Unit? function, and the result is cast to
                // String before it reaches the dialog helper.
                WhisperGradeDialog.invokeYesRequestResult(target as WhisperGradeDialog?, argument1 as ((Boolean?) -> Unit?)?, argument2 as View?, result as String?, error)
            }
        }
    }

    override fun onClick(position: Int) {
        // argument1 comes first and target is cast to String here, unlike in onResult; position is
        // the index of the clicked sheet row.
        VoiceRoomBackGroundActivity.requestDeleteCover(argument1 as String?, target as String?,argument2 as VoiceRoomBackGroundActivity?, position)
    }

    override fun onConfirm() {
        // Runs when the login/register dialog is confirmed; the tourist event and the dialog come
        // from argument1 and argument2.
        WereWolfGameActivity.onTouristLoginRegister(target as WereWolfGameActivity?, argument1 as IsTouristDestroyEvent.ShowLoginRegister?, argument2 as LoginRegisterDialog?)
    }

    /**
     * The safe call makes this a no-op when target is null; pos and script come straight from the
     * socket callback.
     */
    override fun onCallBack(pos: Int, script: String?) {
        (target as WereWolfBuySceneDialog?)?.onPurchaseCallback(argument1 as Action<WereWolfBackGround.WereWolfBackGroundDisplayItem>?, argument2 as WereWolfBackGround.WereWolfBackGroundDisplayItem?, pos, script)
    }
}
