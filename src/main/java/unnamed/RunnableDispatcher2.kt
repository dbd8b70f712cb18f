/*
 * Runs one of many deferred callbacks from a single `Runnable`, holding three untyped argument
 * slots plus an integer `kind` that decides how `run()` casts them. Depending on the kind, it
 * shows music option dialogs, applies loaded music-subject, medal, packet or guard data to
 * screens, reacts to PK events, logs, saves an image to a file, or closes a playback screen. The
 * secondary constructors reorder arguments so an exception, when given, lands in `firstArg`.
 * Several branches receive an exception and a result and act only when the exception is null. A
 * slot holding the wrong type for its kind throws `ClassCastException` when cast.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import androidx.viewpager2.widget.ViewPager2
import com.R
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.logger.LogUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.cybemex.recordppt.PlayActivity
import com.reyun.solar.engine.h5bridge.NativeInteractiveH5Util
import com.mirezo.action.Action
import org.json.JSONObject
import java.lang.reflect.Method
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.bridge.reactnativecommunity.viewpager.NestedScrollableHost
import cybemex.project.common.bridge.reactnativecommunity.viewpager.PagerViewViewManager
import cybemex.project.common.dialog.PersonalInfoDialog
import cybemex.project.common.effect.medal.MedalSortBean
import cybemex.project.common.effect.medal.NMedalDressBean
import cybemex.project.common.effect.medal.NMedalListDialog
import cybemex.project.common.effect.medal.PersonalMedalActivity
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.guard.event.GuardBlessRankData
import cybemex.project.minigame.view.MiniGameView
import cybemex.project.music.activity.MusicListAddActivity
import cybemex.project.music.activity.MusicListInfoActivity
import cybemex.project.music.adapter.MusicListAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.dialog.MusicListDialog
import cybemex.project.music.dialog.MusicOptBottomDialog
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.musiccompany.fragment.MusicSubjectFragment
import cybemex.project.music.musiccompany.model.MusicSubjectBean
import cybemex.project.music.musiccompany.model.MusicTopicBean
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.packet.dialog.PacketResultInfoDialog
import cybemex.project.voice.packet.model.PacketResultInfo
import cybemex.project.voice.pk.PKControlView

/**
 * Slot meaning depends on `kind`: for kind 13, `firstArg` is the tag, `secondArg` the message and
 * `thirdArg` a `Throwable`; for kinds 17, 19, 23 and the last branch, `firstArg` is the exception
 * and `secondArg` the activity.
 */
class RunnableDispatcher2(val firstArg: Any?, val kind: Int, val secondArg: Any?, val thirdArg: Any?) : Runnable {

    /**
     * Stores the exception first, user info second and the activity third, with `kind` fixed at
     * 16.
     */
    constructor(e: Exception?, activity: PersonalInfoActivity?, userInfo: UserInfoResult?) : this(e, 16, userInfo, activity)

    /**
     * Same layout as the constructor above, with the dialog in `thirdArg` and `kind` fixed at 21.
     */
    constructor(e: Exception?, dialog: PersonalInfoDialog?, userInfo: UserInfoResult?) : this(e, 21, userInfo, dialog)

    /**
     * Puts the exception in `firstArg`, the activity in `secondArg` and the result in `thirdArg`,
     * the layout that kinds 17 and 19 read.
     */
    constructor(activity: PersonalInfoActivity?, e: Exception?, result: Any?, kind: Int) : this(e, kind, activity, result)

    /**
     * Same slot layout for a `SafeActivity`; kind 28 instead reads the activity from `firstArg`,
     * so it expects the primary constructor's order.
     */
    constructor(activity: SafeActivity?, result: Any?, e: Exception?, kind: Int) : this(e, kind, activity, result)

