/*
 * A custom ConstraintLayout for the fox game lobby: it binds its child views, fills them from a
 * FireFoxLobbyUserInfo, and wires click actions to popups, dialogs and the single-match entry.
 * Call create() once the children are inflated; until then every view field is null and the other
 * methods do nothing to the UI. After that, refreshData() can run any number of times, because it
 * hides every recent-user slot and then shows one slot for each peer, up to five. start() and
 * stop() run and halt the frame animations and the background effect, and destroy() calls stop()
 * and then detaches all children.
 */
package com.android.firefox.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.android.firefox.R
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.dialog.FireFoxUserDialog
import com.android.firefox.manager.FireFoxApiManager
import com.android.firefox.manager.FireFoxRankConfigManager
import com.android.firefox.model.FireFoxGameCostConfig
import com.android.firefox.model.FireFoxLobbyUserInfo
import com.android.firefox.popupwindow.FireFoxPeerInfoPopupWindow
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable
import de.hdodenhof.circleimageview.CircleImageView
import cybemex.project.common.effect.vap.VapViewGroup
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.LeanTextView
import cybemex.project.findActivity
import unnamed.DispatchAction3
import unnamed.FireFoxLobbyTask

class FireFoxLobbyView : ConstraintLayout, Destroyable {

    /**
     * Scale factor for the five recent-user avatar images, applied once in initView; 0.7 draws
     * each avatar at 70% of its laid-out size, centered on the view's default pivot.
     */
    private var scale: Float = 0.7f

    /**
     * background
     */
    private var mBackGroundAnim: VapViewGroup? = null
    /**
     * Frame animations taken from the backgrounds of their ImageViews in initView; start() runs
     * them and stop() halts them.
     */
    private var mHeaderAnim: AnimationDrawable? = null
    private var mFooterAnim: AnimationDrawable? = null
    private var mFoxAnim: AnimationDrawable? = null
    private var mHeadBgAnim: AnimationDrawable? = null
    private var mFireAnim: AnimationDrawable? = null
    private var mTeamMarkAnim: AnimationDrawable? = null

    /**
     * Non-private so code outside this class can reach these buttons and attach listeners; they
     * stay null until create() runs initView.
     */
    var mBack: ImageView? = null
    var mSetting: ImageView? = null
    var mRank: ImageView? = null
    var mHelp: ImageView? = null
    var mSearch: ImageView? = null
    var mStore: ImageView? = null
    var mGift: ImageView? = null
    var mGiftPoint: ImageView? = null
    var mSingle: TextView? = null
    var mQuick: TextView? = null
    var mBag: ImageView? = null
    var mTeam: ImageView? = null

    /**
     * Current user's avatar, name and rank badge; mLate and mLateText mark only the first
     * recent-user slot.
     */
    private var mHead: CircleImageView? = null
    private var mName: TextView? = null
    private var mLate: ImageView? = null
    private var mLateText: LeanTextView? = null
    private var mRankIcon: FireFoxRankIconView? = null

    /**
     * mRankGameLine is a ConstraintLayout Guideline whose guidePercent initView sets from the rank
     * config, which moves every view constrained to it.
     */
    var mRankGame: TextView? = null
    var mRankGameLine: Guideline? = null
    var mGameInfo: TextView? = null
    var mDim: TextView? = null
    var mGold: TextView? = null
    /**
     * recent users
     */
    private var mUser1: CircleImageView? = null
    /**
     * Each of the five slots has an avatar (mUserN), a frame-animated ring (mUserHeadN, whose
     * background is mUserAnimN), a name and an optional tag; slot N shows the peer at index N-1 of
     * newPeerInfo.
     */
    private var mUserAnim1: AnimationDrawable? = null
    private var mUserHead1: ImageView? = null
    private var mUserName1: TextView? = null
    private var mUserTag1: TextView? = null

    private var mUser2: CircleImageView? = null
    private var mUserAnim2: AnimationDrawable? = null
    private var mUserHead2: ImageView? = null
    private var mUserName2: TextView? = null
    private var mUserTag2: TextView? = null

