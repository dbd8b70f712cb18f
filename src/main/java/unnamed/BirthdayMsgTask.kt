/*
 * Runs one of many small deferred callbacks, chosen by an integer kind, with three untyped
 * argument slots captured when the task is built. run() casts the slots to the types that kind
 * expects, then updates the screen, fragment or manager it was given. Many branches pass the work
 * on to another callback object (SwitchedCallback, MultiTaskRunnable3, ActionCallbackHub,
 * BackGroundUploadCallback, ConversationMsgListCallback), so one user action can run through
 * several tasks in turn. Some branches share state through the objects they receive. For example,
 * kind 6 builds BackGroundFragment.customAdapter, and kind 5 later removes items from it.
 */
package unnamed

import cybemex.project.hig.bounty.action.GameIntroduceBean
import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.garteria.CodeTimeRecord
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.safe.GlideRequests
import com.bumptech.glide.Glide
import com.nornedex.GlobalUserState
import com.qiniu.android.http.ResponseInfo
import com.mirezo.action.Action
import java.io.File
import kotlin.jvm.internal.Ref
import cybemex.project.cacheclearing.CacheClearingActivity
import cybemex.project.cacheclearing.traceroute.TracerouteNetworkList
import cybemex.project.chat.ConversationActivity
import cybemex.project.chat.ConversationBackgroundActivity
import cybemex.project.chat.ConversationsManager
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.chat.bean.ConversationMsgListRequest
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.bean.ConversationUser
import cybemex.project.chat.bless.BlessCardActivity
import cybemex.project.chat.bless.BlessSendConfirmDialog
import cybemex.project.chat.callback.ConversationMsgListRequestCallBack
import cybemex.project.chat.dialog.ConversationPrivacySettingDialog
import cybemex.project.chat.viewholder.ConversationBirthdayMsgViewHolder
import cybemex.project.common.effect.frames.BitmapFramesAnim
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.family.model.FamilyInfoApiResult
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.model.http.ServerResultFeedBackUserInfo
import cybemex.project.common.pay.google.v2.BillingManager
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.battle.context.BattleMatchRoomContext
import cybemex.project.hig.bounty.activity.BountyHallAvtivity
import cybemex.project.hig.bounty.context.BountyContextImpl
import cybemex.project.hig.bounty.fragment.BountyRecordFragment
import cybemex.project.hig.bounty.fragment.BountyWallHonorFragment
import cybemex.project.hig.bounty.manager.bean.HonorWallBean
import cybemex.project.hig.bounty.manager.bean.RecordBean
import cybemex.project.hig.championships.activity.ChampionshipsActivity
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.component.AnonymousBottomViewAddManager
import cybemex.project.voice.component.AnonymousMember
import cybemex.project.voice.model.VoiceRoomBackGroundApiResult
import cybemex.project.voice.model.VoiceRoomBackGroundItem
import cybemex.project.voice.setting.BackGroundFragment
import cybemex.project.voice.setting.BackGroundCoverCallback
import cybemex.werewolf.achievement.presenter.AchievementListPresenter
import cybemex.werewolf.achievement.render.AchievementListViewRenderData
import org.json.JSONException
import org.json.JSONObject

/**
 * Deferred callback whose work is picked by [kind]; [first], [second] and [third]
 * are the arguments captured for that work.
 */
