/*
 * Shows the dialog that appears after a song recording ends. The user can edit the song name and
 * the post text, attach up to three topics and a set of @-mentioned friends, then save the
 * recording entity locally, publish it, or delete its file. The caller chains the setters after
 * construction to fill in the entity and prefill the text. Topic and friend choices come back as
 * EventBus events from the activities the dialog opens: it registers in init and unregisters in
 * release(), which dismiss() calls. Each publish path checks the text and the song name, inserts
 * the entity locally, then builds an UpLoadBean with the topics and a comma-joined id list and
 * enqueues it.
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
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import java.util.LinkedList
import cybemex.project.MainApplication
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.FriendItem
import cybemex.project.common.utils.KtUtils
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.MusicSubjectActivity
import cybemex.project.music.musiccompany.MusicUploadManager
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.model.MusicTopicBean
import cybemex.project.music.musiccompany.model.PrepareSingBean
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.friends.FriendEvent
import cybemex.project.voice.friends.FriendsActivity
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Not cancelable by back press or an outside touch, so the dialog closes only through the publish,
 * save or close controls, all of which end in dismiss().
 */
class MusicRecordDialog(context: Context) : SafeDialog(context, R.style.radius_dialog_material) {

    /**
     * Shared singleton; saveToLocal fills in its daoHelper when it is still null before inserting.
     */
    private val uploadManager: MusicUploadManager = MusicUploadManager.getInstance()
    /**
     * Stays null until setEntity; saveToLocal and the close icon reach it only through safe calls,
     * so with null they write or delete nothing.
     */
    private var entity: MusicDataEntity? = null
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
    //topic
    private var tvTopic: TextView
    /**
     * Newest-first list capped at three by onChooseTopicEvent. The same instance is handed to the
     * adapter and to each UpLoadBean.topics.
     */
    private val mTopics = LinkedList<MusicTopicBean.MusicTopic>()
    private var btnChooseTopic: Button
    private var btnChooseLink: Button
    private var recyclerViewInnerTopic: RecyclerView
    private val topicInnerAdapter: TopicInnerAdapter

    /**
     * Replaced wholesale by onChooseFriendsEvent, seeded with one partner by setRoomTitle and
     * emptied on dismiss.
     */
    private var atFriends = HashSet<FriendItem>();

    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Width is 90% of the screen, capped at 380dp. For example, a 1080px-wide screen at
        // density 3 gives min(1140, 972) = 972px.
        val maxWidth =  ScreenUtils.dpToPx(380f)
        val dialogWidth = ScreenUtils.screenWidth * 0.9f
        window?.attributes?.width = Math.min(maxWidth,dialogWidth.toInt())
        // Assigning the attributes back is what makes the window apply the changed width.
        window?.attributes = window?.attributes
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
        topicInnerAdapter = TopicInnerAdapter(mTopics)
        recyclerViewInnerTopic.adapter = topicInnerAdapter

        // Starts hidden, so onSaveToLocalClick only runs if something makes this button visible
        // again.
        btnSaveToLocal.visibility = View.GONE
        btnSaveToLocal.setOnClickListener { onSaveToLocalClick(this, it) }
        btnPublishToSelf.setOnClickListener { onPublishToSelfClick(this, it) }
        btnPublishToSquare.setOnClickListener { onPublishToSquareClick(this, it) }
        // The close icon deletes the recorded file before dismissing instead of only closing.
        ivClose.setOnClickListener { onDeleteLocalClick(this, it) }

