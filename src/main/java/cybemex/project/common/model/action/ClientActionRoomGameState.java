/*
 * Holds the display settings of one room game, mostly with non-null defaults, and reset() puts an
 * instance back to a baseline so it can be reused.
 */
package cybemex.project.common.model.action;

import cybemex.project.voice.model.ServerActionRoomGameState;

public class ClientActionRoomGameState {
    public String gameUrl = "";
    public String gameIconBig = "";
    public String gameIconSmall = "";
    public String gameType = "";
    public String serverKeyString;
    public boolean showWebView = false;
    public int showType;
    public boolean inGame = false;
    public boolean opBar = true;
    public String speakLocation = "";
    public int duration;
    public boolean disableGiftShow = false;
    public String zipDownloadUrl = "";
    public int isNewSud = 0;
    public int noSlide = 0;
    public int canOpenBet = 0;
    public String sudGameId = "";
    public boolean openSudBetConfig = false;
    public ServerActionRoomGameState.ServerActionSudBetConfig sudBetConfig;

    /**
     * Resets fields in place and returns this for chaining. serverKeyString and inGame keep their
     * values, and duration becomes 30 even though a new instance starts at 0.
     */
    public ClientActionRoomGameState reset() {
        this.gameUrl = "";
        this.gameIconBig = "";
        this.gameIconSmall = "";
        this.gameType = "";
        this.showWebView = false;
        this.showType = 0;
        this.opBar = true;
        this.speakLocation = "";
        this.duration = 30;
        this.disableGiftShow = false;
        this.zipDownloadUrl = "";
        this.isNewSud = 0;
        this.noSlide = 0;
        this.canOpenBet = 0;
        this.sudGameId = "";
        this.openSudBetConfig = false;
        this.sudBetConfig = null;
        return this;
    }


}
