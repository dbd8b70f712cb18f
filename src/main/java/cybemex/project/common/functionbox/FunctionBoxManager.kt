/*
 * Keeps a process-wide registry of room function-box actions and turns it into the grids shown in
 * the FM room's single list and the voice room's paged view. Room state arrives through the status
 * methods: most of them create their action lazily in functionBoxMap, then either add it to
 * actionList and re-sort by id, or remove it from actionList while leaving it in the map for
 * reuse. After each add or remove, actionList is cut into pages of eight in datas, and
 * notifyAdapter posts a refresh to whichever adapters are bound. Most actions need a context, so
 * bindContext or a bind*UI method has to run before the status methods. destroy empties the
 * registry so the next room starts from nothing.
 */
package cybemex.project.common.functionbox

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.mirezo.action.Destroyable

import cybemex.project.UserMonitor
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.functionbox.action.BattleAction
import cybemex.project.common.functionbox.action.FmRoomMusicAction
import cybemex.project.common.functionbox.action.GiftAnimAction
import cybemex.project.common.functionbox.action.KTVAction
import cybemex.project.common.functionbox.action.LiveVideoAction
import cybemex.project.common.functionbox.action.MusicAction
import cybemex.project.common.functionbox.action.PKAction
import cybemex.project.common.functionbox.action.PacketAction
import cybemex.project.common.functionbox.action.RelationAction
import cybemex.project.common.functionbox.action.ReweddingAction
import cybemex.project.common.functionbox.action.RoomBirthdayAction
import cybemex.project.common.functionbox.action.RoomDecorateAction
import cybemex.project.common.functionbox.action.RoomRankAction
import cybemex.project.common.functionbox.action.SummonPetsAction
import cybemex.project.common.functionbox.action.TheaterAction
import cybemex.project.common.functionbox.action.ThemeAction
import cybemex.project.common.functionbox.action.VideoAction
import cybemex.project.common.functionbox.action.WeddingAction
import cybemex.project.common.functionbox.helper.FMBoxHelper
import cybemex.project.common.functionbox.helper.IBoxHelper
import cybemex.project.common.functionbox.helper.VoiceBoxHelper
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.view.OvalNavigationView
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.view.VoiceRoomDecorateView

/**
 * As an object, it holds the bound Context, adapters and navigation view in static fields until
 * destroy sets them to null; the annotation silences lint's StaticFieldLeak warning for those
 * fields.
 */
@SuppressLint("StaticFieldLeak")
object FunctionBoxManager : Destroyable, Updatable {

    const val TAG = "FunctionBoxManager"

    //语音房功能id
    const val THEME = 10 //主题
    const val MUSIC_CONSOLE = 20 //音乐
    const val KTV = 30 //KTV
    const val PK = 40
    /**
     * Ids need not follow declaration order, because the grid sorts by numeric id: BATTLE (78)
     * appears after PICTURE (72) and before ROOM_RANK (80).
     */
    const val BATTLE = 78 //发起比赛
    const val RELATION = 39 //私人关系
    const val WEDDING = 38 //结婚
    const val GOLD_WEDDING = 52 //金婚
    const val PACKET = 50
    const val ROOM_RANK = 80 //房间排行
    const val BIRTHDAY = 60 //生日
    const val LOTTERY = 55 //摇骰子
    const val DISCO = 54 //迪厅
    const val HIG = 51 //霓虹灯
    const val VIDEO = 85 //视频分享
    const val PICTURE = 72 //相片分享
    const val FM_ROOM_MUSIC = 71 //背景音乐
    const val ROOM_DECORATE = 87 //房间装饰
    const val LIVE_VIDEO = 86 //直播连麦
    const val RED_PACKET = 1000 //猜拳红包
    const val PKLIVE = 100 //视频模式PK入口
    const val BROADCAST = 90 //LED
    const val GIFT_ANIM = 81 //礼物特效
    const val CURRENCY = 999 //塞钱
    const val THEATER = 102 //开启剧场模式
    const val SUMMONPETS = 103 //召唤萌宠
    const val PET_SEND = 105 //发送宠物

    /**
     * Adapter of the FM room's single grid. It is set by bindFMUI and stays null until then; while
     * null, notifyAdapter skips the FM refresh.
     */
    var functionAdapter: FunctionAdapter? = null

    /**
     * Adapter of the voice room's pager, set by bindVoiceVpUI; each of its pages is one entry of
     * datas.
     */
    var mViewPagerAdapter: ViewPagerAdapter? = null

    /**
     * Every adapter refresh from notifyAdapter is posted through this dispatcher; destroy releases
     * it.
     */
    private val safeHandler = SafeCoroutineDispatcher()

    /**
     * Context used to construct actions. It is set by bindContext, bindFMUI or bindVoiceVpUI,
     * whichever ran last, and cleared by destroy. While it is null, most status methods cannot
     * create a missing action and so show nothing.
     */
    private var context: Context? = null

