/*
 * Runs one of many unrelated UI and callback tasks chosen by actionId, and each branch reads its
 * three untyped arguments through casts that throw ClassCastException when a caller passes other
 * types. Most branches have the shape (error, result, target) of an API callback: they update the
 * target screen when the error is null and show a toast otherwise. Several branches pass work on
 * by building more mode-numbered helpers, such as ActionCallbackHub, RoomBgListCallback or
 * TaskRunnable3. An image upload is therefore split between a branch that takes the picked path
 * (17, 22) and one that handles the upload response (18, 23). The room background branches share
 * state on their activity: the adapter list, its trailing upload tile and the max_image limit read
 * in 16 and 21.
 */
package unnamed

import androidx.fragment.app.Fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.R
import com.android.firefox.adapter.RoomMessageAdapter
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.StreamToolKit
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.cybemex.room_robsing.RobSingRoomActivity
import com.cybemex.room_robsing.action.ServerActionStartSing
import com.cybemex.room_robsing.context.RobSingContextImpl
import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog
import com.cybemex.room_robsing.ui.RobSingTopView
import com.qiniu.android.http.ResponseInfo
import com.mirezo.ToolKit

import java.io.File
import java.util.Collections

import kotlin.jvm.internal.Ref

import cybemex.couple.api.CoupleApiManager
import cybemex.couple.ring.RingsCollectActivity
import cybemex.couple.ring.RingsCollectFragment
import cybemex.couple.ring.RingsLevelUpFragment
import cybemex.couple.ring.model.RingCollection
import cybemex.couple.ring.model.RingLevelInfo
import cybemex.project.common.GlobalService
import cybemex.project.common.bridge.reactnativecommunity.rndatetimepicker.RNDatePickerDialogModule
import cybemex.project.common.bridge.reactnativecommunity.rndatetimepicker.RNTimePickerDialogModule
import cybemex.project.common.dialog.RoomDecrateDialog
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.relationship.CustomRelationshipSeatAnim
import cybemex.project.common.effect.relationship.RelationshipDressUpManifestHolder
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.effect.room.RoomDecorateList
import cybemex.project.common.effect.smallgame.SmallGameManiFest
import cybemex.project.common.effect.view.RoomEffectsContext
import cybemex.project.common.effect.view.RoomGifImageView
import cybemex.project.common.effect.view.RoomMemberEffectsView
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.exhibition.gift.model.GiftManifestItem
import cybemex.project.common.exhibition.gift.wall.GiftWallActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.tool.GridSpacingItemDecoration
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.RelationshipDecorView
import cybemex.project.common.view.RingDecorView
import cybemex.project.notice.fragment.RoomNoticeFragment
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.common.tool.WrapImagePicker.ImagePickerObserver as RoomBgSetActivityInitImagePicker1
import cybemex.project.roombg.RoomBgImageLoadCallback as RoomBgSetActivityOnPicked
import cybemex.project.roombg.RoomKtvBgSetActivity
import cybemex.project.common.tool.WrapImagePicker.ImagePickerObserver as RoomKtvBgSetActivityInitImagePicker1
import cybemex.project.roombg.bean.RoomBgApiResultBean
import cybemex.project.roombg.bean.RoomBgBean
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.model.RoomNotice
import cybemex.project.voice.model.VoiceAdminListMode
import cybemex.project.voice.render.presenter.RoomMicPermissionPresenter
import cybemex.redpacket.adapter.RedPacketInfoAdapter
import cybemex.redpacket.dialog.RedPacketInfoDialogFragment
import cybemex.redpacket.model.RedPacketInfoBean
import cybemex.relationship.view.RelationshipRelEffectDecorView

import org.json.JSONObject

/**
 * Ids with no branch here, such as 3 and 5, make run do nothing. Every cast happens inside run, so
 * a wrong argument shows up only when the task executes, not when it is built.
 */
