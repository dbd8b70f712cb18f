/*
 * Stores chat messages in a greenDAO table and reads them back. Every write and most reads run as
 * coroutines on one shared single-lane dispatcher, so at most one database step of this helper
 * runs at a time. Each row holds a message serialized to JSON in content, a key taken from the
 * message's server, client or local id or its creation time, and a conversation id from
 * ConversationHelper. The suffixes "backup" and "not_synchronized" on those strings keep extra
 * copies apart in the same table. Queries hand their results back through an Action on the main
 * dispatcher. An instance is fetched from the application's helper cache through the companion
 * invoke, and destroy cancels the shared job so that later launches never start.
 */
package cybemex.project.chat.db

import android.text.TextUtils
import com.garteria.DateToolKit
import com.garteria.PLog
import com.mirezo.action.Action
import com.mirezo.action.Destroyable
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import cybemex.project.MainApplication
import cybemex.project.chat.ConversationHelper
import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.chat.bean.ConversationMsgReceive
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.bean.ConversationUpdatesMsg
import cybemex.project.common.db.gen.ConversationMsgDBEntityDao
import cybemex.project.common.tool.GsonTurnToolKit

/**
 * Everything goes through mEntityDao. When it is null, the getters return null and the writes do
 * nothing. The two queryList variants and queryBackupList still call back, with an empty list or
 * false, but getqueryListConversationId makes no callback at all.
 */
class ConversationMsgDBHelper(val mEntityDao: ConversationMsgDBEntityDao?) : Destroyable {

