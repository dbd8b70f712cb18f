/*
 * Runs the dialog shown after a song recording ends, where the user edits the song name and post
 * text, attaches up to three topics and tagged friends, then publishes the recording or deletes
 * its file. Callers build it, then chain setEntity and one of the text setters (setRoomId,
 * setRoomTitle, setRoomTitleLargeChorus) before showing it. Button clicks go to companion
 * functions that validate the text and name, write the entity through the DAO helper, and either
 * enqueue an upload or store a draft. Topic and friend picks come back as EventBus events handled
 * on the main thread. The dialog registers with EventBus when built and unregisters on dismiss.
 * The topic list is shared by reference with the inner adapter, which removes items from it when a
 * row is tapped.
 */
package cybemex.project.music.musiccompany.dialog

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.alibaba.fastjson.JSON
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils

import java.util.LinkedList

import cybemex.project.MainApplication
import cybemex.project.common.db.MusicDataEntityDaoHelper
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.FriendItem
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.common.utils.KtUtils
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.MusicSubjectActivity
import cybemex.project.music.musiccompany.MusicUploadManager
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.model.MusicTopicBean
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.friends.FriendEvent
import cybemex.project.voice.friends.FriendsActivity
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicAgoraRecordDialog(context: Context) : SafeDialog(context, R.style.radius_dialog_material) {

    /**
     * Friends tagged in the post. onChooseFriendsEvent replaces the whole set and setRoomTitle
     * adds one entry. Each publish path joins the ids into a comma-separated string, and dismiss
     * clears the set.
     */
    private var atFriends = HashSet<FriendItem>()
    /**
     * Chosen topics, newest first. onChooseTopicEvent caps the list at three. The adapter reads
     * this list and removes from it directly.
     */
    private val mTopics = LinkedList<MusicTopicBean.MusicTopic>()
    private val topicInnerAdapter = TopicInnerAdapter(mTopics)
    private val uploadManager: MusicUploadManager = MusicUploadManager.getInstance()

    private val tvSongName: TextView
    private var tvTitle: TextView
    private var tvContent: EditText
    private var btnSaveToLocal: Button
    private var btnPublishToSelf: Button
    private var btnPublishToSquare: Button
    private var ivClose: ImageView
    private var txtEditSongName: EditText
    private var llChooseTopic: View
    private var tvChangeSongNameTag: View
    private var tvTopic: TextView
    private var btnChooseTopic: Button
    private var btnChooseLink: Button
    private var recyclerViewInnerTopic: RecyclerView

    /**
     * Stays null until setEntity is called. Every use goes through ?., so with no entity the
     * actions skip saving, deleting and field writes but still dismiss.
     */
    private var entity: MusicDataEntity? = null

    /**
     * Fetched lazily from the application the first time saveToLocal runs, then cached here.
     */
    private var daoHelper: MusicDataEntityDaoHelper? = null

    /**
     * With both cancel flags off, only the close icon or an action button can dismiss the dialog.
     * The width is the smaller of 380dp and 90% of the screen width. For example, on a 400 px wide
     * screen, 90% gives 360 px; if that is below 380dp in pixels, 360 px is used.
     */
    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val expectW = ScreenUtils.dip2px(380f)
        val screenW = (ScreenUtils.screenWidth * 0.9f).toInt()
        window?.attributes?.width = Math.min(expectW, screenW)
        setContentView(R.layout.layout_music_dialog_record_over)
        tvSongName = findViewById(R.id.tv_song_name)
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        btnSaveToLocal = findViewById(R.id.btn_save_to_local)
        btnPublishToSelf = findViewById(R.id.btn_publish_to_self)
        btnPublishToSquare = findViewById(R.id.btn_publish_to_square)
        ivClose = findViewById(R.id.iv_close)
        txtEditSongName = findViewById(R.id.txt_song_name)
        llChooseTopic = findViewById(R.id.ll_music_topic)
        tvChangeSongNameTag = findViewById(R.id.tv_change_song_name_tag)
        tvTopic = findViewById(R.id.tv_topic)
        btnChooseTopic = findViewById(R.id.btn_topic)
        btnChooseLink = findViewById(R.id.btn_link)
        recyclerViewInnerTopic = findViewById(R.id.recycler_view_inner_topic)

        recyclerViewInnerTopic.adapter = topicInnerAdapter
        btnSaveToLocal.visibility = View.GONE//本地化 已经取消

        // Each listener hands this dialog to a companion function. The View argument is passed
        // along but none of those functions use it.
        btnSaveToLocal.setOnClickListener { keepLocally(this, it) }
        btnPublishToSelf.setOnClickListener { publishSelfOnly(this, it) }
        btnPublishToSquare.setOnClickListener { publishToSquare(this, it) }
        ivClose.setOnClickListener { deleteLocalRecording(this, it) }
        llChooseTopic.setOnClickListener { doNothing(it) }
        tvContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // An empty field restores the hint. Otherwise only the newly inserted characters
            // s[start, start+count) are checked. Typing "#" after "hi" gives start=2 and count=1,
            // the slice is "#", and the topic screen opens. Pasted text containing "#" also opens
            // it. Deletions have count 0, so the slice is empty and nothing opens.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    tvContent.hint = MessageUtils.getString(R.string.str_music_public_text_min_length_hint)
                } else {
                    val subSequence = s?.subSequence(start, start + count)
                    if (subSequence?.contains("#") == true) {
                        MusicSubjectActivity.start(context)
                    }
                }
            }

        })

        txtEditSongName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Both branches set the same hint, so a null or empty name leads to the same result.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) {
                    txtEditSongName.hint = MessageUtils.getString(R.string.str_music_name_min_length)
                } else {
                    if (TextUtils.isEmpty(s)) {
                        txtEditSongName.hint = MessageUtils.getString(R.string.str_music_name_min_length)
                    }
                }
            }

        })

        btnChooseTopic.setOnClickListener { openMusicSubject(context, it) }
        btnChooseLink.setOnClickListener { openFriendsPicker(context, it) }
        // Pairs with release(), which dismiss calls. A dialog that is built but never dismissed
        // stays subscribed.
        EventBus.getDefault().register(this)
    }

    /**
     * Every action path ends here. The order is: hide the window, unsubscribe from EventBus, then
     * drop the tagged friends.
     */
    override fun dismiss() {
        super.dismiss()
        release()
        atFriends.clear()
    }

    /**
     * Rejects empty or whitespace-only names, so "   " trims to length 0 and fails. A toast is
     * shown before returning false.
     */
    private fun isSongNameValid(): Boolean {
        val etText = txtEditSongName.text.toString()
        if (TextUtils.isEmpty(etText) || etText.trim().length == 0) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_name_length_tips))
            return false
        }
        return true
    }

    private fun postState(e: MusicEvent.MusicUpLoadEvent) {
        EventBus.getDefault().post(e)
    }

    private fun reportResultRoRN(localId: String, status: Int, url: String, hash: String, message: String) {
        val rn = UnifiedBridgeModel.RNUploadResult()
        rn.local_id = localId
        rn.status = status
        rn.url = url
        rn.hash = hash
        rn.message = message
        UnifiedBridgeHelper.sendUploadResultRoRN(rn)
    }

    /**
     * Writes the trimmed edited name into the entity and inserts it through the DAO helper. With
     * isDraft true (used by keepLocally) it also marks the entity stateUploadSaved and posts an
     * upload event carrying -1. The publish paths pass false, so they leave the state unchanged.
     * Nothing happens while entity is null.
     */
    private fun saveToLocal(isDraft: Boolean = true) {
        this.entity?.apply {
            this.song_name = txtEditSongName.text.toString().trim()
            val helper = this@MusicAgoraRecordDialog.daoHelper
                    ?: MainApplication.getInstance().musicDataEntityHelper.also {
                        this@MusicAgoraRecordDialog.daoHelper = it
                    }
            entity?.let {
                helper.insert(it)
                if (isDraft) {
                    this.state = MusicState.stateUploadSaved
                    postState(MusicEvent.MusicUpLoadEvent(entity, -1))
                }
            }
        }
    }

    /**
     * Used by both publish paths. It flags the bean as local and enqueues it on the shared upload
     * manager with true.
     */
    private fun uploadSquare(upLoadBean: MusicUploadManager.UpLoadBean) {
        upLoadBean.isLocal = true
        uploadManager.enqueue(upLoadBean, true)
    }

    /**
     * Matches by _id with TextUtils.equals, so two topics whose ids are both null count as the
     * same topic.
     */
    fun contains(topic: MusicTopicBean.MusicTopic): Boolean {
        mTopics.forEach {
            if (TextUtils.equals(it._id, topic._id)) {
                return true
            }
        }
        return false
    }


    override fun release() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
    }

    /**
     * A null id list leaves the current set unchanged. A non-null list replaces it completely,
     * which drops the friend pre-tagged by setRoomTitle. The link button then shows the count, or
     * "@" when the list is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChooseFriendsEvent(event: FriendEvent.ChooseFriendsEvent) {
        this.atFriends.run {
            event.friendIDS?.let {
                this.clear()
                this.addAll(it)
                if (it.isNotEmpty()) {
                    this@MusicAgoraRecordDialog.btnChooseLink.text = MessageUtils.getString(R.string.str_music_link_number, it.size)
                } else {
                    this@MusicAgoraRecordDialog.btnChooseLink.text = "@"
                }

            }
        }
    }

    /**
     * A null topic is ignored. The topic id is added to the entity before the duplicate and limit
     * checks, so it is also added for duplicates and rejected picks. Duplicates by _id are logged
     * and skipped, and a fourth topic gets a toast. New topics go to the front: picking A, B, C
     * gives [C, B, A].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChooseTopicEvent(event: MusicEvent.ChooseTopicEvent) {
        val topic = event.topic ?: return
        this.entity?.addTopicID(topic._id)
        if (contains(topic)) {
            PLog.d("ChooseTopic", "不要添加重复话题")
            return
        }
        if (mTopics.size >= 3) {
            ToastToolKit.showNow(context.getString(R.string.str_add_topic_number_limit))
            return
        }
        mTopics.add(0, topic)
        topicInnerAdapter.refresh(mTopics)
    }

    companion object {

        @JvmStatic
        fun doNothing(view: View) {
            // do nothing
        }

        @JvmStatic
        fun openFriendsPicker(context: Context, view: View) {
            context.startActivity(Intent(context, FriendsActivity::class.java))
        }

        /**
         * Deletes only the file at the entity's localPath; this function makes no database change.
         * It dismisses even when entity is null.
         */
        @JvmStatic
        fun deleteLocalRecording(dialog: MusicAgoraRecordDialog, view: View) {
            dialog.entity?.apply {
                FileToolKit.deleteFile(localPath)
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun openMusicSubject(context: Context, view: View) {
            MusicSubjectActivity.start(context)
        }

        /**
         * The checks run in order: the text must be at least 5 characters after trimming ("  abc
         * " fails, "ab cd" passes), then the song name must be valid. saveToLocal(false) stores
         * the edited name first. The bean gets 5 and the untrimmed text. Friend ids are joined and
         * the trailing comma removed: ids 7 and 9 give "7,9," and then "7,9". A single id "7," has
         * length 2 and becomes "7". An empty set leaves atUserIDs unset.
         */
        @JvmStatic
        fun publishSelfOnly(dialog: MusicAgoraRecordDialog, view: View) {
            val trim = dialog.tvContent.text.toString()
            if (TextUtils.isEmpty(trim) || trim.trim().length < 5) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_public_text_min_length, 5))
                return
            }
            if (!dialog.isSongNameValid()) return
            dialog.saveToLocal(false)
            val upLoadBean = MusicUploadManager.UpLoadBean(dialog.entity, 5, trim).apply {
                this.topics = dialog.mTopics
            }
            val sb = StringBuilder()
            dialog.atFriends.forEach {
                sb.append(it.id)
                sb.append(",")
            }
            if (sb.length > 1) {
                upLoadBean.atUserIDs = sb.substring(0, sb.length - 1)
            }
            // The save call and the report both read the current room from VoiceRoomConfig, not
            // from the entity.
            ApiManager.saveKtvLocal(VoiceRoomConfig.getRoomId(), dialog.entity?.music_id, dialog.entity?.sing_id)
            dialog.uploadSquare(upLoadBean)

            ReportUtils.ktvSongSave(
                    VoiceRoomConfig.getRoomId(),
                    "语音房",
                    KtUtils.getRoomTopic(),
                    !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                    VoiceRoomDataSourceManager.getInstance().getSelfPosition().toString(),
                    VoiceRoomConfig.getMaxChairNumber(),
                    dialog.entity?.id ?: "",
                    0,
                    "发布仅自己可见")

            dialog.dismiss()
        }

        /**
         * Checks the song name before the text, the reverse of the publish paths. It stores the
         * text, the joined friend ids and the topics as a JSON string on the entity itself, then
         * saves as a draft without enqueuing any upload.
         */
        @JvmStatic
        fun keepLocally(dialog: MusicAgoraRecordDialog, view: View) {
            if (!dialog.isSongNameValid()) return
            val trim = dialog.tvContent.text.toString()
            if (TextUtils.isEmpty(trim) || trim.trim().length < 5) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_public_text_min_length, 5))
                return
            }
            dialog.entity?.setBookMessage(trim)
            val sb = StringBuilder()
            dialog.atFriends.forEach {
                sb.append(it.id)
                sb.append(",")
            }
            if (sb.length > 1) {
                dialog.entity?.setAitFriend(sb.substring(0, sb.length - 1))
            }
            val json = JSON.toJSONString(dialog.mTopics)
            dialog.entity?.setTopics(json)
            dialog.saveToLocal()
            ApiManager.saveKtvLocal(VoiceRoomConfig.getRoomId(), dialog.entity?.music_id, dialog.entity?.sing_id)


            ReportUtils.ktvSongSave(
                    VoiceRoomConfig.getRoomId(),
                    "语音房",
                    KtUtils.getRoomTopic(),
                    !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                    VoiceRoomDataSourceManager.getInstance().getSelfPosition().toString(),
                    VoiceRoomConfig.getMaxChairNumber(),
                    dialog.entity?.id ?: "",
                    0,
                    "保持到本地")

            dialog.dismiss()
        }

        /**
         * Same steps as publishSelfOnly, but the bean gets 2 instead of 5 and
         * ApiManager.saveKtvLocal is not called.
         */
        @JvmStatic
        fun publishToSquare(dialog: MusicAgoraRecordDialog, view: View) {
            val trim = dialog.tvContent.text.toString()
            if (TextUtils.isEmpty(trim) || trim.trim().length < 5) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_public_text_min_length, 5))
                return
            }
            if (!dialog.isSongNameValid()) return
            dialog.saveToLocal(false)
            val upLoadBean = MusicUploadManager.UpLoadBean(dialog.entity, 2, trim).apply {
                this.topics = dialog.mTopics
            }
            val sb = StringBuilder()
            dialog.atFriends.forEach {
                sb.append(it.id)
                sb.append(",")
            }
            if (sb.length > 1) {
                upLoadBean.atUserIDs = sb.substring(0, sb.length - 1)
            }
            dialog.uploadSquare(upLoadBean)

            ReportUtils.ktvSongSave(
                    VoiceRoomConfig.getRoomId(),
                    "语音房",
                    KtUtils.getRoomTopic(),
                    !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
                    VoiceRoomDataSourceManager.getInstance().getSelfPosition().toString(),
                    VoiceRoomConfig.getMaxChairNumber(),
                    dialog.entity?.id ?: "",
                    0,
                    "发布到广场")

            dialog.dismiss()
        }
    }

    /**
     * Shows the name in the title and pre-fills the editable field. The field and its tag are
     * shown only when a current voice topic exists and allows renaming this entity's id. Without a
     * topic, they keep the visibility set by the layout. Returns this so calls can be chained.
     */
    fun setEntity(entity: MusicDataEntity?): MusicAgoraRecordDialog {
        this.entity = entity
        entity?.let {
            tvSongName.text = MessageUtils.getString(R.string.str_music_record_song_name, entity.song_name)
            txtEditSongName.setText(entity.song_name)
        }
        VoiceTopicManager.getInstance().getTopic()?.let {
            if (entity != null) {
                if (it.canChangeName(entity.id)) {
                    txtEditSongName.visibility = View.VISIBLE
                    tvChangeSongNameTag.visibility = View.VISIBLE
                } else {
                    txtEditSongName.visibility = View.GONE
                    tvChangeSongNameTag.visibility = View.GONE
                }
            }
        }
        return this
    }

    /**
     * Replaces any text already in the post field, so whichever text setter runs last decides the
     * starting text.
     */
    fun setRoomId(id: String): MusicAgoraRecordDialog {
        val content = MessageUtils.getString(R.string.str_music_record_content, id)
        tvContent.setText(content)
        return this
    }

    /**
     * Acts only when the entity has more than one book. It takes the first book, or the second one
     * if the first belongs to the current user. For books [self, B], B is named in the text,
     * tagged as a friend, and the link button shows 1.
     */
    fun setRoomTitle(roomId: String, book: MusicDataEntity): MusicAgoraRecordDialog {
        if (book.books.size > 1) {
            var first = book.getBooks()[0]
            if (PositionHelper.isSelf(first.user_id)) {
                first = book.getBooks()[1]
            }
            val content = MessageUtils.getString(R.string.str_music_record_content_person, roomId, first?.name)
            tvContent.setText(content)
            val item = FriendItem()
            item.id = first.user_id
            atFriends.add(item)
            btnChooseLink.text = MessageUtils.getString(R.string.str_music_link_number, 1)
        }
        return this
    }

    /**
     * Needs at least one book and reads only the first. If that book is the current user's, the
     * lead text is used; otherwise the backing text names that singer. Unlike setRoomTitle, it
     * tags no friend and does not return the dialog.
     */
    fun setRoomTitleLargeChorus(roomName: String?, book: MusicDataEntity) {

        if (book.books.size >= 1) {

            val first = book.getBooks()[0]

            val content = if (PositionHelper.isSelf(first.user_id)) {
                MessageUtils.getString(R.string.str_music_record_content_person_great_chorus_lead, roomName)
            } else {
                MessageUtils.getString(R.string.str_music_record_content_person_great_chorus_backing, roomName, first?.name)
            }

            tvContent.setText(content)
        }
    }

    /**
     * Keeps a reference to the list it was built with. refresh swaps in a new list and redraws
     * every row.
     */
    inner class TopicInnerAdapter(
            topics: LinkedList<MusicTopicBean.MusicTopic>
    ) : RecyclerView.Adapter<TopicInnerAdapter.TopicInnerVH>() {

        private var topics: List<MusicTopicBean.MusicTopic> = topics

        /**
         * The click listener captures the position at bind time. That is safe only because each
         * removal triggers a full redraw, which rebinds every row with its current index.
         */
        override fun onBindViewHolder(holder: TopicInnerVH, position: Int) {
            try {
                holder.tvTopic!!.text = topics[position].name
                holder.itemView.setOnClickListener { removeTopic(position) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicInnerVH {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_inner_music_topic, parent, false)
            return TopicInnerVH(inflate)
        }

        override fun getItemCount(): Int {
            return topics.size
        }

        fun refresh(topics: List<MusicTopicBean.MusicTopic>) {
            this.topics = topics
            notifyDataSetChanged()
        }

        /**
         * Removes the tapped topic from the dialog's shared list and points the adapter back at
         * that list. Topic ids already added to the entity are left in place.
         */
        private fun removeTopic(position: Int) {
            mTopics.remove(topics[position])
            topics = mTopics
            notifyDataSetChanged()
        }

        inner class TopicInnerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private var ivIcon: ImageView? = null
            var tvTopic: TextView? = null
                private set

            init {
                ivIcon = itemView.findViewById(R.id.iv_icon)
                tvTopic = itemView.findViewById(R.id.tv_topic)
            }
        }
    }
}
