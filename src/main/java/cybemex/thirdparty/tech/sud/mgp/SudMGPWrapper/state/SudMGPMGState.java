package cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state;

import java.util.List;

/**
 * States the game reports to the app, each parsed from its JSON.
 */
public class SudMGPMGState {

    /**
     * gameState 2 is a game being played.
     */
    public static class MGCommonGameState {
        public int gameState;
    }

    public static class MGCommonGameSettle {
        public List<PlayerResult> results;
    }

    public static class PlayerResult {
        public int rank;
        public int isAI;
    }

    public static class MGCommonPlayerIn {
        public boolean isIn;
    }

    public static class MGCommonPlayerReady {
    }

    public static class MGCommonPlayerCaptain {
    }

    public static class MGCommonSelfDieStatus {
        public String uid;
        public boolean isDeath;
    }

    public static class MGCommonSelfClickGamePlayerIcon {
        public String uid;
    }

    public static class MGCommonSelfClickJoinBtn {
        public int seatIndex;
    }

    public static class MGCommonSelfClickReadyBtn {
    }

    public static class MGCommonSelfClickStartBtn {
    }

    public static class MGCommonSelfClickGameSettleCloseBtn {
    }

    public static class MGCommonSelfClickGameSettleAgainBtn {
    }
}