    /**
     * DB 协程相关的对象
     */
    //通过CoroutineExceptionHandler对象，设置全局异常处理
    private val dbExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }
    /**
     * Dispatchers.IO limited to a parallelism of 1 lets at most one of this helper's coroutines
     * run at any moment, so launched reads and writes on the table never overlap each other.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val dbDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)//创建一个调度器，指定线程池并且线程池中只有仅有一个executor
    /**
     * SupervisorJob parent: a failing child does not cancel its siblings or the scope. destroy
     * cancels this job and, with it, every child.
     */
    private var dbJob: CompletableJob = SupervisorJob()//创建一个协调job类型
    /**
     * An exception that escapes a launch's own try reaches dbExceptionHandler, which only prints
     * it. testPrint has no try of its own.
     */
    private val dbScope: CoroutineScope = CoroutineScope(dbDispatcher + dbJob + dbExceptionHandler)//DB数据库个协调scope集合

    companion object {

        // Key under which the instance is expected in MainApplication's helperCache; invoke reads
        // it back from there.
        const val DBKEY = "ConversationMsgDBHelper"

        private const val TAG = "ConversationMsgDBHelper"

        // As an operator on the companion, this is called as ConversationMsgDBHelper(action). The
        // action runs synchronously on the caller's thread only when both the cache entry and the
        // action are non-null; otherwise nothing happens. The cast throws ClassCastException if
        // the cache holds another type under DBKEY.
        @JvmStatic
        operator fun invoke(action: Action<ConversationMsgDBHelper>?) {
            val helper = MainApplication.instance.helperCache?.get(DBKEY) as ConversationMsgDBHelper?
            if (helper != null && action != null) {
                action.func(helper)
            }
        }

    }

    /**
     * Synchronous lookup on the calling thread; the launched methods below call it from inside
     * dbScope, so there it runs on the DB lane. Both conditions must match, because greenDAO ANDs
     * where conditions. With limit 1, unique returns that row or null. Example: key "s1" with
     * conversation "Abackup" finds only a backup row.
     */
    fun getMsgDBEntity(conversationId: String?, msgId: String?): ConversationMsgDBEntity? {
        return mEntityDao?.let {
            val builder = it.queryBuilder()
            if (builder != null) {
                builder.where(ConversationMsgDBEntityDao.Properties.MsgId.eq(msgId),
                    ConversationMsgDBEntityDao.Properties.ConversationId.eq(conversationId))
                builder.limit(1)
                builder.unique()
            } else {
                null
            }
        }
    }

    /**
     * Matches on the key alone, across every conversation id; insertBackup relies on this because
     * its "backup" suffix is already part of the key. If several rows share the key, one of them
     * is returned, with no order set.
     */
    fun getMsgDBEntitySingle(msgId: String?): ConversationMsgDBEntity? {
        return mEntityDao?.let {
            val builder = it.queryBuilder()
            if (builder != null) {
                builder.where(ConversationMsgDBEntityDao.Properties.MsgId.eq(msgId))
                builder.limit(1)
                builder.unique()
            } else {
                null
            }
        }
    }

    /**
     * Returns every row with this exact key from any conversation id, including "not_synchronized"
     * rows, whose keys carry no suffix. Returns an empty list when nothing matches.
     */
    fun getMsgDBEntity(msgId: String?): List<ConversationMsgDBEntity>? {
        return mEntityDao?.let {
            val builder = it.queryBuilder()
            if (builder != null) {
                builder.where(ConversationMsgDBEntityDao.Properties.MsgId.eq(msgId))
                builder.list()
            } else {
                null
            }
        }
    }

    /**
     * Debug dump of one row to PLog, used by testPrint.
     */
    private fun printlnEntity(entity: ConversationMsgDBEntity) {
        PLog.logInfo(TAG, "----------------------------------------------------------------------------------------------------------------")
        PLog.logInfo(TAG, "\n")
        PLog.logInfo(TAG, "conversationId:" + entity.conversationId)
        PLog.logInfo(TAG, "msgId:" + entity.msgId)
        PLog.logInfo(TAG, "content:" + entity.content)
        PLog.logInfo(TAG, "success:" + entity.success)
        PLog.logInfo(TAG, "msgTime:${entity.msgTime}")
        PLog.logInfo(TAG, "\n")
        PLog.logInfo(TAG, "----------------------------------------------------------------------------------------------------------------")
    }

    /**
     * Writes a pending copy under the conversation id plus "not_synchronized", which
     * getqueryListConversationId later reads back oldest first. The key starts at the client id,
     * not the server id. The elvis chain falls through only on null, so an empty client id is kept
     * and then rejected by the check below. No existing row is looked up, and msgState is left
     * unset.
     */
    fun insertNotSynchronized(conversationMsg: ConversationMsg) {
        dbScope.launch {
            try {
                mEntityDao?.let { dao ->
                    val msgId: String? = conversationMsg.getClientId()
                            ?: conversationMsg.getLocalId()
                            ?: conversationMsg.created_at
                    val fid = conversationMsg.from_id
                    val tid = conversationMsg.to_id
                    // from_id and to_id must be non-empty because they build the conversation id;
                    // a rejected message is only logged.
                    if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(fid) || TextUtils.isEmpty(tid)) {
                        PLog.logInfo(TAG, "insert msg failed :${conversationMsg}")
                        return@launch
                    }
                    val conversationId = ConversationHelper.getConversationId(conversationMsg.cType, fid, tid) + "not_synchronized"
                    val newMsgItem = ConversationMsgDBEntity()
                    newMsgItem.conversationId = conversationId
                    newMsgItem.msgId = msgId
                    newMsgItem.msgFromId = conversationMsg.from_id
                    newMsgItem.msgToId = conversationMsg.to_id
                    newMsgItem.content = conversationMsg.getLocalFilePath()
                    newMsgItem.content = GsonTurnToolKit.toJsonString(conversationMsg)
                    // Queries order and filter on msgTime. Any exception thrown in this block goes
                    // to the catch below and the row is not written.
                    newMsgItem.msgTime = DateToolKit.parseUtcDate(conversationMsg.created_at).time
                    dao.insert(newMsgItem)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Chooses the target by message type. A group message, checked first, uses gid. A group chat
     * uses cid and also writes a "backup" copy. Anything else uses to_id. All three pass state 32.
     * Example: group chat from "u1" in cid "c9" gives insert(u1, c9) and insertBackup(u1, c9).
     * This try covers only the routing and launching; the writes run later with their own catch.
     */
    fun insert(conversationMsgReceive: ConversationMsgReceive) {
        try {
            if (conversationMsgReceive.isGroup()) {
                insert(conversationMsgReceive.from_id, conversationMsgReceive.gid, conversationMsgReceive, 32)
                return
            }
            if (conversationMsgReceive.isGroupChat()) {
                insert(conversationMsgReceive.from_id, conversationMsgReceive.cid, conversationMsgReceive, 32)
                insertBackup(conversationMsgReceive.from_id, conversationMsgReceive.cid, conversationMsgReceive, 32)
                return
            }
            insert(conversationMsgReceive.from_id, conversationMsgReceive.to_id, conversationMsgReceive, 32)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Upsert into the plain conversation id. The key is the first non-null of server id, client
     * id, local id and created_at. If a row with that key exists in this conversation, its time,
     * state and JSON are overwritten; otherwise a new row is made. Example: a message saved with
     * server id null and client id "c7" gets key "c7". A later call carrying server id "s1" gets
     * key "s1", does not match, and adds a second row.
     */
    fun insert(fid: String?, tid: String?, conversationMsg: ConversationMsg, msgState: Int) {
        dbScope.launch {
            try {
                mEntityDao?.let { dao ->
                    val msgId: String? = conversationMsg.getServerId()
                            ?: conversationMsg.getClientId()
                            ?: conversationMsg.getLocalId()
                            ?: conversationMsg.created_at
                    // The empty checks on fid and tid come before the !! below, so those
                    // assertions do not throw here.
                    if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(fid) || TextUtils.isEmpty(tid)) {
                        PLog.logInfo(TAG, "insert msg failed :${conversationMsg}")
                        return@launch
                    }
                    val conversationId = ConversationHelper.getConversationId(conversationMsg.cType, fid!!, tid!!)
                    // The lookup and the write run in the same coroutine on the single DB lane, so
                    // no other write from this helper can run between them.
                    val msgDBEntity = getMsgDBEntity(conversationId, msgId)
                    if (msgDBEntity != null) {
                        msgDBEntity.msgTime = DateToolKit.parseUtcDate(conversationMsg.created_at).time
                        msgDBEntity.msgState = msgState
                        msgDBEntity.content = GsonTurnToolKit.toJsonString(conversationMsg)
                        dao.update(msgDBEntity)
                        return@launch
                    }
                    val newMsgItem = ConversationMsgDBEntity()
                    newMsgItem.conversationId = conversationId
                    newMsgItem.msgId = msgId
                    newMsgItem.msgFromId = conversationMsg.from_id
                    newMsgItem.msgToId = conversationMsg.to_id
                    newMsgItem.content = conversationMsg.getLocalFilePath()
                    newMsgItem.content = GsonTurnToolKit.toJsonString(conversationMsg)
                    newMsgItem.msgState = msgState
                    newMsgItem.msgTime = DateToolKit.parseUtcDate(conversationMsg.created_at).time
                    dao.insert(newMsgItem)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Works like the paging queryList below, but reads the "backup" conversation id that
     * insertBackup fills. The callback always runs on the main dispatcher, even after an
     * exception, with whatever was collected.
     */
    fun queryBackupList(fid: String?, tid: String?, cType: Int, limit: Int, wrapper: ConversationMsgWrapper?, action: Action<List<ConversationMsgWrapper>>?) {
        dbScope.launch {
            val msgList = ArrayList<ConversationMsgWrapper>()
            try {
                mEntityDao?.let { dao ->
                    if (fid != null && tid != null) {
                        val conversationId = ConversationHelper.getConversationId(cType, fid, tid) + "backup"
                        val builder = dao.queryBuilder().where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(conversationId))
                        // 以 wrapper 的消息时间为锚点，只取更早的消息
                        val anchorTime = wrapper?.conversationMsg?.created_at
                        // Without an anchor (no wrapper or an empty created_at), the newest rows
                        // are returned. With one, only rows strictly older are returned, so the
                        // anchor message and any row with the same time are left out.
                        if (!TextUtils.isEmpty(anchorTime)) {
                            builder.where(ConversationMsgDBEntityDao.Properties.MsgTime.lt(DateToolKit.parseUtcDate(anchorTime).time))
                        }
                        // Rows come newest first, at most limit of them. Rows whose content parses
                        // to null are dropped, so fewer than limit can come back. Example: limit
                        // 20 with one unparsable row among the newest 20 gives 19 wrappers.
                        for (entity in builder.orderDesc(ConversationMsgDBEntityDao.Properties.MsgTime).limit(limit).list()) {
                            (GsonTurnToolKit.fromJsonOrFastjson(ConversationMsg::class.java, entity.content) as ConversationMsg?)?.let {
                                msgList.add(ConversationMsgWrapper(it))
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                action?.func(msgList)
            }
        }
    }

    /**
     * Backup rows use their own key space: the chosen id gets "backup" appended, and here a
     * candidate is skipped when empty, not only when null. Example: server id "" and client id
     * "c7" give key "c7backup". Messages with none of the four ids all get the plain key "backup"
     * and so share one row.
     */
    fun insertBackup(fid: String?, tid: String?, conversationMsg: ConversationMsg, msgState: Int) {
        dbScope.launch {
            try {
                mEntityDao?.let { dao ->
                    //主键 msg 不保证 存在
                    var msgId: String? = null
                    val serverId: String? = conversationMsg.getServerId()
                    val clientId: String? = conversationMsg.getClientId()
                    val localId: String? = conversationMsg.getLocalId()
                    val createdAt: String? = conversationMsg.created_at
                    when {
                        !serverId.isNullOrEmpty() -> {
                            msgId = serverId + "backup"
                        }
                        !clientId.isNullOrEmpty() -> {
                            msgId = clientId + "backup"
                        }
                        !localId.isNullOrEmpty() -> {
                            msgId = localId + "backup"
                        }
                        !createdAt.isNullOrEmpty() -> {
                            msgId = createdAt + "backup"
                        }
                        else -> {
                            msgId = "backup"
                        }
                    }
                    if (TextUtils.isEmpty(msgId)) {
                        PLog.logInfo(TAG, "insert msg failed :${conversationMsg}")
                        return@launch
                    }
                    // The existing row is found by key alone, so an update works even when fid or
                    // tid is null; only a new row needs them for its conversation id.
                    val msgDBEntitySingle = getMsgDBEntitySingle(msgId)
                    if (msgDBEntitySingle != null) {
                        msgDBEntitySingle.msgTime = DateToolKit.parseUtcDate(conversationMsg.created_at).time
                        msgDBEntitySingle.msgState = msgState;
                        msgDBEntitySingle.content = GsonTurnToolKit.toJsonString(conversationMsg)
                        dao.update(msgDBEntitySingle)
                        PLog.debug("insertBackup", "update msg failed ${msgId} --- :${conversationMsg.getMsgText()}")
                        return@launch
                    }
                    // With no existing row and a missing fid or tid, the message is dropped
                    // without a log.
                    if (TextUtils.isEmpty(fid) || TextUtils.isEmpty(tid)) {
                        return@launch
                    }
                    val conversationType = conversationMsg.cType
                    // Example: if getConversationId returns "A", the row goes under "Abackup".
                    // queryBackupList and delete with end "backup" look it up there.
                    val conversationId = ConversationHelper.getConversationId(conversationType, fid!!, tid!!) + "backup"
                    val newMsgItem = ConversationMsgDBEntity()
                    newMsgItem.conversationId = conversationId
                    newMsgItem.msgId = msgId;
                    newMsgItem.msgFromId = conversationMsg.from_id
                    newMsgItem.msgToId = conversationMsg.to_id
                    newMsgItem.content = conversationMsg.getLocalFilePath()
                    newMsgItem.content = GsonTurnToolKit.toJsonString(conversationMsg)
                    newMsgItem.msgState = msgState
                    newMsgItem.msgTime = DateToolKit.parseUtcDate(conversationMsg.created_at).time
                    dao.insert(newMsgItem)
                    PLog.debug("insertBackup", "insert msg failed ${msgId} --- :${conversationMsg.getMsgText()}")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Picks the key as insertBackup does, taking the first non-empty of server id, client id,
     * local id and created_at, then appends end. deleteWithSuffix appends end to the conversation
     * id too. Example: end "backup" and server id "s1" remove the row keyed "s1backup" under
     * "Abackup". When every id is empty, nothing is deleted. The key is chosen on the caller's
     * thread and the delete runs on dbScope.
     */
    fun delete(fid: String?, tid: String?, cType: Int, conversationMsg: ConversationMsg?, end: String) {
        if (conversationMsg == null) {
            return
        }
        var msgKey: String? = null
        val serverId: String? = conversationMsg.getServerId()
        val clientId: String? = conversationMsg.getClientId()
        val localId: String? = conversationMsg.getLocalId()
        val createdAt: String? = conversationMsg.created_at
        when {
            !serverId.isNullOrEmpty() -> {
                msgKey = serverId + end
            }
            !clientId.isNullOrEmpty() -> {
                msgKey = clientId + end
            }
            !localId.isNullOrEmpty() -> {
                msgKey = localId + end
            }
            !createdAt.isNullOrEmpty() -> {
                msgKey = conversationMsg.created_at + end
            }
            else -> {
                return
            }
        }
        deleteWithSuffix(fid, tid, cType, msgKey, end)
    }

    /**
     * Removes at most one row, since the lookup is limited to one. A null fid or tid, or no match,
     * does nothing.
     */
    private fun deleteWithSuffix(fid: String?, tid: String?, cType: Int, msgKey: String?, end: String) {
        dbScope.launch {
            try {
                mEntityDao?.let { dao ->
                    if (fid != null && tid != null) {
                        val conversationId = ConversationHelper.getConversationId(cType, fid, tid) + end
                        getMsgDBEntity(conversationId, msgKey)?.let {
                            dao.delete(it)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Takes a ready-made key and deletes the matching row only in the plain conversation id; the
     * suffixed copies stay.
     */
    fun delete(fid: String?, tid: String?, cType: Int, msgKey: String?) {
        dbScope.launch {
            try {
                mEntityDao?.let { dao ->
                    if (fid != null && tid != null) {
                        val conversationId = ConversationHelper.getConversationId(cType, fid, tid)
                        getMsgDBEntity(conversationId, msgKey)?.let {
                            dao.delete(it)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    fun replaceInsert(conversationMsg: ConversationMsg) {
        dbScope.launch {
            try {
                mEntityDao?.let { dao ->
                    //主键 msg 不保证 存在
                    val msgId: String? = conversationMsg.getServerId()
                            ?: conversationMsg.getClientId()
                            ?: conversationMsg.getLocalId()
                            ?: conversationMsg.created_at
                    if (TextUtils.isEmpty(msgId)) {
                        PLog.logInfo(TAG, "insert msg failed :${conversationMsg}")
                        return@launch
                    }
                    // The match is on the exact key, so "backup" copies, whose keys carry that
                    // suffix, are not touched. Every other row with this key is rewritten,
                    // msgTime is kept, and nothing is inserted when no row exists.
                    val msgDBEntitySingle = getMsgDBEntity(msgId)
                    if (msgDBEntitySingle != null && !msgDBEntitySingle.isEmpty()) {
                        for (item in msgDBEntitySingle) {
                            item.content = GsonTurnToolKit.toJsonString(conversationMsg)
                            // Sets the same state 32 that insert(ConversationMsgReceive) writes.
                            item.msgState = 32
                            dao.update(item)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Marks a message as recalled in its stored copies. It finds every row keyed exactly by
     * msg_server_id, so backup rows whose keys carry the suffix are not matched. It sets
     * recallFlag to 1 inside the parsed JSON, writes the JSON back and sets state 32. A null
     * updatesMessage gives an empty key and is only logged.
     */
    fun recallFlagMsg(updatesMessage: ConversationUpdatesMsg?) {
        dbScope.launch {
            try {
                mEntityDao?.let { dao ->
                    //主键 msg 不保证 存在
                    val msgId: String? = updatesMessage?.msg_server_id
                    if (TextUtils.isEmpty(msgId)) {
                        PLog.logInfo(TAG, "insert msg failed :${msgId}")
                        return@launch
                    }
                    val msgDBEntitySingle = getMsgDBEntity(msgId)
                    if (msgDBEntitySingle != null && !msgDBEntitySingle.isEmpty()) {
                        for (item in msgDBEntitySingle) {
                            var conversationMsg = GsonTurnToolKit.fromJsonOrFastjson(ConversationMsg::class.java, item.content) as ConversationMsg?
                            val data: ConversationMsg.Data? = conversationMsg?.cov_data?.data
                            // A row whose content does not parse or has no cov_data.data is left
                            // unchanged, and the loop moves on to the next one.
                            if (data != null) {
                                data.recallFlag = 1
                                item.content = GsonTurnToolKit.toJsonString(conversationMsg)
                                item.msgState = 32
                                dao.update(item)
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads the whole table into memory and logs each row.
     */
    fun testPrint() {
        dbScope.launch {
            mEntityDao?.let { dao ->
                val queryList = dao.queryBuilder().build().list()
                for (queryItem in queryList) {
                    printlnEntity(queryItem)
                }
            }
        }
    }

    /**
     * -----------------------------------------------------------------------删除-----------------------------------------------------------------------
     */

    fun deleteConversationId(fid: String?, tid: String?, cType: Int) {
        // Deletes every row with this exact conversation id in one SQL delete, so the "backup" and
        // "not_synchronized" copies stay. greenDAO's executeDeleteWithoutDetachingEntities does
        // not remove entities already held in the DAO's identity scope.
        dbScope.launch {
            try {
                mEntityDao?.let { dao ->
                    if (fid != null && tid != null) {
                        val conversationId = ConversationHelper.getConversationId(cType, fid, tid)
                        dao.queryBuilder()
                            .where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(conversationId))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities()
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The argument is used directly as the full conversation id, so the caller must include any
     * suffix. Example: "Abackup" clears only the backup copy of conversation "A".
     */
    fun deleteAll(tid: String) {
        dbScope.launch {
            try {
                mEntityDao?.let { dao ->
                    dao.queryBuilder()
                        .where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(tid))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Deletes rows in that conversation id whose msgTime is at or before createTime, inclusive.
     * createTime must be in the same unit as msgTime, which is the .time of a parsed created_at.
     */
    fun deleteAllTime(tid: String, createTime: Long) {
        dbScope.launch {
            try {
                mEntityDao?.let { dao ->
                    dao.queryBuilder()
                        .where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(tid),
                            ConversationMsgDBEntityDao.Properties.MsgTime.le(createTime))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * -----------------------------------------------------------------------查询-----------------------------------------------------------------------
     */

    fun queryList(fid: String?, tid: String?, cType: Int, limit: Int, wrapper: ConversationMsgWrapper?, action: Action<List<ConversationMsgWrapper>>?) {
        // Pages backward through the plain conversation id. Example: a first call with a null
        // wrapper and limit 20 returns the 20 newest messages, newest first. Passing the last
        // wrapper of that list, the oldest, as the anchor then returns the 20 before it. The
        // callback runs on the main dispatcher even after an exception.
        dbScope.launch {
            val msgList = ArrayList<ConversationMsgWrapper>()
            try {
                mEntityDao?.let { dao ->
                    if (fid != null && tid != null) {
                        val conversationId = ConversationHelper.getConversationId(cType, fid, tid)
                        val builder = dao.queryBuilder().where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(conversationId))
                        // 以 wrapper 的消息时间为锚点，只取更早的消息
                        val anchorTime = wrapper?.conversationMsg?.created_at
                        if (!TextUtils.isEmpty(anchorTime)) {
                            builder.where(ConversationMsgDBEntityDao.Properties.MsgTime.lt(DateToolKit.parseUtcDate(anchorTime).time))
                        }
                        for (entity in builder.orderDesc(ConversationMsgDBEntityDao.Properties.MsgTime).limit(limit).list()) {
                            (GsonTurnToolKit.fromJsonOrFastjson(ConversationMsg::class.java, entity.content) as ConversationMsg?)?.let {
                                msgList.add(ConversationMsgWrapper(it))
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                action?.func(msgList)
            }
        }
    }


    /**
     * Reports whether every message in list already has a row in the plain conversation id, using
     * the same null-only key chain as insert. all stops at the first miss. A null or empty list, a
     * null fid or tid, or an exception yields false.
     */
    fun queryList(fid: String?, tid: String?, cType: Int, list: List<ConversationMsg>?, action: Action<Boolean>?) {
        dbScope.launch {
            var stored = false
            try {
                mEntityDao?.let {
                    if (list != null && fid != null && tid != null) {
                        val conversationId = ConversationHelper.getConversationId(cType, fid, tid)
                        // 列表中的每条消息都已存入数据库时为 true
                        stored = list.isNotEmpty() && list.all { msg ->
                            val msgId: String? = msg.getServerId()
                                    ?: msg.getClientId()
                                    ?: msg.getLocalId()
                                    ?: msg.created_at
                            getMsgDBEntity(conversationId, msgId) != null
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                action?.func(stored)
            }
        }
    }

    /**
     * 查询最早一条未同步成功的消息
     * 不加锁
     */
    fun getqueryListConversationId(fid: String?, tid: String?, conversationType: Int, result: Action<ConversationMsgDBEntity>) {
        // The callback gets the oldest pending row, or null when the "not_synchronized"
        // conversation has none. An exception is logged and also reported as null.
        dbScope.launch {
            try {
                mEntityDao?.let { dao ->
                    val conversationId = (if (fid != null && tid != null) ConversationHelper.getConversationId(conversationType, fid, tid) else null) + "not_synchronized"
                    // orderAsc on msgTime with limit 1 picks the oldest row; unique returns null
                    // when there is none.
                    val msgDBEntityLiveData = dao.queryBuilder().orderAsc(ConversationMsgDBEntityDao.Properties.MsgTime).where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(conversationId)).limit(1).unique()
                    withContext(Dispatchers.Main) {
                        result.func(msgDBEntityLiveData)
                    }
                }
            } catch (exception: java.lang.Exception) {
                PLog.logException(TAG, "getqueryListConversationId failed", exception)
                withContext(Dispatchers.Main) {
                    result.func(null)
                }
            }
        }
    }

    /**
     * -----------------------------------------------------------------------析构-----------------------------------------------------------------------
     */

    override fun destroy() {
        // Cancelling the SupervisorJob cancels the running coroutines at their next suspension,
        // the withContext hops to main, so pending callbacks may not fire. Anything launched on
        // dbScope afterwards never starts, because the scope's job is already cancelled.
        dbJob.cancel()
    }

}
