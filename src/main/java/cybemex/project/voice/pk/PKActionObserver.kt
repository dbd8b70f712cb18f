/*
 * Callback base for PK socket events; every method is a no-op by default, so subclasses override
 * only the events they need, and the parsed payload may be null.
 */
package cybemex.project.voice.pk

import cybemex.project.voice.pk.bean.ServerActionRoomPK

abstract class PKActionObserver {
    open fun onPkCall(bean: ServerActionRoomPK?) {

    }

    open fun onPkCallRev(bean: ServerActionRoomPK?) {

    }

    open fun onPkHung(bean: ServerActionRoomPK?) {

    }

    open fun onPkCancel(bean: ServerActionRoomPK?) {

    }

    open fun onPkAccept(bean: ServerActionRoomPK?) {

    }

    open fun onPkRefuse(bean: ServerActionRoomPK?) {

    }
}