    private var mUser3: CircleImageView? = null
    private var mUserAnim3: AnimationDrawable? = null
    private var mUserHead3: ImageView? = null
    private var mUserName3: TextView? = null
    private var mUserTag3: TextView? = null

    private var mUser4: CircleImageView? = null
    private var mUserAnim4: AnimationDrawable? = null
    private var mUserHead4: ImageView? = null
    private var mUserName4: TextView? = null
    private var mUserTag4: TextView? = null

    private var mUser5: CircleImageView? = null
    private var mUserAnim5: AnimationDrawable? = null
    private var mUserHead5: ImageView? = null
    private var mUserName5: TextView? = null
    private var mUserTag5: TextView? = null

    /**
     * Passes a null AttributeSet to the two-argument constructor, so a view built in code gets no
     * XML attributes.
     */
    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    /**
     * No constructor calls initView, so the owner must call this after the children exist;
     * findViewById only finds views already attached under this layout.
     */
    fun create() {
        initView()
    }

    /**
     * Binds every field by id, sets scales and animations, loads the user's avatar and applies the
     * rank config; a child missing from the layout leaves its field null, and later calls skip it
     * through ?.
     */
    private fun initView() {
        /**
         * header button
         */
        mBack = findViewById(R.id.back)
        mSetting = findViewById(R.id.setting)
        /**
         * background
         */
        mBackGroundAnim = findViewById(R.id.background)
        /**
         * header content
         */
        mHead = findViewById(R.id.head)
        mName = findViewById(R.id.name)
        mLate = findViewById(R.id.late)
        mLateText = findViewById(R.id.latest)
        mRankIcon = findViewById(R.id.rank_icon)
        // The rank badge gets this lobby view as its parent before updateRankInfo is called on it
        // in refreshData.
        if (mRankIcon != null) {
            mRankIcon!!.initView(this)
        }
        /**
         * middle  button
         */
        mRank = findViewById(R.id.rank)
        mHelp = findViewById(R.id.help)
        mSearch = findViewById(R.id.search)
        mStore = findViewById(R.id.store)
        mGift = findViewById(R.id.gift)
        mGiftPoint = findViewById(R.id.gift_point)

        /**
         * footer button
         */
        mSingle = findViewById(R.id.single)
        mQuick = findViewById(R.id.quick)
        mBag = findViewById(R.id.bag)
        mTeam = findViewById(R.id.team_mark)

        /**
         * more info
         */
        mRankGame = findViewById(R.id.rank_button)
        mRankGameLine = findViewById(R.id.line_h_8)
        mGameInfo = findViewById(R.id.game_info)
        mDim = findViewById(R.id.dim_count)
        mGold = findViewById(R.id.gold_count)

        /**
         * user head
         */
        mUserHead1 = findViewById(R.id.head1)
        mUserHead2 = findViewById(R.id.head2)
        mUserHead3 = findViewById(R.id.head3)
        mUserHead4 = findViewById(R.id.head4)
        mUserHead5 = findViewById(R.id.head5)

        mUserName1 = findViewById(R.id.user_name_1)
        mUserName2 = findViewById(R.id.user_name_2)
        mUserName3 = findViewById(R.id.user_name_3)
        mUserName4 = findViewById(R.id.user_name_4)
        mUserName5 = findViewById(R.id.user_name_5)

        mUserTag1 = findViewById(R.id.user_tag_1)
        mUserTag2 = findViewById(R.id.user_tag_2)
        mUserTag3 = findViewById(R.id.user_tag_3)
        mUserTag4 = findViewById(R.id.user_tag_4)
        mUserTag5 = findViewById(R.id.user_tag_5)

        mUser1 = findViewById(R.id.user1)
        mUser2 = findViewById(R.id.user2)
        mUser3 = findViewById(R.id.user3)
        mUser4 = findViewById(R.id.user4)
        mUser5 = findViewById(R.id.user5)

        // Only the avatar images are scaled; the animated rings and the names keep their full
        // size.
        mUser1?.scaleX = scale
        mUser1?.scaleY = scale
        mUser2?.scaleX = scale
        mUser2?.scaleY = scale
        mUser3?.scaleX = scale
        mUser3?.scaleY = scale
        mUser4?.scaleX = scale
        mUser4?.scaleY = scale
        mUser5?.scaleX = scale
        mUser5?.scaleY = scale

        /**
         * anim init
         */
        mHeaderAnim = findViewById<ImageView>(R.id.header)?.background as AnimationDrawable
        // Each cast requires the view's background to be an AnimationDrawable, as the layout
        // defines it.
        mFooterAnim = findViewById<ImageView>(R.id.footer)?.background as AnimationDrawable
        mHeadBgAnim = findViewById<ImageView>(R.id.headBg)?.background as AnimationDrawable
        mFoxAnim = findViewById<ImageView>(R.id.fox)?.background as AnimationDrawable
        mFireAnim = findViewById<ImageView>(R.id.fire)?.background as AnimationDrawable
        mUserAnim1 = mUserHead1?.background as AnimationDrawable
        mUserAnim2 = mUserHead2?.background as AnimationDrawable
        mUserAnim3 = mUserHead3?.background as AnimationDrawable
        mUserAnim4 = mUserHead4?.background as AnimationDrawable
        mUserAnim5 = mUserHead5?.background as AnimationDrawable

        // The team-mark animation is loaded from resources and set as the image, not taken from a
        // background like the others, so it is created here and started in start().
        mTeamMarkAnim = ResourcesCompat.getDrawable(
            resources,
            R.drawable.drawable_team_mark_anim,
            null
        ) as AnimationDrawable
        mTeam?.setImageDrawable(mTeamMarkAnim)

        /**
         * load user head
         */
        PicassoUtils.loadThumbnail(
            context,
            GlobalUserState.getGlobalState().userIcon,
            mHead,
            com.R.mipmap.default_head
        )

        // With matchFlag set, the store, gift, rank button and rank badge show and the guideline
        // sits at 60%; otherwise they are GONE and it sits at 50%; a null config counts as no
        // flag.
        val config = FireFoxRankConfigManager.INSTANCE.fireFoxRankConfigInfo
        if (config != null && config.matchFlag) {
            mStore?.visibility = View.VISIBLE
            mGift?.visibility = View.VISIBLE
            // The cast resolves to ConstraintLayout.LayoutParams, the only type a Guideline inside
            // this layout has, and setting layoutParams again is what makes the new percent take
            // effect.
            val params = mRankGameLine?.layoutParams as LayoutParams
            params.guidePercent = 0.6f
            mRankGameLine?.layoutParams = params
            mRankGame?.visibility = View.VISIBLE
            mRankIcon?.visibility = View.VISIBLE
        } else {
            // mGift hidden here can still be shown later, because refreshData calls
            // updateActivityInfo, which sets mGift from activityStatus regardless of matchFlag.
            mStore?.visibility = View.GONE
            mGift?.visibility = View.GONE
            val params = mRankGameLine?.layoutParams as LayoutParams
            params.guidePercent = 0.5f
            mRankGameLine?.layoutParams = params
            mRankGame?.visibility = View.GONE
            mRankIcon?.visibility = View.GONE
        }
    }

