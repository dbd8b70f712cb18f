/*
 * Dispatches one incoming value to one of many screens, dialogs, managers and views, choosing the
 * branch by the integer kind fixed when the router is built. Both the target and the value are
 * cast to the types that branch expects, so a kind paired with the wrong target or value type
 * throws ClassCastException. Most branches forward straight to a single method, or post a task to
 * the target's handler or UI thread. Three branches do their work inline and write into state
 * owned by the target: kind 1 fills a gift card list, kind 2 builds the whole gift wall page, and
 * kind 28 builds the temporary conversation list.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.R
import com.garteria.PicassoUtils
import com.garteria.UIActuator
import com.garteria.view.ScreenUtils
import com.cybemex.room_robsing.RobSingSendGiftActivity
import com.mirezo.ToolKit
import com.mirezo.action.Action
import java.io.File
import java.util.Collections
import kotlin.jvm.internal.Ref
import cybemex.liteVideo.diaog.InputTextMsgDialog
import cybemex.project.common.ServerNotifyView
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.bridge.gif.RNGifImageView
import cybemex.project.common.db.entity.RoomTempMsgListRecordEntity
import cybemex.project.common.dialog.SytarexFriendDialog
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.task.SocketEngineARQTask
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SmallWindowEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardManager
import cybemex.project.common.exhibition.gift.wall.GiftCardItemClickListener
import cybemex.project.common.exhibition.gift.wall.GiftCardListFragment
import cybemex.project.common.exhibition.gift.wall.GiftWallActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallConfigManager
import cybemex.project.common.exhibition.gift.wall.GiftWallViewPagerFragment
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.exhibition.lottery.presenter.LotteryAnimPresenter
import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.fragment.TemporaryConversationListFragment
import cybemex.project.common.fragment.TemporaryGiftConversationFragment
import cybemex.project.common.model.LotteryResult
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.share.RNShareHelper
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.dialog.RNInputMethodDialog
import cybemex.project.emoji.MagicEmojiFragment
import cybemex.project.minigame.MiniGameGlobalServiceHandler
import cybemex.project.minigame.event.MiniGameSendMsgToGlobalEvent
import cybemex.project.minigame.manager.MiniGameManager
import cybemex.project.minigame.view.MiniGameView
import cybemex.project.music.musiccompany.concrete.MusicPlayerDisplayer
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.lobby.component.LobbyRoomUIController
import cybemex.project.voice.manager.SWStyleManager
import cybemex.project.voice.msg.TempUserInfo
import cybemex.project.voice.wedding.RoomWeddingView
import cybemex.redpacket.activity.RedPacketActivity
import cybemex.werewolf.dialog.InviteFriendDialog

// Routes an incoming value to the handler of the target selected by kind.
class EventRouter(val target: Any?, val kind: Int) : Action<Any?> {
    /**
     * Called with the value the Action delivers. One router instance only ever runs the branch for
     * its own kind. Any kind outside 0 to 28 falls through to the else branch, which treats the
     * target as a TemporaryGiftConversationFragment.
     */
    override fun func(value: Any?) {
        when (kind) {
            // Kind 0 passes the gift board event unchanged to the manager.
            0 -> (target as GiftBoardManager).`handleGiftBoardEvent`(value as GiftBoardEvent)
            // Kind 1 turns each card configuration into a GiftCardCollectInfo. The info lists the
            // matching gift items and counts how many of them the user already owns, then hands
            // everything to the fragment's adapter.
            1 -> run {
                val self = target as GiftCardListFragment
                // cardInfos is inserted into here and never cleared, so a second delivery adds a
                // second set of entries next to the first.
                val entityList = self.cardInfos
                // A null config, or a config with a null collect_cfg, leaves the fragment
                // untouched, and dataLoaded stays as it was.
                val myEvent = value as GiftWallConfig?
                if (myEvent != null) {
                    val cardConfigs = myEvent.collect_cfg
                    if (cardConfigs != null) {
                        // One collect info is built per card config, so card i in cardConfigs
                        // lines up with the info inserted at position i.
                        cardConfigs.forEachIndexed { index, cfg ->
                            val cardInfo = GiftWallConfig.GiftCardCollectInfo()
                            // A card whose all_list is null still gets an info, with an empty
                            // collectList and a collectedCount of 0.
                            if (cfg.all_list != null) {
                                cfg.all_list?.forEach { type ->
                                    if (TextUtils.equals(type, "null_g_type")) {
                                        cardInfo.collectList.add(UserInfoResult.GiftItem(-1))
                                    } else {
                                        // The first entry of self.configs with the same type is
                                        // used. A type with no match is skipped, so collectList
                                        // can be shorter than all_list. Example: all_list [a,
                                        // null_g_type, b], where a has count 2 and b is missing,
                                        // gives two items and collectedCount 1.
                                        val config = self.configs?.firstOrNull {
                                            TextUtils.equals(it.type, type)
                                        }
                                        if (config != null) {
                                            cardInfo.collectList.add(config)
                                            // Only items with a positive count are counted as
                                            // collected; count 0 or below still appears in the
                                            // list.
                                            if (config.count > 0) cardInfo.collectedCount++
                                        }
                                    }
                                }
                            }
                            // add(index, …) inserts rather than replaces, so any entries already
                            // at or after index shift one place to the right.
                            entityList.add(index, cardInfo)
                        }
                        // The configs are stored on the fragment before the adapter gets the data.
                        // The click listener receives the same list, and dataLoaded is set only
                        // after the adapter has its data.
                        self.cardConfigs = cardConfigs
                        self.adapter?.setData(cardConfigs, entityList, self.rewardStatus)
                        self.adapter?.setOnItemClickListener(GiftCardItemClickListener(self, cardConfigs))
                        self.dataLoaded = true
                    }
                }
            }
            // Kind 2 builds the gift wall. It sorts every non-hidden gift in the manifest into
            // four lists by main_type, counts the received ones, creates the two pager fragments
            // and the search handler, and then fills the header.
            2 -> run {
                val self = target as GiftWallActivity
                val result = value as GiftWallConfig?
                val legendNumber = Ref.IntRef()
                val rareNumber = Ref.IntRef()
                val miracleNumber = Ref.IntRef()
                val receivedScore = Ref.IntRef()
                // Each list holds both received and not-received gifts of one main type, in
                // manifest order.
                val commonList = ArrayList<UserInfoResult.GiftItem>()
                val rareList = ArrayList<UserInfoResult.GiftItem>()
                val legendList = ArrayList<UserInfoResult.GiftItem>()
                val miracleList = ArrayList<UserInfoResult.GiftItem>()
                // All three lookups are null when result is null. keepsakeArr and rebateData may
                // also be null on their own, which makes every tag fall back to 0 or -1 and every
                // rebate null.
                val keepsakeArr = result?.keepsake_arr
                val rebateData = result?.rebate_data
                val achievementCfg = result?.achievement_cfg
                // When this check fails, no fragments, adapter, tabs or search button are set up.
                // The header code after the block still runs with empty lists and zero counts.
                if (result != null && achievementCfg != null) {
                    // If the manifest is null, no gifts are sorted, but both fragments are still
                    // created with empty lists.
                    val giftManifest = EffectsMainFestManager.aManager.getGiftManifest()
                    if (giftManifest != null) {
                        giftManifest.gifts?.forEach { gift ->
                            if (self.giftWallInfo?.hide_list?.contains(gift.gift_type) != true) {
                                // Gifts without a gift_map are skipped, as are gifts whose
                                // main_type is none of common, rare, legend or miracle.
                                gift.gift_map?.let { map ->
                                    when (map.main_type) {
                                        "common" -> {
                                            // The user's received entry for this gift is found by
                                            // type. Null means the gift has not been received.
                                            val item = self.giftWallInfo?.received_all?.firstOrNull {
                                                TextUtils.equals(
                                                    it.type,
                                                    gift.gift_type
                                                )
                                            }
                                            // The achievement entry whose type matches this
                                            // branch's main type supplies the level configs and
                                            // the name used in rareLevel.
                                            val cfg = achievementCfg.firstOrNull {
                                                TextUtils.equals(
                                                    it.type,
                                                    "common"
                                                )
                                            }
                                            // Without a matching achievement entry, configs stays
                                            // null and rareLevel stays empty.
                                            var configs: List<GiftWallConfig.Config>? = null
                                            var rareLevel = ""
                                            if (cfg != null) {
                                                // data is looked up by child_type. A missing key
                                                // gives null configs.
                                                configs = cfg.data?.get(map.child_type)
                                                // Each of the four known child types maps to a level
                                                // label; any other child type gets an empty label.
                                                val levelName = when (map.child_type) {
                                                    "low" -> "一级"
                                                    "mid" -> "二级"
                                                    "high" -> "三级"
                                                    "high_s" -> "四级"
                                                    else -> ""
                                                }
                                                // rareLevel is the entry name and the label wrapped
                                                // in parentheses. For example, name "Gold" with an
                                                // unknown child type gives "(Gold)".
                                                rareLevel = "(${cfg.name}${levelName})"
                                            }
                                            // For a gift not received, a fresh GiftItem is added.
                                            // Its tag is 0 when ring_info is set, otherwise 1 when
                                            // the type is in keepsakeArr, otherwise -1, so ring
                                            // gifts win over keepsakes.
                                            if (item == null) {
                                                commonList.add(
                                                    UserInfoResult.GiftItem(
                                                        gift.gift_type,
                                                        gift.nameNew,
                                                        configs,
                                                        rareLevel,
                                                        if (gift.ring_info != null) 0 else if (keepsakeArr?.contains(
                                                                gift.gift_type
                                                            ) == true
                                                        ) 1 else -1,
                                                        rebateData?.get(gift.gift_type)
                                                    )
                                                )
                                            } else {
                                                // For a received gift, fillLevelInfo merges the
                                                // received entry with the level configs. A null
                                                // result drops the gift from both the list and the
                                                // counter.
                                                val itemInfo =
                                                    self.fillLevelInfo(item, configs)
                                                if (itemInfo != null) {
                                                    itemInfo.configs = configs
                                                    commonList.add(itemInfo)
                                                    // Only received gifts that reach the list are
                                                    // counted, so receivedScore can be lower than the
                                                    // number of received entries.
                                                    receivedScore.element++
                                                }
                                            }
                                            // The received entry itself is then overwritten with
                                            // the manifest name, popularity, rareLevel, tag and
                                            // rebate. These null-safe calls do nothing when the
                                            // gift was not received.
                                            item?.name = gift.nameNew
                                            item?.popular = gift.popular
                                            item?.rareLevel = rareLevel
                                            // The tag rule is the same as for a new item: ring
                                            // first, then keepsake, else -1.
                                            item?.tag = if (gift.ring_info != null) 0 else if (keepsakeArr?.contains(
                                                    gift.gift_type
                                                ) == true
                                            ) 1 else -1
                                            item?.rebate = rebateData?.get(gift.gift_type)
                                        }
                                        "rare" -> {
                                            // The rare branch repeats the common branch, but fills
                                            // rareList and rareNumber and looks up the achievement
                                            // entry of type rare.
                                            val item = self.giftWallInfo?.received_all?.firstOrNull {
                                                TextUtils.equals(
                                                    it.type,
                                                    gift.gift_type
                                                )
                                            }
                                            val cfg = achievementCfg.firstOrNull {
                                                TextUtils.equals(
                                                    it.type,
                                                    "rare"
                                                )
                                            }
                                            var configs: List<GiftWallConfig.Config>? = null
                                            var rareLevel = ""
                                            if (cfg != null) {
                                                configs = cfg.data?.get(map.child_type)
                                                val levelName = when (map.child_type) {
                                                    "low" -> "一级"
                                                    "mid" -> "二级"
                                                    "high" -> "三级"
                                                    "high_s" -> "四级"
                                                    else -> ""
                                                }
                                                rareLevel = "(${cfg.name}${levelName})"
                                            }
                                            if (item == null) {
                                                rareList.add(
                                                    UserInfoResult.GiftItem(
                                                        gift.gift_type,
                                                        gift.nameNew,
                                                        configs,
                                                        rareLevel,
                                                        if (gift.ring_info != null) 0 else if (keepsakeArr?.contains(
                                                                gift.gift_type
                                                            ) == true
                                                        ) 1 else -1,
                                                        rebateData?.get(gift.gift_type)
                                                    )
                                                )
                                            } else {
                                                val itemInfo =
                                                    self.fillLevelInfo(item, configs)
                                                if (itemInfo != null) {
                                                    itemInfo.configs = configs
                                                    rareList.add(itemInfo)
                                                    rareNumber.element++
                                                }
                                            }
                                            item?.name = gift.nameNew
                                            item?.popular = gift.popular
                                            item?.rareLevel = rareLevel
                                            item?.tag = if (gift.ring_info != null) 0 else if (keepsakeArr?.contains(
                                                    gift.gift_type
                                                ) == true
                                            ) 1 else -1
                                            item?.rebate = rebateData?.get(gift.gift_type)
                                        }
                                        "legend" -> {
                                            val item = self.giftWallInfo?.received_all?.firstOrNull {
                                                TextUtils.equals(
                                                    it.type,
                                                    gift.gift_type
                                                )
                                            }
                                            // The legend branch differs from common only in its
                                            // achievement entry, its list and its counter.
                                            val cfg = achievementCfg.firstOrNull {
                                                TextUtils.equals(
                                                    it.type,
                                                    "legend"
                                                )
                                            }
                                            var configs: List<GiftWallConfig.Config>? = null
                                            var rareLevel = ""
                                            if (cfg != null) {
                                                configs = cfg.data?.get(map.child_type)
                                                val levelName = when (map.child_type) {
                                                    "low" -> "一级"
                                                    "mid" -> "二级"
                                                    "high" -> "三级"
                                                    "high_s" -> "四级"
                                                    else -> ""
                                                }
                                                rareLevel = "(${cfg.name}${levelName})"
                                            }
                                            if (item == null) {
                                                legendList.add(
                                                    UserInfoResult.GiftItem(
                                                        gift.gift_type,
                                                        gift.nameNew,
                                                        configs,
                                                        rareLevel,
                                                        if (gift.ring_info != null) 0 else if (keepsakeArr?.contains(
                                                                gift.gift_type
                                                            ) == true
                                                        ) 1 else -1,
                                                        rebateData?.get(gift.gift_type)
                                                    )
                                                )
                                            } else {
                                                val itemInfo =
                                                    self.fillLevelInfo(item, configs)
                                                if (itemInfo != null) {
                                                    itemInfo.configs = configs
                                                    legendList.add(itemInfo)
                                                    legendNumber.element++
                                                }
                                            }
                                            item?.name = gift.nameNew
                                            item?.popular = gift.popular
                                            item?.rareLevel = rareLevel
                                            item?.tag = if (gift.ring_info != null) 0 else if (keepsakeArr?.contains(
                                                    gift.gift_type
                                                ) == true
                                            ) 1 else -1
                                            item?.rebate = rebateData?.get(gift.gift_type)
                                        }
                                        "miracle" -> {
                                            val item = self.giftWallInfo?.received_all?.firstOrNull {
                                                TextUtils.equals(
                                                    it.type,
                                                    gift.gift_type
                                                )
                                            }
                                            // The miracle branch differs from common only in its
                                            // achievement entry, its list and its counter.
                                            val cfg = achievementCfg.firstOrNull {
                                                TextUtils.equals(
                                                    it.type,
                                                    "miracle"
                                                )
                                            }
                                            var configs: List<GiftWallConfig.Config>? = null
                                            var rareLevel = ""
                                            if (cfg != null) {
                                                configs = cfg.data?.get(map.child_type)
                                                val levelName = when (map.child_type) {
                                                    "low" -> "一级"
                                                    "mid" -> "二级"
                                                    "high" -> "三级"
                                                    "high_s" -> "四级"
                                                    else -> ""
                                                }
                                                rareLevel = "(${cfg.name}${levelName})"
                                            }
                                            if (item == null) {
                                                miracleList.add(
                                                    UserInfoResult.GiftItem(
                                                        gift.gift_type,
                                                        gift.nameNew,
                                                        configs,
                                                        rareLevel,
                                                        if (gift.ring_info != null) 0 else if (keepsakeArr?.contains(
                                                                gift.gift_type
                                                            ) == true
                                                        ) 1 else -1,
                                                        rebateData?.get(gift.gift_type)
                                                    )
                                                )
                                            } else {
                                                val itemInfo =
                                                    self.fillLevelInfo(item, configs)
                                                if (itemInfo != null) {
                                                    itemInfo.configs = configs
                                                    miracleList.add(itemInfo)
                                                    miracleNumber.element++
                                                }
                                            }
                                            item?.name = gift.nameNew
                                            item?.popular = gift.popular
                                            item?.rareLevel = rareLevel
                                            item?.tag = if (gift.ring_info != null) 0 else if (keepsakeArr?.contains(
                                                    gift.gift_type
                                                ) == true
                                            ) 1 else -1
                                            item?.rebate = rebateData?.get(gift.gift_type)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The two fragments are appended to the activity's existing list, so their
                    // positions depend on what it already holds.
                    val fragments = self.fragments
                    fragments.add(
                        GiftWallViewPagerFragment(
                            self.userData?.id,
                            achievementCfg,
                            commonList,
                            rareList,
                            legendList,
                            miracleList,
                            receivedScore.element,
                            rareNumber.element,
                            legendNumber.element,
                            miracleNumber.element
                        )
                    )
                    // The card list gets all gifts concatenated in the order common, rare, legend,
                    // miracle.
                    val updateATaskBoardScoreResult = commonList + rareList + legendList + miracleList
                    fragments.add(
                        GiftCardListFragment(
                            self.userData?.id,
                            updateATaskBoardScoreResult
                        )
                    )
                    // The adapter is created only after both fragments have been added, so the
                    // pager sees them both from the start.
                    self.viewPager?.adapter = GiftWallActivity.GiftWallFragmentAdapter(self, fragments)
                    self.giftWallTab?.visibility = View.VISIBLE
                    self.giftCardTab?.visibility = View.VISIBLE
                    self.searchButton?.visibility = View.VISIBLE
                    // The search handler keeps the IntRef boxes and the same four lists the pager
                    // fragment received.
                    self.searchButton?.setOnClickListenerWithProtector(
                        GiftWallSearchClickHandler(
                            self,
                            achievementCfg,
                            commonList,
                            rareList,
                            legendList,
                            miracleList,
                            receivedScore,
                            rareNumber,
                            legendNumber,
                            miracleNumber
                        )
                    )
                    // refreshRedDot runs after the tabs have been made visible.
                    self.refreshRedDot()
                }
                // received_count is the total of the four counters. Gifts that are hidden, have no
                // gift_map, or get null from fillLevelInfo are left out of it.
                self.giftWallInfo?.received_count =
                    receivedScore.element + rareNumber.element + legendNumber.element + miracleNumber.element
                // Example: 3 common gifts with 1 received plus 2 rare with both received gives
                // totalCount 5 and receivedCount 3.
                val totalCount =
                    commonList.size + rareList.size + legendList.size + miracleList.size
                val receivedCount =
                    receivedScore.element + rareNumber.element + legendNumber.element + miracleNumber.element
                // Configs are picked by my_score, with 0 when it is missing. Entry 0 drives the
                // stars and level art; entry 1 drives the next-level text.
                val showConfig = GiftWallConfigManager.INSTANCE.getGiftWallConfigs(self.giftWallInfo?.my_score ?: 0)
                val mapOf1 = showConfig[0]
                val mapOf2 = showConfig[1]
                if (mapOf1 != null) {
                    // All star views share one 14dp by 14dp LayoutParams.
                    val starWidth = ScreenUtils.dpToPx(14f)
                    val params = LinearLayout.LayoutParams(starWidth, ScreenUtils.dpToPx(14f))
                    // One full star is added per mapOf1.star. The container is not cleared first,
                    // so it keeps any views it already had.
                    for (i in 0 until mapOf1.star) {
                        val imageView = ImageView(self.levelStarContainer?.context)
                        imageView.layoutParams = params
                        imageView.setImageResource(R.drawable.icon_gift_wall_star)
                        self.levelStarContainer?.addView(imageView)
                    }
                    // A half star is added only when the level has fewer than five stars, a next
                    // entry exists, and ScoreMath.progress with these arguments reaches
                    // mapOf2.score.
                    if (mapOf1.star < 5) {
                        if (mapOf2 != null && ScoreMath.progress(
                                mapOf2.score,
                                mapOf1.score,
                                2,
                                self.giftWallInfo?.my_score ?: 0
                            ) >= mapOf2.score
                        ) {
                            val imageView = ImageView(self.levelStarContainer?.context)
                            imageView.layoutParams = params
                            imageView.setImageResource(R.drawable.icon_gift_wall_star_half)
                            self.levelStarContainer?.addView(imageView)
                        }
                    }
                    // The current entry's count is overwritten with receivedCount.
                    mapOf1.count = receivedCount
                    // Types level_1 through level_6 use bundled drawables whose suffix is one
                    // lower (level_1 uses _0). Any other type loads bg, icon and level_small from
                    // the entry through PicassoUtils.
                    when (mapOf1.type) {
                        "level_1" -> {
                            self.levelBgImage?.setImageResource(R.drawable.bg_gift_wall_level_0)
                            self.levelIcon?.setImageResource(R.drawable.icon_gift_wall_level_icon_0)
                            self.levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_0)
                        }
                        "level_2" -> {
                            self.levelBgImage?.setImageResource(R.drawable.bg_gift_wall_level_1)
                            self.levelIcon?.setImageResource(R.drawable.icon_gift_wall_level_icon_1)
                            self.levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_1)
                        }
                        "level_3" -> {
                            self.levelBgImage?.setImageResource(R.drawable.bg_gift_wall_level_2)
                            self.levelIcon?.setImageResource(R.drawable.icon_gift_wall_level_icon_2)
                            self.levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_2)
                        }
                        "level_4" -> {
                            self.levelBgImage?.setImageResource(R.drawable.bg_gift_wall_level_3)
                            self.levelIcon?.setImageResource(R.drawable.icon_gift_wall_level_icon_3)
                            self.levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_3)
                        }
                        "level_5" -> {
                            self.levelBgImage?.setImageResource(R.drawable.bg_gift_wall_level_4)
                            self.levelIcon?.setImageResource(R.drawable.icon_gift_wall_level_icon_4)
                            self.levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_4)
                        }
                        "level_6" -> {
                            self.levelBgImage?.setImageResource(R.drawable.bg_gift_wall_level_5)
                            self.levelIcon?.setImageResource(R.drawable.icon_gift_wall_level_icon_5)
                            self.levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_5)
                        }
                        else -> {
                            PicassoUtils.loadWithLoader(self.levelBgImage, mapOf1.bg)
                            PicassoUtils.loadWithLoader(self.levelIcon, mapOf1.icon)
                            PicassoUtils.loadWithLoader(self.levelSmallImage, mapOf1.level_small)
                        }
                    }
                }
                // The avatar is loaded at 150 by 150 with default_head as its placeholder. This
                // and the header texts below run even when result was null.
                PicassoUtils.loadSizedPlaceholderView(
                    150,
                    150,
                    R.mipmap.default_head,
                    self.headImage,
                    self.userData?.image
                )
                self.nameText?.text = self.userData?.name
                // The same color span and the same 13dp size span (dip is true) are reused on both
                // the count string and the score string.
                val whiteSpan = ForegroundColorSpan(Color.WHITE)
                val sizeSpan = AbsoluteSizeSpan(13, true)
                val giftSpannableString: Spannable =
                    SpannableString(MessageUtils.getString(R.string.str_gift_wall_gift_count, receivedCount, totalCount.toString()))
                // The span starts at character 5 and covers as many characters as receivedCount
                // has digits. For example, receivedCount 42 styles characters 5 to 7.
                giftSpannableString.setSpan(whiteSpan, 5, receivedCount.toString().length + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                giftSpannableString.setSpan(sizeSpan, 5, receivedCount.toString().length + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                self.giftCountText?.text = giftSpannableString
                val scoreSpannableString: Spannable =
                    SpannableString(
                        MessageUtils.getString(
                            R.string.str_gift_wall_gift_score,
                            self.giftWallInfo?.my_score.toString()
                        )
                    )
                // The score span uses the same rule, with its length taken from the text of
                // my_score.
                scoreSpannableString.setSpan(
                    whiteSpan,
                    5,
                    self.giftWallInfo?.my_score.toString().length + 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                scoreSpannableString.setSpan(
                    sizeSpan,
                    5,
                    self.giftWallInfo?.my_score.toString().length + 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                self.giftScoreText?.text = scoreSpannableString
                // No next entry means the top level: the max-level text is shown and the
                // next-level star is hidden.
                if (mapOf2 == null) {
                    self.nextLevelText?.text = MessageUtils.getString(R.string.str_gift_wall_max_level)
                    self.nextLevelStar?.visibility = View.GONE
                } else {
                    // The next-level star is shown only when the next level has at least one star.
                    if (mapOf2.star > 0) {
                        self.nextLevelStar?.visibility = View.VISIBLE
                    } else {
                        self.nextLevelStar?.visibility = View.GONE
                    }
                    // The first argument is the points still needed, mapOf2.score minus my_score.
                    // The name is name or name_t depending on ToolKit.isSimplifiedChinese, and a
                    // star count of 0 or less is replaced by a space.
                    val levelSpannableString: Spannable =
                        SpannableString(
                            MessageUtils.getString(
                                R.string.str_gift_wall_next_level,
                                mapOf2.score - (self.giftWallInfo?.my_score ?: 0),
                                if (ToolKit.isSimplifiedChinese) mapOf2.name else mapOf2.name_t,
                                if (mapOf2.star > 0) mapOf2.star else " "
                            )
                        )
                    // The white span covers the last name.length + 2 characters. For example, text
                    // of length 20 with a 3-character name styles characters 15 to 20.
                    levelSpannableString.setSpan(
                        whiteSpan,
                        levelSpannableString.length - mapOf2.name.length - 2,
                        levelSpannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    self.nextLevelText?.text = levelSpannableString
                }
                // my_index is zero-based. -1 hides the rank, and 0, 1 and 2 get their own
                // background and color. Any other value, including null, goes to else and shows
                // my_index + 1, so null shows rank 1.
                when (self.giftWallInfo?.my_index) {
                    -1 -> self.rankText?.visibility = View.GONE
                    0 -> {
                        self.rankText?.visibility = View.VISIBLE
                        self.rankText?.setBackgroundResource(R.drawable.icon_gift_wall_score_0)
                        self.rankText?.text = MessageUtils.getString(R.string.str_gift_wall_gift_rank, 1)
                        self.rankText?.setTextColor(Color.parseColor("#FFE17B"))
                    }
                    1 -> {
                        self.rankText?.visibility = View.VISIBLE
                        self.rankText?.setBackgroundResource(R.drawable.icon_gift_wall_score_1)
                        self.rankText?.text = MessageUtils.getString(R.string.str_gift_wall_gift_rank, 2)
                        self.rankText?.setTextColor(Color.parseColor("#C6DDF9"))
                    }
                    2 -> {
                        self.rankText?.visibility = View.VISIBLE
                        self.rankText?.setBackgroundResource(R.drawable.icon_gift_wall_score_2)
                        self.rankText?.text = MessageUtils.getString(R.string.str_gift_wall_gift_rank, 3)
                        self.rankText?.setTextColor(Color.parseColor("#FFCCB0"))
                    }
                    else -> {
                        self.rankText?.visibility = View.VISIBLE
                        self.rankText?.setBackgroundResource(R.drawable.icon_gift_wall_score_3)
                        self.rankText?.text =
                            MessageUtils.getString(R.string.str_gift_wall_gift_rank, (self.giftWallInfo?.my_index ?: 0) + 1)
                        self.rankText?.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                }
            }
            // Kinds 3 to 7 forward the cast value to one method on the target. Kind 4 ignores the
            // value.
            3 -> (target as GmeEngineManager).callSpeakViewEvent(value as ViewEvent.SpeakViewEvent)
            4 -> (target as InputTextMsgDialog).openAitPeopleDialog()
            5 -> (target as SytarexFriendDialog).postFriendsEvent(value as UnifiedBridgeEvent)
            6 -> InviteFriendDialog.dispatchRequestEvent(target as InviteFriendDialog, value as UnifiedBridgeEvent)
            7 -> (target as LobbyRoomUIController).onScrollEvent(value as VoiceEvent.ScrollEvent)
            8 -> run {
                // Kind 8 does not call the presenter directly; it posts a task carrying the
                // result, which may be null, onto the presenter's handler.
                val presenter = target as LotteryAnimPresenter
                val result = value as LotteryResult?
                presenter.handler.postSafely(PostTask(28, presenter, result))
            }
            9 -> run {
                val fragment = target as MagicEmojiFragment
                // Kind 9 casts the value to a non-null list and posts a task only when the list is
                // not empty.
                val list = value as List<*>
                if (!ToolKit.isCollectionEmpty(list)) {
                    fragment.post(PostTask(29, list, fragment))
                }
            }
            // Kind 10 hands the mini game message to the global service handler.
            10 -> (target as MiniGameGlobalServiceHandler).sendToGlobal(
                value as MiniGameSendMsgToGlobalEvent
            )
            // Kind 11 allows a null target, in which case the progress value is dropped.
            11 -> (target as MiniGameManager.MiniGameLoadObserver?)?.onProgress(value as Float)
            12 -> MiniGameView.runPostAudioEvent(target as MiniGameView, value as ServerEvent.AudioServerEvent)
            // Kinds 12 to 15 pass the target and the value to a static or companion helper of the
            // target's class.
            13 -> MusicPlayerDisplayer.onEffectContextUpdate(
                target as MusicPlayerDisplayer,
                value as RoomEffectEvent.UpdateEffectContextData
            )
            14 -> RNGifImageView.`setGifImageFile`(target as RNGifImageView, value as File)
            15 -> RNInputMethodDialog.`assignClickHandlers`(target as RNInputMethodDialog, value as VoiceEvent.AitRnPerson)
            16 -> run {
                // Kind 16 posts a task with the helper and the bitmap, which may be null, through
                // UIActuator.
                val helper = target as RNShareHelper
                val bitmap = value as Bitmap?
                UIActuator.post(ActuatorTask(27, helper, bitmap))
            }
            17 -> run {
                // Kind 17 ignores the value and only schedules the activity task on the UI thread.
                val activity = target as RedPacketActivity
                activity.runOnUiThreadSafely(ActivityTask(activity, 6))
            }
            18 -> run {
                // Kind 18 carries the showcase event into a task run on the activity's UI thread.
                val activity = target as RobSingSendGiftActivity
                val event = value as ExhibitionsEvent.ExhibitionsShowCaseEvent
                activity.runOnUiThreadSafely(EventDispatchTask3(29, event, activity))
            }
            // Kind 19 forwards the audio server event to the wedding view.
            19 -> (target as RoomWeddingView).onAudioServerEvent(value as ServerEvent.AudioServerEvent)
            20 -> run {
                // The cast only checks the value's type; the event's contents are not used before
                // the room is destroyed.
                value as SmallWindowEvent.DestroyRoomFromSwEvent
                (target as SWStyleManager).destroyRoom()
            }
            // Kind 21 replays the touch event carried by the server notify view through the
            // activity's dispatchTouchEvent.
            21 -> (target as SafeActivity).dispatchTouchEvent(
                (value as ServerNotifyView.ServerNotifyViewTouchEvent).event
            )
            // Kinds 22 to 25 each forward to one target method. Kind 23 ignores the value.
            22 -> (target as SafeDialog).dismissOnRolesChanged(value as VoiceEvent.AnonymousRolesChange)
            23 -> SecondAnimationViewGroup.CpSeatAnimationEventHandler.clearCache(
                target as SecondAnimationViewGroup.CpSeatAnimationEventHandler
            )
            24 -> SocketEngineARQTask.postEventToHandler(target as SocketEngineARQTask, value as ServerResponseEvent)
            25 -> (target as SpyRoomPlayerDialog).showToastMessage(value as String)
            26 -> run {
                // Kind 26 ignores the value and schedules the activity's runnable on the UI
                // thread.
                val activity = target as TemporaryConversationActivity
                activity.runOnUiThreadSafely(SwitchRunnable(activity, 11))
            }
            27 -> run {
                // Kind 27 posts the list, which may be null, to the fragment inside a runnable.
                val fragment = target as TemporaryConversationFragment
                val list = value as List<*>?
                fragment.post(MultiTaskRunnable4(24, list, fragment))
            }
            // Kind 28 turns stored conversation records into list rows. A record can yield a
            // private row, a lobby row, or both, and each row goes to the unread or the read
            // group.
            28 -> run {
                val self = target as TemporaryConversationListFragment
                // conversationList is appended to and never cleared here, so rows add to whatever
                // it already holds.
                val conversationList = self.conversationList
                val entityList = value as List<RoomTempMsgListRecordEntity>?
                if (entityList != null) {
                    try {
                        // The incoming list is sorted in place, so the row order within both the
                        // unread group and the read group follows this sort.
                        val keySelector = KeySelector(18)
                        Collections.sort(entityList, KeyComparator(keySelector, 22))
                        // Conversations with unread messages go first, read ones are appended after them
                        val readList = ArrayList<TempUserInfo>()
                        for (entity in entityList) {
                            // Records with no messages produce no rows.
                            if (ToolKit.isCollectionEmpty(entity.msgs)) {
                                continue
                            }
                            // These values are reset for each record. content and lobbyContent end
                            // up holding the text of the last private message and the last lobby
                            // message.
                            var content = ""
                            var lobbyContent = ""
                            var lastIsLobby = false
                            var unreadCount = 0
                            var hasPrivate = false
                            var lobbyUnreadCount = 0
                            var hasLobby = false
                            // Messages are read in stored order. lastIsLobby is true only when the
                            // final message is a lobby message, and it decides which of the two
                            // rows is emitted first.
                            for (msg in entity.msgs) {
                                if (msg.lobby) {
                                    lobbyContent = msg.content
                                    if (msg.unread) {
                                        lobbyUnreadCount++
                                    }
                                    lastIsLobby = true
                                    hasLobby = true
                                    continue
                                }
                                content = msg.content
                                if (msg.unread) {
                                    unreadCount++
                                }
                                hasPrivate = true
                                lastIsLobby = false
                            }
                            // When the last message is a lobby message, the lobby row is emitted
                            // first, then the private row if the record has any private messages.
                            if (lastIsLobby) {
                                if (lobbyUnreadCount > 0) {
                                    conversationList.add(
                                        TempUserInfo(
                                            entity.otherName, lobbyContent, entity.other, entity.top.date,
                                            entity.otherIcon, lobbyUnreadCount, entity.sex, entity.top.image, true
                                        )
                                    )
                                } else {
                                    readList.add(
                                        TempUserInfo(
                                            entity.otherName, lobbyContent, entity.other, entity.top.date,
                                            entity.otherIcon, lobbyUnreadCount, entity.sex, entity.top.image, true
                                        )
                                    )
                                }
                                // Private rows built in this path do not pass the extra entity.sex
                                // == -2 argument that the later path passes.
                                if (hasPrivate) {
                                    if (unreadCount > 0) {
                                        conversationList.add(
                                            TempUserInfo(
                                                entity.otherName, content, entity.other, entity.top.date,
                                                entity.otherIcon, unreadCount, entity.sex, entity.top.image, false
                                            )
                                        )
                                        // This continue moves to the next record, so an unread
                                        // private row is never also added to readList.
                                        continue
                                    }
                                    readList.add(
                                        TempUserInfo(
                                            entity.otherName, content, entity.other, entity.top.date,
                                            entity.otherIcon, unreadCount, entity.sex, entity.top.image, false
                                        )
                                    )
                                }
                                continue
                            }
                            // When the last message is private, the private row comes first and
                            // passes entity.sex == -2 as its last argument.
                            if (unreadCount > 0) {
                                conversationList.add(
                                    TempUserInfo(
                                        entity.otherName, content, entity.other, entity.top.date,
                                        entity.otherIcon, unreadCount, entity.sex, entity.top.image, false,
                                        entity.sex == -2
                                    )
                                )
                            } else {
                                readList.add(
                                    TempUserInfo(
                                        entity.otherName, content, entity.other, entity.top.date,
                                        entity.otherIcon, unreadCount, entity.sex, entity.top.image, false,
                                        entity.sex == -2
                                    )
                                )
                            }
                            // The lobby row, if any, follows the private row. Its placement still
                            // depends only on its own unread count.
                            if (hasLobby) {
                                if (lobbyUnreadCount > 0) {
                                    conversationList.add(
                                        TempUserInfo(
                                            entity.otherName, lobbyContent, entity.other, entity.top.date,
                                            entity.otherIcon, lobbyUnreadCount, entity.sex, entity.top.image, true
                                        )
                                    )
                                } else {
                                    readList.add(
                                        TempUserInfo(
                                            entity.otherName, lobbyContent, entity.other, entity.top.date,
                                            entity.otherIcon, lobbyUnreadCount, entity.sex, entity.top.image, true
                                        )
                                    )
                                }
                            }
                        }
                        // Example: a record with one unread private message and one read lobby
                        // message yields a private row in the unread part and a lobby row in the
                        // read part, which is appended here after every unread row.
                        conversationList.addAll(readList)
                        // The follow-up runnable is posted with zero delay, only after the whole
                        // list is built.
                        self.post(SwitchRunnable(self, 12), 0L)
                    } catch (e: Exception) {
                        // On any exception the list may be partly filled and the follow-up
                        // runnable is not posted.
                        e.printStackTrace()
                    }
                }
            }
            else -> run {
                // Reached for any kind not matched above; the possibly null list is posted to the
                // gift conversation fragment inside a runnable.
                val fragment = target as TemporaryGiftConversationFragment
                val list = value as List<*>?
                fragment.post(MultiTaskRunnable4(25, list, fragment))
            }
        }
    }
}
