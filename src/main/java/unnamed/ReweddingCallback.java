/*
 * Adapts ApiResult callbacks for ReweddingConfigManager: the kind picks one of four static
 * handlers, and each gets the manager, the result cast to ReweddingConfig, and the exception. Both
 * the config and the exception pass through without checks, so each handler must cope with a null
 * config or a non-null error.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.voice.wedding.ReweddingConfig;
import cybemex.project.voice.wedding.ReweddingConfigManager;

public final class ReweddingCallback implements ApiResult {
    public final int kind;
    public final ReweddingConfigManager manager;

    public ReweddingCallback(ReweddingConfigManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onResult(Exception e, Object obj) {
        switch (this.kind) {
            case 0:
                ReweddingConfigManager.onConfigLoaded(this.manager, (ReweddingConfig) obj, e);
                return;
            case 1:
                ReweddingConfigManager.onConfigFetched(this.manager, (ReweddingConfig) obj, e);
                return;
            case 2:
                ReweddingConfigManager.onConfigUpdated(this.manager, (ReweddingConfig) obj, e);
                return;
            // Kind 3 and any other unlisted value end up here.
            default:
                ReweddingConfigManager.onConfigRefreshed(this.manager, (ReweddingConfig) obj, e);
                return;
        }
    }
}