    /**
     * A null argument returns at once and leaves whatever the last call drew; otherwise the whole
     * lobby section is redrawn from this one object.
     */
    @SuppressLint("SetTextI18n")
    fun refreshData(fireFoxLobbyUserInfo: FireFoxLobbyUserInfo?) {
        if (fireFoxLobbyUserInfo == null) {
            return
        }
        // The rank badge gets the match info with fixed settings: false, a size of 10f and white
        // from the shared color resources.
        mRankIcon?.updateRankInfo(
            fireFoxLobbyUserInfo.matchInfo,
            false,
            10f,
            ContextCompat.getColor(context, com.R.color.color_FFFFFF)
        )
        // The "%" is appended after formatting, so with gameCount 12 and winRatio 50 the string
        // resource gets "12" and "50" and the text ends in "%".
        mGameInfo?.text = MessageUtils.getString(
            R.string.fox_lobby_game_info,
            fireFoxLobbyUserInfo.gameCount.toString(),
            fireFoxLobbyUserInfo.winRatio.toString()
        ) + "%"

        // A missing wealth or money object shows "0" rather than leaving the previous balance.
        mGold?.text =
            (fireFoxLobbyUserInfo.wealth?.money?.gold ?: 0L).toString()
        mDim?.text =
            (fireFoxLobbyUserInfo.wealth?.money?.dim ?: 0L).toString()

        // Every slot is hidden first, so a list shorter than the last one leaves no stale peers;
        // INVISIBLE keeps the slot's space in the layout, so the others do not shift.
        mUserHead1?.visibility = View.INVISIBLE
        mUserHead2?.visibility = View.INVISIBLE
        mUserHead3?.visibility = View.INVISIBLE
        mUserHead4?.visibility = View.INVISIBLE
        mUserHead5?.visibility = View.INVISIBLE

        mUserName1?.visibility = View.INVISIBLE
        mUserName2?.visibility = View.INVISIBLE
        mUserName3?.visibility = View.INVISIBLE
        mUserName4?.visibility = View.INVISIBLE
        mUserName5?.visibility = View.INVISIBLE

        mUser1?.visibility = View.INVISIBLE
        mUser2?.visibility = View.INVISIBLE
        mUser3?.visibility = View.INVISIBLE
        mUser4?.visibility = View.INVISIBLE
        mUser5?.visibility = View.INVISIBLE

        // Tags use GONE instead of INVISIBLE because a slot whose peer has no zh_CN name keeps its
        // tag hidden and takes no space for it.
        mUserTag1?.visibility = View.GONE
        mUserTag2?.visibility = View.GONE
        mUserTag3?.visibility = View.GONE
        mUserTag4?.visibility = View.GONE
        mUserTag5?.visibility = View.GONE

        // The latest marker is hidden here and shown again only if updateRecentUsersInfo fills
        // slot 0.
        mLate?.visibility = View.INVISIBLE
        mLateText?.visibility = View.INVISIBLE

        // These must follow the resets above; each one makes only the views it shows visible.
        updateRecentUsersInfo(fireFoxLobbyUserInfo.newPeerInfo)
        updateActivityInfo(fireFoxLobbyUserInfo.activityStatus)
        updateBagShow(fireFoxLobbyUserInfo.backpackStatus)
    }

