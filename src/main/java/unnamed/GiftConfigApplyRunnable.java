/*
 * Defers one of two static GiftConfigManager updates that take a mapping config, chosen by mode.
 * Mode 0 calls applyRefreshedMappingConfig, and any other value calls applyGiftMappingConfig. Both
 * receive the manager explicitly. The runnable holds nothing beyond its constructor arguments, so
 * running it later or on another thread changes only when the call happens.
 */
package unnamed;

import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.exhibition.gift.model.GiftMappingConfig;

public final class GiftConfigApplyRunnable implements Runnable {
    public final int mode;

    public final GiftConfigManager manager;
    public final GiftMappingConfig config;

    public GiftConfigApplyRunnable(GiftConfigManager manager,
                                   GiftMappingConfig config,
                                   int mode) {
        this.mode = mode;
        this.manager = manager;
        this.config = config;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                GiftConfigManager.applyRefreshedMappingConfig(manager, this.config);
                return;
            }
            default: {
                GiftConfigManager.applyGiftMappingConfig(manager, config);
            }
        }
    }
}
