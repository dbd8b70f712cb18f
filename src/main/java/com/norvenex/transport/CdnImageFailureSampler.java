/*
 * Rate-limits reports of CDN image load failures. Each failure is keyed by host, path hash and
 * normalized error text; a State per key counts consecutive failures and the drops since the last
 * report. sampleFailure returns a report map or null, and removeByUrl forgets every key of one
 * image. Both methods are synchronized because they share states and sampledCount.
 */
package com.norvenex.transport;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public final class CdnImageFailureSampler {
    /**
     * These evaluate to 3, 10 and 30, so a key is reported on failures 1, 3, 10, 20 and so on.
     */
    public final int consecutiveThreshold = Math.max(2, 3);
    public final int repeatInterval = Math.max(consecutiveThreshold + 1, 10);
    public final int sampleLimit = Math.max(1, 30);
    public final HashMap states = new HashMap();
    /**
     * Never reset in this class, so after 30 reports every later failure is dropped.
     */
    public int sampledCount;

    public final synchronized HashMap sampleFailure(String imageUrl, String errorMessage) {
        ImageIdentity id = ImageIdentity.fromUrl(imageUrl);
        // errorMessage must be non-null; blank text becomes the default type, and other text is
        // lowercased and cut to 60 chars.
        String type =
                errorMessage.trim().length() == 0
                        ? "image_load_failed"
                        : errorMessage.trim().toLowerCase(Locale.US);
        if (type.length() > 60) {
            type = type.substring(0, 60);
        }
        String key = id.host + "|" + id.pathHash + "|" + type;
        State state = (State) states.get(key);
        if (state == null) {
            state = new State();
            states.put(key, state);
        }
        state.consecutiveFailures++;
        // Trace: failure 1 reports droppedCount 0, failure 2 is dropped, failure 3 reports
        // droppedCount 1, failures 4 to 9 are dropped, and failure 10 reports droppedCount 6.
        boolean shouldSample =
                state.consecutiveFailures == 1
                        || state.consecutiveFailures == consecutiveThreshold
                        || state.consecutiveFailures % repeatInterval == 0;
        if (!shouldSample || sampledCount >= sampleLimit) {
            state.droppedCount++;
            return null;
        }
        sampledCount++;
        HashMap out = new HashMap();
        out.put("success", Boolean.FALSE);
        out.put("resource", "cdn_image");
        out.put("failureStage", "image_load_failed");
        out.put("imageHost", id.host);
        out.put("imagePathHash", id.pathHash);
        out.put("errorType", type);
        out.put("consecutiveFailureCount", Integer.valueOf(state.consecutiveFailures));
        out.put("droppedCount", Integer.valueOf(state.droppedCount));
        out.put("samplePolicy", "first_or_consecutive_rate_limited");
        state.droppedCount = 0;
        return out;
    }

    public final synchronized void removeByUrl(String imageUrl) {
        ImageIdentity id = ImageIdentity.fromUrl(imageUrl);
        // The trailing "|" stops a hash from matching a longer one with the same start; keys for
        // all error types are removed, while sampledCount stays unchanged.
        String prefix = id.host + "|" + id.pathHash + "|";
        Iterator<String> iterator = states.keySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().startsWith(prefix)) {
                iterator.remove();
            }
        }
    }

    public static final class State {
        public int consecutiveFailures;
        public int droppedCount;
    }

    public static final class ImageIdentity {
        public final String host;
        public final String pathHash;

        public ImageIdentity(String host, String pathHash) {
            this.host = host;
            this.pathHash = pathHash;
        }

        public static ImageIdentity fromUrl(String imageUrl) {
            // Null or blank URLs share one identity; for a URL that URI.create rejects, everything
            // before '?', host included, is hashed.
            if (imageUrl == null || imageUrl.trim().length() == 0) {
                return new ImageIdentity("missing", hash("missing"));
            }
            String normalized = imageUrl.trim();
            try {
                URI uri = URI.create(normalized);
                String host = uri.getHost();
                String path = uri.getPath();
                // getPath excludes the query and the host is lowercased, so such variants share a
                // key.
                return new ImageIdentity(
                        host == null || host.length() == 0 ? "unknown" : host.toLowerCase(Locale.US),
                        hash(path == null || path.length() == 0 ? "/" : path)
                );
            } catch (Throwable ignored) {
                int query = normalized.indexOf('?');
                String path = query >= 0 ? normalized.substring(0, query) : normalized;
                return new ImageIdentity("unknown", hash(path));
            }
        }

        // 32-bit FNV-1a hash as hex
        public static String hash(String value) {
            // The mask keeps each product within 32 bits; toHexString omits leading zeros, so
            // results can be shorter than 8 chars.
            long hash = 2166136261L;
            for (int index = 0; index < value.length(); index++) {
                hash ^= value.charAt(index);
                hash = (hash * 16777619L) & 0xffffffffL;
            }
            return Long.toHexString(hash);
        }
    }
}
