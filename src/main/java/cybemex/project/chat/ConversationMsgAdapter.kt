/*
 * Backs the chat message list of a RecyclerView. It holds the ordered ConversationMsgWrapper rows,
 * picks a view type for each row from its message type and from whether the local (right-hand)
 * user sent it, and then creates and binds the matching holder. Rows arrive in four ways:
 * addMessage appends newer rows, addMessages prepends older history, setMessages replaces the
 * whole list, and correctMessages reconciles the local list with a server list. That
 * reconciliation aligns created_at times, applies recall and delete updates, drops rows older than
 * the save cutoff and dispatches a DiffUtil result. Reads and writes of mDataSource are wrapped in
 * mDataLock, and each change is followed by a notify call so the RecyclerView stays in step with
 * the list.
 */
package cybemex.project.chat

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.DateToolKit
import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.nornedex.NameEffect
import com.nornedex.UserVipInfo
import com.mirezo.action.Action
import com.mirezo.action.Destroyable

import java.text.ParseException
import java.util.Calendar

import cybemex.project.chat.adapter.MyDiffCallback
import cybemex.project.chat.adapter.SectLabelAdapter
import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.bean.ConversationUpdatesMsg
import cybemex.project.chat.bean.ConversationUser
import cybemex.project.chat.bean.ConversationVipDecorModel
import cybemex.project.chat.utils.ConversationMsgWrapperDiff
import cybemex.project.chat.utils.KtListUtils
import cybemex.project.chat.viewholder.BaseConversationViewHolder
import cybemex.project.chat.viewholder.ConversationAppGoToViewHolder
import cybemex.project.chat.viewholder.ConversationAudioViewHolder
import cybemex.project.chat.viewholder.ConversationBirthdayMsgViewHolder
import cybemex.project.chat.viewholder.ConversationCoupleMsgViewHolder
import cybemex.project.chat.viewholder.ConversationExpressionMsgViewHolder
import cybemex.project.chat.viewholder.ConversationGiftViewHolder
import cybemex.project.chat.viewholder.ConversationGraphlcsMsgViewHolder
import cybemex.project.chat.viewholder.ConversationGroupChatsViewHolder
import cybemex.project.chat.viewholder.ConversationGroupMessageViewHolder
import cybemex.project.chat.viewholder.ConversationHelloMsgViewHolder
import cybemex.project.chat.viewholder.ConversationImageViewHolder
import cybemex.project.chat.viewholder.ConversationSytarexBattleViewHolder
import cybemex.project.chat.viewholder.ConversationSytarexViewHolder
import cybemex.project.chat.viewholder.ConversationMiniGameViewHolder
import cybemex.project.chat.viewholder.ConversationPrivateRoomViewHolder
import cybemex.project.chat.viewholder.ConversationSystemMsgViewHolder
import cybemex.project.chat.viewholder.ConversationTextViewHolder
import cybemex.project.chat.viewholder.ConversationUnSupportViewHolder
import cybemex.project.chat.viewholder.ConversationWithdrawViewHolder
import cybemex.project.common.family.model.FamilyMemberInfo
import cybemex.project.common.model.FriendItem
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.SafeHandler
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.view.FlexibleRecycleView

/**
 * mContext supplies the launch info (left and right users, the single-chat flag), the user cache
 * used by findUser, and shouldRefresh. destroy releases the handler created in init.
 */
class ConversationMsgAdapter(private var mContext: ConversationContext) : RecyclerView.Adapter<BaseConversationViewHolder>(), Destroyable {
    /**
     * Created in init and released in destroy.
     */
    private var mSafeHandler: SafeHandler? = null
    /**
     * Preload callback set through addPreloaded and invoked from onBindViewHolder with !!, so it
     * must be set before the sixth row binds.
     */
    var result: Action<String>? = null
    /**
     * Rows in display order. setMessages, correctMessages and removeMessages replace this
     * reference with another list, so anything read through dataSource refers to the instance that
     * was current at the time of the read.
     */
    private var mDataSource: MutableList<ConversationMsgWrapper> = ArrayList()
    /**
     * Accumulates, through merge, every non-empty server list given to correctMessages. When a
     * later call gets an empty list, a non-empty value here makes that call skip the expiry pass.
     */
    private var mCorrectSource: MutableList<ConversationMsgWrapper> = ArrayList()
    var isNext = false
    /**
     * Guards mDataSource, including the size and element reads in getItemCount and
     * getItemViewType, so a list swap never interleaves with those reads.
     */
    private val mDataLock = Any()

    init {
        this.mSafeHandler = SafeHandler()
    }