    /**
     * Three cases: negative hides the gift and its dot, 0 shows the gift without the dot, and any
     * positive value, for example 3, shows both.
     */
    private fun updateActivityInfo(activityStatus: Int) {
        if (activityStatus >= 0) {
            mGift?.visibility = View.VISIBLE
            if (activityStatus > 0) {
                mGiftPoint?.visibility = View.VISIBLE
            } else {
                mGiftPoint?.visibility = View.GONE
            }
        } else {
            mGift?.visibility = View.GONE
            mGiftPoint?.visibility = View.GONE
        }
    }

    /**
     * The bag button is GONE when backpackStatus is false, so it takes no layout space.
     */
    private fun updateBagShow(backpackStatus: Boolean) {
        if (backpackStatus) {
            mBag?.visibility = View.VISIBLE
        } else {
            mBag?.visibility = View.GONE
        }
    }

    /**
     * update users
     */
    private fun updateRecentUsersInfo(peekInfo: List<FireFoxLobbyUserInfo.NewPeerInfo>?) {
        // A null list leaves all five slots as refreshData hid them.
        if (peekInfo == null) {
            return
        }
        // The when has no else, so peers at index 5 and above are ignored; an empty list shows
        // nothing.
        for ((i, info) in peekInfo.withIndex()) {
            when (i) {
                // Slot 0 alone also shows the latest marker, with its text turned to -30 degrees.
                0 -> {
                    mUserHead1?.visibility = View.VISIBLE
                    mUserName1?.visibility = View.VISIBLE
                    mUser1?.visibility = View.VISIBLE
                    mUserAnim1?.start()
                    // The avatar loads asynchronously and shows the default head image while
                    // loading or if the image is missing.
                    PicassoUtils.loadThumbnail(
                        context,
                        info.image,
                        mUser1,
                        com.R.mipmap.default_head
                    )
                    // Each refresh sets a new listener that replaces the old one, so a tap always
                    // opens the dialog for the peer of the latest refresh.
                    mUserHead1?.setOnClickListener { showUser1Dialog(this, info, it) }
                    mUserName1?.text = info.name
                    // The tag shows only when the simplified-Chinese name is non-empty; the text
                    // is zh_CN on a simplified-Chinese locale and zh_TW on any other, so a peer
                    // with only zh_CN set gets an empty tag elsewhere.
                    if (!TextUtils.isEmpty(info.peerName?.zh_CN)) {
                        mUserTag1?.visibility = View.VISIBLE
                        mUserTag1?.text =
                            if (ToolKit.isSimplifiedChinese) info.peerName?.zh_CN else info.peerName?.zh_TW
                        // The tap goes through setOnClickListenerWithProtector and opens the popup
                        // anchored to this slot's tag.
                        mUserTag1?.setOnClickListenerWithProtector {
                            showUser1PeerInfo(this, info)
                        }
                    }
                    // marks the most recent peer
                    mLateText?.setDegrees(-30)
                    mLateText?.visibility = View.VISIBLE
                    mLate?.visibility = View.VISIBLE
                }
                // Slots 2 to 5 repeat slot 1 with their own views, without the latest marker.
                1 -> {
                    mUserHead2?.visibility = View.VISIBLE
                    mUserName2?.visibility = View.VISIBLE
                    mUser2?.visibility = View.VISIBLE
                    mUserAnim2?.start()
                    PicassoUtils.loadThumbnail(
                        context,
                        info.image,
                        mUser2,
                        com.R.mipmap.default_head
                    )
                    mUserHead2?.setOnClickListener { showUser2Dialog(this, info, it) }
                    mUserName2?.text = info.name
                    if (!TextUtils.isEmpty(info.peerName?.zh_CN)) {
                        mUserTag2?.visibility = View.VISIBLE
                        mUserTag2?.text =
                            if (ToolKit.isSimplifiedChinese) info.peerName?.zh_CN else info.peerName?.zh_TW
                        mUserTag2?.setOnClickListenerWithProtector {
                            showUser2PeerInfo(this, info)
                        }
                    }
                }
                2 -> {
                    mUserHead3?.visibility = View.VISIBLE
                    mUserName3?.visibility = View.VISIBLE
                    mUser3?.visibility = View.VISIBLE
                    mUserAnim3?.start()
                    PicassoUtils.loadThumbnail(
                        context,
                        info.image,
                        mUser3,
                        com.R.mipmap.default_head
                    )
                    mUserHead3?.setOnClickListener { showUser3Dialog(this, info, it) }
                    mUserName3?.text = info.name
                    if (!TextUtils.isEmpty(info.peerName?.zh_CN)) {
                        mUserTag3?.visibility = View.VISIBLE
                        mUserTag3?.text =
                            if (ToolKit.isSimplifiedChinese) info.peerName?.zh_CN else info.peerName?.zh_TW
                        mUserTag3?.setOnClickListenerWithProtector {
                            showUser3PeerInfo(this, info)
                        }
                    }
                }
                3 -> {
                    mUserHead4?.visibility = View.VISIBLE
                    mUserName4?.visibility = View.VISIBLE
                    mUser4?.visibility = View.VISIBLE
                    mUserAnim4?.start()
                    PicassoUtils.loadThumbnail(
                        context,
                        info.image,
                        mUser4,
                        com.R.mipmap.default_head
                    )
                    mUserHead4?.setOnClickListener { showUser4Dialog(this, info, it) }
                    mUserName4?.text = info.name
                    if (!TextUtils.isEmpty(info.peerName?.zh_CN)) {
                        mUserTag4?.visibility = View.VISIBLE
                        mUserTag4?.text =
                            if (ToolKit.isSimplifiedChinese) info.peerName?.zh_CN else info.peerName?.zh_TW
                        mUserTag4?.setOnClickListenerWithProtector {
                            showUser4PeerInfo(this, info)
                        }
                    }
                }
                // The last slot that exists; a sixth peer has no case and is dropped.
                4 -> {
                    mUserHead5?.visibility = View.VISIBLE
                    mUserName5?.visibility = View.VISIBLE
                    mUser5?.visibility = View.VISIBLE
                    mUserAnim5?.start()
                    PicassoUtils.loadThumbnail(
                        context,
                        info.image,
                        mUser5,
                        com.R.mipmap.default_head
                    )
                    mUserHead5?.setOnClickListener { showUser5Dialog(this, info, it) }
                    mUserName5?.text = info.name
                    if (!TextUtils.isEmpty(info.peerName?.zh_CN)) {
                        mUserTag5?.visibility = View.VISIBLE
                        mUserTag5?.text =
                            if (ToolKit.isSimplifiedChinese) info.peerName?.zh_CN else info.peerName?.zh_TW
                        mUserTag5?.setOnClickListenerWithProtector {
                            showUser5PeerInfo(this, info)
                        }
                    }
                }
            }
        }
    }

