/*
 * Keeps one shared, in-memory state for the disco room's music and interaction panel, and exposes
 * it mostly as LiveData for observers. Server pages of hot songs and the user's own list are
 * merged, and each hot entry's collection flag is recomputed by matching _id against the own list.
 * getNextPlay walks whichever list setAutomaticPlayLists selected, using currentModel and
 * songPosition. setConfig loads the action and group maps, defaults and role names, and
 * updateShowActionlist then filters them by isAnchor and the game view model's actionPending.
 * Setters that write LiveData.value must run on the main thread; destroy clears everything and
 * drops the singleton.
 */
package cybemex.project.voice.dj.viewmodel

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit
import com.mirezo.action.Keepable

import java.util.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.dj.model.ActionDefaultMpdel
import cybemex.project.voice.dj.model.AnchorUserInfo
import cybemex.project.voice.dj.model.DiscoInteractionModel
import cybemex.project.voice.dj.model.DiscoMusicSocketResult
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

/**
 * 管理多端音乐播放

 */
class DiscoMusicLocal : Keepable {

    var mSudGameView: View? = null

    /**
     * Cap on own-list size used by temporaryCollection; it is 0 until setConfig runs, so before
     * that every add attempt is refused.
     */
    private var max_self_dj_music: Int = 0

    /**
     * Hot list, grown page by page through addFavorite(list); its collection flags mirror
     * docsIndividual.
     */
    private val docsHot = MutableLiveData<ArrayList<DiscoMusicSocketResult.Docs>>()
    /**
     * The user's own list; index 0 is the newest entry added by temporaryCollection.
     */
    private val docsIndividual = MutableLiveData<ArrayList<DiscoMusicSocketResult.Docs>>()
    val currentlyPlaying = MutableLiveData<DiscoMusicSocketResult.Docs>()
    /**
     * Play mode read by getNextPlay: 0 steps through the list in order, 1 picks at random, 2
     * repeats currentlyPlaying; any other value makes getNextPlay return null.
     */
    var currentModel: Int = 0

    //自动播放列表
    private var automaticPlayLists: Int = 0

    //当前播放音乐position
    var songPosition: Int = 0
        /**
         * Changed only by getNextPlay in mode 0 and by setAutomaticPlayLists.
         */
        private set


    /**
     * Filtered so it never holds the id stored in updateDj, and rebuilt whole on each update
     * rather than edited.
     */
    val anchorList = MutableLiveData<ArrayList<AnchorUserInfo>>()
    val anchorDancing = MutableLiveData<ArrayList<DiscoMusicSocketResult.AnchorAncing>>()

    /**
     * Id excluded from anchorList; empty or null means nobody is excluded.
     */
    private val updateDj = MutableLiveData<String>()

    constructor() {
        addActionDefault()
    }

    /**
     * Only set to true by the anchor-list methods and joinAnchor; only leaveAnchor sets it back to
     * false.
     */
    var isAnchor: Boolean = false

    /**
     * Fixed scan order for updateShowActionlist; keys in actionMap that are not listed here are
     * never shown.
     */
    private val actionList = arrayOf("DiscoActionTypeJoinAnchorPosition",
            "DiscoActionTypeLeaveAnchorPosition",
            "DiscoActionTypeUpDJ",
            "DiscoActionTypeMoveRole",
            "DiscoActionTypeFlyRole",
            "DiscoActionTypeBiggerRole",
            "DiscoActionTypeChangeRole",
            "DiscoActionTypeSpecialRole",
            "DiscoActionTypeNamedRole",
            "DiscoActionTypeEffectRole",
            "DiscoActionTypeSwitchMusic",
            "DiscoActionTypeClearDancePool",
            "DiscoActionTypeJoinDancePool",
            "DiscoActionTypeLeaveDancePool"
    )

    //客户端展示的交互列表（截取 ActionMap）
    val showActionlist = MutableLiveData<ArrayList<DiscoInteractionModel>>()

    /**
     * Extra entry appended after sorting, so when present it is always last in showActionlist.
     */
    private val interactionBarrage = DiscoInteractionModel(true)

    //交互表
    private var actionMap = HashMap<String, DiscoInteractionModel>()

