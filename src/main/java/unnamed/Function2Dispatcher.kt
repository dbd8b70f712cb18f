package unnamed

import android.view.View
import android.widget.FrameLayout

import androidx.core.view.WindowInsetsCompat

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function2

import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.common.db.entity.RoomTempMsgListRecordEntity
import cybemex.project.common.dialog.PersonalInfoDialog
import cybemex.project.common.exhibition.TabHolder
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.FriendItem
import cybemex.project.common.model.SingScoreBean
import cybemex.project.common.model.UserInfoResult
import cybemex.project.hig.battle.dialog.BattleLobbyInviteFriendDialog
import cybemex.project.voice.dj.model.DiscoInteractionModel
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.wedding.dialog.ChooseMasterCeremoniesDialog

/**
 * Acts as a two-argument function chosen by kind. Most kinds are comparators that return a
 * negative, zero or positive Int, two kinds are operations over CoroutineContext elements, and one
 * kind is a window-insets callback. Each branch casts its arguments to the types it expects, so
 * arguments of the wrong type throw ClassCastException. Kinds 0 and 1, and any kind above 17, go
 * to the else branch.
 */
class Function2Dispatcher(val kind: Int) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when(kind) {
      2 -> return BattleLobbyInviteFriendDialog.compareFriends(p1 as FriendItem, p2
          as FriendItem)
      3 -> return ChooseMasterCeremoniesDialog.compareUsers(p1 as EnterRoomResult.EnterRoomUserItem,
          p2 as EnterRoomResult.EnterRoomUserItem)
      // CombinedContext (kotlin stdlib) is internal: its toString step is spelled out here.
      4 -> return (p1 as String).let { acc -> val element = p2 as CoroutineContext.Element; if (acc.isEmpty()) element.toString() else "$acc, $element" }
      5 -> {
        // Adds the element to the context, keeping any interceptor as the last element
        var result = p1 as CoroutineContext
        // p1 may be any context, whether empty, a single element or combined, but p2 must be a
        // single Element.
        val element = p2 as CoroutineContext.Element
        var left = result
        // The element's key is removed first, so an entry with the same key is replaced rather
        // than kept twice.
        result = left.minusKey(element.key)
        if (result === EmptyCoroutineContext) {
          var it: CoroutineContext = element
          result = it
        } else {
          val interceptor = result[ContinuationInterceptor] as
              ContinuationInterceptor?
          if ((interceptor == null)) {
            var it: CoroutineContext = result + element
            result = it
          } else {
            // When an interceptor is present, it is taken out and put back last. For example,
            // [Job, Interceptor] plus Name gives Job, Name, Interceptor, and [Interceptor] plus
            // Name gives Name, Interceptor.
            left = result.minusKey(ContinuationInterceptor)
            when {
              left === EmptyCoroutineContext -> {
                var it: CoroutineContext = element + interceptor
                result = it
              }
              else -> {
                var it: CoroutineContext = (left + element) + interceptor
                result = it
              }
            }
          }
        }
        return result
      }
      6 -> return DiscoMusicLocal.compareModels(p1 as DiscoInteractionModel, p2
          as DiscoInteractionModel)
      7 -> return DiscoMusicLocal.compareInteractions(p1 as DiscoInteractionModel, p2
          as DiscoInteractionModel)
      // Newest top date first. If p1 is at 1000 ms and p2 at 3000 ms, the result is positive, so p1
      // sorts after p2.
      8 -> return (p2 as RoomTempMsgListRecordEntity).top.date.time.compareTo(
          (p1 as RoomTempMsgListRecordEntity).top.date.time)
      9 -> return (p1 as ConversationMsgWrapper).msg.compareMsg((p2
          as ConversationMsgWrapper).msg)
      10 -> {
        val v = p1 as View
        val insets = p2 as WindowInsetsCompat
        // The insets for the raw type mask 647 supply all four margins of the view.
        val comp = insets.getInsets(647)
        // The view's layout params must be FrameLayout.LayoutParams, or the cast throws.
        val lp = v.layoutParams as FrameLayout.LayoutParams
        lp.setMargins(comp.left, comp.top, comp.right, comp.bottom)
        // Returning CONSUMED keeps these insets from being passed on to the view's children.
        return WindowInsetsCompat.CONSUMED
      }
      11 -> return PersonalInfoDialog.compareGifts(p1 as UserInfoResult.GiftItem, p2
          as UserInfoResult.GiftItem)
      12 -> {
        var s1: Int
        var s2: Int
        // Unparsable scores make both entries compare as equal
        try {
          s1 = ((p1 as MutableMap.MutableEntry<*, *>).value as SingScoreBean).score
          s2 = ((p2 as MutableMap.MutableEntry<*, *>).value as SingScoreBean).score
        } catch (e: NumberFormatException) {
          s1 = 0
          s2 = 0
        }

        // Sorts by score, highest first: if p1 scores 80 and p2 scores 95, the result is 15, so p1
        // sorts after p2.
        return s2 - s1
      }
      // Uses the same newest-first order as kind 8 and the else branch.
      13 -> return (p2 as RoomTempMsgListRecordEntity).top.date.time.compareTo(
          (p1 as RoomTempMsgListRecordEntity).top.date.time)
      // Sorts by position in ascending order: positions 2 and 5 give -3, so p1 comes first. Kinds
      // 15 and 16 compare the same way.
      14 -> return (p1 as EnterRoomResult.EnterRoomUserItem).position -
          (p2 as EnterRoomResult.EnterRoomUserItem).position
      15 -> return (p1 as EnterRoomResult.EnterRoomUserItem).position -
          (p2 as EnterRoomResult.EnterRoomUserItem).position
      16 -> return (p1 as EnterRoomResult.EnterRoomUserItem).position -
          (p2 as EnterRoomResult.EnterRoomUserItem).position
      // Ascending by the tabs' sort value.
      17 -> return (p1 as TabHolder).sort - (p2 as TabHolder).sort
      else -> {
        return (p2 as RoomTempMsgListRecordEntity).top.date.time.compareTo(
            (p1 as RoomTempMsgListRecordEntity).top.date.time)
      }
    }
  }
}