    /**
     * The single-match entry opens the personal match dialog with these join costs, as the
     * operator config gives them: pools by key, or the two maps when the config has no pools.
     */
    fun setPoolRoomMaps(pools: ArrayList<FireFoxApiManager.Pool>?, pools2: ArrayList<FireFoxApiManager.Pool>?) {
        // Both lists are joined, pools before pools2, and keyed by pool.key, so on a duplicate key
        // the later pool, which is pools2's if both have it, replaces the earlier; null lists
        // count as empty.
        val config = FireFoxGameCostConfig()
        config.cost = HashMap()
        for (pool in (pools ?: arrayListOf()) + (pools2 ?: arrayListOf())) {
            // Only costType and joinCost are copied from each pool into the cost entry.
            val info = FireFoxGameCostConfig.CostInfo()
            info.costType = pool.costType
            info.joinCost = pool.joinCost
            config.cost[pool.key] = info
        }
        setSingleMatchConfig(config)
    }

    /**
     * Map plus lets womanMap entries replace manMap entries with the same key, and the result is
     * copied into a new HashMap for config.cost.
     */
    fun setLobbyRoomMaps(manMap: Map<String, FireFoxGameCostConfig.CostInfo>?, womanMap: Map<String, FireFoxGameCostConfig.CostInfo>?) {
        val config = FireFoxGameCostConfig()
        config.cost = HashMap((manMap ?: emptyMap()) + (womanMap ?: emptyMap()))
        setSingleMatchConfig(config)
    }

