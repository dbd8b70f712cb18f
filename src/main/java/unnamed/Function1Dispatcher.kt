/*
 * Acts as a one-argument function whose behavior is fixed by kind, so a single class can serve as
 * many unrelated callbacks: formatters, database readers, server-message handlers and no-op
 * callbacks that return Unit. invoke casts p1 to the type its branch expects, so a caller must
 * pass a matching value or the cast throws. The class keeps no state besides kind. Any kind not
 * listed, including negative values and values above 23, treats p1 as a ServerMessageEvent.
 */
package unnamed

import android.media.AudioDeviceInfo

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.garteria.ToastToolKit
import com.facebook.react.common.mapbuffer.MapBuffer
import com.swmansion.gesturehandler.core.GestureHandler
import com.swmansion.gesturehandler.core.GestureHandlerOrchestrator

import java.util.ArrayList

import kotlin.NoWhenBranchMatchedException
import kotlin.collections.IndexedValue
import kotlin.jvm.functions.Function1
import kotlin.reflect.KTypeProjection
import kotlin.sequences.Sequence

import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.StartNexusBean
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.entity.MusicOptionEntity
import cybemex.project.music.musiccompany.view.SearchBar
import cybemex.project.music.view.MusicSearchBar
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult
import cybemex.project.voice.video.bean.IptvChannelListBean
import cybemex.project.voice.video.dao.VideoSheetStateEntity
import cybemex.project.voice.video.dialog.IptvChannelDialog

import org.greenrobot.eventbus.EventBus

class Function1Dispatcher(val kind: Int) : Function1<Any?, Any?> {
  /**
   * The source argument is dropped, so only kind decides how the dispatcher behaves.
   */
  constructor(source: Any?, kind: Int) : this(kind)