    /**
     * Handler behind bonus, sendBroadcast, drawer, drawerUnity and lottery. It is only assigned in
     * bindContext, in FM or audio rooms; while it is null, those calls do nothing.
     */
    private var boxHelper: IBoxHelper? = null

    /**
     * Registry of every action created since the last destroy, keyed by function id. SparseArray
     * keeps its keys in ascending order, so a value's index is its rank by id, and addAction sorts
     * on that rank. Hidden actions stay here, so showing one again reuses the same instance and
     * its state.
     */
    var functionBoxMap = SparseArray<BoxAction>(16)

    /**
     * Actions currently shown, in id order; both grids display this list.
     */
    private var actionList: ArrayList<BoxAction> = ArrayList()

    /**
     * Set once getActionList has made its first fill attempt; only destroy resets it.
     */
    private var actionListFilled = false

    /**
     * Page indicator bound with the pager; its item count follows the number of pages in datas.
     */
    private var navigationView: OvalNavigationView? = null

    /**
     * actionList split into pages of at most eight actions and rebuilt after every add or remove.
     * The pager adapter holds this same list instance.
     */
    var datas: MutableList<List<BoxAction>>? = null

    /**
     * Stores the context for later action creation and picks the helper by room type, checking FM
     * first. If the user is in neither kind of room, any earlier helper is kept.
     */
    fun bindContext(context: Context) {
        this.context = context
        if (UserMonitor.isFm()) {
            boxHelper = FMBoxHelper(context)
        } else if (UserMonitor.isAudio()) {
            boxHelper = VoiceBoxHelper(context)
        }
    }

    /**
     * Creates the battle entry on first use, then shows it. Creation needs a bound context, and
     * the !! on getFMRoomContext throws if no FM room context exists. A new action starts with the
     * enabled icon and with emotionEnabled set to true.
     */
    private fun showBattle() {
        if (getBattleAction() == null && context != null) {
            functionBoxMap.put(BATTLE, BattleAction(R.mipmap.fm_function_battle_picture, R.string.str_battle_picture, this).apply {
                this.context = FunctionBoxManager.context!!
                this.roomContext = ContextHelper.getFMRoomContext()!!
                this.emotionEnabled = true
            })
        }
        addAction(getBattleAction())
    }

    /**
     * Hides the battle entry but keeps it in functionBoxMap, so a later showBattle reuses the
     * instance with its current icon and flags.
     */
    private fun dismissBattle() {
        getBattleAction()?.let {
            getActionList().remove(it)
            datas = initVpData(getActionList(), 8)
            notifyAdapter()
        }
    }

    /**
     * Looks the id up and casts the result to the caller's type. The cast is unchecked, so each
     * getter below must ask for the class actually stored under its id; a mismatch only surfaces
     * where the result is used.
     */
    private fun <T : BoxAction> getAction(id: Int): T? {
        return if (functionBoxMap.get(id) != null) {
            functionBoxMap.get(id) as T
        } else {
            null
        }
    }

    private fun getBroadcastAction(): BoxAction.BroadcastAction? {
        return getAction(BROADCAST)
    }

    private fun getBattleAction(): BattleAction? {
        return getAction(BATTLE)
    }

    private fun getLiveVideoAction(): LiveVideoAction? {
        return getAction(LIVE_VIDEO)
    }

    private fun getTheaterAction(): TheaterAction? {
        return getAction(THEATER)
    }

    private fun getSendPetAction(): BoxAction.SendPetAction? {
        return getAction(PET_SEND)
    }

    private fun getThemeAction(): ThemeAction? {
        return getAction(THEME)
    }

    private fun getMusicConsoleAction(): MusicAction? {
        return getAction(MUSIC_CONSOLE)
    }

    private fun getKTVAction(): KTVAction? {
        return getAction(KTV)
    }

    private fun getPKAction(): PKAction? {
        return getAction(PK)
    }

    private fun getRelationAction(): RelationAction? {
        return getAction(RELATION)
    }

    private fun getWeddingAction(): WeddingAction? {
        return getAction(WEDDING)
    }

    private fun getGoldWeddingAction(): ReweddingAction? {
        return getAction(GOLD_WEDDING)
    }

    private fun getPacketAction(): PacketAction? {
        return getAction(PACKET)
    }

    private fun getRoomRankAction(): RoomRankAction? {
        return getAction(ROOM_RANK)
    }

    private fun getBirthdayAction(): RoomBirthdayAction? {
        return getAction(BIRTHDAY)
    }

    private fun getVideoAction(): VideoAction? {
        return getAction(VIDEO)
    }

    private fun getPhotoAction(): BoxAction.PhotoAction? {
        return getAction(PICTURE)
    }

    private fun getFmRoomMusicAction(): FmRoomMusicAction? {
        return getAction(FM_ROOM_MUSIC)
    }

    private fun getRoomDecorateAction(): RoomDecorateAction? {
        return getAction(ROOM_DECORATE)
    }