class MultiActionRunnable2(val firstArg: Any?, val actionId: Int, val secondArg: Any?, val thirdArg: Any?) : Runnable {
    override fun run() {
        if (actionId == 0) {
            // Ids 0 and 1 pass the module, the promise and the options map unchanged to the static
            // openPicker, so the argument order must match that call.
            RNDatePickerDialogModule.openPicker(firstArg as RNDatePickerDialogModule, secondArg as Promise, thirdArg as ReadableMap);
        } else if (actionId == 1) {
            RNTimePickerDialogModule.openPicker(firstArg as RNTimePickerDialogModule, secondArg as Promise, thirdArg as ReadableMap);
        } else if (actionId == 2) {
            // Mode 2 fills the header and the list only when there is no error and the result is
            // non-null. Otherwise the fragment is left as it was and no toast is shown.
            val error = firstArg as Exception?;
            val result = secondArg as RedPacketInfoBean?;
            val fragment = thirdArg as RedPacketInfoDialogFragment;
            val adapter = fragment.adapter;
            if (error == null && result != null) {
                // The title is the sender name passed through Utils.getLengthStr with 5, followed
                // by the red packet string.
                fragment.historyInfoTitleTv?.text = Utils.getLengthStr(result.sender.name, 5) + fragment.getString(com.ralvero.R.string.str_red_packet);
                // The received count is count minus left: with count 10 and left 3, the format
                // gets 7 and 10. mContext must be non-null here or the !! throws.
                fragment.historyInfoTv?.text = String.format(fragment.mContext!!.resources.getString(com.ralvero.R.string.str_red_packet_number_receive), result.count - result.left, result.count);
                // The same adapter instance is attached to the list, then fed the result, then
                // given a click listener bound to this fragment.
                fragment.historyInfoLv?.adapter = adapter.value as RedPacketInfoAdapter;
                (adapter.value as RedPacketInfoAdapter).bindGetters(result, false);
                (adapter.value as RedPacketInfoAdapter).clickListener = RedPacketInfoListener(fragment);
            }
        } else if (actionId == 4) {
            (firstArg as RelationshipDecorView).applyRingDecorate(secondArg as String, thirdArg as RelationshipEffectsManiFestBean.RelationshipGift);
        } else if (actionId == 6) {
            // Mode 6 reads a cached image by key from the holder. A null stream skips decoding and
            // posting, and the close below then does nothing because of the safe call.
            val holder = firstArg as RelationshipDressUpManifestHolder;
            val zero = secondArg as String;
            val bean = thirdArg as ImageView;
            val resolveAnimationStream = holder.openCacheStream(zero)
            if (resolveAnimationStream != null) {
                val options = BitmapFactory.Options()
                options.inMutable = false
                options.inSampleSize = 1
                // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha. inSampleSize 1
                // keeps full resolution.
                options.inPreferredConfig = Bitmap.Config.RGB_565
                val bitmap = BitmapFactory.decodeStream(resolveAnimationStream, null, options)
                // Decoding runs on the calling thread, and the ImageView is only touched through
                // UIActuator.post, using mode 3 of ImageViewBitmapRunnable. decodeStream may yield
                // null, and that value is passed on as is.
                UIActuator.post(ImageViewBitmapRunnable(bean, bitmap, 3));
            }
            // The stream is closed after decoding, and a failing close is only printed.
            try {
                resolveAnimationStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (actionId == 7) {
            // Unlike modes 4 and 8, this applyRingDecorate is a static call that takes the view as
            // its first argument.
            RelationshipRelEffectDecorView.applyRingDecorate(firstArg as RelationshipRelEffectDecorView, secondArg as String, thirdArg as CustomRelationshipSeatAnim)
        } else if (actionId == 8) {
            (firstArg as RingDecorView).applyRingDecorate(secondArg as String, thirdArg as GiftManifestItem)
        } else if (actionId == 9) {
            // Mode 9 appends ring level pages and collection rows. On error nothing is appended,
            // but the pager below is still rebuilt.
            val error = firstArg as Exception?;
            val item = secondArg as RingLevelInfo?;
            val activity = thirdArg as RingsCollectActivity
            val ringFragments = activity.rings;
            if (error == null) {
                // Each g_info entry of each ring adds one RingsLevelUpFragment and one Collection
                // row. The row mixes the ring's lvl_val and happy_val with the entry's gift_type,
                // lvl_val and limit_val. With two rings of three entries each, six pages and six
                // rows are added. Rows are added only when collections is non-null.
                item!!.ring_info?.forEach {
                    it.g_info?.forEach { mo ->
                        ringFragments.add(RingsLevelUpFragment(mo));
                        (activity.collections as MutableList<RingCollection.Collection>?)?.add(RingCollection.Collection(mo.gift_type, it.lvl_val,
                                mo.lvl_val, it.happy_val, mo.limit_val));
                    };
                }
            }
            // The adapter is built from the whole rings list, so pages added earlier, such as the
            // album pages from mode 10, come before the level pages. The first page is then
            // selected.
            activity.pager?.adapter = GiftWallActivity.GiftWallFragmentAdapter(activity, ringFragments as List<Fragment>);
            activity.updatePageInfo(0)
        } else if (actionId == 10) {
            // Mode 10 stores the albums and adds one RingsCollectFragment per album before it asks
            // for ring levels, so the level request only follows a successful album load.
            val error = firstArg as Exception?;
            val activity = secondArg as RingsCollectActivity;
            val result = thirdArg as RingCollection?;
            if (error == null) {
                activity.collections = result?.albums
                result?.albums?.forEach {
                    activity.rings.add(RingsCollectFragment(it));
                }
                CoupleApiManager.getRingLevel(activity.coupleId, RingsCollectCallback(activity, 0));
            } else {
                // A failed album load closes the screen right after the toast.
                ToastToolKit.showSafe(error.message);
                activity.finish();
            }
        } else if (actionId == 11) {
            (firstArg as RobSingBusinessCardDialog).loadCardEffect(secondArg as UserInfoResult, thirdArg as String)
        } else if (actionId == 12) {
            // Mode 12 passes the result and the error together, and the dialog decides what to do
            // with a null result.
            val error = firstArg as Exception?;
            (secondArg as RobSingBusinessCardDialog).onUserInfoResult(thirdArg as UserInfoResult?, error)
        } else if (actionId == 13) {
            // Mode 13 plays a bundled music resource, named by the third argument, through a
            // player kept on the rob-sing context.
            val context1 = firstArg as RobSingContextImpl;
            val context2 = secondArg as Context;
            val music = thirdArg as String;
            // The player is built only when reading exoPlayer throws; a read that returns keeps
            // whatever is there. playWhenReady and the media listener are set only on this first
            // build, and later sources reuse the same player.
            if (runCatching { context1.exoPlayer }.isFailure) {
                val player = ExoPlayer.Builder(context2).build()
                context1.exoPlayer = player;
                player.setPlayWhenReady(true);
                player.addListener(context1.mediaListener);
            }
            val factory = DefaultDataSource.Factory(context2);
            val rawId = GlobalService.getMusicResId(music);
            // The resource id from GlobalService.getMusicResId is turned into a raw resource URI
            // that DefaultDataSource can open.
            val uri = RawResourceDataSource.buildRawResourceUri(rawId)
            val source = ProgressiveMediaSource.Factory(factory)
                    .createMediaSource(MediaItem.Builder().setUri(uri).build());
            val player = context1.exoPlayer!!;
            // A new source replaces the previous one, and prepare must follow for playback to
            // begin.
            player.setMediaSource(source);
            player.prepare();
        } else if (actionId == 14) {
            // Mode 14 shows the first argument as a toast, then calls setRoomTitle on the room
            // context with the action's user_id. roomContext must be non-null.
            val error = firstArg as String;
            ToastToolKit.showSafe(error);
            (secondArg as RobSingRoomActivity).roomContext!!.setRoomTitle((thirdArg as ServerActionAddFriend).user_id);
        } else if (actionId == 15) {
            // In mode 15, the singer header and the three countdown images are shown only when a
            // singer user is given. The song controls below depend only on whether the action's
            // user is the current user.
            val user = firstArg as EnterRoomResult.EnterRoomUserItem?;
            val topView = secondArg as RobSingTopView;
            val action = thirdArg as ServerActionStartSing;
            if (user != null) {
                //设置主唱
                val viewBinding = topView.binding
                viewBinding.singerBgView.visibility = View.VISIBLE;
                viewBinding.singerHeadView.setVisibility(View.VISIBLE);
                viewBinding.singerHeadView.setUserHeadImageUrl(user.avatar);
                viewBinding.singerHeadView.setHeadDecorate(user.avatar_box);
                // The head image gets the rotate_ktv_sing animation with a linear interpolator, so
                // it turns at a constant speed.
                val anim = AnimationUtils.loadAnimation(viewBinding.singerHeadView.getContext(), R.anim.rotate_ktv_sing);
                anim.setInterpolator(LinearInterpolator());
                viewBinding.singerHeadView.getRealHeadImage().animation = anim;
                viewBinding.singerNameView.visibility = View.VISIBLE
                viewBinding.countDownThreeIv.visibility = View.VISIBLE;
                viewBinding.countDownTwoIv.visibility = View.VISIBLE;
                viewBinding.countDownOneIv.visibility = View.VISIBLE;
            }
            val context = topView.robSingContext;
            val binding = topView.binding;
            // Only the current user, singing their own song, sees the end button and the progress
            // bar; everyone else gets the cheer view refreshed. A null song for the current user
            // changes nothing here.
            if (context.isSelf(action.user_id)) {
                //设置自己的歌曲
                if (action.song != null) {
                    with(binding) {
                        endSingIv.setOnClickListener(ViewClickDispatcher3(21));
                        endSingIv.setImageResource(com.cybemex.room_robsing.R.drawable.ic_rob_sing_end);
                        // Both progress values are reset to 0, so a bar left over from an earlier
                        // song starts empty.
                        singProgressBar.curProgress = 0f;
                        singProgressBar.progress = 0f;
                        singProgressBar.visibility = View.VISIBLE;
                        endSingIv.visibility = View.VISIBLE;
                        singProgressLayout.visibility = View.VISIBLE;
                        // RobSingTopViewTask mode 1 runs 3000 ms later through postDelaySafely on
                        // the view's handler.
                        topView.handler.postDelaySafely(RobSingTopViewTask(topView, 1), 3000L);
                    }
                    // The bar's maximum is the action's duration as a float. It starts from 0 at
                    // speed 64, and TopViewFinishListener mode 0 is called when it finishes.
                    binding.singProgressBar.setMaxProgress(action.duration.toFloat());
                    binding.singProgressBar.start(0);
                    binding.singProgressBar.setSpeed(64);
                    binding.singProgressBar.setOnProgressFinished(TopViewFinishListener(topView, 0));
                    // RobSingTopViewTask mode 2 is also registered as a callback on the rob-sing
                    // context.
                    topView.robSingContext.addCallback(RobSingTopViewTask(topView, 2));
                }
            } else {
                topView.updateCheerView();
            }
        } else if (actionId == 16) {
            // Mode 16 fills the room background screen from the API result, and on error only the
            // message is shown. result must be non-null whenever error is null.
            val error = firstArg as Exception?;
            val activity = secondArg as RoomBgSetActivity;
            val result = thirdArg as RoomBgApiResultBean?;
            if (error == null) {
                activity.picLimit = result!!.config.min_type_3_level
                val presetBgs = activity.presetBgs;
                // retryCount holds max_image. That limit decides whether the upload tile is shown
                // here, and when mode 17 drops it.
                activity.retryCount = result.max_image;
                // A new UpLoadTimeController is built from upload_limit and upload_times on each
                // load, replacing any earlier one.
                activity.upLoadTimeController = activity.UpLoadTimeController(result.upload_limit, result.upload_times);

                // The cover is taken only when both image_id and url are non-empty, and it is then
                // loaded into coverUploadIv.
                if (!TextUtils.isEmpty(result.cover.image_id) && !TextUtils.isEmpty(result.cover.url)) {
                    activity.imageId = (result.cover.image_id);
                    activity.url = (result.cover.url);
                    PicassoUtils.loadSimple(activity.coverUploadIv?.context, activity.url, activity.coverUploadIv);
                }
                val images = result.images
                val dataList = activity.allBgs
                if (images != null && images.isNotEmpty()) {
                    images.forEach {
                        // Uploaded images become custom beans with no resource id. The upload tile
                        // is the only entry with an empty url and a non-zero imgResId, which is
                        // how modes 17 and 18 tell it apart.
                        dataList.add(RoomBgBean(it.image_id, it.url, "custom", 0, false, 0));
                    }
                }
                // With max_image 9 and four uploaded images, the tile becomes a fifth entry; with
                // nine images no tile is added. allBgs is appended to, so entries already in it
                // count too.
                if (dataList.size < activity.retryCount) {
                    dataList.add(RoomBgBean("", "", "", R.drawable.ic_room_bg_upload, false, 0))
                }
                // The grid has 3 columns with 10 dp spacing, and the item animator is removed so
                // list changes apply without animation.
                val layoutManager = WrapContentGridLayoutManager(activity, 3)
                activity.uploadBgRv?.let { it.setLayoutManager(layoutManager) }
                activity.uploadBgRv?.let { it.setItemAnimator(null) }
                activity.uploadBgRv?.let { it.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dp2px(10F))) };
                activity.uploadBgRv?.let { it.setAdapter(activity.adapter) }
                activity.adapter.submitList(dataList);
                // Click and long click share RoomBgListCallback, told apart by modes 2 and 3.
                activity.adapter.setOnItemClickListener(RoomBgListCallback(activity, 2));
                activity.adapter.setOnItemLongClickListener(RoomBgListCallback(activity, 3));
                // Each default_bg url becomes a default preset, and their order sets the index
                // fallbacks below.
                result.default_bg?.forEach {
                    presetBgs.add(RoomBgBean("", it, "default", 0, false, 0));
                }
                if (TextUtils.equals("blur_avatar", result.current.type)) {
                    GlobalUserState.getGlobalState().userIcon;
                } else {
                    result.current.url;
                }
                // bg_type 1 fills four screens and falls back to presets 1, 2 and 3 for left,
                // center and right, with no fallback for the main screen. Other types fall back to
                // preset 0 only for the main screen. With presets [p0, p1, p2] and every current
                // url empty, type 1 gives main '', left p1, center p2, right ''. Another type
                // gives main p0 and '' for the rest. bgMode always ends up equal to bg_type.
                activity.switchMode(result.current.bg_type);
                if (result.current.bg_type == 1) {
                    activity.bgMode = (1);
                    val urlA = if (!TextUtils.isEmpty(result.current.url)) result.current.url else "";
                    // Each screen loads its url with ic_bg_voice as the placeholder and keeps a
                    // RoomBgBean holding that url and the slot's type.
                    PicassoUtils.loadWithLoaderPlaceholder(activity.defaultScreenIv, urlA, R.mipmap.ic_bg_voice)
                    activity.defaultBg = RoomBgBean(url = urlA, type = result.current.type)

                    val urlB = if (!TextUtils.isEmpty(result.current.left.url)) result.current.left.url else if (presetBgs.size > 1) presetBgs[1].url else "";
                    PicassoUtils.loadWithLoaderPlaceholder(activity.leftScreenIv, urlB, R.mipmap.ic_bg_voice)
                    activity.leftBg = RoomBgBean(url = urlB, type = result.current.left.type)

                    val urlC = if (!TextUtils.isEmpty(result.current.center.url)) result.current.center.url else if (presetBgs.size > 2) presetBgs[2].url else "";
                    PicassoUtils.loadWithLoaderPlaceholder(activity.midScreenIv, urlC, R.mipmap.ic_bg_voice)
                    activity.midBg = RoomBgBean(url = urlC, type = result.current.center.type)

                    val urlD = if (!TextUtils.isEmpty(result.current.right.url)) result.current.right.url else if (presetBgs.size > 3) presetBgs[3].url else "";
                    PicassoUtils.loadWithLoaderPlaceholder(activity.rightScreenIv, urlD, R.mipmap.ic_bg_voice)
                    activity.rightBg = RoomBgBean(url = urlD, type = result.current.right.type)
                } else {
                    activity.bgMode = (result.current.bg_type);
                    val urlA = if (!TextUtils.isEmpty(result.current.url)) result.current.url else if (presetBgs.isNotEmpty()) presetBgs[0].url else "";
                    PicassoUtils.loadWithLoaderPlaceholder(activity.defaultScreenIv, urlA, R.mipmap.ic_bg_voice)
                    activity.defaultBg = RoomBgBean(url = urlA, type = result.current.type)

                    val urlB = if (!TextUtils.isEmpty(result.current.left.url)) result.current.left.url else "";
                    PicassoUtils.loadWithLoaderPlaceholder(activity.leftScreenIv, urlB, R.mipmap.ic_bg_voice)
                    activity.leftBg = RoomBgBean(url = urlB, type = result.current.left.type)

                    val urlC = if (!TextUtils.isEmpty(result.current.center.url)) result.current.center.url else "";
                    PicassoUtils.loadWithLoaderPlaceholder(activity.midScreenIv, urlC, R.mipmap.ic_bg_voice)
                    activity.midBg = RoomBgBean(url = urlC, type = result.current.center.type)

                    val urlD = if (!TextUtils.isEmpty(result.current.right.url)) result.current.right.url else "";
                    PicassoUtils.loadWithLoaderPlaceholder(activity.rightScreenIv, urlD, R.mipmap.ic_bg_voice)
                    activity.rightBg = RoomBgBean(url = urlD, type = result.current.right.type)
                }
            } else {
                ToastToolKit.showSafe(error.message);
            }
        } else if (actionId == 17) {
            // Mode 17 handles a picked image. A cover replaces the cover image; any other type is
            // inserted at the head of the background list before the upload starts.
            val activity = firstArg as RoomBgSetActivity;
            val path = secondArg as String?;
            val callback = thirdArg as RoomBgSetActivityInitImagePicker1;
            // bgType is compared by value, so only the exact string cover takes this path.
            if (activity.bgType == "cover") {
                PicassoUtils.loadCallback(activity.coverUploadIv?.context, path, activity.coverUploadIv, RoomBgSetActivityOnPicked());
            } else {
                activity.adapter.add(0, RoomBgBean("", path ?: "", "custom", 0, false, 0));
                val size = activity.adapter.items.size;
                if (size > 0) {
                    // After the insert, reaching max_image + 1 items means the limit was just hit,
                    // so the trailing upload tile is removed if it is the last item. With
                    // max_image 9, eight images plus the tile make 9, the new image makes 10, and
                    // the tile is removed.
                    if (size == activity.retryCount + 1) {
                        if (activity.adapter.items[size - 1].url.isEmpty() &&
                                (activity.adapter.items[size - 1] as RoomBgBean).imgResId != 0) {
                            activity.adapter.removeAt(size - 1);
                        }
                    }
                }
            }
            // local file path without the "file://" scheme, empty for other sources
            val filePath = Ref.ObjectRef<String>()
            filePath.element = ""
            if (path!!.startsWith("file://")) {
                filePath.element = path.replace("file://", "")
            }
            val curRoomId = GlobalUserState.INSTANCE.curRoomId
            // The token request gets a callback holding the activity, mode 26, the path holder and
            // the picker observer. The Ref.ObjectRef carries the path set above.
            ApiManager.getImageToken(ActionCallbackHub(activity, 26, filePath, callback), curRoomId);
        } else if (actionId == 18) {
            // Mode 18 handles the upload response. optString yields an empty string for a missing
            // key, which the cover check treats as a failure.
            val info = firstArg as ResponseInfo;
            val response = secondArg as JSONObject;
            val activity = thirdArg as RoomBgSetActivity;
            if (info.isOK) {
                val key = response.optString("key");
                val url = response.optString("url");
                // For a cover, only the key and url are recorded on the activity. Other types
                // register the image with the room through addRoomImage, and that path leaves
                // hasChanged unchanged.
                when (activity.bgType) {
                    "cover" -> {
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(url)) {
                            activity.imageId = key;
                            activity.url = url;
                            activity.coverUploadProgress?.visibility = View.GONE;
                        } else {
                            activity.imageId = "";
                            activity.url = "";
                            ToastToolKit.showRes(R.string.string_family_image_upload_error);
                        }
                        // hasChanged is cleared after a cover upload whether or not the key and
                        // url came back.
                        activity.hasChanged = (false)
                    }
                    else -> VoiceApiManager.addRoomImage(GlobalUserState.INSTANCE.curRoomId, key, url, RoomBgSetCallback(activity, key, url))
                }
            } else {
                // On failure, the head item is removed only if it is an uploaded image with a url,
                // which is what mode 17 inserts at index 0. The upload tile has a resource id, so
                // it stays.
                activity.hasChanged = (false);
                when (activity.bgType) {
                    "cover" -> {
                        activity.imageId = "";
                        activity.url = "";
                        activity.coverUploadIv?.setImageResource(R.drawable.ic_room_bg_upload);
                    }
                    else -> if (activity.adapter.items.size > 0 && activity.adapter.items[0].imgResId == 0 && !activity.adapter.items[0].url.isNullOrEmpty()) {
                        activity.adapter.removeAt(0);
                    }
                }
                ToastToolKit.showRes(R.string.string_family_image_upload_error);
            }
        } else if (actionId == 19) {
            // Mode 19 adds the chat action to the message list, with the flag true, only when the
            // file argument is non-null. A null file drops the message.
            val urlExists = firstArg as File?;
            val context = secondArg as RoomContextImpl
            val action = thirdArg as ServerActionRoomChat;
            if (urlExists != null) {
                context.messageList.addMsg(action, true);
            }
        } else if (actionId == 20) {
            // Mode 20 hands the decorate list and the string array to the dialog as given.
            val decorateList = firstArg as RoomDecrateDialog;
            decorateList.bindDecorateList(secondArg as RoomDecorateList, thirdArg as Array<String>)
        } else if (actionId == 21) {
            // Mode 21 is the KTV counterpart of mode 16. It uses max_image as counter and
            // ktv_default_bg as presets, and fills the KTV screens from current_ktv.
            val error = firstArg as Exception?;
            val activity = secondArg as RoomKtvBgSetActivity;
            val result = thirdArg as RoomBgApiResultBean?;
            if (error == null) {
                result!!.config.min_type_3_level
                val presetBgs = activity.presetBgs;
                activity.counter = result.max_image;
                activity.upLoadTimeController = activity.UpLoadTimeController(result.upload_limit, result.upload_times);
                val images = result.images
                val dataList = activity.uploadedBgs;
                // When images is null, only the tile rule below adds to uploadedBgs.
                images?.forEach {
                    dataList.add(RoomBgBean(it.image_id, it.url, "custom", 0, false, 0));
                }
                // The upload tile is appended only while the uploaded count is under counter,
                // which is max_image.
                if (dataList.size < activity.counter) {
                    dataList.add(RoomBgBean("", "", "", R.drawable.ic_room_bg_upload, false, 0));
                }
                val layoutManager = WrapContentGridLayoutManager(activity, 3)
                activity.uploadBgRecycler?.let { it.setLayoutManager(layoutManager) }
                activity.uploadBgRecycler?.let { it.setItemAnimator(null) }
                activity.uploadBgRecycler?.let { it.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dp2px(10F))) };
                activity.uploadBgRecycler?.let { it.setAdapter(activity.adapter) }
                activity.adapter.submitList(dataList);
                // Click and long click get separate RoomBgSetListener instances built from the
                // same activity.
                activity.adapter.setOnItemClickListener(RoomBgSetListener(activity));
                activity.adapter.setOnItemLongClickListener(RoomBgSetListener(activity));
                result.ktv_default_bg?.forEach {
                    presetBgs.add(RoomBgBean("", it, "default", 0, false, 0));
                }
                if (TextUtils.equals("blur_avatar", result.current_ktv?.type)) {
                    GlobalUserState.getGlobalState().userIcon;
                } else {
                    result.current_ktv?.url;
                }
                // current_ktv may be null. Every read goes through ?. and TextUtils.isEmpty(null)
                // is true, so each url falls back to a preset or ''. bgA is therefore always set,
                // but unlike left and right it is not loaded into a view.
                val urlA = if (!TextUtils.isEmpty(result.current_ktv?.url)) result.current_ktv?.url else "";
                activity.bgA = urlA?.let { RoomBgBean(url = it, type = result.current_ktv?.type) }
                // The KTV fallbacks use preset 0 for left and preset 1 for right. With one preset,
                // left gets it and right gets ''.
                val urlB = if (!TextUtils.isEmpty(result.current_ktv?.left?.url)) result.current_ktv?.left?.url else if (presetBgs.size > 0) presetBgs[0].url else "";
                PicassoUtils.loadWithLoaderPlaceholder(activity.leftScreenView, urlB, R.mipmap.ic_bg_voice);
                activity.bgB = urlB?.let { RoomBgBean(url = it, type = result.current_ktv?.left?.type) }
                val urlC = if (!TextUtils.isEmpty(result.current_ktv?.right?.url)) result.current_ktv?.right?.url else if (presetBgs.size > 1) presetBgs[1].url else "";
                PicassoUtils.loadWithLoaderPlaceholder(activity.rightScreenView, urlC, R.mipmap.ic_bg_voice);
                activity.bgC = urlC?.let { RoomBgBean(url = it, type = result.current_ktv?.right?.type) };

