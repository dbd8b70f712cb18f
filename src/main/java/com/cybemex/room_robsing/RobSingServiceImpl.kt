/*
 * Opens a rob-sing room. It wraps the socket context and enter result in a RobSingContextImpl and
 * registers that in roomContexts under "solo_sing". It then stores the context in TransportHelper
 * under RobSingRoomActivity's simple name and starts that activity without animation.
 */
package com.cybemex.room_robsing

import android.content.Intent
import com.garteria.transport.TransportHelper
import com.cybemex.room_robsing.context.RobSingContextImpl
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.engine.RoomSocketContextImpl
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.service.robsing.IRobSingService

class RobSingServiceImpl : IRobSingService {
    override fun launchRobSing(impl: RoomSocketContextImpl, activity: RoomLaunchActivity, result: EnterRoomResult) {
        val contextImpl = RobSingContextImpl(impl, result)
        impl.roomContexts["solo_sing"] = contextImpl
        val intent = Intent(activity, RobSingRoomActivity::class.java)
        // The key must match the name the receiving activity passes to
        // TransportHelper.getTransport, just as RobSingOnlineActivity reads under its own name.
        TransportHelper.putTransportable(RobSingRoomActivity::class.java.simpleName, contextImpl)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity.startActivity(intent)
    }
}