    private fun getGiftAnimAction(): GiftAnimAction? {
        return getAction(GIFT_ANIM)
    }

    private fun getSummonPetsAction(): SummonPetsAction? {
        return getAction(SUMMONPETS)
    }

    private fun getActionList(): ArrayList<BoxAction> {
        // An empty list is filled once from every action in functionBoxMap, in ascending id order.
        // Actions removed from the list later stay out of it, even when the list becomes empty.
        if (actionList.isEmpty() && !actionListFilled) {
            actionListFilled = true
            functionBoxMap.apply {
                for (index in 0 until size()) {
                    actionList.add(valueAt(index))
                }
            }
        }
        return actionList
    }

    /**
     * Like sendBroadcast, drawer, drawerUnity and lottery, forwards to boxHelper and does nothing
     * while no helper is bound.
     */
    fun bonus() {
        boxHelper?.sendRedPacket()
    }

    /** Opens the voice room's function box, the bottom sheet under the room window. */
    fun showVoiceUnderWindow(context: Context) {
        VoiceFunctionBottomDialog(context).show()
    }

    /**
     * Opens the FM room's function menu on the bound context. The FM grid has a single page, so
     * only page 0 exists.
     */
    fun showFunctionMenu(page: Int) {
        context?.let { FMFunctionBottomDialog(it).show() }
    }

    fun sendBroadcast() {
        boxHelper?.openPropaganda()
    }

    fun drawer(url: String) {
        boxHelper?.onNotice(url)
    }

    fun drawerUnity(type: String, name: String?, unreal_name: String?) {
        boxHelper?.onMessage(type, name, unreal_name)
    }

    fun lottery() {
        boxHelper?.onReset()
    }

    /**
     * Ignores null, which is what a getter returns when creation was skipped for lack of a
     * context, and ignores actions already shown. Otherwise it appends the action and sorts by its
     * index in functionBoxMap: adding WEDDING (38) to a list holding THEME (10) and PK (40) yields
     * THEME, WEDDING, PK.
     */
    private fun addAction(action: BoxAction?) {
        if (action != null && !getActionList().contains(action)) {
            actionList.add(action)
            //按功能id的顺序排列
            actionList.sortBy { functionBoxMap.indexOfValue(it) }
            // Pages are rebuilt from the new order before the refresh is posted, since the pager
            // reads datas.
            datas = initVpData(actionList, 8)
            notifyAdapter()
        }
    }

    /**
     * Attaches the FM grid. The recycler's context becomes the context for action creation, a
     * fresh FunctionAdapter replaces any earlier one, and clicks go to onFunctionItemClick. The
     * first submit hands over actionList itself, whereas later refreshes from notifyAdapter submit
     * copies.
     */
    fun bindFMUI(functionRecyclerView: RecyclerView) {
        context = functionRecyclerView.context
        functionAdapter = FunctionAdapter()
        functionRecyclerView.adapter = functionAdapter
        functionAdapter?.setOnItemClickListener { adapter, view, position ->
            onFunctionItemClick(adapter, view, position)
        }
        functionAdapter?.submitList(getActionList())
    }

