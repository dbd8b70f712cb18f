/*
 * Records audio while the user holds a button, uploads it for song recognition and lists the
 * matching songs in a bottom dialog. onRecordTouch starts AudioRecorder and three staggered ripple
 * animations. Releasing the button, or a 15 s timer, calls upload(), which stops recording and
 * posts the file through uploadSong. The OkHttp callback builds MusicDataEntity rows and switches
 * the UI on the main thread, or calls fail(). isHold blocks a new recording; only fail() and the
 * empty-recording branch of upload() clear it, and EventBus download events patch state and
 * progress into the rows already shown.
 */
package cybemex.project.voice.dialog

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.norvenex.transport.Constant
import com.norvenex.transport.GlobalDecorateManager

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.MusicListParseBean
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.daoentity.MusicInfoNew
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.network.HttpLogInterceptor
import cybemex.project.voice.adapter.ListenWordsUnderstandAdapter
import cybemex.project.voice.utils.AudioRecorder
import cybemex.project.voice.utils.RecordBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * When showSteer is true, initView shows the guide overlay and lets the top strip dismiss the
 * dialog.
 */
class ListenWordsUnderstandMusicFragmentDialog(val showSteer: Boolean) : BaseDialogFragment(com.R.style.DarkDialog, Gravity.BOTTOM) {

    var ivRecord: TextView? = null
    var ivEffect: ImageView? = null
    var ivEffect2: ImageView? = null
    var ivEffect3: ImageView? = null
    var ltvHold: TextView? = null
    private var ltvPleaseCheck: TextView? = null
    private var ltvNotIdentified: TextView? = null
    var rvList: RecyclerView? = null
    private val audioRecorder = AudioRecorder()
    var adapter: ListenWordsUnderstandAdapter? = null
    /**
     * Set on the first press; while true, ACTION_DOWN does not restart the recorder or the timer.
     */
    private var isHold = false
    /**
     * Holds the result of stopRecord; only its path is read.
     */
    private var recordBean: RecordBean? = null
    private val client = client()
    /**
     * Main-thread scope for the staggered animation starts and the 15 s timer. SupervisorJob keeps
     * a failing child from cancelling its siblings. upload() cancels the children and onDestroy
     * cancels the whole scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * One set per ripple image, filled in by initAnimation.
     */
    private val animationSet = AnimationSet(true)
    private val animationSet2 = AnimationSet(true)
    private val animationSet3 = AnimationSet(true)