    //所有分组交互表
    private var actionGroupMap = HashMap<String, DiscoInteractionModel>()

    //所有交互的默认配置
    private val actionDefault = HashMap<String, ActionDefaultMpdel>()

    //客户端展示的交互列表（截取 actionGroupMap）
    private val showActionGrouplist = MutableLiveData<ArrayList<DiscoInteractionModel>>()

    /**
     * Both role-name lists must be non-empty for getRole to return a name.
     */
    private val nameRoleMapZh = ArrayList<String>()

    private val nameRoleMapTw = ArrayList<String>()

    var isGame: Boolean = false

    /**
     * One-shot flag: setServerDjMusic plays the first received song once, then clears it until
     * setIsAutomaticSongPlaying sets it again.
     */
    private var isAutomaticSongPlaying: Boolean = true

    /**
     * True after a temporaryCollection edit; a full replacement through setSelfDjMusic(list)
     * resets it.
     */
    var isTemporary: Boolean = false
    private var describe_text_tw: String? = ""
    private var describe_text_zh: String? = ""

    var dancingWithAnchor: DiscoMusicSocketResult.DancingWithAnchor? = null
        private set


    /**
     * Seeds a default for each action key; setConfig later overwrites entries whose group model
     * carries a field, and destroy empties the map.
     */
    private fun addActionDefault() {

        actionDefault["DiscoActionTypeJoinAnchorPosition"] = ActionDefaultMpdel(-1, true)
        actionDefault["DiscoActionTypeLeaveAnchorPosition"] = ActionDefaultMpdel(true)
        actionDefault["DiscoActionTypeJoinDancePool"] = ActionDefaultMpdel(true)
        actionDefault["DiscoActionTypeLeaveDancePool"] = ActionDefaultMpdel(true)

        actionDefault["DiscoActionTypeUpDJ"] = ActionDefaultMpdel(90)

        actionDefault["DiscoActionTypeChangeRole"] = ActionDefaultMpdel()
        actionDefault["DiscoActionTypeMoveRole"] = ActionDefaultMpdel(5, 2F)
        actionDefault["DiscoActionTypeFlyRole"] = ActionDefaultMpdel(15)
        actionDefault["DiscoActionTypeBiggerRole"] = ActionDefaultMpdel(30, 1.8F)
        actionDefault["DiscoActionTypeSpecialRole"] = ActionDefaultMpdel(5, null, 30)
        actionDefault["DiscoActionTypeNamedRole"] = ActionDefaultMpdel(-1)
        actionDefault["DiscoActionTypeEffectRole"] = ActionDefaultMpdel(30)

        actionDefault["DiscoActionTypeDancingWithAnchor"] = ActionDefaultMpdel(true)

    }

    companion object {
        /** The shown-action order (updateShowActionlist): by sort, ascending. Also the unnamed Function2Dispatcher kind 6. */
        @JvmStatic
        fun compareModels(a: DiscoInteractionModel, b: DiscoInteractionModel): Int = a.sort - b.sort

        /** The configured-action order (setConfig): by sort, ascending. Also the unnamed Function2Dispatcher kind 7. */
        @JvmStatic
        fun compareInteractions(a: DiscoInteractionModel, b: DiscoInteractionModel): Int = a.sort - b.sort


        private var mInstance: DiscoMusicLocal? = null

        /**
         * Lazily creates the instance under a class lock and returns the same one until destroy
         * clears mInstance; the next call after that builds a fresh instance with re-seeded
         * defaults.
         */
        fun getInstance(): DiscoMusicLocal? {
            if (mInstance == null) {
                synchronized(DiscoMusicLocal::class.java) {
                    if (mInstance == null) {
                        mInstance = DiscoMusicLocal()
                    }
                }
            }
            return mInstance
        }
    }

    /**
     * Recomputes flags on the current hot list: an entry becomes true only if some own-list entry
     * has the same _id. The list is mutated in place, then written back so observers are notified.
     * The work runs later in a launched coroutine, not before the caller returns.
     */
    private fun addFavorite() {
        GlobalScope.launch(Dispatchers.Main) {
            val docs = docsHot.value
            if (docs != null) {
                docs.forEach {
                    it.collection = false
                    docsIndividual.value?.forEach { selfMusic ->
                        if (TextUtils.equals(it._id, selfMusic._id)) {
                            it.collection = true
                        }
                    }
                }
                // The work runs on the main thread, where LiveData.setValue must run.
                withContext(Dispatchers.Main) { docsHot.value = docs }
            }
        }
    }

