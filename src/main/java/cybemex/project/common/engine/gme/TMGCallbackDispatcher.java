package cybemex.project.common.engine.gme;

import android.content.Intent;

import com.gme.TMG.ITMGContext;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * The one delegate that the voice engine calls (itmgDelegate); it hands each event to the
 * receivers registered for that event type, in the order they were added.
 */
public class TMGCallbackDispatcher {

    private static final TMGCallbackDispatcher instance = new TMGCallbackDispatcher();

    private final EnumMap<ITMGContext.ITMG_MAIN_EVENT_TYPE, List<TMGDispatcherBase>> delegates =
            new EnumMap<>(ITMGContext.ITMG_MAIN_EVENT_TYPE.class);

    public final ITMGContext.ITMGDelegate itmgDelegate = new ITMGContext.ITMGDelegate() {
        @Override
        public void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE type, Intent data) {
            List<TMGDispatcherBase> receivers;
            synchronized (delegates) {
                List<TMGDispatcherBase> registered = delegates.get(type);
                if (registered == null) {
                    return;
                }
                receivers = new ArrayList<>(registered);
            }
            for (TMGDispatcherBase receiver : receivers) {
                receiver.OnEvent(type, data);
            }
        }
    };

    public static TMGCallbackDispatcher getInstance() {
        return instance;
    }

    public void AddDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE type, TMGDispatcherBase receiver) {
        synchronized (delegates) {
            List<TMGDispatcherBase> registered = delegates.get(type);
            if (registered == null) {
                registered = new ArrayList<>();
                delegates.put(type, registered);
            }
            if (!registered.contains(receiver)) {
                registered.add(receiver);
            }
        }
    }

    public void RemoveDelegate(ITMGContext.ITMG_MAIN_EVENT_TYPE type, TMGDispatcherBase receiver) {
        synchronized (delegates) {
            List<TMGDispatcherBase> registered = delegates.get(type);
            if (registered != null) {
                registered.remove(receiver);
            }
        }
    }

    public void clear() {
        synchronized (delegates) {
            delegates.clear();
        }
    }
}
