/*
 * Runs a one-shot remote config fetch: it GETs the url through the reporter's shared fetcher. When
 * the result succeeds and its body parses to a config, that config is applied against the given
 * endpoint.
 */
package com.norvenex.transport;

public final class ConfigFetchTask implements Runnable {
    public final String url;
    public final String endpoint;

    public ConfigFetchTask(String url, String endpoint) {
        this.url = url;
        this.endpoint = endpoint;
    }

    @Override
    public final void run() {
        String url = this.url;
        String endpoint = this.endpoint;

        // Every Throwable is swallowed, so a failed fetch, parse or apply ends the task silently.
        try {
            PerformanceReporter.HttpResult result = PerformanceReporter.configFetcher.fetch(url);
            if (result.success) {
                PerformanceReporter.RemoteConfig config = PerformanceReporter.parseRemoteConfig(result.body, true);
                if (config != null) {
                    PerformanceReporter.applyRemoteConfig(config, endpoint, false);
                }

            }
        } catch (Throwable e) {
        }
    }
}