                // The room background beans are rebuilt with the same fallback rules as mode 16,
                // but from the KTV presets and without loading any view.
                if (result.current.bg_type == 1) {
                    val urlA = if (!TextUtils.isEmpty(result.current.url)) result.current.url else "";
                    activity.defaultBg = RoomBgBean(url = urlA, type = result.current.type)

                    val urlB = if (!TextUtils.isEmpty(result.current.left.url)) result.current.left.url else if (presetBgs.size > 1) presetBgs[1].url else "";
                    activity.leftBg = RoomBgBean(url = urlB, type = result.current.left.type)

                    val urlC = if (!TextUtils.isEmpty(result.current.center.url)) result.current.center.url else if (presetBgs.size > 2) presetBgs[2].url else "";
                    activity.midBg = RoomBgBean(url = urlC, type = result.current.center.type)

                    val urlD = if (!TextUtils.isEmpty(result.current.right.url)) result.current.right.url else if (presetBgs.size > 3) presetBgs[3].url else "";
                    activity.rightBg = RoomBgBean(url = urlD, type = result.current.right.type)
                } else {
                    val urlA = if (!TextUtils.isEmpty(result.current.url)) result.current.url else if (presetBgs.isNotEmpty()) presetBgs[0].url else "";
                    activity.defaultBg = RoomBgBean(url = urlA, type = result.current.type)

                    val urlB = if (!TextUtils.isEmpty(result.current.left.url)) result.current.left.url else "";
                    activity.leftBg = RoomBgBean(url = urlB, type = result.current.left.type)

                    val urlC = if (!TextUtils.isEmpty(result.current.center.url)) result.current.center.url else "";
                    activity.midBg = RoomBgBean(url = urlC, type = result.current.center.type)

                    val urlD = if (!TextUtils.isEmpty(result.current.right.url)) result.current.right.url else "";
                    activity.rightBg = RoomBgBean(url = urlD, type = result.current.right.type)
                }
            } else {
                ToastToolKit.showSafe(error.message);
            }
        } else if (actionId == 22) {
            // Mode 22 is mode 17 without the cover case: the picked image always goes to the head
            // of the list, and the tile is removed once counter + 1 items are reached.
            val activity = firstArg as RoomKtvBgSetActivity;
            val path = secondArg as String?;
            val callback = thirdArg as RoomKtvBgSetActivityInitImagePicker1;
            activity.adapter.add(0, RoomBgBean("", path ?: "", "custom", 0, false, 0));
            val counter = activity.adapter.items.size;
            if (counter > 0) {
                if (counter == activity.counter + 1) {
                    if (activity.adapter.items[counter - 1].url.isEmpty() &&
                            (activity.adapter.items[counter - 1] as RoomBgBean).imgResId != 0) {
                        activity.adapter.removeAt(counter - 1);
                    }
                }
            }
            // local file path without the "file://" scheme, empty for other sources
            val filePath = Ref.ObjectRef<String>()
            filePath.element = ""
            if (path!!.startsWith("file://")) {
                filePath.element = path.replace("file://", "")
            }
            val curRoomId = GlobalUserState.INSTANCE.curRoomId;
            // The token callback here uses mode 28, where mode 17 uses 26.
            ApiManager.getImageToken(ActionCallbackHub(activity, 28, filePath, callback), curRoomId);
        } else if (actionId == 23) {
            // Mode 23 handles the KTV upload response. Success registers the key and url with the
            // room even when either is empty; failure clears isUploading.
            val info = firstArg as ResponseInfo;
            val response = secondArg as JSONObject;
            val activity = thirdArg as RoomKtvBgSetActivity;
            when (info.isOK) {
                true -> {
                    val key = response.optString("key");
                    val url = response.optString("url");
                    // This ActionCallbackHub takes the mode first, then the activity, the key and
                    // the url.
                    VoiceApiManager.addRoomImage(GlobalUserState.INSTANCE.curRoomId, key, url, ActionCallbackHub(27, activity, key, url))
                }
                false -> {
                    activity.isUploading = false;
                    // This is the same head check as mode 18: only an uploaded image at index 0 is
                    // removed.
                    if (activity.adapter.items.size > 0 && activity.adapter.items[0].imgResId == 0 && !activity.adapter.items[0].url.isNullOrEmpty()) {
                        activity.adapter.removeAt(0);
                    }
                    ToastToolKit.showRes(R.string.string_family_image_upload_error);
                }
            }
        } else if (actionId == 24) {
            // Mode 24 reads the gif bytes for a member effect, then posts TaskRunnable3 mode 21 to
            // the effects context to show them.
            val animManifest: EmotionManiFest.Emotion = firstArg as SmallGameManiFest.SmallGame;
            val message = secondArg as RoomEffectEvent.RoomMemberEffect;
            val effectView = thirdArg as RoomMemberEffectsView;
            try {
                val imageBytes = Ref.ObjectRef<ByteArray?>();
                val scaleTrick = Ref.FloatRef();
                scaleTrick.element = animManifest.scaleAndroid
                try {
                    // With url_action set, the url is rebuilt from the event type and its
                    // lastFrame. Type extract with lastFrame 3 gives
                    // gif/game/extract/extract_3.gif at scale 1.4, and fruit_machine gives the
                    // fruit path at 1.2. Other types keep the manifest url and scaleAndroid. The
                    // url is written into the manifest object itself, so it stays changed for
                    // later readers of that object.
                    if (animManifest.url_action) {
                        if (TextUtils.equals(message.type, "extract")) {
                            animManifest.url = "gif/game/extract/extract_${message.lastFrame}.gif";
                            scaleTrick.element = 1.4f
                        } else if (TextUtils.equals(message.type, "fruit_machine")) {
                            animManifest.url = "gif/game/fruit/fruit_${message.lastFrame}.gif";
                            scaleTrick.element = 1.2f
                        }
                    }
                    if (!TextUtils.isEmpty(animManifest.url)) {
                        // An empty url skips the read and leaves imageBytes null.
                        imageBytes.element = StreamToolKit.readBytesQuietly(effectView.context.assets.open(animManifest.url));
                    }
                } catch (e: Exception) {
                    // a missing asset leaves the bytes empty and the effect still goes on
                }
                val effectsContext: RoomEffectsContext = effectView.mEffectsContext
                // The bytes and the scale travel in Ref holders, so the posted task reads the
                // values set above.
                effectsContext.post(TaskRunnable3(imageBytes, message, scaleTrick, effectView, animManifest, 21));
            } catch (e: Exception) {
                // An error outside the asset read, such as while posting, leads to postFallback.
                e.printStackTrace();
                effectView.postFallback();
            }
        } else if (actionId == 25) {
            // Mode 25 shows the bytes from the holder as a gif, using the event's repeatTime and
            // duration at a fixed scale of 1.0. Null bytes are passed on as is.
            val effectView = firstArg as RoomMemberEffectsView;
            val bytesWrapper = secondArg as Ref.ObjectRef<*>
            val event = thirdArg as RoomEffectEvent.RoomMemberEffect;
            val task = RoomGifImageView.Task(bytesWrapper.element as ByteArray?, event.repeatTime, event.duration, 1.0f);
            effectView.showGif(task);
        } else if (actionId == 26) {
            // Mode 26 shows the list only when userList is non-empty. An empty list leaves the
            // visibility as it was, but the adapter is still updated.
            val messageList = firstArg as RoomMessageAdapter;
            val viewHolder = secondArg as RoomMessageAdapter.ViewHolder;
            val adapter = thirdArg as TemporaryConversationListAdapter;
            if (!ToolKit.isCollectionEmpty(messageList.userList)) {
                viewHolder.bind.rvRoomMessage.visibility = View.VISIBLE
                viewHolder.bind.noMessage.visibility = View.GONE;
            }
            adapter.updateList(messageList.userList);
        } else if (actionId == 27) {
            // On success, mode 27 merges the server admin list with the online users. On error it
            // shows a network toast and keeps the old list.
            val context = firstArg as RoomMicPermissionPresenter;
            val e = secondArg as Exception?;
            val result = thirdArg as VoiceAdminListMode?;
            if (e == null) {
                // users is cast to a mutable list and changed in place, so the result's own list
                // is what ends up stored as allUsers.
                val fromServer = result!!.users as MutableList<EnterRoomResult.EnterRoomUserItem>?
                val client = context.context.onLineUsers as List<EnterRoomResult.EnterRoomUserItem>;
                GlobalUserState.getGlobalState().userId;
                if (!ToolKit.isCollectionEmpty(fromServer)) {
                    // online users take the server's audio role and replace the server entry
                    for (item in client) {
                        for (serverItem in fromServer!!) {
                            if (serverItem.id.equals(item.id)) {
                                item.audio_role = serverItem.audio_role;
                                fromServer.remove(serverItem);
                                break;
                            }
                        }
                        fromServer!!.add(item);
                    }
                } else {
                    // With no server entries, the online users are copied in as they are.
                    fromServer!!.addAll(client);
                }

                if (!ToolKit.isCollectionEmpty(fromServer)) {
                    // UserItemComparator mode 1 sorts the list in place, and that same list is
                    // then stored and shown.
                    Collections.sort(fromServer, UserItemComparator(1))
                }

                context.allUsers = fromServer
                context.updateUserList(fromServer)
            } else {
                ToastToolKit.showRes(R.string.network_is_unavailable)
            }
        } else if (actionId == 28) {
            val e = firstArg as Exception?
            val result = secondArg as String?
            val fragment = thirdArg as RoomNoticeFragment
            // Mode 28 parses the notice JSON and sets up the edit field. A parse failure is
            // printed and leaves the field untouched.
            if (e == null) {
                try {
                    val notice: RoomNotice? = GsonParser.fromJson(RoomNotice::class.java, result) as RoomNotice?
                    if (notice != null) {
                        PLog.d("ActivityNoticeDialogFragment", "notice: " + notice.text);
                        // Non-empty text is shown left-aligned, with the cursor at its end and
                        // focus on the field. Without text, users who can edit see a hint and
                        // others see a centered empty tip.
                        if (!TextUtils.isEmpty(notice.text)) {
                            fragment.noticeEt?.gravity = Gravity.START
                            fragment.noticeEt?.setText(notice.text)
                            fragment.noticeEt?.let { it.setSelection(it.text.toString().length) }
                            fragment.noticeEt?.requestFocus()
                        } else if (RoomNoticeFragment.canEditNotice()) {
                            fragment.noticeEt?.gravity = Gravity.START
                            fragment.noticeEt?.setHint(R.string.str_voice_room_notice)
                        } else {
                            fragment.noticeEt?.gravity = Gravity.CENTER
                            fragment.noticeEt?.setText(R.string.str_voice_notice_empty_tip)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            } else {
                ToastToolKit.showSafe(e.message);
            }
        }
    }
}
