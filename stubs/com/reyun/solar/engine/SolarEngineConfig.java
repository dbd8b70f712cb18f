// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the SDK settings, kept as they are built.
package com.reyun.solar.engine;

public class SolarEngineConfig {
    public final boolean gdprArea;
    public final boolean adPersonalizationEnabled;
    public final boolean adUserDataEnabled;
    public final String fbAppId;
    private OnAttributionListener attributionListener;

    private SolarEngineConfig(Builder b) {
        gdprArea = b.gdprArea;
        adPersonalizationEnabled = b.adPersonalizationEnabled;
        adUserDataEnabled = b.adUserDataEnabled;
        fbAppId = b.fbAppId;
    }

    public void setOnAttributionListener(OnAttributionListener listener) {
        attributionListener = listener;
    }

    public static class Builder {
        private boolean gdprArea;
        private boolean adPersonalizationEnabled;
        private boolean adUserDataEnabled;
        private String fbAppId;

        public Builder isGDPRArea(boolean gdprArea) {
            this.gdprArea = gdprArea;
            return this;
        }

        public Builder adPersonalizationEnabled(boolean enabled) {
            adPersonalizationEnabled = enabled;
            return this;
        }

        public Builder adUserDataEnabled(boolean enabled) {
            adUserDataEnabled = enabled;
            return this;
        }

        public Builder setFbAppID(String fbAppId) {
            this.fbAppId = fbAppId;
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }
    }
}