class BirthdayMsgTask(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?,
) : Runnable {

    /**
     * Builds a kind 15 task with the slots in the order that branch reads them: the bean goes to
     * first, the list to second and the fragment to third.
     */
    constructor(bean: HonorWallBean, fragment: BountyWallHonorFragment, list: ArrayList<*>) :
        this(bean, 15, list, fragment)

    /**
     * The casts to generic lists and BitmapFramesAnim<Any?> in kinds 12, 8, 15, 0 and 10 cannot be
     * checked at run time, so a wrong element type fails only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch trusts that its creator put the right types in the right slots. A kind
        // paired with other argument types throws ClassCastException here.
        when (kind) {
            19 -> {
                val text = first as TextView
                val builder = third as SpannableStringBuilder?
                // Only apply the spans if the view still belongs to the same content.
                if (text.tag === second && builder != null) {
                    text.text = builder
                    // LinkMovementMethod lets the clickable spans in the builder respond to taps.
                    // Setting the text alone would leave them inert.
                    text.movementMethod = LinkMovementMethod.getInstance()
                    // A highlight colour of 0 is fully transparent, so a tapped link gets no
                    // coloured background.
                    text.highlightColor = 0
                }
            }
            6 -> {
                // Background list result: an exception on failure, otherwise the API result in the
                // third slot.
                val err = first as Exception?
                val fragment = second as BackGroundFragment
                val result = third as VoiceRoomBackGroundApiResult?
                fragment.firstLoad = false
                if (err != null) {
                    // On failure only a toast is shown, and neither grid gets an adapter.
                    ToastToolKit.showSafe(err.message)
                } else {
                    // result is assumed non-null whenever no exception was passed.
                    fragment.curImageItem = result!!.current
                    val cover = result.cover
                    fragment.cover = cover
                    val coverUrl = cover?.url
                    val coverImageId = cover?.image_id
                    // A cover needs both a URL and an image id. If either is missing, the
                    // add-cover tile is shown instead of the cover view.
                    if (coverUrl == null || coverImageId == null) {
                        fragment.coverView.visibility = View.GONE
                        fragment.coverAdd.visibility = View.VISIBLE
                    } else {
                        fragment.uploadType = coverImageId
                        fragment.uploadUrl = coverUrl
                        // An empty URL with a valid id is also treated as no cover.
                        if (coverUrl != "") {
                            PicassoUtils.loadCenterCrop(
                                fragment.coverView.context,
                                fragment.uploadUrl,
                                fragment.coverView,
                                fragment.coverWidth,
                                fragment.coverHeight,
                                BackGroundCoverCallback(fragment),
                            )
                        } else {
                            fragment.coverView.visibility = View.GONE
                            fragment.coverAdd.visibility = View.VISIBLE
                        }
                    }
                    
                    // temp is the path that marks the selected background: the user's icon when
                    // the current background is blurred, otherwise the current URL. Any exception,
                    // such as a missing current URL tripping the !!, falls back to an empty path.
                    val temp = try {
                        if (result.current?.isBlur == true) {
                            GlobalUserState.getGlobalState().userIcon!!
                        } else {
                            result.current?.url!!
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    
                    // Upload limit and times used so far come from the same response that lists
                    // the images.
                    fragment.uploadTimeController = BackGroundFragment.UpLoadTimeController(result.upload_limit, result.upload_times)
                    val images = ArrayList<VoiceRoomBackGroundItem>()
                    // Each custom image becomes a grid item typed "custom". The one whose path
                    // matches temp is selected and becomes fragment.currentItem.
                    if (result.images != null && result.images.size > 0) {
                        for (backgroundItem in result.images) {
                            val item = VoiceRoomBackGroundItem()
                            item.bgNeedBlur = false
                            item.url = backgroundItem.url
                            item.id = backgroundItem.image_id
                            item.type = "custom"
                            if (BackGroundFragment.isSamePath(backgroundItem.url, temp)) {
                                item.selected = true
                                fragment.currentItem = item
                            }
                            images.add(item)
                        }
                        val pathItem = images[0]
                    }
                    
                    // An add-image placeholder always goes last, so the custom grid shows it even
                    // when the server returned no images.
                    val placeHolderItem = VoiceRoomBackGroundItem()
                    placeHolderItem.isAddPlaceHolder = true
                    placeHolderItem.bgNeedBlur = false
                    placeHolderItem.type = "custom"
                    placeHolderItem.selected = false
                    placeHolderItem.url = ""
                    images.add(placeHolderItem)
                    // The custom adapter gets the server's max_image count, while the system
                    // grid's adapter gets -1.
                    fragment.customAdapter = fragment.Adapter(fragment.context, images, result.max_image)
                    fragment.customGridView.adapter = fragment.customAdapter
                    
                    // Default backgrounds are matched against the same temp. They are processed
                    // after the custom ones, so when both lists match, currentItem ends up as the
                    // default item.
                    val systemImages = ArrayList<VoiceRoomBackGroundItem>()
                    if (result.default_bg != null && result.default_bg.size > 0) {
                        for (bgItem in result.default_bg) {
                            val item = VoiceRoomBackGroundItem()
                            item.url = bgItem
                            if (BackGroundFragment.isSamePath(bgItem, temp)) {
                                item.selected = true
                                fragment.currentItem = item
                            }
                            item.bgNeedBlur = false
                            item.id = ""
                            item.type = "default"
                            systemImages.add(item)
                        }
                    }
                    fragment.systemAdapter = fragment.Adapter(fragment.context, systemImages, -1)
                    fragment.systemGridView.adapter = fragment.systemAdapter
                }
            }
            7 -> {
                // Result of an image upload through the Qiniu SDK: ResponseInfo plus the JSON
                // body.
                val info = first as ResponseInfo?
                val res = second as JSONObject?
                val fragment = third as BackGroundFragment
                if (info != null && info.isOK) {
                    // optString returns "" for a missing key, and the safe call gives null for a
                    // null body. TextUtils.isEmpty treats both as failure.
                    val url = res?.optString("url")
                    val key = res?.optString("key")
                    if (TextUtils.isEmpty(url)) {
                        ToastToolKit.showRes(R.string.string_family_image_upload_error)
                        BackGroundFragment.resetPendingItem(fragment)
                        fragment.pendingItem = null
                    } else if (TextUtils.isEmpty(key)) {
                        ToastToolKit.showRes(R.string.string_family_image_upload_error)
                        BackGroundFragment.resetPendingItem(fragment)
                        fragment.pendingItem = null
                    } else {
                        // A "cover" upload only records the URL and key for the cover and hides
                        // the progress views. Any other source type goes on to register the image
                        // with the room.
                        if (fragment.sourceType == "cover") {
                            fragment.uploadUrl = url!!
                            fragment.uploadType = key!!
                            fragment.progress?.visibility = View.GONE
                            fragment.progressContainer?.visibility = View.GONE
                            fragment.pendingItem = null
                        } else {
                            // pendingItem must already exist for non-cover uploads. It is filled
                            // in and stays set while addRoomImage runs, and
                            // BackGroundUploadCallback kind 4 handles the reply.
                            fragment.pendingItem!!.url = url!!
                            fragment.pendingItem!!.id = key!!
                            VoiceApiManager.addRoomImage(GlobalUserState.getGlobalState().getCurRoomId(), key, url, BackGroundUploadCallback(fragment, 4))
                        }
                    }
                } else {
                    // A failed upload toasts and resets the pending item through
                    // BackGroundFragment.resetPendingItem.
                    ToastToolKit.showRes(R.string.string_family_image_upload_error)
                    BackGroundFragment.resetPendingItem(fragment)
                }
            }
            18 -> {
                // An add-friend reply in a championship room: show the message, then set the room
                // title from the action's user_id. sudContext must be non-null.
                val info = first as String?
                val aty = second as ChampionshipsActivity
                val res = third as ServerActionAddFriend
                ToastToolKit.showSafe(info)
                aty.sudContext!!.setRoomTitle(res.user_id)
            }
            21 -> {
                val aty = first as ConversationActivity
                val t = second as Exception?
                val res = third as FamilyInfoApiResult?
                if (t == null) {
                    // A require_count above zero switches to the red-dot family icon. A null or
                    // zero count restores the plain icon. An error leaves the icon unchanged.
                    val count = res!!.group.require_count
                    if (count != null && count > 0) {
                        aty.familyButton.setImageResource(R.mipmap.ico_family_members_notice_with_red)
                    } else {
                        aty.familyButton.setImageResource(R.mipmap.ico_family_members_notice)
                    }
                }
            }
            12 -> {
                val context = first as BountyContextImpl
                val serverUsers = second as List<EnterRoomResult.EnterRoomUserItem>
                val action = third as ServerActionRoomUserList
                // Profile fields are copied by index, so the two lists must line up one to one. If
                // the sizes differ, no member is updated or added.
                if (serverUsers.size == action.userList.size) {
                    for (i in serverUsers.indices) {
                        serverUsers[i].uid = action.userList[i].uid
                        serverUsers[i].id = action.userList[i].id
                        serverUsers[i].name = action.userList[i].name
                        serverUsers[i].avatar = action.userList[i].avatar
                        serverUsers[i].signature = action.userList[i].signature
                        serverUsers[i].sex = action.userList[i].sex
                        // Each filled user is added to the online members at its own seat
                        // position, not at its list index.
                        context.onlineMembers.addMember(serverUsers[i].position, serverUsers[i])
                    }
                }
            }
            8 -> {
                val context = first as BattleMatchRoomContext
                val serverUsers = second as List<EnterRoomResult.EnterRoomUserItem>
                val action = third as ServerActionRoomUserList
                if (serverUsers.size == action.userList.size) {
                    for (i in serverUsers.indices) {
                        serverUsers[i].uid = action.userList[i].uid
                        serverUsers[i].id = action.userList[i].id
                        serverUsers[i].name = action.userList[i].name
                        serverUsers[i].avatar = action.userList[i].avatar
                        serverUsers[i].signature = action.userList[i].signature
                        serverUsers[i].sex = action.userList[i].sex
                        // A user is an observer only when battlePlayerIds exists and lacks the
                        // user's id. With ids [3, 5], user 7 gives contains = false, so observer
                        // is true. With a null set, the safe call gives null, which is not ==
                        // false, so observer is false.
                        serverUsers[i].is_battle_observer = context.battlePlayerIds?.contains(serverUsers[i].id) == false
                        context.onlineMembers.addMember(serverUsers[i].position, serverUsers[i])
                    }
                }
            }
            // Forwards a timeout of the eloping view to its manager, along with the image view and
            // the anonymous member.
            1 -> (first as AnonymousBottomViewAddManager).onElopingViewTimeout(second as ImageView?, third as AnonymousMember?)
            // Forwards an add-friend result to the static handler on
            // AnonymousBottomViewAddManager.
            2 -> AnonymousBottomViewAddManager.onAddFriendResult(first as Exception?, second as EnterRoomResult.EnterRoomUserItem?, third as String?)
            15 -> {
                val t = first as HonorWallBean
                val result = second as ArrayList<Any?>
                val fragment = third as BountyWallHonorFragment
                // A null or empty docs list counts as no data. The placeholder is shown only for
                // the first page (offset 0).
                if (t.docs?.size == null || t.docs?.size!! <= 0) {
                    if (fragment.offset == 0) {
                        fragment.placeholderView?.visibility = View.VISIBLE
                    }
                } else {
                    fragment.placeholderView?.visibility = View.GONE
                    fragment.loading = false
                    fragment.refreshLayout?.isRefreshing = false
                    // User infos from the response are merged by id into the adapter's map before
                    // the list changes, so new rows can find their users.
                    fragment.also { f ->
                        f.adapter?.let {
                            t.userInfos?.forEach { bean ->
                                it.userInfos?.put(bean.id, bean)
                            }
                        }
                    }
                    // Offset 0 replaces the whole list, and later pages append. The rows come from
                    // the result list in the second slot, not from t.docs.
                    if (fragment.offset == 0) {
                        fragment.adapter?.submitList(result as List<GameIntroduceBean>)
                    } else {
                        fragment.adapter?.addAll(result as Collection<GameIntroduceBean>)
                    }
                }
            }
            17 -> {
                val view = first as Button
                val action = second as CacheClearingActivity
                val networkList = third as TracerouteNetworkList
                // Scanning starts by disabling the button and resetting progress. With 5 networks
                // the label reads progress 0 of 5, formatted by the string resource.
                view.isEnabled = false
                action.scanCount = networkList.list.size
                action.retryCount = 0
                view.text = MessageUtils.getString(R.string.string_upload_net_log_ing, 0, action.scanCount)
            }
            11 -> {
                val t = first as Exception?
                val aty = second as BlessCardActivity
                val dialog = third as BlessSendConfirmDialog
                if (t == null) {
                    // On success the blessing's event, theme, text and send time are packed into
                    // JSON. A JSONException only stops adding fields, so a partial payload is
                    // still sent.
                    val res = JSONObject()
                    try {
                        res.put("event_id", aty.conversationData?.params?.event_id)
                        res.put("theme_type", aty.conversationData?.params?.theme_type)
                        res.put("words", aty.sendTextView?.text.toString())
                        res.put("send_time_str", aty.sendTimeText)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The React Native side is told the blessing config succeeded before the
                    // activity closes.
                    UnifiedBridge.Api().SendCommendIntoRN("ACTION_SET_BLESS_CONFIG_SUCCESS", res)
                    aty.finish()
                } else {
                    // An ApiFailedException with code 1008 also opens RechargeActivity. Every
                    // failure shows its message and closes the confirm dialog.
                    if (t is ApiFailedException) {
                        if (t.code == 1008) {
                            RechargeActivity.Launch(aty)
                        }
                    }
                    ToastToolKit.showSafe(t.message)
                    dialog.dismiss()
                }
            }
            0 -> {
                val presenter = first as AchievementListPresenter
                val result = second as ArrayList<Any?>
                val groups = third as ArrayList<Any?>
                // Items and groups are stored on the presenter first, and then only the groups are
                // rendered.
                presenter.items = result
                presenter.groups = groups
                presenter.render(AchievementListViewRenderData.AchievementListViewRenderListData(groups))
            }
            9 -> {
                val manager = first as BillingManager
                val p = second as String?
                val listener = third as ConsumeResponseListener?

                PLog.logInfo("GooglePay BillingManager", "consumeAsync: begin")
                // A null purchase token throws out of run(), so the exception reaches whatever
                // thread runs this task.
                if (p == null) {
                    throw IllegalArgumentException("Purchase token must be set")
                }
                val params2 = ConsumeParams.newBuilder().setPurchaseToken(p).build()
                // The consume result goes to SwitchedCallback kind 9, which holds the manager and
                // the caller's listener.
                manager.client.consumeAsync(params2, SwitchedCallback(9, manager, listener))
            }
            13 -> {
                val info = first as String?
                val aty = second as BountyHallAvtivity
                val res = third as ServerActionAddFriend
                ToastToolKit.showSafe(info)
                aty.bountyContext!!.setRoomTitle(res.user_id)
            }
            10 -> {
                val anim = first as BitmapFramesAnim<Any?>
                val context = second as Context?
                val frames = third as List<Any?>
                // Stays null unless every frame was decoded within the byte budget.
                var bitmaps: ArrayList<Bitmap>? = null
                try {
                    val loaded = ArrayList<Bitmap>(frames.size)
                    val iterator = frames.iterator()
                    var bytes = 0L
                    while (true) {
                        if (!iterator.hasNext()) {
                            bitmaps = loaded
                            break
                        }
                        val frame = iterator.next()
                        // beforeFrameToBitmap is used when it returns a bitmap. Otherwise
                        // onFrameToBitmap decodes the frame and needs a non-null context.
                        val src = anim.beforeFrameToBitmap(frame) ?: anim.onFrameToBitmap(context!!, frame)
                        if (src == null || src.isRecycled) break
                        val bmp = anim.afterFrameToBitmap(frame, src) ?: break
                        if (bmp.isRecycled) break
                        bytes += bmp.allocationByteCount
                        // The budget is 16 shl 20 = 16,777,216 bytes, and a bitmap is counted
                        // before the check. For 1080x1920 ARGB_8888 frames (8,294,400 bytes each),
                        // two frames make 16,588,800 and pass. The third makes 24,883,200 and
                        // stops the loop, so bitmaps stays null.
                        if (bytes > (16 shl 20).toLong()) break
                        loaded.add(bmp)
                    }
                } catch (e: Throwable) {
                    PLog.logWarning("BitmapFramesAnim", "[preload] resolve error: ${e.message}")
                }
                // Total size of the frames that will be handed over. It is 0 when loading failed.
                var totalBytes = 0L
                if (bitmaps != null) {
                    for (bitmap in bitmaps) {
                        if (bitmap != null) {
                            totalBytes += bitmap.allocationByteCount
                        }
                    }
                }
                // The result goes to the UI through ThreadToolKit.runOnUi as MultiTaskRunnable3
                // kind 1, with a frame list that may be null and its byte count.
                ThreadToolKit.runOnUi(MultiTaskRunnable3(anim, bitmaps, totalBytes, 1))
            }
            26 -> {
                val holder = first as ConversationBirthdayMsgViewHolder
                val imageFile = second as File?
                val wrapper = third as ConversationMsgWrapper
                val context = holder.context
                // A local file is preferred and loaded with Glide, and load errors are only
                // printed. Without a file, the message's remote imageUrl is loaded.
                if (imageFile != null) {
                    try {
                        (Glide.with(context) as GlideRequests).loadFile(imageFile).into(holder.imageView)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                } else {
                    ImageLoader.loadImage(context, wrapper.imageUrl, holder.imageView)
                }
            }
            22 -> {
                val aty = first as ConversationActivity
                val e = second as Exception?
                val res = third as UserInfoResult?
                if (e != null || res!!.group == null) {
                    aty.showToast(MessageUtils.getString(R.string.str_leancloud_action_failed))
                    aty.finish()
                } else {
                    // The group id becomes the conversation target before initConversation runs,
                    // and the memo is updated with the group first.
                    aty.conversationLaunch.tid = res.group.group_id
                    FamilyMemo.UpdateMemo(res.group)
                    aty.familyButton.visibility = View.VISIBLE
                    // The family button's click behaviour comes from
                    // ConversationActivityClickListener kind 0.
                    aty.familyButton.setOnClickListener(ConversationActivityClickListener(aty, 0))
                    aty.initConversation()
                }
            }
            20 -> {
                (first as CodeTimeRecord).doEndRecord(second as String?, third as String?)
            }
            23 -> {
                val aty = first as ConversationActivity
                val t = second as Exception?
                val res = third as ServerResultFeedBackUserInfo?
                if (t != null || res == null) {
                    aty.showToast(MessageUtils.getString(R.string.str_leancloud_action_failed))
                    aty.finish()
                } else {
                    // The other user's profile becomes the left-hand user. Their id becomes the
                    // target, which initConversation depends on.
                    val user = ConversationUser()
                    user.userName = res.name
                    user.userHead = res.image
                    user.userId = res.id
                    user.userSex = res.sex
                    aty.conversationLaunch.tid = res.id
                    aty.conversationLaunch.leftUser = user
                    aty.initConversation()
                }
            }
            5 -> {
                val t = first as Exception?
                val fragment = second as BackGroundFragment
                val res = third as VoiceRoomBackGroundItem
                // Result of deleting a custom background: on success the item leaves the custom
                // adapter, and on failure only the message is shown.
                if (t == null) {
                    fragment.customAdapter.removeItem(res)
                } else {
                    ToastToolKit.showSafe(t.message)
                }
            }
            24 -> {
                val aty = first as ConversationBackgroundActivity
                val fileUri = second as String?
                val listener = third as WrapImagePicker.ImagePickerObserver?
                aty.showLoading()
                val filePath = Ref.ObjectRef<String>()
                filePath.element = ""
                // fileUri must be non-null, or the !! throws after the loading view is already
                // shown.
                if (fileUri!!.startsWith("file://")) {
                    filePath.element = fileUri.replace("file://", "")
                }
                // An upload token is requested for the current room, and the reply carries the
                // path and the picker observer.
                ApiManager.getImageToken(ActionCallbackHub(aty, 3, filePath, listener), GlobalUserState.getGlobalState().getCurRoomId())
            }
            25 -> {
                val info = first as ResponseInfo
                val res = second as JSONObject?
                val aty = third as ConversationBackgroundActivity
                // A failed upload hides the loading view and toasts. A success passes the key and
                // URL to setImageInfo for the conversation's tid.
                if (!info.isOK) {
                    aty.hideLoading()
                    ToastToolKit.showRes(R.string.string_family_image_upload_error)
                } else {
                    // res is assumed non-null whenever the upload reports OK.
                    val key = res!!.optString("key")
                    val url = res.optString("url")
                    ApiManager.setImageInfo(aty.tid, key, url, ConversationImageUploadCallback(aty))
                }
            }
            14 -> {
                val t = first as Exception?
                val bean = second as RecordBean?
                val fragment = third as BountyRecordFragment
                // On error the list is left untouched; the loading flag and refresh indicator are
                // cleared.
                if (t == null) {
                    // A non-empty page hides the placeholder and clears the loading flag. An empty
                    // first page shows the placeholder.
                    if (bean!!.docs.size != 0) {
                        fragment.placeholderView?.visibility = View.GONE
                        fragment.loading = false
                    } else if (fragment.offset == 0) {
                        fragment.placeholderView?.visibility = View.VISIBLE
                    }
                    // Offset 0 replaces the list and later pages append. The refresh indicator
                    // stops on both success and error.
                    if (fragment.offset == 0) {
                        fragment.adapter?.submitList(bean.docs)
                    } else {
                        fragment.adapter?.addAll(bean.docs)
                    }
                    fragment.swipeRefreshLayout?.isRefreshing = false
                } else {
                    fragment.loading = false
                    fragment.swipeRefreshLayout?.isRefreshing = false
                }
            }
            28 -> {
                val msg = first as ConversationMsgListRequest
                val callback = second as ConversationMsgListRequestCallBack
                val convId = third as String?
                callback.onStart(msg)
                // The request is sent as JSON on the given conversation, keyed by its msg_id.
                ConversationsManager.INSTANCE.sendConversationMessage(convId, msg.msg_id,
                    "cs_gcds", "cs_gcds_sr", GsonTurnToolKit.toJsonObject(msg),
                    ConversationMsgListCallback(callback, msg, 0), ConversationMsgListCallback(callback, msg, 1))
            }
            else -> {
                // Any kind not listed above ends up here. It reads the dialog from the second slot
                // and the exception from the third, and always passes a null UserInfoResult.
                val dialog = second as ConversationPrivacySettingDialog
                ConversationPrivacySettingDialog.handleUserInfoResult(third as Exception?, dialog, null as UserInfoResult?)
            }
        }
    }

}
