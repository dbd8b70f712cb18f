package unnamed

import cybemex.werewolf.model.AvalonMessageChat
import cybemex.werewolf.model.AvalonMessageList

/**
 * Kinds 0 and 1 of Function2Dispatcher, moved aside: no caller constructs these kinds (callers
 * construct 12 and 16), and they call AvalonMessageList, a class that exists nowhere in the
 * program.
 */
object Function2DispatcherAside {
  fun cases(kind: Int, p1: Any?, p2: Any?): Any? {
    when(kind) {
      0 -> return AvalonMessageList.compareMessages(p1 as AvalonMessageChat, p2 as
          AvalonMessageChat)
      1 -> return AvalonMessageList.compareChats(p1 as AvalonMessageChat, p2 as
          AvalonMessageChat)
    }
    return null
  }
}