    /**
     * 服务器端返回的最新数据
     * 如果列表要刷新，则刷新
     */
    fun correctMessages(correctList: MutableList<ConversationMsgWrapper>?, recycleView: FlexibleRecycleView, updates: List<ConversationUpdatesMsg>?, cov_save_time: Long, onlyCovMsg: Boolean): Boolean {
        // Returns true when rows were dropped or the row count changed. The steps run in a fixed
        // order: server times are copied onto local messages, then the empty-list branch, then
        // accumulation into mCorrectSource, and only after that the merge and diff. Because of
        // this order, DiffUtil compares items whose times are already aligned.
        var shouldReload = false
        synchronized(mDataLock) {
            // Runs before the empty check so that time changes are reported even when a later step
            // returns early. It edits the local ConversationMsg objects in place.
            val alignMsg = alignTimeWithServer(mDataSource, correctList)
            if (alignMsg.isNotEmpty()) {
                // The listener receives only messages whose created_at actually changed.
                val action = timeAlignedAction
                action?.func(alignMsg)
            }
            // With a null or empty server list, nothing is merged. If no server data has been
            // accumulated yet, local rows older than cov_save_time are expired. Otherwise the list
            // is left as it is and false is returned.
            if (correctList == null || correctList.isEmpty()) {
                if (mCorrectSource.isNotEmpty()) {

                } else {
                    // Iterates over a copy because mDataSource is changed inside the loop.
                    // Example: with cov_save_time 1000 and local times 900 and 1200, only the 900
                    // row is removed and shouldReload becomes true.
                    val removeList = ArrayList<ConversationMsgWrapper>()
                    removeList.addAll(mDataSource)
                    for (msg in removeList) {
                        if (msg.msg!!.msgTimeLong < cov_save_time) {
                            mDataSource.remove(msg)
                            shouldReload = true
                        }
                    }
                    if (shouldReload) {
                        // A full refresh is used because the removed positions can be scattered.
                        notifyDataSetChanged()
                    }
                }
                return shouldReload
            }


            // merge may reverse both of its arguments in place, so the order of correctList can
            // change here.
            mCorrectSource = merge(mCorrectSource, correctList)
            //if onlyCovMsg
            if (onlyCovMsg) {
                // In onlyCovMsg mode, updates and expiry are applied to the current rows. The
                // server list is only accumulated and is not merged into the rows. Without updates
                // nothing changes and false is returned.
                if (updates != null) {
                    val needReload = KtListUtils.applyUpdatesAndExpire(mDataSource, updates, cov_save_time)
                    if (needReload) {
                        notifyDataSetChanged()
                    }
                    return needReload
                }
                return false
            }
            // Captured before calibrationMerge so its position in the merged list can be located.
            // The loop matches by isSame and leaves the position at -1 when the old first row or
            // its msg is absent.
            val oldFirstSource = firstMessage
            var correctCombine = calibrationMerge(mDataSource, correctList, updates, cov_save_time)
            var oldFirstPosition = -1

            /**
             * 计算之前的第一条数据，在校准数据中的position
             */
            for (index in correctCombine.indices) {
                val model = correctCombine[index]
                val same = oldFirstSource != null && model.msg != null && oldFirstSource.msg != null && model.msg!!.isSame(oldFirstSource.msg!!)
                if (same) {
                    oldFirstPosition = index
                    break
                }
            }
            PLog.debug("ConversationCorrect", "after correct Combine:" + correctCombine.size)
            PLog.debug("ConversationCorrect", "after correct oldFirstPosition change to $oldFirstPosition")
            // Scroll position is read before the diff is dispatched, because dispatching moves the
            // rows.
            val bottom = recycleView.isSlideToBottom
            val top = recycleView.isSlideToTop
            // Here shouldReload reflects only a change in size. A content-only change is still
            // dispatched but makes the method return false.
            shouldReload = correctCombine.size != mDataSource.size
            //DiffUtil
            val oldMessageList = mDataSource
            val diffCallBack = ConversationMsgWrapperDiff()
            diffCallBack.oldList = oldMessageList
            diffCallBack.newList = correctCombine
            // The old list is compared with the merged one through ConversationMsgWrapperDiff.
            // mDataSource is swapped before dispatchUpdatesTo so that getItemCount already reports
            // the new size when RecyclerView applies the updates.
            val result = DiffUtil.calculateDiff(diffCallBack)
            mDataSource = correctCombine
            result.dispatchUpdatesTo(this)
            // The view is kept on the newest row only if it was already at the bottom and the row
            // count changed.
            if (bottom && shouldReload) {
                recycleView.scrollToPosition(mDataSource.size - 1)
            }

            PLog.debug("ConversationCorrect", "correct messages after mSource " + mDataSource.size + ",mCombine " + correctCombine.size)

        }
        return shouldReload
    }

    /**
     * @param target 要修正的数据
     * @param supreme 目标数据
     */

