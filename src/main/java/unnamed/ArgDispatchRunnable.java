/*
 * Defers one of many unrelated calls until the object is run. The int type picks the branch, and
 * the two Object slots hold that branch's operands, cast to the types the branch expects. Branches
 * forward web-view dialog commands, update SocketEngine room info, dispatch server messages, check
 * an ARQ response, and make a set of static SolarEngineManager and SolarEnginePartnerManager
 * calls. Instances share no state; each holds only its three final fields. A wrong pairing of type
 * and operands shows up as a ClassCastException when run is called, not at construction.
 */
package unnamed;

import com.garteria.RxToolKit;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.infos.SEAppAchieveLevelModel;
import com.reyun.solar.engine.infos.SEAppAdButtonClickModel;
import com.reyun.solar.engine.infos.SEAppAdShowEndModel;
import com.reyun.solar.engine.infos.SEAppAdShowStartModel;
import com.reyun.solar.engine.infos.SEAppCostCoinsModel;
import com.reyun.solar.engine.infos.SEAppEndPlayModel;
import com.reyun.solar.engine.infos.SEAppGameInitInfoModel;
import com.reyun.solar.engine.infos.SEAppGetCoinsModel;
import com.reyun.solar.engine.infos.SEAppStartPlayModel;
import com.reyun.solar.engine.infos.SEAppUpdateLevelModel;
import com.reyun.solar.engine.partner.SolarEnginePartnerManager;
import com.reyun.solar.engine.partner.StrategyBuilder;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import cybemex.project.common.engine.SocketEngine;
import cybemex.project.common.engine.task.SocketEngineARQTask;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.utils.MessageCache;
import cybemex.project.common.web.ShowWebViewDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArgDispatchRunnable implements Runnable {

    /**
     * Picks the switch branch in run. It is fixed at construction.
     */
    public final int type;

    /**
     * Operand used as the receiver or first argument of the chosen branch. Its runtime type must
     * match that branch's cast.
     */
    public final Object first;

    /**
     * Operand used as the second argument of the chosen branch. It is cast independently of the
     * first, so each type needs its own matching pair.
     */
    public final Object second;

    public ArgDispatchRunnable(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        // first is bound to obj2 and second to obj, so every branch casts obj2 as its leading
        // argument.
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 0:
                ((ShowWebViewDialog) obj2).forwardJsCommend((UnifiedBridgeJSEvent.SendJsCommend) obj);
                break;
            case 1:
                ((ShowWebViewDialog) obj2).forwardNativeCommend((UnifiedBridgeJSEvent) obj);
                break;
            case 3:
                ((SocketEngine) obj2).roomInfo = (SocketEngine.RoomInfo) obj;
                break;
            case 4: {
                SocketEngine socketEngine = (SocketEngine) obj2;
                ServerMessageEvent serverMessageEvent = (ServerMessageEvent) obj;
                ArrayList observers;
                // The observer list is copied under stateLock so that the callbacks below run
                // without the lock held.
                synchronized (socketEngine.stateLock) {
                    observers = new ArrayList(socketEngine.observers);
                }
                // While the engine is not ready, the message goes only to the cache, and neither
                // observers nor RxToolKit see it. If messageCache is null, the message is dropped.
                if (!socketEngine.isReady()) {
                    // not ready yet: keep the message for later
                    MessageCache messageCache = socketEngine.messageCache;
                    if (messageCache != null) {
                        messageCache.push(serverMessageEvent);
                    }
                } else {
                    if (!observers.isEmpty()) {
                        // The loop walks a copy taken under stateLock, so an observer added or
                        // removed during dispatch does not change this pass.
                        int size = observers.size();
                        int index = 0;
                        while (index < size) {
                            Object observer = observers.get(index);
                            index++;
                            ((SocketEngine.SocketEngineObserver) observer).onServerMessageEvent(serverMessageEvent);
                        }
                    }
                    // Posted to RxToolKit after every observer has been called, and also when the
                    // observer list is empty.
                    RxToolKit.post(serverMessageEvent);
                }
                break;
            }
            case 5:
                // Passes the ARQ task and the server response to the task's static check; that
                // check decides whether the two match.
                SocketEngineARQTask.checkRespondId((SocketEngineARQTask) obj2, (ServerResponseEvent) obj);
                break;
            case 7:
                // Types 7 through 28 each forward to one static SolarEngineManager method. The
                // operand order differs per branch: some take the manager and a model, others take
                // a model or key plus a StrategyBuilder or JSON value.
                SolarEngineManager.r((SolarEngineManager) obj2, (SEAppAchieveLevelModel) obj);
                break;
            case 8:
                SolarEngineManager.x((SEAppGameInitInfoModel) obj2, (StrategyBuilder) obj);
                break;
            case 9:
                SolarEngineManager.o((SolarEngineManager) obj2, (SEAppGetCoinsModel) obj);
                break;
            case 10:
                SolarEngineManager.i((SEAppGetCoinsModel) obj2, (StrategyBuilder) obj);
                break;
            case 11:
                // Here first is a String and second a JSONArray, not a manager or a model.
                SolarEngineManager.e0((String) obj2, (JSONArray) obj);
                break;
            case 12:
                SolarEngineManager.k((SolarEngineManager) obj2, (SEAppAdShowEndModel) obj);
                break;
            case 13:
                SolarEngineManager.Q((SolarEngineManager) obj2, (SEAppCostCoinsModel) obj);
                break;
            case 14:
                SolarEngineManager.f0((SolarEngineManager) obj2, (SEAppGameInitInfoModel) obj);
                break;
            case 15:
                SolarEngineManager.b((SolarEngineManager) obj2, (SEAppEndPlayModel) obj);
                break;
            case 16:
                SolarEngineManager.L((String) obj2, (JSONObject) obj);
                break;
            case 17:
                SolarEngineManager.K((SEAppAdShowEndModel) obj2, (StrategyBuilder) obj);
                break;
            case 18:
                SolarEngineManager.R((SolarEngineManager) obj2, (SEAppUpdateLevelModel) obj);
                break;
            case 19:
                SolarEngineManager.f((PresetEventType) obj2, (JSONObject) obj);
                break;
            case 20:
                SolarEngineManager.t((SEAppAdShowStartModel) obj2, (StrategyBuilder) obj);
                break;
            case 21:
                SolarEngineManager.s((SolarEngineManager) obj2, (SEAppStartPlayModel) obj);
                break;
            case 22:
                SolarEngineManager.T((SolarEngineManager) obj2, (SEAppAdShowStartModel) obj);
                break;
            case 23:
                SolarEngineManager.G((SEAppAdButtonClickModel) obj2, (StrategyBuilder) obj);
                break;
            case 24:
                SolarEngineManager.c0((SolarEngineManager) obj2, (SEAppAdButtonClickModel) obj);
                break;
            case 25:
                SolarEngineManager.v((SEAppUpdateLevelModel) obj2, (StrategyBuilder) obj);
                break;
            case 26:
                SolarEngineManager.a0((SEAppStartPlayModel) obj2, (StrategyBuilder) obj);
                break;
            case 27:
                SolarEngineManager.B((SEAppEndPlayModel) obj2, (StrategyBuilder) obj);
                break;
            case 28:
                SolarEngineManager.W((SEAppCostCoinsModel) obj2, (StrategyBuilder) obj);
                break;
            default:
                // Every type without its own case lands here, such as 2, 6, anything above 28 or
                // any negative value. In that case first must be a SolarEnginePartnerManager and
                // second a ScheduledExecutorService, or the casts throw.
                SolarEnginePartnerManager.a((SolarEnginePartnerManager) obj2, (ScheduledExecutorService) obj);
                break;
        }
    }
}
