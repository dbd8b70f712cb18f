// Stand-in for the Sud mini-game SDK (a game host, not served here and not rebuilt): what the SDK
// knows of one game's package, as the app's dispatchers read and set it.
package tech.sud.gip.core;

public class GameInfo {
    public long mgId;
    public int engine;
    public String eUrl;
    public String version;
    public String hash;
    public String gamePath;
    public boolean isInstalled;
}
