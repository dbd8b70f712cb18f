/*
 * Probes the network path to a host in the style of MTR. It runs the system ping command with a
 * rising TTL and builds a per-hop report of loss, delay and jitter. The constructor creates an
 * MTRResult and starts ExecuteMTRAsyncTask, whose background thread resolves the target IP and
 * sends five single-packet pings per TTL through runPing. It parses each reply with the static
 * extract helpers and appends one MTRHopStats per hop. A main-looper timeout caps a run at 120 s,
 * and the volatile flags with isReported keep completion, timeout, cancellation and error from
 * reporting the same run twice. ExecutePingAsyncTask and TimeOutAsyncTask form a second
 * traceroute, chained one task per TTL, that shares currentTtl, finishedTasks, targetIp and
 * lastContainer.
 */
package cybemex.project.cacheclearing.traceroute;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.garteria.PLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cybemex.project.common.utils.NetworkUtils;

import unnamed.CommonHelper;
import unnamed.GeneralUtils;
import unnamed.MessageFormatUtil;

public class TracerouteWithPing {
    private static final String MTR_TAG = "MTR";

    private static final int MAX_HOPS = 30;
    /**
     * Number of single-packet pings probeHop sends per TTL, so hop loss moves in 20% steps: 2 lost
     * out of 5 gives 40%.
     */
    private static final int PING_COUNT_PER_HOP = 5;
    /**
     * PING_TIMEOUT is the ping -W value in seconds. DEFAULT_TIMEOUT is a separate millisecond cap
     * on how long runPing waits for its output reader, so a ping process is abandoned after 5 s
     * regardless.
     */
    private static final int PING_TIMEOUT = 2;
    private static final int DEFAULT_TIMEOUT = 5000;
    /**
     * PACKET_INTERVAL is the pause in ms between packets of one hop. MTR_TIMEOUT is the budget in
     * ms for a whole run. TTL_TASK_TIMEOUT is the delay TimeOutAsyncTask uses for the chained
     * per-TTL tasks.
     */
    private static final long PACKET_INTERVAL = 50L;
    private static final long MTR_TIMEOUT = 120000L;
    private static final long TTL_TASK_TIMEOUT = 30000L;

    public static final Pattern FROM_IP_PATTERN =
            Pattern.compile("(?:from|From)\\s+([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)");

    /**
     * Shared by all instances so each run gets its own tag: the first is MTR-1, the next MTR-2.
     */
    public static final AtomicInteger instanceCounter = new AtomicInteger(0);

    /**
     * tag prefixes every log line so concurrent runs can be told apart; target and host both hold
     * the constructor argument.
     */
    public final String tag;
    public final String target;
    public final String host;

    /**
     * Written on a background thread, by doInBackground or by runPingCommand at TTL 1, and
     * compared with each hop's IP to detect arrival.
     */
    public String targetIp;
    /**
     * Last hop record of the chained per-TTL tasks; ExecutePingAsyncTask.onPostExecute compares
     * its IP with targetIp to pick the next TTL.
     */
    public TracerouteContainer lastContainer;

    /**
     * State of the chained traceroute: currentTtl is the TTL the next ping uses, and finishedTasks
     * counts ended steps, which cancelIfStale compares against.
     */
    public int currentTtl;
    public int finishedTasks;

    /**
     * Milliseconds from launching a chained ping to the last output line mentioning from/From, or
     * 0 if no such line appeared.
     */
    public float lastPingTimeMs;

    /**
     * Created lazily by TimeOutAsyncTask. The runnable is kept so that each new post can remove
     * the previous one first.
     */
    public Handler handler;
    public TimeoutRunnable pingTimeoutRunnable;

    public final MTRResult result;
    public ExecuteMTRAsyncTask pingTask;

    /**
     * Static, so one callback receives info, results and failures from every instance. With null,
     * results are only logged.
     */
    public static MTRReportCallback reportCallback;

    public final void logDebug(String message) {
        PLog.d(MTR_TAG, "[" + tag + "] " + target + " - " + message);
    }

    /**
     * Unlike the other log helpers, this one also forwards the message to the callback's onInfo.
     */
    public final void logInfo(String message) {
        PLog.info(MTR_TAG, "[" + tag + "] " + target + " - " + message);
        if (reportCallback != null) reportCallback.onInfo(message);
    }