    override fun run() {
        when (kind) {
            1 -> MiniGameView.runPostJsInner(
                    firstArg as MiniGameView,
                    secondArg as String?,
                    thirdArg as String?
            )
            2 -> {
                val thiz = firstArg as MusicListAdapter
                val helper = secondArg as MusicListAdapter.MusicListViewHolderNew
                val musicInfo = thirdArg as MusicInfo?
                when {
                    // A non-empty title of exactly "MusicListInfoFragment" gets the save/delete
                    // dialog, and any other non-empty title opens `MusicListAddActivity`; an empty
                    // or null title uses the view model, and a null view model shows nothing.
                    !TextUtils.isEmpty(thiz.title) ->
                        if (TextUtils.equals(thiz.title, "MusicListInfoFragment")) {
                            val dialog = MusicOptBottomDialog(helper.contentView.context)
                            // The save option uses `SwitchClickListener` kind 10 and the delete
                            // option `DialogActionClickListener` kind 0; both receive the dialog.
                            dialog.initOptions(arrayListOf(
                                    MusicOptBottomDialog.MusicOptAction(
                                            R.drawable.ico_music_dialog_add,
                                            R.string.str_save_music_list,
                                            SwitchClickListener(helper, 10, musicInfo, dialog)
                                    ),
                                    MusicOptBottomDialog.MusicOptAction(
                                            R.drawable.ico_music_dialog_delete,
                                            R.string.str_delete_music,
                                            DialogActionClickListener(musicInfo, helper, dialog, thiz, 0)
                                    )))
                            dialog.show()
                        } else {
                            MusicListAddActivity.start(
                                    helper.contentView.context,
                                    musicInfo
                            )
                        }
                    else ->
                        thiz.viewModel?.let {
                            // This flag picks the normal or "_nor" icons and is also passed to
                            // both listeners.
                            val isListDetail = it.isAllSongsLoaded()
                            val dialog = MusicOptBottomDialog(helper.contentView.context)
                            val saveAction = MusicOptBottomDialog.MusicOptAction(
                                    if (isListDetail) R.drawable.ico_music_dialog_add else R.drawable.ico_music_dialog_add_nor,
                                    R.string.str_save_music_list,
                                    MusicItemClickListener(isListDetail, helper, musicInfo!!, thiz, dialog)
                            )
                            dialog.initOptions(arrayListOf(
                                    saveAction,
                                    MusicOptBottomDialog.MusicOptAction(
                                            if (isListDetail) R.drawable.ico_music_dialog_delete else R.drawable.ico_music_dialog_delete_nor,
                                            R.string.str_delete_music,
                                            MusicItemClickListener(isListDetail, helper, dialog, thiz, musicInfo!!)
                                    )))
                            dialog.show()
                        }
                }
            }
            3 -> {
                val thiz = firstArg as MusicListInfoActivity
                val musicListInfo = secondArg as MusicListInfo
                val musicListDialog = thirdArg as MusicListDialog
                // Sends the list id with the name typed in the dialog and observes the result with
                // `ViewUpdateObserver` kind 5, tied to the activity's lifecycle.
                thiz.viewModel.editMusicList(
                        musicListInfo.plist_id,
                        musicListDialog.listName
                ).observe(
                        thiz,
                        ViewUpdateObserver(5, thiz, musicListDialog)
                )
                // The dialog closes as soon as the request is started, without waiting for the
                // result.
                musicListDialog.dismiss()
            }
            4 -> {
                val thiz = firstArg as MusicListInfoActivity
                val musicListInfo = secondArg as MusicListInfo
                val tipsDialog = thirdArg as TipsDialog
                // The delete result goes to `ObservedChangeDispatcher` kind 11, and the tips
                // dialog closes right after the request is started.
                thiz.viewModel.deleteMusicList(
                        musicListInfo.plist_id
                ).observe(
                        thiz,
                        ObservedChangeDispatcher(thiz, 11)
                )
                tipsDialog.dismiss()
            }
            5 -> {
                val e = firstArg as Exception?
                val musicSubjectBean = secondArg as MusicSubjectBean?
                val thiz = thirdArg as MusicSubjectFragment
                // Acts only on success with a non-null bean; null `subjects` also leaves the list
                // untouched.
                if (e == null && musicSubjectBean != null) {
                    // Appends to the existing results, whereas kind 6 clears them first.
                    musicSubjectBean.subjects?.let { list ->
                        thiz.searchResults.addAll(list)
                        // The adapter gets a separate copy, while `searchResults` keeps
                        // collecting.
                        val submitList = ArrayList(thiz.searchResults)
                        thiz.topicAdapter.submitList(submitList)
                    }
                }
            }
            6 -> {
                val e = firstArg as Exception?
                val topicBean = secondArg as MusicTopicBean?
                val thiz = thirdArg as MusicSubjectFragment
                if (e == null && topicBean != null) {
                    // Clears first, so the topic data replaces earlier results.
                    thiz.searchResults.clear()
                    thiz.searchResults.addAll(topicBean.data)
                    val submitList = ArrayList(thiz.searchResults)
                    thiz.topicAdapter.submitList(submitList)
                }
            }
            7 -> NMedalListDialog.onMedalDataLoaded(
                    firstArg as Exception?,
                    secondArg as NMedalDressBean,
                    thirdArg as NMedalListDialog
            )
            // Forwards the three slots in order; `secondArg` is passed without a cast.
            9 -> NativeInteractiveH5Util.a(
                    firstArg as Method?,
                    secondArg,
                    thirdArg as String?
            )
            10 -> (firstArg as OrbitEngineManager).retryInitRtc(
                    secondArg as String?,
                    thirdArg as Runnable?
            )
            12 -> {
                val eventName = this.firstArg as String?
                val eventBody = this.secondArg as String?
                val view = this.thirdArg as PKControlView
                // The two event names are checked independently, and any other name is ignored; an
                // `eventBody` that is not valid JSON makes `JSONObject` throw, and `run()` does
                // not catch it.
                if (TextUtils.equals(eventName, "NATIVE_SEND_GIFT")) {
                    val json = JSONObject(eventBody)
                    // `optString` returns "" for a missing key, so the blank check stops a body
                    // like {} or {"id":""}.
                    val uid = json.optString("id")
                    if (uid != null && !uid.isBlank()) {
                        // Only users found in the current room's data source open the exhibition
                        // screen; an unknown id does nothing.
                        val userItem = VoiceRoomDataSourceManager.getInstance().findUserById(uid)
                        if (userItem != null) {
                            ExhibitionsActivity.startFromGame("audio", view.context, uid,
                                    userItem.name, userItem.sex, userItem.avatar, userItem.position)
                        }
                    }
                }
                if (TextUtils.equals(eventName, "showUserInfo")) {
                    val json = JSONObject(eventBody)
                    // This event reads "user_id", not "id".
                    val uid = json.optString("user_id")
                    if (uid != null && !uid.isBlank()) {
                        PersonalInfoActivity.Launch(view.context, uid, true)
                    }
                }
            }
            13 -> {
                // Logged as "tag : msg : e"; null values print as "null".
                val tag = firstArg as String?
                val msg = secondArg as String?
                val e = thirdArg as Throwable?
                LogUtil.log("$tag : $msg : $e")
            }
            14 -> PacketResultInfoDialog.applyInfoResult(
                    firstArg as Exception?,
                    secondArg as PacketResultInfo?,
                    thirdArg as PacketResultInfoDialog
            )
            15 -> PagerViewViewManager.bindPagerToHost(
                    firstArg as ViewPager2,
                    secondArg as PagerViewViewManager,
                    thirdArg as NestedScrollableHost
            )
            17 -> PersonalInfoActivity.onGuardRankResult(
                    firstArg as Exception?,
                    secondArg as PersonalInfoActivity,
                    thirdArg as GuardBlessRankData?
            )
            19 -> PersonalInfoActivity.onFollowDone(
                    firstArg as Exception?,
                    thirdArg as String?,
                    secondArg as PersonalInfoActivity
            )
            23 -> {
                val thiz = secondArg as PersonalMedalActivity
                val medalSortBean = thirdArg as MedalSortBean?
                val e = firstArg as Exception?
                thiz.hideLoading()
                val checkedMedals = thiz.checkedMedals
                if (medalSortBean != null) {
                    // Sorted medals go into the checked list first, so the `contains` check in the
                    // loop sees them.
                    checkedMedals.addAll(medalSortBean.sort)
                    // mark every medal that is already in the sorted selection
                    for (effect in medalSortBean.origin) {
                        // Every origin medal goes into `uncheckedMedals`, whether or not it is
                        // marked selected; `contains` relies on the medal type's `equals`.
                        effect.select = checkedMedals.contains(effect)
                        thiz.uncheckedMedals.add(effect)
                    }
                    // Adapters are attached only after both lists are filled.
                    thiz.rvChecked.adapter = thiz.checkedAdapter
                    thiz.rvUnChecked.adapter = thiz.allAdapter
                } else if (e != null) {
                    ToastToolKit.showSafe(e.message)
                }
            }
            28 -> {
                val thiz = firstArg as SafeActivity
                val url = secondArg as String?
                val action = thirdArg as Action<Any?>
                try {
                    // `get()` blocks until the bitmap loads, and Glide rejects this call on the
                    // main thread, so this kind must run on a background thread; `SIZE_ORIGINAL`
                    // loads the image at full size.
                    val bitmap = Glide.with(thiz as Context)
                            .asBitmap()
                            .load(url)
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get()

                    // A null file is only logged, and the action still receives null.
                    val file = FileToolKit.saveBitmapAsPng(url, bitmap)
                    if (file == null) {
                        PLog.debug("getImageWithCache", "no hit, url is: $url")
                    }
                    // The action is called once: with the file here, or with null if any step
                    // threw.
                    action.func(file)
                } catch (e: Exception) {
                    e.printStackTrace()
                    action.func(null)
                }
            }
            else -> {
                // Handles every `kind` not matched above.
                val thiz = secondArg as PlayActivity
                val errstr = thirdArg as String?
                val e = firstArg as Exception?
                thiz.hideLoading()
                // The toast shows whether or not an error occurred.
                ToastToolKit.showSafe(errstr)
                // Only on success does the screen close and the deletion get reported to React
                // Native.
                if (e == null) {
                    thiz.finish()
                    UnifiedBridgeHelper.sendDeleteSuccessToRn()
                }
            }
        }
    }
}