    /**
     * 标记新一页热门音乐的收藏状态并追加到热门列表
     */
    private fun addFavorite(docsLists: ArrayList<DiscoMusicSocketResult.Docs>) {
        // When docsHot has a value, the same list object is extended; otherwise a new list is
        // started, so the first page becomes the whole list.
        GlobalScope.launch(Dispatchers.Main) {
            val value = docsHot.value ?: ArrayList()
            docsLists.forEach {
                it.collection = false
                docsIndividual.value?.forEach { selfMusic ->
                    if (TextUtils.equals(it._id, selfMusic._id)) {
                        it.collection = true
                    }
                }
            }
            value.addAll(docsLists)
            withContext(Dispatchers.Main) { docsHot.value = value }
        }
    }

    /**
     * Clears the lists in place, so observers still holding those list objects see them empty, and
     * also releases the play manager.
     */
    fun destroy() {
        docsHot.value?.clear()
        docsIndividual.value?.clear()
        showActionlist.value?.clear()
        actionMap.clear()
        actionGroupMap.clear()
        actionDefault.clear()
        showActionGrouplist.value?.clear()
        nameRoleMapZh.clear()
        nameRoleMapTw.clear()
        currentlyPlaying.value = null
        anchorList.value = null
        anchorDancing.value = null
        // Drops the singleton so getInstance builds a new one next time.
        mInstance = null
        mSudGameView = null
        DiscoMusicPlayManger.getInstance()?.release()
    }

    fun getactionGroupMap(key: String?): DiscoInteractionModel? {
        return actionGroupMap[key]
    }

    fun getActionDefault(key: String): ActionDefaultMpdel? {
        return actionDefault[key]
    }

    fun setActionDefault(key: String, model: ActionDefaultMpdel) {
        actionDefault[key] = model
    }

    fun getShowActionGroupList(): MutableLiveData<ArrayList<DiscoInteractionModel>> {
        return showActionGrouplist
    }

    fun getIsGame(): Boolean {
        return isGame
    }

    fun setCurrentlyPlaying(docs: DiscoMusicSocketResult.Docs?) {
        currentlyPlaying.value = docs
    }

    fun getDescribeText(): String? {
        return if (ToolKit.isSimplifiedChinese) {
            describe_text_zh
        } else {
            describe_text_tw
        }
    }


    /**
     * Picks a random name in the current script; with 3 Simplified entries the index is 0, 1 or 2.
     * If either list is empty, "" is returned even when the other list has names.
     */
    fun getRole(): String {

        return if (nameRoleMapZh.size != 0 && nameRoleMapTw.size != 0) {
            if (ToolKit.isSimplifiedChinese) {
                nameRoleMapZh[Random().nextInt(nameRoleMapZh.size)]
            } else {
                nameRoleMapTw[Random().nextInt(nameRoleMapTw.size)]
            }
        } else ""
    }

    /**
     * Returns the number of hot entries loaded so far, or 0 when the list is null or empty.
     */
    fun getSkip(): Int {
        return if (docsHot.value != null && docsHot.value?.size ?: 0 > 0) {
            docsHot.value?.size ?: 0
        } else {
            0
        }
    }


    /**
     * 获取下一个播放的数据
     */
    fun getNextPlay(): DiscoMusicSocketResult.Docs? {
        // Mode 0 example with 3 songs: songPosition 1 gives 3 > 2, so it moves to 2 and returns
        // docs[2]; the next call fails 3 > 3, resets to 0 and returns docs[0]. A null list falls
        // through to null.
        when (currentModel) {
            // 顺序播放
            0 -> {
                val docs: ArrayList<DiscoMusicSocketResult.Docs>? = if (automaticPlayLists == 0) {
                    docsHot.value
                } else {
                    docsIndividual.value
                }

                if (docs != null) {
                    return if (docs.size > this.songPosition + 1) {
                        this.songPosition++
                        (docs[this.songPosition])
                    } else {
                        if (docs.size > 0) {
                            this.songPosition = 0
                            (docs[0])
                        } else {
                            null
                        }
                    }
                }
            }
            // 随机播放
            1 -> {

                // Random mode leaves songPosition unchanged and may return the same song twice in
                // a row.
                val docs: ArrayList<DiscoMusicSocketResult.Docs>? = if (automaticPlayLists == 0) {
                    docsHot.value
                } else {
                    docsIndividual.value
                }
                if (docs != null && docs.size > 0) {
                    return docs[Random().nextInt(docs.size)]
                }
            }

            // 单曲循环
            2 -> {
                return currentlyPlaying.value
            }
        }
        return null
    }