    private fun alignTimeWithServer(target: MutableList<ConversationMsgWrapper>?, supreme: MutableList<ConversationMsgWrapper>?): List<ConversationMsg> {
        // Takes each server message that has a non-empty serverId and created_at. It finds the
        // first local message with the same serverId and, if the created_at values differ,
        // overwrites the local value and collects that message. Example: server {A, T2} and local
        // {A, T1} gives local {A, T2}, which is returned; a local {A, T2} is skipped. The result
        // is empty when either list is null or empty.
        val output = ArrayList<ConversationMsg>()
        if (target == null || target.isEmpty() || supreme == null || supreme.isEmpty()) {
            return output
        }
        for (top in supreme) {
            if (top == null) {
                continue
            }
            val topMsg = top.msg ?: continue
            val msgServerId = topMsg.serverId
            val created_at = topMsg.created_at
            if (TextUtils.isEmpty(msgServerId) || TextUtils.isEmpty(created_at)) {
                continue
            }
            for (low in target) {
                if (low == null) {
                    continue
                }
                val lowMsg = low.msg ?: continue
                val same = TextUtils.equals(msgServerId, lowMsg.serverId)
                if (!same) {
                    continue
                }
                if (TextUtils.equals(created_at, lowMsg.created_at)) {
                    continue
                }
                lowMsg.created_at = created_at
                output.add(lowMsg)
                // Only the first local match for each server message is updated.
                break
            }
        }
        return output
    }

    /**
     * The stored listener is set on each item view in onBindViewHolder, so it only reaches rows
     * bound after this call.
     */
    fun addKeyBoardDismissClickListener(dismissKeyBoard: View.OnClickListener?) {
        this.dismissKeyBoard = dismissKeyBoard
    }

    fun addMessage(message: ConversationMsgWrapper) {
        synchronized(mDataLock) {
            // Appends the newest row at the end. When mContext.shouldRefresh approves the message,
            // every row is rebound rather than only the inserted one.
            this.mDataSource.add(message)
            notifyItemInserted(mDataSource.size - 1)
            if (mContext.shouldRefresh(message.msg)) {
                notifyDataSetChanged()
            }
        }
    }

    fun addMessages(messages: List<ConversationMsgWrapper>?) {
        if (messages != null && messages.size > 0) {
            synchronized(mDataLock) {
                // Older history goes at the head. Inserting at 0 shifts every existing row down by
                // messages.size. A null or empty list is ignored.
                this.mDataSource.addAll(0, messages)
                notifyItemRangeInserted(0, messages.size)
            }
        }
    }

    fun recordMsg(item: FriendItem) {
        // Builds a ConversationUser from a friend entry, stamps create_at with the current UTC
        // time and hands it to mContext.cacheUser, keyed by user id.
        val un = ConversationUser()
        un.userId = item.user_id
        un.userSex = item.sex
        un.userName = item.name
        un.userHead = item.image
        un.create_at = DateToolKit.currentUtcTime()
        mContext.cacheUser(un.userId, un)
    }

    fun recordMsg(info: FamilyMemberInfo) {
        // Same as the FriendItem overload, but takes its fields from a family member.
        val un = ConversationUser()
        un.userId = info.id
        un.userSex = info.sex
        un.userName = info.name
        un.userHead = info.image
        un.create_at = DateToolKit.currentUtcTime()
        mContext.cacheUser(un.userId, un)
    }

    fun addPreloaded(result: Action<String>?) {
        this.result = result
    }

    /**
     * Returns the live list itself, read without taking the lock.
     */
    val dataSource: List<ConversationMsgWrapper>
        get() = mDataSource

    val firstMessage: ConversationMsgWrapper?
        get() {
            // Null when the list is empty; the same holds for lastMessage.
            return if (mDataSource.size > 0) mDataSource[0] else null
        }

    val lastMessage: ConversationMsgWrapper?
        get() {
            return if (mDataSource.size > 0) mDataSource[mDataSource.size - 1] else null
        }

    fun getLastSuccessMessage(): ConversationMsgWrapper? {
        // Scans from newest to oldest and returns the newest row that has a non-empty serverId, or
        // null if none has one. Every row visited must have a non-null msg.
        for (index in mDataSource.size - 1 downTo 0) {
            if (!TextUtils.isEmpty(mDataSource[index].msg!!.serverId)) {
                return mDataSource[index]
            }
        }
        return null
    }

    /**
     * Each kind of message gets a pair of view types: one for rows sent by the right-hand (local)
     * user, one for rows from others. Hello and withdraw checks take priority over the type code.
     * Example: type -1 from rightUser gives 1 and from anyone else gives 0. Types 102 and 109
     * ignore the sender, and unlisted types give 13 or 12. These numbers must match the cases in
     * onCreateViewHolder.
     */
    fun getItemViewType(model: ConversationMsgWrapper): Int {

        val owner = model

        // Sender identity is decided only by comparing msgUserId with the launch's right user id.
        val isMySelf = TextUtils.equals(owner.msg!!.msgUserId, mContext.launch.rightUser.userId)
        val msg = model.msg
        if (msg!!.isHelloMsg) {
            return if (isMySelf) 28 else 27
        } else if (msg.isWithdrawMsg) {
            return if (isMySelf) 35 else 36
        }
        // In some pairs the local user's value is the lower number (-9, -8, -7, 108, 110, 111) and
        // in others the higher one. onCreateViewHolder pairs each number with side 2 for the local
        // user and side 1 for others, so both places must change together.
        when (msg.getMsgType()) {
            -9 -> {
                return if (isMySelf) 33 else 34
            }
            -8 -> {
                return if (isMySelf) 31 else 32
            }
            -7 -> {
                return if (isMySelf) 30 else 29
            }
            -6 -> {
                return if (isMySelf) 11 else 10
            }
            -5 -> {
                return if (isMySelf) 9 else 8
            }
            -4 -> {
                return if (isMySelf) 7 else 6
            }
            -3 -> {
                return if (isMySelf) 5 else 4
            }
            -2 -> {
                return if (isMySelf) 3 else 2
            }
            -1 -> {
                return if (isMySelf) 1 else 0
            }
            100 -> {
                return if (isMySelf) 15 else 14
            }
            101, 107 -> {
                return if (isMySelf) 17 else 16
            }
            102 -> {
                return 26
            }
            103 -> {
                return if (isMySelf) 19 else 18
            }
            104 -> {
                return if (isMySelf) 21 else 20
            }
            105 -> {
                return if (isMySelf) 23 else 22
            }
            106 -> {
                return if (isMySelf) 25 else 24
            }
            108 -> {
                return if (isMySelf) 37 else 38
            }
            109 -> {
                return 39
            }
            110 -> {
                return if (isMySelf) 40 else 41
            }
            111 -> {
                return if (isMySelf) 42 else 43
            }
        }
        return if (isMySelf) 13 else 12
    }