    /**
     * Outside a FireFoxLobbyActivity this returns without touching mSingle, so any earlier
     * listener stays.
     */
    private fun setSingleMatchConfig(config: FireFoxGameCostConfig) {
        val activity = findActivity(context) as? FireFoxLobbyActivity ?: return
        // The listener holds this config object, so each call replaces the entry's config with the
        // newest one.
        mSingle?.setOnClickListenerWithProtector { DispatchAction3(3, activity, config)() }
    }

    /**
     * Overwrites only the gold text that refreshData set, leaving the other values alone.
     */
    fun setGold(balance: Long) {
        mGold?.text = balance.toString()
    }

    /**
     * This lobby's layout has no view for the lucky balance or the streaks, so they are only kept
     * here.
     */
    private var lucky: Long = 0L
    private var winStreak: Int = 0
    private var loseStreak: Int = 0

    fun setLucky(balance: Long) {
        lucky = balance
    }

    fun setWinStreak(streak: Int) {
        winStreak = streak
    }

    fun setLoseStreak(streak: Int) {
        loseStreak = streak
    }

    /**
     * The first-launch guide is the game introduction dialog, whose guide overlay shows while
     * fox_already_guide is unset; the later steps have no view of their own in this layout, so
     * only the first opens anything.
     */
    fun lobbyGuideIntroduction() {
        // Needs the hosting activity to be a FireFoxLobbyActivity; otherwise the call does
        // nothing.
        val activity = findActivity(context) as? FireFoxLobbyActivity ?: return
        FireFoxLobbyTask(activity, 0).run()
    }