    /**
     * Builds the client once per dialog. It logs full bodies, sets a 3000 ms connect timeout and
     * passes each request through the global header decorator before sending it; when
     * headerDecorate is null the request goes out unchanged.
     */
    private fun client(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            val loggingInterceptor = HttpLogInterceptor().apply {
                level = HttpLogInterceptor.Level.BODY
            }
            addInterceptor(loggingInterceptor)
                .connectTimeout(3000, TimeUnit.MILLISECONDS)

            addInterceptor { chain ->
                val request = chain.request()
                val builder = request.newBuilder()
                GlobalDecorateManager.INSTANCE.headerDecorate?.decorateRequest(builder)
                var authRequest: Request = builder.build()
                chain.proceed(authRequest)
            }
        }.build()
    }

    /**
     * Each set scales its view from 1 to 1.4 about the centre while fading alpha from 1 to 0 over
     * 2100 ms, repeating forever. addAnimation appends, so calling this twice would stack
     * duplicate children in the same sets.
     */
    private fun initAnimation() {
        val animSet = ScaleAnimation(1F, 1.4F, 1F, 1.4F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F)
        animSet.duration = 2100
        animSet.repeatCount = ScaleAnimation.INFINITE
        val alphaAnim = AlphaAnimation(1.0f, 0.0f)
        alphaAnim.duration = 2100
        alphaAnim.repeatCount = AlphaAnimation.INFINITE
        animationSet.duration = 2100
        animationSet.addAnimation(animSet)
        animationSet.addAnimation(alphaAnim)

        val animSet2 = ScaleAnimation(1F, 1.4F, 1F, 1.4F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F)
        animSet2.duration = 2100
        animSet2.repeatCount = ScaleAnimation.INFINITE
        val alphaAnim2 = AlphaAnimation(1.0f, 0.0f)
        alphaAnim2.duration = 2100
        alphaAnim2.repeatCount = AlphaAnimation.INFINITE
        animationSet2.duration = 2100
        animationSet2.addAnimation(animSet2)
        animationSet2.addAnimation(alphaAnim2)

        val animSet3 = ScaleAnimation(1F, 1.4F, 1F, 1.4F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F)
        animSet3.duration = 2100
        animSet3.repeatCount = ScaleAnimation.INFINITE
        val alphaAnim3 = AlphaAnimation(1.0f, 0.0f)
        alphaAnim3.duration = 2100
        alphaAnim3.repeatCount = AlphaAnimation.INFINITE
        animationSet3.duration = 2100
        animationSet3.addAnimation(animSet3)
        animationSet3.addAnimation(alphaAnim3)
    }

    /**
     * The ripples start at 0 ms, 700 ms and 700 + 1400 = 2100 ms. Because the later starts run in
     * coroutineScope, cancelChildren in upload() drops any start that has not happened yet.
     */
    private fun startAnimation() {
        ivEffect?.startAnimation(animationSet)
        coroutineScope.launch {
            delay(700)
            ivEffect2?.startAnimation(animationSet2)
            delay(1400)
            ivEffect3?.startAnimation(animationSet3)
        }
    }

    private fun stopAnimation() {
        // Posts to the main thread because uploadSong's callbacks call this from an OkHttp worker
        // thread; each call creates a fresh MainScope.
        MainScope().launch {
            ivEffect?.clearAnimation()
            ivEffect2?.clearAnimation()
            ivEffect3?.clearAnimation()
        }
    }

    /**
     * Sends the file as the multipart part "file" to the request base URL plus the song-check
     * path. enqueue returns at once, and both callbacks run off the main thread.
     */
    private fun uploadSong(audioPath: String) {
        val file = File(audioPath)
        val fileRequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, fileRequestBody).build()
        val url = Constant.getRequestUrl() + "/music/song/check"
        val request = Request.Builder().url(url).post(requestBody).build()
        client.newCall(request).enqueue(object : Callback {
            // A network or IO error shows the retry state and stops the ripples.
            override fun onFailure(call: Call, e: IOException) {
                PLog.d("ListenWordsUnderstandMusicFragmentDialog", "onFailure: $e")
                fail()
                stopAnimation()
            }

            override fun onResponse(call: Call, response: Response) {
                // The HTTP status is only logged; the body is parsed whether or not the call
                // succeeded.
                if (response.isSuccessful) {
                    response.body?.let {

                        PLog.d("ListenWordsUnderstandMusicFragmentDialog", "onResponse success}")
                    }
                } else {
                    PLog.d("ListenWordsUnderstandMusicFragmentDialog", "onResponse failure")
                }
                // string() consumes the body, so it can be read only once. With a null body, only
                // stopAnimation below runs and the UI keeps its identifying text.
                response.body?.let {
                    val content = it.string()
                    PLog.d("ListenWordsUnderstandMusicFragmentDialog", "onResponse $content")
                    val bean = GsonParser.fromJson<MusicListParseBean>(MusicListParseBean::class.java, content)
                    // Only code 1000 counts as a result; any other code, or a body GsonParser
                    // cannot turn into a bean, leads to fail().
                    if (bean?.code == 1000) {
                        val docs = ArrayList<MusicDataEntity>()
                        // If data or docs is null the loop does not run, docs stays empty and
                        // fail() is called below.
                        bean.data?.docs?.forEach { musicInfo: MusicInfoNew ->
                            val musicEntity = MusicDataEntity().apply {
                                id = musicInfo.id
                                filesize = musicInfo.filesize
                                img = musicInfo.img
                                play_url = musicInfo.play_url
                                lyric_url = musicInfo.lyric_url
                                song_name = musicInfo.song_name
                                timelength = musicInfo.timelength.toString()
                                author_name = musicInfo.author_name
                                bitrate = musicInfo.bitrate
                                music_type = musicInfo.music_type
                                progress = musicInfo.progress
                                // A match on play_url overrides the server state. For example, if
                                // the downloaded list holds URL A, a result with play_url A shows
                                // as download-finished.
                                val downLoadedList = MusicCompanyDataSource.downLoadedList
                                val songList = downLoadedList.map { music -> music.play_url }
                                state = if (songList.contains(musicInfo.play_url)) {
                                    MusicState.getStateDownFinish()
                                } else
                                    musicInfo.state
                                // A null is_storage becomes false and a null create_time becomes
                                // 0.
                                is_storage = musicInfo.is_storage ?: false
                                create_time = musicInfo.create_time ?: 0L
                                music_id = musicInfo.music_id
                                lyrics_type = musicInfo.lyrics_type
                            }
                            docs.add(musicEntity)
                        }
                        // Hides the record button and ripples and installs a new adapter for this
                        // result set.
                        MainScope().launch {
                            ltvHold?.text = MessageUtils.getString(R.string.str_music_ktv_identify_the_results)
                            if (docs.isNotEmpty()) {
                                rvList?.isVisible = true
                                ivRecord?.isVisible = false
                                ivEffect?.isVisible = false
                                ivEffect2?.isVisible = false
                                ivEffect3?.isVisible = false
                                adapter = ListenWordsUnderstandAdapter(docs)
                                rvList?.adapter = adapter
                            } else
                                fail()
                        }
                    } else
                        fail()
                }
                // Runs for every response that reaches onResponse, even before the posted UI
                // update has run.
                stopAnimation()
            }
        })
    }

    /**
     * Puts the dialog in the retry state and clears isHold so the next press records again. Its
     * work is posted to the main thread, so any thread may call it.
     */
    fun fail() {
        MainScope().launch {
            rvList?.isVisible = false
            ltvNotIdentified?.isVisible = true
            ltvPleaseCheck?.isVisible = true
            ivRecord?.isVisible = true
            ivRecord?.text = MessageUtils.getString(R.string.str_music_ktv_anew_identify)
            isHold = false
        }
    }

    override fun getLayoutId(): Int {
        return com.R.layout.layout_listen_words_understand_music
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(view: View) {
        // The matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        ltvHold = view.findViewById<View>(R.id.ltv_hold) as TextView?
        ivEffect = view.findViewById(R.id.iv_effect)
        ivEffect2 = view.findViewById(R.id.iv_effect2)
        ivEffect3 = view.findViewById(R.id.iv_effect3)
        rvList = view.findViewById<View>(R.id.rv_list) as RecyclerView?
        ltvNotIdentified = view.findViewById<View>(R.id.ltv_not_identified) as TextView?
        ltvPleaseCheck = view.findViewById<View>(R.id.ltv_please_check) as TextView?
        rvList?.isVisible = false
        ltvPleaseCheck?.isVisible = false
        ltvNotIdentified?.isVisible = false
        rvList?.layoutManager = WrapContentLinearLayoutManager(context)
        // Tapping the overlay sets it INVISIBLE, which keeps its layout space. The empty listener
        // on bg consumes taps so they do not reach the views below, and the top strip closes the
        // dialog.
        if (showSteer) {
            val clSteetr = view.findViewById<View>(R.id.cl_steetr)
            val bg = view.findViewById<View>(R.id.bg)
            val vTop = view.findViewById<View>(R.id.v_top)
            clSteetr.isVisible = true
            clSteetr.setOnClickListener { clSteetr.visibility = View.INVISIBLE }
            bg.setOnClickListener { }
            vTop.setOnClickListener { dismiss() }
        }
        ivRecord = view.findViewById<View>(R.id.iv_record) as TextView?
        ivRecord?.setOnTouchListener { v, event -> onRecordTouch(this, v, event) }

        // Runs after the views are bound; startAnimation relies on these sets being filled.
        initAnimation()
    }

    override fun release() {

    }

    /**
     * Releases the recorder, cancels the pending timer and animation starts, and stops receiving
     * download events.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioRecorder.release()
        coroutineScope.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reached on release or from the 15 s timer. cancelChildren stops the timer so a release does
     * not lead to a second upload. When the timer itself calls this, its own coroutine is
     * cancelled, but no suspension point follows, so the rest of the method still runs.
     */
    fun upload() {
        coroutineScope.coroutineContext.cancelChildren()
        ivRecord?.text = MessageUtils.getString(R.string.str_music_ktv_identifying)
        ltvHold?.text = MessageUtils.getString(R.string.str_music_ktv_songs_being_recognized)
        recordBean = audioRecorder.stopRecord()
        // A null result means nothing usable was recorded, so the start prompts come back and
        // isHold is cleared.
        if (recordBean != null) {
            uploadSong(recordBean!!.path)
        } else {
            ivRecord?.text = MessageUtils.getString(R.string.str_music_ktv_start_recording)
            ltvHold?.text = MessageUtils.getString(R.string.str_music_ktv_press_hold_start_recording)
            isHold = false
            stopAnimation()
        }
    }

    /**
     * Delivered on the main thread; events whose data is null are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MusicEvent.MusicDownLoadEvent) {
        event.data?.let { updateItem(it) }
    }

    /**
     * Matches rows by play_url (TextUtils.equals treats two nulls as equal) and copies state and
     * progress into every match. The whole list is redrawn only if a row changed and the dialog is
     * visible.
     */
    private fun updateItem(item: MusicDataEntity) {
        val currentList = adapter?.list
        var change = false
        currentList?.forEach {
            if (TextUtils.equals(item.play_url, it?.play_url)) {
                change = true
                it?.state = item.state
                it?.progress = item.progress
            }
        }


        if (change && isVisible) {
            adapter?.notifyDataSetChanged()
        }
    }

    companion object {
        /** The hold-to-record button: press starts recording (auto-upload after 15 s), release uploads. Also the target of the unnamed TouchDispatcher kind 1. */
        @JvmStatic
        fun onRecordTouch(dialog: ListenWordsUnderstandMusicFragmentDialog, v: View, event: MotionEvent): Boolean {
            return with(dialog) {
                when (event.action) {
                    // Returning true keeps MOVE and UP events coming. isPressed marks an upload as
                    // still pending; the timer clears it before uploading, so a later release does
                    // nothing.
                    MotionEvent.ACTION_DOWN -> {
                        if (!isHold) {
                            isHold = true
                            v.isPressed = true
                            ltvPleaseCheck?.isVisible = false
                            ltvNotIdentified?.isVisible = false
                            ivRecord?.text = MessageUtils.getString(R.string.str_music_ktv_ing_recording)
                            ltvHold?.text = MessageUtils.getString(R.string.str_music_ktv_release_identification_song)
                            audioRecorder.startRecord()
                            startAnimation()
                            // Stop recording and upload automatically after 15 seconds
                            coroutineScope.launch {
                                delay(15000)
                                v.isPressed = false
                                upload()
                            }
                        }
                        return@with true
                    }

                    MotionEvent.ACTION_MOVE -> {

                    }

                    MotionEvent.ACTION_UP -> {
                        // After the timer has uploaded, isPressed is already false, so releasing
                        // does not upload again.
                        if (v.isPressed) {
                            v.isPressed = false
                            upload()
                        }
                        return@with false
                    }
                }

                // MOVE, CANCEL and other actions end here. CANCEL does not upload, so recording
                // goes on until the 15 s timer fires.
                return@with true
            }
        }
    }
}
