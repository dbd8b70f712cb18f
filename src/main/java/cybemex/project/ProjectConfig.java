package cybemex.project;

import java.util.ArrayList;

/**
 * Process-wide settings held in mutable static fields. Strings start as "" rather than null, so
 * readers can concatenate them before they are assigned.
 */
public class ProjectConfig {

    public static String projectId = "";
    public static String channel = "";
    public static int versionCode;
    public static int buildType;
    public static String appName = "";
    public static boolean debugMode;
    public static int loginType;
    public static int retryCount;
    public static String serverUrl = "";
    public static String serverHost = "";
    public static boolean logEnabled;

    public static String apiKey = "";
    public static String secret = "";
    public static String region = "";
    public static String shiplyResId = "";
    public static boolean production;

    public static final ArrayList pendingTasks = new ArrayList();

    // Names other parts of the program read these settings under.
    public static String CHANNEL = "";
    public static String APPID = "";
    public static String API_KEY = "";
    /** The share provider every part registers and asks for. */
    public static String shareProviderKey = "werewolf";
    /** The share code the last friend-share request handed out. */
    public static String shareCode = "";
    /** Tag of the Sud game console log. */
    public static String sudConsoleTag = "SUD_GAME";
    /** User ids whose profile page never opens. */
    public static final ArrayList<String> excludedUserIds = new ArrayList<>();
    /** The WeChat app id, as MainApplication registers it with the share platform. */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** The app icon, as the manifest's @mipmap/ic_launcher. */
    public static int appIcon = com.quavonor.R.mipmap.ic_launcher;

    /** Extra checks for handler registration run only in debug builds. */
    public static boolean isCuckooDubug() {
        return debugMode;
    }

    /**
     * The mainland edition: the spy room's game-over dialog then offers the initShareCn row
     * instead of initShareNation. Set at start like the other settings here.
     */
    public static boolean cnVersion;

    public static boolean isCnVersion() {
        return cnVersion;
    }

}