    public final void logSeparator() {
        PLog.info(MTR_TAG, "[" + tag + "] \u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
    }

    public final void logError(String message) {
        PLog.warn(MTR_TAG, "[" + tag + "] " + target + " - " + message);
    }

    /**
     * Static counterpart of the instance loggers, used by nested classes and static helpers.
     */
    public static void logPing(TracerouteWithPing instance, String message) {
        PLog.info(MTR_TAG, "[" + instance.tag + "] " + instance.target + " - " + message);
    }

    /**
     * Closes a run that did not finish normally: stamps end time and duration, counts hops,
     * aggregates stats and logs any partial report. All three callers set isReported before
     * calling. When at least one hop was probed, the partial result goes to onResult; with no
     * hops, onFailed gets the target, status and message. An exception thrown by the callback is
     * logged and swallowed.
     */
    public static void finishWithError(TracerouteWithPing instance, String status, String error) {
        MTRResult r = instance.result;
        if (r == null) return;
        r.status = status;
        r.errorMessage = error;
        r.endTime = System.currentTimeMillis();
        r.duration = r.endTime - r.startTime;
        r.totalHops = r.hops.size();
        instance.computeStats();
        instance.logDebug("MTR failed: " + status + " - " + error);
        if (!r.hops.isEmpty()) {
            instance.logInfo("Partial results collected: " + r.hops.size() + " hops");
            instance.logSeparator();
            instance.logInfo("=== Partial MTR Result ===");
            instance.logInfo(r.buildReport());
            instance.logSeparator();
        }
        if (reportCallback != null) {
            try {
                if (!r.hops.isEmpty()) reportCallback.onResult(r);
                else reportCallback.onFailed(instance.target, status, error);
                instance.logInfo("Failure report submitted");
            } catch (Exception e) {
                instance.logDebug("Failed to submit failure report: " + e.getMessage());
            }
        }
    }

    // Aggregates loss and delay figures over all probed hops.
    public final void computeStats() {
        MTRResult r = result;
        // Starts at Float.MAX_VALUE so the first sampled hop sets it; the zero branch below
        // overwrites it when no hop has samples.
        float minDelay = Float.MAX_VALUE;
        int hopsWithPackets = 0;
        float lossSum = 0.0F;
        float delaySum = 0.0F;
        float maxDelay = 0.0F;
        int hopsWithRtt = 0;
        for (MTRHopStats stats : r.hops) {
            // Loss is averaged over hops that sent packets and delay over hops with RTT samples,
            // so a hop with untimed replies counts only toward loss. Example: hop 1 with 20% loss
            // and avg 10 ms plus hop 2 with 100% loss and no samples gives avgLoss 60 and avgDelay
            // 10.
            if (stats.totalPackets > 0) {
                lossSum += stats.lossPercentage;
                hopsWithPackets++;
            }
            if (stats.hasRtt()) {
                delaySum += stats.avgTime;
                minDelay = Math.min(minDelay, stats.minTime);
                maxDelay = Math.max(maxDelay, stats.maxTime);
                hopsWithRtt++;
            }
        }
        r.avgLoss = hopsWithPackets > 0 ? lossSum / hopsWithPackets : 0.0F;
        r.hopsWithRtt = hopsWithRtt;
        if (hopsWithRtt > 0) {
            r.avgDelay = delaySum / hopsWithRtt;
            r.minDelay = minDelay;
            r.maxDelay = maxDelay;
            return;
        }
        r.avgDelay = 0.0F;
        r.minDelay = 0.0F;
        r.maxDelay = 0.0F;
    }

    /**
     * Construction starts the run. Unless a VPN is detected, ExecuteMTRAsyncTask is created and
     * executed at once and reports through the static reportCallback, so a callback set after
     * construction misses the opening info message. With a VPN, only a warning is logged, pingTask
     * stays null and nothing is reported.
     */
    public TracerouteWithPing(String target) {
        int id = instanceCounter.incrementAndGet();
        this.tag = MTR_TAG + "-" + id;
        this.target = target;
        this.host = target;
        this.result = new MTRResult();
        // A copy-on-write list lets report code iterate hops while the background thread appends,
        // without ConcurrentModificationException.
        this.result.hops = new CopyOnWriteArrayList<>();
        this.result.instanceId = tag;
        this.result.target = target;
        this.result.startTime = System.currentTimeMillis();
        this.result.maxHops = MAX_HOPS;
        this.result.packetsPerHop = PING_COUNT_PER_HOP;
        this.result.status = "running";

        if (NetworkUtils.isVPNEnabled()) {
            logInfo("⚠ VPN DETECTED");
        } else {
            logInfo("=== Starting MTR ===");
            pingTask = new ExecuteMTRAsyncTask();
            pingTask.execute();
        }
    }

    public static boolean isPingReply(String line) {
        if (!FROM_IP_PATTERN.matcher(line).find()) return false;
        return line.contains("icmp_seq")
                || line.contains("ttl=")
                || line.contains("time=")
                || line.contains("Time to live exceeded")
                || line.contains("Unreachable")
                || line.contains("unreachable");
    }

    public static String extractResponseIp(TracerouteWithPing instance, String line) {
        if (line == null || line.isEmpty()) return "";
        Matcher fromPattern = Pattern.compile("(?:from|From)\\s+([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)").matcher(line);
        if (fromPattern.find()) return fromPattern.group(1);
        Matcher parenPattern = Pattern.compile("\\(([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)\\)").matcher(line);
        if (parenPattern.find()) return parenPattern.group(1);
        Matcher bytesPattern = Pattern.compile("bytes from ([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)").matcher(line);
        if (bytesPattern.find()) return bytesPattern.group(1);
        // The fallback needs a capital From; indexOf plus 5 skips "From" and the following space.
        if (line.contains("From")) {
            String fromPart = line.substring(line.indexOf("From") + 5);
            int colonIdx = fromPart.indexOf(":");
            if (colonIdx > 0) {
                fromPart = fromPart.substring(0, colonIdx);
            } else {
                int spaceIdx = fromPart.indexOf(" ");
                if (spaceIdx > 0) fromPart = fromPart.substring(0, spaceIdx);
            }
            String trimmed = fromPart.trim();
            if (trimmed.contains("\n")) trimmed = trimmed.substring(0, trimmed.indexOf("\n"));
            if (!trimmed.isEmpty()) return trimmed;
        }
        return "";
    }

    public static String extractPingIp(TracerouteWithPing instance, String line) {
        if (line == null || line.isEmpty()) return "";
        Matcher m = Pattern.compile("\\(([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)\\)").matcher(line);
        if (m.find()) return m.group(1);
        Matcher m2 = Pattern.compile("PING\\s+[^\\s]+\\s+\\(([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)\\)").matcher(line);
        if (m2.find()) return m2.group(1);
        if (line.contains("PING")) {
            int start = line.indexOf("(");
            int end = line.indexOf(")");
            if (start >= 0 && end >= 0) return line.substring(start + 1, end);
        }
        return "";
    }

    /**
     * Returns the RTT as text in ms, or empty. "time=12.3 ms" gives "12.3" and "time<1 ms" gives
     * "1". A summary "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms" gives the average 12.3,
     * because the pattern skips the first number.
     */
    public static String extractRtt(TracerouteWithPing instance, String line) {
        if (line == null || line.isEmpty()) return "";
        Matcher m = Pattern.compile("time[=<]\\s*([0-9.]+)\\s*ms").matcher(line);
        if (m.find()) return m.group(1);
        Matcher m2 = Pattern.compile("time[=<]\\s*([0-9.]+)").matcher(line);
        if (m2.find()) return m2.group(1);
        Matcher m3 = Pattern.compile("(?:round-trip|rtt)\\s+min/avg/max[^=]*=\\s*[0-9.]+/([0-9.]+)").matcher(line);
        if (m3.find()) return m3.group(1);
        if (line.contains("time=")) {
            String part = line.substring(line.indexOf("time=") + 5);
            Matcher m4 = Pattern.compile("^([0-9.]+)").matcher(part);
            if (m4.find()) return m4.group(1);
        }
        return "";
    }

    /**
     * onInfo gets each logInfo message. onResult gets finished or partial runs with at least one
     * hop. onFailed gets runs that end with no hops.
     */
    public interface MTRReportCallback {
        void onResult(MTRResult result);

        void onInfo(String info);

        void onFailed(String host, String reason, String message);
    }

    /**
     * Mutable result record filled by the MTR task and finishWithError; the aggregate fields hold
     * real values only after computeStats has run.
     */
    public static class MTRResult {
        public float avgDelay;
        public float avgLoss;
        public long duration;
        public long endTime;
        public String errorMessage;
        public List<MTRHopStats> hops;
        public int hopsWithRtt;
        public String instanceId;
        public boolean isReached;
        public float maxDelay;
        public int maxHops;
        public float minDelay;
        public int packetsPerHop;
        public long startTime;
        public String status;
        public String target;
        public String targetIp;
        public int totalHops;

        /**
         * Renders a fixed-width table with one row per hop in list order, then the summary. Hops
         * without RTT samples print "-" instead of their Float.MAX_VALUE minimum, and the label
         * becomes hostname(ip) only when the hostname differs from the IP.
         */
        public final String buildReport() {
            StringBuilder builder = new StringBuilder("=== MTR Report ===\nInstance: ");
            builder.append(instanceId);
            builder.append("\nTarget: ");
            builder.append(target);
            builder.append(" (");
            builder.append(targetIp);
            builder.append(")\nStatus: ");
            builder.append(status);
            builder.append("\nStart Time: ");
            // The start time is formatted with the device's default locale and time zone.
            builder.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(startTime)));
            builder.append("\nDuration: ");
            builder.append(duration);
            builder.append("ms\nTotal Hops: ");
            builder.append(totalHops);
            builder.append("/");
            builder.append(maxHops);
            builder.append("\nReached Target: ");
            builder.append(isReached);
            builder.append("\n");
            if (errorMessage != null && !errorMessage.isEmpty()) {
                builder.append("Error: ");
                builder.append(errorMessage);
                builder.append("\n");
            }
            builder.append("\n");
            builder.append(String.format("%-6s %-25s %-8s %-10s %-10s %-10s %-10s\n", "Hop", "IP/Hostname", "Loss%",
                    "Min(ms)", "Avg(ms)", "Max(ms)", "Jitter"));
            builder.append("----------------------------------------------------------------\n");
            for (MTRHopStats stats : hops) {
                String minStr = stats.hasRtt() ? String.format("%.2f", stats.minTime) : "-";
                String avgStr = stats.hasRtt() ? String.format("%.2f", stats.avgTime) : "-";
                String maxStr = stats.hasRtt() ? String.format("%.2f", stats.maxTime) : "-";
                String jitterStr = stats.hasRtt() ? String.format("%.2f", stats.jitter) : "-";
                String hostLabel = stats.hostname != null && !stats.hostname.equals(stats.ip)
                        ? GeneralUtils.appendAll(new StringBuilder().append(stats.hostname).append("("), stats.ip, ")")
                        : stats.ip;
                builder.append(String.format("%-6d %-25s %-8.1f %-10s %-10s %-10s %-10s\n", stats.hopNumber,
                        hostLabel, stats.lossPercentage, minStr, avgStr, maxStr, jitterStr));
            }
            builder.append("----------------------------------------------------------------\nSummary: Avg Loss: ");
            builder.append(String.format("%.1f%%", avgLoss));
            // hopsWithRtt is 0 when no hop has a sample, which leaves all delay fields at zero, so
            // the text prints N/A instead.
            if (hopsWithRtt > 0) {
                builder.append(", Avg Delay: ");
                builder.append(String.format("%.2fms", avgDelay));
                builder.append(", Min Delay: ");
                builder.append(String.format("%.2fms", minDelay));
                builder.append(", Max Delay: ");
                builder.append(String.format("%.2fms", maxDelay));
            } else {
                builder.append(", Delay: N/A (no RTT samples)");
            }
            return builder.append("\nNote: \"-\" = no RTT sample. ICMP error replies (TTL exceeded) have no time= in Android ping; their RTT is a wall-clock estimate (ping start -> response line), an upper bound that may include process startup and stdout buffering.\n=== End Report ===\n")
                    .toString();
        }
    }

    /**
     * Per-hop counters and RTT statistics, updated one packet at a time; the running sums are
     * transient and left out of serialization.
     */
    public static class MTRHopStats implements Serializable {
        public float jitter;
        public List<Float> allTimes = new ArrayList<>();
        public boolean isFinalHop = false;
        private transient float sumOfTimes = 0.0F;
        /**
         * A value of -1 marks that no sample exists yet, so the first sample adds no jitter.
         */
        private transient float prevTime = -1.0F;
        private transient float jitterSum = 0.0F;
        public int hopNumber;
        public String ip;
        public String hostname;
        public int totalPackets;
        public int receivedPackets;
        public float minTime;
        public float maxTime;
        public float avgTime;
        public float lossPercentage;

        /**
         * ip starts as the given value, "*" when probeHop creates a hop, and hostname mirrors it;
         * minTime starts at Float.MAX_VALUE so the first sample replaces it.
         */
        public MTRHopStats(int hopNumber, String ip) {
            this.hopNumber = hopNumber;
            this.ip = ip;
            hostname = ip;
            totalPackets = 0;
            receivedPackets = 0;
            minTime = Float.MAX_VALUE;
            maxTime = 0.0F;
            avgTime = 0.0F;
            lossPercentage = 0.0F;
        }

        /**
         * Example: 5 sent and 3 received gives (5 - 3) * 100 / 5 = 40%; zero packets yields 0
         * rather than a division by zero.
         */
        private void updateLoss() {
            lossPercentage = totalPackets == 0 ? 0.0F : (totalPackets - receivedPackets) * 100.0F / totalPackets;
        }

        public void addLost() {
            totalPackets++;
            updateLoss();
        }

        /**
         * Maps the success/time form onto addResponse and addLost; a success with a non-positive
         * time counts as received without a sample.
         */
        @Deprecated
        public void addPing(float time, boolean success) {
            if (success) {
                addResponse(time > 0.0F ? time : -1.0F);
                return;
            }
            addLost();
        }

        // A negative time counts the packet as received without an RTT sample.
        public void addResponse(float time) {
            // Counters move for every reply, but min, max, average and jitter use only
            // non-negative samples. Example: samples 10, 14, 11 give avg 35 / 3 ≈ 11.67 and jitter
            // (4 + 3) / 2 = 3.5, the mean absolute change between consecutive samples.
            totalPackets++;
            receivedPackets++;
            if (time >= 0.0F) {
                allTimes.add(time);
                sumOfTimes += time;
                if (time < minTime) {
                    minTime = time;
                }
                if (time > maxTime) {
                    maxTime = time;
                }
                avgTime = sumOfTimes / allTimes.size();
                if (prevTime >= 0.0F) {
                    jitterSum += Math.abs(time - prevTime);
                    // The divisor is the number of consecutive pairs, at least 1 here because
                    // prevTime is set only after a first sample.
                    jitter = jitterSum / (allTimes.size() - 1);
                }
                prevTime = time;
            }
            updateLoss();
        }

        /**
         * True once any timed reply was recorded; a hop can have received packets and still return
         * false.
         */
        public boolean hasRtt() {
            return !allTimes.isEmpty();
        }

        public void setFinalHop(boolean isFinalHop) {
            this.isFinalHop = isFinalHop;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        public void setIp(String ip) {
            this.ip = ip;
            if (hostname != null && !hostname.isEmpty() && !"*".equals(hostname)) {
                return;
            }
            this.hostname = ip;
        }

        @Override
        @SuppressLint("DefaultLocale")
        public String toString() {
            // A hop that sent nothing, e.g. one cancelled before its first ping, prints only an
            // asterisk.
            if (totalPackets == 0) {
                return String.format("Hop %2d: *", hopNumber);
            }
            String hostLabel = hostname != null && !hostname.equals(ip)
                    ? GeneralUtils.appendAll(new StringBuilder().append(hostname).append(" ("), ip, ")") : ip;
            String minStr = hasRtt() ? String.format("%.2f", minTime) : "-";
            String avgStr = hasRtt() ? String.format("%.2f", avgTime) : "-";
            String maxStr = hasRtt() ? String.format("%.2f", maxTime) : "-";
            String jitterStr = hasRtt() ? String.format("%.2f", jitter) : "-";
            return String.format("Hop %2d: %-30s Loss: %5.1f%%  Min: %7sms  Avg: %7sms  Max: %7sms  Jitter: %6sms",
                    hopNumber, hostLabel, lossPercentage, minStr, avgStr, maxStr, jitterStr);
        }
    }

    /**
     * Outcome of one ping process: its full output, the reply line handed back by the reader, and
     * the wall-clock delay to that line in ms, or -1 when unknown. A timed-out ping gives empty
     * strings and -1.
     */
    public static class PingResult {
        final String output;
        final String responseLine;
        final float wallRttMs;

        public PingResult(String output, String responseLine, float wallRttMs) {
            this.output = output;
            this.responseLine = responseLine;
            this.wallRttMs = wallRttMs;
        }
    }

    /**
     * Runs the MTR loop on the AsyncTask background thread and reports on the main thread. The
     * volatile flags are written by the background loop, the timeout path and the callbacks.
     * isReported is the one gate that decides which path delivers the result.
     */
    public class ExecuteMTRAsyncTask extends AsyncTask<Void, MTRHopStats, List<MTRHopStats>> {
        public static final int TIMEOUT_ACTION_ID = 0;
        private Handler mtrTimeoutHandler;
        private Runnable mtrTimeoutRunnable;
        private volatile boolean isCancelled = false;
        private volatile boolean isTimeout = false;
        private volatile boolean isCompleted = false;
        private volatile boolean isReported = false;
        private String errorMessage = null;
        /**
         * Keyed by TTL in insertion order, so values() returns hops in TTL order; also read back
         * for the consecutive-loss cutoff.
         */
        private Map<Integer, MTRHopStats> hopStats = new LinkedHashMap<>();

        /**
         * Runs "ping -c 1 -t <ttl> -W 2 <dst>" as a child process with stderr merged into stdout.
         * A daemon PingOutputReader thread gets the process, buffers and latch, and runPing waits
         * up to 5000 ms for the latch. If the wait times out, it interrupts the reader and returns
         * an empty result. The finally block destroys the process on every path, including
         * exceptions.
         */
        public final PingResult runPing(int ttl, String dst) throws IOException, InterruptedException {
            String[] cmd = new String[]{
                    "ping", "-c", String.valueOf(1), "-t", String.valueOf(ttl),
                    "-W", String.valueOf(PING_TIMEOUT), dst
            };

            StringBuilder cmdStr = new StringBuilder();
            cmdStr.append(cmd[0]);
            for (int i = 1; i < cmd.length; i++) cmdStr.append(" ").append(cmd[i]);
            logPing(TracerouteWithPing.this, "Executing: " + cmdStr.toString());

            ProcessBuilder pb = new ProcessBuilder(cmd);
            pb.redirectErrorStream(true);
            Process process = null;
            try {
                process = pb.start();

                // Taken after start() returns, so the wall RTT runs from here to the time stamp
                // the reader stores.
                long startNano = System.nanoTime();
                CountDownLatch latch = new CountDownLatch(1);
                StringBuilder output = new StringBuilder();
                AtomicReference<String> responseLine = new AtomicReference<>("");
                AtomicLong responseTime = new AtomicLong(-1);
                Thread readerThread = new Thread(
                        new PingOutputReader(process, output, responseTime, responseLine, latch),
                        "mtr-ping-reader");
                readerThread.setDaemon(true);
                readerThread.start();

                boolean completed = latch.await(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
                if (!completed) {
                    readerThread.interrupt();
                    logPing(TracerouteWithPing.this, "Ping TTL=" + ttl + " timeout after " + DEFAULT_TIMEOUT + "ms");
                    return new PingResult("", "", -1);
                }

                String outputStr = output.toString();
                logPing(TracerouteWithPing.this, "Ping output (TTL=" + ttl + "):\n" + outputStr);

                long responseNano = responseTime.get();
                // Example: a stamp 35,000,000 ns after startNano gives 35.0 ms; a stamp still at
                // its initial -1 gives -1, meaning no estimate.
                float wallRttMs = responseNano > 0 ? (responseNano - startNano) / 1_000_000f : -1;
                return new PingResult(outputStr, responseLine.get(), wallRttMs);
            } finally {
                if (process != null) process.destroy();
            }
        }

        /**
         * Sends up to five pings at one TTL and folds them into a fresh MTRHopStats. No response
         * line, or an unreachable line, counts as lost; any other response line counts as
         * received. The first reply with a readable source fixes the hop IP. The loop stops once
         * the run is cancelled or timed out, so a hop can hold fewer than five packets.
         */
        public final MTRHopStats probeHop(int ttl) {
            MTRHopStats stats = new MTRHopStats(ttl, "*");
            boolean ipResolved = false;

            for (int pkt = 0; pkt < PING_COUNT_PER_HOP && !isCancelled && !isTimeout; pkt++) {
                PingResult result;
                try {
                    // Pings go to the address resolved once in doInBackground, not to the host
                    // name.
                    result = runPing(ttl, targetIp);
                } catch (Exception e) {
                    // A failed launch or an interrupted wait still counts as a sent, lost packet.
                    stats.addLost();
                    logError(MessageFormatUtil.appendExceptionMessage(e, MessageFormatUtil.buildIntsWithStrings(ttl, pkt, "Hop ", " Packet ", " exception: ")));
                    continue;
                }

                String rawTime = extractRtt(TracerouteWithPing.this, result.output);
                logPing(TracerouteWithPing.this, MessageFormatUtil.buildIntsWithStrings(ttl, pkt, "Hop ", " Packet ", " - Response: '").append(result.responseLine).append("', pingTime: '").append(rawTime).append("', wallRtt: ").append(result.wallRttMs).append("ms").toString());

                if (result.responseLine.isEmpty()) {
                    stats.addLost();
                    logPing(TracerouteWithPing.this, GeneralUtils.concatMixed(ttl, pkt, "Hop ", " Packet ", " no response"));
                } else if (result.responseLine.contains("Unreachable") || result.responseLine.contains("unreachable")) {
                    stats.addLost();
                    logError(GeneralUtils.concatMixed(ttl, pkt, "Hop ", " Packet ", " unreachable"));
                } else {
                    // The IP comes from the first usable reply only; later replies at the same TTL
                    // from another address do not change it.
                    if (!ipResolved) {
                        String detectedIp = extractResponseIp(TracerouteWithPing.this, result.responseLine);
                        if (detectedIp != null && !detectedIp.isEmpty() && !"*".equals(detectedIp)) {
                            stats.setIp(detectedIp);
                            if (detectedIp.equals(targetIp)) stats.setFinalHop(true);
                            ipResolved = true;
                        }
                    }

                    // Fall back to the wall-clock estimate when ping reports no usable time.
                    float chosenTime = -1;
                    if (!rawTime.isEmpty()) {
                        try {
                            float parsed = Float.parseFloat(rawTime);
                            // A parsed time of zero or less is treated as missing: "time=0.0"
                            // falls through to the wall estimate, as do TTL-exceeded replies,
                            // which carry no time=. If the wall estimate is also -1, the packet is
                            // counted as received with no sample.
                            if (parsed > 0) chosenTime = parsed;
                        } catch (NumberFormatException ignored) {
                            logError("time parse failed: " + rawTime);
                        }
                    }
                    if (chosenTime < 0) chosenTime = result.wallRttMs;

                    stats.addResponse(chosenTime);
                    logPing(TracerouteWithPing.this, MessageFormatUtil.buildIntsWithStrings(ttl, pkt, "Hop ", " Packet ", " response, RTT: ").append(chosenTime >= 0 ? (chosenTime + "ms") : "N/A").toString());
                }

                // There is no pause after the last packet; an interrupt during the pause restores
                // the flag and ends this hop early.
                if (pkt < PING_COUNT_PER_HOP - 1) {
                    try {
                        Thread.sleep(PACKET_INTERVAL);
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }

            logInfo(GeneralUtils.buildWithInt(ttl, "Hop ", " result: ").append(stats.toString()).toString());
            return stats;
        }

        /**
         * Returns null on any failure, which onPostExecute turns into an error report; otherwise
         * returns the hops in TTL order.
         */
        @Override
        public List<MTRHopStats> doInBackground(Void... voids) {
            if (!NetworkUtils.isConnected()) {
                errorMessage = "No network connectivity";
                logDebug(errorMessage);
                return null;
            }

            try {
                // A TTL-1 ping is used only to read ping's own resolution of the host from its
                // header. If that yields nothing, InetAddress does the lookup, and a failed lookup
                // ends the run.
                PingResult initialResult = runPing(1, host);
                targetIp = extractPingIp(TracerouteWithPing.this, initialResult.output);
                if (targetIp == null || targetIp.isEmpty()) {
                    try {
                        InetAddress addr = InetAddress.getByName(host);
                        targetIp = addr.getHostAddress();
                        result.targetIp = targetIp;
                        logInfo("Target resolved to: " + targetIp);
                    } catch (Exception e) {
                        errorMessage = "Cannot resolve host: " + host;
                        logDebug(errorMessage);
                        return null;
                    }
                } else {
                    result.targetIp = targetIp;
                    logInfo("Target IP: " + targetIp);
                }

                // The overall timeout is armed only after resolution, but its budget counts from
                // startTime, so resolution time is included.
                scheduleTimeout();

                for (int ttl = 1; ttl <= MAX_HOPS && !isCancelled && !isTimeout && !isTimeout; ttl++) {
                    logPing(TracerouteWithPing.this, "Probing hop " + ttl + "...");

                    final MTRHopStats stats = probeHop(ttl);
                    hopStats.put(ttl, stats);
                    result.hops.add(stats);

                    // Hands the hop to onProgressUpdate on the main thread for logging.
                    publishProgress(stats);

                    // Arrival means the hop's IP equals targetIp; a hop whose replies were all
                    // lost keeps "*" and never matches.
                    if (stats.ip != null && stats.ip.equals(targetIp)) {
                        stats.setFinalHop(true);
                        logInfo("✓ Target reached at hop " + ttl);
                        isCompleted = true;
                        break;
                    }

                    // A fully silent hop at TTL 8 or later, with the four hops before it also
                    // silent, ends the walk. Example: at TTL 8, hops 4 to 8 are checked. At TTL 5
                    // with hops 1 to 5 silent the count reaches 5, but the TTL is too low, so
                    // probing continues.
                    if (stats.totalPackets > 0 && stats.receivedPackets == 0) {
                        int consecutiveLost = 0;
                        for (int i = ttl; i > 0 && i > ttl - 5; i--) {
                            MTRHopStats prev = hopStats.get(i);
                            if (prev != null && prev.receivedPackets == 0) consecutiveLost++;
                        }
                        if (consecutiveLost >= 5 && ttl >= 8) {
                            logError("⚠ " + consecutiveLost + " consecutive losses, stopping at hop " + ttl);
                            break;
                        }
                    }
                }

                // Removes the pending overall timeout so it cannot fire after the loop ended by
                // itself.
                if (mtrTimeoutHandler != null && mtrTimeoutRunnable != null) {
                    mtrTimeoutHandler.removeCallbacks(mtrTimeoutRunnable);
                }

                if (!isCancelled && !isTimeout) {
                    isCompleted = true;
                }

                long elapsed = System.currentTimeMillis() - result.startTime;
                logInfo("MTR completed in " + elapsed + "ms");

                // A new list of the map values, in TTL order.
                return new ArrayList<>(hopStats.values());

            } catch (Exception e) {
                errorMessage = e.toString();
                logDebug("MTR error: " + errorMessage);
                return null;
            }
        }

        /**
         * Posts the timeout on the main looper for what is left of MTR_TIMEOUT, replacing any
         * earlier post. Example: 3000 ms after start it waits 117000 ms; at 119500 ms elapsed it
         * still waits the 1000 ms minimum.
         */
        public final void scheduleTimeout() {
            if (mtrTimeoutHandler == null) mtrTimeoutHandler = new Handler(Looper.getMainLooper());
            if (mtrTimeoutRunnable != null) mtrTimeoutHandler.removeCallbacks(mtrTimeoutRunnable);
            mtrTimeoutRunnable = new TimeoutRunnable(this, 0);
            long elapsed = System.currentTimeMillis() - result.startTime;
            long timeRemaining = Math.max(1000, MTR_TIMEOUT - elapsed);
            mtrTimeoutHandler.postDelayed(mtrTimeoutRunnable, timeRemaining);
        }

        /**
         * Acts only on a run that is still live and unreported. It marks the run timed out and
         * cancelled, which the probe loops check between pings, and cancels the AsyncTask with
         * interruption. It then reports the partial result itself; since isReported is set first,
         * a later onCancelled or onPostExecute skips reporting.
         */
        public static void handleTimeout(ExecuteMTRAsyncTask task) {
            if (task.isCompleted || task.isReported || task.isTimeout || task.isCancelled) return;
            task.isTimeout = true;
            task.isCancelled = true;
            if (task.getOuter().pingTask != null) task.getOuter().pingTask.cancel(true);
            task.getOuter().logDebug("MTR timeout after " + (MTR_TIMEOUT / 1000) + "s");
            if (!task.isReported) {
                task.isReported = true;
                task.getOuter().result.status = "timeout";
                finishWithError(task.getOuter(), "timeout", "MTR timeout after " + (MTR_TIMEOUT / 1000) + "s");
            }
        }

        /**
         * Runs on the main thread for each hop published by doInBackground; only the first
         * argument is read.
         */
        @Override
        public void onProgressUpdate(MTRHopStats... updates) {
            if (updates.length > 0) {
                MTRHopStats stats = updates[0];
                logInfo(stats.toString());
                if (stats.isFinalHop) {
                    logSeparator();
                    logInfo("✓ Destination reached!");
                }
            }
        }

        @Override
        public void onPostExecute(List<MTRHopStats> stats) {
            // The timeout path already reported, so only the task reference is cleared.
            if (isReported) {
                logPing(TracerouteWithPing.this, "Skipping onPostExecute, already reported");
                pingTask = null;
                return;
            }

            if (!isTimeout && !isCancelled) {
                if (stats != null && !stats.isEmpty()) {
                    // result.hops is normally filled by doInBackground already; the returned list
                    // is used only if it is empty.
                    if (result.hops.isEmpty()) result.hops = stats;

                    boolean finalHopFound = false;
                    for (MTRHopStats s : stats) {
                        // Status becomes completed if any hop carries the final-hop flag, set in
                        // probeHop for a reply from targetIp or when the loop stopped on that hop;
                        // otherwise partial.
                        if (s.isFinalHop) {
                            finalHopFound = true;
                            result.status = "completed";
                            logInfo("MTR completed successfully");
                            break;
                        }
                    }
                    if (!finalHopFound) {
                        result.status = "partial";
                        logError("MTR completed but target not reached");
                    }

                    if (!isReported && result != null) {
                        isReported = true;
                        result.endTime = System.currentTimeMillis();
                        result.duration = result.endTime - result.startTime;
                        result.totalHops = result.hops.size();
                        // isReached is false with no hops; otherwise it reads isFinalHop from the
                        // entry CommonHelper.getFromEnd(1, ...) returns.
                        result.isReached = result.hops.isEmpty()
                                ? false
                                : ((MTRHopStats) CommonHelper.getFromEnd(1, result.hops)).isFinalHop;

                        computeStats();
                        logSeparator();
                        logInfo("=== MTR Result ===");
                        logInfo(result.buildReport());
                        logSeparator();

                        if (reportCallback != null) {
                            try {
                                reportCallback.onResult(result);
                                logInfo("Report submitted successfully");
                            } catch (Exception e) {
                                logDebug("Failed to submit report: " + e.getMessage());
                            }
                        } else {
                            logError("No report callback set, result not submitted");
                        }
                    }
                } else {
                    // A null list means doInBackground failed; its errorMessage is kept, or a
                    // generic one is used when none was set.
                    if (errorMessage == null) errorMessage = "No data collected";
                    if (!isReported) {
                        isReported = true;
                        result.status = "error";
                        finishWithError(TracerouteWithPing.this, "error", errorMessage);
                    }
                }
                pingTask = null;
                return;
            }

            // Reached when the run is flagged timed out or cancelled but nothing has been reported
            // yet.
            logPing(TracerouteWithPing.this, "onPostExecute: timeout/cancelled, ensuring report");
            if (!isReported) {
                isReported = true;
                if (isTimeout) {
                    result.status = "timeout";
                    finishWithError(TracerouteWithPing.this, "timeout", "MTR timeout after " + (MTR_TIMEOUT / 1000) + "s");
                } else if (isCancelled) {
                    result.status = "cancelled";
                    finishWithError(TracerouteWithPing.this, "cancelled", "MTR cancelled by user");
                }
            }

            pingTask = null;
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancel(). The timeout post is
         * removed first so it cannot report again. Nothing more is sent if the timeout path
         * already reported or the loop already completed.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            if (mtrTimeoutHandler != null && mtrTimeoutRunnable != null) {
                mtrTimeoutHandler.removeCallbacks(mtrTimeoutRunnable);
            }
            if (isReported) {
                logPing(TracerouteWithPing.this, "onCancelled: already reported, skipping");
                pingTask = null;
                return;
            }
            if (isCompleted) return;
            isReported = true;
            if (isTimeout) {
                logPing(TracerouteWithPing.this, "onCancelled: timeout already reported");
            } else {
                if (errorMessage == null) errorMessage = "MTR cancelled by user";
                result.status = "cancelled";
                finishWithError(TracerouteWithPing.this, "cancelled", errorMessage);
            }
            logError("MTR cancelled");
            pingTask = null;
        }

        private TracerouteWithPing getOuter() {
            return TracerouteWithPing.this;
        }
    }

    /**
     * One step of the chained traceroute. It pings the host at the shared currentTtl and records a
     * TracerouteContainer for the replying address. Then, on the main thread, it starts the next
     * task at a higher TTL until maxTtl.
     */
    public class ExecutePingAsyncTask extends AsyncTask<Void, Void, String> {
        private boolean isCancelled;
        private int maxTtl;

        public ExecutePingAsyncTask(int ttl) {
            this.maxTtl = ttl;
        }

        /**
         * Returns the ping output, "no_connectivity" without a network, or an empty string when
         * anything threw; onPostExecute branches on these three.
         */
        @Override
        public String doInBackground(Void... voids) {
            if (!NetworkUtils.isConnected()) {
                return "no_connectivity";
            }
            try {
                String outputText = runPingCommand(host);
                // The header line is dropped because its parenthesised target address would
                // otherwise match extractResponseIp's second pattern and hide the replying router.
                String replyText = outputText.startsWith("PING") ? outputText.substring(outputText.indexOf('\n') + 1) : outputText;
                String ip = extractResponseIp(TracerouteWithPing.this, replyText);
                TracerouteContainer container;
                // A 100% loss without a TTL-exceeded message is recorded as a failed hop. At the
                // last TTL the RTT is parsed from the output; an empty RTT makes parseFloat throw,
                // which ends this step through handleException.
                if (outputText.contains("100%") && !outputText.contains("exceed")) {
                    container = new TracerouteContainer(target, ip, lastPingTimeMs, false);
                } else if (currentTtl == maxTtl) {
                    String timeStr = extractRtt(TracerouteWithPing.this, outputText);
                    container = new TracerouteContainer(target, ip, Float.parseFloat(timeStr), true);
                } else {
                    container = new TracerouteContainer(target, ip, lastPingTimeMs, true);
                }
                // Reverse lookup turns the reply address into a host name for the container.
                InetAddress inetAddr = InetAddress.getByName(container.getIp());
                String hostname = inetAddr.getHostName();
                inetAddr.getCanonicalHostName();

                container.setHostname2(hostname);
                lastContainer = container;
                logInfo("Traceroute: " + container);

                if (ip.equals(targetIp)) {
                    int ttl = currentTtl;
                }
                return outputText;
            } catch (Exception e) {
                handleException(e);
                return "";
            }
        }

        /**
         * Runs "ping -c 4 -t <currentTtl> <host>" and returns its stdout, throwing on empty
         * output. It first starts a TimeOutAsyncTask tagged with the current TTL, and at TTL 1 it
         * also takes targetIp from the header.
         */
        public final String runPingCommand(String host) throws IOException, InterruptedException {
            String command = String.format("ping -c 4 -t %d ", currentTtl);
            logInfo("Launching: " + command + host);
            final long time = System.nanoTime();
            lastPingTimeMs = 0;

            TimeOutAsyncTask timeoutTask = new TimeOutAsyncTask(this, currentTtl);
            timeoutTask.execute();

            Process process = Runtime.getRuntime().exec(command + host);
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                    if (line.contains("From") || line.contains("from")) {
                        // Each line naming a sender overwrites the stamp, so the value is the time
                        // to the last such line, not the first.
                        lastPingTimeMs = (System.nanoTime() - time) / 1_000_000f;
                    }
                }
                String output = sb.toString();
                process.waitFor();
                // Empty output becomes an exception, so doInBackground returns "" and no next step
                // is chained.
                if (output.isEmpty()) throw new IllegalArgumentException();
                if (currentTtl == 1) targetIp = extractPingIp(TracerouteWithPing.this, output);
                return output;
            } finally {
                if (reader != null) try { reader.close(); } catch (Exception ignored) {}
                process.destroy();
            }
        }

        /**
         * Failed steps also advance finishedTasks, the counter that cancelIfStale compares with a
         * TTL.
         */
        public final void handleException(Exception e) {
            logDebug(MessageFormatUtil.appendExceptionText(e, new StringBuilder("Exception: ")));
            finishedTasks++;
        }

        /**
         * Chaining runs on the main thread. If the last container's IP is targetIp, the next task
         * jumps straight to maxTtl so its RTT branch runs; otherwise the TTL rises by one. Example
         * with maxTtl 30: reaching the target at TTL 7 starts one more task at TTL 30, while a
         * normal step from 7 starts TTL 8. A cancelled task starts nothing.
         */
        @Override
        public void onPostExecute(String result) {
            if (!isCancelled) {
                try {
                    if (!"".equals(result)) {
                        if ("no_connectivity".equals(result)) {
                            logDebug("No connectivity");
                        } else {
                            logPing(TracerouteWithPing.this, "Ping result: " + result);
                            if (lastContainer != null && lastContainer.getIp().equals(targetIp)) {
                                if (currentTtl < maxTtl) {
                                    currentTtl = maxTtl;
                                    ExecutePingAsyncTask next = new ExecutePingAsyncTask(maxTtl);
                                    next.execute();
                                }
                            } else if (currentTtl < maxTtl) {
                                currentTtl += 1;
                                ExecutePingAsyncTask next = new ExecutePingAsyncTask(maxTtl);
                                next.execute();
                            }
                        }
                    }
                    finishedTasks++;
                } catch (Exception e) {
                    handleException(e);
                }
            }
            super.onPostExecute(result);
        }

        /**
         * After this flag is set, this task's onPostExecute starts no follow-up.
         */
        public final void cancelTask() {
            isCancelled = true;
        }
    }

    /**
     * One hop of the chained traceroute: target name, replying IP, measured time and whether the
     * step counted as a success; the host name is added after the reverse lookup.
     */
    public static class TracerouteContainer {
        private String hostname;
        private String domain;
        private String ip;
        private float time;
        private boolean success;

        public TracerouteContainer(String domain, String ip, float time, boolean success) {
            this.domain = domain;
            this.ip = ip;
            this.time = time;
            this.success = success;
        }

        public final String getIp() {
            return ip;
        }

        public final void setHostname2(String hostname) {
            this.hostname = hostname;
        }

        @Override
        public final String toString() {
            return GeneralUtils.appendAll(new StringBuilder("TracerouteContainer{domain='").append(domain).append("', ip='").append(ip)
                    .append("', time=").append(time).append(", success=").append(success).append(", hostname='"),
                    hostname, "'}");
        }
    }

    /**
     * Its background step does nothing; it exists to reach onPostExecute on the main thread, where
     * the TTL timeout runnable is posted.
     */
    public class TimeOutAsyncTask extends AsyncTask<Void, Void, Void> {
        private ExecutePingAsyncTask task;
        private int ttlTask;

        public TimeOutAsyncTask(ExecutePingAsyncTask task, int ttlTask) {
            this.task = task;
            this.ttlTask = ttlTask;
        }

        /**
         * Cancels the linked ping task, with interruption, only when finishedTasks still equals
         * the TTL this timeout was created with. Example: created at TTL 4, it cancels only if
         * exactly four steps have finished when it runs.
         */
        public static void cancelIfStale(TimeOutAsyncTask task) {
            if (task.task != null) {
                logPing(task.getOuter(), "ttl task.isFinished() - finishedTasks: " + task.getOuter().finishedTasks);
                if (task.ttlTask == task.getOuter().finishedTasks) {
                    task.task.cancelTask();
                    task.task.cancel(true);
                }
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // new Handler() binds to the calling thread's looper, the main one here since
            // onPostExecute runs there. The previous runnable is removed first, so only one TTL
            // timeout is pending at a time.
            if (getOuter().handler == null) getOuter().handler = new Handler();
            if (getOuter().pingTimeoutRunnable != null)
                getOuter().handler.removeCallbacks(getOuter().pingTimeoutRunnable);
            getOuter().pingTimeoutRunnable = new TimeoutRunnable(this, 1);
            getOuter().handler.postDelayed(getOuter().pingTimeoutRunnable, TTL_TASK_TIMEOUT);
            super.onPostExecute(aVoid);
        }

        private TracerouteWithPing getOuter() {
            return TracerouteWithPing.this;
        }
    }

}