    /**
     * Resolves the tapped row from the adapter's current items; getOrNull ignores a position that
     * lies outside the list.
     */
    fun onFunctionItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        functionAdapter?.items?.getOrNull(position)?.performAction()
    }

    /**
     * Attaches the voice pager and its indicator. The indicator count and the pages come from the
     * same list, so they match: 17 actions give 3 dots and pages of 8, 8 and 1. initVpData never
     * returns null, so the adapter is always created, with no pages when no action is shown. Each
     * call registers another page-change callback on the given pager.
     */
    fun bindVoiceVpUI(viewPager: ViewPager2, roundNavigationView: OvalNavigationView) {
        context = viewPager.context
        navigationView = roundNavigationView
        roundNavigationView.apply {
            setItemCount(getNavigationCount(getActionList().size, 8))
        }
        datas = initVpData(getActionList(), 8)
        datas?.let { list ->
            mViewPagerAdapter = ViewPagerAdapter().apply {
                updateData(list)
            }
            viewPager.adapter = mViewPagerAdapter
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    roundNavigationView.setCurrentItem(position)
                }
            })
        }
    }

    /**
     * Returns the number of pages needed by ceiling division: 17 items at 8 per page give (17 + 7)
     * / 8 = 3, exactly 8 items give 1, and zero or a negative count gives 0. pageCount must be
     * positive, because num divides by it before any branch is chosen.
     */
    fun getNavigationCount(dataCount: Int, pageCount: Int): Int {
        val num = (dataCount + pageCount - 1) / pageCount
        return if (dataCount in 1..pageCount) {
            1
        } else if (dataCount > pageCount) {
            num
        } else {
            0
        }
    }

    /**
     * Splits totalData into copied pages of pageCount items. The page whose index equals size /
     * pageCount takes the remainder: with 17 actions, pages 0 and 1 hold [0,8) and [8,16), and
     * page 2 (17 / 8 = 2) holds [16,17). With 16 actions only pages 0 and 1 exist, so the
     * remainder branch is never reached. Each page is a new ArrayList, so later changes to
     * totalData leave the pages already built unchanged.
     */
    fun initVpData(totalData: ArrayList<BoxAction>, pageCount: Int): MutableList<List<BoxAction>> {
        val navigationCount = getNavigationCount(totalData.size, pageCount)
        val dataList: MutableList<List<BoxAction>> = mutableListOf()
        return if (navigationCount == 1) {
            val subList = ArrayList(totalData)
            dataList.add(subList)
            dataList
        } else if (navigationCount > 1) {
            for (index in 0 until navigationCount) {
                val subList = if (index != totalData.size / pageCount) {
                    ArrayList(totalData.subList(index * pageCount, index * pageCount + pageCount))
                } else {
                    ArrayList(totalData.subList(index * pageCount, totalData.size))
                }
                dataList.add(subList)
            }
            dataList
        } else {
            dataList
        }
    }

    /**
     * Refreshes whichever adapters are bound and does nothing when neither is. The posted blocks
     * read actionList and datas when they run, not when they are posted, so several quick changes
     * in a row each end up showing the latest state.
     */
    fun notifyAdapter() {
        if (functionAdapter != null) {
            safeHandler.post {
                functionAdapter?.apply {
                    // The current action list is copied into a new list, so submitList always
                    // receives a different list instance. Both refreshes are posted through
                    // safeHandler rather than run on the caller's thread.
                    if (actionList.isNotEmpty()) {
                        val adds = ArrayList<BoxAction>()
                        adds.addAll(actionList)
                        submitList(adds)
                    } else {
                        submitList(emptyList())
                    }
                }
            }
        }
        if (mViewPagerAdapter != null) {
            safeHandler.post {
                mViewPagerAdapter?.apply {
                    datas?.let {
                        updateData(it)
                        notifyDataSetChanged()
                        // The indicator is reset to the page count, so dropping from 9 actions to
                        // 8 shrinks it from 2 dots to 1.
                        navigationView?.setItemCount(it.size)
                    }
                }
            }
        }
    }

    /**
     * Any action id triggers a full refresh of both adapters; the id itself is not used.
     */
    override fun onUpdate(action: Int) {
        notifyAdapter()
    }

    /**
     * Ends the room session. datas and the pager adapter's data are normally the same list, so
     * both clear calls empty one list. Resetting actionListFilled lets the next getActionList fill
     * again from functionBoxMap, which by then holds only actions created after this call.
     */
    override fun destroy() {
        safeHandler.release()
        actionList.clear()
        functionBoxMap.clear()
        datas?.clear()
        mViewPagerAdapter?.data?.clear()
        functionAdapter?.submitList(emptyList())
        mViewPagerAdapter = null
        functionAdapter = null
        context = null
        boxHelper = null
        navigationView = null
        actionListFilled = false
    }

    //主题

    fun setThemAction(){

    }

    /**
     * Mode 2 hides the theme entry. Any other mode shows it, creating it when a context is bound,
     * and stores the mode. 0 and 1 pick the icon, while other values leave the previous icon.
     * observer?.onUpdate reports the change; when that observer is this manager, both grids
     * refresh.
     */
    fun setThemeStatus(mode: Int) {
        when (mode) {
            2 -> {
                getThemeAction()?.let {
                    getActionList().remove(it)
                    datas = initVpData(getActionList(), 8)
                    notifyAdapter()
                }
            }
            else -> {
                if (getThemeAction() == null) {
                    context?.let {
                        functionBoxMap.put(THEME, ThemeAction(it, this))
                    }
                }
                addAction(getThemeAction())
                getThemeAction()?.apply {
                    themeMode = mode
                    when (mode) {
                        0 -> {
                            this.icon = R.drawable.ic_function_theme
                        }
                        1 -> {
                            this.icon = R.drawable.ic_function_no_theme
                        }
                    }
                    observer?.onUpdate(THEME)
                }
            }
        }
    }

    /**
     * Mode 2 hides the music console. Any other mode shows it and passes the mode on to
     * updateMusicState, which decides how the entry looks.
     */
    fun setMusicConsoleStatus(mode: Int) {
        when (mode) {
            2 -> {
                getMusicConsoleAction()?.let {
                    getActionList().remove(it)
                    datas = initVpData(getActionList(), 8)
                    notifyAdapter()
                }
            }
            else -> {
                if (getMusicConsoleAction() == null) {
                    context?.let {
                        functionBoxMap.put(MUSIC_CONSOLE, MusicAction(it, this))
                    }
                }
                addAction(getMusicConsoleAction())
                getMusicConsoleAction()?.apply {
                    this.updateMusicState(mode)
                }
            }
        }
    }

    /**
     * Here mode 0 hides the entry, unlike the methods that hide on 2. Every non-zero mode shows it
     * and is handed to setMode.
     */
    fun setPKLiveStatus(mode: Int) {
        when (mode) {
            0 -> {
                getPKAction()?.apply {
                    getActionList().remove(this)
                    datas = initVpData(getActionList(), 8)
                    notifyAdapter()
                }
            }
            else -> {
                if (getPKAction() == null) {
                    context?.let {
                        functionBoxMap.put(PK, PKAction(it, this))
                    }
                }
                addAction(getPKAction())
                getPKAction()?.apply {
                    this.setMode(mode)
                }
            }
        }
    }

    /**
     * The packet entry is shown only when the caller opens it and
     * VoiceRoomConfig.getPacketDisplay() also allows it. If either is false, an existing entry is
     * hidden.
     */
    fun setPacketStatus(isOpen: Boolean) {
        if (isOpen && VoiceRoomConfig.getPacketDisplay()) {
            if (getPacketAction() == null) {
                context?.let {
                    functionBoxMap.put(PACKET, PacketAction(it, this))
                }
            }
            addAction(getPacketAction())
            getPacketAction()?.apply {
                this.icon = R.drawable.ic_packet_icon
                observer?.onUpdate(PACKET)
            }
        } else {
            getPacketAction()?.let {
                getActionList().remove(it)
                datas = initVpData(getActionList(), 8)
                notifyAdapter()
            }
        }
    }

    /**
     * Creation needs both the room context argument and the manager's bound context; the parameter
     * shadows the field, hence FunctionBoxManager.context. Once shown, the entry's state is 1
     * while VoiceRoomDecorateView is not showing and 2 while it is.
     */
    fun setRoomDecorateAnimStatus(isShow: Boolean, context: IFMRoomContext?) {
        if (isShow) {
            if (getRoomDecorateAction() == null && context != null) {
                FunctionBoxManager.context?.let {
                    functionBoxMap.put(ROOM_DECORATE, RoomDecorateAction(it, this, context))
                }
            }
            addAction(getRoomDecorateAction())
            if (!VoiceRoomDecorateView.isShow) {
                getRoomDecorateAction()?.apply {
                    this.updateState(1)
                }
            } else {
                getRoomDecorateAction()?.apply {
                    this.updateState(2)
                }
            }
        } else {
            getRoomDecorateAction()?.let {
                getActionList().remove(it)
                datas = initVpData(getActionList(), 8)
                notifyAdapter()
            }
        }
    }

    /**
     * Only changes the state of an existing decorate entry, true giving 1 and false giving 2; it
     * neither creates the entry nor shows it.
     */
    fun setRoomDecorateClose(isButtonOpen: Boolean) {
        if (getRoomDecorateAction() != null) {
            if (isButtonOpen) {
                getRoomDecorateAction()?.apply {
                    this.updateState(1)
                }
            } else {
                getRoomDecorateAction()?.apply {
                    this.updateState(2)
                }
            }
        }
    }


    //直播连麦

    fun updateLiveVideoStatus(mode: Int) {
        // Mode 1 hides the live-video entry and other modes show it. liveVideoActive is reached
        // through the class name, so the value lives on LiveVideoAction rather than on this
        // instance. Only mode 0 resets the title and icon to the open-interactive-room look; other
        // modes keep what the action already shows.
        if (mode == 1) {
            getLiveVideoAction()?.let {
                getActionList().remove(it)
                datas = initVpData(getActionList(), 8)
                notifyAdapter()
            }
        } else {
            if (getLiveVideoAction() == null) {
                functionBoxMap.put(LIVE_VIDEO, LiveVideoAction(this.context, this))
            }
            addAction(getLiveVideoAction())
            getLiveVideoAction()?.apply {
                LiveVideoAction.liveVideoActive = mode
                if (LiveVideoAction.liveVideoActive == 0) {
                    this.title = R.string.str_function_open_interactive_room
                    this.icon = R.drawable.ic_live_video
                }
                observer?.onUpdate(LIVE_VIDEO)
            }
        }
    }

    /**
     * Mode 2 hides the theater entry. Other modes show it and store theaterMode, with 0 giving the
     * normal icon and 1 the off icon.
     */
    fun setTheaterStatus(mode: Int) {
        when (mode) {
            2 -> {
                getTheaterAction()?.let {
                    getActionList().remove(it)
                    datas = initVpData(getActionList(), 8)
                    notifyAdapter()
                }
            }
            else -> {
                if (getTheaterAction() == null) {
                    context?.let {
                        functionBoxMap.put(THEATER, TheaterAction(R.drawable.ic_function_theater, R.string.str_theater, this).apply {
                            this.context = it
                        })
                    }
                }
                addAction(getTheaterAction())
                getTheaterAction()?.apply {
                    theaterMode = mode
                    when (mode) {
                        0 -> {
                            this.icon = R.drawable.ic_function_theater
                        }
                        1 -> {
                            this.icon = R.drawable.ic_function_theater_no
                        }
                    }
                    observer?.onUpdate(THEATER)
                }
            }
        }
    }

    /**
     * 召唤萌宠
     */

    fun updateSummonPetsStatus(mode: Boolean) {
        // true shows the summon-pets entry, creating it when a context is bound, and resets its
        // icon; false only hides it.
        if (mode) {
            if (getSummonPetsAction() == null) {
                context?.let {
                    functionBoxMap.put(SUMMONPETS, SummonPetsAction(R.drawable.ic_summon_pets, R.string.pet_call_pet, this).apply {
                        this.context = it
                    })
                }
            }
            addAction(getSummonPetsAction())
            getSummonPetsAction()?.apply {
                this.icon = R.drawable.ic_summon_pets
            }
        } else {
            getSummonPetsAction()?.let {
                getActionList().remove(it)
                datas = initVpData(getActionList(), 8)
                notifyAdapter()
            }
        }
    }

    //谈对象

    fun updateRelationStatus(mode: Boolean) {
        // true shows the relation entry, creating it when a context is bound; false hides it but
        // keeps it registered.
        if (mode) {
            if (getRelationAction() == null) {
                context?.let {
                    functionBoxMap.put(RELATION, RelationAction(R.drawable.ic_item_relation, R.string.str_room_relation, this).apply {
                        this.context = it
                    })
                }
            }
            addAction(getRelationAction())
            getRelationAction()?.apply {
                this.icon = R.drawable.ic_item_relation
            }
        } else {
            getRelationAction()?.let {
                getActionList().remove(it)
                datas = initVpData(getActionList(), 8)
                notifyAdapter()
            }
        }
    }

    //结婚

    fun updateWeddingStatus(mode: Boolean) {
        // true shows the wedding entry, creating it when a context is bound; false hides it but
        // keeps it registered.
        if (mode) {
            if (getWeddingAction() == null) {
                context?.let {
                    functionBoxMap.put(WEDDING, WeddingAction(R.drawable.ic_item_wedding, R.string.str_room_marriage_wedding, this).apply {
                        this.context = it
                    })
                }
            }
            addAction(getWeddingAction())
            getWeddingAction()?.apply {
                this.icon = R.drawable.ic_item_wedding
            }
        } else {
            getWeddingAction()?.let {
                getActionList().remove(it)
                datas = initVpData(getActionList(), 8)
                notifyAdapter()
            }
        }
    }

    //金婚

    fun setGoldWeddingStatus(mode: Int) {
        // Mode 2 hides the gold-wedding entry. Mode 0 labels it for booking and mode 1 for
        // starting; other values keep the previous title.
        when (mode) {
            2 -> {
                getGoldWeddingAction()?.let {
                    getActionList().remove(it)
                    datas = initVpData(getActionList(), 8)
                    notifyAdapter()
                }
            }
            else -> {
                if (getGoldWeddingAction() == null) {
                    context?.let {
                        functionBoxMap.put(GOLD_WEDDING, ReweddingAction(R.drawable.ic_function_gold_wedding, R.string.str_voice_room_gold_wedding_book, this).apply {
                            this.context = it
                        })
                    }
                }
                addAction(getGoldWeddingAction())
                getGoldWeddingAction()?.apply {
                    weddingMode = mode
                    when (weddingMode) {
                        0 -> {
                            this.title = R.string.str_voice_room_gold_wedding_book
                        }
                        1 -> {
                            this.title = R.string.str_voice_room_gold_wedding_start
                        }
                    }
                    observer?.onUpdate(GOLD_WEDDING)
                }
            }
        }
    }

    //bgm
    fun setFmRoomBgmStatus(fmRoomContext: IFMRoomContext, mode: Int) {
        // Mode 0 hides the background-music entry. Mode 1 gives the play icon and title, and mode
        // 2 gives the retract look. The room context is only used when the action is first
        // created, so later calls with another context don't change it. Unlike most actions here,
        // it is constructed without a reference to this manager.
        if (mode == 0) {
            getFmRoomMusicAction()?.let {
                getActionList().remove(it)
                datas = initVpData(getActionList(), 8)
                notifyAdapter()
            }
        } else {
            if (getFmRoomMusicAction() == null) {
                this.context?.let {
                    functionBoxMap.put(FM_ROOM_MUSIC, FmRoomMusicAction(it, fmRoomContext))
                }
            }
            addAction(getFmRoomMusicAction())
            getFmRoomMusicAction()?.apply {
                this.mode = mode
                if (this.mode == 1) {
                    this.icon = R.drawable.ic_funcion_music
                    this.title = R.string.str_function_music
                } else if (this.mode == 2) {
                    this.icon = R.drawable.ic_funcion_music_retract_music
                    this.title = R.string.str_function_retract_music
                }
                observer?.onUpdate(FM_ROOM_MUSIC)
            }
        }

    }

    fun updateKTVStatus(action: Int) {
    }

    //视频

    fun updateVideoStatus(mode: Int) {
        // Mode 0 hides the video entry. Modes 1 and 3 share the open title and differ only in
        // icon, open versus disabled; other values such as 2 keep the previous icon and title.
        when (mode) {
            0 -> {
                getVideoAction()?.let {
                    getActionList().remove(it)
                    datas = initVpData(getActionList(), 8)
                    notifyAdapter()
                }
            }
            else -> {
                if (getVideoAction() == null) {
                    context?.let {
                        functionBoxMap.put(VIDEO, VideoAction(it, this))
                    }
                }
                addAction(getVideoAction())
                getVideoAction()?.apply {
                    videoState = mode
                    when (videoState) {
                        1 -> {
                            this.icon = R.drawable.ic_video_action_open
                            this.title = R.string.str_voice_room_video_open
                        }
                        3 -> {
                            this.icon = R.drawable.ic_video_action_disable
                            this.title = R.string.str_voice_room_video_open
                        }
                    }
                    observer?.onUpdate(VIDEO)
                }
            }
        }
    }

    //图片

    fun setSendPhotoStatus(mode: Boolean) {
        // The photo entry is built without a context, so it can be created before any bind call.
        if (mode) {
            if (getPhotoAction() == null) {
                functionBoxMap.put(PICTURE, BoxAction.PhotoAction(R.mipmap.fm_function_picture, R.string.str_voice_room_send_image_right))
            }
            addAction(getPhotoAction())
        } else {
            getPhotoAction()?.let {
                getActionList().remove(it)
                datas = initVpData(getActionList(), 8)
                notifyAdapter()
            }
        }
    }

    //排行榜
    fun updateRankStatus(mode: Int) {
        // Mode 0 hides the rank entry. Mode 2 gives the normal icon and title and mode 1 the close
        // variant, the reverse of the 0/1 order used by theme and birthday.
        when (mode) {
            0 -> {
                getRoomRankAction()?.let {
                    getActionList().remove(it)
                    datas = initVpData(getActionList(), 8)
                    notifyAdapter()
                }
            }
            else -> {
                if (getRoomRankAction() == null) {
                    context?.let {
                        functionBoxMap.put(ROOM_RANK, RoomRankAction(R.drawable.ic_function_rank, R.string.str_voice_room_rank, this).apply {
                            this.context = it
                        })
                    }
                }
                addAction(getRoomRankAction())
                getRoomRankAction()?.apply {
                    rankMode = mode
                    when (rankMode) {
                        2 -> {
                            this.icon = R.drawable.ic_function_rank
                            this.title = R.string.str_voice_room_rank
                        }
                        1 -> {
                            this.icon = R.drawable.ic_function_rank_close
                            this.title = R.string.str_voice_room_rank_close
                        }
                    }
                    observer?.onUpdate(ROOM_RANK)
                }
            }
        }
    }

    //生日
    fun updateBirthdayStatus(mode: Int) {
        // Mode 2 hides the birthday entry; mode 0 gives the normal icon and mode 1 the close icon.
        when (mode) {
            2 -> {
                getBirthdayAction()?.let {
                    getActionList().remove(it)
                    datas = initVpData(getActionList(), 8)
                    notifyAdapter()
                }
            }
            else -> {
                if (getBirthdayAction() == null) {
                    context?.let {
                        functionBoxMap.put(BIRTHDAY, RoomBirthdayAction(R.drawable.ic_birthday, R.string.room_birthday_banquet, this).apply {
                            this.context = it
                        })
                    }
                }
                addAction(getBirthdayAction())
                getBirthdayAction()?.apply {
                    birthdayMode = mode
                    when (birthdayMode) {
                        0 -> {
                            this.icon = R.drawable.ic_birthday
                        }
                        1 -> {
                            this.icon = R.drawable.ic_birthday_close
                        }
                    }
                    observer?.onUpdate(BIRTHDAY)
                }
            }
        }
    }

    //广播
    fun setBroadcastStatus(isOpen: Boolean) {
        // true shows the broadcast entry once a context is bound; false hides it.
        if (isOpen) {
            if (getBroadcastAction() == null) {
                context?.let {
                    functionBoxMap.put(BROADCAST, BoxAction.BroadcastAction(it, R.drawable.ic_function_broadcast))
                }
            }
            addAction(getBroadcastAction())
        } else {
            getBroadcastAction()?.let {
                getActionList().remove(it)
                datas = initVpData(getActionList(), 8)
                notifyAdapter()
            }
        }
    }

    //比赛
    fun updateBattleEnable(enable: Boolean) {
        // An existing battle entry first takes its icon and emotionEnabled from the room context's
        // isFmActive. A call that creates the entry skips this step, so a new entry starts enabled
        // whatever isFmActive reports. After that, enable decides between showing and hiding.
        getBattleAction()?.let {
            val show = it.roomContext.isFmActive()
            it.icon = if (show) R.mipmap.fm_function_battle_picture else R.mipmap.fm_function_battle_picture_disable
            it.emotionEnabled = show
            it.observer?.onUpdate(BATTLE)
        }
        if (enable) {
            showBattle()
        } else {
            dismissBattle()
        }
    }

    /**
     * Sets the battle icon and emotionEnabled straight from open. It does nothing before the entry
     * exists and never shows or hides it.
     */
    fun updateBattleOpen(open: Boolean) {
        getBattleAction()?.let {
            it.icon = if (open) R.mipmap.fm_function_battle_picture else R.mipmap.fm_function_battle_picture_disable
            it.emotionEnabled = open
            it.observer?.onUpdate(BATTLE)
        }
    }

    //礼物特效
    fun updateGiftAnimStatus(mode: Int) {
        // The first call with a bound context creates and shows the gift-animation entry; later
        // calls only forward the mode to updateGiftAnimState. No mode hides this entry.
        if (getGiftAnimAction() == null) {
            context?.let {
                functionBoxMap.put(GIFT_ANIM, GiftAnimAction(it, this))
            }
            addAction(getGiftAnimAction())
            getGiftAnimAction()?.apply {
                updateGiftAnimState(mode)
            }
        } else {
            getGiftAnimAction()?.apply {
                updateGiftAnimState(mode)
            }
        }
    }

    /**
     * Binds the FM grid rows: the title and icon resources, plus an unread badge that is hidden
     * when unread is empty. The badge text is not written here.
     */
    class FunctionAdapter : BaseQuickAdapter<BoxAction, QuickViewHolder>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_fuction_box, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BoxAction?) {
            item?.apply {
                holder.setText(R.id.item_function_text, item.title)
                holder.setImageResource(R.id.item_function_icon, item.icon)
                holder.setGone(R.id.un_read_tv, TextUtils.isEmpty(item.unread))
            }
        }
    }

    /**
     * Binds one cell of a voice page. A non-empty name overrides the title resource. A non-empty
     * url is loaded through PicassoUtils with the icon resource passed along; without a url, the
     * icon resource is shown. Unlike the FM adapter, it also writes the unread text into the
     * badge.
     */
    class VoiceFunctionAdapter : BaseQuickAdapter<BoxAction, QuickViewHolder>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_voice_function_box, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BoxAction?) {
            item?.apply {
                if (TextUtils.isEmpty(item.name)){
                    holder.setText(R.id.item_function_text, item.title)
                }else{
                    holder.setText(R.id.item_function_text, item.name)
                }
                if (TextUtils.isEmpty(item.url)){
                    holder.setImageResource(R.id.item_function_icon, item.icon)
                }else{
                    PicassoUtils.loadThumbnail(null, item.url, holder.getView<ImageView>(R.id.item_function_icon), item.icon)
                }
                holder.setGone(R.id.un_read_tv, TextUtils.isEmpty(item.unread))
                holder.setText(R.id.un_read_tv, item.unread)
            }
        }
    }

    /**
     * Pages of the voice function box. The page count is the size of data, and each page hosts a
     * nested grid of its own actions.
     */
    class ViewPagerAdapter : RecyclerView.Adapter<ViewPagerAdapter.ViewPagerHolder>() {
        var data: MutableList<List<BoxAction>>? = null
            private set

        /**
         * With no data set yet, the pager has no pages.
         */
        override fun getItemCount(): Int {
            data?.apply {
                return this.size
            }
            return 0
        }

        /**
         * Each bind builds a new grid adapter and a four-column GridLayoutManager, so a full page
         * of eight shows as two rows of four. The layout manager uses the manager's bound context,
         * not the holder's.
         */
        override fun onBindViewHolder(holder: ViewPagerHolder, position: Int) {
            var adapter = VoiceFunctionAdapter()
            //每页的功能按钮不单独滚动
            val gridLayoutManager = object : GridLayoutManager(this@FunctionBoxManager.context, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            holder.rvFunctionBox.layoutManager = gridLayoutManager
            holder.rvFunctionBox.adapter = adapter
            data?.get(position)?.apply {
                adapter.submitList(this)
            }
            // The click lambda's position shadows the page position and indexes the nested grid's
            // items.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.items.getOrNull(position)?.performAction()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_vp_recyclerview, parent, false)
            return ViewPagerHolder(itemView)
        }

        inner class ViewPagerHolder(view: View) : RecyclerView.ViewHolder(view) {
            val rvFunctionBox: RecyclerView = view.findViewById(R.id.rv_function_box)
        }

        /**
         * Only replaces the reference. Callers must notify the adapter afterwards, as
         * notifyAdapter does, unless the adapter is not yet attached, as in bindVoiceVpUI.
         */
        fun updateData(data: MutableList<List<BoxAction>>) {
            this.data = data
        }
    }
}
