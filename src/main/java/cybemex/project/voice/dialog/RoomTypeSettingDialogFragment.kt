/*
 * Shows a three-column grid of room types for the current voice room and sends the picked type to
 * the server. initView finds the RecyclerView, and prepareRvRoomSetting builds mTypeList from the
 * topic config through addItem, picks a default checked entry, sorts it and binds it to the
 * adapter. A tap goes to handleRoomTypeClick, which checks room state for the tapped type (running
 * game, KTV, singing, cake, marriage, PK) and either shows a toast, asks for confirmation with a
 * DatingHintDialog, or moves on to ItemClick or itemKTVClick. Those two mark only the tapped entry
 * checked and send a title update; for KTV, a reply with code 2001 opens a second confirmation
 * that leads to onKTVHintConfirmed. Click handlers read mTypeList by adapter position, so the list
 * and what the adapter shows must keep the same order.
 */
package cybemex.project.voice.dialog

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.ToastToolKit
import com.chad.library.adapter4.BaseQuickAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.gdx.manifest.pet.api.PetApiManager
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.voice.adapter.RoomTypeSettingAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dating.DatingHintDialog
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.RoomTypeBean
import unnamed.LogStringUtils

/**
 * The default theme and gravity open it as a bottom sheet; newInstance passes both explicitly.
 */