  override fun invoke(p1: Any?): Any? {
    when(kind) {
      0 -> {
        val info = p1 as AudioDeviceInfo
        return TextUtil.join(info.id, info.type, ":")
      }
      1 -> {
        // The Boolean is accepted and ignored, but an argument of any other type still makes the
        // cast throw.
        p1 as Boolean
        return Unit
      }
      2 -> {
        val handler = p1 as GestureHandler
        return GestureHandlerOrchestrator.Companion.a(handler.f) && !handler.H
      }
      3 -> return IptvChannelDialog.convertChannel(p1 as IptvChannelListBean.Channel)
      // The byte is masked to 0..255 before formatting, so every byte prints as two hex digits: -1
      // becomes 255 and prints "FF", and 10 prints "0A".
      4 -> return String.format("%02X", (p1 as Byte).toInt() and 0xff)
      5 -> {
        p1 as Boolean
        return Unit
      }
      6 -> {
        // The nullable casts here and in kinds 7 and 8 let null through; only a value of another
        // type throws.
        p1 as MusicOptionEntity?
        return Unit
      }
      7 -> {
        p1 as MutableList<*>?
        return Unit
      }
      8 -> {
        p1 as MutableList<*>?
        return Unit
      }
      9 -> {
        val entity = p1 as MusicOptionEntity?
        if ((entity != null && entity.success)) {
          EventBus.getDefault().post(FMEvent.MusicCountUpdate(entity.count,
              entity.update_time))
        }
        return Unit
      }
      // Kinds 10 and 14 are the search bars' default result callbacks ({}): they take the list
      // and do nothing.
      10 -> {
        p1 as ArrayList<*>
        return Unit
      }
      11 -> {
        val kv = p1 as MapBuffer.Entry
        // Builds key=value text and returns the StringBuilder itself, not a String. For example, a
        // STRING entry with key 3 and value a becomes 3="a", and a MAP entry uses the nested
        // buffer's toString. Any other data type throws NoWhenBranchMatchedException.
        return StringBuilder().append(kv.key).append('=').also { v ->
            when(kv.type) {
              MapBuffer.DataType.BOOL -> v.append(kv.booleanValue)
              MapBuffer.DataType.INT -> v.append(kv.intValue)
              MapBuffer.DataType.LONG -> v.append(kv.longValue)
              MapBuffer.DataType.DOUBLE -> v.append(kv.doubleValue)
              MapBuffer.DataType.STRING -> v.append('"').append(kv.stringValue).append('"')
              MapBuffer.DataType.MAP -> v.append(kv.mapBufferValue.toString())
              else -> throw NoWhenBranchMatchedException()
            }
        }
      }
      12 -> {
        val p = p1 as ServerMessageEvent
        // The payload is turned back into text with toString and parsed by the shared Gson
        // instance; if fromJson throws, no event is posted.
        val bean: StartNexusBean = (GsonParser.gson).fromJson(p.payload.toString(), StartNexusBean::class.java)
        EventBus.getDefault().post(VoiceEvent.RequestRelationWishEvent(bean))
        return Unit
      }
      13 -> {
        val user = p1 as String
        VoiceSocketHelper.updateDecrate(user, null, null)
        return Unit
      }
      14 -> {
        p1 as ArrayList<*>
        return Unit
      }
      15 -> return (p1 as Sequence<*>).iterator()
      16 -> return (p1 as IndexedValue<*>).component2()
      17 -> return p1 == null
      // Looks the value up in an array that is always null
      18 -> throw NullPointerException()
      // step moves to the next row and returns false once no rows remain.
      19 -> return (p1 as SQLiteStatement).step()
      20 -> {
        val s = p1 as SQLiteStatement
        // Collects the first column of every row as an Int. Repeated values keep a single entry,
        // and no rows gives an empty set. Closing the statement is left to the caller.
        return buildSet<Int> {
          while (s.step()) {
            add(s.getLong(IntRange(0, 0).start).toInt())
          }
        }
      }
      21 -> {
        p1 as KTypeProjection
        // Every projection renders as "*", whatever its variance or type.
        return run p1@{
            "*"
        }
      }
      22 -> {
        val _stmt = (p1 as SQLiteConnection).prepare("select * from t_video_sheet_state")
        return try {
          // Column indices are looked up once, before the loop. A missing column makes
          // getColumnIndexOrThrow throw, and the finally block still closes the statement.
          val _columnIndexOfRowId = getColumnIndexOrThrow(_stmt, "_id")
          val _columnIndexOfUserId = getColumnIndexOrThrow(_stmt, "user_id")
          val _columnIndexOfSubcategoriesTitle = getColumnIndexOrThrow(_stmt, "subcategories_title")
          val _columnIndexOfUpdateTime = getColumnIndexOrThrow(_stmt, "update_time")
          val _result = ArrayList<VideoSheetStateEntity>()
          while (_stmt.step()) {
            val _item: VideoSheetStateEntity
            val _tmpUserId: String?
            if (_stmt.isNull(_columnIndexOfUserId)) {
              _tmpUserId = null
            } else {
              _tmpUserId = _stmt.getText(_columnIndexOfUserId)
            }
            var _tmpSubcategoriesTitle: String?
            if (_stmt.isNull(_columnIndexOfSubcategoriesTitle)) {
              _tmpSubcategoriesTitle = null
            } else {
              _tmpSubcategoriesTitle = _stmt.getText(_columnIndexOfSubcategoriesTitle)
            }
            val _tmpUpdateTime: String?
            if (_stmt.isNull(_columnIndexOfUpdateTime)) {
              _tmpUpdateTime = null
            } else {
              _tmpUpdateTime = _stmt.getText(_columnIndexOfUpdateTime)
            }
            // The three text columns must be non-null: a null in any of them makes !! throw and
            // ends the whole read. Only rowId may stay null.
            _item = VideoSheetStateEntity(_tmpUserId!!,_tmpSubcategoriesTitle!!,_tmpUpdateTime!!)
            val _tmp: Int?
            if (_stmt.isNull(_columnIndexOfRowId)) {
              _tmp = null
            } else {
              _tmp = _stmt.getLong(_columnIndexOfRowId).toInt()
            }
            _item.rowId = _tmp
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
      23 -> {
        val e = p1 as ServerMessageEvent
        val applyResult = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java,
            e.payload.toString()) as PKRoomApplyResult?
        if (applyResult != null) {
          RoomTempManager.updatePkRoomApply(applyResult, true)
        }
        return Unit
      }
      else -> {
        val msg0 = p1 as ServerMessageEvent
        // Only code 1000 shows a toast with the server message; messages with any other code are
        // dropped.
        if (msg0.code == 1000) {
          ToastToolKit.showSafe(msg0.message)
        }
        return Unit
      }
    }
  }
}
