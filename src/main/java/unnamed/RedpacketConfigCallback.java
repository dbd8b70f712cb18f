/*
 * ApiResult callback that parses a JSON result string into a RedPacketConfig and installs it on
 * the service's room config. Every type value runs the same steps. A failed request, or a result
 * that parses to null, leaves the previously held config in place.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import java.util.LinkedList;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.redpacket.model.RedPacketConfig;
import cybemex.redpacket.service.RedpacketServiceImpl;

public final class RedpacketConfigCallback implements ApiResult {
    public final int type;
    public final RedpacketServiceImpl service;

    public RedpacketConfigCallback(RedpacketServiceImpl redpacketServiceImpl, int i) {
        this.type = i;
        this.service = redpacketServiceImpl;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        int i = this.type;
        RedPacketConfig redPacketConfig = null;
        RedpacketServiceImpl redpacketServiceImpl = this.service;
        // The cast happens before the error check, so a non-String result throws
        // ClassCastException even when exc is set; a null result passes the cast.
        String str = (String) obj;
        switch (i) {
            case 0:
                // Reading the static pendingIntents forces RedpacketServiceImpl to be initialized,
                // and its value is not used; getClass() throws NullPointerException if the service
                // is null.
                LinkedList linkedList = RedpacketServiceImpl.pendingIntents;
                redpacketServiceImpl.getClass();
                if (exc == null) {
                    // Parsing is attempted only when exc is null; on an error redPacketConfig
                    // stays null and nothing is installed.
                    redPacketConfig = GsonTurnToolKit.fromJsonOrFastjson(RedPacketConfig.class, str);
                }
                if (redPacketConfig != null) {
                    // getRoomConfig() must return non-null here, or the assignment throws
                    // NullPointerException.
                    redpacketServiceImpl.getRoomConfig().redPacketConfig = redPacketConfig;
                    return;
                }
                return;
            default:
                LinkedList pendingList = RedpacketServiceImpl.pendingIntents;
                redpacketServiceImpl.getClass();
                if (exc == null) {
                    redPacketConfig = GsonTurnToolKit.fromJsonOrFastjson(RedPacketConfig.class, str);
                }
                if (redPacketConfig != null) {
                    redpacketServiceImpl.getRoomConfig().redPacketConfig = redPacketConfig;
                    return;
                }
                return;
        }
    }
}
