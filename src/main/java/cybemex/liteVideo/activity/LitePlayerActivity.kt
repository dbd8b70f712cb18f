/*
 * Runs a full-screen vertical pager of short videos, where each page plays either a TXVodPlayer
 * stream or a YouTube view and carries like, favorite, follow, gift, share, comment and topic
 * controls. onCreate reads an RNVideoInfo from TransportHelper: without one it requests the video
 * list directly; with one it shows that item first, then loads its post to set the list cursor,
 * then requests the list. MyPagerAdapter inflates each page, keeps a PlayerInfo per page in
 * playerInfoList matched by position, and, while mBindPlayerView is true, hands the new page to
 * bindPlayerView. bindPlayerView makes that page's player the active mVodPlayer or
 * mYoutubePlayerView, and the player callbacks, lifecycle methods and EventBus handlers act on the
 * active player. Ids whose state changes here collect in mUpdatedVideoIds and are sent to
 * UnifiedBridgeHelper in finish.
 */
package cybemex.liteVideo.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.flexbox.FlexboxLayoutManager
import com.cybemex.lib_tools.network.SP
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.mirezo.ClickProtector
import com.mirezo.TextToolKit
import de.hdodenhof.circleimageview.CircleImageView
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import cybemex.liteVideo.R
import cybemex.liteVideo.adapter.RvTopicAdapter
import cybemex.liteVideo.diaog.VideoMergeDialog
import cybemex.liteVideo.manager.AudioFocusManager
import cybemex.liteVideo.manager.VideoApiManager
import cybemex.liteVideo.model.PlayerInfo
import cybemex.liteVideo.model.RNVideoInfo
import cybemex.liteVideo.model.VideoEvent
import cybemex.liteVideo.model.VideoInfo
import cybemex.liteVideo.utils.AnimUtils
import cybemex.liteVideo.view.PlayerGestureView
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.ExhibitionRNLaunch
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.view.GiftAnimationView
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.video.base.YouTubeListener
import cybemex.project.voice.video.youtube.YoutubePlayerView
import com.sobot.chat.widget.ReSendDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import unnamed.DispatchRunnable8
import unnamed.DispatchRunnable9
import unnamed.LiteVideoHeightAnimatorListener
import unnamed.LogStringUtils
import unnamed.LitePlayerCallback
import unnamed.MessageFormatUtil
import com.mirezo.action.ApiResult
import cybemex.liteVideo.model.VideoInfoSingle
import unnamed.ViewClickDispatcher

class LitePlayerActivity : SafeActivity(), ITXVodPlayListener, YouTubeListener, AudioFocusManager.OnAudioFocusChangeListener {
    /**
     * Made visible by a page's seek bar in onStartTrackingTouch and hidden again in
     * onStopTrackingTouch; its text is only rewritten while mIsSeeking is true.
     */
    lateinit var mProgressTextView: TextView // 拖动的进度/总进度
    @JvmField
    var mIsSeeking: Boolean = false
    lateinit var mGiftAnimationView: GiftAnimationView
    /**
     * The item at mCurrentPosition when bindPlayerView last ran. Gift and comment counts from
     * events, and the resume point saved on page change, are written onto this object.
     */
    var mCurrentVideo: VideoInfo? = null
    /**
     * This lateinit view and the three below are assigned only in bindPlayerView, from the page
     * bound last, so onPlayEvent and the count events touch that page's views and need a bind to
     * have happened first.
     */
    lateinit var mCoverView: ImageView // 封面图
    lateinit var mLoadingView: SpinKitView // 等待动画
    lateinit var mGiftCountView: TextView // 礼物数
    lateinit var mCommentCountView: TextView // 评论数
    @JvmField
    var mCurrentVideoId: String? = null
    /**
     * The id that was current before the last bind; bindPlayerView reports its view duration and
     * the page listener reports it as no longer viewed.
     */
    var mPreviousVideoId: String? = null
    @JvmField
    var mLastCachedVideoId: String? = null
    var deferIndex: Int = 0
    /**
     * Millisecond timestamp of the last bind; 0 means there is no running view to report, and
     * reportViewDuration sets it back to 0 after each report.
     */
    var mViewStartTime: Long = 0
    /**
     * After a bind, either the TX pair (this view and mVodPlayer) or mYoutubePlayerView is set and
     * the other side is cleared, so lifecycle calls reach only the active player.
     */
    var mCloudVideoView: TXCloudVideoView? = null
    @JvmField
    var mVodPlayer: TXVodPlayer? = null
    var mYoutubePlayerView: YoutubePlayerView? = null
    /**
     * Created in onCreate with this activity as listener; focus is requested in onResume and
     * abandoned in pausePlayback and onDestroy.
     */
    var mAudioFocusManager: AudioFocusManager? = null

    lateinit var mPlayerContainer: FrameLayout
    lateinit var mViewPager: VerticalViewPager
    lateinit var mAdapter: MyPagerAdapter
    var mDialog: VideoMergeDialog? = null
    /**
     * Backing list of MyPagerAdapter; getCount returns its size and every position-based lookup
     * indexes into it.
     */
    val mVideoList = mutableListOf<VideoInfo>()
    /**
     * Pager index of the page being played. The page listener sets it; bindPlayerView and
     * instantiatePlayerInfo read the video and PlayerInfo for it.
     */
    var mCurrentPosition: Int = 0
    /**
     * Set when the pager is rebuilt or the active player is paused on a page change;
     * bindPlayerView clears it.
     */
    var mNeedReLoad: Boolean = false
    /**
     * List cursor passed to loadVideoList; requestTopData sets it, together with mTopicId, from
     * the loaded post's sort and _id.
     */
    var mLastTime: Long = 0L
    var mListSortType: Int = 0 // 列表排序规则
    var mTopicId: String? = null

    /**
     * While true, instantiatePlayerInfo calls bindPlayerView for each page it creates.
     */
    var mBindPlayerView = true
    /**
     * Set before each list or post request. While it is set, requestLoadInfo, requestTopData and
     * the load branches in onCreate and startLoadRnInfo do nothing, so only one request runs at a
     * time.
     */
    var mLoadFlag: Boolean = false
    /**
     * This flag and the next two block a second like, favorite or follow request while one is in
     * flight; each result handler clears its flag on success and on failure.
     */
    var mLiking: Boolean = false
    var mFavoriting: Boolean = false
    var mFollowing: Boolean = false
    /**
     * Toggled by onExpandClick on any page; it is a single flag shared by all pages.
     */
    var mTextExpanded: Boolean = false
    /**
     * Set by the gift and share clicks just before another screen opens, so onPause leaves
     * playback running; onResume clears it.
     */
    var suppressPause: Boolean = false