    /**
     * 管理个人点播音乐
     */
    fun getSelfDjMusic(): MutableLiveData<ArrayList<DiscoMusicSocketResult.Docs>> {
        // Creates an empty list on first access so observers never receive null from this getter.
        if (docsIndividual.value == null) {
            docsIndividual.value = ArrayList()
        }
        return docsIndividual
    }


    /**
     * 设置当前播放音乐
     */
    fun setSelfDjMusic(docs: DiscoMusicSocketResult.Docs?) {
        currentlyPlaying.value = docs
    }


    /**
     * 设置个人点播音乐
     */
    fun setSelfDjMusic(docsLists: ArrayList<DiscoMusicSocketResult.Docs>?) {
        isTemporary = false
        // Replaces the own list, then recomputes the hot list's flags against it.
        docsIndividual.value = docsLists
        addFavorite()
    }

    /**
     * 一键收藏下收藏或取消收藏一首歌
     */
    fun temporaryCollection(docs: DiscoMusicSocketResult.Docs): Boolean {
        // Toggles one song in the own list. A collected song is removed by matching _id; an
        // uncollected one is added at the front if the cap allows it.
        if (docsIndividual.value == null) {
            docsIndividual.value = ArrayList()
        }
        val value: ArrayList<DiscoMusicSocketResult.Docs> = docsIndividual.value!!
        if (docs.collection) {
            var data2: DiscoMusicSocketResult.Docs? = null
            var data3 = docs
            // Keeps the last own-list entry whose _id matches; if none matches, the passed object
            // itself is removed.
            value.forEach {
                if (TextUtils.equals(it._id, docs._id)) {
                    data2 = it
                }
                if (data2 != null) {
                    data3 = data2!!
                }
            }

            value.remove(data3)
        } else {
            val size: Int = value.size
            // The limit is checked against the size before insertion. When the limit is reached,
            // the list is left unchanged and false is returned.
            if (size >= max_self_dj_music) {
                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.str_most_collectible, max_self_dj_music.toString()))
                return false
            }
            value.add(0, docs)
        }
        // Reassigned after in-place edits so observers are notified.
        docsIndividual.value = value
        isTemporary = true
        return true
    }


    /**
     * 更新单首歌是否收藏的数据
     */
    fun updateHot(position: Int, docs: DiscoMusicSocketResult.Docs) {
        // -1 means no hot position and is ignored; otherwise the entry gets the opposite of the
        // passed song's flag.
        if (position == -1) {
            return
        } else {
            val data = docsHot.value
            data?.get(position)?.collection = !docs.collection
            docsHot.value = data
        }
    }

    /**
     * 移除一键收藏的歌曲
     */
    fun removeCollectionHot(position: Int, docs: DiscoMusicSocketResult.Docs) {
        // Clears the collection flag on hot entries whose _id matches, checking at most the first
        // 50 positions; with 120 loaded, entries 50 to 119 keep their flags.
        val data = docsHot.value
        val size = if (data != null) {
            data.size
        } else {
            0
        }
        (0 until if (size > 50) {
            50
        } else {
            size
        }).forEach {
            val theData: DiscoMusicSocketResult.Docs? = if (data != null) data[it] else null
            if (TextUtils.equals(theData?._id, docs._id)) {
                theData?.collection = false
            }
        }
        docsHot.value = data
    }

    fun getServerDjMusic(): MutableLiveData<ArrayList<DiscoMusicSocketResult.Docs>> {
        if (docsHot.value == null) {
            docsHot.value = ArrayList()
        }
        return docsHot
    }


    /**
     * Appends the page with flags and, once per arming, starts the page's first song when the room
     * is not silenced. Exceptions are caught and printed, so a failure leaves state partly updated
     * instead of throwing.
     */
    fun setServerDjMusic(docsLists: ArrayList<DiscoMusicSocketResult.Docs>?) {
        try {
            docsLists?.let { addFavorite(it) }
            if (isAutomaticSongPlaying && !VoiceRoomDataSourceManager.getInstance().isSilence) {
                isAutomaticSongPlaying = false
                if (docsLists != null && docsLists.size > 0 && docsLists[0] != null) {
                    docsLists[0].play_url?.let { DiscoMusicPlayManger.getInstance()?.playMusic(it) }
                    // Set right away, while the page is appended later by the launched coroutine.
                    currentlyPlaying.value = docsLists[0]
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Rebuilds anchorList from ids, skipping nulls and the updateDj id. The callback receives the
     * index in receivedList, not in the filtered list: for [a, dj, me] with updateDj = dj, the
     * list is [a, me] and anchor(2) is called.
     */
    fun setUpdateAnchor(receivedList: ArrayList<String?>?, anchor: (position: Int) -> Unit) {
        val anchorTempList = ArrayList<AnchorUserInfo>()
        receivedList?.forEachIndexed { index, id ->
            if (id != null && (TextUtils.isEmpty(updateDj.value)
                            || !TextUtils.equals(updateDj.value, id))) {
                val anchorUserInfo = AnchorUserInfo()
                if (GlobalUserState.getGlobalState().isSelf(id)) {
                    isAnchor = true
                    anchor.invoke(index)
                }
                anchorUserInfo.id = id
                // Avatar and name are copied from the room's user data at build time and are not
                // refreshed later.
                val enterUser = VoiceRoomDataSourceManager.getInstance().findUserById(id)
                anchorUserInfo.image = enterUser.avatar
                anchorUserInfo.name = enterUser.name
                anchorTempList.add(anchorUserInfo)
            }
        }
        this.anchorList.value = anchorTempList
    }

    /**
     * Only re-detects the current user among existing anchors and reports their index; the list
     * itself is left unchanged.
     */
    fun setUpdateAnchorList(anchor: (position: Int) -> Unit) {
        anchorList.value?.forEachIndexed { index, anchorUserInfo ->
            if (anchorUserInfo.id != null && (TextUtils.isEmpty(updateDj.value)
                            || !TextUtils.equals(updateDj.value, anchorUserInfo.id))) {
                if (GlobalUserState.getGlobalState().isSelf(anchorUserInfo.id)) {
                    isAnchor = true
                    anchor.invoke(index)
                }
            }
        }
    }

    fun setUpdateAnchorrDancing(receivedList: ArrayList<DiscoMusicSocketResult.AnchorAncing>?) {
        this.anchorDancing.value = receivedList
    }

    /**
     * An empty id asks the server for the anchor list again; otherwise the existing list is
     * filtered against the new id.
     */
    fun setUpdateDj(updateDjId: String?) {
        this.updateDj.value = updateDjId
        if (TextUtils.isEmpty(updateDjId)) {
            ServerDiscoAnimation.sendDiscoAction("get_anchor_list")
        } else {
            upDateAnchr()
        }
    }


    /**
     * Rebuilds the list without the updateDj id and refreshes avatar and name from the room's user
     * data.
     */
    fun upDateAnchr() {
        val anchorTempList = ArrayList<AnchorUserInfo>()
        this.anchorList.value?.forEach { anchor ->
            if (TextUtils.isEmpty(updateDj.value) || !TextUtils.equals(updateDj.value, anchor.id)) {
                val anchorUserInfo = AnchorUserInfo()
                if (GlobalUserState.getGlobalState().isSelf(anchor.id)) {
                    isAnchor = true
                }
                anchorUserInfo.id = anchor.id
                val enterUser = VoiceRoomDataSourceManager.getInstance().findUserById(anchor.id)
                anchorUserInfo.image = enterUser.avatar
                anchorUserInfo.name = enterUser.name
                anchorTempList.add(anchorUserInfo)
            }
        }
        this.anchorList.value = anchorTempList
    }

    /**
     * Builds the visible actions in actionList order, then sorts them by sort. Returning true from
     * the when hides that key: with actionPending true, JoinDancePool is hidden and LeaveDancePool
     * shown; with isAnchor true, JoinAnchorPosition is hidden and LeaveAnchorPosition shown. Every
     * other shown key is kept.
     */
    fun updateShowActionlist(discoGameViewModel: DiscoGameViewModel) {
        val showLists = ArrayList<DiscoInteractionModel>()
        // isGame mirrors actionPending each time the list is rebuilt.
        isGame = discoGameViewModel.actionPending
        actionList.forEach { key ->
            val interactionModel: DiscoInteractionModel? = actionMap[key]
            if (interactionModel != null && interactionModel.is_show) {
                val boolean = when (key) {
                    "DiscoActionTypeJoinDancePool" -> {
                        discoGameViewModel.actionPending
                    }
                    "DiscoActionTypeLeaveDancePool" -> {
                        !discoGameViewModel.actionPending
                    }
                    "DiscoActionTypeLeaveAnchorPosition" -> {
                        !isAnchor
                    }
                    "DiscoActionTypeJoinAnchorPosition" -> {
                        isAnchor
                    }
                    else -> {
                        false
                    }
                }
                if (boolean) {
                    return@forEach
                }
                interactionModel.keyName = key
                showLists.add(interactionModel)
            }
        }
        // 按 sort 升序排列
        showLists.sortWith(Comparator { a, b -> a.sort - b.sort })
        // Only the room master gets the extra entry, added after sorting so it stays at the end.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            showLists.add(interactionBarrage)
        }
        this.showActionlist.value = showLists
    }

    /**
     * Must receive the new maps before updateShowActionlist runs, since that method reads
     * actionMap. Shown group entries are sorted by sort, and any field they carry replaces the
     * default for that key.
     */
    fun setConfig(discoConfig: DiscoMusicSocketResult.DiscoConfig, discoGameViewModel: DiscoGameViewModel) {
        max_self_dj_music = discoConfig.max_self_dj_music
        nameRoleMapZh.clear()
        nameRoleMapTw.clear()
        nameRoleMapTw.clear()
        nameRoleMapZh.clear()
        val showLists = ArrayList<DiscoInteractionModel>()
        actionMap = discoConfig.action_map
        actionGroupMap = discoConfig.action_group_map
        updateShowActionlist(discoGameViewModel)

        discoConfig.action_group_map.keys.forEach { key ->
            val interactionModel: DiscoInteractionModel? = discoConfig.action_group_map.get(key)
            if (interactionModel != null && interactionModel.is_show) {
                interactionModel.keyName = key
                showLists.add(interactionModel)
                interactionModel.field?.let {
                    actionDefault[key] = it
                }
            }
        }
        // 按 sort 升序排列
        showLists.sortWith(Comparator { a, b -> a.sort - b.sort })
        this.showActionGrouplist.value = showLists
        // A missing name list leaves it empty, which makes getRole return "".
        discoConfig.name_role_map_zh?.let {
            nameRoleMapZh.addAll(it)
        }
        discoConfig.name_role_map_tw?.let {
            nameRoleMapTw.addAll(it)
        }
        describe_text_zh = discoConfig.describe_text_zh
        describe_text_tw = discoConfig.describe_text_tw
        dancingWithAnchor = discoConfig.dancing_with_anchor
    }

    /**
     * 0 selects the hot list for getNextPlay, and any other value selects the own list; position
     * is where sequential play continues from.
     */
    fun setAutomaticPlayLists(automaticPlayLists: Int, position: Int) {
        this.automaticPlayLists = automaticPlayLists
        this.songPosition = position
    }

    fun setIsAutomaticSongPlaying() {
        isAutomaticSongPlaying = true
    }

    /**
     * Flips anchor state and rebuilds the visible actions so the join and leave entries swap.
     */
    fun joinAnchor(discoGameViewModel: DiscoGameViewModel) {
        isAnchor = true
        updateShowActionlist(discoGameViewModel)
    }


    fun leaveAnchor(discoGameViewModel: DiscoGameViewModel) {
        isAnchor = false
        updateShowActionlist(discoGameViewModel)
    }
}
