// Stand-in for Firebase Crashlytics (a crash-reporting service, not rebuilt): the crash report
// model, with only the custom attribute (a key and its value) that the app's comparator
// (unnamed/UserItemComparator) orders.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
    public static class CustomAttribute {
        private final String key;
        private final String value;

        public CustomAttribute(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