    companion object {
        /** Read by LiteVideoHeightAnimatorListener, which only loads this class. */
        const val DEFAULT_FLAG = 0

        // 按评论弹窗滑动比例调整播放区域高度
        @JvmStatic
        fun setHeightByOffset(view: View, offset: Float) {
            val layoutParams = view.layoutParams
            // Height is full screen minus 550 dp scaled by (1 − offset): offset 0 gives the
            // collapsed height used by animateCollapse, and offset 1 gives full screen. For
            // example, with a 2000 px screen, 550 dp at 1650 px and offset 0.5, the height is 2000
            // − 825 = 1175 px.
            layoutParams.height = (ScreenUtils.getFullScreenHeight() - (ScreenUtils.dp2px(550f) - offset * ScreenUtils.dp2px(550f))).toInt()
            view.layoutParams = layoutParams
        }

        /**
         * Animates the height from its current value up to full screen over 300 ms. The update
         * listener receives the view, mode 0 and the same LayoutParams object.
         */
        @JvmStatic
        fun animateExpand(view: View) {
            val layoutParams = view.layoutParams
            val animator = ValueAnimator.ofInt(layoutParams.height, ScreenUtils.getFullScreenHeight())
            animator.duration = 300L
            animator.addUpdateListener(LiteVideoHeightAnimatorListener(view, 0, layoutParams))
            animator.start()
        }

        /**
         * Always starts from full screen, not from the current height, and ends at full screen
         * minus 550 dp, which is the height setHeightByOffset gives at offset 0. The listener
         * receives mode 1.
         */
        @JvmStatic
        fun animateCollapse(view: View) {
            val layoutParams = view.layoutParams
            val animator = ValueAnimator.ofInt(ScreenUtils.getFullScreenHeight(), ScreenUtils.getFullScreenHeight() - ScreenUtils.dp2px(550f))
            animator.duration = 300L
            animator.addUpdateListener(LiteVideoHeightAnimatorListener(view, 1, layoutParams))
            animator.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The EventBus registration comes before any load so that events posted while the first
        // page is built are received; initAllViews must run before startLoadRnInfo, which attaches
        // the adapter to mViewPager.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_lite_video_player)
        EventBus.getDefault().register(this)
        mAudioFocusManager = AudioFocusManager(this, this)
        UnifiedBridgeHelper.updateLitePlayerActivityVisible(true)
        initWindows()
        initAllViews()
        // The launch data is read from TransportHelper under this activity's name. When no
        // RNVideoInfo comes back, the first page of the list is requested directly with callback
        // tag 2.
        val rnVideoInfo = GsonTurnToolKit.fromJsonOrFastjson(RNVideoInfo::class.java, TransportHelper.getTransport("LitePlayerActivity") as String?) as RNVideoInfo?
        if (null == rnVideoInfo) {
            if (!mLoadFlag) {
                mLoadFlag = true
                VideoApiManager.loadVideoList(mLastTime, mTopicId, mListSortType, ArrayList(GlobalUserState.getGlobalState().getVideoCacheSet()), LitePlayerCallback(this, 2))
            }
        } else {
            startLoadRnInfo(rnVideoInfo)
        }
    }

    /**
     * Requests the next page of the list with the current cursor, topic and sort type, and is
     * ignored while another request is in flight. The cache set is copied into a new ArrayList, so
     * the request gets a snapshot of it.
     */
    fun requestLoadInfo() {
        if (mLoadFlag) {
            return
        }
        mLoadFlag = true
        VideoApiManager.loadVideoList(mLastTime, mTopicId, mListSortType, ArrayList(GlobalUserState.getGlobalState().getVideoCacheSet()), LitePlayerCallback(this, 0))
    }

    /**
     * Cleanup runs when finish is called, which includes a topic click through finishActivity, and
     * not when the system destroys the activity. It reports the last view's duration, pushes the
     * cache ids, marks the activity hidden, sends the updated ids and releases the comment
     * dialog's dispatcher.
     */
    override fun finish() {
        super.finish()
        reportViewDuration(mCurrentVideoId)
        UnifiedBridgeHelper.updateVideoIds(GlobalUserState.getGlobalState().getVideoCacheSet())
        UnifiedBridgeHelper.updateLitePlayerActivityVisible(false)
        notifyUpdatedVideos()
        mDialog?.let {
            it.dispatcher.release()
        }
    }

    /**
     * Ids whose like, favorite, follow or gift state changed here, or that a non-delete
     * SyncVideoInfo named. Because it is a set, each id is sent once.
     */
    val mUpdatedVideoIds = HashSet<String>()

    fun notifyUpdatedVideos() {
        // Entries are removed through the iterator as they are sent, so the set is empty
        // afterwards and a second call sends nothing.
        val iterator = mUpdatedVideoIds.iterator()
        while (iterator.hasNext()) {
            val id = iterator.next()
            PLog.log("LitePlayerActivity", "notifyRn:$id")
            UnifiedBridgeHelper.updateVideoInfo(id)
            iterator.remove()
        }
    }

    private fun initWindows() {
        try {
            val decorView: View = window.decorView
            // Lets the content lay out behind the status bar, with a transparent bar colour; any
            // exception is only logged.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            PLog.e("LitePlayerActivity", "initWindow error", e)
        }
    }

    private fun initAllViews() {
        findViewById<ImageView>(R.id.player_iv_back).setOnClickListener(ViewClickDispatcher(this, 13))
        findViewById<ImageView>(R.id.player_iv_more).setOnClickListener(LitePlayerMoreClickListener(this, ClickProtector.ClickTimeIntercept(500L)))
        mGiftAnimationView = findViewById(R.id.gift_anim_view)
        mViewPager = findViewById(R.id.vertical_view_pager)
        // Keeps two pages alive on each side of the current one, so up to five pages, each with
        // its own PlayerInfo and player, can exist at once.
        mViewPager.offscreenPageLimit = 2
        mViewPager.setOnPageChangeListener(LitePlayerPageChangeListener(this))
        mViewPager.setPageTransformer(false, LitePlayerCallback(this, 1))
        // The adapter is created here but not attached; startLoadRnInfo attaches it once it has an
        // item.
        mAdapter = MyPagerAdapter()
        mProgressTextView = findViewById(R.id.tv_player_progress)
    }

    /**
     * When the launch data has no item, this loads the post by post_id with callback tag 3 and
     * returns without attaching the adapter. Otherwise the item is shown at once as the only page,
     * and requestTopData runs next.
     */
    private fun startLoadRnInfo(rnVideoInfo: RNVideoInfo) {
        val videoInfo = rnVideoInfo.item
        if (videoInfo == null) {
            if (!mLoadFlag) {
                mLoadFlag = true
                VideoApiManager.loadPost(LitePlayerCallback(this, 3), rnVideoInfo.post_id)
            }
            return
        }
        mListSortType = rnVideoInfo.list_sort_type
        mVideoList.add(videoInfo)
        mViewPager.adapter = mAdapter
        mAdapter.notifyDataSetChanged()
        requestTopData(rnVideoInfo)
    }

    private fun requestTopData(rnVideoInfo: RNVideoInfo) {
        if (mLoadFlag) {
            return
        }
        mLoadFlag = true
        // The item is already shown: the post only sets the feed cursor before the list is asked for.
        VideoApiManager.loadPost(ApiResult<Any?> { e, result ->
            runOnUiThreadSafely {
                // The flag is cleared before requestLoadInfo, which would otherwise return at
                // once.
                mLoadFlag = false
                // On error the message is toasted and the list is not requested.
                if (e != null) {
                    ToastToolKit.showSafe(e.message)
                    return@runOnUiThreadSafely
                }
                (result as VideoInfoSingle?)?.post?.let {
                    mLastTime = it.sort
                    mTopicId = it._id
                }
                requestLoadInfo()
            }
        }, rnVideoInfo.post_id)
    }

    override fun onCurrentSecond(second: Double) {
        PLog.log("LitePlayerActivity", "YouTube, onCurrentSecond:$second")
        // YouTube progress and duration are handed to the UI thread as LitePlayerProgressRunnable
        // instances that carry this activity, the value and a mode of 1 or 0.
        runOnUiThreadSafely(LitePlayerProgressRunnable(this, second, 1))
    }

    override fun onDuration(duration: Double) {
        PLog.log("LitePlayerActivity", "YouTube, onDuration:$duration")
        runOnUiThreadSafely(LitePlayerProgressRunnable(this, duration, 0))
    }

    override fun onError(error: String?) {
        LogStringUtils.logConcat("YouTube, onError:", error, "LitePlayerActivity")
        // The error is reported against the current id with the text prefixed by "YouTube".
        ReportUtils.liteVideoErr(mCurrentVideoId, "YouTube$error")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onEvent(event: GiftEvent.GiftShowEvent) {
        // The gift animation plays even when no video is bound. The count, popularity and report
        // below need mCurrentVideo, and the count and popularity also need its gifts object.
        mGiftAnimationView.showGift(event.mType)
        mCurrentVideo?.let { video ->
            video.gifts?.let {
                it.count = event.count
                it.popular = event.popular
                mGiftCountView.text = TextToolKit.formatCount(it.count.toLong())
            }
            ReportUtils.liteVideoGift(mCurrentVideoId, event.mName)
        }
    }

    /**
     * Every player that has been bound keeps this activity as its listener, so events can come
     * from a page that is no longer current. That is why most branches compare player with
     * mVodPlayer.
     */
    override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle) {
        PLog.log("LitePlayerActivity", "TXVodPlay, onPlayEvent:$event, param:$param")
        if (event == 2006) {
            mVodPlayer?.resume()
            ReportUtils.liteVideoView(mCurrentVideoId, true)
            return
        }
        // The PlayerInfo of whichever player sent the event is marked autoPlay before the active
        // check. The cover and spinner are hidden only for the active player.
        if (event == 2003) {
            mAdapter.findPlayerInfo(player)?.let {
                it.autoPlay = true
            }
            if (mVodPlayer != player) {
                return
            }
            PLog.log("LitePlayerActivity", "TXVodPlay, event I FRAME, player = $player")
            if (mCoverView.visibility != View.GONE) {
                mCoverView.visibility = View.GONE
            }
            if (mLoadingView.visibility != View.GONE) {
                mLoadingView.visibility = View.GONE
            }
            return
        } else if (event == 2013) {
            if (mVodPlayer == player) {
                PLog.log("LitePlayerActivity", "TXVodPlay, event prepared, player = $player")
                mVodPlayer?.resume()
            }
            return
        } else if (event == 2004) {
            val playerInfo = mAdapter.findPlayerInfo(player)
            mVodPlayer?.setRenderMode(if (player.height > player.width * 1.5) 0 else 1)
            playerInfo?.let {
                if (it.autoPlay) {
                    mCoverView.visibility = View.GONE
                    mLoadingView.visibility = View.GONE
                    PLog.log("LitePlayerActivity", "TXVodPlay, event begin, cover remove")
                    return
                }
            }
        } else if (event == 2005) {
            val seekBar: SeekBar? = mAdapter.getCurrentProgressView(mViewPager.currentItem)
            if (mIsSeeking || seekBar == null) return
            val maxProGress: Int = param.getInt("EVT_PLAY_DURATION_MS")
            seekBar.max = maxProGress
            val progress: Int = param.getInt("EVT_PLAY_PROGRESS_MS")
            seekBar.progress = progress
        } else if (event == 2101 || event == -2304) {
            val str = "当前视频帧解码失败"
            ToastToolKit.showSafe(str)
            ReportUtils.liteVideoErr(mCurrentVideoId, str)
        } else if (event == -2303) {
            val str = "播放的文件不存在"
            ToastToolKit.showSafe(str)
            ReportUtils.liteVideoErr(mCurrentVideoId, str)
        } else if (event == -2301) {
            val str = "网络问题，更多重试请自行重启播放"
            ToastToolKit.showSafe(str)
            ReportUtils.liteVideoErr(mCurrentVideoId, "网络问题")
        } else if (event == -5) {
            val str = "INVALID LICENCE"
            ToastToolKit.showSafe(str)
            ReportUtils.liteVideoErr(mCurrentVideoId, str)
        }
    }

    override fun onNetStatus(player: TXVodPlayer, status: Bundle) {
    }

    override fun onLocalLongIng(player: Boolean) {
        PLog.log("LitePlayerActivity", "YouTube, onLocalLongIng:$player")
    }

    override fun onStateChange(state: VideoBaseView.STATE?) {
        PLog.log("LitePlayerActivity", "YouTube, onStateChange:$state")
        runOnUiThreadSafely(DispatchRunnable9(17, this, state))
    }

    override fun onReady() {
        PLog.log("LitePlayerActivity", "YouTube, onView Ready")
    }

    override fun onPageFinished() {
        runOnUiThreadSafely(DispatchRunnable8(this, 4))
    }

    override fun isLive(live: Boolean?) {
    }

    override fun onVideoLibraryError(error: Boolean) {
        PLog.d("LitePlayerActivity", "YouTube, onVideoLibraryError:true")
        ReportUtils.liteVideoErr(mCurrentVideoId, "YouTubetrue")
    }

    override fun logs(log: String?) {
    }

    override fun onDestroy() {
        // Releases in this order: EventBus, audio focus, the active TX view and player, the
        // YouTube view, then the gift animation. adapter.onDestroy then stops and releases every
        // pooled player, including the active one again.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mAudioFocusManager?.abandonFocus()
        mAudioFocusManager = null
        if (null != mCloudVideoView) {
            mCloudVideoView!!.onDestroy()
            mCloudVideoView = null
        }
        if (null != mVodPlayer) {
            mVodPlayer!!.stopPlay(true)
            mVodPlayer = null
        }
        mYoutubePlayerView?.release()
        mYoutubePlayerView = null
        mGiftAnimationView.hide()
        mAdapter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Gift and share set this flag just before starting another screen, so playback is not
        // paused when leaving for them.
        if (suppressPause) {
            return
        }
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        // Clears the flag and resumes whichever player is active; because a bind clears the
        // inactive side, only one of these resume calls has a target.
        suppressPause = false
        if (null != mCloudVideoView) {
            mCloudVideoView!!.onResume()
        }
        if (null != mVodPlayer) {
            mVodPlayer!!.resume()
        }
        mYoutubePlayerView?.play()
        mAudioFocusManager?.requestFocus()
    }

    /**
     * Acts only on the TX player; a YouTube page is not muted.
     */
    fun muteVodPlayer() {
        mVodPlayer?.setMute(true)
    }

    fun pausePlayback() {
        // Shared by onPause and the PauseVideo event. Focus is abandoned first, then every
        // non-null player is paused.
        mAudioFocusManager?.abandonFocus()
        mCloudVideoView?.onPause()
        mVodPlayer?.pause()
        mYoutubePlayerView?.pause()
    }

    fun reportViewDuration(videoId: String?) {
        // Reports the milliseconds since the last bind as an Int; for example, a start 90 000 ms
        // ago reports 90000. The start time is then reset, so a second call for the same view,
        // such as in finish, reports nothing.
        if (mViewStartTime <= 0 || videoId.isNullOrEmpty()) return
        val duration = System.currentTimeMillis() - mViewStartTime
        ReportUtils.liteVideoViewDuration(videoId, duration.toInt())
        mViewStartTime = 0
    }

    /**
     * Makes a page current. Its views come from view, while its PlayerInfo and video come from
     * mCurrentPosition, so callers must pass the page at mCurrentPosition for the two to match.
     * mCurrentPosition must be a valid index into mVideoList.
     */
    fun bindPlayerView(view: ViewGroup) {
        mPlayerContainer = view.findViewById(R.id.player_view)
        mCoverView = view.findViewById(R.id.player_iv_cover)
        mLoadingView = view.findViewById(R.id.spin_kit)
        mGiftCountView = view.findViewById(R.id.player_tv_gift_count)
        mCommentCountView = view.findViewById(R.id.player_tv_comment_count)
        val playerInfo = mAdapter.findPlayerInfo(mCurrentPosition)
        // The previous id is kept before the current one is blanked, so the duration measured
        // since the last bind goes to the video that was actually watched.
        mPreviousVideoId = mCurrentVideoId
        mCurrentVideoId = ""
        reportViewDuration(mPreviousVideoId) // 上报观看时长逻辑
        mCurrentVideo = mVideoList[mCurrentPosition]
        playerInfo?.let {
            try {
                val youtubePlayerView = it.youtubePlayer
                // The YouTube path is taken only when loaded is set, which instantiatePlayerInfo
                // does for YouTube items only. The TX references are cleared so that lifecycle
                // calls reach only the YouTube view, and coverUrl holds the item's video_id.
                if (it.loaded && youtubePlayerView != null) {
                    mCloudVideoView = null
                    mVodPlayer = null
                    mYoutubePlayerView = youtubePlayerView
                    youtubePlayerView.setYouTubeListener(this)
                    youtubePlayerView.startPlayback(it.coverUrl)
                } else {
                    // On the TX path, playback starts at the item's saved seek, which the page
                    // listener stores in seconds when leaving a long video. resume follows
                    // startVodPlay because each player is created with autoPlay off.
                    mYoutubePlayerView = null
                    mCloudVideoView = view.findViewById(R.id.player_view)
                    playerInfo.player?.let { player ->
                        player.setVodListener(this)
                        mCurrentVideo?.let { video ->
                            if (video.seek > 0) {
                                player.setStartTime(video.seek)
                            }
                        }
                        player.startVodPlay(it.videoUrl)
                        player.resume()
                        mVodPlayer = player
                    }
                }
            } catch (e: Exception) {
                // If starting playback throws, the adapter is reattached at the same position so
                // that the pages are rebuilt.
                mNeedReLoad = true
                mViewPager.adapter = mAdapter
                mViewPager.currentItem = mCurrentPosition
                mAdapter.notifyDataSetChanged()
            }
        }
        // Counts of zero or missing show the label strings instead of numbers. mCurrentVideoId is
        // set only here, after the player is started, so anything reported during the start uses
        // the empty id.
        mCurrentVideo?.let { video ->
            val gifts = video.gifts
            if (gifts != null && gifts.count > 0) {
                mGiftCountView.text = TextToolKit.formatCount(gifts.count.toLong())
            } else {
                mGiftCountView.setText(R.string.string_player_gift)
            }
            val comments = video.comments
            if (comments != null && comments.count > 0) {
                mCommentCountView.text = TextToolKit.formatCount(comments.count.toLong())
            } else {
                mCommentCountView.setText(R.string.string_player_comment)
            }
            mCurrentVideoId = video._id
        } ?: let {
            mGiftCountView.setText(R.string.string_player_gift)
            mCommentCountView.setText(R.string.string_player_comment)
        }
        // Resets the seeking and reload flags, then starts the view timer that reportViewDuration
        // measures.
        mIsSeeking = false
        mNeedReLoad = false
        mViewStartTime = System.currentTimeMillis()
    }

    // 更新评论数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoEvent.NewQuantities) {
        // Updates only the bound video, and only when it already has a comments object.
        mCurrentVideo?.comments?.let {
            it.count = event.count
            mCommentCountView.text = TextToolKit.formatCount(it.count.toLong())
        }
    }