        // A no-op listener makes the topic row clickable, so it consumes taps rather than passing
        // them to views behind it.
        llChooseTopic.setOnClickListener { ignoreClick(it) }
        tvContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Only the inserted range s[start, start+count) is checked. Typing "#" (count 1)
                // or pasting text that contains one opens the topic picker, while deleting a "#"
                // (count 0) does not.
                if (TextUtils.isEmpty(s)) {
                    tvContent.hint = MessageUtils.getString(R.string.str_music_public_text_min_length_hint)
                } else if (s?.subSequence(start, count + start)?.contains("#") ?: false) {
                    // The picked topic comes back through onChooseTopicEvent.
                    MusicSubjectActivity.start(context)
                }
            }
        })
        txtEditSongName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The hint is reset only once the field becomes empty, which is the only time a
                // hint is visible.
                if (s == null) {
                    txtEditSongName.hint = MessageUtils.getString(R.string.str_music_name_min_length)
                } else {
                    if (TextUtils.isEmpty(s)) {
                        txtEditSongName.hint = MessageUtils.getString(R.string.str_music_name_min_length)
                    }
                }
            }

        })

        btnChooseTopic.setOnClickListener { openSubjectActivity(context, it) }
        btnChooseLink.setOnClickListener { openFriendsActivity(context, it) }
        // Paired with the unregister in release(); a dialog that is built but never dismissed
        // stays registered.
        EventBus.getDefault().register(this)
    }

    /**
     * Matches by _id through TextUtils.equals, so two null ids count as equal. The scan visits
     * every entry, and there are at most three.
     */
    fun contains(topic: MusicTopicBean.MusicTopic): Boolean {
        var result = false
        mTopics.forEach {
            if (TextUtils.equals(it._id, topic._id)) {
                result = true
            }
        }
        return result
    }

    /**
     * Shows the name both in the title line and in the edit field. Whether the name can be edited
     * depends on the current VoiceTopicManager topic's canChangeName; without a topic or an
     * entity, both views keep their layout visibility.
     */
    fun setEntity(entity: MusicDataEntity?): MusicRecordDialog {
        this.entity = entity
        this.entity?.apply {
            tvSongName.text = MessageUtils.getString(R.string.str_music_record_song_name, this.song_name)
            txtEditSongName.setText(this.song_name)
        }
        var topic = VoiceTopicManager.getInstance().topic
        if (topic != null && entity != null) {

            if (topic.canChangeName(entity.id)) {
                txtEditSongName.visibility = View.VISIBLE
                tvChangeSongNameTag.visibility = View.VISIBLE
            } else {
                txtEditSongName.visibility = View.GONE
                tvChangeSongNameTag.visibility = View.GONE
            }
        }
        return this
    }

    /**
     * Overwrites any text already in the post box, as setRoomTitle does too, so whichever of the
     * two is called last decides the prefill.
     */
    fun setRoomId(id: String): MusicRecordDialog {
        var content = MessageUtils.getString(R.string.str_music_record_content, id)
        tvContent.setText(content)
        return this
    }


    /**
     * Acts only when books holds more than one entry and picks the partner singer. Entry 0 is used
     * unless it is the current user, in which case entry 1 is used, so [self, B] gives B. Each
     * entry is cast to PrepareSongUser, and any other type throws.
     */
    fun setRoomTitle(roomId: String, book: MusicDataEntity): MusicRecordDialog {
        if (book.books.size > 1) {
            var user = book.books[0] as PrepareSingBean.PrepareSongUser
            if (PositionHelper.isSelf(user.user_id)) {
                user = book.books[1] as PrepareSingBean.PrepareSongUser
            }
            var content = MessageUtils.getString(R.string.str_music_record_content_person, roomId, user.name)
            tvContent.setText(content)
            val friendItem = FriendItem()
            friendItem.id = user.user_id
            atFriends.add(friendItem)
            // One partner has just been added, so the mention counter shows 1.
            btnChooseLink.text = MessageUtils.getString(R.string.str_music_link_number,1)
        }
        return this
    }


    /**
     * Copies the trimmed edited name into the entity and inserts it. With btnClick true, from the
     * save button, it also marks the entity as saved and posts an upload event with -1. The
     * publish paths pass false, so only the insert happens before they enqueue.
     */
    private fun saveToLocal(btnClick: Boolean = true) {
        entity?.apply {
            this.song_name = txtEditSongName.text.toString().trim()
            if (uploadManager.daoHelper == null) {
                uploadManager.daoHelper = MainApplication.instance.musicDataEntityHelper
            }
            uploadManager.daoHelper.insert(this)
            if (btnClick) {
                this.state = MusicState.stateUploadSaved
                MusicUploadManager.postEvent(MusicEvent.MusicUpLoadEvent(this, -1))
            }
        }
    }

    /**
     * Carries out the same steps as the publish click handlers, with the upload state passed in as
     * stateFlag.
     */
    private fun upload(stateFlag: Int) {
        val content = tvContent.text.toString()
        // The text must have at least 5 characters after trimming, so "  abcd " (4 after trim) is
        // rejected with a toast.
        if (TextUtils.isEmpty(content) || content.trim().length < 5) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_public_text_min_length, 5))
            return
        }
        if (!isSongNameValid()) {
            return
        }
        saveToLocal(false)
        val upLoadBean = MusicUploadManager.UpLoadBean(entity, stateFlag, content)
        upLoadBean.topics = mTopics
        // Joins ids with a trailing comma and then cuts the last character: {a, b} becomes "a,b,"
        // and then "a,b". With no friends the builder stays empty and atUserIDs is not set.
        var atText = StringBuilder()
        atFriends.forEach {
            atText.append(it.id).append(",")
        }
        if (atText.length > 1) {
            upLoadBean.atUserIDs = atText.substring(0, atText.length - 1)
        }
        uploadManager.enqueue(upLoadBean, true)
        dismiss()
    }

    /**
     * Unregisters from EventBus and forgets the mentions. mTopics is not cleared here.
     */
    override fun dismiss() {
        super.dismiss()
        release()
        atFriends.clear()
    }

    /**
     * Rejects only an empty or whitespace-only name, showing a toast. No maximum length is
     * checked.
     */
    private fun isSongNameValid(): Boolean {
        var songName = txtEditSongName.text.toString()
        if (TextUtils.isEmpty(songName) || songName.trim().length == 0) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_name_length_tips))
            return false
        }
        return true
    }

    /**
     * Replaces the whole selection with the chosen list. A null list leaves everything as it was,
     * and an empty list resets the button label to a plain "@".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChooseFriendsEvent(chooseFriendsEvent: FriendEvent.ChooseFriendsEvent) {
        chooseFriendsEvent.friendIDS?.apply {
            atFriends.clear()
            atFriends.addAll(this)
            if (this.isNotEmpty()) {
                btnChooseLink.text = MessageUtils.getString(R.string.str_music_link_number, this.size)
            } else {
                btnChooseLink.text = "@"
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChooseTopicEvent(chooseTopic: MusicEvent.ChooseTopicEvent) {
        chooseTopic.topic?.apply {
            // This runs before the duplicate and limit checks, so the entity records the id even
            // for topics that are not added to the list.
            entity?.addTopicID(this._id)
            if (contains(this)) {
                PLog.d("ChooseTopic", "不要添加重复话题")
                return
            }

            // With three topics already present, a fourth is refused with a toast.
            if (mTopics.size >= 3) {
                ToastToolKit.showNow(context.getString(R.string.str_add_topic_number_limit))
                return
            }
            // Inserted at the head so the newest topic shows first. refresh receives the same list
            // instance.
            mTopics.add(0, this)
            topicInnerAdapter.refresh(mTopics)
        }

    }

    override fun release() {
        EventBus.getDefault().unregister(this)
    }

    companion object {

        /**
         * Does nothing; it only exists so that the view receiving it becomes clickable.
         */
        @JvmStatic
        fun ignoreClick(v: View) {
        }

        @JvmStatic
        private fun openFriendsActivity(context: Context, v: View) {
            context.startActivity(Intent(context, FriendsActivity::class.java))
        }

        @JvmStatic
        private fun openSubjectActivity(context: Context, v: View) {
            MusicSubjectActivity.start(context)
        }

        /**
         * Publishes as visible only to the user, with upload state 5. It repeats the steps of
         * upload(), then reports the save with the room id, whether the room has a password, the
         * user's seat position, the seat count and the entity id ("" when null).
         */
        @JvmStatic
        private fun onPublishToSelfClick(dialog: MusicRecordDialog, view: View) {
            dialog.apply {
                val content = tvContent.text.toString()
                if (TextUtils.isEmpty(content) || content.trim().length < 5) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_public_text_min_length, 5))
                    return
                }
                if (!isSongNameValid()) {
                    return
                }
                saveToLocal(false)
                val upLoadBean = MusicUploadManager.UpLoadBean(entity, 5, content)
                upLoadBean.topics = mTopics
                var atText = StringBuilder()
                atFriends.forEach {
                    atText.append(it.id).append(",")
                }
                if (atText.length > 1) {
                    upLoadBean.atUserIDs = atText.substring(0, atText.length - 1)
                }
                uploadManager.enqueue(upLoadBean, true)
                ReportUtils.ktvSongSave(VoiceRoomConfig.getRoomId(), "语音房", KtUtils.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()), VoiceRoomDataSourceManager.getInstance().selfPosition.toString(), VoiceRoomConfig.getMaxChairNumber(), entity?.id
                        ?: "", 0, "发布仅自己可见")
                dismiss()
            }
        }

        /**
         * Checks the name before the text, the reverse of the publish handlers. It calls
         * saveToLocal with the default true, so the entity is marked saved and an event is posted,
         * and nothing is enqueued.
         */
        @JvmStatic
        private fun onSaveToLocalClick(dialog: MusicRecordDialog, view: View) {
            dialog.apply {
                if (!isSongNameValid()) {
                    return
                }
                val content = tvContent.text.toString()
                if (TextUtils.isEmpty(content) || content.trim().length < 5) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_public_text_min_length, 5))
                    return
                }
                saveToLocal()
                ReportUtils.ktvSongSave(VoiceRoomConfig.getRoomId(), "语音房", KtUtils.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()), VoiceRoomDataSourceManager.getInstance().selfPosition.toString(), VoiceRoomConfig.getMaxChairNumber(), entity?.id
                        ?: "", 0, "保持到本地")
                dismiss()
            }
        }

        /**
         * Publishes to the square with upload state 2, otherwise following the same steps and
         * report as onPublishToSelfClick.
         */
        @JvmStatic
        private fun onPublishToSquareClick(dialog: MusicRecordDialog, view: View) {
            dialog.apply {
                val content = tvContent.text.toString()
                if (TextUtils.isEmpty(content) || content.trim().length < 5) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_music_public_text_min_length, 5))
                    return
                }
                if (!isSongNameValid()) {
                    return
                }
                saveToLocal(false)
                val upLoadBean = MusicUploadManager.UpLoadBean(entity, 2, content)
                upLoadBean.topics = mTopics
                var atText = StringBuilder()
                atFriends.forEach {
                    atText.append(it.id).append(",")
                }
                if (atText.length > 1) {
                    upLoadBean.atUserIDs = atText.substring(0, atText.length - 1)
                }
                uploadManager.enqueue(upLoadBean, true)
                ReportUtils.ktvSongSave(VoiceRoomConfig.getRoomId(), "语音房", KtUtils.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()), VoiceRoomDataSourceManager.getInstance().selfPosition.toString(), VoiceRoomConfig.getMaxChairNumber(), entity?.id
                        ?: "", 0, "发布到广场")
                dismiss()
            }
        }

        /**
         * Deletes only the file at localPath; this code leaves any stored database record as it
         * is.
         */
        @JvmStatic
        private fun onDeleteLocalClick(dialog: MusicRecordDialog, view: View) {
            dialog.apply {
                entity?.let {
                    FileToolKit.deleteFile(it.localPath)
                }
                dismiss()
            }
        }
    }

    /**
     * Lists the attached topics. Because it is given mTopics itself, any change to that list shows
     * up after a notify call.
     */
    inner class TopicInnerAdapter(topics: LinkedList<MusicTopicBean.MusicTopic>) : RecyclerView.Adapter<TopicInnerAdapter.TopicInnerVH>() {

        private var topics: List<MusicTopicBean.MusicTopic> = topics

        override fun onCreateViewHolder(parent: ViewGroup, p1: Int): TopicInnerVH {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_inner_music_topic, parent, false)
            return TopicInnerVH(view)
        }

        override fun getItemCount(): Int {
            return topics.size

        }

        /**
         * The click listener captures the bound position p1. removeTopic triggers a full data-set
         * change, so every row rebinds with its current position. Any exception, such as an
         * out-of-range index, is only printed.
         */
        override fun onBindViewHolder(holder: TopicInnerVH, p1: Int) {
            try {
                var topic = topics[p1]
                holder.tvTopic!!.text = topic.name
                holder.itemView.setOnClickListener { removeTopic(this@MusicRecordDialog, this, p1) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        fun refresh(topics: List<MusicTopicBean.MusicTopic>) {
            this.topics = topics
            notifyDataSetChanged()
        }

        /**
         * Removes the topic at the tapped position from the dialog's list by object, points the
         * adapter back at that list and redraws.
         */
        private fun removeTopic(dialog: MusicRecordDialog, adapter: MusicRecordDialog.TopicInnerAdapter, position: Int) {
            dialog.mTopics.remove(adapter.topics.get(position))
            adapter.topics = dialog.mTopics
            adapter.notifyDataSetChanged()
        }

        /**
         * Both views are looked up once per holder. onBindViewHolder dereferences tvTopic with !!,
         * so the item layout must contain tv_topic.
         */
        inner class TopicInnerVH(view: View) : RecyclerView.ViewHolder(view) {
            private var ivIcon: ImageView?
            var tvTopic: TextView?
                private set

            init {
                ivIcon = view.findViewById(R.id.iv_icon)
                tvTopic = view.findViewById(R.id.tv_topic)
            }
        }
    }
}
