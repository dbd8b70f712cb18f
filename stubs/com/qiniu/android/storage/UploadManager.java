// Stand-in for the Qiniu storage SDK's UploadManager (the cloud storage service can't be had here,
// and the SDK finds its upload hosts by asking its own servers over HTTPS). It does the service's
// part on this machine: it checks the upload token in the service's public format (access key,
// encoded sign and a URL-safe Base64 JSON policy with "scope" and "deadline"; a malformed token
// is refused as the SDK refuses it, an expired one as the service does), keeps the bytes for the
// run under the key given (or the content's hash, the service's etag, when there is none), and
// answers with the policy's returnBody (its $(key), $(etag), $(fsize), $(bucket), $(fname),
// $(mimeType) and $(x:param) filled in) or {"key", "hash"}. Progress and the completion handler
// are called on the main thread, as the SDK calls them; the work runs on a thread of its own.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UploadManager {
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;
    private static final Pattern VARIABLE = Pattern.compile("\\$\\(([^)]+)\\)");
    private static final Map<String, byte[]> STORED = new ConcurrentHashMap<>();
    private static final ExecutorService SENDER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "qiniu-upload");
        thread.setDaemon(true);
        return thread;
    });

    public UploadManager() {
    }

    /** The configuration's timeouts: nothing here waits on a network. */
    public UploadManager(Configuration configuration) {
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(new File(filePath), key, token, handler, options);
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        SENDER.execute(() -> upload(file, key, token, handler, options));
    }

    private void upload(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        ResponseInfo info;
        JSONObject answer = null;
        String[] parts = token == null ? new String[0] : token.split(":");
        JSONObject policy = null;
        try {
            if (parts.length == 3 && !parts[0].isEmpty() && !parts[1].isEmpty()) {
                policy = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            policy = null;
        }
        if (policy == null || policy.optString("scope").isEmpty() || !policy.has("deadline")) {
            info = new ResponseInfo(ResponseInfo.InvalidToken, "invalid token", null);
        } else if (policy.optLong("deadline") * 1000 < System.currentTimeMillis()) {
            info = new ResponseInfo(401, "expired token", null);
        } else if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            info = new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user", null);
        } else {
            try {
                byte[] data = Files.readAllBytes(file.toPath());
                String hash = etag(data);
                String savedKey = key != null ? key : hash;
                String bucket = policy.getString("scope").split(":")[0];
                STORED.put(bucket + "/" + savedKey, data);
                if (options != null && options.progressHandler != null) {
                    main.post(() -> options.progressHandler.progress(key, 1.0));
                }
                answer = answer(policy.optString("returnBody"), savedKey, hash, bucket, file, data.length, options);
                info = new ResponseInfo(200, null, answer);
            } catch (Exception e) {
                info = new ResponseInfo(ResponseInfo.InvalidFile, e.toString(), null);
            }
        }
        ResponseInfo result = info;
        JSONObject response = answer;
        main.post(() -> handler.complete(key, result, response));
    }

    private static JSONObject answer(String returnBody, String key, String hash, String bucket, File file,
                                     int size, UploadOptions options) throws Exception {
        if (returnBody.isEmpty()) {
            return new JSONObject().put("key", key).put("hash", hash);
        }
        Matcher matcher = VARIABLE.matcher(returnBody);
        StringBuffer body = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            Object value;
            if (name.equals("key")) {
                value = key;
            } else if (name.equals("etag")) {
                value = hash;
            } else if (name.equals("bucket")) {
                value = bucket;
            } else if (name.equals("fname")) {
                value = file.getName();
            } else if (name.equals("fsize")) {
                value = size;
            } else if (name.equals("mimeType")) {
                value = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
            } else if (name.startsWith("x:") && options != null && options.params != null) {
                value = options.params.get(name);
            } else {
                value = null;
            }
            String raw = value == null ? "" : value.toString();
            String text = JSONObject.quote(raw);
            // Within a string of the body the value goes in as its text, elsewhere as a JSON value.
            if (returnBody.substring(0, matcher.start()).replace("\\\"", "").chars().filter(c -> c == '"').count() % 2 == 1) {
                text = text.substring(1, text.length() - 1);
            } else if (value instanceof Integer) {
                text = raw;
            }
            matcher.appendReplacement(body, Matcher.quoteReplacement(text));
        }
        matcher.appendTail(body);
        return new JSONObject(body.toString());
    }

    // The service's etag: the SHA-1 of the bytes (or, past one 4 MB block, of the blocks' SHA-1s)
    // behind a one-byte marker, in URL-safe Base64.
    private static String etag(byte[] data) throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (data.length <= BLOCK_SIZE) {
            out.write(0x16);
            out.write(sha1.digest(data));
        } else {
            ByteArrayOutputStream blocks = new ByteArrayOutputStream();
            for (int start = 0; start < data.length; start += BLOCK_SIZE) {
                sha1.update(data, start, Math.min(BLOCK_SIZE, data.length - start));
                blocks.write(sha1.digest());
            }
            out.write(0x96);
            out.write(sha1.digest(blocks.toByteArray()));
        }
        return Base64.getUrlEncoder().encodeToString(out.toByteArray());
    }
}
