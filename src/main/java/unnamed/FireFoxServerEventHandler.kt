/*
 * Reacts to a server message event according to kind. Kinds 0 and 1 post one FireFoxRoomNotifyTask
 * per room observer on the context's handler, differing only in the last argument (1 or 0). Kind 2
 * marks the game web view visible, and any other kind publishes the payload's user_count.
 */
package unnamed

import com.android.firefox.context.FireFoxGameContextImpl
import cybemex.project.common.model.ServerMessageEvent

class FireFoxServerEventHandler(private val context : FireFoxGameContextImpl,
                                val kind : Int):(ServerMessageEvent)->Unit{

    override fun invoke(event: ServerMessageEvent) {
        when (kind) {
            0 -> {
                var i =0;
                // The count is taken once before posting, and with no observers nothing is posted.
                val size = context.roomObservers.size;
                while(i<size){
                    context.handler.postSafely(FireFoxRoomNotifyTask(context,i,event,1));
                    i++;
                }
            }
            1 -> {
                var i =0;
                val size = context.roomObservers.size;
                while(i<size){
                    context.handler.postSafely(FireFoxRoomNotifyTask(context,i,event,0));
                    i++;
                }
            }
            2 -> {
                context.gameWebViewVisible.value = true;
            }
            else -> {
                val serverMessageData = event.payload;
                context.loadUserCount.value = serverMessageData.getInt("user_count");
            }
        }
    }
}