class RoomTypeSettingDialogFragment
constructor(themeRes: Int = R.style.ActionSheetDialogStyle, gravity: Int = Gravity.BOTTOM)
    : BaseDialogFragment(themeRes, gravity) {

    var safeHandler = SafeHandler()

    private var rv_room_setting: RecyclerView? = null

    // Filled only by addItem inside prepareRvRoomSetting, then passed to submitList; the handlers
    // below read the clicked type from here by adapter position.
    private val mTypeList = arrayListOf<RoomTypeBean>()

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_room_type_setting
    }

    override fun initView(view: View) {
        rv_room_setting = view.findViewById(R.id.rv_room_setting)
        prepareRvRoomSetting()
    }

    override fun release() {}

    private fun prepareRvRoomSetting() {

        val adapter = RoomTypeSettingAdapter()

        // With no topic config the list stays empty and the grid shows nothing.
        val topic = VoiceTopicManager.getInstance().getTopic()
        if (topic != null) {
            topic.topics.forEach {//根据配置信息中的房间类型 添加房间类型
                addItem(it)
            }

            // addItem already checks the entry matching the current room type; only when none
            // matched is the last room type used, and if that matches none either, nothing is
            // checked.
            val has = mTypeList.find { it -> it.checked }
            if (has == null) {//根据上次房间类型赋默认的选中
                for (item in mTypeList) {
                    item.checked = TextUtils.equals(item.type, VoiceRoomDataSourceManager.getInstance().lastRoomType)
                }
            }
        }

        //排下序
        if (mTypeList.size > 1) {
            // Sorts by the fixed positions addItem assigns, so config order doesn't matter: config
            // [chat, ktv] gives ktv (0), then chat (3).
            mTypeList.sortBy {
                it.position
            }
        }

        rv_room_setting?.apply {
            layoutManager = WrapContentGridLayoutManager(activity, 3)
            this.adapter = adapter
        }

        adapter.submitList(mTypeList)

        // Positions from the listener are indexes into mTypeList, which is valid because the same
        // list was submitted just above.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            handleRoomTypeClick(adapter, baseQuickAdapter, view, position)
        }
    }


        // "love" may be blocked or need confirmation, then falls through to ItemClick; "ktv" runs
        // its own checks and always returns, either after a toast or after itemKTVClick; "merry"
        // is blocked while the cake is not over; every other type goes straight to ItemClick.
        fun handleRoomTypeClick(
            adapter: RoomTypeSettingAdapter,
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
    ) {
        val type = mTypeList[position].type
        if (TextUtils.equals(type, "love")) {
            // A non-null game state with a non-empty gameType counts as a running game; confirming
            // then selects the type and ends the game.
            if (VoiceRoomDataSourceManager.getInstance().roomGameState != null && !TextUtils.isEmpty(VoiceRoomDataSourceManager.getInstance().roomGameState.value?.gameType)) {
                //有游戏
                val dialog = mContext?.let { DatingHintDialog(it) }
                dialog?.initData(MessageUtils.getString(R.string.voice_dating_hint_theater_hig))
                dialog?.setOnHintClickedListener {
                    itemClickFinishGameAndDismiss(adapter, position, dialog)
                }
                dialog?.show()
                return
            } else if (VoiceRoomConfig.isIsKTV()) {
                if (MusicCompanyConfig.isSing) {
                    ToastToolKit.showRes(R.string.str_please_stop_sing)
                    return
                }
                val dialog = mContext?.let { DatingHintDialog(it) }
                dialog?.initData(MessageUtils.getString(R.string.voice_dating_hint_theater_ktv))
                dialog?.setOnHintClickedListener {
                    itemClickAndDismiss(adapter, position, dialog)
                }
                dialog?.show()
                return
            } else if (VoiceRoomDataSourceManager.getInstance().isNoCake() == false) {
                ToastToolKit.showRes(R.string.str_come_end_birthday_banquet)
                return
            }
        } else if (TextUtils.equals(type, "ktv")) {
            // Checks run in order, and the first one that fails shows its toast and stops: dating
            // game or playback, then a marriage step in progress, then a PK that is running or
            // being applied for.
            if (VoiceRoomConfig.getDatingGame() || VoiceRoomConfig.isIsPlaying()) {
                //正在播放 不允许切换
                ToastToolKit.showRes(R.string.voice_dating_no_inoperable)
                return
            }

            if (VoiceRoomDataSourceManager.getInstance().marryInfo != null
                && !TextUtils.isEmpty(VoiceRoomDataSourceManager.getInstance().marryInfo.step)) {
                ToastToolKit.showRes(R.string.voice_dating_ongoing_ktv)
                return
            }

            if (VoiceRoomDataSourceManager.getInstance().isRoomPkIng() ||
                VoiceRoomDataSourceManager.getInstance().roomPKApplying != null
            ) {
                ToastToolKit.showRes(R.string.voice_dating_hint_theater_room_close_pk)
                return
            }

            // Returns right after, so ItemClick is not also called for KTV.
            itemKTVClick(adapter, position)

            return
        }

        if (TextUtils.equals(type, "merry")) {
            if (VoiceRoomDataSourceManager.getInstance().isNoCake() == false) {
                ToastToolKit.showRes(R.string.str_come_end_birthday_banquet)
                return
            }
        }

        ItemClick(adapter, position)
    }

    // Selects the type first, then asks for the running game to end, then closes the hint.
    fun itemClickFinishGameAndDismiss(adapter: RoomTypeSettingAdapter, position: Int, dialog: DatingHintDialog) {
        ItemClick(adapter, position)
        VoiceRoomDataSourceManager.getInstance().finishRoomGameIntent()
        dialog.dismiss()
    }

    fun itemClickAndDismiss(adapter: RoomTypeSettingAdapter, position: Int, dialog: DatingHintDialog) {
        ItemClick(adapter, position)
        dialog.dismiss()
    }

    // Same selection as ItemClick, but sends through sendUpdateKTVTitle with false as the last
    // argument, and its reply goes to showKTVClickToast, which may ask for confirmation.
    private fun itemKTVClick(adapter: RoomTypeSettingAdapter, position: Int) {

        if (!MusicCompanyConfig.isSing) {
            val list = adapter.items
            // Leaves exactly one entry checked: tapping position 1 of three gives false, true,
            // false.
            for ((index, value) in list.withIndex()) {
                if (index == position) {
                    value.checked = true
                } else {
                    value.checked = false
                }
            }
            // A full refresh is used because both the old and the new checked rows change.
            adapter.notifyDataSetChanged()

            RoomSocketEngineHelper.sendUpdateKTVTitle(
                    VoiceRoomConfig.getRoomTitle(),
                    mTypeList[position].type,
                    null,
                    { code, message -> showKTVClickToast(code, message, position) },
                    false)
        } else {
            ToastToolKit.showRes(R.string.str_please_stop_sing)
        }
    }

    // Refuses while singing; otherwise checks only the tapped entry and sends the new type with
    // the current room title, and the reply's message is shown as a toast.
    private fun ItemClick(adapter: RoomTypeSettingAdapter, position: Int) {

        if (!MusicCompanyConfig.isSing) {
            val list = adapter.items
            for ((index, value) in list.withIndex()) {
                if (index == position) {
                    value.checked = true
                } else {
                    value.checked = false
                }
            }

            adapter.notifyDataSetChanged()

            RoomSocketEngineHelper.sendUpdateTitle(VoiceRoomConfig.getRoomTitle(),
                    mTypeList[position].type,
                    null,
                    { code, message -> showItemClickToast(code, message) }
            )
        } else {
            ToastToolKit.showRes(R.string.str_please_stop_sing)
        }
    }

    companion object {

        fun newInstance(themeRes: Int, gravity: Int): RoomTypeSettingDialogFragment {
            return RoomTypeSettingDialogFragment(themeRes, gravity)
        }

        /**
         * Shows the server message; the first argument is not read.
         */
        @JvmStatic
        fun showItemClickToast(position: Int, toastText: String?) {
            ToastToolKit.showSafe(toastText)
        }
    }

    // Runs after the user confirms the hint for a code-2001 reply: closes the hint, recalls the
    // room's pet and then resends the KTV update with true as the last argument.
    private fun onKTVHintConfirmed(dialog: DatingHintDialog, position: Int) {
        dialog.dismiss()
        val apiManager = PetApiManager()
        // The recall is launched before the game check below, so it still runs when that check
        // stops the resend.
        MainScope().launch {
            // If there is no pet info or it has no id, nothing is recalled.
            VoiceRoomDataSourceManager.getInstance().petInfo?.let { cakePet ->
                cakePet._id?.let {
                    apiManager.recallPet(it)
                }
            }
        }
        // While a game is running, the resend is skipped and a toast is shown instead.
        if (VoiceRoomDataSourceManager.getInstance().roomGameState != null && !TextUtils.isEmpty(VoiceRoomDataSourceManager.getInstance().roomGameState.value?.gameType)) {
            //有正在开启的游戏
            ToastToolKit.showRes(R.string.voice_dating_hint_theater_hig_ktv)
            return
        }

        RoomSocketEngineHelper.sendUpdateKTVTitle(
                VoiceRoomConfig.getRoomTitle(),
                mTypeList[position].type,
                null,
                { _, message -> ToastToolKit.showSafe(message) },
                true)
    }

    // Maps each known type to an icon and a fixed sort position, checked when it equals the
    // current room type; unknown types add nothing, and a repeated type in the config adds a
    // repeated entry.
    private fun addItem(topic: VoiceTopicManager.Params.VoiceTopic) {

        if (TextUtils.equals(topic.type, "ktv")) {
            mTypeList.add(
                    RoomTypeBean(R.drawable.ic_room_sing,
                            topic.description,
                            "ktv",
                            0,
                            VoiceRoomConfig.getRoomType() == "ktv",
                            true
                    )
            )
        }

        if (TextUtils.equals(topic.type, "seek")) {
            mTypeList.add(
                    RoomTypeBean(R.drawable.ic_room_seek,
                            topic.description,
                            "seek",
                            1,
                            VoiceRoomConfig.getRoomType() == "seek",
                            true
                    )
            )
        }

        if (TextUtils.equals(topic.type, "love")) {
            mTypeList.add(
                    RoomTypeBean(R.drawable.ic_room_love,
                            topic.description,
                            "love",
                            2,
                            VoiceRoomConfig.getRoomType() == "love",
                            true
                    )
            )
        }

        if (TextUtils.equals(topic.type, "chat")) {
            mTypeList.add(RoomTypeBean(R.drawable.ic_room_chat,
                    topic.description,
                    "chat",
                    3,
                    VoiceRoomConfig.getRoomType() == "chat",
                    true)
            )
        }

        if (TextUtils.equals(topic.type, "merry")) {
            mTypeList.add(
                    RoomTypeBean(R.drawable.ic_room_merry,
                            topic.description,
                            "merry",
                            4,
                            VoiceRoomConfig.getRoomType() == "merry",
                            true
                    ))
        }

        // "sweety" and "fate" share position 5, but open_sweety decides which one is added: true
        // adds only sweety, false adds only fate, and with no topic config neither is added.
        if (TextUtils.equals(topic.type, "sweety")) {
            VoiceTopicManager.getInstance().getTopic()?.let { params ->
                if (params.open_sweety) {
                    mTypeList.add(
                            RoomTypeBean(R.drawable.ic_room_sweety,
                                    topic.description,
                                    "sweety",
                                    5,
                                    VoiceRoomConfig.getRoomType() == "sweety",
                                    true
                            ))
                }
            }
        }

        if (TextUtils.equals(topic.type, "fate")) {
            VoiceTopicManager.getInstance().getTopic()?.let { params ->
                if (!params.open_sweety) {
                    mTypeList.add(
                            RoomTypeBean(R.drawable.ic_room_fate,
                                    topic.description,
                                    "fate",
                                    5,
                                    VoiceRoomConfig.getRoomType() == "fate",
                                    true
                            ))
                }
            }
        }
    }

    // On code 2001 shows a hint with the server message, or a default text if the message is null,
    // and confirming runs onKTVHintConfirmed; any other code shows the message as a toast.
    fun showKTVClickToast(code: Int, message: String?, position: Int) {
        if (code == 2001) {
            val dialog = mContext?.let { DatingHintDialog(it) }
            dialog?.initData(message ?: MessageUtils.getString(R.string.voice_dating_hint_theater_switch_ktv))
            dialog?.setOnHintClickedListener {
                onKTVHintConfirmed(dialog, position)
            }
            dialog?.show()
        } else {
            ToastToolKit.showSafe(message)
        }
    }

}
