/*
 * Holds app configuration fields and parses the perf_reporting section of raw JSON into a
 * performance reporter config. parsePerfReportingUpdate first decides whether the section is
 * absent. If the section is present, it deserializes it with Gson into PerfReporting, and
 * toReporterConfig checks the JSON type of each value. A malformed but present section falls back
 * to a disabled config carrying a version read by candidateConfigVersion. The result therefore
 * tells "no section" apart from "section that turns reporting off".
 */
package cybemex.project.common.model.action;

import com.nornedex.BindEmailConfig;
import com.nornedex.SudBattleMgbzwConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvenex.transport.PerformanceReporter;
import com.mirezo.action.Keepable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ReactNativeAppConfig implements com.mirezo.action.Keepable {

    /**
     * 绑定邮箱的提示
     */
    public ArrayList<BindEmailConfig> bind_email_config;

    /**
     * 充值是否出错误显示错误信息
     */
    public boolean payment_error_alert = false;

    /**
     * 系统消息发送者
     */
    public ArrayList<WerewolfUser> system_message_roles;

    /**
     * 开通的导航
     */
    public boolean open_nexus;

    /**
     * 导航地址
     */
    public String home_web_url;

    public String block_hero_web_url;

    /**
     * 开启GUARD 礼物开关
     */
    public boolean open_guard_gift;


    /**
     * 开启GUARD 的白名单
     */
    public ArrayList<String> open_guard_gift_white_list;

    /**
     * Nested rank settings reached through rank.solo_sing.rank, which holds an enable flag and a
     * url.
     */
    public Rank rank;

    /**
     * 使用v2的IM系统
     */
    public boolean use_v2_chat_system = false;


    /**
     * 使用v2的反馈系统
     */
    public boolean use_v2_feedback_system = false;

    /**
     * 反馈类型
     */
    public String feedback_type = "sobot";

    public String theme = "normal";


    /**
     * 否新的表白GIFT
     */
    public boolean is_new_propose = false;


    /**
     * 是否新的结算UI
     */
    public boolean kako_display = false;


    /**
     * 开启高清美颜
     */
    public boolean open_high_update_level = false;

    /**
     * 开启外链
     */
    public boolean share_external_site = false;

    /**
     * 开启红蓝对抗玩法语音
     */
    public boolean open_sud_battle_team_voice = false;

    /**
     * 开启宝箱商城
     */
    public boolean open_shop_v2 = false;

    public int video_cache_list_length = 50;

    public SudBattleMgbzwConfig sud_battle_mgbzw_config;


    /**
     * Typed view of perf_reporting. parsePerfReportingUpdate does not read this field; it builds
     * its own PerfReporting from the raw text.
     */
    public PerfReporting perf_reporting;

    /**
     * Result of parsePerfReportingUpdate. present is false with a null config when there is no
     * usable perf_reporting key, and true with the resolved config otherwise.
     */
    public static final class PerfReportingUpdate implements Keepable {

        public final boolean present;

        public final PerformanceReporter.RemoteConfig config;

        /**
         * Private, so instances come only from absentUpdate and presentUpdate.
         */
        private PerfReportingUpdate(boolean present, PerformanceReporter.RemoteConfig config) {
            this.present = present;
            this.config = config;
        }

        public static PerfReportingUpdate absentUpdate() {
            return absent();
        }

        private static PerfReportingUpdate absent() {
            return new PerfReportingUpdate(false, null);
        }

        public static PerfReportingUpdate presentUpdate(PerformanceReporter.RemoteConfig config) {
            return present(config);
        }

        private static PerfReportingUpdate present(PerformanceReporter.RemoteConfig config) {
            return new PerfReportingUpdate(true, config);
        }

    }

    /**
     * Null, blank, non-object or unparseable text, and an object without perf_reporting, all give
     * absent. Once the key exists, every outcome is present, with a disabled config whenever a
     * full one cannot be built. Example: {"perf_reporting": {"enabled": false, "config_version":
     * 7}} gives present with disabled(7).
     */
    public static PerfReportingUpdate parsePerfReportingUpdate(String raw) {
        if (raw == null || raw.trim().length() == 0) {
            return PerfReportingUpdate.absentUpdate();
        }

        JsonObject root;
        try {
            // Malformed text makes JsonParser throw JsonSyntaxException, which is a
            // RuntimeException, and the catch below turns it into absent.
            JsonElement parsed = JsonParser.parseString(raw);
            if (!parsed.isJsonObject()) {
                return PerfReportingUpdate.absentUpdate();
            }
            root = parsed.getAsJsonObject();
        } catch (RuntimeException ignored) {
            return PerfReportingUpdate.absentUpdate();
        }

        if (!root.has("perf_reporting")) {
            return PerfReportingUpdate.absentUpdate();
        }

        JsonElement perfReportingElement = root.get("perf_reporting");
        // The version is read before deserializing so that the fallback disabled config still
        // carries it.
        long candidateConfigVersion = candidateConfigVersion(perfReportingElement);
        try {
            // A section that is JSON null or not an object, such as true, still counts as present
            // and gives disabled with version 0.
            if (perfReportingElement == null || !perfReportingElement.isJsonObject()) {
                return PerfReportingUpdate.presentUpdate(PerformanceReporter.RemoteConfig.disabled(candidateConfigVersion));
            }

            PerfReporting model = new Gson().fromJson(perfReportingElement, PerfReporting.class);
            PerformanceReporter.RemoteConfig config = model == null ? null : model.toReporterConfig();
            // null comes from a missing or non-boolean enabled, a non-numeric sample_rate, or a
            // bad optional value, and all of these map to disabled here.
            if (config == null) {
                config = PerformanceReporter.RemoteConfig.disabled(candidateConfigVersion);
            }
            return PerfReportingUpdate.presentUpdate(config);
        } catch (RuntimeException ignored) {
            return PerfReportingUpdate.presentUpdate(PerformanceReporter.RemoteConfig.disabled(candidateConfigVersion));
        }
    }

    /**
     * Reads config_version leniently for the fallback path. A missing, non-numeric, fractional or
     * out-of-range value gives 0, and negatives clamp to 0. For example, 12 and 12.0 give 12,
     * while 12.5, -4 and the string "12" give 0.
     */
    private static long candidateConfigVersion(JsonElement perfReportingElement) {
        if (perfReportingElement == null || !perfReportingElement.isJsonObject()) {
            return 0L;
        }
        JsonElement element = perfReportingElement.getAsJsonObject().get("config_version");
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            return 0L;
        }

        try {
            // BigDecimal keeps the exact text, so longValueExact throws ArithmeticException
            // instead of truncating.
            return Math.max(0L, new BigDecimal(element.getAsString()).longValueExact());
        } catch (RuntimeException ignored) {
            return 0L;
        }
    }


    public static class WerewolfUser implements com.mirezo.action.Keepable {
        public String id;
    }


    public static class Rank implements com.mirezo.action.Keepable {
        public SoloSing solo_sing;
    }


    public static class SoloSing implements com.mirezo.action.Keepable {

        public InnerRank rank;


        public static class InnerRank implements com.mirezo.action.Keepable {
            public boolean enable;
            public String url;
        }
    }


    /**
     * Raw values are kept as JsonElement so toReporterConfig can check each JSON type itself. A
     * field stays Java null when its key is missing.
     */
    public static class PerfReporting implements Keepable {
        public JsonElement config_version;
        public JsonElement enabled;
        public JsonElement sample_rate;
        public JsonElement analytics_submit_enabled;
        public JsonElement direct_submit_enabled;
        public JsonElement flush_interval_ms;
        public JsonElement max_events_per_minute;
        public JsonElement ttl_seconds;
        public JsonElement healthy_sample_rate;
        public JsonElement api_slow_threshold_ms;
        public JsonElement storage_slow_threshold_ms;
        public JsonElement gift_slow_threshold_ms;
        public JsonElement submit_failure_threshold;
        public JsonElement submit_pause_ms;

        private static boolean isBoolean(JsonElement element) {
            return element != null && element.isJsonPrimitive() &&
                    element.getAsJsonPrimitive().isBoolean();
        }

        private static boolean isNumber(JsonElement element) {
            return element != null && element.isJsonPrimitive() &&
                    element.getAsJsonPrimitive().isNumber();
        }

        /**
         * Shared pattern of the optional readers: a missing key (Java null) yields the fallback,
         * and JsonNull or a wrong JSON type throws IllegalArgumentException. toReporterConfig
         * catches that exception and rejects the whole config.
         */
        private static boolean optionalBoolean(JsonElement element, boolean fallback) {
            if (element == null) {
                return fallback;
            }
            if (element.isJsonNull()) {
                throw new IllegalArgumentException("Boolean must not be null");
            }
            if (!isBoolean(element)) {
                throw new IllegalArgumentException("Expected boolean");
            }
            return element.getAsBoolean();
        }

        /**
         * Also rejects NaN and infinite values, so only finite numbers pass.
         */
        private static double optionalDouble(JsonElement element, double fallback) {
            if (element == null) {
                return fallback;
            }
            if (element.isJsonNull()) {
                throw new IllegalArgumentException("Number must not be null");
            }
            if (!isNumber(element)) {
                throw new IllegalArgumentException("Expected number");
            }
            double value = element.getAsDouble();
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                throw new IllegalArgumentException("Expected finite number");
            }
            return value;
        }

        /**
         * Requires an exact int: 6 and 6.0 pass, while 6.5 or 3000000000 throw
         * ArithmeticException.
         */
        private static int optionalInt(JsonElement element, int fallback) {
            if (element == null) {
                return fallback;
            }
            if (element.isJsonNull()) {
                throw new IllegalArgumentException("Integer must not be null");
            }
            if (!isNumber(element)) {
                throw new IllegalArgumentException("Expected integer");
            }
            return new BigDecimal(element.getAsString()).intValueExact();
        }

        /**
         * Works like optionalInt over the long range. Unlike candidateConfigVersion it does not
         * clamp, so a config_version of -4 passes through unchanged.
         */
        private static long optionalLong(JsonElement element, long fallback) {
            if (element == null) {
                return fallback;
            }
            if (element.isJsonNull()) {
                throw new IllegalArgumentException("Integer must not be null");
            }
            if (!isNumber(element)) {
                throw new IllegalArgumentException("Expected integer");
            }
            return new BigDecimal(element.getAsString()).longValueExact();
        }

        public PerformanceReporter.RemoteConfig toReporterConfig() {
            try {
                // Strict flag semantics: only JSON booleans are
                // accepted; absent or malformed enabled rejects the whole config. A
                // malformed config_version rejects the nested config.
                if (!isBoolean(enabled)) {
                    return null;
                }
                // Read before the enabled check so a disabled config still carries the version.
                long candidateConfigVersion = optionalLong(config_version, 0);
                if (!enabled.getAsBoolean()) {
                    return PerformanceReporter.RemoteConfig.disabled(candidateConfigVersion);
                }
                // Once enabled, sample_rate is the only required value, and it is not
                // range-checked.
                if (!isNumber(sample_rate)) {
                    return null;
                }
                double sampleRate = sample_rate.getAsDouble();

                // Each optional value falls back to the constant beside it when its key is
                // missing; for example, omitting max_events_per_minute gives 6 and omitting
                // submit_pause_ms gives 300000.
                return new PerformanceReporter.RemoteConfig(
                        candidateConfigVersion,
                        true,
                        sampleRate,
                        optionalBoolean(analytics_submit_enabled, false),
                        optionalBoolean(direct_submit_enabled, false),
                        optionalLong(flush_interval_ms, 30000L),
                        optionalInt(max_events_per_minute, 6),
                        optionalLong(ttl_seconds, 600L),
                        optionalDouble(healthy_sample_rate, 0.0d),
                        optionalLong(api_slow_threshold_ms, 1500L),
                        optionalLong(storage_slow_threshold_ms, 200L),
                        optionalLong(gift_slow_threshold_ms, 500L),
                        optionalInt(submit_failure_threshold, 3),
                        optionalLong(submit_pause_ms, 300000L)
                );
            } catch (RuntimeException ignored) {
                return null;
            }
        }
    }


}