    fun lobbyGuideRank() {}

    fun lobbyGuidePool() {}

    fun lobbyGuideService() {}

    fun lobbyBallGiftText() {}

    fun lobbyGuideExit() {}

    fun lobbySounder() {}

    fun lobbyTaskSign() {}

    /**
     * Makes the lobby visible and runs the looping animations; the five slot rings are not started
     * here, since updateRecentUsersInfo starts them only for slots that have a peer.
     */
    fun start() {
        visibility = View.VISIBLE
        mHeaderAnim?.start()
        mFooterAnim?.start()
        mHeadBgAnim?.start()
        mFoxAnim?.start()
        mFireAnim?.start()
        mTeamMarkAnim?.start()
        // The fire background is played by the effect view group, and stop() ends it with
        // delayedDestroy.
        mBackGroundAnim?.playFireBackground()
        // The name comes from the global user state at each start, not from refreshData.
        mName?.text = GlobalUserState.getGlobalState().userName
    }

    /**
     * Hides the lobby and halts every animation that start() or updateRecentUsersInfo may have
     * begun; calling stop on an animation that is not running has no effect.
     */
    fun stop() {
        visibility = View.GONE
        mBackGroundAnim?.delayedDestroy()
        mHeaderAnim?.stop()
        mFoxAnim?.stop()
        mHeadBgAnim?.stop()
        mTeamMarkAnim?.stop()
        mFireAnim?.stop()
        mFooterAnim?.stop()
        // The slot rings are stopped here even if their slots were hidden by a later refresh.
        mUserAnim1?.stop()
        mUserAnim2?.stop()
        mUserAnim3?.stop()
        mUserAnim4?.stop()
        mUserAnim5?.stop()
    }

    /**
     * stop() runs before the children are removed, so the animations and background effect end
     * while the fields still point at live views.
     */
    override fun destroy() {
        stop()
        // Removing the children does not null out the fields; they keep pointing at detached
        // views.
        removeAllViews()
    }