    // 暂停播放
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoEvent.PauseVideo) {
        pausePlayback()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(syncVideoInfo: VideoEvent.SyncVideoInfo) {
        // A non-delete sync only queues the id, so that finish forwards it.
        if (!syncVideoInfo.delete) {
            mUpdatedVideoIds.add(syncVideoInfo.id)
            return
        }

        // Removes the first item with the given id, then reattaches the adapter at the same
        // position so the pages are rebuilt. The return right after the removal stops the
        // iteration over a list that has just changed, which would otherwise fail on the next
        // step.
        mVideoList.forEachIndexed { index, videoInfo ->
            if (TextUtils.equals(videoInfo._id, syncVideoInfo.id)) {
                //包含找到，删除刷新
                mVideoList.remove(videoInfo)
                mNeedReLoad = true
                mViewPager.adapter = mAdapter
                mViewPager.currentItem = mCurrentPosition
                mAdapter.notifyDataSetChanged()
                return
            }
        }
    }


    /**
     * Each page's object is its root view. A page is tied to a PlayerInfo in playerInfoList,
     * matched through retryCount holding the position, and to a SeekBar in mProgressMap keyed by
     * position.
     */
    inner class MyPagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return mVideoList.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Stops and releases every PlayerInfo at this position before the view is removed.
            MessageFormatUtil.logInt(position, "MyPagerAdapter destroyItem, position = ", "LitePlayerActivity")
            destroyPlayerInfo(position)
            container.removeView(`object` as View)
        }

        @SuppressLint("InflateParams")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            MessageFormatUtil.logInt(position, "MyPagerAdapter instantiateItem, position = ", "LitePlayerActivity")
            val info = mVideoList[position]
            var videoView: View? = null
            if (null != info && null != info.video) {
                lateinit var playerView: ViewGroup
                if (info.video!!.isYoutube()) {
                    videoView = LayoutInflater.from(container.context).inflate(R.layout.view_youtube_player_content, null)
                    playerView = videoView!!.findViewById(R.id.player_view)
                    val playerInfo = instantiatePlayerInfo(position, videoView)
                    playerInfo.youtubePlayer?.let { view ->
                        val height = (ScreenUtils.screenWidth * 9 / 16.0).toInt()
                        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                        layoutParams.gravity = Gravity.CENTER
                        view.layoutParams = layoutParams
                        view.videoId = ""
                        playerView.addView(view)
                    }
                } else {
                    videoView = LayoutInflater.from(container.context).inflate(R.layout.view_player_content, null)
                    playerView = videoView!!.findViewById(R.id.player_view)
                    val playerInfo = instantiatePlayerInfo(position, videoView)
                    // The TX player renders into this page's TXCloudVideoView.
                    playerInfo.player?.setPlayerView(playerView as TXCloudVideoView)
                }

                // The view id is set to the page position.
                videoView!!.id = position

                // 定位
                val locationIcon = videoView.findViewById<ImageView>(R.id.user_location_icon)
                val locationText = videoView.findViewById<TextView>(R.id.user_location)
                val location = info.location
                // The icon and text are hidden with INVISIBLE rather than GONE when there is no
                // location, so they still take up their space.
                if (null != location) {
                    locationIcon.visibility = View.VISIBLE
                    locationText.visibility = View.VISIBLE
                    locationText.text = location.l
                } else {
                    locationIcon.visibility = View.INVISIBLE
                    locationText.visibility = View.INVISIBLE
                }

                // 话题列表
                val topicRecyclerView = videoView.findViewById<RecyclerView>(R.id.rv_topic)
                val manager = FlexboxLayoutManager(container.context)
                topicRecyclerView.layoutManager = manager

                // A missing topic list is replaced on the item itself, so the adapter always gets
                // a list.
                if (info.subjects == null) {
                    info.subjects = arrayListOf()
                }

                val topics = info.subjects
                val adapter = RvTopicAdapter().also {
                    it.topics = topics
                    // A topic tap finishes the activity; the index is ignored.
                    it.host = ReSendDialog.OnItemClick { index -> finishActivity(index) }
                }
                topicRecyclerView.adapter = adapter

                // 必须播放信息
                val progress = videoView.findViewById<SeekBar>(R.id.player_progress)
                // Registers this page's bar under its position, replacing any earlier bar for that
                // position. onPlayEvent and the page listener read it back by position.
                mProgressMap[position] = progress
                if (!progress.isEnabled) {
                    progress.isEnabled = true
                }
                progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    var maxProGress: Float = 0f
                    var position: Float = 0f

                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        // Progress is in milliseconds and position in seconds; for example, 45 300
                        // becomes 45.3.
                        this.position = progress / 1000f
                        if (mIsSeeking) {
                            mProgressTextView.text = AnimUtils.formatDuration(this.position) + "/" + AnimUtils.formatDuration(maxProGress)
                        }
                        // 播放超过5秒算缓存视频, 同一个视频只增加一个缓存
                        if (progress > 5000) {
                            // The id is added only when it differs from the last cached one and
                            // addVideoCache returns true; after that, the whole set is saved to
                            // MMKV under "VideoCacheList".
                            if (!TextUtils.equals(mLastCachedVideoId, mCurrentVideoId) && GlobalUserState.getGlobalState().addVideoCache(mCurrentVideoId)) {
                                mLastCachedVideoId = mCurrentVideoId
                                SP.getInstance().mmkv.encode("VideoCacheList", GlobalUserState.getGlobalState().getVideoCacheSet()) // 存到sp中

                            }
                        }

                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        mIsSeeking = true
                        // The maximum is read from this page's bar, captured from the enclosing
                        // scope, when the drag starts.
                        maxProGress = progress.max / 1000f
                        mProgressTextView.visibility = View.VISIBLE
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        // Both seeks take the position in seconds; after a bind only one of the
                        // two players is non-null.
                        mVodPlayer?.seek(this.position)
                        mYoutubePlayerView?.seekTo(this.position.toDouble())
                        mProgressTextView.visibility = View.GONE
                        mIsSeeking = false
                    }
                })

                val cover = videoView.findViewById<ImageView>(R.id.player_iv_cover)
                // With no cover URL the cover is hidden; otherwise it loads with a placeholder.
                if (TextUtils.isEmpty(info.video!!.cover_url)) {
                    cover.visibility = View.GONE
                } else {
                    ImageLoader.loadWithPlaceholder(this@LitePlayerActivity, info.video!!.cover_url, cover, com.R.drawable.drawable_common_000000_6dp)
                }

                val play = videoView.findViewById<ImageView>(R.id.player_iv_play)
                val like = videoView.findViewById<ImageView>(R.id.player_like)
                val likeCount = videoView.findViewById<TextView>(R.id.player_tv_like_count)
                if (info.likes != null && info.likes.count > 0) {
                    likeCount.text = TextToolKit.formatCount(info.likes.count.toLong())
                } else {
                    likeCount.setText(com.R.string.string_like)
                }
                if (info.is_liked) {
                    like.setImageResource(R.drawable.ic_player_liked)
                } else {
                    like.setImageResource(R.drawable.ic_player_like)
                }
                // Like, double-tap, play/pause, favorite, gift and share handlers capture this
                // page's item and views, so results update the page that was tapped.
                like.setOnClickListener { onLikeClick(info, like, likeCount) }
                val gestureView = videoView.findViewById<PlayerGestureView>(R.id.player_gesture_view)
                gestureView.setOnLikeListener { onDoubleTapLike(info, like, likeCount) }
                gestureView.setOnPlayPauseListener { onPlayPause(info, play) }

                val favorite = videoView.findViewById<ImageView>(R.id.player_iv_favorite)
                if (info.is_favorite) {
                    favorite.setImageResource(R.drawable.ic_player_favorited)
                } else {
                    favorite.setImageResource(R.drawable.ic_player_favorite)
                }
                val favoriteCount = videoView.findViewById<TextView>(R.id.player_tv_favorite_count)
                if (info.favorites != null && info.favorites.count > 0) {
                    favoriteCount.text = TextToolKit.formatCount(info.favorites.count.toLong())
                } else {
                    favoriteCount.setText(R.string.string_player_favorite)
                }
                favorite.setOnClickListener { onFavoriteClick(info, favorite, favoriteCount) }


                val comment = videoView.findViewById<ImageView>(R.id.player_iv_comment)
                // Passes this page's player area, which the comment dialog resizes while it is
                // open.
                initPlayerIvComment(playerView, comment)

                val commentCount = videoView.findViewById<TextView>(R.id.player_tv_comment_count)
                if (info.comments != null && info.comments.count > 0) {
                    commentCount.text = TextToolKit.formatCount(info.comments.count.toLong())
                } else {
                    commentCount.setText(R.string.string_player_comment)
                }

                val gift = videoView.findViewById<ImageView>(R.id.player_iv_gift)
                gift.setOnClickListener { onGiftClick(info, gift) }
                val giftCount = videoView.findViewById<TextView>(R.id.player_tv_gift_count)
                if (info.gifts != null && info.gifts.count > 0) {
                    giftCount.text = TextToolKit.formatCount(info.gifts.count.toLong())
                } else {
                    giftCount.setText(R.string.string_player_gift)
                }

                val share = videoView.findViewById<ImageView>(R.id.player_iv_share)
                share.setOnClickListener { onShareClick(info, share) }

                info.poster?.let {
                    val civAvatar = videoView.findViewById<CircleImageView>(R.id.player_civ_avatar)
                    ImageLoader.loadWithPlaceholderAndError(this@LitePlayerActivity, it.image, civAvatar, com.R.mipmap.default_head, com.R.mipmap.default_head)

                    val vipFlag = videoView.findViewById<ImageView>(R.id.player_vip)
                    vipFlag.visibility = if (it.influential) View.VISIBLE else View.GONE
                    // The avatar opens the poster's profile, and the VIP mark follows the poster's
                    // influential flag.
                    civAvatar.setOnClickListener {
                        PersonalInfoActivity.Launch(this@LitePlayerActivity, info.poster.user_id)
                    }

                    val posterName = videoView.findViewById<TextView>(R.id.player_tv_poster_name)
                    posterName.text = it.name
                }

                val followTitle = videoView.findViewById<TextView>(R.id.player_tv_follow)
                // The follow control is hidden for the user's own posts, and a click listener is
                // attached only when there is a poster.
                info.poster?.let {
                    if (GlobalUserState.getGlobalState().isSelf(it.user_id)) {
                        followTitle.visibility = View.GONE
                    } else {
                        followTitle.visibility = View.VISIBLE
                        if (info.is_followed) {
                            followTitle.setText(com.R.string.string_has_follow_title)
                            followTitle.background = ContextCompat.getDrawable(followTitle.context, R.drawable.drawable_player_followed)
                        } else {
                            followTitle.setText(com.R.string.string_follow_title)
                            followTitle.background = ContextCompat.getDrawable(followTitle.context, R.drawable.drawable_player_follow)
                        }
                    }
                    followTitle.setOnClickListener { onFollowClick(info, followTitle) }
                }


                // tvText01 shows the collapsed text; tvText02 shows the full text, scrollable and
                // capped at half the screen height.
                val tvText01 = videoView.findViewById<TextView>(R.id.player_tv_post_text_1)
                val tvText02 = videoView.findViewById<TextView>(R.id.player_tv_post_text_2)
                tvText02.maxHeight = ScreenUtils.screenHeight / 2
                tvText02.movementMethod = ScrollingMovementMethod.getInstance()
                val expand = videoView.findViewById<TextView>(R.id.player_tv_post_text_expand)

                // Each mentioned user is appended as "@ name "; for example, users A and B give "@
                // A @ B ".
                val builder = StringBuilder()
                info.at_users?.map {
                    builder.append("@ ").append(it.name).append(" ")
                }
                val string = MessageUtils.getString(com.R.string.string_lite_player_text, info.text, builder)
                Utils.showHtmlTextView(tvText01, string)
                Utils.showHtmlTextView(tvText02, string)
                // The text is measured at 55% of the screen width with tvText02's paint and
                // spacing; for example, a 1080 px screen measures at 594 px. More than two lines
                // shows the expand toggle.
                val staticLayout = StaticLayout.Builder.obtain(string, 0, string.length, tvText02.paint, (ScreenUtils.screenWidth * 55 / 100)).apply {
                    setAlignment(Layout.Alignment.ALIGN_NORMAL)// 设置对齐方式
                    setIncludePad(tvText02.includeFontPadding) // 设置是否包含额外行距
                    setLineSpacing(tvText02.lineSpacingExtra, tvText02.lineSpacingMultiplier)// 设置额外行距和行距比例
                }.build()
                if (staticLayout.lineCount > 2) {
                    expand.visibility = View.VISIBLE
                    expand.setOnClickListener { onExpandClick(tvText01, tvText02, expand) }
                } else {
                    expand.visibility = View.GONE
                }
                // The page is added to the container and returned as its own key for
                // isViewFromObject.
                container.addView(videoView)
                return videoView
            }
            videoView = LayoutInflater.from(container.context).inflate(R.layout.view_youtube_player_content, null)
            return videoView
        }

        private fun initPlayerIvComment(playerView: ViewGroup, comment: ImageView) {
            // A single dialog is reused across pages; clicks within 500 ms are dropped, and a
            // click while the dialog is showing does nothing. Each show rebinds the dialog to
            // mCurrentVideo and points its slide and dismiss callbacks at this page's player area;
            // the area collapses on show, follows the slide, and expands on dismiss.
            comment.setOnClickListener(object : ClickProtector(ClickProtector.ClickTimeIntercept(500L)) {
                override fun onClickWithProtector(v: View?) {
                    val video = mCurrentVideo ?: return
                    if (mDialog != null && mDialog!!.isShowing()) return
                    if (mDialog == null) {
                        mDialog = VideoMergeDialog(this@LitePlayerActivity)
                    }
                    mDialog!!.bindVideo(video)
                    mDialog!!.slideCallback = { offset -> setHeightByOffset(playerView, offset) }
                    mDialog!!.dismissCallback = { animateExpand(playerView) }
                    mDialog!!.show()
                    animateCollapse(playerView)
                }
            })
        }

        /**
         * Sends the opposite of the item's like state. The state itself changes only on success,
         * in onLikeResult, and mLiking stays set until the result arrives.
         */
        private fun onLikeClick(info: VideoInfo, like: ImageView, likeCount: TextView) {
            if (mLiking) {
                return
            }
            mLiking = true
            VideoApiManager.setPostLike({ e, _ ->
                runOnUiThreadSafely { onLikeResult(e, info, like, likeCount) }
            }, info._id, !info.is_liked)
        }

        /**
         * The count is changed according to the old is_liked, which is flipped only at the end.
         * For example, not liked with 9 likes shows 10 and then is_liked becomes true; unliking
         * from 1 reaches 0 and shows the label. On failure only the flag is cleared.
         */
        private fun onLikeResult(e: Exception?, info: VideoInfo, like: ImageView, likeCount: TextView) {
            if (e == null) {
                mUpdatedVideoIds.add(info._id)
                if (info.is_liked) {
                    ReportUtils.liteVideoLike(mCurrentVideoId, false)
                    like.setImageResource(R.drawable.ic_player_like)
                    val likes = info.likes
                    if (likes != null) {
                        likes.count = likes.count - 1
                        if (likes.count > 0) {
                            likeCount.text = TextToolKit.formatCount(likes.count.toLong())
                        } else {
                            likeCount.setText(com.R.string.string_like)
                        }
                    } else {
                        likeCount.setText(com.R.string.string_like)
                    }
                } else {
                    ReportUtils.liteVideoLike(mCurrentVideoId, true)
                    like.setImageResource(R.drawable.ic_player_liked)
                    val likes = info.likes
                    if (likes != null) {
                        likes.count = likes.count + 1
                        if (likes.count > 0) {
                            likeCount.text = TextToolKit.formatCount(likes.count.toLong())
                        } else {
                            likeCount.setText(com.R.string.string_like)
                        }
                    } else {
                        likeCount.setText(com.R.string.string_like)
                    }
                    // 点赞动画从按钮位置飘到屏幕顶部
                    val location = IntArray(2)
                    like.getLocationOnScreen(location)
                    val x = location[0].toFloat()
                    val start = PointF(x, location[1].toFloat())
                    val end = PointF(x, 0f)
                    val event = EffectsManager.CreatePriaseAnimEvent(like.context, start, end, like.width, like.height, GlobalUserState.getGlobalState().getLikeEffect())
                    mGiftAnimationView.showPraise(event)
                }
                info.is_liked = !info.is_liked
            }
            mLiking = false
        }

        private fun onDoubleTapLike(info: VideoInfo, like: ImageView, likeCount: TextView) {
            // A double tap only likes and never unlikes, and it is ignored while a like request is
            // in flight.
            if (!info.is_liked && !mLiking) {
                mLiking = true
                VideoApiManager.setPostLike({ e, _ ->
                    runOnUiThreadSafely { onDoubleTapLikeResult(e, info, like, likeCount) }
                }, info._id, true)
            }
        }

        private fun onDoubleTapLikeResult(e: Exception?, info: VideoInfo, like: ImageView, likeCount: TextView) {
            if (e == null) {
                ReportUtils.liteVideoLike(mCurrentVideoId, true)
                mUpdatedVideoIds.add(info._id)
                info.is_liked = true
                like.setImageResource(R.drawable.ic_player_liked)
                val likes = info.likes
                if (likes != null) {
                    likes.count = likes.count + 1
                    if (likes.count > 0) {
                        likeCount.text = TextToolKit.formatCount(likes.count.toLong())
                    } else {
                        likeCount.setText(com.R.string.string_like)
                    }
                } else {
                    likeCount.setText(com.R.string.string_like)
                }
            }
            mLiking = false
        }

        /**
         * Acts on the active player, not on this page's item's player. For YouTube, any state
         * other than UNSTARTED or PAUSED pauses; otherwise it plays. The play icon is shown while
         * paused.
         */
        private fun onPlayPause(info: VideoInfo, play: ImageView) {
            if (info.video.isYoutube()) {
                val youtubePlayerView = mYoutubePlayerView ?: return
                if (youtubePlayerView.getPlayerState() != VideoBaseView.STATE.UNSTARTED && youtubePlayerView.getPlayerState() != VideoBaseView.STATE.PAUSED) {
                    youtubePlayerView.pause()
                    play.visibility = View.VISIBLE
                    return
                }
                youtubePlayerView.play()
                play.visibility = View.GONE
            } else {
                val player = mVodPlayer ?: return
                if (player.isPlaying) {
                    player.pause()
                    play.visibility = View.VISIBLE
                    return
                }
                player.resume()
                play.visibility = View.GONE
            }
        }

        /**
         * Works like the like toggle: it sends the opposite state, and onFavoriteResult changes
         * the count from the old state before flipping it.
         */
        private fun onFavoriteClick(info: VideoInfo, favorite: ImageView, favoriteCount: TextView) {
            if (mFavoriting) {
                return
            }
            mFavoriting = true
            VideoApiManager.setFavorite(!info.is_favorite, info._id) { e, _ ->
                runOnUiThreadSafely { onFavoriteResult(e, info, favorite, favoriteCount) }
            }
        }

        private fun onFavoriteResult(e: Exception?, info: VideoInfo, favorite: ImageView, favoriteCount: TextView) {
            if (e == null) {
                mUpdatedVideoIds.add(info._id)
                if (info.is_favorite) {
                    ReportUtils.liteVideoFavorite(mCurrentVideoId, false)
                    favorite.setImageResource(R.drawable.ic_player_favorite)
                    val favorites = info.favorites
                    if (favorites != null) {
                        favorites.count = favorites.count - 1
                        if (favorites.count > 0) {
                            favoriteCount.text = TextToolKit.formatCount(favorites.count.toLong())
                        } else {
                            favoriteCount.setText(R.string.string_player_favorite)
                        }
                    } else {
                        favoriteCount.setText(R.string.string_player_favorite)
                    }
                } else {
                    favorite.setImageResource(R.drawable.ic_player_favorited)
                    ReportUtils.liteVideoFavorite(mCurrentVideoId, true)
                    val favorites = info.favorites
                    if (favorites != null) {
                        favorites.count = favorites.count + 1
                        if (favorites.count > 0) {
                            favoriteCount.text = TextToolKit.formatCount(favorites.count.toLong())
                        } else {
                            favoriteCount.setText(R.string.string_player_favorite)
                        }
                    } else {
                        favoriteCount.setText(R.string.string_player_favorite)
                    }
                }
                info.is_favorite = !info.is_favorite
            }
            mFavoriting = false
        }

        private fun onGiftClick(info: VideoInfo, gift: View) {
            // Needs a poster. suppressPause is set so that leaving for the gift screen doesn't
            // pause playback. The launch data goes through TransportHelper under "LAUNCH_DATA",
            // and the intent carries the launch type.
            val poster = info.poster ?: return
            suppressPause = true
            mUpdatedVideoIds.add(info._id)
            val launch = ExhibitionRNLaunch()
            launch.type = "LiteVideo"
            launch.post_id = info._id
            launch.user_id = poster.user_id
            launch.user_name = poster.name
            launch.user_sex = "1"
            launch.user_icon = poster.image
            launch.needCards = false
            val context = gift.context
            val intent = Intent(context, ExhibitionsActivity::class.java)
            intent.putExtra("FROM_TYPE", launch.type)
            TransportHelper.putTransportable("LAUNCH_DATA", launch)
            context.startActivity(intent)
        }

        private fun onShareClick(info: VideoInfo, share: View) {
            // Sets suppressPause so the system share sheet doesn't pause playback; the item's _id
            // is sent as roomId.
            suppressPause = true
            val data = ShareBridgeData("share_from_lite_video")
            data.userName = GlobalUserState.getGlobalState().getUserName()
            data.roomId = info._id
            SharePoolManager.getProvider("werewolf").shareToSystem(share.context, data)
        }

        private fun onFollowClick(info: VideoInfo, followTitle: TextView) {
            if (mFollowing) {
                return
            }
            mFollowing = true
            val poster = info.poster ?: return
            // Sends the opposite of is_followed for the poster's user_id.
            VideoApiManager.setFollow(!info.is_followed, poster.user_id) { e, _ ->
                runOnUiThreadSafely { onFollowResult(e, info, followTitle) }
            }
        }

        private fun onFollowResult(e: Exception?, info: VideoInfo, followTitle: TextView) {
            if (e == null) {
                // The state flips first, so the branches below show the new state.
                info.is_followed = !info.is_followed
                mUpdatedVideoIds.add(info._id)
                if (GlobalUserState.getGlobalState().isSelf(info._id)) {
                    followTitle.visibility = View.GONE
                } else {
                    followTitle.visibility = View.VISIBLE
                    if (info.is_followed) {
                        ReportUtils.liteVideoFollow(mCurrentVideoId, true)
                        followTitle.setText(com.R.string.string_has_follow_title)
                        followTitle.background = ContextCompat.getDrawable(followTitle.context, R.drawable.drawable_player_followed)
                    } else {
                        ReportUtils.liteVideoFollow(mCurrentVideoId, false)
                        followTitle.setText(com.R.string.string_follow_title)
                        followTitle.background = ContextCompat.getDrawable(followTitle.context, R.drawable.drawable_player_follow)
                    }
                }
            }
            mFollowing = false
        }

        /**
         * Each page's own text views tell whether its text is expanded.
         */
        private fun onExpandClick(tvText01: TextView, tvText02: TextView, expand: TextView) {
            if (tvText01.visibility == View.GONE) {
                tvText01.visibility = View.VISIBLE
                tvText02.visibility = View.GONE
                expand.setText(R.string.string_player_expand)
            } else {
                tvText01.visibility = View.GONE
                tvText02.visibility = View.VISIBLE
                expand.setText(R.string.string_player_collapse)
            }
            // The visibility test above, not this shared flag, decides which view is shown.
            mTextExpanded = !mTextExpanded
        }

        fun destroyPlayerInfo(position: Int) {
            // Loops until no PlayerInfo is left at this position, so duplicates left by a page
            // that was recreated are all stopped and removed.
            while (true) {
                val playerInfo = findPlayerInfo(position) ?: return
                playerInfo.player?.stopPlay(true)
                playerInfo.youtubePlayer?.release()
                playerInfoList.remove(playerInfo)
                PLog.log("LitePlayerActivity", "destroyPlayerInfo: position${position}")
            }
        }

        /**
         * Pool of per-page player records; lookups scan it in insertion order and return the first
         * match.
         */
        val playerInfoList = ArrayList<PlayerInfo>()

        /**
         * Creates a YouTube view or a TX player for the item at position. The TX player uses an
         * external-files cache folder holding at most 5 items, no autoplay, and no audio focus
         * request of its own, because focus is handled by mAudioFocusManager.
         */
        fun instantiatePlayerInfo(position: Int, view: View): PlayerInfo {
            PLog.log("LitePlayerActivity", "instantiatePlayerInfo " + position)
            val playerInfo = PlayerInfo()
            val videoInfo = mVideoList[position]
            if (null != videoInfo && null != videoInfo.video) {
                if (videoInfo.video!!.isYoutube()) {
                    playerInfo.youtubePlayer = YoutubePlayerView(view.context)
                } else {
                    val player = TXVodPlayer(this@LitePlayerActivity)
                    player.setRenderRotation(0)
                    player.setRenderMode(1)

                    val playConfig = TXVodPlayConfig()
                    val sdcardDir = getExternalFilesDir(null)
                    if (sdcardDir != null) {
                        playConfig.setCacheFolderPath(sdcardDir.absolutePath + "/txcache")
                    }
                    playConfig.setMaxCacheItems(5)
                    player.setConfig(playConfig)

                    player.setAutoPlay(false)
                    player.setRequestAudioFocus(false)

                    playerInfo.player = player
                }
                playerInfo.videoUrl = videoInfo.video!!.url
                // coverUrl holds the item's video_id, which bindPlayerView passes to
                // startPlayback.
                playerInfo.coverUrl = videoInfo.video!!.video_id
                playerInfo.videoId = videoInfo._id
                // retryCount holds the page position; findPlayerInfo(Int) and
                // destroyPlayerInfo(Int) match on it.
                playerInfo.retryCount = position
                // Only YouTube items count as loaded, which sends bindPlayerView down its YouTube
                // path.
                playerInfo.loaded = videoInfo.video!!.isYoutube()
                playerInfoList.add(playerInfo)
            }
            // The record is pooled only when the item has a video, but it is still returned and
            // the bind still runs.
            if (mBindPlayerView) {
                bindPlayerView(view as ViewGroup)
            }
            return playerInfo
        }

        fun findPlayerInfo(player: TXVodPlayer?): PlayerInfo? {
            for (playerInfo in playerInfoList) {
                if (playerInfo.player == player) {
                    return playerInfo;
                }
            }
            return null
        }

        /**
         * TextUtils.equals treats two nulls as equal, so a null id matches a record whose videoId
         * is null.
         */
        fun findPlayerInfo(videoId: String?): PlayerInfo? {
            for (playerInfo in playerInfoList) {
                if (TextUtils.equals(playerInfo.videoId, videoId)) {
                    return playerInfo;
                }
            }
            return null
        }

        /**
         * Like the position version, this removes every record with that id, not just the first.
         */
        fun destroyPlayerInfo(videoId: String?) {
            while (true) {
                val playerInfo = findPlayerInfo(videoId) ?: return
                playerInfo.player?.stopPlay(true)
                playerInfo.youtubePlayer?.release()
                playerInfoList.remove(playerInfo)
                PLog.log("LitePlayerActivity", "destroyPlayerInfo id:" + videoId)
            }
        }

        fun findPlayerInfo(position: Int): PlayerInfo? {
            for (playerInfo in playerInfoList) {
                if (playerInfo.retryCount == position) {
                    return playerInfo;
                }
            }
            return null
        }

        /**
         * Stops and releases every pooled player and empties the pool; called from the activity's
         * onDestroy.
         */
        fun onDestroy() {
            for (playerInfo in playerInfoList) {
                if (null != playerInfo.player) {
                    playerInfo.player!!.stopPlay(true)
                }
                if (null != playerInfo.youtubePlayer) {
                    playerInfo.youtubePlayer!!.release()
                    playerInfo.youtubePlayer = null
                }
            }
            playerInfoList.clear()
        }

        /**
         * Seek bars by page position, filled in instantiateItem; entries are replaced when a
         * position is rebuilt and removed only by clearProgressView.
         */
        private val mProgressMap: MutableMap<Int, SeekBar> = HashMap()
        fun getCurrentProgressView(position: Int): SeekBar? {
            return mProgressMap[position]
        }


        /**
         * Finishes the activity whatever position is passed.
         */
        fun finishActivity(position: Int) {
            finish()
        }

        fun clearProgressView() {
            mProgressMap.clear()
        }

    }
}