    fun merge(source: MutableList<ConversationMsgWrapper>, comeIn: MutableList<ConversationMsgWrapper>): MutableList<ConversationMsgWrapper> {
        // Joins two chunks end to end rather than interleaving them. Each list is first reversed
        // in place if its first created_at is later than its last, and then the chunk that starts
        // earlier goes first. Example: source starting 10:00 and comeIn starting 09:00 gives
        // comeIn followed by source. With an empty source, comeIn itself is returned (reversed
        // when first >= last) rather than a copy. Every created_at read must be non-null and
        // parseable.
        val result: MutableList<ConversationMsgWrapper> = ArrayList()
        if (source.size == 0) {
            val first = DateToolKit.parseUtcDate(comeIn[0].msg!!.created_at!!)
            val last = DateToolKit.parseUtcDate(comeIn[comeIn.size - 1].msg!!.created_at!!)
            if (first.time >= last.time) {
                comeIn.reverse()
            }
            return comeIn
        }
        var first = DateToolKit.parseUtcDate(source[0].msg!!.created_at!!)
        var last = DateToolKit.parseUtcDate(source[source.size - 1].msg!!.created_at!!)
        if (first.time > last.time) {
            source.reverse()
        }
        if (comeIn.size > 0) {
            first = DateToolKit.parseUtcDate(comeIn[0].msg!!.created_at!!)
            last = DateToolKit.parseUtcDate(comeIn[comeIn.size - 1].msg!!.created_at!!)
            if (first.time > last.time) {
                comeIn.reverse()
            }
            val sourceStart = DateToolKit.parseUtcDate(source[0].msg!!.created_at!!)
            val comeStart = DateToolKit.parseUtcDate(comeIn[0].msg!!.created_at!!)
            if (sourceStart.time > comeStart.time) {
                result.addAll(comeIn)
                result.addAll(source)
            } else {
                result.addAll(source)
                result.addAll(comeIn)
            }
        }
        return result
    }

    fun setMessages(messages: MutableList<ConversationMsgWrapper>?) {
        // A null or empty input is ignored, so this cannot clear the list. The given list is kept
        // by reference, and later adapter changes alter it.
        if (messages != null && messages.size > 0) {
            synchronized(mDataLock) {
                this.mDataSource = messages
                notifyDataSetChanged()
            }
        }
    }