    /**
     * Static helpers that take the lobby view explicitly; the click lambdas above call them with
     * this.
     */
    companion object {
        @JvmStatic
        fun showUser1PeerInfo(
            view: FireFoxLobbyView,
            peerInfo: FireFoxLobbyUserInfo.NewPeerInfo
        ) {
            // The popup is built from the peer's name count, which may be null when peerName is
            // null.
            val pop = FireFoxPeerInfoPopupWindow(view.context, peerInfo.peerName?.count)
            // Slot 1's popup aligns its left edge with the tag (x offset 0); y = -(height + 46dp)
            // lifts it above the tag, so a 40px tag with 46dp = 138px gives -178.
            pop.showAsDropDown(
                view.mUserTag1,
                0,
                -(view.mUserTag1!!.height + ScreenUtils.dp2px(46f)),
                Gravity.TOP
            )
        }

        @JvmStatic
        fun showUser2PeerInfo(
            view: FireFoxLobbyView,
            peerInfo: FireFoxLobbyUserInfo.NewPeerInfo
        ) {
            val pop = FireFoxPeerInfoPopupWindow(view.context, peerInfo.peerName?.count)
            // The x offset centers a 100dp span over the tag: with 100dp = 300px and a 120px tag
            // it is -(180 / 2) = -90, shifting left 90px.
            pop.showAsDropDown(
                view.mUserTag2,
                -((ScreenUtils.dp2px(100f) - view.mUserTag2!!.width) / 2),
                -(view.mUserTag2!!.height + ScreenUtils.dp2px(46f)),
                Gravity.TOP
            )
        }

        @JvmStatic
        fun showUser3PeerInfo(
            view: FireFoxLobbyView,
            peerInfo: FireFoxLobbyUserInfo.NewPeerInfo
        ) {
            val pop = FireFoxPeerInfoPopupWindow(view.context, peerInfo.peerName?.count)
            // Same centering and lift as slot 2, anchored to slot 3's tag.
            pop.showAsDropDown(
                view.mUserTag3,
                -((ScreenUtils.dp2px(100f) - view.mUserTag3!!.width) / 2),
                -(view.mUserTag3!!.height + ScreenUtils.dp2px(46f)),
                Gravity.TOP
            )
        }

        @JvmStatic
        fun showUser4PeerInfo(
            view: FireFoxLobbyView,
            peerInfo: FireFoxLobbyUserInfo.NewPeerInfo
        ) {
            val pop = FireFoxPeerInfoPopupWindow(view.context, peerInfo.peerName?.count)
            // Same centering and lift as slot 2, anchored to slot 4's tag.
            pop.showAsDropDown(
                view.mUserTag4,
                -((ScreenUtils.dp2px(100f) - view.mUserTag4!!.width) / 2),
                -(view.mUserTag4!!.height + ScreenUtils.dp2px(46f)),
                Gravity.TOP
            )
        }

        @JvmStatic
        fun showUser5PeerInfo(
            view: FireFoxLobbyView,
            peerInfo: FireFoxLobbyUserInfo.NewPeerInfo
        ) {
            // Like slot 1, the last slot uses x offset 0, so its popup starts at the tag's left
            // edge.
            val pop = FireFoxPeerInfoPopupWindow(view.context, peerInfo.peerName?.count)
            pop.showAsDropDown(
                view.mUserTag5,
                0,
                -(view.mUserTag5!!.height + ScreenUtils.dp2px(46f)),
                Gravity.TOP
            )
        }

        /**
         * Opens the user dialog for the tapped peer from its id, name and image; the remaining
         * arguments are the same in all five dialog helpers.
         */
        private fun showUser1Dialog(
            view: FireFoxLobbyView,
            peerInfo: FireFoxLobbyUserInfo.NewPeerInfo,
            my: View?
        ) {
            val dialog =
                FireFoxUserDialog(
                    view.context,
                    peerInfo._id,
                    peerInfo.name,
                    peerInfo.image,
                    -2,
                    false,
                    ""
                )
            // A new dialog is built on every tap; nothing here keeps or dismisses an earlier one.
            dialog.show()
        }

        /**
         * The same dialog as slot 1, for the peer in slot 2.
         */
        private fun showUser2Dialog(
            view: FireFoxLobbyView,
            peerInfo: FireFoxLobbyUserInfo.NewPeerInfo,
            my: View?
        ) {
            val dialog =
                FireFoxUserDialog(
                    view.context,
                    peerInfo._id,
                    peerInfo.name,
                    peerInfo.image,
                    -2,
                    false,
                    ""
                )
            dialog.show()
        }

        private fun showUser3Dialog(
            view: FireFoxLobbyView,
            peerInfo: FireFoxLobbyUserInfo.NewPeerInfo,
            my: View?
        ) {
            val dialog =
                FireFoxUserDialog(
                    view.context,
                    peerInfo._id,
                    peerInfo.name,
                    peerInfo.image,
                    -2,
                    false,
                    ""
                )
            dialog.show()
        }

        private fun showUser4Dialog(
            view: FireFoxLobbyView,
            peerInfo: FireFoxLobbyUserInfo.NewPeerInfo,
            my: View?
        ) {
            val dialog =
                FireFoxUserDialog(
                    view.context,
                    peerInfo._id,
                    peerInfo.name,
                    peerInfo.image,
                    -2,
                    false,
                    ""
                )
            dialog.show()
        }

        /**
         * The same dialog as slot 1, for the peer in slot 5.
         */
        private fun showUser5Dialog(
            view: FireFoxLobbyView,
            peerInfo: FireFoxLobbyUserInfo.NewPeerInfo,
            my: View?
        ) {
            val dialog =
                FireFoxUserDialog(
                    view.context,
                    peerInfo._id,
                    peerInfo.name,
                    peerInfo.image,
                    -2,
                    false,
                    ""
                )
            dialog.show()
        }
    }
}
