package cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state;

/**
 * States the app sends to the game, each serialized to JSON.
 */
public class SudMGPAPPState {

    /**
     * One disco action: the action id, its cooldown in seconds, whether it goes on top, and two
     * free text fields.
     */
    public static class AppCommonGameDiscoAction {
        public int actionId;
        public Integer cooldown;
        public Boolean isTop;
        public String field1;
        public String field2;
    }
}