    fun resort() {
        synchronized(mDataLock) {
            // Sorts in place by compareMsg through compareWrappers, so every row needs a non-null
            // msg.
            mDataSource.sortWith(Comparator { wrapper, wrapper1 -> compareWrappers(wrapper, wrapper1) })
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        synchronized(mDataLock) {
            return mDataSource.size
        }
    }

    fun updateMessage(model: ConversationMsgWrapper) {
        synchronized(mDataLock) {
            // indexOf relies on the wrapper's equals. When no row matches, every row is rebound
            // instead.
            val index = mDataSource.indexOf(model)
            if (index >= 0 && index <= mDataSource.size - 1) {
                mDataSource[index] = model
                notifyItemChanged(index)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: BaseConversationViewHolder, position: Int) {
        // Reads the row under the lock, then works outside it. It decides whether the timestamp
        // shows, then picks the left, right, system or withdraw layout from the holder's view
        // type. It then binds avatar, name and VIP decoration, the time label, the loading and
        // resend indicators and the room tag, and finally lets the holder bind its own content.
        val model: ConversationMsgWrapper
        synchronized(mDataLock) {
            // A position outside the list binds nothing.
            if (position < 0 || position >= mDataSource.size) {
                return
            }
            model = mDataSource[position]
        }
        if (position == 5) {
            PLog.debug("111111", "onScrolled")
            // When the sixth row binds, result (the preload that ConversationViewManager hands to
            // addPreloaded) is called with an empty string.
            result!!.func("")
        }
        // The first row never has its time hidden here. Example: previous row 10:00:00 and this
        // row 10:03:00 on the same day gives 180000 ms, which is under 300000, so visible becomes
        // false; at 10:06 it stays as it was. The flag lives on the model, and this method only
        // ever clears it.
        if (position > 0) {
            // 与上一条消息同一天且相隔不到5分钟时不显示时间
            try {
                val now = DateToolKit.parseUtcDate(model.msg!!.created_at!!)
                val lastTime = DateToolKit.parseUtcDate(mDataSource[position - 1].msg!!.created_at!!).time
                val currentTime = now.time
                val currentCalendar = Calendar.getInstance()
                currentCalendar.timeInMillis = currentTime
                val lastCalendar = Calendar.getInstance()
                lastCalendar.timeInMillis = lastTime
                val sameDay = currentCalendar[Calendar.DAY_OF_MONTH] == lastCalendar[Calendar.DAY_OF_MONTH]
                if (sameDay && currentTime - lastTime < 5 * 60 * 1000) {
                    model.visible = false
                }
            } catch (e: Exception) {
                model.visible = false
            }
        }


        val leftName = holder.leftName
        val rightName = holder.rightName
        val leftResend = holder.leftResend
        val rightResend = holder.rightResend
        val leftLoading = holder.leftLoading
        val rightLoading = holder.rightLoading
        val leftAtRoomView = holder.leftAtRoonView
        val rightAtRoomView = holder.rightAtRoonView
        val time = holder.timeText
        // Holders are recycled, so a popup left over from the previous row is closed before
        // rebinding.
        holder.dismissMessagePopWindow()

        holder.message = model
        // Tags are hidden on every bind and are turned back on only for crowd rows whose VIP model
        // has displayAttrs.
        holder.leftTags!!.visibility = View.GONE
        holder.rightTags!!.visibility = View.GONE
        if (holder.isLeftType()) {
            holder.showLeftLayout()
        } else if (holder.isRightType()) {
            holder.showRightLayout()
        } else if (holder.viewType == 0) {
            holder.showSystemLayout()
        } else if (holder.viewType == 35 || holder.viewType == 36) {
            holder.leftHead!!.visibility = View.GONE
            holder.leftSex!!.visibility = View.GONE
            holder.leftLayout!!.visibility = View.GONE
            leftName!!.visibility = View.GONE
            holder.rightLayout!!.visibility = View.GONE
            holder.rightHead!!.visibility = View.GONE
            rightName!!.visibility = View.GONE
            holder.rightSex!!.visibility = View.GONE
            holder.systemLayout!!.visibility = View.VISIBLE
            holder.systemText!!.visibility = View.GONE
        }
        // When fromContext returns null, the single-chat name hiding is skipped. The side-specific
        // branches below still dereference context with !!.
        val context = ConversationContext.fromContext(holder.context)
        context?.let {
            val launch = it.launch
            if (launch != null && launch.isSingleType) {
                leftName!!.visibility = View.GONE
                rightName!!.visibility = View.GONE
            }
        }

        var sex: String? = ""
        var name: String? = ""
        var head: String? = ""
        var isShowCrowd = false
        // In single chat, every left row shows launch.leftUser. In other chats, the sender is
        // looked up by msgUserId, and the message's own icon, sex and name are used when the
        // lookup returns null.
        if (holder.isLeftType()) {
            context!!.let {
                val launch = it.launch
                if (launch != null && launch.isSingleType) {
                    sex = launch.leftUser.userSex.toString()
                    name = launch.leftUser.userName
                    head = launch.leftUser.userHead
                    holder.bindUserInfo(holder.leftHead!!, holder.leftSex!!, holder.leftName!!, head, sex, name, launch.leftUser.userHeadDecorate, launch.leftUser.userVipInfo, launch.leftUser.name_effect)
                } else {
                    val leftUser = it.findUser(model.msg!!.msgUserId)
                    // Crowd tags depend on the launch's leftUser being marked isCrowdForce, not on
                    // the sender.
                    isShowCrowd = launch!!.leftUser != null && launch.leftUser.isCrowdForce
                    if (leftUser == null) {
                        val id = model.msg!!.msgUserId
                        val nick = model.msg!!.msgUserName
                        val displayName = AppLifecycleDataStore.resolveName(id, nick)
                        // VIP avatar box, info and name effect come from the shared cache keyed by
                        // sender id. Default UserVipInfo and NameEffect objects are used when the
                        // cache has no entry.
                        val vipModel = ConversationsManager.INSTANCE.conversationVipCache.get(id) as ConversationVipDecorModel?
                        holder.bindUserInfo(
                            holder.leftHead!!,
                            holder.leftSex!!,
                            holder.leftName!!,
                            model.msg!!.msgUserIcon,
                            model.msg!!.msgUserSex,
                            displayName,
                            vipModel?.avatarBox,
                            if (vipModel == null) UserVipInfo() else vipModel.vipInfo,
                            if (vipModel == null) NameEffect() else vipModel.nameEffect
                        )
                        // A new SectLabelAdapter and layout manager are attached on each bind that
                        // shows tags.
                        if (isShowCrowd && vipModel != null && vipModel.displayAttrs != null) {
                            holder.leftTags!!.visibility = View.VISIBLE
                            val attrs = vipModel.displayAttrs!!
                            val adapter = SectLabelAdapter(attrs)
                            val linearLayoutManager = WrapContentGridLayoutManager(1, 0)
                            holder.leftTags!!.layoutManager = (linearLayoutManager)
                            holder.leftTags!!.adapter = adapter
                        }
                    } else {
                        val id = leftUser.userId
                        val nick = leftUser.userName
                        val displayName = AppLifecycleDataStore.resolveName(id, nick)
                        val vipModel = ConversationsManager.INSTANCE.conversationVipCache.get(leftUser.userId) as ConversationVipDecorModel?
                        holder.bindUserInfo(
                            holder.leftHead!!,
                            holder.leftSex!!,
                            holder.leftName!!,
                            leftUser.userHead,
                            leftUser.userSex.toString(),
                            displayName,
                            vipModel?.avatarBox,
                            if (vipModel == null) UserVipInfo() else vipModel.vipInfo,
                            if (vipModel == null) NameEffect() else vipModel.nameEffect
                        )
                        if (isShowCrowd && vipModel != null && vipModel.displayAttrs != null) {
                            holder.leftTags!!.visibility = View.VISIBLE
                            val attrs = vipModel.displayAttrs!!
                            val adapter = SectLabelAdapter(attrs)
                            val linearLayoutManager = WrapContentGridLayoutManager(1, 0)
                            holder.leftTags!!.layoutManager = (linearLayoutManager)
                            holder.leftTags!!.adapter = adapter
                        }
                    }
                }
            }


        } else if (holder.isRightType()) {
            // Right rows always show the local user from launch.rightUser, decorated with
            // GlobalUserState values rather than cache entries.
            context!!.let {
                val launch = it.launch
                val rightUser = launch.rightUser
                val leftUser = launch.leftUser
                holder.bindUserInfo(holder.rightHead!!, holder.rightSex!!, holder.rightName!!, rightUser.userHead, rightUser.userSex.toString(), launch.rightUser.userName, GlobalUserState.INSTANCE.getAvatarBox(), GlobalUserState.INSTANCE.getUserVipInfo(), GlobalUserState.INSTANCE.getNameEffect())
                // Right-side tags are looked up by the message's sender id and are shown only in
                // crowd chats.
                if (leftUser != null && leftUser.isCrowdForce) {
                    val vipModel = ConversationsManager.INSTANCE.conversationVipCache.get(model.msg!!.msgUserId) as ConversationVipDecorModel?
                    if (vipModel != null && vipModel.displayAttrs != null) {
                        val attrs = vipModel.displayAttrs!!
                        val adapter = SectLabelAdapter(attrs)
                        holder.rightTags!!.visibility = View.VISIBLE
                        val linearLayoutManager = WrapContentGridLayoutManager(1, 0)
                        holder.rightTags!!.layoutManager = (linearLayoutManager)
                        holder.rightTags!!.adapter = adapter
                    }
                }
            }
        }

        var ret: String? = null
        // A time string is produced only when flag 32 is set or status is 2, and only for visible
        // rows with a created_at. Only ParseException is caught here.
        try {
            val force = model.hasFlag(32)
            if (force || model.status == 2) {
                if (!TextUtils.isEmpty(model.msg!!.created_at) && model.visible) {
                    ret = BaseConversationViewHolder.formatMessageTime(DateToolKit.parseUtcDate(model.msg!!.created_at!!).time)
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // An empty result hides the label; a non-empty one shows it on the rounded grey
        // background.
        if (!TextUtils.isEmpty(ret)) {
            time!!.visibility = View.VISIBLE
            time.text = ret
            time.setBackgroundResource(R.drawable.drawable_common_c1c1c1_5dp)
        } else {
            time!!.visibility = View.GONE
        }

        // 标记1、8时显示加载中
        if (model.hasFlag(1)
                || model.hasFlag(8)) {
            // Any holder that is not left type, system rows included, shows the right-side
            // spinner.
            if (holder.isLeftType()) {
                leftLoading!!.visibility = View.VISIBLE
                rightLoading!!.visibility = View.GONE
            } else {
                rightLoading!!.visibility = View.VISIBLE
                leftLoading.visibility = View.GONE
            }

        } else {
            leftLoading!!.visibility = View.GONE
            rightLoading!!.visibility = View.GONE
        }

        // 标记2、16、4时显示重发
        if (model.hasFlag(2)
                || model.hasFlag(16)
                || model.hasFlag(4)) {
            // As with loading, every holder that is not left type uses the right-side resend view.
            if (holder.isLeftType()) {
                leftResend!!.visibility = View.VISIBLE
                rightResend!!.visibility = View.GONE
            } else {
                rightResend!!.visibility = View.VISIBLE
                leftResend.visibility = View.GONE
            }

        } else {
            leftResend!!.visibility = View.GONE
            rightResend!!.visibility = View.GONE
        }


        // Both tags are reset first. Holders that are neither left nor right type keep both hidden
        // even when roomId is set.
        if (!TextUtils.isEmpty(model.msg!!.roomId)) {
            leftAtRoomView!!.visibility = View.GONE
            rightAtRoomView!!.visibility = View.GONE
            if (holder.isLeftType()) {
                leftAtRoomView.visibility = View.VISIBLE
                rightAtRoomView.visibility = View.GONE
                val text = holder.leftRoomIdText
                text!!.text = model.msg!!.roomId
            }
            if (holder.isRightType()) {
                leftAtRoomView.visibility = View.GONE
                rightAtRoomView.visibility = View.VISIBLE
                val text = holder.rightRoomIdText
                text!!.text = model.msg!!.roomId
            }
        } else {
            leftAtRoomView!!.visibility = View.GONE
            rightAtRoomView!!.visibility = View.GONE
        }

        // Runs after the shared fields are set, so holder-specific binding can override them.
        holder.bindContent(model)
        PLog.logVerbose("ConversationBirthdayMsgViewHolder", model.toString())

        LogHelper.logMessage("onBindViewHolder [$position]:$holder")

        // Clicking any row runs the listener given to addKeyBoardDismissClickListener, or none if
        // it is null.
        holder.itemView.setOnClickListener(dismissKeyBoard)
    }

    fun removeMessages(message: ConversationMsgWrapper) {
        synchronized(mDataLock) {
            // Works on a copy so that MyDiffCallback can compare the old and new lists. Only the
            // first element equal to message is removed; if none matches, the diff is empty.
            val messageList = ArrayList(mDataSource)
            messageList.remove(message)
            val diffCallBack = MyDiffCallback(mDataSource, messageList)
            val result = DiffUtil.calculateDiff(diffCallBack)
            this.mDataSource = messageList
            result.dispatchUpdatesTo(this)
        }
    }

    fun totalRefresh() {
        synchronized(mDataLock) {
            notifyDataSetChanged()
        }
    }

    /**
     * 复杂的链表合并排序
     */
    fun calibrationMerge(sourceMsgList: MutableList<ConversationMsgWrapper>,
                         correctSourceMsgList: MutableList<ConversationMsgWrapper>,
                         updates: List<ConversationUpdatesMsg>?,
                         cov_save_time: Long): MutableList<ConversationMsgWrapper> {
        // Builds the corrected list in five steps: copy the local rows, apply server updates, drop
        // rows older than cov_save_time, append server rows whose _id is not among the local rows,
        // then sort by compareMsg. With an empty local list, correctSourceMsgList itself is
        // returned (reversed in place when first created_at >= last), and updates, expiry and
        // sorting are all skipped.
        val resultList: MutableList<ConversationMsgWrapper>

        // sourceMsgList 为空的情况下
        if (sourceMsgList.size == 0) {
            val first = DateToolKit.parseUtcDate(correctSourceMsgList[0].msg!!.created_at!!)
            val last = DateToolKit.parseUtcDate(correctSourceMsgList[correctSourceMsgList.size - 1].msg!!.created_at!!)
            if (first.time >= last.time) {
                correctSourceMsgList.reverse()
            }
            return correctSourceMsgList
        }
        resultList = ArrayList()
        resultList.addAll(sourceMsgList)
        // A type 2 update whose msg_server_id equals the row's _id removes the row if the update's
        // userdelList contains the current user id. A type 1 update sets recallFlag to 1 on that
        // message in place. Other update types are ignored.
        sourceMsgList.forEachIndexed { index, source ->
            //判断更新，如果有
            updates?.let {
                for (msg in it) {
                    if (msg.type == 2) {
                        if (TextUtils.equals(source.msg!!._id, msg.msg_server_id)) {
                           msg.extra_data?.let {
                               if (it.userdelList != null && it.userdelList!!.contains(GlobalUserState.INSTANCE.getUserId())) {
                                   resultList.remove(source)
                               }
                           }
                        }
                    } else if (msg.type == 1) {
                        if (TextUtils.equals(source.msg!!._id, msg.msg_server_id)) {
                            source.msg!!.cov_data?.data?.recallFlag = 1
                            resultList[index] = source
                        }
                    }
                }
            }
        }
        // Uses a strict less-than comparison, so a row saved exactly at cov_save_time is kept.
        for (source in sourceMsgList) {
            val savedTime = source.msg!!.getMsgTimeLong()
            if (savedTime < cov_save_time) {
                resultList.remove(source)
            }
        }

        // Duplicates are checked against the original local list, not resultList. A server row
        // whose local copy was just removed by expiry or deletion is therefore not added back.
        for (correctSource in correctSourceMsgList) {
            var needAdd = true
            for (source in sourceMsgList) {
                when {
                    TextUtils.equals(source.msg!!._id, correctSource.msg!!._id) -> {
                        needAdd = false
                        break
                    }
                    else -> needAdd = true
                }
            }
            if (needAdd) {
                resultList.add(correctSource)
            }
        }

        // 按消息先后排序
        val comparator = { o1: ConversationMsgWrapper, o2: ConversationMsgWrapper -> o1.msg!!.compareMsg(o2.msg!!) }
        // The final order comes only from compareMsg, whatever order the server rows arrived in.
        resultList.sortWith(Comparator(comparator))
        return resultList
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): BaseConversationViewHolder {
        // The third constructor argument is 1 for others' rows, 2 for the local user's rows and 0
        // for the centred rows 39 and 26. Withdraw holders receive the view type itself. Numbers
        // without a case get the UnSupport holder with 2.
        return when (viewType) {
            0 -> ConversationTextViewHolder(group.context, group, 1)
            1 -> ConversationTextViewHolder(group.context, group, 2)
            2 -> ConversationImageViewHolder(group.context, group, 1)
            3 -> ConversationImageViewHolder(group.context, group, 2)
            4 -> ConversationAudioViewHolder(group.context, group, 1)
            5 -> ConversationAudioViewHolder(group.context, group, 2)

            12 -> ConversationUnSupportViewHolder(group.context, group, 1)
            13 -> ConversationUnSupportViewHolder(group.context, group, 2)
            14 -> ConversationSytarexViewHolder(group.context, group, 1)
            15 -> ConversationSytarexViewHolder(group.context, group, 2)
            43 -> ConversationSytarexBattleViewHolder(group.context, group, 1)
            42 -> ConversationSytarexBattleViewHolder(group.context, group, 2)
            16 -> ConversationGiftViewHolder(group.context, group, 1)
            17 -> ConversationGiftViewHolder(group.context, group, 2)
            18 -> ConversationMiniGameViewHolder(group.context, group, 1)
            19 -> ConversationMiniGameViewHolder(group.context, group, 2)
            20 -> ConversationPrivateRoomViewHolder(group.context, group, 1)
            21 -> ConversationPrivateRoomViewHolder(group.context, group, 2)
            22 -> ConversationAppGoToViewHolder(group.context, group, 1)
            23 -> ConversationAppGoToViewHolder(group.context, group, 2)
            24 -> ConversationCoupleMsgViewHolder(group.context, group, 1)
            25 -> ConversationCoupleMsgViewHolder(group.context, group, 2)
            27 -> ConversationHelloMsgViewHolder(group.context, group, 1)
            28 -> ConversationHelloMsgViewHolder(group.context, group, 2)
            // 29/30 and 40/41 use the same holder class. Only interceptClick differs between
            // them.
            29 -> ConversationGraphlcsMsgViewHolder(group.context, group, 1).apply {
                interceptClick = false
            }
            30 -> ConversationGraphlcsMsgViewHolder(group.context, group, 2).apply {
                interceptClick = false
            }
            32 -> ConversationBirthdayMsgViewHolder(group.context, group, 1)
            31 -> ConversationBirthdayMsgViewHolder(group.context, group, 2)
            34 -> ConversationExpressionMsgViewHolder(group.context, group, 1)
            33 -> ConversationExpressionMsgViewHolder(group.context, group, 2)
            37 -> ConversationGroupChatsViewHolder(group.context, group, 2)
            38 -> ConversationGroupChatsViewHolder(group.context, group, 1)
            39 -> ConversationGroupMessageViewHolder(group.context, group, 0)
            41 -> ConversationGraphlcsMsgViewHolder(group.context, group, 1).apply {
                interceptClick = true
            }
            40 -> ConversationGraphlcsMsgViewHolder(group.context, group, 2).apply {
                interceptClick = true
            }
            // The withdraw holder receives 35 or 36 directly and can tell the two sides apart from
            // that value.
            35,
            36 -> {
                ConversationWithdrawViewHolder(group.context, group, viewType)
            }
            26 -> {
                ConversationSystemMsgViewHolder(group.context , group , 0)
            }
            else -> ConversationUnSupportViewHolder(group.context, group, 2)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseConversationViewHolder) {
        LogHelper.logMessage("onViewAttachedToWindow $holder")
        holder.releaseContent()
    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position reports 0 instead of reading the list.
        synchronized(mDataLock) {
            if (position < 0 || position >= mDataSource.size) {
                return 0
            }

            return getItemViewType(mDataSource[position])
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseConversationViewHolder) {
        LogHelper.logMessage("onViewDetachedFromWindow $holder")
        holder.onContentAttached()
        // Popups are closed on both detach and recycle, so none outlives its row.
        holder.dismissMessagePopWindow()
    }

    override fun onViewRecycled(holder: BaseConversationViewHolder) {
        holder.onContentDetached()
        holder.dismissMessagePopWindow()
    }

    override fun destroy() {
        // Only releases the handler. The list and callbacks stay referenced.
        this.mSafeHandler!!.release()
    }

    /**
     * Receives the local messages whose created_at was overwritten during correctMessages.
     */
    var timeAlignedAction: Action<List<ConversationMsg>>? = null
    var dismissKeyBoard: View.OnClickListener? = null

    companion object {
        private const val TAG = "ConversationMsgAdapter"

        /**
         * Both wrappers and their msg must be non-null; ordering is delegated to compareMsg.
         */
        fun compareWrappers(wrapper: ConversationMsgWrapper?, wrapper1: ConversationMsgWrapper?): Int {
            return wrapper!!.msg!!.compareMsg(wrapper1!!.msg!!)
        }
    }
}
